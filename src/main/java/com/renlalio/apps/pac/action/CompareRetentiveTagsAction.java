/*
 * Menu action that opens a dialog comparing retentive tags for the current project, enabled only
 * while the application reports being online. A single shared instance is created lazily, and its
 * constructor subscribes to application status so the enabled flag follows every "Online" change.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.pac.plc.CompareRetentiveTagsDialog;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

import unnamed.AppStatus;

public class CompareRetentiveTagsAction extends StatefulAction
{
   private static CompareRetentiveTagsAction instance = null;

   /**
    * Synchronized so that concurrent first calls still construct only one instance and register
    * only one status listener.
    */
   public static synchronized CompareRetentiveTagsAction getInstance()
   {
      if (instance == null)
      {
         instance = new CompareRetentiveTagsAction();
      }
      return instance;
   }

   protected CompareRetentiveTagsAction()
   {
      super("Compare Retentive Tags");
      putValue("SHORTNAME", "Compare Retentive Tags");
      putValue(Action.MNEMONIC_KEY, KeyEvent.VK_T);

      // Add listener.
      AppStatus.AddPropertyChangeListener(new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent evt)
         {
            if (evt.getPropertyName().equals("Online"))
            {
               setEnabled(evt.getNewValue().equals(Boolean.TRUE));
            }
         }
      });

      // Set current state.
      setEnabled(AppStatus.isOnline());
   }

   @Override
   public void performAction(final ActionEvent e)
   {
      // A new dialog is built on every invocation, bound to the main window and to whichever
      // project is current at that moment.
      new CompareRetentiveTagsDialog(MainWindow.getInstance(), ProjectContext.getProject()).setVisible(true);
   }

}
