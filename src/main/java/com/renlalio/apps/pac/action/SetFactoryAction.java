/*
 * Menu action that starts a factory-reset task for the current CPU link on a background thread.
 * Status events keep it enabled only while online and not in simulator mode, with a tooltip naming
 * the simulator when that is the cause.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.ResetToFactoryTask;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.ResourceLoader;
import unnamed.AppStatus;

/**
 * Resets the connected CPU to factory settings.
 */
public class SetFactoryAction extends StatefulAction
{
   private static SetFactoryAction instance = null;

   public static synchronized SetFactoryAction getInstance()
   {
      if (instance == null)
      {
         instance = new SetFactoryAction();
      }
      return instance;
   }

   /**
    * Registers the status listener, then sets the initial enabled flag from online status alone;
    * the simulator check and tooltip first apply on the next Online event.
    */
   protected SetFactoryAction()
   {
      super(ResourceLoader.getText("apps/uilabels/AdcActions", "SET_FACTORY_MI"));

      // Add listener.
      AppStatus.AddPropertyChangeListener(new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent evt)
         {
            if (evt.getPropertyName().equals("Online"))
            {
               boolean enable = evt.getNewValue().equals(Boolean.TRUE);
               // The link is queried only when the new value is online, so an offline event never
               // touches it.
               boolean isSimulator = (enable && DeviceRegistry.getCurrentLink() != null
                     && DeviceRegistry.getCurrentLink().isSimulatorMode());
               enable = enable && !isSimulator;
               setEnabled(enable);
               setToolTip(isSimulator ? "Disabled in simulator mode" : null);
            }
         }
      });

      // Set current state.
      setEnabled(AppStatus.isOnline());
   }

   /**
    * Starts a ResetToFactoryTask for the current link on a new thread, or shows an error if there is no link.
    */
   @Override
   public void performAction(final ActionEvent e)
   {
      AdcProjectLink dev = DeviceRegistry.getCurrentLink();
      if (dev != null)
      {
         // The task gets the link captured at click time and runs off the event thread, so the
         // click returns immediately.
         new Thread(new ResetToFactoryTask(dev)).start();
      }
      else
      {
         Dialogs.showWarningMessage(AdcSwingUtil.mainFrame(),
               ResourceLoader.getText("apps/uilabels/AdcPlcTools", "NO_PLC_LINK"),
               ResourceLoader.getText("apps/uilabels/AdcPlcTools", "ERROR"));
      }
   }
}
