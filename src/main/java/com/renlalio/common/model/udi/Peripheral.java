/*
 * Describes a peripheral that a device can be bound to, with a name, a numeric type and subtype,
 * and a random UUID per instance. equals compares name without case plus type and subtype, while
 * isCompatible compares only type and subtype. The default versions of the device lookup methods
 * return empty data, the id as text, always-true existence and a single placeholder choice;
 * subclasses override them to query real ports. getAvailPeripherals returns two parallel lists,
 * labels then values, that combo boxes read by index.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.instruction.UDIDeviceInstruction.UDIDeviceSubTypes;
import com.renlalio.common.model.instruction.UDIDeviceInstruction.UDIDeviceTypes;
import com.renlalio.common.model.plc.AdcPlc;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Base class of the peripherals a device can be bound to, identified by
 * name, type and subtype.
 */
public abstract class Peripheral implements Serializable, Cloneable
{
    /**
     * These public statics are shared and changeable by every caller.
     */
    public static int defaultTypeId = 0;
    public static int defaultSubTypeId = 1;
    /**
     * Placeholder value paired with defaultChoiceLabel; SerialPort puts both first in its choice
     * lists.
     */
    public static Object defaultChoiceValue = null;
    public static String defaultChoiceLabel = "Choose Device";

    /** the name of the peripheral */
    private String name = "";
    /** the device type - one of the UDIDeviceTypes ids */
    private int type = 0;
    /** the subType of the device */
    private int subType = 0;
    /**
     * A random id is drawn in each constructor; clone copies the field, so a clone shares its id.
     */
    private UUID uuid;

    /**
     * Only the type is set, leaving subtype 0 and the name empty.
     */
    public Peripheral(
            UDIDeviceTypes type)
    {
        this.uuid = UUID.randomUUID();
        this.setType(type.getId());
    }

    public Peripheral(
            UDIDeviceTypes type, 
            UDIDeviceSubTypes subType, 
            String name)
    {
        this.uuid = UUID.randomUUID();
        this.setType(type.getId());
        // A missing subtype and NONE both map to 0.
        this.setSubType(subType == null || subType == UDIDeviceSubTypes.NONE
                              ? 0 : subType.getId());
        this.setName(name);
    }
    
    /** init hook - does nothing by default */
    public void init(){}

    @XmlElement
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
    
    /** return the device type id (UDIDeviceTypes) */
    @XmlElement
    public int getType()
    {
        return this.type;
    }
    
    /** set the device type - must be from UDIDeviceTypes */
    public void setType(int type)
    {
        this.type = type;
    }

    @XmlElement
    public int getSubType()
    {
        return this.subType;
    }
    
    public void setSubType(int subType)
    {
        this.subType = subType;
    }
    
    /**
     * get the data classes associated with this device
     * @return a list of classes
     */
    public List<Class<?>> getDataClasses()
    {
        return Collections.emptyList();
    }
    
    /**
     * get the data associated with this device
     * @param binding the bound value
     * @return a list of data
     */
    public List<Object> getData(Object binding)
    {
        return Collections.emptyList();
    }
    
    /** Get the device name for the device id - overridden by subclasses */
    public String getDeviceName(AdcPlc targetPlc, Integer deviceId)
    {
        // Default behavior is just to return string version
        return (deviceId == null ? "" : String.valueOf(deviceId));
    }
    
    /** Verify that the device exists for supplied id  (default, always) */
    public boolean existsDevice(AdcPlc targetPlc, Object id)
    {
        return (true);
    }
    
    @Override
    public int hashCode()
    {
        // The subtype is moved into the upper 16 bits before mixing with the name hash; type 3
        // with subtype 2 gives 0x20003 before the XOR.
        return (type | subType << 16) 
                ^ caseFreeHash(name);
    }

    /** hash of the name that agrees with equalsIgnoreCase */
    private static int caseFreeHash(String text)
    {
        int h = 0;
        for (int i = 0; i < text.length(); i++)
        {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(text.charAt(i)));
        }
        return h;
    }
    
    /**
     * Returns true if comparePeripheral has the same type and subtype
     * as this peripheral.
     * @param comparePeripheral the peripheral to compare
     * @return whether the peripherals are compatible
     */
    public boolean isCompatible(Object comparePeripheral)
    {
        // Unlike equals, the name is ignored; the argument must be a Peripheral or the cast throws
        // ClassCastException.
        final Peripheral compareObj = (Peripheral)comparePeripheral;
        return (compareObj != null &&
                this.getType() == compareObj.getType() &&
                this.getSubType() == compareObj.getSubType());
    }
    
    @Override
    public boolean equals(Object obj)
    {
        // Anything that is not a Peripheral, including null, is not equal.
        if (!(obj instanceof Peripheral))
        {
            return false;
        }
        final Peripheral compareObj = (Peripheral)obj;
        return (compareObj != null &&
                this.getName().equalsIgnoreCase(compareObj.getName()) &&
                this.getType() == compareObj.getType() &&
                this.getSubType() == compareObj.getSubType());
    }
    
    @Override
    public String toString()
    {
        // The output joins the simple class name, name, type and subtype, as in
        // "SerialPort::P1/5/0" for name P1, type 5 and subtype 0.
        return getClass().getSimpleName() + "::" + name + "/" + type + "/" + subType;
    }

    /** return the unique id of this peripheral */
    public String getId()
    {
        return uuid.toString();
    }

    /** get the type as an enum */
    public UDIDeviceTypes getTypeEnum()
    {
        // The stored number is looked up in UDIDeviceTypes.
        return UDIDeviceTypes.GetDevice(type);
    }
    
    /** get the subtype as an enum */
    public UDIDeviceSubTypes getSubTypeEnum()
    {
        return UDIDeviceSubTypes.GetSubDevice(subType);
    }
    
    /** get the available peripherals as two parallel lists, the display labels
     *  and the values - the FIRST entry is the default choice
     */
    public List<List<?>> getAvailPeripherals(AdcPlc targetPlc, UDIDefinition udiDefinition)
    {
        // The first list holds labels and the second the matching values; the single placeholder
        // has a null value.
        List<List<?>> rtnVal = new ArrayList<List<?>>();
        rtnVal.add(Arrays.asList("No Peripheral Found"));
        rtnVal.add(Arrays.asList((Object)null));
        
        return rtnVal;
    }

    /**
     * Get the id by combining the type and subtype in a single number
     * @return The id by combining the type and subtype in a single number
     */
    public int getIdNumber()
    {
        // The type sits above the low 8 bits, so type 3 with subtype 2 gives 770; subtypes must
        // stay below 256 to keep the numbers distinct.
        return (type << 8) | subType;
    }
    
    /** Get the high speed channel id - none by default */
    public int getHsChannelId(String alias)
    {
        // Returning 0 means no high-speed channel for any alias.
        return 0;
    }
    
    @Override
    public Peripheral clone()
    {
        try
        {
            // Because the class implements Cloneable, super.clone does not throw here; it returns
            // a shallow field copy.
            return (Peripheral)super.clone();
        }
        catch (Exception ex)
        {
            // Should never happen
            throw new InternalError();
        }
    }
   
}
