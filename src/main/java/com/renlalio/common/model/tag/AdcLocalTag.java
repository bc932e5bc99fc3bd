/*
 * Models a local tag that stands for an input data operand and an optional output operand, with a
 * name, a reference count, a mapping mode, a set of valid data type codes and optional dimensions.
 * Reference counting and valid types go together: each incRefCount or decRefCount call can merge
 * in or strip out the valid types of the local tag that a caller's map assigns to this one.
 * getAllowedTypes narrows the valid set by an allowed-type category. The size queries delegate to
 * the tag behind the input operand.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import unnamed.DataTypeMap;
import unnamed.TagUtil;

/**
 * A local tag that refers to input and output data operands.
 */
public class AdcLocalTag extends AdcAbstractTag {

	/**
	 * Name of tag
	 */
	private String tagName = "";
	
	/**
	 * Input data operand for the tag
	 */
	private AdcDataOperand tagRef = null;
	
	/**
	 * Output data operand for the tag
	 */
	private AdcDataOperand outTagRef = null;
	
	/**
	 * Number of references to this tag
	 */
	private int refCount = 0;
	
	/**
	 * 0: local tag is not mapped
	 */
	private int mapMode = 0;
	
	/**
	 * The data type codes that are valid for this local tag.
	 */
	private Set<Integer> validTypes = new HashSet<Integer>();

	/**
	 * Category that selects the type-code filter in getAllowedTypes: 0 to 3 pick a TagUtil code
	 * list, and any other value, including the default -1, applies no filter.
	 */
	private int allowedType = -1;
	
	/**
	 * Dimension fields default to -1; numChars is used as the element size when the tag reports
	 * itself as a string tag.
	 */
	private int numRows = -1;
	private int numCols = -1;
	private int numChars = -1;
	
	public AdcLocalTag() {
	}
	
	/**
	 * Names passed to constructors are cut to 32 characters, while setTagName stores its argument
	 * unchanged; a null name makes truncateName throw NullPointerException.
	 */
	public AdcLocalTag(String tagName) {
		setTagName(truncateName(tagName));
	}
	
	public AdcLocalTag(String tagName, AdcDataOperand ref) {
		setTagName(truncateName(tagName));
		setTagRef(ref);
	}
	
	public AdcLocalTag(String tagName, AdcDataOperand inRef, AdcDataOperand outRef) {
		setTagName(truncateName(tagName));
		setTagRef(inRef);
		setOutTagRef(outRef);
	}
	
	/**
	 * Seeds validTypes from the map's type set; a null map leaves the set empty.
	 */
	public AdcLocalTag(String tagName, DataTypeMap dataTypeMap) {
		setTagName(truncateName(tagName));
		if (dataTypeMap != null) this.validTypes.addAll(dataTypeMap.getDataTypeSet());
	}
	
	/**
	 * Copies every field of tag and clones both operands, so changing the copy's operands leaves
	 * the source untouched; validTypes comes only from dataTypeMap, never from tag.
	 */
	public AdcLocalTag(AdcLocalTag tag, DataTypeMap dataTypeMap) {
		this.tagName = tag.tagName;
		this.tagRef = tag.tagRef != null ? (AdcDataOperand)tag.tagRef.clone() : null;
		this.outTagRef = tag.outTagRef != null ? (AdcDataOperand)tag.outTagRef.clone() : null;
		this.mapMode = tag.mapMode;
		this.refCount = tag.refCount;
		this.allowedType = tag.allowedType;
		this.numRows = tag.numRows;
		this.numCols = tag.numCols;
		this.numChars = tag.numChars;
		if (dataTypeMap != null) this.validTypes.addAll(dataTypeMap.getDataTypeSet());
	}

	@Override
	public @XmlElement
	String getTagName() {
		return tagName;
	}
	
	public @XmlElement
	AdcDataOperand getTagRef() {
		return tagRef;
	}
	
	public @XmlElement
	AdcDataOperand getOutTagRef() {
		return outTagRef;
	}
	
	public @XmlElement
	int getRefCount() {
		return refCount;
	}

	public @XmlElement
	int getMapMode() {
		return mapMode;
	}
	
	public @XmlElement
	Set<Integer> getValidTypes() {
		return validTypes;
	}
	
	public @XmlElement
	int getNumRows() {
		return numRows;
	}

	public @XmlElement
	int getNumCols() {
		return numCols;
	}

	public @XmlElement
	int getNumChars() {
		return numChars;
	}

	@Override
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public void setTagRef(AdcDataOperand tagRef) {
		this.tagRef = tagRef;
	}

	public void setOutTagRef(AdcDataOperand outTagRef) {
		this.outTagRef = outTagRef;
	}

	public void setRefCount(int refCount) {
		this.refCount = refCount;
	}
	
	public void setMapMode(int mapMode) {
		this.mapMode = mapMode;
	}
	
	public void setValidTypes(Set<Integer> dataTypeSet) {
		// Stores the given set itself, so later incRefCount and decRefCount calls also change the
		// caller's set.
		this.validTypes = dataTypeSet;
	}

	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}

	public void setNumCols(int numCols) {
		this.numCols = numCols;
	}

	public void setNumChars(int numChars) {
		this.numChars = numChars;
	}

	@Override
	public String getDisplayTagName() {
		return tagName;
	}

	public void setAllowedType(int allowedType) {
		this.allowedType = allowedType;
	}
	
	/**
	 * With allowedType 0 to 3, returns a new set holding only the valid types that also appear in
	 * the matching TagUtil code list; for example, allowedType 1 keeps just the valid codes that
	 * getIntTypeCodes lists. Any other category returns the live validTypes set, so a caller that
	 * changes the result changes this tag.
	 */
	public Set<Integer> getAllowedTypes() {
		Vector<Integer> v  = null;
		switch (allowedType) {
			default:
				return this.validTypes;
				
			case 0:
				v = TagUtil.getBoolTypeCodes();
				break;
				
			case 1:
				v = TagUtil.getIntTypeCodes();
				break;
				
			case 2:
				v = TagUtil.getRealTypeCodes();
				break;
				
			case 3:
				v = TagUtil.getStringTypeCodes();
				break;
		}
		Set<Integer> set = new HashSet<Integer>(this.validTypes);
		set.retainAll(v);
		return set;
	}
	
	/**
	 * Tell whether this local tag is mapped
	 * @return true if local tag is mapped
	 */
	public boolean isMapped() {
		return getMapMode() != 0;
	}

	/**
	 * Increment the tag reference count.
	 * When a map is given as first parameter, add the valid types of the
	 * local tag it maps this tag to.
	 */
	@Override
	public void incRefCount(Object... vm) {
		refCount += 1;
		Object obj = null;
		// The first argument, when it is a Map, is looked up with this tag as the key; only a
		// value that is an AdcLocalTag contributes its valid types, and any other argument just
		// bumps the count.
		if (vm != null && vm.length > 0 && vm[0] instanceof Map && (obj = ((Map<?,?>)vm[0]).get(this)) instanceof AdcLocalTag) {
			this.validTypes.addAll(((AdcLocalTag)obj).validTypes);
		}
	}
	
	/**
	 * Decrement the tag reference count.
	 * When a map is given as first parameter, remove the valid types of the
	 * local tag it maps this tag to.
	 */
	@Override
	public void decRefCount(Object... vm) {
		refCount -= 1;
		Object obj = null;
		// Removing the mapped tag's types also drops those codes if this tag held them before or
		// got them from another mapping.
		if (vm != null && vm.length > 0 && vm[0] instanceof Map && (obj = ((Map<?,?>)vm[0]).get(this)) instanceof AdcLocalTag) {
			this.validTypes.removeAll(((AdcLocalTag)obj).validTypes);
		}
	}

	/**
	 * Return the data size in bytes of a local tag.
	 */
	@Override
	public int getDataSize() {
		// The input operand must be set, because the size comes from the tag it refers to;
		// getElementSize and getBitSize depend on it the same way.
		return this.tagRef.getTag().getDataSize();
    }

	/**
     * Return the element size in bytes of a local tag. 
     */
	@Override
    public int getElementSize() {
		return this.isStringTag() ? this.numChars : this.tagRef.getTag().getElementSize();
    }

	/**
     * Return the bit size of a local tag 
     */
	@Override
	public int getBitSize() {
		return this.tagRef.getTag().getBitSize();
    }
	
	@Override
    public Object clone() {
		// super.clone gives a shallow copy, so the operands and the valid-type set are then
		// duplicated to give the clone its own copies.
		AdcLocalTag tag = (AdcLocalTag) super.clone();
		tag.tagRef = this.tagRef != null ? (AdcDataOperand)this.tagRef.clone() : null;
		tag.outTagRef = this.outTagRef != null ? (AdcDataOperand)this.outTagRef.clone() : null;
		tag.validTypes = this.validTypes == null ? null : new HashSet<Integer>(this.validTypes);
		return tag;
    }

	/**
     * Compare this tag name to another tag or tag name for order relationship
     * @param obj - tag which is a subclass of AdcAbstractTag or a tag or variable name
     */
	@Override
    public int compareTo(Object obj) {
        // Orders by tag name; a non-tag argument is compared by its String.valueOf text, so a
        // String compares directly and null compares as the text "null".
        return getTagName().compareTo(obj instanceof AdcAbstractTag ? ((AdcAbstractTag)obj).getTagName() : String.valueOf(obj));
    }
	
	@Override
	public String toString() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("\nAdcLocalTag::");
		sbuf.append(super.toString());
		sbuf.append(" ,tagName=");
		sbuf.append(this.getTagName());
		sbuf.append(" ,tagRef=");
		sbuf.append(this.getTagRef());
		sbuf.append(" ,outTagRef=");
		sbuf.append(this.getOutTagRef());
		sbuf.append(" ,mapped=");
		sbuf.append(this.getMapMode());
		return sbuf.toString();
	}	
	
	/**
	 * Limit a tag name to 32 characters.
	 */
	private String truncateName(String tagName) {
		// A 40-character name keeps its first 32 characters; a name of 32 or fewer passes through
		// unchanged.
		if (tagName.length() > 32) {
			tagName = tagName.substring(0, 32);
		}
		return tagName;
	}
}
