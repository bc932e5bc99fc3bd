package com.renlalio.common.model.plc.amc;

public class AdcAmcTestConfig {
}
