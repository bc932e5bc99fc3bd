package com.renlalio.apps.pac.ui;

/** 
 * Savable abstract class for helping with instances that need to be saved at some point in time.
 */
public abstract class AbstractSavable implements Savable
{
}
