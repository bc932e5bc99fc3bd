/*
 * Mutable holder for a tag's name, enabled flag and addressing kind. Bit-of-word and structure
 * both start off and exclude each other: enabling one clears the other, and nothing turns both off
 * again.
 */
package com.renlalio.apps.pac.ui;

/**
 * Provides an organized means of tracking settings for a tag
 */
public class TagSettings {
	private String tagName = null;
	private boolean enabled = true;
	private boolean bitOfWord = false;
	private boolean structure = false;

	protected TagSettings() {
	}

	protected String getTagName() {
		return tagName;
	}

	protected void setTagName(String tagName) {
		this.tagName = tagName;
	}

	protected boolean isEnabled() {
		return enabled;
	}

	protected void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	protected void enableBitOfWord() {
		this.structure = false;
		this.bitOfWord = true;
	}

	protected void enableStructure() {
		this.bitOfWord = false;
		this.structure = true;
	}

	protected boolean isBitOfWord() {
		return bitOfWord;
	}

	protected boolean isStructure() {
		return structure;
	}
}
