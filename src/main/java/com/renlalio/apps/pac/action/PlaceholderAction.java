/*
 * Generic action keyed by a string id that only shows a message saying the feature is under
 * development; getOrCreate hands out one cached instance per id.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import unnamed.ResourceLoader;

/**
 * NOTE: This class is meant to be used "temporarily" as a place-holder during development.
 */
public class PlaceholderAction extends StatefulAction
{
   private static HashMap<String, PlaceholderAction> instances = new HashMap<String, PlaceholderAction>();

   /**
    * The lookup and insert are synchronized together, so two callers asking for the same id get
    * the same instance; entries are never removed.
    */
   public static synchronized PlaceholderAction getOrCreate(String id)
   {
      PlaceholderAction instance = instances.get(id);
      if (instance == null)
      {
         instance = new PlaceholderAction(id);
         instances.put(id, instance);
      }
      return instance;
   }

   protected PlaceholderAction(String id)
   {
      super(id, new ImageIcon(ResourceLoader.loadImageResource("apps/images/TB_Edit006.png")));
      // The id in brackets, e.g. "Export" becomes "[Export]", serves as both short name and
      // tooltip and appears in the message.
      String localized = "[" + id + "]";
      putValue("SHORTNAME", localized);
      putValue(Action.SHORT_DESCRIPTION, localized);
   }

   @Override
   public void performAction(final ActionEvent evt)
   {
      JOptionPane.showMessageDialog(null,
            (String) getValue("SHORTNAME") + " is under development.",
            "Under Development",
            JOptionPane.INFORMATION_MESSAGE);
   }
}
