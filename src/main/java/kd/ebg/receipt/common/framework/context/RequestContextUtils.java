/*
 * Keeps the running parameters of the request that the current thread serves, such as zipEncode,
 * the encoding of the entry names in a receipt zip (e.g. GBK).
 */
package kd.ebg.receipt.common.framework.context;

import java.util.HashMap;
import java.util.Map;

public class RequestContextUtils {
    private static final ThreadLocal<Map<String, String>> runningParams = ThreadLocal.withInitial(HashMap::new);

    public static String getRunningParam(String name) {
        return runningParams.get().get(name);
    }

    public static void setRunningParam(String name, String value) {
        runningParams.get().put(name, value);
    }
}
