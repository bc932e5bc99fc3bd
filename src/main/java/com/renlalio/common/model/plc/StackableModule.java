/*
 * Adds no members to ControllableModule; StackableChassis casts its slot modules to it.
 */
package com.renlalio.common.model.plc;

public interface StackableModule extends ControllableModule {
}
