/*
 * Castor field handler for the tags of an AdcTagList: getValue exposes the tag list for writing,
 * and each tag read from XML goes through handleAndAdd rather than a plain append.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import org.exolab.castor.mapping.AbstractFieldHandler;

public class AdcStructureTagHandler extends AbstractFieldHandler
{

	@Override
	public Object newInstance(Object parent)
	{
		return null;
	}

	@Override
	public Object newInstance(Object parent, Object[] args)
	{
		return null;
	}

	@Override
	public Object getValue(Object object)
	{
		return ((AdcTagList) object).getTags();
	}

	/**
	 * Does nothing, so tags already in the list are kept when Castor resets the field.
	 */
	@Override
	public void resetValue(Object object)
	{
	}

	@Override
	public void setValue(Object object, Object value)
	{
		((AdcTagList) object).handleAndAdd((AdcTag) value);		
	}

}
