/*
 * Something whose content can be locked while a series of edits is applied to it (a program, the
 * tag database). lock returns the lock state, which the caller closes when done; the lock is
 * reentrant, a write lock excludes every other lock and read locks exclude writers only. A thread
 * that holds only a read lock cannot take the write lock.
 */
package com.renlalio.common.model;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public interface Lockable {

    /**
     * Takes a read lock (false) or a write lock (true) and returns the state to close.
     */
    LockState lock(boolean write);

    /**
     * Thrown when a lock cannot be taken.
     */
    public static class LockException extends RuntimeException {
        public LockException(String message) {
            super(message);
        }
    }

    /**
     * The lock of one lockable object. Each lock call takes one lock for the calling thread and
     * each close releases the last lock that thread took.
     */
    public static class LockState implements AutoCloseable {
        private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
        private final ThreadLocal<Deque<Boolean>> held = ThreadLocal.withInitial(ArrayDeque::new);

        public LockState lock(boolean write) {
            if (write) {
                if (rwLock.getReadHoldCount() > 0 && !rwLock.isWriteLockedByCurrentThread()) {
                    throw new LockException("A read lock cannot be raised to a write lock");
                }
                rwLock.writeLock().lock();
            } else {
                rwLock.readLock().lock();
            }
            held.get().push(write);
            return this;
        }

        /** Whether some thread holds the write lock. */
        public boolean isLocked() {
            return rwLock.isWriteLocked();
        }

        /** Releases the last lock the calling thread took; does nothing when it holds none. */
        @Override
        public void close() {
            Deque<Boolean> stack = held.get();
            if (!stack.isEmpty()) {
                if (stack.pop()) {
                    rwLock.writeLock().unlock();
                } else {
                    rwLock.readLock().unlock();
                }
            }
        }
    }
}
