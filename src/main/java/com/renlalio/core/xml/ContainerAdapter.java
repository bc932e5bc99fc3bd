/*
 * Converts model collections and maps to and from the XmlDataModel wrapper types, recursing into
 * keys, values and items so nested containers convert too. On read, each NullWrapper expands back
 * into as many nulls as its count. Any value that is not a container, a wrapper or an entry passes
 * through unchanged.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.XmlDataModel;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * An XmlAdapter implementation that works in tandem with collection and map wrappers, respectively
 * defined in XmlDataModel, so that Collection and Map fields can be unmarshalled/marshalled from
 * their respective data model implementations rather than raw interface type.  Additionally, if
 * a null value is detected in a collection, count the consecutive nulls and consolidate into 
 * a NullWrapper instance.  Data operands whose tag is missing or deleted are treated as nulls.
 */
public class ContainerAdapter extends XmlAdapter<Object, Object>
{

	@Override
	public Object unmarshal(Object v)
	{
		return unmarshalAny(v);
	}

	@Override
	public Object marshal(Object v)
	{
		return marshalAny(v);
	}
	
	Object unmarshalAny(Object element)
	{
		if (element instanceof XmlDataModel.CollectionWrapper)
		{
			return unmarshalCollection((XmlDataModel.CollectionWrapper) element);
		}
		if (element instanceof XmlDataModel.MapWrapper)
		{
			return unmarshalMap((XmlDataModel.MapWrapper) element);
		}
		if (element instanceof XmlDataModel.MapEntry)
		{
			XmlDataModel.MapEntry entry = (XmlDataModel.MapEntry) element;
			// SimpleEntry accepts a null key or value.
			return new AbstractMap.SimpleEntry<Object, Object>(unmarshalAny(entry.getKey()), unmarshalAny(entry.getValue()));
		}
		return element;
	}
	
	Object marshalAny(Object element)
	{
		if (element instanceof Collection<?>)
		{
			return marshalCollection((Collection<?>) element);
		}
		if (element instanceof Map<?, ?>)
		{
			return marshalMap((Map<?, ?>) element);
		}
		if (element instanceof Map.Entry<?, ?>)
		{
			Entry<?, ?> entry = (Entry<?, ?>) element;
			return new XmlDataModel.MapEntry(entry.getKey(), entry.getValue());
		}
		return element;
	}
	
	private Map<?, ?> unmarshalMap(XmlDataModel.MapWrapper wrapper)
	{
		// The target map comes from the wrapper, and entries are added in wrapper order, so for a
		// duplicate key the later value wins.
		Map<?, ?> map = wrapper.getNewMap();
		for (XmlDataModel.MapEntry entry : wrapper.getEntries())
		{
			((Map<Object, Object>)map).put(unmarshalAny(entry.getKey()), unmarshalAny(entry.getValue()));
		}
		return map;
	}
	private XmlDataModel.MapWrapper marshalMap(Map<?, ?> map)
	{
		XmlDataModel.MapWrapper wrapper = new XmlDataModel.MapWrapper();
		wrapper.setType(map);
		Set<?> entries = map.entrySet();
		for (Object entry : entries)
		{
			Entry<?, ?> entry2 = (Entry<?, ?>) entry;
			wrapper.addEntry(marshalAny(entry2.getKey()), marshalAny(entry2.getValue()));
		}
		return wrapper;		
	}
	
	private Collection<?> unmarshalCollection(XmlDataModel.CollectionWrapper wrapper)
	{
		Collection<?> collection = wrapper.getNewCollection();
		for (Object child : wrapper.getItem())
		{
			if (child instanceof XmlDataModel.NullWrapper)
			{
				XmlDataModel.NullWrapper nullWrapper = (XmlDataModel.NullWrapper) child;
				// A count of zero or less adds nothing.
				int count = nullWrapper.getCount();
				for (int i = 0; i < count; ++i)
				{
					((Collection<Object>)collection).add(null);
				}
			}
			else
			{
				((Collection<Object>)collection).add(unmarshalAny(child));
			}
		}
		return collection;
	}
	
	private XmlDataModel.CollectionWrapper marshalCollection(Collection<?> collection)
	{
		XmlDataModel.CollectionWrapper wrapper = new XmlDataModel.CollectionWrapper();
		wrapper.setType(collection);
		Object[] objs = collection.toArray();
		int len = objs.length;
		// Scans for runs of empty items. For [a, null, null, b], i=0 adds a. At i=1 the inner loop
		// stops at i=3 on b, adds NullWrapper(2) and steps i back to 2, so the loop increment
		// lands on b, which is then added. A run that reaches the end stops the loop the same way.
		for (int i = 0, start = 0; i < len; ++i)
		{
			start = i;
			Object value = null;
			while (i < len && isEmpty(value = objs[i])) i++;
			if (i > start)
			{
				wrapper.add(new XmlDataModel.NullWrapper(i - start));
				i--;
			}
			else
			{
				wrapper.add(marshalAny(value));
			}
		}
		return wrapper;
	}
	
	/**
	 * Only null and a data operand whose tag is null or deleted count as empty; a bare
	 * AdcAbstractTag is never empty, even when deleted, because the final test requires an
	 * AdcDataOperand.
	 */
	protected boolean isEmpty(Object value)
	{
		AdcAbstractTag tag = null;
		if (value instanceof AdcDataOperand)
		{
			tag = ((AdcDataOperand) value).getTag();
		}
		else if (value instanceof AdcAbstractTag)
		{
			tag = (AdcAbstractTag)value;
		}
		return value == null || (value instanceof AdcDataOperand && (tag == null || tag.isDeleted()));
	}

	/**
	 * Adapter that returns every value unchanged in both directions.
	 */
	public static class PassThroughAdapter extends XmlAdapter<Object, Object>
	{

		@Override
		public Object unmarshal(Object v) {
			return v;
		}

		@Override
		public Object marshal(Object v) {
			return v;
		}
		
	}
}
