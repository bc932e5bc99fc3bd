/*
 * A peripheral for a mail account, identified by an Integer index into the target PLC's
 * internet-service list; that single Integer is the device data.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.instruction.UDIDeviceInstruction.UDIDeviceTypes;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.InternetService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("serial")
public class MailAccount extends Peripheral {

	public MailAccount() {
		super(UDIDeviceTypes.MailAccount);
	}
	
	public MailAccount(String deviceName) {
		super(UDIDeviceTypes.MailAccount, null, deviceName);
	}
	
	@Override
	public String getDeviceName(AdcPlc targetPlc, Integer data) {
		List<InternetService> sl = targetPlc.getInternetServices();
		// A null index, or one at or past the list size, gives an empty name instead of an
		// exception.
		return((data == null || data.intValue() >= sl.size()) ? "" : sl.get(data.intValue()).getName());
	}
	
	@Override
	public boolean existsDevice(AdcPlc targetPlc, Object data) {
		// Expects data to be an Integer index; returns true when it is below the number of
		// internet services.
		return((Integer)data < targetPlc.getInternetServices().size());
	}
	
	@Override
	public List<Class<?>> getDataClasses() {
		return(Arrays.asList(new Class<?>[]{Integer.class}));
	}
	
	@Override
	public List<Object> getData(Object deviceRef) {
		return(Arrays.asList(deviceRef));
	}

	@Override
	public List<List<?>> getAvailPeripherals(AdcPlc targetPlc, UDIDefinition userDeviceDef) {
			List<List<?>> result = new ArrayList<List<?>>();
			List<String> choiceLabels = new ArrayList<String>();
			List<Object> choiceValues = new ArrayList<Object>();
				
			choiceLabels.add(Peripheral.defaultChoiceLabel);
			choiceValues.add(Peripheral.defaultChoiceValue);
			
			// Both lists start with the default choice. With a user definition the values are the
			// MailAccount objects themselves. Otherwise each value is the service's list index,
			// the form getDeviceName accepts.
			if(userDeviceDef != null) {
				List<MailAccount> ml = userDeviceDef.getMailDevices();
				for(MailAccount es : ml) {
					choiceLabels.add(es.getName());
					choiceValues.add(es);
				}
			}
			else {
				List<InternetService> sl = targetPlc.getInternetServices();
				int i = 0;
				int l = sl.size();

				for(i = 0; i < l; i++) {
					choiceLabels.add(sl.get(i).getName());
					choiceValues.add(i);	
				}
			}

			result.add(choiceLabels);
			result.add(choiceValues);
			
			if(choiceLabels.size() <= 1 || choiceValues.size() <= 1) result = super.getAvailPeripherals(targetPlc, userDeviceDef);
			
			return(result);
	}
}
