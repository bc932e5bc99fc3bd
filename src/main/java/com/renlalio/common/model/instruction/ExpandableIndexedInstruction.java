/*
 * Supplies missing leading array indices for a tag by handing out constant index tags from a
 * reusable pool. getIndexTags draws first from tags already handed out since the last clean, then
 * from the stored pool, and otherwise creates new ones, recording each in generatedIndexTags.
 * cleanIndexTags then makes those the pool for the next round, so repeated passes reuse the same
 * constant tag objects.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public abstract class ExpandableIndexedInstruction extends AdcFunctionBlock {
	/**
	 * Pool of constants kept with the instruction through XML; cleanIndexTags replaces its
	 * contents.
	 */
	private List<AdcConstTag> constIndexTags = new ArrayList<>();
	/**
	 * Constants handed out since the last cleanIndexTags call.
	 */
	private List<AdcConstTag> generatedIndexTags = new ArrayList<>();

	public ExpandableIndexedInstruction() {}
	public ExpandableIndexedInstruction(String name) {
		super(name);
	}

	/**
	 * Returns the container of const Tags used for index expansion. See {@link #getIndexTags}
	 * @return the container of const Tags used for index expansion.
	 */
	public List<AdcConstTag> getConstIndexTags() {
		return constIndexTags;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public void setConstIndexTags(List<AdcConstTag> constIndexTags) {
		this.constIndexTags = constIndexTags;
	}

	/**
	 * Extends an array of index tags to match the dimensions of the base array. Each missing leading index is
	 * taken, in order, from:
	 * <ol>
	 * <li>Previously generated tags.
	 * <li>The const index tags of this instruction.
	 * <li>Newly created tags.
	 * </ol>
	 * @param tag the array tag in need of index expansion
	 * @param indices the current index tags, may be the result of previous calls
	 * @param allDimensions true: pad with index 1. false: pad with the size of each dimension
	 * @return the array of index tags matching the dimensions of the base array
	 */
	public AdcAbstractTag[] getIndexTags(AdcAbstractTag tag, AdcAbstractTag[] indices, boolean allDimensions) {
		// An indexed array reference contributes its own indices after the given ones, and
		// expansion then works on its base tag.
		if (tag instanceof AdcArrayTag) {
			AdcAbstractTag[] superIndices = ((AdcArrayTag) tag).getIndexes();
			indices = Arrays.copyOf(indices, indices.length + superIndices.length);
			System.arraycopy(superIndices, 0, indices, indices.length - superIndices.length, superIndices.length);
			tag = tag.getBaseTag();
		}
		BiPredicate<AdcConstTag, Integer> matches = (tag2, i) -> tag2.getIntValue() == i.intValue();
		int[] dimensions = tag.getDimensions();

		// Pads one tag for each dimension not yet covered, placed in front of the given indices.
		// For dimensions [3, 4, 5] and one index x, the result is constant tags [3, 4, x], or [1,
		// 1, x] with allDimensions. If the indices already cover every dimension, only they are
		// returned.
		return Stream
				.concat(IntStream
						.range(0, dimensions.length - indices.length)
						.map(i -> allDimensions ? 1 : dimensions[i])
						.mapToObj(i -> new ArrayList<>(generatedIndexTags)
								.stream()
								.filter(tag1 -> matches.test(tag1, i))
								.findFirst().orElseGet(() ->
										Stream.of(constIndexTags.stream()
												.filter(tag1 -> matches.test(tag1, i))
												.findFirst().orElse(new AdcConstTag(i)))
												.peek(generatedIndexTags::add)
												.findFirst().get()
										)),
						Stream.of(indices)
						).toArray(AdcAbstractTag[]::new);
	}

	/**
	 * Releases previously-generated index tags for reuse.
	 */
	public void cleanIndexTags() {
		// Earlier pool entries not handed out since the last clean are dropped.
		constIndexTags.clear();
		constIndexTags.addAll(generatedIndexTags);
		generatedIndexTags.clear();
	}
}
