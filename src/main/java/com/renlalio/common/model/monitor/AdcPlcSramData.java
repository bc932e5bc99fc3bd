/*
 * Pairs a system id with a raw byte buffer and its stated length, sorts by system id, and prints
 * the id as the name of the tag data type it maps to.
 */
package com.renlalio.common.model.monitor;

import com.renlalio.common.model.tag.AdcTagDefine;

public class AdcPlcSramData implements Comparable<AdcPlcSramData> {
    
    private long systemId;
    private int dataLen;
    private byte[] data;
    
    public AdcPlcSramData() {
        this.systemId = 0;
        this.dataLen = 0;
        this.data = null;
    }
    
    /**
     * Leaves data null; setData must supply the buffer before getData is used.
     */
    public AdcPlcSramData(long systemId, int dataLen) {
        this.systemId = systemId;
        this.dataLen = dataLen;
    }
    
    public AdcPlcSramData(long systemId, int dataLen, byte[] data) {
        this.systemId = systemId;
        this.dataLen = dataLen;
        this.data = data;
    }

    public long getSystemId() {
        return systemId;
    }

    public int getDataLen() {
        return dataLen;
    }

    public byte[] getData() {
        return data;
    }

    public void setSystemId(long systemId) {
        this.systemId = systemId;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
    
    @Override
    public int compareTo(AdcPlcSramData obj) {
        // Sorts ascending by system id, and equal ids compare as 0.
        return (int) (this.getSystemId() - obj.getSystemId());
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("systemId=");
        // Prints the name of the constant that getEnumBySysId returns for the id, not the number
        // itself.
        sb.append(AdcTagDefine.TagDataType.getEnumBySysId(systemId).name());
        sb.append(", dataLen=");
        sb.append(dataLen);
        
        return sb.toString();
    }
}
