/*
 * Describes structure data in one of two ways: a tag plus element indices, whose structure-element
 * tags supply the bytes and sizes, or a named structure found through ProjectDataUtils, which
 * supplies only sizes and a type. The tag form takes precedence in every query, and setValue
 * switches to it by dropping the named structure. After Java deserialization, readObject rebinds
 * both references to the current system tag and project structure of the same name.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.system.AdcSystem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;

import unnamed.ProjectDataUtils;

/**
 * Structure data described either by a tag and element indices
 * or by a named structure.
 */
public class AdcStructure extends AdcDataType {

	/**
	 * tag containing structure data
	 */
	private AdcAbstractTag tag;
	/**
	 * indices of structure element
	 */
	private int[] indices;
	/**
	 * structure object describing designed data
	 */
	private Structure structure;
	
	public AdcStructure() {
	}
	
	public AdcStructure(String structName) {
		this.structure = structName != null ? ProjectDataUtils.findStructure(structName) : null;
	}
	
	public void setValue(AdcAbstractTag tag, int... idx) {
		this.tag = tag;
		this.indices = idx;
		this.structure = null;
	}
	
	@Override
    public String toFormattedString(DisplayFormat format) {
	    return "";
    }
	
	@Override
	public boolean isBadValue() {
		// Only the tag form counts here, so an instance built only from a structure name is always
		// reported bad.
		return this.tag == null || this.indices == null || this.indices.length == 0;
	}

	@Override
	public Object getValue() {
		return null;
	}
	
	@Override
	public byte[] toBytes() {
		byte[] ba = new byte[0];
		if (this.tag != null) {
			// Concatenates, in element-tag order, the bytes of each element's initial value at the
			// stored indices; with no tag the result is empty.
			for (AdcAbstractTag t : this.tag.getStructElementTags()) {
				byte[] ba2 = t.getInitValue().getElementValue(this.indices).toBytes();
				byte[] ba1 = Arrays.copyOf(ba, ba.length + ba2.length);
				System.arraycopy(ba2, 0, ba1, ba.length, ba2.length);
				ba = ba1;
			}
		}
		return ba;
	}

	/**
	 * Return data size of this structure
	 */
	@Override
	public int dataSize(boolean upsize) {
		// Sums the element sizes at the stored indices when a tag is set; otherwise uses the named
		// structure's size, or 0 when there is neither.
		return this.tag != null ? this.tag.getStructElementTags().stream()
				.mapToInt(t->t.getInitValue().getElementValue(this.indices).dataSize(upsize)).sum()
				: (this.structure != null ? this.structure.getSize() : 0);
	}

	/**
	 * Return bit size of this structure
	 */
	@Override
	public int getNumBits() {
		return this.tag != null ? this.tag.getStructElementTags().stream()
				.mapToInt(t->t.getInitValue().getElementValue(this.indices).getElementBits()).sum()
				: (this.structure != null ? this.structure.getSizeInBits() : 0);
	}

	@Override
	public AdcTagDefine.TagDataType getDataTypeEnum() {
		return this.tag != null ? AdcTagDefine.TagDataType.getEnum(this.tag.getDataType())
				: (this.structure != null ? this.structure.getTagDataType() : AdcTagDefine.TagDataType.UNKNOWN);
	}

	@Override
	public boolean isUninitialized() {
		// No tag means uninitialized; otherwise every leaf tag's initial value must be
		// uninitialized.
		return this.tag == null ? true : this.tag.getStructureLeafTags().stream().allMatch(t->t.getInitValue().isUninitialized());
	}

	/**
	 * Replace the tag and structure after deserializing this flow data.
	 */
    private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		AdcAbstractTag tag;
		// Only an AdcTag is swapped for the system's current tag of that name; if no such tag is
		// found, the deserialized copy stays.
		if (this.tag instanceof AdcTag && (tag = AdcSystem.getInstance().getTag(this.tag.getTagName())) != null) {
			this.tag = tag;
		}
		if (this.structure != null) {
			// The named structure is looked up again by its name in the project.
			this.structure = ProjectDataUtils.findStructure(this.structure.getName());
		}
	}
}
