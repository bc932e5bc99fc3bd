/*
 * Castor field handler that reads and writes through the tag held by a DataViewRow; an object that
 * is not a DataViewRow, a row without a tag, or a value that is not an AdcDataType is skipped
 * without error.
 */
package com.renlalio.core.xml;

import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;

import org.exolab.castor.mapping.AbstractFieldHandler;

/**
 * Handles the edit value of the tag behind a data view table row.
 *
 */
public class AdcTagEditValueHandler extends AbstractFieldHandler 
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
		if (object instanceof DataViewRow)
		{
			AdcAbstractTag tag = ((DataViewRow) object).getTag();
			if (tag != null)
			{
				return tag.getEditValue();
			}
		}
		return null;
	}

	@Override
	public void setValue(Object object, Object value) 
	{
		if (object instanceof DataViewRow && value instanceof AdcDataType)
		{
			AdcAbstractTag tag = ((DataViewRow) object).getTag();
			if (tag != null)
			{
				tag.setEditValue((AdcDataType)value);
			}
		}
	}

	@Override
	public void resetValue(Object object) 
	{
		// Unlike getValue and setValue, reset clears the edit value on the row itself rather than
		// on its tag.
		if (object instanceof DataViewRow)
		{
			DataViewRow row = (DataViewRow)object;
			row.setEditValue(null);
		}
	}
}
