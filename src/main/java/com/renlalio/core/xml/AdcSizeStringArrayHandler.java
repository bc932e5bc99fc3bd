/*
 * Castor converter that passes values through unchanged on write and, on read, adjusts only
 * AdcArray values whose first element is an AdcString, and only when the target version is known
 * and older than AdcVersions.swProjFifth.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;

import org.exolab.castor.mapping.GeneralizedFieldHandler;

import unnamed.AdcVersions;

public class AdcSizeStringArrayHandler extends GeneralizedFieldHandler
{

	@Override
	public Object convertUponGet(Object value)
	{
		return value;
	}

	@Override
	public Object convertUponSet(Object value)
	{	
		AdcVersionId ver = AdcSystem.getTargetVersion();
		// older targets: fill in missing string sizes and values
		if (ver != null && ver.compareTo(AdcVersions.swProjFifth) < 0 &&
				value instanceof AdcArray)
		{
			AdcArray array = (AdcArray) value;
			AdcDataType type = array.getFirstElement();
			if (type instanceof AdcString)
			{
				// The size is read once from the first element; with a dataSize of 20, for
				// example, every element reporting 0 characters is given 20.
				int dataSize = ((AdcString) type).dataSize();
				array.stream(AdcString.class).forEach(element -> 
				{
					if (element.getNumChars() == 0)
					{
						element.setNumChars(dataSize);
					}
					if (element.getValue() == null)
					{
						element.setValue("");
					}
				});
			}
		}
		return value;
	}

	@Override
	public Class<?> getFieldType()
	{
		return AdcDataType.class;
	}
}
