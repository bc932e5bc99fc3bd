/*
 * Adds HMI access settings to a user account: a role with an enable flag, local and remote enable
 * flags, a remote access mode stored as an HmiRemoteAccessType ordinal, and a remote session
 * count. The copy constructor carries these settings over only when the source is itself an
 * ExtendedUserAccount. The setters are marked @XmlElement so that these properties take part in
 * XML binding.
 */
package com.renlalio.common.model.security;

import jakarta.xml.bind.annotation.XmlElement;

/**
 *  Extend AdcUserAccount with HMI access settings
 */
public class ExtendedUserAccount extends AdcUserAccount
{
	/** HMI remote access mode of a user.
	 * 
	 * IMPORTANT: do not modify ordinals of this enum! They are stored as the remote access mode.
	 * If a permission needs to be added, add it to the end of the list. */
	public static enum HmiRemoteAccessType {
		NONE("Disabled"),
		VIEW("View Only"),
		PAGE("View and Page Control"),
		FULL("Full Control");
		
		/**
		 * Display text returned by toString; for example, FULL shows as Full Control.
		 */
		private String label;
		private HmiRemoteAccessType(String label) { this.label = label;	}
		@Override
		public String toString() { return label; }
	};
	
	private String hmiRole;
	/**
	 * Defaults to PAGE's ordinal, 2, with one remote session.
	 */
	private int hmiRemoteAccessMode = HmiRemoteAccessType.PAGE.ordinal();
	private int hmiRemoteSessions = 1;
	private boolean hmiLocalAccessEnabled;
	private boolean hmiRemoteAccessEnabled;
	private boolean hmiRoleEnabled;
	
	public ExtendedUserAccount() 
	{
		super();
	}
	
	public ExtendedUserAccount(AdcUserAccount acct) 
	{
		super(acct);
		// Any other AdcUserAccount keeps the defaults: mode PAGE, one session, all flags false and
		// a null role.
		if(ExtendedUserAccount.class.isInstance(acct))
		{
			ExtendedUserAccount other = (ExtendedUserAccount)acct;
			hmiRole                  = other.hmiRole                ;
			hmiRemoteAccessMode      = other.hmiRemoteAccessMode    ;
			hmiRemoteSessions        = other.hmiRemoteSessions      ;
			hmiLocalAccessEnabled    = other.hmiLocalAccessEnabled  ;
			hmiRemoteAccessEnabled   = other.hmiRemoteAccessEnabled ;
			hmiRoleEnabled           = other.hmiRoleEnabled         ;
		}
	}
	
	public boolean isHmiLocalAccessEnabled()
	{
		return hmiLocalAccessEnabled;
	}
	
	public boolean isHmiRemoteAccessEnabled()
	{
		return hmiRemoteAccessEnabled;
	}
	
	public int getHmiRemoteAccessMode()
	{
		return hmiRemoteAccessMode;
	}
	
	public int getHmiRemoteSessions()
	{
		return hmiRemoteSessions;
	}
	
	public String getHmiRole()
	{
		return hmiRole;
	}
	
	public boolean isHmiRoleEnabled()
	{
		return hmiRoleEnabled;
	}
	
	@XmlElement
	public void setHmiLocalAccessEnabled(boolean hmiLocalAccessEnabled)
	{
		this.hmiLocalAccessEnabled = hmiLocalAccessEnabled;
	}
	
	@XmlElement
	public void setHmiRemoteAccessEnabled(boolean hmiRemoteAccessEnabled)
	{
		this.hmiRemoteAccessEnabled = hmiRemoteAccessEnabled;
	}
	
	@XmlElement
	public void setHmiRemoteAccessMode(int hmiRemoteAccessMode)
	{
		this.hmiRemoteAccessMode = hmiRemoteAccessMode;
	}
	@XmlElement
	public void setHmiRemoteSessions(int hmiRemoteSessions)
	{
		this.hmiRemoteSessions = hmiRemoteSessions;
	}
	
	@XmlElement
	public void setHmiRole(String hmiRole)
	{
		this.hmiRole = hmiRole;
	}
	
	@XmlElement
	public void setHmiRoleEnabled(boolean hmiRoleEnabled)
	{
		this.hmiRoleEnabled = hmiRoleEnabled;
	}
	
	/**
	 * True if either local or remote access is on; the role flag is not considered.
	 */
	public boolean isHmiAccessEnabled()
	{
		return hmiLocalAccessEnabled || hmiRemoteAccessEnabled;
	}
	
	public String getHmiRemoteAccessType()
	{
		// With remote access on, the stored mode must be 0 to 3 to index values(); for example,
		// mode 3 gives full and mode 1 gives view. With remote access off the result is none,
		// whatever the mode.
		return hmiRemoteAccessEnabled ? HmiRemoteAccessType.values()[hmiRemoteAccessMode].name().toLowerCase() : HmiRemoteAccessType.NONE.name().toLowerCase();
	}
	
	
}
