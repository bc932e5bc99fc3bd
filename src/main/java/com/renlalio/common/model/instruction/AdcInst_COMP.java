/*
 * The compare contact: it passes power while the comparison chosen by the compare type holds
 * between its operand and its compare target. The types are 0 equal, 1 not equal, 2 greater
 * than, 3 greater than or equal, 4 less than and 5 less than or equal.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_COMP extends AdcCompareContact {

	/** The symbols of the compare types, by type. */
	public static final String[] COMPARE_SYMBOLS = { "=", "!=", ">", ">=", "<", "<=" };

	private int compareType = 0;

	public AdcInst_COMP() {
	}

	public AdcInst_COMP(String comment) {
		super(comment);
	}

	@XmlElement
	public int getCompareType() {
		return compareType;
	}

	public void setCompareType(int compareType) {
		this.compareType = compareType;
	}

	/**
	 * Compares the two values as numbers by the compare type.
	 */
	@Override
	public Object getCompareStatus(Object value, Object compareValue) {
		if (!(value instanceof Number) || !(compareValue instanceof Number))
			return null;
		int cmp = Double.compare(((Number) value).doubleValue(), ((Number) compareValue).doubleValue());
		boolean holds;
		switch (compareType) {
		case 1: holds = cmp != 0; break;
		case 2: holds = cmp > 0; break;
		case 3: holds = cmp >= 0; break;
		case 4: holds = cmp < 0; break;
		case 5: holds = cmp <= 0; break;
		default: holds = cmp == 0; break;
		}
		return holds ? 1 : 0;
	}

	/**
	 * The numbers compared are not bits that can be forced.
	 */
	@Override
	public boolean isForcible() {
		return false;
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Value 1", "Value 2"), Arrays.asList(getOperand(), getCompareTarget()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_COMP());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_COMP) {
			AdcInst_COMP inst = (AdcInst_COMP) target;
			inst.compareType = compareType;
			inst.compareTarget = compareTarget != null ? (AdcDataOperand) compareTarget.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "COMP";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Compare", compareType >= 0 && compareType < COMPARE_SYMBOLS.length ? COMPARE_SYMBOLS[compareType] : compareType);
		attributes.add("Compare To", getCompareTarget());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_COMP::compareType=" + compareType + ", compareTarget=" + getCompareTarget() + super.toString();
	}
}
