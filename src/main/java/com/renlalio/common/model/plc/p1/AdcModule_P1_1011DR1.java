/*
 * A CPU module built on BrickCpuModule that reports 8 discrete output points; its init() does
 * nothing beyond the inherited one.
 */
package com.renlalio.common.model.plc.p1;

/**
 * CPU Module
 * 8 discrete output points
 */
public class AdcModule_P1_1011DR1 extends BrickCpuModule {
    // Constructor
    public AdcModule_P1_1011DR1() {
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public int getNumDoPoints() {
        return 8;
    }
}
