package com.renlalio.apps.pac.ui;

/**
 * Provides a common interface for instances that need to be saved
 * upon understood actions such as after the user has clicked a button that performs some work.
 */
public interface Savable
{
	/**
	 * Save the state of the implementing instance
	 */
	public void saveState();
}
