/*
 * Picks the account number a reconciliation call should use when the caller passes none. Both
 * methods return a non-empty given number unchanged. Otherwise they map the bank code to a bank
 * version and query accounts, either for the current tenant or for the bank login of a stored
 * reconciliation record, and take the first match. An empty result list makes
 * Preconditions.checkArgument throw IllegalArgumentException with a localized message.
 */
package kd.ebg.receipt.common.utils.reconciliation;

import com.google.common.base.Preconditions;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.common.constant.BalanceReconciliaBanKEnum;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;
import kd.ebg.receipt.common.model.repository.reconciliation.ReconciliationDownloadListDetailRepository;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BalanceReconciliationUtils {

    //根据银行版本和当前租户ID获取银行账号(等于空和为空的时候)
    public static String getAccNoByBankCodeAndNull(String bankCode, String nullAccNo) {
        // A non-empty value returns at once, so no context or service lookup happens.
        if (StringUtils.isNotEmpty(nullAccNo)) {
            return nullAccNo;
        }
        String bankVersion = BalanceReconciliaBanKEnum.getBankVersion(bankCode);
        List<BankAcnt> bankAcnts = BankAcntService.getInstance().selectReconciliationByCustomIdAndBankVersion(EBContext.getContext().getCustomID(), bankVersion);
        Preconditions.checkArgument(!bankAcnts.isEmpty(), ResManager.loadKDString("该银行没有银行账号，请先添加银行账号。", "BalanceReconciliationUtils_0", "ebg-receipt-common"));
        // With several accounts, the service's result order decides which number is returned.
        return bankAcnts.get(0).getAccNo();
    }

    //根据银行版本和对账单号码获取银行账号
    public static String getAccNoByBalanceReconciliationAndNull(String bankCode, String nullAccNo, String reconciliationNo) {
        if (StringUtils.isNotEmpty(nullAccNo)) {
            return nullAccNo;
        }
        String bankVersion = BalanceReconciliaBanKEnum.getBankVersion(bankCode);
        ReconciliationDownloadListDetailRepository reconciliationDownloadListDetailRepository = SpringContextUtil.getBean(ReconciliationDownloadListDetailRepository.class);
        List<ReconciliationDetail> details = reconciliationDownloadListDetailRepository.findByReconciliationNo(reconciliationNo);
        // The message is formatted with the reconciliation number before the check runs, even when
        // records exist.
        Preconditions.checkArgument(!details.isEmpty(), String.format(ResManager.loadKDString("该对账单号[%s]不存在对应的记录。", "BalanceReconciliationUtils_1", "ebg-receipt-common"), reconciliationNo));
        // Only the first record's bank login is used, even if several records share the number.
        String bankLoginId = details.get(0).getBankLoginId();
        // Passes true for the HasReconciliation condition, limiting the search to this login and
        // bank version.
        List<BankAcnt> bankAcnts = BankAcntService.getInstance().findByBankVersionIdAndBankLoginIdAndHasReconciliation(bankVersion, bankLoginId, true);
        Preconditions.checkArgument(!bankAcnts.isEmpty(), ResManager.loadKDString("该银行没有银行账号，请先添加银行账号。", "BalanceReconciliationUtils_0", "ebg-receipt-common"));
        return bankAcnts.get(0).getAccNo();
    }

}
