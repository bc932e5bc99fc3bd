/*
 * Puts the operand of the instruction in userObject on the system clipboard, wrapped as a
 * SerializedTransferable of the TAGNAME flavor. A single instance is created lazily and tied to
 * project permissions.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.datatransfer.SerializedTransferable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;

import unnamed.Resources;

/**
 * Action copying the tag name of an instruction's operand to the clipboard.
 */
public class CopyTagNameAction extends StatefulAction {
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static CopyTagNameAction instance = null;

    /**
     * Shared singleton instance accessor.
     * 
     * @return the one shared instance of this action.
     */
    public static synchronized CopyTagNameAction getInstance() {
        if (instance == null) {
            instance = new CopyTagNameAction();
        }

        return instance;
    }

    protected CopyTagNameAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "COPY_TN"),
                new ImageIcon(Resources.loadImageResource("apps/images/copy.png")));
        // Enablement is tied to the project permission state through StatefulAction.
        bindProjectPermission();
    }

    @Override
    public void performAction(ActionEvent evt) {
        // userObject must be an AdcInstruction; anything else causes a ClassCastException here.
        SerializedTransferable content = createTagNameTransferable(((AdcInstruction) userObject).getOperand());

        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        try {
            // A null owner means no lost-ownership callback. An IllegalStateException, raised when
            // the system clipboard is unavailable, reaches the caller.
            clipboard.setContents(content, null);
        }
        catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * Public so other code can build the same TAGNAME transferable for an operand without touching
     * the clipboard.
     */
    public SerializedTransferable createTagNameTransferable(AdcDataOperand ds) {
        return new SerializedTransferable(ds, AdcDataFlavor.FlavorType.TAGNAME);
    }
}
