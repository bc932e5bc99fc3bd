/*
 * Groups URL rules into three ordered lists plus optional device info. The add methods append, and
 * the getters return the current contents as new arrays, so changing those arrays leaves the lists
 * as they are.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

/** The URL rules for an hierarchy of resource. */
public class RuleSet {
	/** The first rules to be tested. */
	public List<UrlRule> firstRules = new LinkedList<UrlRule>();

	/** The second rules to be tested. */
	public List<UrlRule> secondRules = new LinkedList<UrlRule>();

	/** Device information. */
	public DeviceDescriptor info = null;

	/** The third rules to be tested. */
	public List<UrlRule> thirdRules = new LinkedList<UrlRule>();

	/**
	 * Adds the given rule to the existing list of first rules to be tested.
	 * @param rule 	- the rule to be added.
	 */
	public void addFirstRule(UrlRule rule) {
		// Appends at the end in call order, with no duplicate or null check.
		firstRules.add(rule);
	}

	/**
	 * @return Array of the first rules previously added.
	 */
	public UrlRule[] getFirstRules() {
		// toArray into an exactly sized array gives a fresh array of the current rules in
		// insertion order.
		return firstRules.toArray(new UrlRule[firstRules.size()]);
	}

	/**
	 * @return Number of the first rules previously added.
	 */
	public int getFirstRuleCount() {
		return firstRules.size();
	}

	/**
	 * @return Device info.
	 */
	public DeviceDescriptor getInfo() {
		return info;
	}

	/**
	 * Adds the given rule to the existing list of second rules to be tested.
	 * @param rule 	- the rule to be added.
	 */
	public void addSecondRule(UrlRule rule) {
		secondRules.add(rule);
	}

	/**
	 * @return Array of the second rules previously added.
	 */
	public UrlRule[] getSecondRules() {
		return secondRules.toArray(new UrlRule [secondRules.size()]);
	}

	/**
	 * @return Number of second rules.
	 */
	public int getSecondRuleCount() {
		return secondRules.size();
	}

	/**
	 * @return Array of third rules.
	 */
	public UrlRule[] getThirdRules() {
		return thirdRules.toArray(new UrlRule [thirdRules.size()]);
	}

	/**
	 * @return Number of third rules
	 */
	public int getThirdRuleCount() {
		return thirdRules.size();
	}
}
