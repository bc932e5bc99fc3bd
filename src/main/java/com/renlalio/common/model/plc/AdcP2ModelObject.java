/*
 * Marks the hardware of the P2000 family: its modules and bases.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.AdminSlotModule;

public interface AdcP2ModelObject extends AdminSlotModule {
}
