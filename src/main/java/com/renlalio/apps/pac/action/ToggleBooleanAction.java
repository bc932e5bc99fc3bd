/*
 * Writes the opposite of the current value of the boolean tag of the selected ladder instruction
 * to the CPU (Ctrl+T in the ladder, and its popup). Needs a monitored editor, an enabled rung and
 * the right to write data view values.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.apps.pac.desktop.dataview2panel.SendEditsThread;
import com.renlalio.apps.pac.editor.ladder.LadderPanel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class ToggleBooleanAction extends StatefulAction {

    private static ToggleBooleanAction instance = null;

    public static synchronized ToggleBooleanAction getInstance() {
        if (instance == null) {
            instance = new ToggleBooleanAction();
        }
        return instance;
    }

    protected ToggleBooleanAction() {
        super("Toggle");
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_DOWN_MASK));
        putValue(Action.SHORT_DESCRIPTION, "Toggle the value of the selected boolean tag");
    }

    @Override
    public void performAction(ActionEvent e) {
        AdcTag tag = selectedTag();
        if (tag == null)
            return;
        AdcDataType value = tag.getCurnValue();
        boolean current = value instanceof AdcBoolean && ((AdcBoolean) value).booleanValue();
        HashMap<AdcAbstractTag, AdcDataType> edits = new HashMap<>();
        edits.put(tag, new AdcBoolean(!current));
        tag.setEditValue(new AdcBoolean(!current));
        new Thread(new SendEditsThread(edits)).start();
    }

    /**
     * The boolean tag of the single selected instruction of the active, monitored editor, or null.
     */
    private static AdcTag selectedTag() {
        LadderPanel active = LadderPanel.getActiveInstance();
        if (!DeviceRegistry.allowsDataViewWrite() || active == null || !active.getPresenter().isMonitored())
            return null;
        RungSelectionController cursor = active.getView().getGrid().getCursor();
        int row = cursor.getFirstRow();
        if (cursor.getLastRow() != row || cursor.getLastColumn() - cursor.getFirstColumn() > 1)
            return null;
        Object found = active.getProgramSource().getProgram().getRung(row);
        InstructionRung rung = found instanceof InstructionRung ? (InstructionRung) found : null;
        if (rung == null || rung.getDisabled())
            return null;
        AdcRllElement element = rung.getElement(cursor.getFirstColumn());
        AdcInstruction instruction = element == null ? null : element.getInstruction();
        AdcDataOperand operand = instruction == null ? null : instruction.getOperand();
        AdcAbstractTag tag = operand == null ? null : operand.getTag();
        return tag instanceof AdcTag && ((AdcTag) tag).getCurnValue() instanceof AdcBoolean ? (AdcTag) tag : null;
    }
}
