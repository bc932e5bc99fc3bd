/*
 * Castor field handler for AdcSerialPort fields. Any field is read through its public getter,
 * found by reflection. On read from XML, only the ResponseDelayTimeOption field is applied, and
 * every other field name is ignored.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.system.AdcSystem;

import java.lang.reflect.Method;

import org.exolab.castor.mapping.AbstractFieldHandler;

/**
 * Handler class that deals with backward-compatibility of the AdcSerialPort class.  The boolean
 * responseDelayTimeOption field is always set to true when the target version is less than 1.10.
 */
public class AdcSerialPortHandler extends AbstractFieldHandler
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
		return invoke(object, "get");
	}
	
	/**
	 * Builds the method name from the prefix and the descriptor's field name, such as get plus
	 * ResponseDelayTimeOption; a missing getter or a failing call yields null instead of an
	 * exception.
	 */
	private Object invoke(Object object, String method)
	{
		String name = getFieldDescriptor().getFieldName();
		try
		{
			Method func = AdcSerialPort.class.getMethod(method + name);
			return func.invoke(object);
		}
		catch (Exception e)
		{
			// ignore
		}
		return null;
	}

	@Override
	public void resetValue(Object object)
	{
	}

	@Override
	public void setValue(Object object, Object value)
	{
		if (getFieldDescriptor().getFieldName().matches("ResponseDelayTimeOption"))
		{
			// The value must be a non-null Boolean, since unboxing a null throws
			// NullPointerException.
			boolean optionValue = (Boolean) value;
			if (AdcSystem.getTargetVersion().compareTo(new AdcVersionId(1, 10, 0, 0)) < 0)
			{
				// always true on pre-1.10 targets
				optionValue = true;
			}
			((AdcSerialPort) object).setResponseDelayTimeOption(optionValue);
		}
	}
}
