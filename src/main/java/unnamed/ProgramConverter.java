/*
 * Converts a ladder program between its XML form, as task libraries and UDI definitions store it,
 * and the form the editor works on. The XML form lists the rungs the program holds, and in each
 * rung only the positions that hold an element; an element followed by copies of itself (a run of
 * wire) is written once with the number of extra copies as its repeat count. The editor form has
 * full-width rungs, at least the default number of them, each ending in END at the END column.
 */
package unnamed;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.AdcXmlRllElement;
import com.renlalio.common.model.rll.AdcXmlRllProgram;
import com.renlalio.common.model.rll.AdcXmlRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.system.AdcSystem;

import java.util.Vector;

public class ProgramConverter {

    private final int programType;

    public ProgramConverter(int programType) {
        this.programType = programType;
    }

    /**
     * The editor form of an XML program; a program that cannot be built is logged and gives null.
     */
    public GuiRllProgram convert(AdcXmlRllProgram xmlProgram) {
        try {
            int endPosition = 0;
            for (AdcRllRung xmlRung : xmlProgram.getRungs()) {
                if (xmlRung != null && xmlRung.isDefinedRung()) {
                    Vector<AdcRllElement> elements = xmlRung.getElements();
                    int last = elements.size() - 1;
                    while (elements.get(last) == null) {
                        last--;
                    }
                    endPosition = Math.max(endPosition, positionOf(elements.get(last), last));
                }
            }
            if (endPosition <= 0) {
                endPosition = AppSettings.getLastElementPosition();
            }
            GuiRllProgram program = new GuiRllProgram();
            int nextRungNumber = 0;
            for (AdcRllRung xmlRung : xmlProgram.getRungs()) {
                if (xmlRung == null) {
                    continue;
                }
                InstructionRung rung = new InstructionRung(xmlRung.getRungNumber(), xmlRung.getSubRungNumber(), endPosition);
                Vector<AdcRllElement> elements = rung.getElements();
                for (int i = 0; i < elements.size(); i++) {
                    elements.set(i, null);
                }
                int instructions = 0;
                Vector<AdcRllElement> xmlElements = xmlRung.getElements();
                for (int index = 0; index < xmlElements.size(); index++) {
                    AdcRllElement element = xmlElements.get(index);
                    if (element == null) {
                        continue;
                    }
                    int position = positionOf(element, index);
                    int repeat = element instanceof AdcXmlRllElement ? ((AdcXmlRllElement) element).getRepeat() : 0;
                    AdcRllElement copy = new AdcRllElement(element.getElementType(), element.getSubType(), element.getInstruction());
                    for (int p = position; p <= position + repeat; p++) {
                        rung.fillElement(copy, p);
                    }
                    if (copy.containInstruction()) {
                        instructions++;
                    }
                }
                rung.setNumInstructions(instructions);
                rung.setComment(xmlRung.getComment());
                rung.setDisabled(xmlRung.getDisabled());
                rung.setDebugged(xmlRung.isDebugged());
                program.addRung(rung);
                nextRungNumber = Math.max(nextRungNumber, xmlRung.getRungNumber() + 1);
            }
            while (program.sizeOfRungs() < AdcSystem.getDefaultNumRungs()) {
                program.addRung(new InstructionRung(nextRungNumber++, endPosition));
            }
            return program;
        } catch (ModelLoadException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * The position an element of an XML rung stands for: its own, or its index in the rung when it
     * carries none.
     */
    private static int positionOf(AdcRllElement element, int index) {
        return element instanceof AdcXmlRllElement ? ((AdcXmlRllElement) element).getPosition() : index;
    }

    /**
     * The XML form of the rungs of an editor program, under the given name; a program that cannot be
     * converted is logged and gives null.
     */
    public AdcXmlRllProgram convert(GuiRllProgram program, String programName) {
        AdcXmlRllProgram xmlProgram = new AdcXmlRllProgram(programType, programName);
        int rungCount = program.sizeOfRungs();
        try {
            for (int r = 0; r < rungCount; r++) {
                AdcRllRung rung = program.getRung(r);
                AdcXmlRllRung xmlRung = new AdcXmlRllRung(rung.getRungNumber(), rung.getSubRungNumber(),
                        rung.getComment(), rung.getDisabled(), rung.isDebugged());
                AdcXmlRllElement last = null;
                AdcRllElement lastSource = null;
                Vector<AdcRllElement> elements = rung.getElements();
                for (int p = 0; p < elements.size(); p++) {
                    AdcRllElement element = elements.get(p);
                    if (element == null) {
                        last = null;
                        lastSource = null;
                        continue;
                    }
                    boolean copyOfLast = last != null && !element.containInstruction()
                            && element.getElementType() == lastSource.getElementType()
                            && element.getSubType() == lastSource.getSubType() && !lastSource.containInstruction();
                    if (copyOfLast) {
                        last.setRepeat(last.getRepeat() + 1);
                    } else {
                        last = new AdcXmlRllElement(p, element.getElementType(), element.getSubType(), element.getInstruction());
                        lastSource = element;
                        xmlRung.addElement(last);
                    }
                }
                xmlProgram.addRung(xmlRung);
            }
        } catch (ModelLoadException e) {
            ErrorLogger.log(e);
            return null;
        }
        return xmlProgram;
    }
}
