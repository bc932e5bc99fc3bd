/*
 * Describes any holder of a ladder program for editing and display; only getProgram must be
 * supplied. The defaults give no name, comment or label, program number 1, no program counter, a
 * white background with black wires, and an editable, enabled, unlocked state. Default helpers
 * clear every rung's debug flag and collect instructions of a given class. ProgramAgent pairs its
 * own program with another source's display and state values.
 */
package com.renlalio.common.model.project;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.rll.AdcRllProgram;

import java.awt.Color;
import java.util.List;
import java.util.stream.IntStream;

import unnamed.BaseTagDictionary;

/**
 * Interface for program
 */
public interface ProgramSource extends Copyable {

    AdcRllProgram getProgram();

    default String getName() {
        return null;
    }

    default int getNumber() {
        return 1;
    }

    default String getComment() {
        return null;
    }
  
    /**
	 * Remove all breakpoints in the sourceProgram
	 */
    default void clearBreakpoints() {
    	 // Turn off breakpoints
        AdcRllProgram program = getProgram();
        // Needs a non-null program; each rung index from 0 to sizeOfRungs minus 1 has its debug
        // flag turned off.
        for (int index : IntStream.range(0, program.sizeOfRungs()).toArray()) {
            program.setDebugged(index, false);
        }
    }
    
    default int getProgramCounter() {
        // -1 means no program counter, and setProgramCounter ignores its argument by default.
        return -1;
    }
    
    default void setProgramCounter(int programCounter) {
        // default do nothing
    }
    
    default Color getBackgroundColor() {
        return Color.WHITE;
    }

    default Color getWireColor() {
        return Color.BLACK;
    }

    /**
     * Editable means that the program can be modified
     *
     * @return false if the program cannot be modified
     */
    default boolean isEditable() {
        return true;
    }

    /**
     * @return whether the program is enabled
     */
    default boolean isEnabled() {
        return true;
    }

    /**
     * @return whether the program is locked
     */
    default boolean isLocked() {
        return false;
    }

    default BaseTagDictionary getActiveTagDictionary() {
        return null;
    }

    default String getLabel() {
        return null;
    }

    /**
     * Get list of rll instructions for the specified program
     *
     * @param <T>
     * @param instructionClass
     * @return the list of instructions of type 'instructionClass'
     */
    default <T> List<T> getInstructions(Class<T> instructionClass) {
        // Walks rungs, then elements, in order, skips null elements and keeps instructions of the
        // requested class; null instructions fail isInstance and drop out. Stream.toList returns
        // an unmodifiable list.
        return getProgram().getRungs().stream()
                       .flatMap(rung -> rung.getElements().stream())
                       .filter(elem -> elem != null)
                       .map(elem -> elem.getInstruction())
                       .filter(inst -> instructionClass.isInstance(inst))
                       .map(inst -> instructionClass.cast(inst))
                       .toList();
    }

    /**
     * Program source that uses its own program and delegates everything else to another source
     */
    class ProgramAgent implements ProgramSource {

        /**
         * Supplies names, colors and state; the program comes from the field below instead.
         */
        private ProgramSource source;
        private AdcRllProgram program;

        /**
         * Create program agent for the source program
         *
         * @param source
         * @param program
         */
        public ProgramAgent(ProgramSource source, AdcRllProgram program) {
            this.source = source;
            this.program = program;
        }

        @Override
        public AdcRllProgram getProgram() {
            // The default getInstructions and clearBreakpoints call getProgram, so they act on
            // this program, not the source's.
            return program;
        }

        @Override
        public String getName() {
            // getNumber, isLocked and setProgramCounter are not forwarded, so the agent reports
            // number 1 and unlocked, and ignores counter updates, whatever the source does.
            return source.getName();
        }

        @Override
        public String getComment() {
            return source.getComment();
        }

        @Override
        public int getProgramCounter() {
            return source.getProgramCounter();
        }

        @Override
        public Color getBackgroundColor() {
            return source.getBackgroundColor();
        }

        @Override
        public Color getWireColor() {
            return source.getWireColor();
        }

        @Override
        public boolean isEditable() {
            return source.isEditable();
        }

        @Override
        public boolean isEnabled() {
            return source.isEnabled();
        }

        @Override
        public BaseTagDictionary getActiveTagDictionary() {
            return source.getActiveTagDictionary();
        }

        @Override
        public String getLabel() {
            return source.getLabel();
        }
    }
}
