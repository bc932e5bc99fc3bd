/*
 * Plain value object for one access-log entry: a user name plus logon and logoff date and time
 * held as longs, each 0 until set.
 */
package com.renlalio.common.model.security;

import com.renlalio.common.model.Copyable;

public class AdcAccessLogRec implements Copyable
{
	private String userName = null;
	private long logonDate = 0;
	private long logonTime = 0;
	private long logoffDate = 0;
	private long logoffTime = 0;
	
	
	public AdcAccessLogRec() {
		super();
	}




	


	/**
	 * Assigns all five fields through the setters; the date setters are spelled setLogondate and
	 * setLogoffdate, unlike their getters.
	 */
	public AdcAccessLogRec(String userName, long logondate, long logonTime,
			long logoffdate, long logoffTime) {
		super();
		setUserName(userName);
		setLogondate(logondate);
		setLogonTime(logonTime);
		setLogoffdate(logoffdate);
		setLogoffTime(logoffTime);
	}











	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public long getLogonDate() {
		return logonDate;
	}

	public void setLogondate(long logdate) {
		this.logonDate = logdate;
	}

	public long getLogonTime() {
		return logonTime;
	}

	public void setLogonTime(long logTime) {
		this.logonTime = logTime;
	}

	public long getLogoffDate() {
		return logoffDate;
	}

	public void setLogoffdate(long logoffdate) {
		this.logoffDate = logoffdate;
	}

	public long getLogoffTime() {
		return logoffTime;
	}

	public void setLogoffTime(long logoffTime) {
		this.logoffTime = logoffTime;
	}
	
	
	@Override
	public String toString()
	{
		// Only the user name goes into the text; for example, a record for user op1 prints as
		// userName=op1, and a null name prints userName=null.
		StringBuffer s = new StringBuffer();
		
		s.append("userName="); s.append(userName);
		
		return s.toString();
	} 

}
