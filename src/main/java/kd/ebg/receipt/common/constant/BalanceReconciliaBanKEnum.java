/*
 * Maps a bank code to a bank version string for the two listed banks; the lookup is a linear scan
 * that ignores case.
 */
package kd.ebg.receipt.common.constant;

public enum BalanceReconciliaBanKEnum {
    BOC_NET("BC-0025","BOC_NET"),
    ABC_DC("BC-0024","ABC_DC");
    private String bankCode;

    private String bankVersion;

    BalanceReconciliaBanKEnum(String bankCode , String bankVersion) {
        this.bankCode=bankCode;
        this.bankVersion=bankVersion;
    }

    public static String getBankVersion(String bankCode){
        for (BalanceReconciliaBanKEnum value : BalanceReconciliaBanKEnum.values()) {
            if(value.bankCode.equalsIgnoreCase(bankCode)){
                return value.bankVersion;
            }
        }
        // Reached when no constant matches, including a null bankCode, since equalsIgnoreCase
        // returns false for null.
        return null;
    }

}
