/*
 * Holds the configuration of an array-statistics instruction. It has a source array with row and
 * column bounds, a statistic selector, optional count thresholds and ignore limits, and output and
 * overflow operands. Fields are filled through the setters or by XML binding of the annotated
 * getters. Three views read them back: getStatusOperands for status display, getTunableOperands
 * for editable values and getLabeledAttributes for labelled display. The last two add the
 * threshold and ignore-limit operands only when statType or the ignore flags select them. clone
 * and copy duplicate every operand, so a copy shares none with the original.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class AdcInst_ASTAT extends AdcArrayInstruction {

	private boolean enable = false;
	private AdcDataOperand sourceArray = null;
	private AdcDataOperand output = null;
	private AdcDataOperand sourceStartRow = null;
	private AdcDataOperand sourceEndRow = null;
	private AdcDataOperand sourceStartColumn = null;
	private AdcDataOperand sourceEndColumn = null;
	private AdcDataOperand spareSourceOperand = null;
	private AdcDataOperand greaterThanValue = null;
	private AdcDataOperand lessThanValue = null;
	/**
	 * These flags only decide whether ignoreGreaterThan and ignoreLessThan are listed by
	 * getTunableOperands and getLabeledAttributes; the operands themselves are kept and copied
	 * whatever the flags say.
	 */
	private boolean ignoreGTOption = false;
	private boolean ignoreLTOption = false;
	private AdcDataOperand ignoreGreaterThan = null;
	private AdcDataOperand ignoreLessThan = null;
	/**
	 * Statistic selector from 0 to 7, named by getStatTypeText; 5 and 6 bring greaterThanValue or
	 * lessThanValue into the tunable and labelled lists.
	 */
	private int statType = 0;
	private AdcDataOperand overFlow = null;

	public AdcInst_ASTAT() {
	}

	public AdcInst_ASTAT(String iName) {
		super(iName);
	}

	/**
	 * Factory for a fresh instruction named "Array Stat", with every operand null, both ignore
	 * flags false and statType 0.
	 */
	public static AdcInst_ASTAT DefaultInstance() {
		return new AdcInst_ASTAT("Array Stat");
	}

	@XmlElement
	public boolean getEnable() {
		return enable;
	}

	@XmlElement
	public boolean getIgnoreGTOption() {
		return ignoreGTOption;
	}

	@XmlElement
	public boolean getIgnoreLTOption() {
		return ignoreLTOption;
	}

	@Override
	@XmlElement
	public AdcDataOperand getSourceArray() {
		return sourceArray;
	}

	@Override
	@XmlElement
	public AdcDataOperand getSourceStartRow() {
		return sourceStartRow;
	}

	@Override
	@XmlElement
	public AdcDataOperand getSourceEndRow() {
		return sourceEndRow;
	}

	@Override
	@XmlElement
	public AdcDataOperand getSourceStartColumn() {
		return sourceStartColumn;
	}

	@Override
	@XmlElement
	public AdcDataOperand getSourceEndColumn() {
		return sourceEndColumn;
	}

	@XmlElement
	public AdcDataOperand getOutput() {
		return output;
	}

	@XmlElement
	public AdcDataOperand getGreaterThanValue() {
		return greaterThanValue;
	}

	@XmlElement
	public AdcDataOperand getLessThanValue() {
		return lessThanValue;
	}

	@XmlElement
	public AdcDataOperand getIgnoreGreaterThan() {
		return ignoreGreaterThan;
	}

	@XmlElement
	public AdcDataOperand getIgnoreLessThan() {
		return ignoreLessThan;
	}

	@XmlElement
	public int getStatType() {
		return statType;
	}

	@XmlElement
	public AdcDataOperand getOverFlow() {
		return overFlow;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setIgnoreGTOption(boolean ignoreGTOption) {
		this.ignoreGTOption = ignoreGTOption;
	}

	public void setIgnoreLTOption(boolean ignoreLTOption) {
		this.ignoreLTOption = ignoreLTOption;
	}

	public void setSourceArray(AdcDataOperand sourceArray) {
		this.sourceArray = sourceArray;
	}

	public void setSourceStartRow(AdcDataOperand sourceStartRow) {
		this.sourceStartRow = sourceStartRow;
	}

	public void setSourceEndRow(AdcDataOperand sourceEndRow) {
		this.sourceEndRow = sourceEndRow;
	}

	public void setSourceStartColumn(AdcDataOperand sourceStartColumn) {
		this.sourceStartColumn = sourceStartColumn;
	}

	public void setSourceEndColumn(AdcDataOperand sourceEndColumn) {
		this.sourceEndColumn = sourceEndColumn;
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	public void setGreaterThanValue(AdcDataOperand greaterThanValue) {
		this.greaterThanValue = greaterThanValue;
	}

	public void setLessThanValue(AdcDataOperand lessThanValue) {
		this.lessThanValue = lessThanValue;
	}

	public void setIgnoreGreaterThan(AdcDataOperand ignoreGreaterThan) {
		this.ignoreGreaterThan = ignoreGreaterThan;
	}

	public void setIgnoreLessThan(AdcDataOperand ignoreLessThan) {
		this.ignoreLessThan = ignoreLessThan;
	}

	public void setStatType(int type) {
		this.statType = type;
	}

	public void setOverFlow(AdcDataOperand overFlow) {
		this.overFlow = overFlow;
	}

	/**
	 * Maps a selector to its display name; a value outside 0 to 7 matches no case, so the initial
	 * text is returned unchanged. The code comes in as a parameter, so this method does not read
	 * statType itself.
	 */
	public String getStatTypeText(int stat_type) {
		String statText = "";

		switch (stat_type) {
			case 0:
				statText = "Sum";
				break;
			case 1:
				statText = "Max";
				break;
			case 2:
				statText = "Min";
				break;
			case 3:
				statText = "Average";
				break;
			case 4:
				statText = "Median";
				break;
			case 5:
				statText = "Number of Elements Greater Than";
				break;
			case 6:
				statText = "Number of Elements Less Than";
				break;
			case 7:
				statText = "Standard Deviation";
				break;
		}
		return statText;
	}

	@Override
	public Object clone() {
		// Fills a new default instance through copy, so cloning and copying share one code path.
		return copy(new AdcInst_ASTAT());
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		// LinkedList accepts nulls, so unset operands appear as null entries instead of being
		// skipped, and each operand keeps a fixed position in the result.
		List<AdcDataOperand> aList = new LinkedList<>();
		aList.add(getOutput());
		aList.add(getSourceStartRow());
		aList.add(getSourceEndRow());
		aList.add(getSourceStartColumn());
		aList.add(getSourceEndColumn());
		aList.add(getGreaterThanValue());
		aList.add(getLessThanValue());
		aList.add(getIgnoreGreaterThan());
		aList.add(getIgnoreLessThan());
		aList.add(getOverFlow());
		// Operands for the source array come last, taken from the inherited helper with a first
		// argument of 0.
		aList.addAll(Arrays.asList(getArrayStatusOperands(0, getSourceArray())));
		return aList.toArray(AdcDataOperand[]::new);
	}

	@Override
	public Object copy(Object obj) {
		// Only an ASTAT target receives these fields; any other object still goes through
		// super.copy below.
		if (obj instanceof AdcInst_ASTAT) {
			AdcInst_ASTAT adcASTATInstruction = (AdcInst_ASTAT) obj;

			adcASTATInstruction.enable = enable;
			adcASTATInstruction.ignoreGTOption = ignoreGTOption;
			adcASTATInstruction.ignoreLTOption = ignoreLTOption;

			// Each operand is cloned when present and left null otherwise, so the target never
			// holds the same operand object as this instance.
			adcASTATInstruction.sourceEndRow = (AdcDataOperand) (sourceEndRow != null ? sourceEndRow.clone() : null);
			adcASTATInstruction.sourceStartRow = (AdcDataOperand) (sourceStartRow != null ? sourceStartRow.clone()
					: null);
			adcASTATInstruction.sourceEndColumn = (AdcDataOperand) (sourceEndColumn != null ? sourceEndColumn.clone()
					: null);
			adcASTATInstruction.spareSourceOperand = (AdcDataOperand) (spareSourceOperand != null
					? spareSourceOperand.clone()
					: null);
			adcASTATInstruction.sourceStartColumn = (AdcDataOperand) (sourceStartColumn != null
					? sourceStartColumn.clone()
					: null);
			adcASTATInstruction.sourceArray = (AdcDataOperand) (sourceArray != null ? sourceArray.clone() : null);
			adcASTATInstruction.output = (AdcDataOperand) (output != null ? output.clone() : null);
			adcASTATInstruction.greaterThanValue = (AdcDataOperand) (greaterThanValue != null
					? greaterThanValue.clone()
					: null);
			adcASTATInstruction.lessThanValue = (AdcDataOperand) (lessThanValue != null ? lessThanValue.clone() : null);
			adcASTATInstruction.ignoreGreaterThan = (AdcDataOperand) (ignoreGreaterThan != null
					? ignoreGreaterThan.clone()
					: null);
			adcASTATInstruction.ignoreLessThan = (AdcDataOperand) (ignoreLessThan != null ? ignoreLessThan.clone()
					: null);
			adcASTATInstruction.statType = statType;
			adcASTATInstruction.overFlow = (AdcDataOperand) (overFlow != null ? overFlow.clone() : null);
		}
		// Inherited state is copied after the ASTAT fields, and the result of the superclass copy
		// is what gets returned.
		return super.copy(obj);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// names and operands are parallel lists: the name at each index labels the operand at the
		// same index, so every add to one must be paired with an add to the other.
		List<String> names = new ArrayList<>();
		names.add("Array");
		names.add("Start Row");
		names.add("End Row");
		names.add("Start Column");
		names.add("End Column");

		List<AdcDataOperand> operands = new ArrayList<>();
		operands.add(getSourceArray());
		operands.add(getSourceStartRow());
		operands.add(getSourceEndRow());
		operands.add(getSourceStartColumn());
		operands.add(getSourceEndColumn());

		// At most one threshold joins the list. For example, statType 5 with ignoreLTOption true
		// and ignoreGTOption false gives seven entries: the five bounds, the greater-than
		// threshold and the ignore-less-than limit.
		if (getStatType() == 5) {
			names.add("Number of Elements Greater Than");
			operands.add(getGreaterThanValue());
		} else if (getStatType() == 6) {
			names.add("Number of Elements Less Than");
			operands.add(getLessThanValue());
		}

		if (ignoreGTOption) {
			names.add("Ignore Elements Greater Than");
			operands.add(getIgnoreGreaterThan());
		}
		if (ignoreLTOption) {
			names.add("Ignore Elements Less Than");
			operands.add(getIgnoreLessThan());
		}
		return filterConstOperands(names, operands);
	}

	@Override
	public String getInstructionName() {
		return "ASTAT";
	}

	/**
	 * Emits the same mnemonic that getInstructionName returns.
	 */
	public String generateCode() {
		return "ASTAT";
	}

	@Override
	public String toString() {
		// Tags the inherited text with the class name on a new line.
		StringBuffer aBuf = new StringBuffer();
		aBuf.append("\nAdcInst_ASTAT::");
		aBuf.append(super.toString());
		return aBuf.toString();
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions anOptions) {
		LabeledAttributes anAttrs = super.getLabeledAttributes(anOptions);
		anAttrs.add("Array", getSourceArray());
		anAttrs.add("Start Row", getSourceStartRow());
		anAttrs.add("End Row", getSourceEndRow());
		anAttrs.add("Start Column", getSourceStartColumn());
		anAttrs.add("End Column", getSourceEndColumn());
		// The selector is shown as its text name, not as its number.
		anAttrs.add("Stat Type", getStatTypeText(getStatType()));
		// These use the same conditions as getTunableOperands, so the labelled and tunable views
		// list the same optional operands.
		if (statType == 5)
			anAttrs.add("Number of Elements Greater Than", getGreaterThanValue());
		if (statType == 6)
			anAttrs.add("Number of Elements Less Than", getLessThanValue());
		if (ignoreGTOption)
			anAttrs.add("Ignore Elements Greater Than", getIgnoreGreaterThan());
		if (ignoreLTOption)
			anAttrs.add("Ignore Elements Less Than", getIgnoreLessThan());
		// Output and overflow are always listed, after all the inputs.
		anAttrs.add("Output", getOutput());
		anAttrs.add("Overflow", getOverFlow());
		return anAttrs;
	}

}
