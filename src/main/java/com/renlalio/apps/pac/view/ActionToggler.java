/*
 * Keeps Swing Actions enabled or disabled according to the state carried by view events. install
 * finds one toggler per event class, or creates it and registers it with ViewEventBus. The event
 * class is the class that declares the enum constant passed in. Each toggler maps states to the
 * Actions to enable when that state arrives and to the Actions to disable. viewChanged runs for
 * each posted event of its class and applies both maps for the event's current state.
 */
package com.renlalio.apps.pac.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Action;

import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;

/**
 * The ActionToggler is responsible for managing the enabled states of Actions.
 */
public class ActionToggler implements ViewListener {
  private Class<? extends ViewEvent<?>> eventClass;
  /**
   * Both maps are read and written only while holding the lock on enableOnCurrent, so each update
   * or toggle sees the two maps together.
   */
  private HashMap<Enum<?>, List<Action>> enableOnCurrent;
  private HashMap<Enum<?>, List<Action>> disableOnPrevious;
  private static HashMap<Class<? extends ViewEvent<?>>, ActionToggler> togglers = 
    new HashMap<Class<? extends ViewEvent<?>>, ActionToggler>();

  /**
   * Installs the given Action to be enabled when the event reaches the current state
   * and disabled when it reaches the previous state.
   */
  @SuppressWarnings("rawtypes")
  public static void install(Enum<?> current, Enum<?> previous, Action action) {
    // Find/Create the ActionToggler for the declaring class of the current event, then
    // add the new Action-pair.
    Class oldClass = current.getDeclaringClass().getDeclaringClass();
    // Enum.getDeclaringClass gives the enum type and Class.getDeclaringClass its enclosing class,
    // so EditorModeEvent.EditorMode.SETUP resolves to EditorModeEvent. The enum must be nested in
    // its ViewEvent subclass for this key to match what the bus dispatches on. Only current picks
    // the toggler.
    @SuppressWarnings("unchecked")
    Class<? extends ViewEvent<?>> eventClass = oldClass;
    ActionToggler toggler = togglers.get(eventClass);
    if (toggler == null) {
      toggler = new ActionToggler(eventClass);
      togglers.put(eventClass, toggler);
      ViewEventBus.register(eventClass, toggler);
    }
    toggler.addAction(current, previous, action);
  }
  
  /**
   * Constructs a new ActionToggler to integrate with the given event class.
   */
  ActionToggler(Class<? extends ViewEvent<?>> eventClass) {
    this.eventClass = eventClass;
    enableOnCurrent = new HashMap<Enum<?>, List<Action>>();
    disableOnPrevious = new HashMap<Enum<?>, List<Action>>();
  }
  
  /**
   * Adds the given Action to the toggler under the specified event, including the previous one.
   */
  void addAction(Enum<?> current, Enum<?> previous, Action action) {
    synchronized (enableOnCurrent) {
      // Enable the action on the current event.
      List<Action> actions = enableOnCurrent.get(current);
      if (actions == null) {
        actions = new ArrayList<Action>();
        enableOnCurrent.put(current, actions);
      }
      // Duplicates are skipped, so installing the same pair twice does not repeat setEnabled
      // calls.
      if (!actions.contains(action)) actions.add(action);
      // Disable the action on the previous event.
      actions = disableOnPrevious.get(previous);
      if (actions == null) {
        actions = new ArrayList<Action>();
        disableOnPrevious.put(previous, actions);
      }
      if (!actions.contains(action)) actions.add(action);
    }
  }
  
  /**
   * Toggles the current Actions based on the new event.
   */
  @Override
  public void viewChanged(ViewEvent<?> event) {
    // Make sure this event is targeting the same class.
    if (event.getClass() == eventClass) {
      Enum<?> current = event.getCurrent();
      synchronized (enableOnCurrent) {
        // If the current state calls for disabling some actions, disable them.
        List<Action> actions = disableOnPrevious.get(current);
        if (actions != null) {
          for (Action action : actions) action.setEnabled(false);
        }
        // If the current state calls for re-enabling some actions, re-enable them.
        actions = enableOnCurrent.get(current);
        if (actions != null) {
          for (Action action : actions) action.setEnabled(true);
        }
      }
    }
  }
}
