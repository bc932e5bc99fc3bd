/*
 * Adds nothing to AdcGs30DriveModule except a toString that puts "AdcModule_GS33_2010: :" before
 * the parent's text.
 */
package com.renlalio.common.model.plc.gs30;

public class AdcModule_GS33_2010 extends AdcGs30DriveModule
{    
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append("AdcModule_GS33_2010: :");
        sb.append(super.toString());
        return sb.toString();
    }

}
