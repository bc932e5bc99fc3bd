/*
 * A serializable holder that pairs a histogram tag with its display color and a position index.
 * Its fields are package-private, so classes in the same package may read or set them directly.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Color;
import java.io.Serializable;

/**
 * A tag shown in a histogram, with its color and index.
 */
public class TagEntry implements Serializable
{
	AdcAbstractTag tag;
	Color color;
	int index;

	public TagEntry()
	{
	}
	public TagEntry(AdcAbstractTag tag, Color color)
	{
		this.tag = tag;
		this.color = color;

	}
	/**
	 * @param tag
	 */
	
	public TagEntry(AdcAbstractTag tag) {
		this.tag = tag;
	}
	public String getTagName()
	{
		// An entry without a tag gives an empty name instead of failing.
		if (tag == null)
			return "";
		return tag.getTagName();
	}

	public Color getColor()
	{
		return color;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	/**
	 * @return Returns the tag.
	 */
	
	public AdcAbstractTag getTag() {
		return tag;
	}

}
