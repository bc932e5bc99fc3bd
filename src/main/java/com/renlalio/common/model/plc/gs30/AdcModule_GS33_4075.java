/*
 * Subclasses AdcGs30DriveModule, adding only a toString that puts "AdcModule_GS33_4075: :" before
 * the parent's text.
 */
package com.renlalio.common.model.plc.gs30;

public class AdcModule_GS33_4075 extends AdcGs30DriveModule
{
	public AdcModule_GS33_4075()
    {
		super();	
    }
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("AdcModule_GS33_4075: :");
		sb.append(super.toString());
		
		return sb.toString();
	}
}
