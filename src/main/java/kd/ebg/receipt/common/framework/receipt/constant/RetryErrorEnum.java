/*
 * Errors after which a receipt task may be retried once the configuration is mended; each carries
 * its message, looked up through MultiLangEnumBridge.
 */
package kd.ebg.receipt.common.framework.receipt.constant;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public enum RetryErrorEnum {
    BANK_FTP_IP_IS_EMPTY(new MultiLangEnumBridge("银行SFTP的IP未配置，请检查银行登录的SFTP配置。", "RetryErrorEnum_0", "ebg-receipt-common")),
    BANK_FTP_PORT_IS_EMPTY(new MultiLangEnumBridge("银行SFTP的端口未配置，请检查银行登录的SFTP配置。", "RetryErrorEnum_1", "ebg-receipt-common")),
    FTP_USER_NAME_IS_EMPTY(new MultiLangEnumBridge("银行SFTP的用户名未配置，请检查银行登录的SFTP配置。", "RetryErrorEnum_2", "ebg-receipt-common"));

    private MultiLangEnumBridge msg;

    RetryErrorEnum(MultiLangEnumBridge msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg.loadKDString();
    }
}
