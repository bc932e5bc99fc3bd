/*
 * Thrown when a lock on shared data, such as the tag database, cannot be taken because another
 * edit holds it.
 */
package com.renlalio.common.model.lock;

/**
 * A lock could not be taken.
 */
public class LockException extends IllegalStateException {
    private static final long serialVersionUID = 1L;

    public LockException(String message) {
        super(message);
    }
}
