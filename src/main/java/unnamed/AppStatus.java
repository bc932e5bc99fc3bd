/*
 * Holds the application's mode and online state in one static instance, read and written through
 * static methods. A setter stores the new value at once on the calling thread, then queues
 * notification on the Swing event dispatch thread, so getters already return the new value before
 * any listener runs. Listeners are added and removed under the class lock, and each gets a
 * PropertyChangeEvent named Online or Mode.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Application status services.  This class provides information
 * (status) about what the application is doing.
 */

public class AppStatus
{

  /**
   * The mode of the application.  Defines the actions the
   * application is capable of consuming.
   */
  private int mode = 5;

  /**
   * The online status of the application.  Defines if the
   * application is connected to the Host.
   */
  private boolean online = false;
  
  /**
   * Stores the property change listener list.  This list keeps track of
   * all property change listeners that want to be notified when a change
   * within the application status occurs.
   */
  private ArrayList<PropertyChangeListener> listeners = new ArrayList<>();
  
  /**
   * Stores the singleton status reference.
   */
  private static AppStatus instance = new AppStatus();
  
  /**
   * Hidden constructor for singleton behavior.
   */
  private AppStatus()
  {
  }

  /**
   * Copies the listener list under the class lock.
   *
   * @return A copy of the registered listeners.
   */
  private synchronized static ArrayList<PropertyChangeListener> copyListeners()
  {
    return new ArrayList<>(instance.listeners);
  }
  
  /**
   * Determines whether or not online mode is selected.
   *
   * @return The online status (true) or offline status (false).
   */
  public static boolean isOnline()
  {
    return instance.online;
  }

  /**
   * Gets the mode of the application.
   *
   * @return The Mode of the application.
   */
  public static int getMode()
  {
    return instance.mode;
  }

  /**
   * Sets the online status of the Application.  This property defines
   * whether or not the application is connected to the Host.
   *
   * @param online The online status of the application.
   */
  public static void setOnline(boolean online)
  {
    final boolean oldValue = instance.online;
    // Listeners are told only when the value actually changes; an equal value still queues a task
    // that does nothing.
    if (oldValue != online)
    {
      instance.online = online;
    }

    //Notify the listeners later on the event dispatch thread
    SwingUtilities.invokeLater(() -> {
      if (oldValue != online)
      {
        // The event fires only on a change, so !online equals the previous value.
        PropertyChangeEvent event = new PropertyChangeEvent(instance,"Online",!online,online);
        // Iterating a copy lets a listener add or remove listeners during notification without
        // disturbing the loop.
        copyListeners().forEach(l->l.propertyChange(event));
      }
    });
  }

  /**
   * Sets the mode of the Application.
   *
   * @param mode The mode to set.
   */
  public static void setMode(int mode)
  {
    final int oldValue = instance.mode;
    if (oldValue != mode)
    {
      instance.mode = mode;
    }

    //Notify the listeners later on the event dispatch thread
    SwingUtilities.invokeLater(() -> {
      // The same change check as in setOnline; for example, setting the mode to its current value
      // sends no event.
      if (oldValue != mode)
      {
        PropertyChangeEvent event = new PropertyChangeEvent(instance,"Mode",oldValue,mode);
        copyListeners().forEach(l->l.propertyChange(event));
      }
    });
  }

    /**
     * Adds a property change listener to the application status object.
     * This listener will be notified when a change in application status
     * occurs.
     *
     * @param listener The property change listener for the application status.
     */
    public synchronized static void AddPropertyChangeListener(PropertyChangeListener listener)
    {
        // Duplicate registrations are ignored, judged by the listener's equals.
        if (!instance.listeners.contains(listener))
            instance.listeners.add(listener);
    }

  /**
   * Removes a property change listener from the application status object.
   *
   * @param listener The property change listener for the application status.
   */
  public synchronized static void RemovePropertyChangeListener(PropertyChangeListener listener)
  {
      // Removing a listener that is not registered does nothing.
      instance.listeners.remove(listener);
  }

}
