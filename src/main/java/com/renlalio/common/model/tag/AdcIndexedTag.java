/*
 * Contract for tags addressed through indexes, exposing constant index values, index tags, an
 * index string, a range check and a suffix.
 */
package com.renlalio.common.model.tag;

/**
 * The AdcTag having index
 *
 */
public interface AdcIndexedTag {
	boolean hasConstIndex();
	int[] getConstIndex();
	boolean isIndexOutOfRange();
	AdcAbstractTag[] getIndexes();
	String getIndexStr();

	/**
	 * @return the suffix of the indexed tag.
	 */
	String getSuffix();
}
