/*
 * Marks a module of the P1000 family, whose modules stack on their CPU.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.AdminSlotModule;

public interface AdcP1Module extends StackableModule, AdminSlotModule {
}
