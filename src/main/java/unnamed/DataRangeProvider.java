/*
 * Abstract table model whose subclasses report per-entry minimum and maximum integer values.
 */
package unnamed;

/**
 * Provides table models the options to ask for data range for their association.
 */
public abstract class DataRangeProvider extends RetentiveTableModel {

  public abstract int[] getMinValues();

  public abstract int[] getMaxValues();

}
