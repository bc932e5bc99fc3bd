/*
 * Describes a custom-protocol peripheral identified by one Integer, the PLC client's id number.
 * The data methods pass that id through unchanged, and the name and existence checks look it up on
 * the PLC. getAvailPeripherals lists the candidates as parallel label and value lists.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CPoEDevice extends Peripheral 
{
    public CPoEDevice()
    {
        super(UDIDeviceInstruction.UDIDeviceTypes.CPOEDevice);
    }
    
    public CPoEDevice(String pName)
    {
        super(UDIDeviceInstruction.UDIDeviceTypes.CPOEDevice, null, pName);
    }
 
    @Override
    public List<Class<?>> getDataClasses()
    {
        // One Integer field, matching the one-element list that getData returns.
        Class<?> deviceId = Integer.class;
        return Arrays.asList(deviceId);
    }
    
    @Override
    public List<Object> getData(Object inVal)
    {
        return Arrays.asList(inVal);
    }
    
    @Override
    public String getDeviceName(AdcPlc plc, Integer inVal)
    {
        // The name stays empty when the id is null or no client has that id.
        String name = "";
        if( inVal != null )
        {
            AdcCustomProtocolClient client = plc.getCpeDevice(inVal);
            if( client != null )
            {
                name = client.getName();
            }
        }
        return name;        
    }
    
    @Override
    public boolean existsDevice(AdcPlc plc, Object inVal)
    {
        // The value must be an Integer, or the cast throws ClassCastException.
        return ( plc.getCpeDevice( (Integer)inVal ) != null );
    } 
    
    @Override
    public List<List<?>> getAvailPeripherals(AdcPlc plc, UDIDefinition definition)
    {
        List<List<?>> result = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        List<Object> idVals = new ArrayList<>();
        labels.add(defaultChoiceLabel);
        idVals.add(defaultChoiceValue);
        
        // Unlike the other device kinds, UDI devices here are listed without a subtype check; PLC
        // clients are labelled by name and valued by id number.
        boolean udi = (definition != null);
        List<?> dList = udi ? definition.getCPoEDevices() : plc.getCpeDevices();
        for(Object obj : dList)
        {  
            labels.add(udi ? ((Peripheral)obj).getName() : ((AdcCustomProtocolClient)obj).getName());
            idVals.add(udi ? (Peripheral)obj : ((AdcCustomProtocolClient)obj).getIdNumber());
        } 
        result.add(labels);
        result.add(idVals);        
        return (labels.size() > 1 && idVals.size() > 1) ? result : super.getAvailPeripherals(plc, definition);
    }
    
}
