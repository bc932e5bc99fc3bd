/*
 * Editor for a new contact that is not yet in the program, opened when the shortcut dialog is
 * given a tag name instead of an instruction, or when a tag name is dropped on an empty cell.
 * It starts with that tag name in the operand field. On OK the entered operand and comment are
 * set on the contact, which is then placed at the grid cursor as one undoable step.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.datatransfer.InstructionTransferable;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.lang.reflect.Method;
import java.util.Map;

import javax.swing.TransferHandler;

import unnamed.ErrorLogger;
import unnamed.TagItem;

@SuppressWarnings("serial")
public class AdcInst_Contact_Editor extends CoilIoDialog {

    private final GridProvider grid;
    private boolean placed;

    public AdcInst_Contact_Editor(GridProvider grid, AdcInstruction contact, String tagName) {
        super(grid, contact);
        this.grid = grid;
        if (tagName != null && !tagName.isEmpty()) {
            for (TagItem item : getTagComponents()) {
                item.updateValue(tagName);
                break;
            }
        }
    }

    @Override
    protected void commitValues(boolean accepted) {
        super.commitValues(accepted);
        if (accepted && grid != null) {
            applyValues(collectChangedValues());
            LadderGrid ladderGrid = grid.getGrid();
            TransferHandler handler = ladderGrid.getTransferHandler();
            if (handler instanceof InstructionTransferHandler) {
                placed = ((InstructionTransferHandler) handler).importNewData(ladderGrid,
                        new InstructionTransferable(instruction, ladderGrid.getGridModel().getProgramSource().getActiveTagDictionary(), false));
            }
        }
    }

    /**
     * @return true when the contact was accepted and placed in the program
     */
    @Override
    public boolean isAccepted() {
        return super.isAccepted() && placed;
    }

    /**
     * Sets each entered property on the contact through its setter.
     */
    private void applyValues(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            for (Method method : instruction.getClass().getMethods()) {
                if (method.getName().equals("set" + entry.getKey()) && method.getParameterCount() == 1
                        && (value == null || method.getParameterTypes()[0].isInstance(value))) {
                    try {
                        method.invoke(instruction, value);
                    } catch (ReflectiveOperationException e) {
                        ErrorLogger.log(e);
                    }
                    break;
                }
            }
        }
    }
}
