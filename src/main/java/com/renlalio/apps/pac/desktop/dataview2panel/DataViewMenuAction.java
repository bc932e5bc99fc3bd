/*
 * Menu action that opens the data view panel when performed, with a localized label, icon, tooltip
 * and keyboard accelerator. A single shared instance is created lazily by getInstance, which is
 * synchronized on the class so concurrent first calls still build only one.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import unnamed.ResourceLoader;

public class DataViewMenuAction extends StatefulAction {


    private static DataViewMenuAction instance = null;

    public synchronized static DataViewMenuAction getInstance() {
        if (instance == null) {
            instance = new DataViewMenuAction();
        }
        return instance;
    }

    private DataViewMenuAction() {
        super(ResourceLoader.getText("apps/uilabels/AdcActions", "DATA_VIEW_MI"),
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/dataview_window.png")));
        // Ctrl+Shift+F3 shortcut
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0xC0));
        // The same localized text serves as the short name and the tooltip.
        putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcActions", "DATA_VIEW_MI"));
        putValue(Action.SHORT_DESCRIPTION, ResourceLoader.getText("apps/uilabels/AdcActions", "DATA_VIEW_MI"));
    }

    @Override
    public void performAction(ActionEvent event) {
        DataViewPanel.getInstance().open();
    }
}
