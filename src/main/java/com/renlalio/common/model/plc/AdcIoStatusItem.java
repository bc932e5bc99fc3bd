/*
 * Represents one status bit of an I/O module, addressed through AdcIoComponent by ref type, ref
 * name and bit number, which also serves as the point number. A wiring label is carried for
 * display but takes no part in equality or hashing. Unlike AdcIoPoint, setting the ref name never
 * infers the type.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * A status bit of an I/O module, such as a channel fault or range status.
 */
public class AdcIoStatusItem implements Copyable, AdcIoComponent
{
    private int refType = 0;
    private String refName = "";
    private int bitNumber = 0;
    private String wiringLabel = "";

    public AdcIoStatusItem()
    {
        super();
    }

    public AdcIoStatusItem(int bitNumber)
    {
        super();
        // Every item built with a bit number gets ref type 180. Only the no-argument constructor
        // leaves the type at 0.
        setRefType(180);
        setBitNumber(bitNumber);
    }

    public AdcIoStatusItem(int bitNumber, String refName)
    {
        this(bitNumber);
        setRefName(refName);
    }

    @Override
    @XmlElement
    public int getRefType()
    {
        return refType;
    }

    @Override
    @XmlElement
    public String getRefName()
    {
        return refName;
    }

    @XmlElement
    public int getBitNumber()
    {
        return bitNumber;
    }

    @Override
    public int getPointNumber()
    {
        // Exposing the bit as the point number lets AdcIoComponent.setLocation build the address
        // from the bit.
        return getBitNumber();
    }

    public String getWiringLabel()
    {
        return wiringLabel;
    }

    @Override
    public void setRefType(int refType)
    {
        this.refType = refType;
    }

    @Override
    public void setRefName(String refName)
    {
        // Stored as given, with no type inference, so the type set in the constructor stays.
        this.refName = refName;
    }

    public void setBitNumber(int bitNumber)
    {
        this.bitNumber = bitNumber;
    }

    public void setWiringLabel(String wiringLabel)
    {
        this.wiringLabel = wiringLabel;
    }

    @Override
    public String toString()
    {
        return "refType=" + this.refType + "refName=" + this.refName;
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof AdcIoStatusItem))
        {
            return false;
        }
        AdcIoStatusItem dioPoint = (AdcIoStatusItem) other;
        // The wiring label is left out, so items that differ only in label are equal.
        return (this.refType == dioPoint.refType) && (this.bitNumber == dioPoint.bitNumber) && this.refName.equals(dioPoint.refName);
    }

    @Override
    public int hashCode()
    {
        // Built from the same three fields as equals, so equal items hash alike. The bit ranges
        // overlap, so this is a mix rather than a unique packing: an empty name, type 180 and bit
        // 3 give 180<<8 | 3 = 46083.
        return (refName.hashCode() << 10) | (refType << 8) | bitNumber;
    }
}
