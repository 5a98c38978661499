/*
 * Stand-in for the platform's bank account: its number, tenant, bank version, bank login, and
 * whether it takes part in balance reconciliation.
 */
package kd.ebg.egf.common.model.bank;

public class BankAcnt {
    private final String accNo;

    private final String customID;

    private final String bankVersionID;

    private final String bankLoginID;

    private final boolean hasReconciliation;

    public BankAcnt(String accNo, String customID, String bankVersionID, String bankLoginID, boolean hasReconciliation) {
        this.accNo = accNo;
        this.customID = customID;
        this.bankVersionID = bankVersionID;
        this.bankLoginID = bankLoginID;
        this.hasReconciliation = hasReconciliation;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getCustomID() {
        return customID;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public boolean isHasReconciliation() {
        return hasReconciliation;
    }
}
