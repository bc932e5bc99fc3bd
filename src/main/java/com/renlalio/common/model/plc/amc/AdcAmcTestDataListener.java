package com.renlalio.common.model.plc.amc;

public interface AdcAmcTestDataListener {
}
