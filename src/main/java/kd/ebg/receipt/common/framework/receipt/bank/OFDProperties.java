/*
 * Holds the OFD signature-check switch as a config bean. The class mark binds it to the bank FTP
 * configuration under version ID bankloginftp.
 */
package kd.ebg.receipt.common.framework.receipt.bank;

import kd.ebg.receipt.common.framework.receipt.constant.ConfigDataType;
import kd.ebg.receipt.common.framework.receipt.constant.ConfigType;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMarkType;

@EBConfigMarkType(configType = ConfigType.BANKFTP, bankVersionID = "bankloginftp")
public class OFDProperties {
    /**
     * The key constant is also the annotation's name, so lookups by key and the declared entry
     * cannot drift apart.
     */
    public final static String isCheckOFDSignKey = "isCheckOFDSign";
    /**
     * Kept as a required String rather than a boolean, with "false" as the declared default.
     */
    @EBConfigMark(name = isCheckOFDSignKey, configName = "", dataType = ConfigDataType.TEXT, required = true, desc = "", defaultValue = "false")
    public String isCheckOFDSign;

    public String getIsCheckOFDSign() {
        return isCheckOFDSign;
    }

    public void setIsCheckOFDSign(String isCheckOFDSign) {
        this.isCheckOFDSign = isCheckOFDSign;
    }
}
