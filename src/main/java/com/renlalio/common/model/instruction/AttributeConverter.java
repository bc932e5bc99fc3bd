/*
 * Turns one value of a listed or tabled attribute into the value that is compared, given its row
 * index; returning null leaves the entry out, as for rows the instruction does not use.
 */
package com.renlalio.common.model.instruction;

public interface AttributeConverter {

	public Object convert(Object value, int index);
}
