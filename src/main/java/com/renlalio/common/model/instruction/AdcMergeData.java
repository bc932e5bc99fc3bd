/*
 * Plain holder for an enable flag and three optional data operands (enable tag, bit word,
 * destination tag), all unset by default. clone and copy produce a deep copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

public class AdcMergeData implements Copyable
{
	private boolean enable;
	private AdcDataOperand enableTag;
	private AdcDataOperand bitWord;
	private AdcDataOperand destTag;

	public AdcMergeData()
	{
		this.enable = false;
		this.enableTag = null;
		this.bitWord = null;
		this.destTag = null;
	}

	public boolean getEnable()
	{
		return enable;
	}

	public AdcDataOperand getEnableTag()
	{
		return enableTag;
	}

	public AdcDataOperand getBitWord()
	{
		return bitWord;
	}

	public AdcDataOperand getDestTag()
	{
		return destTag;
	}

	public void setEnable(boolean b)
	{
		this.enable = b;
	}

	public void setEnableTag(AdcDataOperand tag)
	{
		this.enableTag = tag;
	}

	public void setBitWord(AdcDataOperand w)
	{
		this.bitWord = w;
	}

	public void setDestTag(AdcDataOperand destTag)
	{
		this.destTag = destTag;
	}

	@Override
	public Object clone()
	{
		return copy(new AdcMergeData());
	}

	/**
	 * Each non-null operand is cloned, so the copy shares no operand objects with the source; a
	 * destination of another type is returned unchanged.
	 */
	public Object copy(Object dest)
	{
		if (dest instanceof AdcMergeData)
		{
			AdcMergeData obj = (AdcMergeData) dest;
			obj.enable = this.enable;
			obj.enableTag = this.enableTag == null ? null : (AdcDataOperand) this.enableTag.clone();
			obj.bitWord = this.bitWord == null ? null : (AdcDataOperand) this.bitWord.clone();
			obj.destTag = this.destTag == null ? null : (AdcDataOperand) this.destTag.clone();
		}
		return dest;
	}
}
