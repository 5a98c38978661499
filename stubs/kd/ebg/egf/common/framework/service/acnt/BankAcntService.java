/*
 * Stand-in for the platform's bank account service: accounts are kept in memory, in the order they
 * were added, and the finders filter on what their names say.
 */
package kd.ebg.egf.common.framework.service.acnt;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankAcntService {
    private static final BankAcntService instance = new BankAcntService();

    private final List<BankAcnt> acnts = new CopyOnWriteArrayList<>();

    public static BankAcntService getInstance() {
        return instance;
    }

    public void addBankAcnt(BankAcnt acnt) {
        acnts.add(acnt);
    }

    public List<BankAcnt> selectReconciliationByCustomIdAndBankVersion(String customID, String bankVersionID) {
        return acnts.stream().filter(a -> a.isHasReconciliation() && Objects.equals(a.getCustomID(), customID)
                && Objects.equals(a.getBankVersionID(), bankVersionID)).toList();
    }

    public List<BankAcnt> findByBankVersionIdAndBankLoginIdAndHasReconciliation(String bankVersionID, String bankLoginID, boolean hasReconciliation) {
        return acnts.stream().filter(a -> a.isHasReconciliation() == hasReconciliation && Objects.equals(a.getBankLoginID(), bankLoginID)
                && Objects.equals(a.getBankVersionID(), bankVersionID)).toList();
    }
}
