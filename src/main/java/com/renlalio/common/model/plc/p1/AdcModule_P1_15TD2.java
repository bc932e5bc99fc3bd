package com.renlalio.common.model.plc.p1;

/**
 * 15-Point Output Module Type 2
 */
public class AdcModule_P1_15TD2 extends AdcModule_P1_15TD1 {
    // Constructor
    public AdcModule_P1_15TD2() {
    }
}
