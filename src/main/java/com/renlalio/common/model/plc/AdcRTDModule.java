/*
 * Marks RTD (resistance temperature detector) input modules as temperature modules.
 */
package com.renlalio.common.model.plc;

public interface AdcRTDModule extends AdcTemperatureModule {
}
