/*
 * Stores and finds downloaded reconciliation records.
 */
package kd.ebg.receipt.common.model.repository.reconciliation;

import java.util.List;

import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ReconciliationDownloadListDetailRepository extends JpaRepository<ReconciliationDetail, Long> {

    /**
     * Spring Data derives the query from the method name: it returns every record with this
     * reconciliation number, or an empty list if there is none.
     */
    List<ReconciliationDetail> findByReconciliationNo(String reconciliationNo);
}
