package com.renlalio.data;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.CryptoBase;

public class UserAccount implements Serializable, Cloneable {
	public static enum Role {
		FULL("Full Control", "All rights"),
		READ_WRITE_MODIFY("Full Monitor", "Data view read, write and change, no project change, copy, save or transfer"),
		READ_WRITE("Limited Monitor", "Data view read and write, no project change, copy, save or transfer"),
		READ_MODIFY("Read Only", "Data view read and change, no project change, copy, save or transfer"),
		WEBSERVER_ONLY("Webserver Only", "View webserver only, no project change, copy, save or transfer")
		;

		private String desc;
		private String toolTip;
		Role(String desc, String toolTip) {
			this.desc = desc;
			this.toolTip = toolTip;
		}
		public String getDesc() {
			return desc;
		}
		public String getToolTip() {
			return toolTip;
		}
		
	}
	
	private String userName = "User 1";
	
	private String password;
	
	private int accessMode = 0x03;
	
	private Role role = Role.FULL;
	
	private boolean systemSettings = true;
	
	private boolean passwordBypass = false;
	
	private Map<String, String> securityQuestions = new LinkedHashMap<>();
	
	public UserAccount() { }
	
	/**
	 * Construct an object with a copy of the user account information
	 * (security questions and password bypass are not copied).
	 * @param ua UserAccount from which to copy user account information.
	 */
	public UserAccount(final UserAccount ua) {
		this.userName = ua.userName;
		this.password = ua.password;
		this.accessMode = ua.accessMode;
		this.role = ua.role;
		this.systemSettings = ua.systemSettings;
	}
	
	// ------- getters -------

	/**
	 * Get user name
	 * @return User name.
	 */
	@XmlElement(name = "N")
	public String getUserName() {
		return this.userName;
	}
	/**
	 * Get password.
	 * @return Password.
	 */
	@XmlElement(name = "P")
	public String getPassword() {
		return this.password;
	}
	/**
	 * Get access mode.
	 * @return Access mode.
	 */
	@XmlElement(name = "M")
	public int getAccessMode() {
		return this.accessMode;
	}
	
	@XmlElement(name = "R")
	public int getRole() {
		return role.ordinal();
	}

	@XmlElement(name = "S")
	public boolean getSystemSettings() {
		return systemSettings;
	}

	@XmlElement(name = "B")
	public boolean isPasswordBypass() {
		return passwordBypass;
	}

	@XmlElement(name = "Q")
	public Map<String, String> getSecurityQuestions() {
		return securityQuestions;
	}
	
	// ------- setters -------
	
	/**
	 * Set user name.
	 * @param userName
	 */
	public void setUserName(final String userName) {
		this.userName = userName;
	}
	/**
	 * Set password.
	 * @param password
	 */
	public void setPassword(final String password) {
		this.password = password;
	}
	/**
	 * Set access mode.
	 * @param accessMode
	 */
	public void setAccessMode(final int accessMode) {
		this.accessMode = accessMode;
	}
	
	public void setRole(int ordinal) {
		this.role = Role.values()[ordinal];
	}

	public void setSystemSettings(final boolean systemSettings) {
		this.systemSettings = systemSettings;
	}

	public void setSecurityQuestions(Map<String, String> securityQuestions) {
		this.securityQuestions = securityQuestions;
	}

	public void setPasswordBypass(final boolean passwordBypass) {
		this.passwordBypass = passwordBypass;
	}
	// returns true if our context allows an upload
	public boolean canUpload() {
		return (getAccessMode() & 0x01) > 0;
	}
	
	// returns true if our context allows a monitor
	public boolean canMonitor() {
		return canUpload();
	}
	
	// returns true if our context allows a project download
	public boolean canDownload() {
		return (getAccessMode() & 0x02) > 0;
	}
	
	public Role getRoleEnum() {
		return role;
	}

	public String getRoleDesc() {
		return (role == null ? "No Security" : role.getDesc() + ((systemSettings && role != Role.FULL) ? " w/System": ""));
	}
	
	public String getRoleToolTip() {
		return (role == null ? null : role.getToolTip() + ((systemSettings && role != Role.FULL) ? ", with system settings": ""));
	}
	
	/**
	 * Returns true if data and view operand read and write operations are allowed.
	 * @return true if operation can be carried out in the current context.
	 */
	public boolean allowsDataViewWrite() {
		return EnumSet.of(Role.FULL, Role.READ_WRITE_MODIFY, Role.READ_WRITE).contains(role);
	}

	/**
	 * Returns true if most write operations are allowed.
	 * @return true if operation can be carried out in the current context.
	 */
	public boolean allowsGeneralWrite() {
		return role == Role.FULL;
	}
	
	/**
	 * Returns true if system settings operations are allowed without having to manually enable them.
	 * @return true if operation can be carried out in the current context.
	 */
	public boolean allowsSystemSettings() {
		return systemSettings || EnumSet.of(Role.FULL).contains(role);
	}
	
	
	/**
	 * Returns true if data and view operand change operations are allowed.
	 * @return true if operation can be carried out in the current context.
	 */
	public boolean allowsDataViewChange() {
		return EnumSet.of(Role.FULL, Role.READ_WRITE_MODIFY, Role.READ_MODIFY).contains(role);
	}

	/**
	 * Returns true if project change operations are allowed.
	 * @return true if operation can be carried out in the current context.
	 */
	public boolean allowsProjectChange() {
		return role == Role.FULL;
	}

	/**
	 * Returns true if user name and password of two user accounts match.
	 * @param ua -- UserAccount object to compare.
	 * @return true if two objects match.
	 */
	public boolean matches(final UserAccount ua) {
		return ua != null && userName.equals(ua.userName) && Objects.equals(password, ua.password);
	}
	
	public List<Map.Entry<String, String>> getSecurityQuestionList() {
		return new ArrayList<Map.Entry<String, String>>(securityQuestions.entrySet());
	}
	
	byte[] deriveKeyFromPassword(final String salt) {
		return deriveKey(password, salt); 
	}
	
	byte[] deriveRecoveryKey(final int questionIdx, final String answer) {
		return questionIdx < securityQuestions.size() ?
			deriveKey(getSecurityQuestionList().get(questionIdx).getValue(), answer.toLowerCase()) :
				null;
	}

	/**
	 * Derives a key from the given values to be used for login.
	 * @param question stored secret (password or security answer)
	 * @param answer value entered by the user
	 * @return derived key, or null if it could not be derived
	 */
	private byte[] deriveKey(final String question, final String answer) {
		try {
			return CryptoBase.deriveKey(question, answer);
		}
		catch (Exception e) { }
		
		return null;
	}
	
	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("userName=");
		sb.append(this.userName);
		sb.append(" ,password=");
		sb.append(this.password == null ? "null" : "****");
		return sb.toString();
	}

	public void copy(final UserAccount ua) {
		this.userName = ua.userName;
		this.password = ua.password;
		this.accessMode = ua.accessMode;
		this.role = ua.role;
		this.systemSettings = ua.systemSettings;
		this.passwordBypass = ua.passwordBypass;
		securityQuestions.clear();
		securityQuestions.putAll(ua.securityQuestions);
	}
	
	@Override
	public UserAccount clone() {
		UserAccount o;
		try {
			o = (UserAccount)super.clone();
			o.securityQuestions = (Map<String, String>)((HashMap<String, String>)o.securityQuestions).clone();
		}
		catch(CloneNotSupportedException e) {
			throw new InternalError();
		}
		return o;
	}

	@Override
	/**
	 * Generate hash code.
	 */
	public int hashCode() {
		return userName.hashCode() ^ Objects.hashCode(password) ^ accessMode
			^ (role.ordinal()+role.ordinal()+ (systemSettings ? 0 : 1) + (passwordBypass ? 0 : 1)
			+ securityQuestions.hashCode());
	}

	@Override
	/**
	 * Compare two UserAccount objects.
	 */
	public boolean equals(final Object o) {
		
		return o == this ||
				(o instanceof UserAccount &&
						userName.equals(((UserAccount)o).userName) &&
						Objects.equals(password, ((UserAccount)o).password) &&
						accessMode == ((UserAccount)o).accessMode &&
						role == ((UserAccount)o).role &&
						systemSettings == ((UserAccount)o).systemSettings &&
						passwordBypass == ((UserAccount)o).passwordBypass &&
						securityQuestions.equals(((UserAccount)o).securityQuestions));
	}

}
