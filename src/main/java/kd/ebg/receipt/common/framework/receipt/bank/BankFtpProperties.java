/*
 * Holds a bank login's SFTP settings as a config bean: server IP and port, user name, and a
 * password or a private key file. A port that is not set reads 0.
 */
package kd.ebg.receipt.common.framework.receipt.bank;

import kd.ebg.receipt.common.framework.receipt.constant.ConfigDataType;
import kd.ebg.receipt.common.framework.receipt.constant.ConfigType;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMarkType;

/**
 * Settings of this class are read under the prefix "bankloginftp." joined with the login ID and
 * the field's name, e.g. bankloginftp.L1.bankFtpIP.
 */
@EBConfigMarkType(configType = ConfigType.BANKFTP, bankVersionID = "bankloginftp")
public class BankFtpProperties {
    @EBConfigMark(name = "bankFtpIP", configName = "", dataType = ConfigDataType.TEXT, required = true, desc = "", defaultValue = "")
    private String bankFtpIP;

    /**
     * Kept as text because the builder sets fields from system property strings; the default "0"
     * makes an unset port read 0 rather than null.
     */
    @EBConfigMark(name = "bankFtpPort", configName = "", dataType = ConfigDataType.TEXT, required = true, desc = "", defaultValue = "0")
    private String bankFtpPort;

    @EBConfigMark(name = "userName", configName = "", dataType = ConfigDataType.TEXT, required = true, desc = "", defaultValue = "")
    private String userName;

    /**
     * Not required, unlike IP, port and user name; the SFTP test logs in by key file with an empty
     * password.
     */
    @EBConfigMark(name = "password", configName = "", dataType = ConfigDataType.TEXT, required = false, desc = "", defaultValue = "")
    private String password;

    @EBConfigMark(name = "certPath", configName = "", dataType = ConfigDataType.TEXT, required = false, desc = "", defaultValue = "")
    private String certPath;

    public String getBankFtpIP() {
        return bankFtpIP;
    }

    public Integer getBankFtpPort() {
        // Parses the text on each call, so a value that is not a number, such as "", throws
        // NumberFormatException.
        return Integer.valueOf(bankFtpPort);
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getCertPath() {
        return certPath;
    }
}
