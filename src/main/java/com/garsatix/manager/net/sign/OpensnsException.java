package com.garsatix.manager.net.sign;

/**
 * Thrown when a request cannot be signed.
 */
public class OpensnsException extends Exception {

    public OpensnsException(String message, Throwable cause) {
        super(message, cause);
    }
}
