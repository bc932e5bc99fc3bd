/*
 * Extends the base user account list with this model's types: it installs an AdcProjectSecurity
 * context and an AdcRuntimeEditMemMap, turns accounts into ExtendedUserAccount, and passes
 * tag-memory checks on to that map. Passwords and security answers are stored encrypted with bytes
 * from generateSessionKeyBytes(), and whole streams are encrypted or decrypted with
 * generateSessionKey(). Copying goes through copy(), which rebuilds the security context and
 * memory map for the clone.
 */
package com.renlalio.common.model.security;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectSecurity;
import com.renlalio.common.model.project.AdcRuntimeEditMemMap;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import javax.crypto.NoSuchPaddingException;

import unnamed.AdcVersions;
import unnamed.CryptoBase;
import unnamed.CryptoUtils;

public class AdcUserAccountList extends UserAccountList implements Copyable
{
	public static class RuntimeMemSize
			extends
			com.renlalio.data.UserAccountList.RuntimeMemSize
	{
		public RuntimeMemSize()
		{
		}
		
		public RuntimeMemSize(int i, int i1, int i2)
		{
			super(i, i1, i2);
		}
	}
	
	/**
	 * Builds a default list, then runs update() and generateSessionKey() on it, in that order,
	 * before returning it.
	 */
	public static AdcUserAccountList newInstance()
	{
		AdcUserAccountList defaultList = new AdcUserAccountList();
		defaultList.update();
		defaultList.generateSessionKey();
		return defaultList;
	}
	
	/**
	 * Starts at the newest project version from AdcVersions.swProjLast, a fresh magic number from
	 * AdcProject.nextMagicInt(), load block 1, and new security and memory-map objects.
	 */
	public AdcUserAccountList()
	{
		setProjectVersion(AdcVersions.swProjLast.getIntValue());
		setProjectMagicNum((int)AdcProject.nextMagicInt());
		setProjectLoadBlock(1);
				
		setSecurityContext(new AdcProjectSecurity());
		setRuntimeEditMemMap(new AdcRuntimeEditMemMap(true));
	}
	
	public AdcUserAccountList(int version)
	{
		super(version);
	}
	
	public AdcUserAccountList(UserAccountList super_uAList)
	{
		super(super_uAList);
		setSecurityContext(new AdcProjectSecurity(super_uAList.getSecurityContext()));
		// Accounts that are already ExtendedUserAccount are reused as the same objects; any other
		// account is copied into an AdcUserAccount and wrapped, so every entry ends up an
		// ExtendedUserAccount.
		Vector<UserAccount> users = super_uAList.getUserAccounts().stream()
				.map(u -> u instanceof ExtendedUserAccount ? 
						(ExtendedUserAccount) u : new ExtendedUserAccount(new AdcUserAccount(u)))
				.collect(Collectors.toCollection(Vector::new));
		setUserAccounts(users);
		setRuntimeEditMemMap(new AdcRuntimeEditMemMap(super_uAList.getRtMemSizes()));
	}
	

	@Override
	public AdcVersionId getVersionId()
	{
		return new AdcVersionId(getProjectVersion());
	}
	
	/**
	 * Casts the stored map, so getRtMemSizes() must hold an AdcRuntimeEditMemMap, as the
	 * no-argument, converting and copy paths install.
	 */
	public AdcRuntimeEditMemMap getRuntimeEditMemMap()
	{
		return (AdcRuntimeEditMemMap)getRtMemSizes();
	}
	
	
	public void setRuntimeMemSizes(AdcRuntimeEditMemMap b)
	{
		// Adds b's entries to the current map instead of replacing it.
		getRuntimeEditMemMap().addAll(b);
	}
	
	
	/**
	 * Check the tag memory required for the given blocks against the
	 * runtime edit memory map.
	 * 
	 * @param project project whose tags are checked
	 * @param tagBlocks block definitions to check
	 * @return true if required memory exceeds the users size
	 */
	public boolean tagMemOverflow(AdcProject project, String[] tagBlocks)
	{
		return getRuntimeEditMemMap().overflows(project, tagBlocks);
	}//end tagMemOverflow()
	
	
	/**
	 * Compute max size for a block of tags using the runtime edit memory map.
	 * 
	 * @param maxTags number of tags
	 * @param isRuntime whether the runtime sizes apply
	 * @param project project whose tags are sized
	 * @return max
	 */
	public int computeMaxTagMemSize(int maxTags, boolean isRuntime, AdcProject project)
	{
		return getRuntimeEditMemMap().computeMaxTagMemSize(maxTags, isRuntime, project);
	}
	
	
	
	
	
	
	
	
	///////////////////////////////////////////////////////////////////////
	// Security related methods
	//
	
	public void savePassword(UserAccount account, String pwd)
	{
		// Stores only the encrypted form of pwd on the account.
		account.setPassword(CryptoBase.encrypt(generateSessionKeyBytes(), pwd));
	}//end savePassword()
	
	
	public void saveSecurityQuestions(UserAccount account, Map<String,String> sQL)
	{				
		final List<Map.Entry<String, String>> oldQA = account.getSecurityQuestionList();
		
		// encrypt the security question answers if entered, else restore original
		Map<String,String> secQA = new LinkedHashMap<>(sQL);
		// The entries in this list are the LinkedHashMap's own entries, so setValue writes
		// straight into secQA, in insertion order.
		List<Map.Entry<String,String>> secQs = new ArrayList<>(secQA.entrySet());
		for(int i=0,len=secQs.size();i<len;++i)
		{
			Map.Entry<String,String> qaEntry = secQs.get(i);
			String ans = qaEntry.getValue();
			// A null or empty answer keeps the stored answer at the same position i when the
			// account's old list has that many entries, else it stays as given; for example, a
			// blank third answer reuses oldQA.get(2).
			if(ans == null || ans.isEmpty())
			{
				qaEntry.setValue(i < oldQA.size() ? oldQA.get(i).getValue() : ans);
			}
			else
			{
				// Answers are lowercased before encryption, so Blue and blue are stored alike.
				qaEntry.setValue(CryptoBase.encrypt(generateSessionKeyBytes(), ans.toLowerCase()));
			}
		}
		account.setSecurityQuestions(secQA);
	}//end saveSecurityQuestions
	
	
	/**
	 * Encrypt input and write to the provided stream
	 */
	public void encryptWithSessionKey(InputStream in, OutputStream out) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException 
	{
		CryptoUtils.encryptStream(in, out, generateSessionKey());		
	}
	
	/**
	 * Decrypt input and write to the provided stream
	 */
	public void decryptWithSessionKey(InputStream in, OutputStream out) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException 
	{
		CryptoUtils.decryptStream(in, out, generateSessionKey());		
	}
	
	
	@Override
	public UserAccountList baseClone()
	{
		// Copies the accounts as plain AdcUserAccount objects, unlike the converting constructor.
		return copy(AdcUserAccount::new);
	}
	
	
	@Override
	protected AdcUserAccountList copy(UnaryOperator<UserAccount> uaFactory)
	{
		AdcUserAccountList cloned = (AdcUserAccountList)super.copy(uaFactory);
		// The clone gets new security context and memory map objects built from this list's, which
		// replace whatever the superclass copy set.
		cloned.setSecurityContext(new AdcProjectSecurity(getSecurityContext()));
		cloned.setRuntimeEditMemMap(new AdcRuntimeEditMemMap(getRtMemSizes()));
		return cloned;
	}
	
	
}
