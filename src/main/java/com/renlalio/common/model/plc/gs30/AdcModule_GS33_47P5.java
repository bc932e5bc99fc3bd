/*
 * Subclasses AdcGs30DriveModule, adding only a toString that puts "AdcModule_GS33_47P5: :" before
 * the parent's text.
 */
package com.renlalio.common.model.plc.gs30;

public class AdcModule_GS33_47P5 extends AdcGs30DriveModule
{
	public AdcModule_GS33_47P5()
    {
		super();	
    }
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("AdcModule_GS33_47P5: :");
		sb.append(super.toString());
		
		return sb.toString();
	}
}
