/*
 * Toolbar action that reconnects to the last used CPU link, which is remembered in application
 * settings, and keeps its tooltip, selected flag and highlight color in step with the online
 * state. The constructor loads the stored link, hooks simulator port changes for it, and
 * subscribes to status events, which route through propertyChange into updateState. performAction
 * delegates to ConnectPlcAction when no link is remembered; otherwise it opens the connect dialog
 * for the stored link, and its listener persists that link through setLink on reason 0.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.launcher.SimulatorLauncher;
import com.renlalio.apps.pac.plc.PlcConnectDialog;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import unnamed.AdcVersions;
import unnamed.LicenseValidator;
import unnamed.FirmwareFeatures;
import unnamed.Resources;
import unnamed.ConnectionListener;
import unnamed.AppStatus;

public class ConnectLastPlcAction extends StatefulAction implements PropertyChangeListener
{
   private String lastSelectedLabel = Resources.getText("apps/uilabels/AdcActions", "CONNECT_LAST_PLC_SELECTED");
   private String lastUnselectedLabel = Resources.getText("apps/uilabels/AdcActions", "CONNECT_LAST_PLC_UNSELECTED");
   private String connectUnselectedLabel = Resources.getText("apps/uilabels/AdcActions", "CONNECT_PLC_UNSELECTED");

   /**
    * Translucent highlight, alpha 127 of 255, put under "SelBGColor" only while online over a link
    * whose source is 2.
    */
   private static final Color SELECTED_BG_COLOR = new Color(23, 191, 235, 127);

   private static ConnectLastPlcAction instance = null;

   public static synchronized ConnectLastPlcAction getInstance()
   {
      if (instance == null)
      {
         instance = new ConnectLastPlcAction();
      }
      return instance;
   }

   private AdcProjectLink lastLink = null;
   
   protected ConnectLastPlcAction()
   {
      super(Resources.getText("apps/uilabels/AdcActions", "CONNECT_LAST_PLC_MI"), new ImageIcon(Resources.loadImageResource("apps/images/connect.png")));
      putValue(Action.MNEMONIC_KEY, KeyEvent.VK_N);
      putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcActions", "CONNECT_LAST_PLC_BTN"));
      putValue("selected", AppStatus.isOnline());
      AppStatus.AddPropertyChangeListener(this);
      lastLink = AppSettings.getLastProjectLink();
      // The lambda reads the lastLink field when a port arrives, not when it is registered, so
      // after setLink replaces the link the new port goes to the new link. The listener is added
      // only if the link stored at construction is in simulator mode.
      if (FirmwareFeatures.Feature.SIMULATOR.isEnabled() && (lastLink != null) && lastLink.isSimulatorMode())
      {
         SimulatorLauncher.getInstance().addPortListener(
               (portNumber)->{lastLink.setPortNumber(portNumber);},
               AdcSystem.Target.PROGRAM
               );
      }
      updateState(AppStatus.isOnline());
   }

   /**
    * Persists the link first and then refreshes the labels, so both the next start and the current
    * tooltip describe it.
    */
   public void setLink(final AdcProjectLink lnk)
   {
      AppSettings.setLastProjectLink(lnk);
      lastLink = lnk;
      updateState(AppStatus.isOnline());
   }

   /**
    * While online with a current link, the tooltip names that link. Otherwise it names the
    * remembered link, or falls back to the plain connect label when nothing is remembered.
    * Example: offline with a remembered link of source 2 gives the unselected label, the link
    * description and a VPN suffix, and clears the highlight.
    */
   private void updateState(boolean online)
   {
      putValue("selected", online);
      AdcProjectLink theLink = DeviceRegistry.getCurrentLink();
      String theLabel = "";
      if (online && (theLink != null))
      {
         theLabel = lastSelectedLabel + " " + describeLink(theLink);
         if (theLink.getLinkSource() == 2)
         {
            theLabel += " via StrideLinx VPN";
            putValue("SelBGColor", SELECTED_BG_COLOR);
         }
         else
         {
            putValue("SelBGColor", null);
         }
      }
      else
      {
         if (lastLink != null)
         {
            theLabel = lastUnselectedLabel + " " + describeLink(lastLink);
            if (lastLink.getLinkSource() == 2)
            {
               theLabel += " using StrideLinx VPN";
            }
         }
         else
         {
            theLabel = connectUnselectedLabel;
         }
         putValue("SelBGColor", null);
      }
      putValue(Action.SHORT_DESCRIPTION, theLabel);
   }

   private static String describeLink(final AdcProjectLink lnk)
   {
      // Name followed directly by the connection string in parentheses, e.g. name "Press" and
      // connection "USB" give "Press(USB)".
      return lnk.getPlcName() + "(" + lnk.getConnectionFullStr() + ")";
   }

   @Override
   public void performAction(final ActionEvent evt)
   {
      // Already being online means there is nothing to reconnect, so clicks are ignored.
      if (AppStatus.isOnline())
         return;
      String projName = AdcVersions.getProjectCode();
      if ((projName != null) && LicenseValidator.isValid(projName))
      {
         if (lastLink == null)
         {
            ConnectPlcAction.getInstance().performAction(evt);
            return;
         }

         // Invoke the dialog to establish a connection. If it succeeds, set this device as active.
         // Otherwise, for some failure codes, invoke the Connect dialog.
         ConnectionListener connLsnr = (source, link, reason) ->
         {
            if (reason == 0)
            {
               setLink(lastLink);
               DeviceRegistry.registerDevice(ProjectContext.getProject(), (AdcProjectLink) link);
            }
            else if ((reason == 8) || (reason == 600))
            {
               ConnectPlcAction.getInstance().performAction(evt);
            }
         };
         PlcConnectDialog.showConnectDialog(AdcSwingUtil.mainFrame(), lastLink, connLsnr);
      }
      else
      {
         JOptionPane.showMessageDialog(AdcSwingUtil.mainFrame(), "A valid license is required to perform this operation", "Error", JOptionPane.ERROR_MESSAGE);
      }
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
