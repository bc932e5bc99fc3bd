/*
 * Marks the hardware of the P3000 family: its modules and bases.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.AdminSlotModule;

public interface AdcP3ModelObject extends AdminSlotModule {
}
