/*
 * Models the return-from-subtask coil instruction, whose only state of its own is an enable flag
 * exposed for XML binding. clone makes a blank instance, copy moves the flag across, and then the
 * base class copies the rest.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_RTN extends AdcFunctionBlock
{
	public AdcInst_RTN()
	{	
		super();
	}
		
	public AdcInst_RTN( String _description )
	{
		super( _description );
	}
	
	private boolean enable = false;

	@XmlElement
	public boolean getEnable()	{ return enable; }

	public void setEnable(boolean _val)	{ enable = _val; }

	public static AdcInst_RTN DefaultInstance()
	{
		return new AdcInst_RTN( "Return From Sub Task Coil" );
	}
	
	@Override
	public Object clone()
	{
		return copy( new AdcInst_RTN() ); 
	}
	
	@Override
	public Object copy( Object li )
	{
		// Non-matching targets get only the base-class copy.
		if( li instanceof AdcInst_RTN )
		{
			AdcInst_RTN target = (AdcInst_RTN)li;  
			target.enable = enable;
		}
		
		return super.copy( li );
	}
	
	@Override
	public String getInstructionName()	{ return "RTN"; }
	public String generateCode() 			{ return "RTN"; }

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "\nAdcInst_RTN::" );
		sb.append( super.toString() );

		return sb.toString();
	}
}
