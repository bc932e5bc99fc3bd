package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

/**
 * Key for a high-speed item that orders by its module and then by the item's display number.
 */
public interface HsItemKey extends Copyable, Comparable<HsItemKey> {

  public abstract AdcModule getModule();

  public abstract HsNamedChannelDictionaryIfc getItem();

  public abstract int getItemDisplayNumber();

  @Override
  public default int compareTo(HsItemKey k) {
    return compareTo(k.getModule(), k.getItemDisplayNumber());
  }
  
  public default int compareTo(AdcModule module, int displayNumber) {
    // Modules are compared by hash code; within one module, display numbers 3 and 5 give 3 - 5 =
    // -2.
    int diff = getModule().hashCode() - module.hashCode();
    return (diff != 0) ? diff : getItemDisplayNumber() - displayNumber;
  }

}
