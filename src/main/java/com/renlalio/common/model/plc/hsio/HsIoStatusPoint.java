package com.renlalio.common.model.plc.hsio;

public class HsIoStatusPoint implements java.io.Serializable {
}
