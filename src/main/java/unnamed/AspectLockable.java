/*
 * Something that says whether a resized component must keep its width-to-height ratio.
 */
package unnamed;

public interface AspectLockable {

    public boolean isAspectLocked();
}
