/*
 * Builds a context menu for an instruction with a copy-tag-name item and a paste item. Both use
 * shared action instances and are pointed at this instruction and this tag name picker.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.action.CopyTagNameAction;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.instruction.AdcInstruction;

import javax.swing.JPopupMenu;

import unnamed.TagNamePicker;

public class InstructionPopupMenu extends JPopupMenu {

    public InstructionPopupMenu(TagNamePicker tagNamePicker, AdcInstruction adcInst) {
        // Because the actions are shared, building another menu replaces the user objects these
        // items act on.
        StatefulAction copyAction = CopyTagNameAction.getInstance();
        copyAction.setUserObject(adcInst);
        add(copyAction);

        StatefulAction pasteAction = PasteAction.getInstance();
        pasteAction.setUserObject(tagNamePicker);
        add(pasteAction);
    }
}
