/*
 * Adds no state to UserAccount; both constructors delegate to the superclass.
 */
package com.renlalio.common.model.security;

import com.renlalio.data.UserAccount;

public class AdcUserAccount extends UserAccount
{
	
	
	public AdcUserAccount() {
		super();
	}
	
	
	public AdcUserAccount(UserAccount user) {
		super(user);
	}
		
	
}
