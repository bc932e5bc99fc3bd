package com.renlalio.common.model.plc.hmi;

public class HmiInfo implements java.io.Serializable {
}
