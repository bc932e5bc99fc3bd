/*
 * Pairs a data operand with a parameter tag for XML binding, and each side is converted by its own
 * adapter when read or written.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.XmlDataModel;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.core.xml.TagAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class UDITagAssignment implements Copyable, ParamAssignment
{
    private AdcDataOperand assignedTag;
    private ParamTag paramTag;
    
    public UDITagAssignment()
    {
        
    }
    
    public UDITagAssignment(AdcDataOperand assignedTag, ParamTag paramTag)
    {
        this.assignedTag = assignedTag;
        this.paramTag = paramTag;
    }
    
    /**
     * Serialized through the operand adapter; this and the parameter tag are the only bound
     * properties, because the package binds annotated members only.
     */
    @Override
    @XmlElement
    @XmlJavaTypeAdapter(TagAdapter.OperandAdapter.class)
    public AdcDataOperand getAssignedTag()
    {
        return assignedTag;
    }
    
    @Override
    @XmlElement
    @XmlJavaTypeAdapter(XmlParamTagStubAdapter.class)
    public ParamTag getParamTag()
    {
        return paramTag;
    }
    
    public void setAssignedTag(AdcDataOperand assignedTag)
    {
        this.assignedTag = assignedTag;
    }

    public void setParamTag(ParamTag paramTag)
    {
        this.paramTag = paramTag;
    }
    
    /**
     * Stores a parameter tag in XML as a name stub, and unmarshal builds a new ParamTag from that
     * name alone, so no other tag state comes back from XML.
     */
    public static class XmlParamTagStubAdapter extends XmlAdapter<XmlDataModel.TagStub, ParamTag>
    {
        @Override
        public ParamTag unmarshal(XmlDataModel.TagStub t)
        { 
            return new ParamTag(t.getName());
        }

        @Override
        public XmlDataModel.TagStub marshal(ParamTag tag)
        { 
            // Null and deleted tags marshal to null, so no parameter tag element is written for
            // them.
            return (tag == null || tag.isDeleted()) ? null : new XmlDataModel.TagStub(tag);
        }
    }
}
