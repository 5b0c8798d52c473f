/*
 * Checked repository failure; ValidatorSubscription.getPrice falls back to the catalogue price
 * when it is thrown.
 */
package com.drabenex.apalabrados.domain.error;

public class RepositoryException extends Exception {

    public RepositoryException() { }

    public RepositoryException(String msg) {
        super(msg);
    }

    public RepositoryException(Throwable throwable) {
        super(throwable);
    }
}
