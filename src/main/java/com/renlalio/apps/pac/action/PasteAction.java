/*
 * Pastes a tag name that CopyTagNameAction put on the clipboard into the tag name picker held as
 * the user object. Enabled only where the project may be changed.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.Resources;
import unnamed.TagNamePicker;

public class PasteAction extends StatefulAction {

    private static PasteAction instance = null;

    public static synchronized PasteAction getInstance() {
        if (instance == null) {
            instance = new PasteAction();
        }
        return instance;
    }

    protected PasteAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "PASTE_TN"),
                new ImageIcon(Resources.loadImageResource("apps/images/paste.png")));
        bindProjectPermission();
    }

    @Override
    public void performAction(ActionEvent evt) {
        Transferable content = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        if (content == null || !AdcDataFlavor.FlavorType.TAGNAME.isSupported(content))
            return;
        Object data = AdcDataFlavor.FlavorType.TAGNAME.getData(content);
        String name = data instanceof AdcDataOperand ? ((AdcDataOperand) data).getTagName()
            : data == null ? null : data.toString();
        if (name != null && userObject instanceof TagNamePicker)
            ((TagNamePicker) userObject).setValue(name);
    }
}
