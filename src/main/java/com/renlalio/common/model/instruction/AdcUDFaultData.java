/*
 * One fault condition: a tag, an integer condition code and a value string, with null-aware
 * equality and a copy that clones the tag.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

public class AdcUDFaultData implements Copyable {
    
    private AdcDataOperand tag = null;

    /**
     * Default 0; stored and compared as a bare code.
     */
    private int condition = 0;

    private String value = null;
    
    public AdcDataOperand getTag() { return tag; }
    
    public int getCondition() { return condition; }

    public String getValue() { return value; }

    public void setTag(AdcDataOperand node) { tag = node; }

    public void setCondition(int data) { condition = data; }

    public void setValue(String v) { value = v; }

    /**
     * False for a null argument; two null tags or two null values count as equal, and non-null
     * tags are compared with AdcDataOperand.equals.
     */
    public boolean equals(AdcUDFaultData obj) {
        return obj != null &&
        		((tag == null && obj.tag == null) || (tag != null && tag.equals(obj.tag))) &&
				condition == obj.condition &&
				((value == null && obj.value == null) || (value != null && value.equals(obj.value)));
    }

    public Object clone() { return copy(new AdcUDFaultData()); }

    /**
     * condition is copied as is, the value becomes a separate String and a null tag stays null.
     */
    public Object copy(Object o) {
        if(o instanceof AdcUDFaultData) {
            AdcUDFaultData faultData = (AdcUDFaultData)o;
            
            faultData.tag = tag == null ? null : (AdcDataOperand)tag.clone();
            faultData.condition = condition;
            faultData.value = value != null ? new String(value) : null;
        }
        return o;
    }
}
