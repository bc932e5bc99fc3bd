/*
 * A Protos X analog input terminal.
 */
package com.renlalio.common.model.plc.px;

public interface PxAnalogInputModule extends PxAnalogModule, PxInputModule {
}
