/*
 * Thrown when a receipt task cannot go on, e.g. a missing SFTP setting or a failed download.
 */
package kd.ebg.receipt.common.framework.receipt.exception;

public class ReceiptException extends RuntimeException {

    public ReceiptException(String message) {
        super(message);
    }

    public ReceiptException(String message, Throwable cause) {
        super(message, cause);
    }
}
