/*
 * Empty marker interface; implementing classes gain no methods from it.
 */
package com.renlalio.common.model.plc;

public interface SpiBaseChassis {
}
