/*
 * Toolbar action for dropping the current CPU link, whose selected flag and tooltip mirror the
 * online state in reverse of the connect actions. The constructor computes the initial state and
 * then subscribes to status events, and each "Online" change runs updateState again. performAction
 * hands off to the same connect dialog helper the reconnect action uses.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.PlcConnectDialog;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ImageIcon;

import unnamed.Resources;
import unnamed.AppStatus;

/**
 * Disconnects the current CPU connection.
 */
public class DisconnectPlcAction extends StatefulAction implements PropertyChangeListener
{
   private String selectedLabel = Resources.getText("apps/uilabels/AdcActions", "DISCONNECT_PLC_SELECTED");
   private String unselectedLabel = Resources.getText("apps/uilabels/AdcActions", "DISCONNECT_PLC_UNSELECTED");

   private static DisconnectPlcAction instance = null;

   public static synchronized DisconnectPlcAction getInstance()
   {
      if (instance == null)
      {
         instance = new DisconnectPlcAction();
      }
      return instance;
   }

   protected DisconnectPlcAction()
   {
      super(Resources.getText("apps/uilabels/AdcActions", "DISCONNECT_PLC_MI"), new ImageIcon(Resources.loadImageResource("apps/images/disconnect.png")));
      putValue(Action.MNEMONIC_KEY, KeyEvent.VK_O);
      putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcActions", "DISCONNECT_PLC_BTN"));

      updateState(AppStatus.isOnline());
      AppStatus.AddPropertyChangeListener(this);
   }

   private void updateState(boolean online)
   {
      // Selected is the inverse of online, so this button shows as selected exactly when
      // ConnectLastPlcAction's does not.
      putValue("selected", !online);
      AdcProjectLink theLink = DeviceRegistry.getCurrentLink();
      String theLabel = "";
      // The link-specific label needs both conditions: online without a registered current link
      // falls back to the generic label, as does offline. A link with source 2 gets a note that
      // its VPN connection also closes.
      if (online && (theLink != null))
      {
         theLabel = unselectedLabel + " " + theLink.getPlcName() + "(" + theLink.getConnectionFullStr() + ")";
         if (theLink.getLinkSource() == 2)
         {
            theLabel += " [closes StrideLinx VPN connection]";
         }
      }
      else
      {
         theLabel = selectedLabel;
      }
      putValue(Action.SHORT_DESCRIPTION, theLabel);
   }

   @Override
   public void performAction(final ActionEvent e)
   {
      if (DeviceRegistry.getCurrentLink() == null)
         return;
      // Called with a null link and a null listener, so no callback follows. With no current link,
      // the click is ignored before this point.
      PlcConnectDialog.showConnectDialog(AdcSwingUtil.mainFrame(), null, null);
   }

   @Override
   public void propertyChange(final PropertyChangeEvent evt)
   {
      if (evt.getPropertyName().equals("Online"))
      {
         updateState(evt.getNewValue().equals(Boolean.TRUE));
      }
   }
}
