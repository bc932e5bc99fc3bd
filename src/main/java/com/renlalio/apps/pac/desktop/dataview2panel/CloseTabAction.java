/*
 * Closes the selected tab of the data view's tag tabs, after the tabs' confirmation. It is the
 * close button of the tabs and an entry of their popup menu.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

public class CloseTabAction extends StatefulAction {

    private static CloseTabAction instance = null;

    public static synchronized CloseTabAction getInstance() {
        if (instance == null) {
            instance = new CloseTabAction();
        }
        return instance;
    }

    private CloseTabAction() {
        super("Delete Data View");
        bindDataViewPermission();
    }

    @Override
    public void performAction(ActionEvent e) {
        DataViewTabs tabs = ((DataViewPanel) DataViewPanel.getInstance()).getTagTabsPane();
        if (tabs.getTabCount() > 1)
            tabs.closeSelectedTab();
    }
}
