/*
 * Holds the force entries in a Vector and is bound to XML as the root element ForceTagList.
 * getConstTags flattens the entries into their flag and value const tags, and getMasterTags into
 * their tags, both in vector order.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@XmlRootElement(name = "ForceTagList")
public class AdcForceTagList implements Copyable {
	private Vector<AdcForceTagEntry> tags = null;


	public AdcForceTagList() {
		setTags(new Vector<AdcForceTagEntry>());

	}

	/**
	 * Stores the given vector itself, so later changes made by the caller show up in this list.
	 */
	public AdcForceTagList(Vector<AdcForceTagEntry> tags) {
		setTags(tags);
	}

	@XmlElement
	public Vector<AdcForceTagEntry> getTags() { return tags; }
	public void setTags(Vector<AdcForceTagEntry> tags) { this.tags = tags; }


	/**
	 * Returns the number of {@link AdcForceTagEntry} in the {@link Vector}
	 *
	 * @return the number of entries
	 */
	public int sizeOfTags() {
		return getTags().size();
	}

	/**
	 *
	 * @return forceFlag and forceValue of each AdcForceTagEntry
	 */
	public Vector<AdcConstTag> getConstTags() {
		// Adds two items per entry, flag then value. Three entries give six items, with a null
		// wherever an entry has no force value.
		Vector<AdcConstTag> constTags = new Vector<AdcConstTag>();
		for(AdcForceTagEntry entry : tags) {
			constTags.add(entry.getForceFlag());
			constTags.add(entry.getForceValue());
		}
		return constTags;
	}

	/**
	 * Appends all of the given AdcForceTagEntry to the tag vector
	 *
	 * @param tags
	 * @return true: success, false: failure
	 */
	public boolean addTags(Vector<AdcForceTagEntry> tags) {
		// Vector.addAll returns false when the given vector is empty, so false here does not by
		// itself mean an error.
		return getTags().addAll(tags);
	}

	/**
	 *
	 * @param newTag
	 * @return true: success, false: failure
	 */
	public boolean addTag(AdcForceTagEntry newTag) {
		return getTags().add(newTag);
	}

	/**
	 *
	 * @param index
	 * @return One AdcForceTagEntry in the tag vector
	 */
	public AdcForceTagEntry getTag(int index) {
		// An index outside 0 to sizeOfTags()-1 throws ArrayIndexOutOfBoundsException.
		return getTags().get(index);
	}

	/**
	 *
	 * @return The AdcAbstractTag list of master
	 */
	public List<AdcAbstractTag> getMasterTags() {
		List<AdcAbstractTag> masterTags = new ArrayList<AdcAbstractTag>();
		for(AdcForceTagEntry t : tags) {
			masterTags.add(t.getForceTag());
		}
		return masterTags;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(getTags());

		return sb.toString();
	}

}
