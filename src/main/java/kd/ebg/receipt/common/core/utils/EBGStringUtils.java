/*
 * String checks of the receipt module, handed on to commons-lang3.
 */
package kd.ebg.receipt.common.core.utils;

import org.apache.commons.lang3.StringUtils;

public class EBGStringUtils {

    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }
}
