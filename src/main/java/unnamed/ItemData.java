/*
 * One I/O item as the controller reports it. Controller.ItemView reads it.
 */
package unnamed;

public interface ItemData {

    short getValue();

    short getRawValue();

    boolean isActive();

    boolean isBusy();
}
