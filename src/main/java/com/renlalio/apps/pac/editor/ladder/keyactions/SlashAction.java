/*
 * The "/" key: places a normally closed contact, drawn -|/|-, at the grid cursor. On a cell that
 * already holds a contact, the new contact takes over that contact's tag and comment, so the key
 * turns an open contact into a closed one.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.common.model.instruction.AdcInst_NC;

@SuppressWarnings("serial")
public class SlashAction extends InsertInstructionAction {

    public SlashAction() {
        super(AdcInst_NC.class);
    }
}
