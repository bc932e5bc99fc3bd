/*
 * Pairs one tag with the force settings applied to it: a boolean force flag and a force value,
 * each held in an AdcConstTag. An array element tag is resolved to the AdcTag its array reference
 * points to (getArrayTagRef().getTag()) whenever init-forced data or identity is needed. The
 * single-argument constructor fills flag and value from that tag's init-forced settings. update
 * rewrites them in place, and equality defers to ForceTagComparator over the resolved tags.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.Copyable;
import com.renlalio.core.xml.TagAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Comparator;

import unnamed.TagUtil;

/**
 * Entry of {@link AdcForceTagList}
 */
public class AdcForceTagEntry implements Copyable {
	private AdcAbstractTag forceTag;

	private AdcConstTag forceFlag;//Boolean
	private AdcConstTag forceValue;
	/**
	 * Only set and read through setUsed and isUsed; it plays no part in equals or toString.
	 */
	private boolean used = false;


	public AdcForceTagEntry() {
	}

	public AdcForceTagEntry(AdcAbstractTag tag, Boolean flag) {
		this.forceTag = tag;
		this.forceFlag = new AdcConstTag(flag.booleanValue());
		// forceValue stays null here, so update(Boolean, AdcDataType) needs setForceValue to
		// supply one first.
		this.forceValue = null;
	}

	public AdcForceTagEntry(AdcAbstractTag tag, Boolean flag, AdcDataType dataType) {
		this.forceTag = tag;
		forceFlag = new AdcConstTag(flag.booleanValue());
		this.forceValue = new AdcConstTag(dataType);
	}

	public AdcForceTagEntry(AdcAbstractTag tag) {
		this.forceTag = tag;

		AdcTag tTag = null;
		tTag = (tag instanceof AdcTag) ? (AdcTag)tag : null;
		if(tTag == null) {
			// For an array element, the init-forced settings come from the AdcTag the array
			// reference points to.
			tTag = (tag instanceof AdcArrayTag) ? (AdcTag)((AdcArrayTag)tag).getArrayTagRef().getTag() : null;
		}

		// A missing setting, or a tag that resolves to no AdcTag, leaves the flag false.
		Boolean flag = (tTag != null) ? tTag.getInitForced() : null;
		forceFlag = new AdcConstTag((flag != null) ? flag.booleanValue() : false);

		AdcDataType d = (tTag != null) ? tTag.getInitForceValue() : null;
		// With no init-forced value, a zero of the tag's data type is created instead.
		if(d == null) {
			//Default value 0
			d = TagUtil.createDataType(tTag.getDataType(), "0", 0);
		} else {
			// An array init value is reduced to its first element, [0][0] or [0], so one element
			// is stored as the force value.
			if(d instanceof AdcArray2D) {
				d = ((AdcArray2D)d).get(0,0);
			} else if (d instanceof AdcArray1D) {
				d = ((AdcArray1D)d).get(0);
			}
		}
		this.forceValue = new AdcConstTag(d);
	}

	@XmlElement
	@XmlJavaTypeAdapter(TagAdapter.class)
	public AdcAbstractTag getForceTag() { return forceTag; }
	public boolean isInitForced() {
		AdcTag tTag = null;
		tTag = (forceTag instanceof AdcTag) ? (AdcTag)forceTag : null;
		if(tTag == null) {
			tTag = (forceTag instanceof AdcArrayTag) ? (AdcTag)((AdcArrayTag)forceTag).getArrayTagRef().getTag() : null;
		}
		// True only when the resolved tag exists and its getInitForced is non-null and true, so a
		// null setting counts as not forced.
		return (tTag != null && tTag.getInitForced() != null && tTag.getInitForced());
	}

	public AdcDataType getInitForceValue() {
		AdcTag tTag = null;
		tTag = (forceTag instanceof AdcTag) ? (AdcTag)forceTag : null;
		if(tTag == null) {
			tTag = (forceTag instanceof AdcArrayTag) ? (AdcTag)((AdcArrayTag)forceTag).getArrayTagRef().getTag() : null;
		}
		return (tTag != null) ? tTag.getInitForceValue() : null;
	}

	@XmlElement
	public AdcConstTag getForceFlag() { return forceFlag; }
	@XmlElement
	public AdcConstTag getForceValue() { return forceValue; }

	public void setForceTag(AdcAbstractTag tag) { this.forceTag = tag; }
	public void setForceFlag(AdcConstTag forceFlag) { this.forceFlag = forceFlag; }
	public void setForceValue(AdcConstTag forceValue) { this.forceValue = forceValue; }
	public void setUsed(boolean flag) { this.used = flag; }

	public boolean isUsed() { return used; }

	/**
	 * Both const tags are changed in place, not replaced, so holders of them, such as the vector
	 * from AdcForceTagList.getConstTags, see the new values.
	 */
	public void update(Boolean flag, AdcDataType dataType) {
		forceFlag.setConstValue(flag.booleanValue());
		forceValue.setConstValue(dataType);
	}

	public void update(Boolean flag) {
		forceFlag.setConstValue(flag.booleanValue());
	}


	/**
	 *
	 * @return name of AdcArrayTag, if target is assigned on the component, otherwise name of AdcTag
	 */
	public String getMainTagName() {
		//Name of AdcArrayTag
		if(forceTag instanceof AdcArrayTag) {
			// The name comes from the array reference's data, not from the element tag itself.
			return ((AdcArrayTag)forceTag).getArrayTagRef().getData().getTagName();
		}
		//Name of AdcTag
		return forceTag.getTagName();
	}


	public boolean isEnabled() {
		// Requires the flag's const value to be an AdcBoolean; any other type fails the cast.
		return ((AdcBoolean)forceFlag.getConstValue()).booleanValue();
	}


	public boolean isBooleanModuleInput() {
		switch (this.forceTag.getDataType()) {
			case 11:
			case 180: return true;
		}

		return false;
	}

	public boolean isAnalogModuleInput() {
		switch (this.forceTag.getDataType()) {
			case 41:
			case 61: return true;
		}

		return false;
	}

	public boolean isBoolean() {
		return TagUtil.isBooleanTag(forceTag);
	}

	public boolean isNumber() {
		// User-type tags count as numbers alongside float tags.
		return TagUtil.isFloatTag(forceTag) || TagUtil.isUserTypeTag(forceTag);
	}

	public boolean isString() {
		return TagUtil.isStringTag(forceTag);
	}

	public boolean isArrayElem() {
		return (forceTag instanceof AdcArrayTag);
	}

	/**
	 * Entries match when their resolved AdcTags match under ForceTagComparator; flag, value and
	 * used are ignored. An entry whose tag resolves to nothing equals no entry, itself included.
	 */
	@Override
	public boolean equals(Object rhs) {
		if (!(rhs instanceof AdcForceTagEntry)) return false;

		AdcForceTagEntry t = (AdcForceTagEntry)rhs;

		AdcTag tAdcTag = null;
		tAdcTag = (forceTag instanceof AdcTag) ? (AdcTag)forceTag : null;
		if(tAdcTag == null) {
			tAdcTag = (forceTag instanceof AdcArrayTag) ? (AdcTag)((AdcArrayTag)forceTag).getArrayTagRef().getTag() : null;
		}

		AdcTag tAdcTag2 = null;
		tAdcTag2 = (t.forceTag instanceof AdcTag) ? (AdcTag)t.forceTag : null;
		if(tAdcTag2 == null) {
			tAdcTag2 = (t.forceTag instanceof AdcArrayTag) ? (AdcTag)((AdcArrayTag)t.forceTag).getArrayTagRef().getTag() : null;
		}

		return new ForceTagComparator().compare(tAdcTag, tAdcTag2) == 0;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("forceTagName=");
		sb.append(getMainTagName());
		sb.append(", forceFlag=");
		sb.append(getForceFlag());
		sb.append(", forceValue=");
		sb.append(getForceValue());
		sb.append(", forceTag=");
		sb.append(getForceTag());

		return sb.toString();
	}

	public static class ForceTagComparator implements Comparator<AdcTag> {
		/**
		 * compare contents of two AdcTag
		 * @param lhs AdcTag
		 * @param rhs AdcTag
		 * @return 0: match, 1: do not match
		 */
		public int compare(AdcTag lhs, AdcTag rhs) {
			// Returns only 0 or 1, so it is a match test rather than an ordering. A null
			// isForceable, getInitForced or getInitForceValue on lhs counts as a mismatch even
			// when rhs has the same null: two otherwise identical tags without an init-forced
			// value yield 1.
			return (lhs != null && rhs != null
					&& (lhs.isForceable() == null ? false :(lhs.isForceable().equals(rhs.isForceable())))
					&& lhs.getTagName().equals(rhs.getTagName())
					&& lhs.getSystemId().equals(rhs.getSystemId())
					&& (lhs.getInitForced() == null ? false : (lhs.getInitForced().equals(rhs.getInitForced())))
					&& (lhs.getInitForceValue() == null ? false : (lhs.getInitForceValue().equals(rhs.getInitForceValue())))
				) ? 0 : 1;
		}
	}
}
