/*
 * Thrown when a connection to the bank's server cannot be made.
 */
package kd.ebg.receipt.common.framework.receipt.exception;

public class ConnectionException extends RuntimeException {

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
