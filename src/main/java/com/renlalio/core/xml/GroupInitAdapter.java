/*
 * Adapter that calls init on each AdcAbstractGSParameterGroup or AdcAbstractGSParameterWriteGroup
 * while reading; null, every other value, and all values on write pass through unchanged.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.instruction.AdcAbstractGSParameterGroup;
import com.renlalio.common.model.instruction.AdcAbstractGSParameterWriteGroup;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Initializes GS parameter groups as they are unmarshalled.
 */
public class GroupInitAdapter extends XmlAdapter<Object, Object>
{
	@Override
	public Object marshal(Object v)
	{
		return v;
	}

	@Override
	public Object unmarshal(Object v)
	{
		if (v != null)
		{
			if (v instanceof AdcAbstractGSParameterGroup)
			{
				AdcAbstractGSParameterGroup group = (AdcAbstractGSParameterGroup) v;
				group.init();
			}
			else if (v instanceof AdcAbstractGSParameterWriteGroup)
			{
				AdcAbstractGSParameterWriteGroup group = (AdcAbstractGSParameterWriteGroup) v;
				group.init();
			}
		}
		return v;
	}
}
