/*
 * Concrete RLL element with static factories for control and instruction elements. It also has a
 * collector that files a custom-name instruction under each listed name the instruction contains.
 */
package com.renlalio.common.model.rll;

import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.CustomNameInstruction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdcRllSimpleElement extends AdcRllElement {

    public AdcRllSimpleElement() {
        super();
    }

    public AdcRllSimpleElement(AdcRllSimpleElement toCopy) {
        super(toCopy);
    }

    public AdcRllSimpleElement(int elementType, int subType, AdcInstruction instruction) {
        super(elementType, subType, instruction);
    }

    /**
     * Builds an element of type 1 with no instruction for sub-types 1 to 13 and 15 to 20. Sub-type
     * 14, 0 and any other value give null, so callers must check the result.
     */
    public static AdcRllSimpleElement NewControlElement(int elementSubType) {
        AdcRllSimpleElement element;

        switch (elementSubType) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
            element = new AdcRllSimpleElement(1, elementSubType, null);
            break;

        default:
            element = null;
            break;
        }
        return element;
    }

    /**
     * Creates an element of type 0 with sub-type 0 that holds the given instruction.
     */
    public static AdcRllSimpleElement NewInstructionElement(AdcInstruction instruction) {
        return new AdcRllSimpleElement(0, 0, instruction);
    }

    /**
     * Adds this element's instruction to the caller's map once for each name in
     * nonSpecificCustomNames that the instruction contains, creating the list the first time a
     * name is seen. Nothing happens when the instruction is null or is not a
     * CustomNameInstruction, and a name listed twice adds the instruction twice.
     */
    public void collectCustomNameInstructions(Map<Identifiable, List<CustomNameInstruction>> instructionsBySpecificName,
            List<Identifiable> nonSpecificCustomNames) {
        if (getInstruction() instanceof CustomNameInstruction) {
            final CustomNameInstruction instruction = (CustomNameInstruction) getInstruction();
            nonSpecificCustomNames.stream().filter(name -> instruction.containsName(name)).forEach(name -> {
                List<CustomNameInstruction> instructionsByName = instructionsBySpecificName.get(name);
                
                if (instructionsByName == null) {
                    instructionsBySpecificName.put(name, instructionsByName = new ArrayList<>());
                }
                
                instructionsByName.add(instruction);
            });
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("\nAdcGuiRllElement::");

        sb.append("elementType=");
        // Type 0 is described as an instruction and has its instruction appended; all other types
        // are described as control elements.
        if (getElementType() == 0) {
            sb.append("INSTRUCTION");
            sb.append(" ,subType=");
            sb.append(GetInstructionElementSubTypeName(getSubType()));
            sb.append(" ,instruction=");
            sb.append(getInstruction());
        } else {
            sb.append("CONTROL");
            sb.append(",subType=");
            sb.append(GetControlElementSubTypeName(getSubType()));
        }

        return sb.toString();
    }
}
