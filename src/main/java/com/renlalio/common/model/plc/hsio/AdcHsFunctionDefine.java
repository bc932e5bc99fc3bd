/*
 * Names and kinds of high-speed I/O functions. The identifiable kinds mark what a named high-speed
 * item is (any high-speed item, an input channel, an output channel or an AMC axis), so that
 * custom-name instructions can tell which dictionary entries they may refer to. HS_TYPE_* are the
 * module type codes written into motion commands.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.Copyable;

public interface AdcHsFunctionDefine {

  /** Module type code of a high-speed output module. */
  int HS_TYPE_HSO = 1;
  /** Module type code of a high-speed input module. */
  int HS_TYPE_HSI = 2;
  /** Module type code of an AMC motion module. */
  int HS_TYPE_AMC = 3;

  /**
   * A named high-speed item: a module or one of its channels.
   */
  public interface HsIoIdentifiable extends Copyable.NamedItemView {
    /**
     * Whether this item can stand in for the other one: both are of the same class.
     */
    default boolean isCompatible(Copyable.Identifiable other) {
      return other != null && other.getClass() == getClass();
    }
  }

  public interface HsInputIdentifiable extends HsIoIdentifiable {
  }

  public interface HsOutputIdentifiable extends HsIoIdentifiable {
  }

  public interface AmcIdentifiable extends HsOutputIdentifiable {
  }
}
