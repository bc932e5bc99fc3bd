/*
 * One scheduled write: the tag to write and the value to write to it, with a copy that clones
 * both.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

public class AdcScheduleOutput implements Copyable {

    private AdcDataOperand tagName = null;

    /**
     * Held as text; nothing here converts or checks it against the tag's type.
     */
    private String writeValue = null;
    
    public AdcDataOperand getTagName() { return tagName; }
    
    public String getWriteValue() { return writeValue; }

    public void setTagName(AdcDataOperand node) { tagName = node; }

    public void setWriteValue(String value) { writeValue = value; }
    
    public Object clone() { return copy(new AdcScheduleOutput()); }

    public Object copy(Object o) {
        if(o instanceof AdcScheduleOutput) {
            AdcScheduleOutput output = (AdcScheduleOutput)o;
            
            // Null fields stay null; present ones become separate objects, so edits to the copy do
            // not reach the source.
            output.tagName = tagName != null ? (AdcDataOperand)tagName.clone() : null;
            output.writeValue = writeValue != null ? new String(writeValue) : null;
        }
        return o;
    }
}
