/*
 * A BrickCpuModule variant adding nothing; init() simply calls the inherited init.
 */
package com.renlalio.common.model.plc.p1;

/**
 * CPU Module
 */
public class AdcModule_P1_1011DR2 extends BrickCpuModule {
    // Constructor
    public AdcModule_P1_1011DR2() {
    }

    @Override
    public void init() {
        super.init();
    }
}
