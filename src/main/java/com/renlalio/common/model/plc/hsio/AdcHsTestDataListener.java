package com.renlalio.common.model.plc.hsio;

public interface AdcHsTestDataListener {
}
