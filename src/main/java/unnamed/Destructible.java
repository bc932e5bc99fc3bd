/*
 * Single-method contract that callers invoke once an object's use has ended.
 */
package unnamed;

/**
 * Provides an interface for calling destruct when an object no longer needs to be used!
 */
public interface Destructible
{
    void destruct();
}
