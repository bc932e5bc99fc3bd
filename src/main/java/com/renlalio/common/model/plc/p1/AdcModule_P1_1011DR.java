/*
 * A CPU module built on BrickCpuModule whose only change is reporting 10 discrete output points;
 * init() just delegates.
 */
package com.renlalio.common.model.plc.p1;

/**
 * CPU Module
 * 10 discrete output points
 */
public class AdcModule_P1_1011DR extends BrickCpuModule {
    // Constructor
    public AdcModule_P1_1011DR() {
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public int getNumDoPoints() {
        return 10;
    }
}
