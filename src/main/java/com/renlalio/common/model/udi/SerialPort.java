/*
 * Models a serial port peripheral whose bound value is an Integer firmware port location, looked
 * up in the project's CommPortRegistry. getDeviceName and existsDevice search the registry's port
 * keys by that location. getAvailPeripherals builds the parallel label and value lists used for
 * selection, taking a UDI definition's serial ports when one is given and the registry's filtered
 * ports otherwise.
 */
package com.renlalio.common.model.udi;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.UDIDeviceInstruction.UDIDeviceTypes;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcPortKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.CommPortRegistry;
import unnamed.SerialProtocolPortFilter;

public class SerialPort extends Peripheral
{
    public SerialPort()
    {
        // The name stays empty and the subtype 0.
        super(UDIDeviceTypes.SerialPort);
    }
    
    public SerialPort(String name)
    {
        // A null subtype becomes 0 in the parent constructor.
        super(UDIDeviceTypes.SerialPort, null, name);
    }

    /** get the port name for the firmware port location */
    @Override
    public String getDeviceName(AdcPlc targetPlc, Integer deviceId)
    {
        // deviceId is unboxed, so it must be non-null; the first registry entry whose port key has
        // that firmware location supplies the name, and "unknown" is returned when none matches.
        return CommPortRegistry.forProject(ProjectContext.getProject())
                        .entrySet().stream()
                        .filter(dp -> dp.getValue().getFwPortLocation() == deviceId.intValue())
                        .map(Map.Entry::getKey)
                        .findFirst().orElse("unknown");
    }

    /** Verify that the device exists for supplied id */
    @Override
    public boolean existsDevice(AdcPlc targetPlc, Object id)
    {
        // The id must be an Integer, since it is cast and unboxed for the comparison.
        return CommPortRegistry.forProject(
                ProjectContext.getProject())
                                .values().stream()
                                .anyMatch(key -> key.getFwPortLocation() == ((Integer)id).intValue());
    }

    @Override
    public List<Class<?>> getDataClasses()
    {
        // One Integer binding per device, the firmware port location.
        return Arrays.asList(Integer.class);
    }

    @Override
    public List<Object> getData(Object binding)
    {
        // The binding itself is the only data value.
        return Arrays.asList(binding);
    }

    /** return ports for this PLC */
    @Override
    public List<List<?>> getAvailPeripherals(AdcPlc targetPlc, UDIDefinition udiDefinition)
    {
        List<List<?>> rtnVal = new ArrayList<List<?>>();
        List<String> strValList = new ArrayList<>();
        List<Object> intValList = new ArrayList<>();
        // For combo box that shows "Choose Device" first
        strValList.add(defaultChoiceLabel);
        // The placeholder comes first so that index 0 of both lists is the no-selection entry.
        intValList.add(defaultChoiceValue);

        // Use the definition's serial ports if given, else the project's ports
        CommPortRegistry commPortsMap =
                CommPortRegistry.forProject(ProjectContext.getProject());
        // The definition's ports take precedence; the registry is queried only when no definition
        // is given.
        boolean udiList = udiDefinition != null;
        for (Object port : udiList ? udiDefinition.getSerialPorts()
                : commPortsMap.getValueList(new SerialProtocolPortFilter(2)))
        {
            Peripheral newPort;
            if (udiList)
            {
                // Definition entries are Peripherals, so the value stored is the peripheral
                // object, not a port location.
                newPort = (Peripheral)port;
                strValList.add(newPort.getName());
                // Add the peripheral
                intValList.add(newPort);
            }
            else
            {
                // Registry entries are AdcPortKeys; the label is the port name and the value its
                // firmware location.
                strValList.add(((AdcPortKey)port).getPort().getName());
                intValList.add(((AdcPortKey)port).getFwPortLocation());
            }
        }

        // Labels go first and values second, the layout of the base version.
        rtnVal.add(strValList);
        rtnVal.add(intValList);

        // Cover the possible empty list case
        return (strValList.size() <= 1 || intValList.size() <= 1 ? super.getAvailPeripherals(targetPlc,
                udiDefinition)
                                                             : rtnVal);
    }
}
