/*
 * Opens the CPU connection chooser after checking that a project code exists and its license is
 * valid. The default click handler registers the chosen link as a device of the current project.
 * Other actions reuse the shared instance, either calling connectPlc with their own listener or
 * delegating to performAction.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.CpuConnectionsDialog;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import unnamed.ResourceLoader;
import unnamed.AdcVersions;
import unnamed.LicenseValidator;
import unnamed.ConnectionListener;

/**
 * Displays the dialog for choosing a CPU connection. If the dialog is closed without an accepted connection, the listener (if any) is notified.
 */
public class ConnectPlcAction extends StatefulAction
{
   private static ConnectPlcAction instance = null;

   public static synchronized ConnectPlcAction getInstance()
   {
      if (instance == null)
      {
         instance = new ConnectPlcAction();
      }
      return instance;
   }

   protected ConnectPlcAction()
   {
      super(ResourceLoader.getText("apps/uilabels/AdcActions", "CONNECT_PLC_MI"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/choose_pac.png")));
      putValue(Action.MNEMONIC_KEY, KeyEvent.VK_C);
      putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcActions", "CONNECT_PLC_MI"));
      putValue(Action.SHORT_DESCRIPTION, ResourceLoader.getText("apps/uilabels/AdcActions", "CONNECT_PLC_BTN"));
   }

   @Override
   public void performAction(final ActionEvent e)
   {
      // Only reason 0 registers the device, and the link argument is cast, so the dialog must
      // report an AdcProjectLink on that path.
      connectPlc(e, (source, link, reason) ->
      {
         if (reason == 0)
         {
            DeviceRegistry.registerDevice(ProjectContext.getProject(), (AdcProjectLink) link);
         }
      });
   }

   /**
    * Invoke the Connect dialog.
    * 
    * @param listener can be used to receive connection status events.
    */
   public void connectPlc(ActionEvent e, ConnectionListener listener)
   {
      // Both guards return without any message or listener callback, so a caller waiting on the
      // listener hears nothing when there is no project code or the license check fails.
      String projName = AdcVersions.getProjectCode();
      if (projName == null)
      {
         return;
      }
      if (!LicenseValidator.isValid(projName))
      {
         return;
      }

      BaseDialog dialog = new CpuConnectionsDialog(listener);
      dialog.setVisible(true);

      // let the listener know that the connection is aborted
      if (!dialog.isAccepted())
      {
         if (listener != null)
         {
            // Reason 12 with a null source and null link is how an unaccepted dialog is reported,
            // so listeners must tolerate nulls for non-zero reasons.
            listener.handlePlcConnect(null, null, 12);
         }
      }
   }

}
