/*
 * One recipe entry pairing a value string with a tag operand; copy gives the target its own string
 * and cloned tag.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

public class AdcRecipeElement implements Copyable {
    
    private String value = null;
    
    private AdcDataOperand tag = null;
    
    public String getValue() { return value; }

    public AdcDataOperand getTag() { return tag; }
    
    public void setValue(String val) { value = val; }

    public void setTag(AdcDataOperand node) { tag = node; }
    
    public Object clone() { return copy(new AdcRecipeElement()); }

    public Object copy(Object o) {
        if(o instanceof AdcRecipeElement) {
            AdcRecipeElement element = (AdcRecipeElement)o;
            
            // new String makes a separate String object; a null value stays null.
            element.value = value != null ? new String(value) : null;
            element.tag = tag == null ? null : (AdcDataOperand)tag.clone();
        }
        return o;
    }
}
