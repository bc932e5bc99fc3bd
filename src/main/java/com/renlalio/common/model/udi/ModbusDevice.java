/*
 * A peripheral for a Modbus device, referenced by the device's Integer id number on the target
 * PLC. Its subtype separates P-series devices from generic ones, and getAvailPeripherals offers
 * only devices of this peripheral's kind.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.instruction.UDIDeviceInstruction.UDIDeviceSubTypes;
import com.renlalio.common.model.instruction.UDIDeviceInstruction.UDIDeviceTypes;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcModbusPSeriesDevice;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.system.AdcSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Modbus device peripheral.
 */

@SuppressWarnings("serial")
public class ModbusDevice extends Peripheral {
	
	public ModbusDevice() {
		super(UDIDeviceTypes.ModbusDevice);
	}
	
	public ModbusDevice(String deviceName) {
		// Looks the name up in the system PLC configuration. Only a P-series device gives
		// PSeriesMBUS; anything else, including a null result, gives GenericMBUS.
		super(UDIDeviceTypes.ModbusDevice, (AdcSystem.TV().getPlcConfig().getMBusDevice(deviceName) instanceof AdcModbusPSeriesDevice ? UDIDeviceSubTypes.PSeriesMBUS : UDIDeviceSubTypes.GenericMBUS), deviceName);
		
	}

	@Override
	public String getDeviceName(AdcPlc targetPlc, Integer data) {
		AdcModbusDevice mbd = null;
		// mbd is assigned inside the condition, so a null data and an id with no device both give
		// an empty name.
		return(data == null || (mbd = targetPlc.getMBusDevice(data.intValue())) == null ? "" : mbd.getName());
	}

	@Override
	public boolean existsDevice(AdcPlc targetPlc, Object data) {
		return(targetPlc.getMBusDevice(((Integer)data).intValue()) != null);
	}
	
	@Override
	public List<Class<?>> getDataClasses() {
		return(Arrays.asList(new Class<?>[]{Integer.class}));
	}
	
	@Override
	public List<Object> getData(Object itemRef) {
		return(Arrays.asList(itemRef));
	}

	@Override
	public List<List<?>> getAvailPeripherals(AdcPlc targetPlc, UDIDefinition userDeviceDef) {
		List<List<?>> result = new ArrayList<List<?>>();
		List<String> choiceLabels = new ArrayList<String>();
		List<Object> choiceValues = new ArrayList<Object>();
			
		choiceLabels.add(defaultChoiceLabel);
		choiceValues.add(defaultChoiceValue);
		
		List<?> mbl = null;
		boolean useUserDefs = (userDeviceDef != null);
		boolean isGeneric = false;
		// deviceType is the Modbus kind derived from the stored subtype. It is compared with
		// user-defined peripherals' subtypes and with the GenericMBUS and PSeriesMBUS ids.
		int deviceType = UDIDeviceSubTypes.GetModbusType(getSubType());
		
		mbl = useUserDefs ? userDeviceDef.getModbusDevices() : targetPlc.getMBusDevices();

		for(Object md : mbl) {
			
			if(useUserDefs) {
				Peripheral mod = (Peripheral)md;
				if(mod.getSubType() == deviceType) {
					choiceLabels.add(mod.getName());	
					choiceValues.add(mod);
				}
			}
			else {
				isGeneric = ((AdcModbusDevice)md).isGenericDevice();
				// Take a PLC with generic device A (id 3) and P-series device B (id 5). With
				// deviceType equal to the GenericMBUS id, it offers labels [default, A] and values
				// [default, 3].
				if((isGeneric && deviceType == UDIDeviceSubTypes.GenericMBUS.getId()) || (!isGeneric && deviceType == UDIDeviceSubTypes.PSeriesMBUS.getId())) {
					choiceLabels.add(((AdcModbusDevice)md).getName());	
					choiceValues.add((Integer)((AdcModbusDevice)md).getIdNumber());
				}
			}
		}
		result.add(choiceLabels);
		result.add(choiceValues);
		
		if(choiceLabels.size() <= 1 || choiceValues.size() <= 1) result = super.getAvailPeripherals(targetPlc, userDeviceDef);
		return(result);
	}	
}
