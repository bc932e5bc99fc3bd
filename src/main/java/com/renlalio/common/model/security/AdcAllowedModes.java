/*
 * Keeps one process-wide set of permission values per mode (run-time edit, monitor, edit, debug,
 * connect) plus a project-modified flag, all held in a single private instance and reached only
 * through static methods. Each static setter stores the new value and then queues a
 * PropertyChangeEvent named after the mode, which firePropertyChange delivers later on the Swing
 * event thread to every listener registered through AddPropertyChangeListener. Listeners therefore
 * see changes after the setter has returned, and by then the getters may already report newer
 * values than the event carries.
 */
package com.renlalio.common.model.security;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Define which operating modes are allowed and notify listeners of changes.
 */
public class AdcAllowedModes
{
	private int runTimeAllowed;
	private int monitorAllowed;
	private int editAllowed;
	private int debugAllowed;
	private int connectAllowed;
	
	/**
	 * Written and reported only through SetProjectChanged; no getter here reads it.
	 */
	private boolean projectChanged = false;
	
	// handle PropertyChangeListeners
	private ArrayList<PropertyChangeListener> propertyChangeListeners = new ArrayList<PropertyChangeListener>();
	
	/**
	 * Created eagerly when the class loads; every static method reads and writes this one object.
	 */
	static AdcAllowedModes instance = new AdcAllowedModes();
	
	/*
	 * The constructor is private to enforce the singleton
	 */
	private AdcAllowedModes()
	{
		
	}
	
	public static int IsRunTimeEditAllowed()
	{
		return instance.runTimeAllowed;
	}
	
	public static int IsMonitorAllowed()
	{
		return instance.monitorAllowed;
	}
	
	public static int IsEditAllowed()
	{
		return instance.editAllowed;
	}
	
	public static int IsDebugAllowed()
	{
		return instance.debugAllowed;
	}
	
	public static int IsConnectAllowed()
	{
		return instance.connectAllowed;
	}
	
	public static void SetRunTimeAllowed(int val)
	{
		// Unlike the other mode setters, this one fires RunTimeMode even when the value is
		// unchanged.
		int old = instance.runTimeAllowed;
		instance.runTimeAllowed = val;
		instance.firePropertyChange("RunTimeMode", new Integer(old), new Integer(instance.runTimeAllowed));
	}
	
	public static void SetMonitorAllowed(int val)
	{
		int old = instance.monitorAllowed;
		instance.monitorAllowed = val;
		// Events fire only on a real change: if monitorAllowed is 1, SetMonitorAllowed(1) fires
		// nothing, while SetMonitorAllowed(0) fires MonitorMode with old 1 and new 0.
		if(old != instance.monitorAllowed)
			instance.firePropertyChange("MonitorMode", new Integer(old), new Integer(instance.monitorAllowed));
	}
	
	public static void SetEditAllowed(int val)
	{
		int old = instance.editAllowed;
		instance.editAllowed = val;
		if(old != instance.editAllowed)
			instance.firePropertyChange("EditMode", new Integer(old), new Integer(instance.editAllowed));
	}
	
	public static void SetDebugAllowed(int val)
	{
		int old =instance.debugAllowed;
		instance.debugAllowed = val;
		if(old != instance.debugAllowed)
			instance.firePropertyChange("DebugMode", new Integer(old), new Integer(instance.debugAllowed));
	}
	
	public static void SetConnectAllowed(int val)
	{
		int old = instance.connectAllowed;
		instance.connectAllowed = val;
		if(old != instance.connectAllowed)
			instance.firePropertyChange("ConnectMode", new Integer(old), new Integer(instance.connectAllowed));
	}
	
	/*
	 * Set the Project Changed.  Optionally fire an event.
	 */
	public static void SetProjectChanged(boolean val, boolean fireEvent)
	{
		boolean old = instance.projectChanged;
		instance.projectChanged = val;
		// Whether an event fires depends on fireEvent alone, so an event can report equal old and
		// new values.
		if(fireEvent)
			instance.firePropertyChange("Modified", new Boolean(old), new Boolean(instance.projectChanged));
	}
	
	
	
	/*
	 * Add a PropertyChangeListener if not already registered.
	 * 
	 * @param listener - listener to be added
	 */
	public static void AddPropertyChangeListener(PropertyChangeListener listener)
	{
		synchronized(instance.propertyChangeListeners)
		{
			// A duplicate registration is ignored, so each listener gets each event once.
			if(!instance.propertyChangeListeners.contains(listener))
				instance.propertyChangeListeners.add(listener);
		}
	}
	
	/*
	 * Remove a PropertyChangeListener.
	 * 
	 * @param listener - listener to be removed
	 */
	public static void RemovePropertyChangeListener(PropertyChangeListener listener)
	{
		synchronized(instance.propertyChangeListeners)
		{
			instance.propertyChangeListeners.remove(listener);
		}
	}
	
	
	
	/**
	 * Method:  firePropertyChange()
	 * Description:  Fire a PropertyChangeEvent to all registered listeners on the Swing event thread.  Caller must provide
	 * propertyName to identify the type of event.
	 */
	private void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		SwingUtilities.invokeLater(new Runnable()
		{		
			@Override
			public void run()
			{
				// Runs on the event thread and holds the same lock as add and remove, so other
				// threads cannot change the list while an event is being delivered.
				synchronized(instance.propertyChangeListeners)
				{
					PropertyChangeEvent evt = new PropertyChangeEvent(AdcAllowedModes.this, propertyName, oldValue, newValue);
					
					for(PropertyChangeListener pcl:instance.propertyChangeListeners)
					{
						pcl.propertyChange(evt);
					}//end for
				}// end synchronized
			}//end run()
			
		});
	}//end firePropertyChange()
	
	
}
