package com.renlalio.common.model.plc;

/**
 * Empty interface with no constants or methods declared.
 */
public interface HsConstantsIfc {
}
