/*
 * Marks a field of a config bean as a setting: its name, data type and the default used when the
 * setting is not given.
 */
package kd.ebg.receipt.common.framework.receipt.mark;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kd.ebg.receipt.common.framework.receipt.constant.ConfigDataType;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EBConfigMark {
    String name();

    String configName();

    ConfigDataType dataType();

    boolean required();

    String desc();

    String defaultValue();
}
