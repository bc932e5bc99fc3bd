/*
 * Toggle action that turns monitoring of one program source on or off, asking for confirmation
 * when turning it on. Each instance is bound to its own source and holds its own monitoring flag.
 * The action subscribes to nothing itself, so its owner must call refreshState whenever online
 * status, CPU mode or the source's enabled flag changes.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.security.AdcAllowedModes;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import unnamed.Resources;
import unnamed.AppStatus;

/**
 * Menu item which when selected shows appropriate confirmation dialog and (upon its acceptance) turns Monitor mode on or off.
 */
public class MonitorAction extends StatefulAction
{
   private ProgramSource programSource;  // program source object associated with the menu item
   private boolean monitoring;

   public MonitorAction(ProgramSource programSource, boolean resumeDefaultOff)
   {
      super(Resources.getText("apps/uilabels/AdcActions", "MONITOR_MI"), new ImageIcon(Resources.loadImageResource("apps/images/monitor.png")));

      putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcActions", "MONITOR_BTN"));
      putValue("FOCUSABLE", Boolean.FALSE);

      this.programSource = programSource;
      // Starts off whenever resumeDefaultOff is set; otherwise it follows the saved monitor
      // preference.
      monitoring = !resumeDefaultOff && AppSettings.isEnableMonitor();
      refreshState();
   }

   /**
    * Changes only the flag, not the action's selected value.
    */
   public void setMonitoring(boolean value)
   {
      monitoring = value;
   }

   public boolean isMonitoring()
   {
      return monitoring;
   }

   /**
    * Updates the tool-tip and the enabled state.
    */
   public void refreshState()
   {
      // Checks run in order and the first failing one sets the tooltip. The current link is
      // queried only after online status is confirmed, and a disabled source is reported only when
      // the CPU is online in full mode.
      if (!AppStatus.isOnline())
      {
         setToolTip("<html>Monitor is disabled<br>The CPU is not online</html>");
         setEnabled(false);
      }
      else if (!DeviceRegistry.getCurrentLink().isFullMode())
      {
         setToolTip("<html>Monitor is disabled<br>The CPU is in Service Mode</html>");
         setEnabled(false);
      }
      else if (!programSource.isEnabled())
      {
         setToolTip("<html>Monitor is disabled<br>Disabled tasks cannot be monitored</html>");
         setEnabled(false);
      }
      else
      {
         Boolean selected = getSelected();
         setToolTip(((selected != null) && selected) ? "Monitoring" : "Monitor this task");
         setEnabled(true);
      }
   }

   @Override
   public void performAction(ActionEvent e)
   {
      // By the time this runs the button has already toggled, so isSelected is the requested new
      // state. A refusal flips the button back so it still matches the unchanged action and flag.
      AbstractButton button = (AbstractButton) e.getSource();
      boolean selected = button.isSelected();
      if (confirmMonitor(selected))
      {
         super.setSelected(selected);
         monitoring = selected;
      }
      else
      {
         // Resets the Monitor button to its previous state if user did not confirm state transition
         button.setSelected(!selected);
      }
   }

   /**
    * Returns <i>true</i> if the specified monitor state should be activated.
    */
   private boolean confirmMonitor(boolean enableMonitor)
   {
      // Turning monitoring off is never questioned. Turning it on is refused outright when
      // IsMonitorAllowed returns 2; otherwise it needs a yes only if the last sync state was out
      // of sync or the link reports an incompatible compiler.
      if (enableMonitor)
      {
         if (AdcAllowedModes.IsMonitorAllowed() == 2)
         {
            Dialogs.showWarningMessage(AdcSwingUtil.mainFrame(),
                  Resources.getText("apps/uilabels/AdcActions", "MONITOR_NOT_ALLOWED_ERR"),
                  Resources.getText("apps/uilabels/AdcActions", "ERROR"));
            return false;
         }
         // Check sync status or compiler version first.
         else if ((SyncEvent.getLastState() == SyncEvent.SyncState.OUT_OF_SYNC) || !DeviceRegistry.getCurrentLink().isCompilerCompatible())
         {
            String theMsg = "Difference or incompatibility was detected between workspace and CPU projects.\nMonitor and tuning may not work correctly.\n\nDo you still want to continue?";
            return (JOptionPane.showConfirmDialog(AdcSwingUtil.mainFrame(), theMsg, "Monitor Warning", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
         }
      }
      return true;
   }

}
