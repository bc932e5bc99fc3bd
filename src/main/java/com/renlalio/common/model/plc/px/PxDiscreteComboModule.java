/*
 * A Protos X terminal with discrete inputs and outputs, each with its own channel data type.
 */
package com.renlalio.common.model.plc.px;

public interface PxDiscreteComboModule extends PxInputModule, PxOutputModule {

    int getInputChannelDataType();

    int getOutputChannelDataType();
}
