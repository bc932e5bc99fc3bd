/*
 * Searches a source string, between the starting and ending index, for a text, a string tag or
 * control characters as the search type says, and writes the index where it is found and a found
 * bit.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_AFIND extends AdcFunctionBlock {

	private static final String[] SEARCH_TYPE_LABELS = { "Search String", "String Tag", "Control Characters (hex)" };

	private AdcDataOperand sourceTag = null;
	private int searchType = 0;
	private String searchString = "";
	private AdcDataOperand stringTag = null;
	private String ctrlChars = "";
	private AdcDataOperand startingIndex = null;
	private AdcDataOperand toIndex = null;
	private AdcDataOperand embeddedTag = null;
	private AdcDataOperand foundIndex = null;
	private AdcDataOperand foundStatus = null;

	public AdcInst_AFIND() {
	}

	public AdcInst_AFIND(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getSourceTag() {
		return validateOperand(sourceTag);
	}

	public void setSourceTag(AdcDataOperand sourceTag) {
		this.sourceTag = sourceTag;
	}

	@XmlElement
	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	@XmlElement
	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	@XmlElement
	public AdcDataOperand getStringTag() {
		return validateOperand(stringTag);
	}

	public void setStringTag(AdcDataOperand stringTag) {
		this.stringTag = stringTag;
	}

	@XmlElement
	public String getCtrlChars() {
		return ctrlChars;
	}

	public void setCtrlChars(String ctrlChars) {
		this.ctrlChars = ctrlChars;
	}

	@XmlElement
	public AdcDataOperand getStartingIndex() {
		return validateOperand(startingIndex);
	}

	public void setStartingIndex(AdcDataOperand startingIndex) {
		this.startingIndex = startingIndex;
	}

	@XmlElement
	public AdcDataOperand getToIndex() {
		return validateOperand(toIndex);
	}

	public void setToIndex(AdcDataOperand toIndex) {
		this.toIndex = toIndex;
	}

	@XmlElement
	public AdcDataOperand getEmbeddedTag() {
		return validateOperand(embeddedTag);
	}

	public void setEmbeddedTag(AdcDataOperand embeddedTag) {
		this.embeddedTag = embeddedTag;
	}

	@XmlElement
	public AdcDataOperand getFoundIndex() {
		return validateOperand(foundIndex);
	}

	public void setFoundIndex(AdcDataOperand foundIndex) {
		this.foundIndex = foundIndex;
	}

	@XmlElement
	public AdcDataOperand getFoundStatus() {
		return validateOperand(foundStatus);
	}

	public void setFoundStatus(AdcDataOperand foundStatus) {
		this.foundStatus = foundStatus;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getSourceTag(), getStartingIndex(), getToIndex(), getFoundIndex(), getFoundStatus() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Starting Index", "Ending Index"),
				Arrays.asList(getStartingIndex(), getToIndex()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_AFIND());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_AFIND) {
			AdcInst_AFIND inst = (AdcInst_AFIND) target;
			inst.sourceTag = sourceTag != null ? (AdcDataOperand) sourceTag.clone() : null;
			inst.searchType = searchType;
			inst.searchString = searchString;
			inst.stringTag = stringTag != null ? (AdcDataOperand) stringTag.clone() : null;
			inst.ctrlChars = ctrlChars;
			inst.startingIndex = startingIndex != null ? (AdcDataOperand) startingIndex.clone() : null;
			inst.toIndex = toIndex != null ? (AdcDataOperand) toIndex.clone() : null;
			inst.embeddedTag = embeddedTag != null ? (AdcDataOperand) embeddedTag.clone() : null;
			inst.foundIndex = foundIndex != null ? (AdcDataOperand) foundIndex.clone() : null;
			inst.foundStatus = foundStatus != null ? (AdcDataOperand) foundStatus.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "AFIND";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Source", getSourceTag());
		attributes.add("Search Type", SEARCH_TYPE_LABELS[getSearchType()]);
		attributes.add("Search String", getSearchString());
		attributes.add("String Tag", getStringTag());
		attributes.add("Control Characters", getCtrlChars());
		attributes.add("Starting Index", getStartingIndex());
		attributes.add("Ending Index", getToIndex());
		attributes.add("Embedded Value", getEmbeddedTag());
		attributes.add("Found Index", getFoundIndex());
		attributes.add("Found", getFoundStatus());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_AFIND::" + super.toString();
	}
}
