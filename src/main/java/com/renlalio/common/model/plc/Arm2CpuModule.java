/*
 * Base for a non-legacy CPU family that registers the ARM_M scan library when the class is
 * initialised.
 */
package com.renlalio.common.model.plc;

public abstract class Arm2CpuModule extends AdcCpuModule {

    static {
        // Register the scan library used by this CPU family
        ScanModule.addScanLib(Arm2CpuModule.class, ScanModule.ScanLib.ARM_M);
    }

    @Override
    public boolean isLegacy() {
        return false;
    }

}
