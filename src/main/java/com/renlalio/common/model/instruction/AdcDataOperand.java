/*
 * The operand of an instruction: it holds the tag, constant, array element or bit of word that the
 * instruction reads or writes, plus an enabled flag that the editors carry along with the value.
 * Dictionary tags are shared with the tag database, while expression data (array elements,
 * constants, bit-of-word references) is cloned with the operand. After Java deserialization a
 * dictionary tag is replaced by the tag of the same name from the system tag map, unless that is
 * switched off with setResolvesDeserializedTag, as clipboard copies do.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcLocalTag;
import com.renlalio.common.model.tag.KeyTag;
import com.renlalio.core.xml.TagAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AdcDataOperand implements Copyable {

	private static final long serialVersionUID = 1L;

	/** Data type reported for an operand that holds a constant. */
	public static final int CONSTANT_DATA = 9;

	/** Whether deserialized operands rebind their tag to the system tag of the same name. */
	private static boolean resolvesDeserializedTag = true;

	private AdcAbstractTag data = null;
	private boolean enabled = true;

	/**
	 * Default for use by serialization
	 */
	public AdcDataOperand() {
	}

	public AdcDataOperand(AdcAbstractTag data) {
		this.data = data;
	}

	/**
	 * An operand holding the integer constant value.
	 */
	public AdcDataOperand(int value) {
		this(new AdcConstTag(value));
	}

	/**
	 * Sets whether deserialized operands are rebound to the system's tags.
	 *
	 * @return the previous setting, so that callers can restore it
	 */
	public static boolean setResolvesDeserializedTag(boolean resolves) {
		boolean previous = resolvesDeserializedTag;
		resolvesDeserializedTag = resolves;
		return previous;
	}

	@XmlElement
	@XmlJavaTypeAdapter(TagAdapter.class)
	public AdcAbstractTag getData() {
		return data;
	}

	public void setData(AdcAbstractTag data) {
		this.data = data;
	}

	/**
	 * @return the tag held by this operand, a constant included; null when it holds nothing
	 */
	public AdcAbstractTag getTag() {
		return data;
	}

	public boolean containsTag() {
		return data != null;
	}

	@XmlElement
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isDeleted() {
		return data != null && data.isDeleted();
	}

	/**
	 * @return the name of the held tag, or "" when there is none
	 */
	public String getTagName() {
		return data != null ? data.getTagName() : "";
	}

	/**
	 * @return the text that stands for the operand: the tag name, the constant's text or the
	 *         array element expression; "" when the operand holds nothing
	 */
	public String getTagNameData() {
		return data != null ? data.getDisplayTagName() : "";
	}

	/**
	 * @return CONSTANT_DATA for a constant, otherwise the data type of the held tag; 0 when empty
	 */
	public int getDataType() {
		if (data instanceof AdcConstTag)
			return CONSTANT_DATA;
		return data != null ? data.getDataType() : 0;
	}

	/**
	 * @return the integer value of a numeric constant, or null when the operand holds no constant
	 */
	public Integer getConstantData() {
		if (data instanceof AdcConstTag) {
			Number number = ((AdcConstTag) data).getNumber();
			return number != null ? number.intValue() : null;
		}
		return null;
	}

	public int getBitSize() {
		return data != null ? data.getBitSize() : 0;
	}

	/**
	 * Lists the operands inside this one whose tag is of the given class. The operand itself
	 * stands for its own tag, so that setData on a member rebinds the tag where it is used.
	 */
	public List<AdcDataOperand> getMembers(Class<? extends AdcAbstractTag> memberClass) {
		if (data == null)
			return Collections.emptyList();
		List<AdcDataOperand> members = new ArrayList<AdcDataOperand>(data.getMembers(memberClass));
		members.replaceAll(member -> member != null && member.data == data ? this : member);
		return members;
	}

	/**
	 * Tags of the tag database are shared by the copy; expression data is cloned with it.
	 */
	@Override
	public Object clone() {
		try {
			AdcDataOperand clone = (AdcDataOperand) super.clone();
			if (data != null && !(data instanceof KeyTag) && !(data instanceof AdcLocalTag))
				clone.data = (AdcAbstractTag) data.clone();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}

	/**
	 * Two operands are equal when they hold the same tag, or data of the same class with the
	 * same text.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof AdcDataOperand))
			return false;
		AdcAbstractTag other = ((AdcDataOperand) obj).data;
		if (data == other)
			return true;
		return data != null && other != null && data.getClass() == other.getClass()
				&& Objects.equals(getTagNameData(), ((AdcDataOperand) obj).getTagNameData());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(getTagNameData());
	}

	@Override
	public String toString() {
		return getTagNameData();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		if (resolvesDeserializedTag && data instanceof KeyTag) {
			AdcAbstractTag resolved = (AdcAbstractTag) new TagAdapter().unmarshal(data);
			if (resolved != null)
				data = resolved;
		}
	}
}
