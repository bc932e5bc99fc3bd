/*
 * Holds one module I/O point as a ref type, ref name and point number, plus read and write values.
 * When the type or number is left at 0, setRefName and setPointNumber derive it from the ref name
 * through AdcTagDefine.TagDataType. The ref name doubles as a tag system id, and getTagName and
 * getSysId look it up in the current project context.
 */
package com.renlalio.common.model.plc;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.Objects;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A single I/O point of a module, identified by reference type, reference name
 * and point number.
 */

@XmlType(propOrder = {
        "refType",
        "refName",
        "pointNumber" })
public class AdcIoPoint implements Copyable, AdcIoComponent
{
    private int refType = 0;
    private String refName = "";
    // readValue and writeValue appear in toString but are not part of equality.
    private int readValue = 0;
    private int writeValue = 0;
    private int pointNumber = 0;

    public AdcIoPoint()
    {
        super();
    }

    public AdcIoPoint(int refType, int pointNumber)
    {
        super();
        // The ref name is still empty at this point, so neither setter infers anything from it
        // here.
        setRefType(refType);
        setPointNumber(pointNumber);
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

    public String getTagName()
    {
        // The ref name is used as a system id, so this requires a tag with that id in the current
        // project.
        return ProjectContext.getProject()
                .findTagBySysId(getRefName()).getTagName();
    }

    public String getSysId()
    {
        return ProjectContext.getProject()
                .findTagBySysId(getRefName()).getSystemId();
    }

    public int getReadValue()
    {
        return readValue;
    }

    public int getWriteValue()
    {
        return writeValue;
    }

    @Override
    @XmlElement
    public int getPointNumber()
    {
        return pointNumber;
    }

    @Override
    public void setRefType(int refType)
    {
        this.refType = refType;
    }

    @Override
    public void setRefName(String refName)
    {
        this.refName = refName;
        // A type is inferred only while refType is still 0, so an explicitly set type is never
        // overwritten by a later name.
        if(this.refType == 0 && refName != null && !refName.isEmpty())
        {
            AdcTagDefine.TagDataType tagType = AdcTagDefine.TagDataType
                    .getEnum(refName);
            this.refType = tagType.getTypeNumber();
        }
    }

    public void setReadValue(int readValue)
    {
        this.readValue = readValue;
    }

    public void setWriteValue(int writeValue)
    {
        this.writeValue = writeValue;
    }

    public void setPointNumber(int pointNumber)
    {
        // A point number of 0 is treated as unset when a ref name exists. In that case the value
        // at index 3 of the array from getGBSP is used, and only if the array has more than three
        // entries.
        if(pointNumber == 0 && !refName.isEmpty())
        {
            AdcTagDefine.TagDataType tagType = AdcTagDefine.TagDataType
                    .getEnum(refName);
            int[] refNames = tagType.getGBSP(refName);
            if(refNames.length > 3)
            {
                pointNumber = refNames[3];
            }
        }
        this.pointNumber = pointNumber;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("refType=");
        sb.append(this.refType);
        sb.append("refName=");
        sb.append(this.refName);
        sb.append("readValue=");
        sb.append(this.readValue);
        sb.append("writeValue=");
        sb.append(this.writeValue);
        return sb.toString();
    }

    @Override
    public boolean equals(Object other)
    {
        if(!(other instanceof AdcIoPoint))
        {
            return false;
        }
        AdcIoPoint ioPoint = (AdcIoPoint) other;
        // Compares the ref type, point number and ref name; the read and write values are ignored.
        return (this.refType == ioPoint.refType)
                && (this.pointNumber == ioPoint.pointNumber)
                && (this.refName.equals(ioPoint.refName));
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(this.refType, this.pointNumber, this.refName);
    }
}
