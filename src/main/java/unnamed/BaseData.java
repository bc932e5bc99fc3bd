/*
 * The state of one base (rack) as the controller reports it. Controller.BaseView reads it.
 */
package unnamed;

public interface BaseData {

    int getBaseNumber();

    int getBaseId();

    int getSlotCount();

    int getStatus();

    int[] getInputs();

    int[] getOutputs();

    boolean isEnabledFlag();

    boolean isBusy();

    int[] getCounters();
}
