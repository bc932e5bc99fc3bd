package com.renlalio.common.model.plc.p1;

/**
 * 4AD/2DA Analog I/O Module
 */
public class AdcModule_P1_4ADL2DAL_2 extends AdcModule_P1_4ADL2DAL_1 {
}
