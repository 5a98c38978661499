/*
 * The account number for a reconciliation, with the caller's Spring Boot
 * application on H2 in memory and accounts in the BankAcntService stand-in.
 */
package kd.ebg.receipt.common.utils.reconciliation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;
import kd.ebg.receipt.common.model.repository.reconciliation.ReconciliationDownloadListDetailRepository;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Boots the small CallerApplication below, so the repository and SpringContextUtil come up as they
 * would in a caller's application.
 */
@SpringBootTest(classes = BalanceReconciliationUtilsTest.CallerApplication.class)
class BalanceReconciliationUtilsTest {
    /**
     * The message expected whenever no account matches.
     */
    private static final String NO_ACCOUNT = "该银行没有银行账号，请先添加银行账号。";

    /**
     * Scanning kd.ebg.receipt.common for components, JPA repositories and entities picks up
     * SpringContextUtil, the repository and ReconciliationDetail.
     */
    @SpringBootApplication(scanBasePackages = "kd.ebg.receipt.common")
    @EnableJpaRepositories("kd.ebg.receipt.common")
    @EntityScan("kd.ebg.receipt.common")
    static class CallerApplication {
    }

    @Autowired
    private ReconciliationDownloadListDetailRepository repository;

    /**
     * Added once for all tests; for tenant T1 the account flagged false and the ABC_DC account
     * come before T1-BOC, so the expected result shows the lookup passes over both.
     */
    @BeforeAll
    static void addAccounts() {
        BankAcntService service = BankAcntService.getInstance();
        service.addBankAcnt(new BankAcnt("T1-BOC-no-reconciliation", "T1", "BOC_NET", "L1", false));
        service.addBankAcnt(new BankAcnt("T1-ABC", "T1", "ABC_DC", "L1", true));
        service.addBankAcnt(new BankAcnt("T2-BOC", "T2", "BOC_NET", "L2", true));
        service.addBankAcnt(new BankAcnt("T1-BOC", "T1", "BOC_NET", "L1", true));
    }

    private void saveRecord(String reconciliationNo, String bankLoginId) {
        ReconciliationDetail detail = new ReconciliationDetail();
        detail.setReconciliationNo(reconciliationNo);
        detail.setBankLoginId(bankLoginId);
        repository.save(detail);
    }

    @Test
    void accountOfTheContextTenant() {
        EBContext.getContext().setCustomID("T1");
        // With no account number given, the account is looked up for the tenant set in this
        // thread's EBContext.
        assertEquals("T1-BOC", BalanceReconciliationUtils.getAccNoByBankCodeAndNull("bc-0025", null));
    }

    @Test
    void accountOfTheRecordsBankLogin() {
        EBContext.getContext().setCustomID("T1");
        // R1 belongs to login L2, so the expected account is L2's T2-BOC even though the context
        // tenant is T1, and an empty account number counts as none.
        saveRecord("R1", "L2");
        assertEquals("T2-BOC", BalanceReconciliationUtils.getAccNoByBalanceReconciliationAndNull("BC-0025", "", "R1"));
    }

    @Test
    void givenNumbersAndMissingAccountsOrRecords() {
        // A given account number is expected back unchanged, without any lookup, even for the
        // unknown record R0.
        assertEquals("622", BalanceReconciliationUtils.getAccNoByBankCodeAndNull("BC-0025", "622"));
        assertEquals("622", BalanceReconciliationUtils.getAccNoByBalanceReconciliationAndNull("BC-0025", "622", "R0"));

        // Tenant T3 has no accounts; a record under login L9 finds none either, while an unknown
        // record number gets its own message naming the number.
        EBContext.getContext().setCustomID("T3");
        assertEquals(NO_ACCOUNT, assertThrows(IllegalArgumentException.class,
                () -> BalanceReconciliationUtils.getAccNoByBankCodeAndNull("BC-0025", null)).getMessage());
        saveRecord("R2", "L9");
        assertEquals(NO_ACCOUNT, assertThrows(IllegalArgumentException.class,
                () -> BalanceReconciliationUtils.getAccNoByBalanceReconciliationAndNull("BC-0025", null, "R2")).getMessage());
        assertEquals("该对账单号[R404]不存在对应的记录。", assertThrows(IllegalArgumentException.class,
                () -> BalanceReconciliationUtils.getAccNoByBalanceReconciliationAndNull("BC-0025", null, "R404")).getMessage());
    }
}
