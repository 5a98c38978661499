/*
 * The bank version of a bank code and the match states.
 */
package kd.ebg.receipt.common.constant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ConstantEnumTest {

    @Test
    void bankVersionIgnoresCaseAndUnknownCodesGiveNull() {
        // The lookup ignores case, so the lower-case "bc-0025" still gives BOC_NET.
        assertEquals("BOC_NET", BalanceReconciliaBanKEnum.getBankVersion("bc-0025"));
        // An unknown code and a null code both give null instead of throwing.
        assertNull(BalanceReconciliaBanKEnum.getBankVersion("BC-9999"));
        assertNull(BalanceReconciliaBanKEnum.getBankVersion(null));
    }

    @Test
    void matchStates() {
        // Ids go SATRT 0 and FAIL 2, and the English name is the constant's name as spelled.
        assertEquals(0, MatchStatusEnum.SATRT.getId());
        assertEquals(2, MatchStatusEnum.FAIL.getId());
        assertEquals("匹配成功", MatchStatusEnum.SUCCESS.getCnName());
        assertEquals("SATRT", MatchStatusEnum.SATRT.getEnName());
    }
}
