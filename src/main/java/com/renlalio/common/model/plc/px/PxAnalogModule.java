/*
 * Marks Protos X terminals whose points are analog (integer) values.
 */
package com.renlalio.common.model.plc.px;

public interface PxAnalogModule {
}
