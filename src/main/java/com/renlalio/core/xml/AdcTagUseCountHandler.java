/*
 * Castor converter that, when a DataOperandHolder is read from XML, refreshes the holder and then
 * relinks its operands against the current project; all other values, and every value on write,
 * pass through unchanged.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.system.AdcSystem;

import org.exolab.castor.mapping.GeneralizedFieldHandler;

import unnamed.TagUtil;

public class AdcTagUseCountHandler extends GeneralizedFieldHandler
{

	@Override
	public Object convertUponGet(Object value)
	{
		return value;
	}

	@Override
	public Object convertUponSet(Object value)
	{
		if (value instanceof DataOperandHolder)
		{
			DataOperandHolder holder = (DataOperandHolder) value;
			// update the holder and the operands it references
			holder.update();
			TagUtil.updateOperands(holder, AdcSystem.getTagDictionary());
		}
		return value;
	}
	
	@Override
	public Class<?> getFieldType()
	{
		return null;
	}

}
