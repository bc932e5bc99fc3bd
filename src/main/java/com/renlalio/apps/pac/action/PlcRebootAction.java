/*
 * Menu action that starts a reboot task for the current CPU link on a background thread. Its
 * enabled state and tooltip are recomputed by updateEnabledAndTooltip on two triggers: "Online" changes
 * from application status, and project-scope view events that switch to the CPU scope.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.RebootToFactoryAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.Resources;
import unnamed.AppStatus;

/**
 * Reboots the connected CPU.
 */
public class PlcRebootAction extends StatefulAction implements ViewListener, PropertyChangeListener
{
   private static PlcRebootAction instance = null;

   public static synchronized PlcRebootAction getInstance()
   {
      if (instance == null)
      {
         instance = new PlcRebootAction();
      }
      return instance;
   }

   protected PlcRebootAction()
   {
      super(Resources.getText("apps/uilabels/AdcActions", "PLC_REBOOT_MI"));

      AppStatus.AddPropertyChangeListener(this);

      ViewEventBus.register(ProjectScopeEvent.class, this);
      updateEnabledAndTooltip();
   }

   /**
    * Starts the reboot task for the current link on a new thread, or shows an error if there is no link.
    */
   @Override
   public void performAction(final ActionEvent evt)
   {
      AdcProjectLink dev = DeviceRegistry.getCurrentLink();
      if (dev != null)
      {
         // Runs off the event thread so the click returns at once; the task receives the link
         // captured here, even if the current link changes later.
         new Thread(new RebootToFactoryAction(dev)).start();
      }
      else
      {
         Dialogs.showWarningMessage(AdcSwingUtil.mainFrame(),
               Resources.getText("apps/uilabels/AdcPlcTools", "NO_PLC_LINK"),
               Resources.getText("apps/uilabels/AdcPlcTools", "ERROR"));
      }
   }

   @Override
   public void propertyChange(final PropertyChangeEvent evt)
   {
      if (evt.getPropertyName().equals("Online"))
      {
         updateEnabledAndTooltip();
      }
   }

   @Override
   public void viewChanged(ViewEvent<?> evt)
   {
      // Events whose current scope is anything other than CPU leave the state unchanged.
      if (evt.getCurrent() == ProjectScopeEvent.ProjectScopeChange.CPU)
         updateEnabledAndTooltip();
   }

   /**
    * Enabled only when online, not in simulator mode, and security allows system settings. When
    * online, the tooltip explains the first blocking reason, with simulator taking priority over
    * security; when offline or enabled it is set to null. Example: online over a simulator link
    * with no security rights gives disabled with "Disabled in simulator mode".
    */
   private void updateEnabledAndTooltip()
   {
      boolean online = AppStatus.isOnline();
      boolean isSimulator = (online && DeviceRegistry.getCurrentLink().isSimulatorMode());
      boolean hasSecurity = DeviceRegistry.allowsSystemSettings();
      boolean enable = online && !isSimulator && hasSecurity;
      setEnabled(enable);
      String reason = null;
      if (online)
      {
         if (isSimulator)
            reason = "Disabled in simulator mode";
         else if (!hasSecurity)
            reason = "Disabled due to CPU security";
      }
      setToolTip(reason);
   }
}
