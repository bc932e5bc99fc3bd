/*
 * Describes an EtherNet/IP peripheral whose selection value packs the PLC device id above the low
 * byte and a message id in the low byte. getData and getDeviceName unpack that value, existsDevice
 * checks it against the subtype, and getAvailPeripherals builds the packed values. A connection
 * subtype refers to one explicit message of a device, while any other subtype refers to the device
 * itself with message id 0.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EtherNetIPDevice extends Peripheral 
{
    public EtherNetIPDevice()
    {
        super(UDIDeviceInstruction.UDIDeviceTypes.EIPDevice);
    }
    
    public EtherNetIPDevice(String pName, UDIDeviceInstruction.UDIDeviceSubTypes st)
    {
        super(UDIDeviceInstruction.UDIDeviceTypes.EIPDevice, st, pName);
    }
    
    @Override
    public List<Class<?>> getDataClasses()
    {
        // Two Integer fields, device id then message id, in the order getData returns them.
        Class<?> deviceId = Integer.class;
        Class<?> messageId = Integer.class;
        return Arrays.asList(deviceId, messageId);
    }
    
    @Override
    public List<Object> getData(Object inVal)
    {
        // Splits the packed value: device 3 with message 5 is stored as 773, and 773 >> 8 gives 3
        // while 773 & 0xFF gives 5.
        Integer instDevId = (Integer)inVal;
        return Arrays.asList(instDevId >> 8, instDevId & 0xFF);
    }    
    
    @Override
    public String getDeviceName(AdcPlc plc, Integer inVal)
    {
        String name = "";
        if( inVal != null )
        {
            // The device is looked up by the upper bits and cast to AdcEthernetIPClient, because
            // the message lookups need that type.
            AdcEthernetIPClient device = (AdcEthernetIPClient) plc.getEipDevice(inVal >> 8);
            if( device != null )
            {
                Integer messageid = inVal & 0xFF;
                // The first message whose id matches the low byte supplies the name; with no
                // match, the result is the device name followed by a bare colon.
                String messageName = device.getMessages().stream().
                    filter(msg -> device.getMessageId(msg) == messageid).
                    map(msg -> msg.getName()).findFirst().orElse("");
                name = device.getName()+":"+ messageName;
            }
        }
        return name;
    }
    
    @Override
    public boolean existsDevice(AdcPlc plc, Object inVal)
    {
        Integer iv = (Integer)inVal;
        AdcEthernetIPClient device = (AdcEthernetIPClient) plc.getEipDevice( iv >> 8 );
        // A subtype counts as a connection when it equals the EIP_CONN ordinal.
        boolean connection = getSubType() == UDIDeviceInstruction.UDIDeviceSubTypes.EIP_CONN.ordinal();

        // A low byte of 0 is valid only for a non-connection subtype. A nonzero low byte is valid
        // only for a connection subtype, and only when the device has an explicit message with
        // that id. In either case the device itself must exist.
        Integer msgId = iv & 0xff;
        return ( ( device != null )
            && ( ( msgId == 0 ) 
                    ? !connection
                    : connection
                        && device.getMessages().stream().anyMatch(msg -> 
                            msg.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG &&
                            device.getMessageId(msg) == msgId)
                    )
            );
    } 
    
    @Override
    public List<List<?>> getAvailPeripherals(AdcPlc plc, UDIDefinition definition)
    {
        List<List<?>> result = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        List<Object> idVals = new ArrayList<>();
        labels.add(defaultChoiceLabel);
        idVals.add(defaultChoiceValue);
        
        boolean udi = (definition != null);
        List<?> dList = udi ? definition.getEtherNetIPDevices() : plc.getEipDevices();
        for(Object obj : dList)
        {
            String label = udi ? ((Peripheral)obj).getName() : ((AdcEthernetIPDevice)obj).getName();
            if(udi)
            {
                Peripheral p = (Peripheral)obj;
                // UDI devices are offered only when they share this subtype, with the peripheral
                // object as the value.
                if(p.getSubType() == getSubType())
                {
                    labels.add(label);
                    idVals.add(p);
                }
            }
            else
            { // connections list their explicit messages, other devices list the device itself
                AdcEthernetIPClient device = (AdcEthernetIPClient)obj;
                boolean isConnection = getSubType() == UDIDeviceInstruction.UDIDeviceSubTypes.EIP_CONN.ordinal();
                // The device id is shifted into the upper bits, leaving the low byte 0 for the
                // message id.
                Integer iVal = Integer.valueOf(device.getIdNumber()) << 8;
                
                if( !isConnection )
                {
                    labels.add(label);
                    idVals.add(iVal);
                }
                else if( device.getMessages() != null  )
                {
                    // Only explicit messages are listed, each labelled device:message and valued
                    // with its id in the low byte, so device 3 with message 5 gives 773.
                    for(AdcEthernetIPMessage msg : device.getMessages())
                    {
                        if( msg.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG )
                        {
                            labels.add(label+":"+msg.getName());
                            idVals.add(iVal | device.getMessageId(msg));
                        }
                    }
                }
            }
        }
        result.add(labels);
        result.add(idVals);        
        return (labels.size() > 1 && idVals.size() > 1) ? result : super.getAvailPeripherals(plc, definition);
    }
}
