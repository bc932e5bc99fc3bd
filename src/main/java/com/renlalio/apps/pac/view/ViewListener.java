package com.renlalio.apps.pac.view;

import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;

// This interface defines the notification contract of all view classes.
public interface ViewListener {
	
	/*
	 * The view has changed.
	 */
	public void viewChanged(ViewEvent<?> evt);
	
}
