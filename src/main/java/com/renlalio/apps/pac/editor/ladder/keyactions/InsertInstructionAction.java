/*
 * Places a new instruction of a given class at the grid cursor, the way the F2 to F5 and compare
 * keys, the shortcut dialog and the instruction palette insert them. The instruction is built and
 * initialised, optionally given one setting (such as the edge or compare type) through its named
 * setter, and then dropped on the grid as fresh instruction data through the grid's transfer
 * handler. That handler replaces what the cell holds (asking first), records the change as one
 * undoable step and opens the instruction's editor. Nothing happens while the editor or the
 * project may not be changed.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.datatransfer.InstructionTransferable;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.event.ActionEvent;
import java.lang.reflect.Method;

import javax.swing.TransferHandler;

import unnamed.ErrorLogger;

@SuppressWarnings("serial")
public class InsertInstructionAction extends GridKeyAction {

    private Class<? extends AdcInstruction> instructionClass;
    private final String setterName;
    private final Object setterValue;

    public InsertInstructionAction(Class<? extends AdcInstruction> instructionClass) {
        this(instructionClass, null, null);
    }

    /**
     * @param setterName  name of a one-argument setter applied to the new instruction
     * @param setterValue the value handed to that setter
     */
    public InsertInstructionAction(Class<? extends AdcInstruction> instructionClass, String setterName, Object setterValue) {
        this.instructionClass = instructionClass;
        this.setterName = setterName;
        this.setterValue = setterValue;
    }

    public Class<? extends AdcInstruction> getInstructionClass() {
        return instructionClass;
    }

    @Override
    protected void actOn(LadderGrid grid, ActionEvent e) {
        LadderEditor editor = findEditor(grid);
        if (instructionClass == null || editor == null || !editor.isEditAllowed() || !ProjectContext.allowsProjectChange()) {
            return;
        }
        TransferHandler handler = grid.getTransferHandler();
        AdcInstruction instruction = createInstruction();
        if (instruction != null && handler instanceof InstructionTransferHandler) {
            InstructionTransferable data = new InstructionTransferable(instruction,
                    grid.getGridModel().getProgramSource().getActiveTagDictionary(), true);
            ((InstructionTransferHandler) handler).importNewData(grid, data);
        }
    }

    /**
     * @return a new, initialised instruction with the setting applied, or null when it cannot be
     *         built
     */
    protected AdcInstruction createInstruction() {
        try {
            AdcInstruction instruction = instructionClass.getConstructor().newInstance();
            instruction.init();
            if (setterName != null) {
                for (Method method : instructionClass.getMethods()) {
                    if (method.getName().equals(setterName) && method.getParameterCount() == 1) {
                        method.invoke(instruction, setterValue);
                        break;
                    }
                }
            }
            return instruction;
        } catch (ReflectiveOperationException | RuntimeException ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }

    /**
     * Drops what the action holds after a one-time use, so it keeps no editor alive.
     */
    public void release() {
        instructionClass = null;
        destruct();
    }
}
