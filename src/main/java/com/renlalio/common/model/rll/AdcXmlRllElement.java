/*
 * Extends an RLL element with an integer position and a repeat count, both exposed to JAXB through
 * annotated getters. Its constructors build an element from a type, a sub-type and an instruction,
 * with an optional position.
 */
package com.renlalio.common.model.rll;

import com.renlalio.common.model.instruction.AdcInstruction;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcXmlRllElement extends AdcRllElement {

    private int position;
    private int repeat;

    public AdcXmlRllElement() {
        super();
        position = 0;
        repeat = 0;
    }

    /**
     * Position and repeat stay at their field default of 0.
     */
    public AdcXmlRllElement(int elementType, int subType, AdcInstruction instruction) {
        super();

        setElementType(elementType);
        setSubType(subType);

        setInstruction(instruction);
    }

    /**
     * Repeat stays at its field default of 0.
     */
    public AdcXmlRllElement(int position, int elementType, int subType, AdcInstruction instruction) {
        super();

        setPosition(position);
        setElementType(elementType);
        setSubType(subType);

        setInstruction(instruction);
    }

    @XmlElement
    public int getPosition() {
        return position;
    }

    @XmlElement
    public int getRepeat() {
        return repeat;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("\nAdcXmlRllElement::");
        sb.append("position=");
        sb.append(getPosition());
        sb.append(",repeat=");
        sb.append(getRepeat());

        sb.append(",elementType=");

        // Only element type 0 is labelled as an instruction and has its instruction appended;
        // every other type is described as a control element.
        if (getElementType() == 0) {
            sb.append("INSTRUCTION");
            sb.append(",subType=");
            sb.append(GetInstructionElementSubTypeName(getSubType()));

            sb.append(getInstruction());
        } else {
            sb.append("CONTROL");
            sb.append(",subType=");
            sb.append(GetControlElementSubTypeName(getSubType()));
        }

        return sb.toString();
    }
}
