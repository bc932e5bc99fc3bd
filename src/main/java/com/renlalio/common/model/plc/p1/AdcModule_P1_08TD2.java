package com.renlalio.common.model.plc.p1;

/**
 * 8-Point Output Module Type 2
 */
public class AdcModule_P1_08TD2 extends AdcModule_P1_08TD1 {
    // Constructor
    public AdcModule_P1_08TD2() {
    }
}
