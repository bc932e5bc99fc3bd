/*
 * Ctrl+Enter, Space and a double click on a cell: opens the properties editor of the instruction
 * at the grid cursor. On a cell without an instruction it opens the instruction shortcut dialog
 * instead, so an instruction can be typed in there.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.apps.pac.action.InstructionPropertiesAction;
import com.renlalio.apps.pac.editor.ladder.ShortCutAction;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;

import java.awt.event.ActionEvent;

import javax.swing.Action;

@SuppressWarnings("serial")
public class ActivateCellAction extends GridKeyAction {

    @Override
    protected void actOn(LadderGrid grid, ActionEvent e) {
        RungSelectionController cursor = grid.getCursor();
        int row = cursor.getFirstRow();
        if (row < 0 || cursor.isRowMode()) {
            return;
        }
        AdcInstruction instruction = findInstruction(grid, row, cursor.getFirstColumn() - 1);
        if (instruction != null) {
            InstructionPropertiesAction properties = InstructionPropertiesAction.getInstance();
            properties.setUserObject(instruction);
            properties.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
        } else {
            Action shortCut = grid.getActionMap().get(ShortCutAction.class);
            if (shortCut != null) {
                shortCut.actionPerformed(new ActionEvent(grid, ActionEvent.ACTION_PERFORMED, ""));
            }
        }
    }

    /**
     * Looks at both elements of the cursor's pair; a placeholder of a multi-row instruction leads
     * to the instruction on the row it points back to.
     */
    private static AdcInstruction findInstruction(LadderGrid grid, int row, int element) {
        AdcRllRung rung = (AdcRllRung) grid.getModel().getRowData(row);
        if (rung == null) {
            return null;
        }
        for (int position = element; position <= element + 1; position++) {
            AdcRllElement cell = rung.getElement(position);
            AdcInstruction instruction = cell != null && cell.isInstructionElement() ? cell.getInstruction() : null;
            if (instruction instanceof AdcInst_NULL) {
                return findInstruction(grid, row - ((AdcInst_NULL) instruction).getPosition(), position);
            }
            if (instruction != null) {
                return instruction;
            }
        }
        return null;
    }
}
