/*
 * Marks thermistor modules as temperature modules without adding members.
 */
package com.renlalio.common.model.plc;

public interface AdcThermistorModule extends AdcTemperatureModule {

}
