/*
 * Singleton toggle action, used in the data view tab popup menu, whose performAction asks the
 * shared DataViewPanel to add a new, empty data view tab. The instance is built lazily under the class lock, and
 * any exception from the call is logged instead of reaching the caller.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ErrorLogger;
import unnamed.Resources;

/**
 * This action adds a new DataView to a DataViewPanel pane.
 * 
 */
public class AddDataViewAction extends ViewToggleAction {

	private static AddDataViewAction instance = null;

        protected static synchronized AddDataViewAction getInstance() {
            if (instance == null) {
                    instance = new AddDataViewAction();
            }
            return instance;
        }

        private AddDataViewAction() {
                super(
                        Resources.getText("apps/uilabels/AdcViewSpace", "ADD_DATAVIEW"), 
                        new ImageIcon(Resources.loadImageResource("apps/images/dataview/new_dataview.png")),
                        true);
            // The permission binding happens once, when the single instance is built.
            bindDataViewPermission();
        }

	@Override
	public void performAction(ActionEvent e) {
		try {
			((DataViewPanel) DataViewPanel.getInstance()).clearTags();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}
