package com.renlalio.data;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import unnamed.CryptoBase;
import unnamed.ErrorLogger;

@XmlRootElement(name = "AList")
public class UserAccountList implements Serializable, Cloneable {

	public static boolean isProjectSecure(final UserAccountList ual) {
		return ual != null && ual.isSecurityEnabled() && !ual.getUserAccounts().isEmpty();
	}

	public static boolean isLoggedIn(final UserAccountList ual) {
		return ual == null || !isProjectSecure(ual) || ual.getCurrentUser() != null;
	}
	
	public static class RuntimeMemSize implements Cloneable {
		private int dataType;
		private int baseMemSize;
		private int rtMemSize;

		public RuntimeMemSize() { }

		public RuntimeMemSize(int dataType, int baseMemSize, int rtMemSize) {
			this.dataType = dataType;
			this.baseMemSize = baseMemSize;
			this.rtMemSize = rtMemSize;
		}
		
		@XmlElement(name = "T")
		public int getDataType() {
			return dataType;
		}

		@XmlElement(name = "B")
		public int getBaseMemSize() {
			return baseMemSize;
		}

		@XmlElement(name = "R")
		public int getRtMemSize() {
			return rtMemSize;
		}

		public void setDataType(int dataType) {
			this.dataType = dataType;
		}

		public void setBaseMemSize(int baseMemSize) {
			this.baseMemSize = baseMemSize;
		}

		public void setRtMemSize(int rtMemSize) {
			this.rtMemSize = rtMemSize;
		}

		@Override
		public RuntimeMemSize clone() {
			try {
				return (RuntimeMemSize)super.clone();
			}
			catch(Exception e) {
				throw new InternalError();
			}
		}
	}
	
	private String projectName;
	private int projectVersion;
    private long projectMagicNum;
	private int projectChecksum;
	private int projectLoadBlock;
	private ProjectSecurity securityContext = new ProjectSecurity();
	private Vector<UserAccount> userAccounts = new Vector<UserAccount>();
	private Vector<RuntimeMemSize> rtMemSizes = new Vector<RuntimeMemSize>();
	private int projectDataSize;
	private int projectSyncId;
	private List<String> hmiIpAddrs = new ArrayList<String>();
	private List<String> hmiPartNumbers = new ArrayList<String>();
	private List<String> hmiNames = new ArrayList<String>();
	private boolean securityEnabled;
	
	private transient String sessionKey;

	/**
	 * User currently logged in.
	 */
	private UserAccount currentUser;
	
	public UserAccountList() { }
	
	public UserAccountList(int projectMagicNum) {
		this.projectMagicNum = projectMagicNum;
	}

	/**
	 * Construct a shallow copy of the given list; the current user is not copied.
	 * @param ual List from which to copy.
	 */
	public UserAccountList(final UserAccountList ual) {
		this.projectName = ual.projectName;
		this.projectVersion = ual.projectVersion;
		this.projectMagicNum = ual.projectMagicNum;
		this.projectChecksum = ual.projectChecksum;
		this.projectLoadBlock = ual.projectLoadBlock;
		this.securityContext = ual.securityContext;
		this.userAccounts = ual.userAccounts;
		this.rtMemSizes = ual.rtMemSizes;
		this.projectDataSize = ual.projectDataSize;
		this.projectSyncId = ual.projectSyncId;
		this.hmiIpAddrs = ual.hmiIpAddrs;
		this.hmiPartNumbers = ual.hmiPartNumbers;
		this.hmiNames = ual.hmiNames;
		this.securityEnabled = ual.securityEnabled;
		this.sessionKey = ual.sessionKey;
	}

	/**
	 * Get name of the project.
	 * @return Project
	 */
	@XmlElement(name = "Name")
	public String getProjectName() {
		return this.projectName;
	}
	/**
	 * Get version id of the project.
	 * @return Version
	 */
	@XmlElement(name = "Ver")
	public int getProjectVersion() {
		return this.projectVersion;
	}
	/**
	 * Get unique identifier of the project.
	 * @return Unique number.
	 */
	@XmlElement(name = "MagicNum")
	public long getProjectMagicNum() {
		return this.projectMagicNum;
	}
	/**
	 * Get project checksum.
	 * @return Checksum.
	 */
	@XmlElement(name = "Checksum")
	public int getProjectChecksum() {
		return this.projectChecksum;
	}
	/**
	 * Get project load block.
	 * @return Load block.
	 */
	@XmlElement(name = "LB")
	public int getProjectLoadBlock() {
		return this.projectLoadBlock;
	}
	/**
	 * Get security context of the project.
	 * @return Security context.
	 */
	@XmlElement(name = "SC")
	public ProjectSecurity getSecurityContext() {
		return this.securityContext;
	}
	/**
	 * Get list of user accounts available in the project.
	 * @return List of user accounts.
	 */
	@XmlElement(name = "UA")
	public Vector<UserAccount> getUserAccounts() {
		return this.userAccounts;
	}
	/**
	 * Get list of controller's runtime memory space allocations.
	 * @return List of runtime memory space allocations.
	 */
	@XmlElement(name = "RM")
	public Vector<RuntimeMemSize> getRtMemSizes() {
		return this.rtMemSizes;
	}
	/**
	 * Get size of data allocation for the project.
	 * @return Size of data allocation.
	 */
	@XmlElement(name = "DS")
	public int getProjectDataSize() {
		return this.projectDataSize;
	}
	/**
	 * Get sync id of the project.
	 * @return Sync id.
	 */
	@XmlElement(name = "SID")
	public int getProjectSyncId() {
		return projectSyncId;
	}
	/**
	 * Get ip addresses of HMI devices.
	 * @return List of HMI ip addresses.
	 */
	@XmlElement(name = "HIP")
	public List<String> getHmiIpAddrs() {
		return hmiIpAddrs;
	}
	/**
	 * Get list of HMI part numbers.
	 * The list is kept in parallel with hmiIpAddrs and hmiNames.
	 * @return List of HMI part numbers.
	 */
	@XmlElement(name = "HPN")
	public List<String> getHmiPartNumbers() {
		return hmiPartNumbers;
	}
	/**
	 * Get list of hmiNames.
	 * @return List of HMI names.
	 */
	@XmlElement(name = "HNM")
	public List<String> getHmiNames() {
		return hmiNames;
	}

	/**
	 * Returns true if security is enabled for the project.
	 * @return - true if security is enabled
	 */
	@XmlElement(name = "SEC")
	public boolean isSecurityEnabled() {
		return securityEnabled;
	}

	/**
	 * Set name of the project.
	 * @param name Project name.
	 */
	public void setProjectName(final String name) {
		this.projectName = name;
	}
	/**
	 * Set version id of the project.
	 * @param version Version.
	 */
	public void setProjectVersion(final int version) {
		this.projectVersion = version;
	}
	/**
	 * Set unique id of the project.
	 * @param magicNum Unique number.
	 */
	public void setProjectMagicNum(final long magicNum) {
		this.projectMagicNum = magicNum;
	}
	/**
	 * Set project checksum.
	 * @param checksum Checksum.
	 */
	public void setProjectChecksum(final int checksum) {
		this.projectChecksum = checksum;
	}
	/**
	 * Set project load block.
	 * @param loadBlock Load block.
	 */
	public void setProjectLoadBlock(final int loadBlock) {
		this.projectLoadBlock = loadBlock;
	}
	/**
	 * Set security context of the project.
	 * @param securityContext Security context.
	 */
	public void setSecurityContext(final ProjectSecurity securityContext) {
		this.securityContext = securityContext;
	}
	/**
	 * Set list of user accounts.
	 * @param userAccounts List of user accounts.
	 */
	public void setUserAccounts(final Vector<UserAccount> userAccounts) {
		this.userAccounts = userAccounts;
	}
	/**
	 * Add controller's runtime memory space allocations to the list.
	 * @param rtMemSizes Controller's runtime memory space allocations.
	 */
	public void setRtMemSizes(final Vector<RuntimeMemSize> rtMemSizes) {
		this.rtMemSizes.addAll(rtMemSizes);
	}
	/**
	 * Set size of data allocation for the project.
	 * @param dataSize Size of data allocation.
	 */
	public void setProjectDataSize(final int dataSize) {
		this.projectDataSize = dataSize;
	}
	/**
	 * Set sync id of the project.
	 * @param projectSyncId Sync id.
	 */
	public void setProjectSyncId(final int projectSyncId) {
		this.projectSyncId = projectSyncId;
	}
	/**
	 * Set list of HMI ip addresses.
	 * @param hmiIpAddrs List of HMI ip addresses.
	 */
	public void setHmiIpAddrs(final List<String> hmiIpAddrs) {
		this.hmiIpAddrs = hmiIpAddrs;
	}
	/**
	 * Set list of HMI part numbers.
	 * The list is kept in parallel with hmiIpAddrs and hmiNames.
	 * @param hmiPartNumbers
	 */
	public void setHmiPartNumbers(List<String> hmiPartNumbers) {
		this.hmiPartNumbers = hmiPartNumbers;
	}
	/**
	 * Set list of HMI names.
	 * @param hmiNames
	 */
	public void setHmiNames(List<String> hmiNames) {
		this.hmiNames = hmiNames;
	}
	/**
	 * Set flag which indicates whether security is enabled for the project.
	 * @param enableSecurity
	 */
	public void setSecurityEnabled(final boolean enableSecurity) {
		this.securityEnabled = enableSecurity;
	}
	
	public void setRuntimeEditMemMap(final Vector<RuntimeMemSize> runtimeMemMap) {
		this.rtMemSizes = runtimeMemMap;
	}
	
	/**
	 * Convert integer value to Version id.
	 * @return New version id.
	 */
	public VersionId getVersionId() {
		return new VersionId(getProjectVersion());
	}
	/**
	 * Set version id for this object.
	 * @param versionId - Version id from which to set project version.
	 */
	public void setVersionId(final VersionId versionId) {
		setProjectVersion(versionId.getIntValue());
	}

	/**
	 * Get origin project id.
	 * @return Origin project id.
	 */
	public int getProjectOriginId() {
		return (int)(this.projectMagicNum >>> 32);
	}

	/**
	 * Get number user accounts in the user list.
	 * @return Number of user accounts.
	 */
	public int sizeOfUserAccounts() {
		return getUserAccounts().size();
	}
	
	public boolean isValid() {
		return projectMagicNum != 0;
	}
	
	public UserAccount getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(final UserAccount currentUser) {
		setCurrentStates(currentUser, null);
	}
	
	public void setCurrentStates(final UserAccount currentUser, final UserAccountList ual) {
		this.currentUser = currentUser;
		
		if(sessionKey == null) {
			/* Set if not already set */
			if(ual != null) {
				sessionKey = ual.sessionKey;
			}
		}
		else if(currentUser == null) {
			/* Reset */
			sessionKey = null;
		}
	}

	/**
	 * Return a map from the hmi name to its ip address
	 * @return Map HMI names to its ip addresses.
	 */
	public Map<String, String> getHmiIpAddrByName() {
		return IntStream.range(0, hmiNames.size())
				.mapToObj(i -> Map.entry(hmiNames.get(i), hmiIpAddrs.get(i)))
				// on duplicate names the first entry is kept
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue,
						(oldValue, newValue) -> oldValue, LinkedHashMap::new));
	}

	/**
	 * Return a map from the hmi names to HMI part numbers.
	 * @return Map HMI names to its part numbers.
	 */
	public Map<String, String> getHmiPartNumberByName() {
		return IntStream.range(0, hmiNames.size())
				.mapToObj(i -> Map.entry(hmiNames.get(i), hmiPartNumbers.get(i)))
				// on duplicate names the first entry is kept
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue,
						(oldValue, newValue) -> oldValue, LinkedHashMap::new));
	}

	/**
	 * Append a user account to the user account lists.
	 * @param ua -- UserAccount object to append.
	 * @return true if user account was appended successfully.
	 */
	public boolean addUserAccount(final UserAccount ua) {
		return getUserAccounts().add(ua);
	}
	
	/**
	 * Add a user account to the user account lists.
	 * @param index
	 * @param ua
	 */
	public void addUserAccount(final int index, final UserAccount ua) {
		try {
			getUserAccounts().add(index, ua);
		}
		catch(final Exception e) {
			ErrorLogger.log(e);
		}
	}
	/**
	 * Get a user account at a specific index.
	 * @param index Index of the user account in the user lists.
	 * @return Existing user account or null if index is out of bounds.
	 */
	public UserAccount getUserAccount(final int index) {
		UserAccount ua = null;
		if(index >= 0 && index < sizeOfUserAccounts()) {
			ua = getUserAccounts().get(index);
		}
		return ua;
	}
	/**
	 * Get a user account by user name.
	 * @param name User name.
	 * @return Existing user account or null if a user with given name was not found.
	 */
	public UserAccount getUserAccount(final String name) {
		return getUserAccounts().stream()
				.filter(ua -> ua.getUserName().equals(name))
				.findFirst()
				.orElse(null);
	}
	/**
	 * Get a user account with matching user name and password.
	 * @param ua UserAccount object to compare.
	 * @return Existing user account or null if no account matches.
	 */
	public UserAccount getUserAccount(final UserAccount ua) {
		return getUserAccounts().stream()
				.filter(ua2 -> ua2.matches(ua))
				.findFirst()
				.orElse(null);
	}
	/**
	 * Remove user account from the user account list.
	 * @param index
	 * @return Removed user account.
	 */
	public UserAccount removeUserAccount(final int index) {
		return getUserAccounts().remove(index);
	}
	/**
	 * Remove user account from the user account list.
	 * @param ua
	 * @return true if the user account was removed.
	 */
	public boolean removeUserAccount(final UserAccount ua) {
		return getUserAccounts().remove(ua);
	}

	/**
	 * Validates the user account login.
	 * @param ua
	 * @param response
	 * @return true if a key could be derived from the response, otherwise false.
	 */
	public boolean validateUserAccount(final UserAccount ua, final String response) {
		return validateUserEntry(() -> ua.deriveKeyFromPassword(response));
	}
	
	public boolean validateRecoveryAnswer(final UserAccount ua, final int questionIdx, final String answer) {
		return validateUserEntry(() -> ua.deriveRecoveryKey(questionIdx, answer));
	}

	private boolean validateUserEntry(final Supplier<byte[]> supplier) {
		byte[] key = supplier.get();
		
		if(key == null) return false;

		if(sessionKey == null) {
			sessionKey = new String(key, StandardCharsets.UTF_8);
		}

		return true;
	}

	/**
	 * Checks whether the given password differs from the account's password.
	 * @param ua
	 * @param password
	 * @return true if the password is considered changed
	 */
	public boolean isPasswordChanged(final UserAccount ua, final String password) {
		final String passwordUA = ua.getPassword();
		
		return passwordUA == null || (!passwordUA.equals(password) && ua.deriveKeyFromPassword(password) == null);
	}
	
		
	public boolean isModifiable() {
		return isChangeAllowed(UserAccount::allowsProjectChange);
	}
	
	/**
	 * Returns true if data and view operand read and write operations are allowed.
	 * @return true if operation can be carried out in the current context.
	 */
	public boolean isDataViewWriteAllowed() {
		// If no security, everything is allowed; OR, if logged in w/security, check
		return !securityEnabled || (currentUser != null && currentUser.allowsDataViewWrite());
	}

	/**
	 * Returns true if most write operations are allowed.
	 * @return true if operation can be carried out in the current context.
	 */
	public boolean isGeneralWriteAllowed() {
		// If no security, everything is allowed; OR, if logged in w/security, check
		return !securityEnabled || (currentUser != null && currentUser.allowsGeneralWrite());
	}
	
	/**
	 * Returns true if system settings operations are allowed.
	 * @return true if operation can be carried out in the current context.
	 */
	public boolean isSystemSettingsAllowed() {
		// If no security, everything is allowed; OR, if logged in w/security, check
		return !securityEnabled || (currentUser != null && currentUser.allowsSystemSettings());
	}
	

	/**
	 * Returns true if data and view operand change operations are allowed.
	 * @return true if operation can be carried out in the current context.
	 */
	public boolean isDataViewChangeAllowed() {
		return !securityEnabled || isChangeAllowed(UserAccount::allowsDataViewChange);
	}

	/**
	 * Returns true if project change operations are allowed.
	 * @return true if operation can be carried out in the current context.
	 */
	public boolean isProjectChangeAllowed() {
		return !securityEnabled || isChangeAllowed(UserAccount::allowsProjectChange);
	}
	
	// without a current user, a validated session key grants the change
	private boolean isChangeAllowed(final Predicate<UserAccount> filter) {
		return currentUser != null ? filter.test(currentUser) :
			sessionKey != null;
	}

	@Override
	public UserAccountList clone() {
		return copy(UserAccount::clone);
	}
	
	public UserAccountList baseClone() {
		return copy(UserAccount::new);
	}
	
	protected UserAccountList copy(UnaryOperator<UserAccount> cloneFun) {
		UserAccountList o;
		try {
			o = (UserAccountList)super.clone();
			o.securityContext = securityContext.clone();
			o.userAccounts = new Vector<>();
			for(UserAccount ua : userAccounts) {
				o.userAccounts.add(cloneFun.apply(ua));
			}
			o.rtMemSizes = new Vector<>();
			for(RuntimeMemSize rms : rtMemSizes) {
				o.rtMemSizes.add(rms.clone());
			}
		}
		catch(CloneNotSupportedException e) {
			throw new InternalError();
		}
		return o;
	}

	public void update() {
		
		// only upgrade legacy projects
		final int version = getProjectVersion();
		if(version > 0 && version < 67174402) {
			final List<UserAccount> userAccounts = getUserAccounts();
			
			final ProjectSecurity pSec = getSecurityContext();
			final boolean projDlOn = pSec.canDownload();
			final boolean projUlOn = pSec.canUpload();

			// only enabled if the project has security flag on and user accounts defined
			setSecurityEnabled(!userAccounts.isEmpty() && (projDlOn || projUlOn));
	
			// Session key used to hash existing passwords into new login
			final byte[] projSessionKeyBytes = generateSessionKeyBytes();
	
			for(UserAccount ua : userAccounts) {
				UserAccount.Role uRole = projDlOn && ua.canDownload() ? UserAccount.Role.FULL
						: projUlOn && ua.canUpload() ? UserAccount.Role.READ_WRITE_MODIFY
						: UserAccount.Role.READ_MODIFY;
					
				ua.setRole(uRole.ordinal());
				// hash old password with new system for login
				String ps = ua.getPassword();
				try {
					ua.setPassword(CryptoBase.encrypt(projSessionKeyBytes, CryptoBase.hash(ps)));
				}
				catch(Exception e) {
					throw new SecurityException(e);
				}
			} // for each user
		}
	}

	/**
	 * Convert object to a string.
	 */
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("projectName=");
		sb.append(this.projectName);
		sb.append(", projectVersion=");
		sb.append(this.projectVersion);
		sb.append(", projectLoadBlock=");
		sb.append(this.projectLoadBlock);
		sb.append(", securityContext=");
		sb.append(this.securityContext);
		sb.append(" ,userAccounts=");
		sb.append(this.userAccounts);

		return sb.toString();
	}
	
	protected String generateSessionKey() {
		// create the session key on first use
		if(sessionKey == null) {
			sessionKey = CryptoBase.randomString(16);
		}
		return sessionKey;
	}
	
	protected byte[] generateSessionKeyBytes() {
		return generateSessionKey().getBytes(StandardCharsets.UTF_8);
	}

}
