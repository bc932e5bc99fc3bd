/*
 * Routes view events to listeners by the exact runtime class of each event. Subscriptions live in
 * one static map guarded by the class lock. post hands delivery to the Swing event thread, where
 * the event's refresh runs before any listener sees it.
 */
package com.renlalio.apps.pac.view;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;

import unnamed.LegacyHandler;

/**
 * The ViewEventBus manages subscriptions to all events in the view system.
 */
@SuppressWarnings("rawtypes")
public class ViewEventBus {
	private static HashMap<Class<? extends ViewEvent>, ArrayList<ViewListener>> listeners = 
		new HashMap<Class<? extends ViewEvent>, ArrayList<ViewListener>>();

	/**
	 * Registers a listener to receive notices of the given event class. 
	 */
  public synchronized static void register(Class<? extends ViewEvent> eventClass, ViewListener listener) {
  	ArrayList<ViewListener> list = listeners.get(eventClass);
  	if (list == null) {
  		list = new ArrayList<ViewListener>();
  		listeners.put(eventClass, list);
  	}
  	// There is no duplicate check. A listener registered twice is notified twice, and
  	// ArrayList.remove in the unregister methods takes out one entry per call.
  	list.add(listener);
  }
  
  /**
   * Unregisters the given listener from all events.
   */
  public synchronized static void unregister(ViewListener listener) {
  	for (ArrayList<ViewListener> list : listeners.values())
  		list.remove(listener);
  }
  
  /**
   * Unregisters the given listener for the given event.
   */
  public synchronized static void unregisterFor(Class<? extends ViewEvent> eventClass, ViewListener listener) {
  	ArrayList<ViewListener> list = listeners.get(eventClass);
  	if (list != null)
  		list.remove(listener);
  }
  
  /** Events posted while paused, held until the bus resumes; pauses nest. */
  private static int pauseCount;
  private static ArrayList<ViewEvent<?>> heldEvents = new ArrayList<ViewEvent<?>>();

  /**
   * Holds posted events back until the matching resume.
   */
  public synchronized static void pause() {
    pauseCount++;
  }

  /**
   * Ends a pause; when the last pause ends, the held events are posted if deliver is set and
   * dropped otherwise.
   */
  public static void resume(boolean deliver) {
    ArrayList<ViewEvent<?>> events;
    synchronized (ViewEventBus.class) {
      if (pauseCount == 0 || --pauseCount > 0)
        return;
      events = heldEvents;
      heldEvents = new ArrayList<ViewEvent<?>>();
    }
    if (deliver)
      for (ViewEvent<?> event : events)
        post(event);
  }

  /**
   * Notifies all listeners registered for the given event.
   */
  public static void post(final ViewEvent<?> event) {
    synchronized (ViewEventBus.class) {
      if (pauseCount > 0) {
        heldEvents.add(event);
        return;
      }
    }
  	SwingUtilities.invokeLater(new Runnable() {
			@Override public void run() {
				// Let the event refresh itself, then try to notify all subscribed listeners
				event.refresh();
	      // Lookup uses getClass, so a listener registered for a superclass gets no events of its
	      // subclasses. A listener's exception goes to LegacyHandler and the remaining listeners
	      // are still called.
	      for (ViewListener listener : listenersFor(event.getClass())) {
	      	try {
	      		listener.viewChanged(event);
	      	} catch (Exception ex) {
	      		LegacyHandler.handleException(ex);
	      	}
	      }
			}
  	});
  }
  
  /**
   * Returns the listeners for the given eventClass.
   */
  private synchronized static ArrayList<ViewListener> listenersFor(Class<?> eventClass) {
  	ArrayList<ViewListener> list = listeners.get(eventClass);
  	// A copy is returned so listeners can register or unregister during delivery without altering
  	// the list being iterated. An unknown class yields an empty list.
  	return list == null ? new ArrayList<ViewListener>() : new ArrayList<ViewListener>(list);
  }
  
}
