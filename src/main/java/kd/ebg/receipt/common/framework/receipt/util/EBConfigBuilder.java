/*
 * Builds config beans. Each field marked with EBConfigMark is read from the system property
 * <bankVersionID>.<bankLoginID>.<name> (without a login: <bankVersionID>.<name>), where the
 * bankVersionID comes from the class's EBConfigMarkType; a setting not given takes its default.
 */
package kd.ebg.receipt.common.framework.receipt.util;

import java.lang.reflect.Field;

import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMarkType;

public class EBConfigBuilder {
    private static final EBConfigBuilder instance = new EBConfigBuilder();

    public static EBConfigBuilder getInstance() {
        return instance;
    }

    public <T> T buildConfig(Class<T> clazz) {
        return build(clazz, "");
    }

    public <T> T buildConfig(Class<T> clazz, String bankLoginID) {
        return build(clazz, bankLoginID + ".");
    }

    private <T> T build(Class<T> clazz, String loginPart) {
        String prefix = clazz.getAnnotation(EBConfigMarkType.class).bankVersionID() + "." + loginPart;
        try {
            T config = clazz.getDeclaredConstructor().newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                EBConfigMark mark = field.getAnnotation(EBConfigMark.class);
                if (mark != null) {
                    field.setAccessible(true);
                    field.set(config, System.getProperty(prefix + mark.name(), mark.defaultValue()));
                }
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
