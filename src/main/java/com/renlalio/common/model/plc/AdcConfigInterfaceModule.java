/*
 * Marker interface that adds no members to the configurable module interface.
 */
package com.renlalio.common.model.plc;

public interface AdcConfigInterfaceModule extends AdcConfigurableModule {
}
