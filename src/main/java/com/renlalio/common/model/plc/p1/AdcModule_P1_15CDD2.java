package com.renlalio.common.model.plc.p1;

/**
 * 8-Pt Input/7-Pt Output Module Type 2
 */
public class AdcModule_P1_15CDD2 extends AdcModule_P1_15CDD1 {
}
