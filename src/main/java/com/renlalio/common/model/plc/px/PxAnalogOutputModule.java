/*
 * A Protos X analog output terminal. Each output has a stop value, the value it takes when the
 * controller stops.
 */
package com.renlalio.common.model.plc.px;

public interface PxAnalogOutputModule extends PxAnalogModule, PxOutputModule {

    /** The stop value of each output, in output order. */
    int[] getStopValues();

    /** The header of the stop value column. */
    String[] getStopValueColNames();
}
