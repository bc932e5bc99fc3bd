/*
 * Menu action that opens the user profiles dialog over the main frame; one instance is created on
 * the first getInstance call, and a single localized text serves as its label, short name and
 * tooltip.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.WindowUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

import unnamed.Resources;
import unnamed.UserProfilesDialog;

public class ManageUserProfilesAction extends StatefulAction {

  private static ManageUserProfilesAction instance;

  public static ManageUserProfilesAction getInstance() {
    if (instance == null) {
      instance = new ManageUserProfilesAction();
    }
    return instance;
  }

  private ManageUserProfilesAction() {
    super(Resources.getText( 
        "apps/uilabels/AdcPlcTools", "USER_PROFILES"),
            new ImageIcon(Resources.loadImageResource("apps/images/profile_many.png")));
        
    putValue(MNEMONIC_KEY, KeyEvent.VK_P);
    putValue("SHORTNAME", Resources.getText(
        "apps/uilabels/AdcPlcTools", "USER_PROFILES"));
putValue(SHORT_DESCRIPTION, Resources.getText(
				"apps/uilabels/AdcPlcTools", "USER_PROFILES"));
  }     

  @Override
  public void performAction(ActionEvent e) {
    // A new dialog is built on every invocation.
    new UserProfilesDialog(WindowUtils.getMainFrame()).setVisible(true);
  }
}
