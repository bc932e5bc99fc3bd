/*
 * Combines the analog input, analog output and combo module contracts into one type.
 */
package com.renlalio.common.model.plc;

public interface CommonAnalogComboModule extends AdcCommonAiModule, AdcCommonAoModule, CommonComboModule {

}
