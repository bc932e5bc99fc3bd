/*
 * Holds an ordered, growable list of AdcAccessLogRec entries, which the constructor creates empty,
 * with add, get and remove helpers by index or by object that all go through getAccessLogRecs().
 */
package com.renlalio.common.model.security;

import com.renlalio.common.model.Copyable;

import java.util.Vector;

import unnamed.ErrorLogger;

public class AdcAccessLog implements Copyable
{
	
	private Vector accessLogRecs = null;

	public AdcAccessLog()
	{
		super();
		setAccessLogRecs(new Vector());
	}

	
	
	public Vector getAccessLogRecs() {
		return accessLogRecs;
	}

	public void setAccessLogRecs(Vector accessLogRecs) {
		this.accessLogRecs = accessLogRecs;
	}

	
	
	public int sizeOfAccessLogRecs()
	{
		return getAccessLogRecs().size();
	}
	
	public boolean addAccessLogRec(AdcAccessLogRec rec)
	{
		return getAccessLogRecs().add(rec);
	}
	
	public void addAccessLogRec(int index, AdcAccessLogRec rec) 
	{
		try 
		{
			// An index outside 0..size is logged through ErrorLogger and swallowed, so the
			// caller sees no exception and the list stays unchanged.
			getAccessLogRecs().add(index, rec);
		} catch(Exception ex) 
		{
			ErrorLogger.log(ex);
		}//end catch
	}//addAccessLogRec()
	
	public AdcAccessLogRec getAccessLogRec(int index) 
	{
		// An index out of range gives null rather than an exception; for example, with 2 records,
		// index 2 returns null.
		if (index<0 || index>=sizeOfAccessLogRecs()) {
			return null;
		}//end if
		
		return (AdcAccessLogRec)getAccessLogRecs().get(index);
	}
	
	public void removeAccessLogRec(int index)
	{
		getAccessLogRecs().remove(index);
	}
	
	public void removeAccessLogRec(AdcAccessLogRec rec)
	{
		getAccessLogRecs().remove(rec);
	}
	
	
}
