/*
 * Analog modules report a single logical slot under the aio function at the given slot index, in
 * an immutable map.
 */
package com.renlalio.common.model.plc;

import java.util.Map;

public interface CommonAnalogModule extends AdcIoModule {

	@Override
	default Map<FunctionalModule.ModuleFunction, Integer> getLogicalSlots(int slotIndex) {
		return Map.of(FunctionalModule.ModuleFunction.aio, slotIndex);
	}

}
