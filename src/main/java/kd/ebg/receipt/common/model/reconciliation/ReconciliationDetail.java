/*
 * A downloaded reconciliation record: its reconciliation number and the bank login it came from.
 */
package kd.ebg.receipt.common.model.reconciliation;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

@Entity
public class ReconciliationDetail {
    @Id
    @GeneratedValue
    private Long id;

    private String reconciliationNo;

    private String bankLoginId;

    public void setReconciliationNo(String reconciliationNo) {
        this.reconciliationNo = reconciliationNo;
    }

    public String getBankLoginId() {
        return bankLoginId;
    }

    public void setBankLoginId(String bankLoginId) {
        this.bankLoginId = bankLoginId;
    }
}
