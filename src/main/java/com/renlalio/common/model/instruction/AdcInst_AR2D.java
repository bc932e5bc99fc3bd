/*
 * The lookup table: it finds the cell of its constant table at the X and Y input values,
 * interpolating between the column values of the X reference and the row values of the Y
 * reference, and writes it into its output.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_AR2D extends AdcFunctionBlock {

	private AdcDataOperand xInput = null;
	private AdcDataOperand yInput = null;
	private AdcDataOperand output = null;
	private int cols = 2;
	private int rows = 2;
	private Vector<Object> xConstRef = new Vector<Object>();
	private Vector<Object> yConstRef = new Vector<Object>();
	private Vector<Vector<Object>> constValues = new Vector<Vector<Object>>();

	public AdcInst_AR2D() {
	}

	public AdcInst_AR2D(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getXInput() {
		return validateOperand(xInput);
	}

	public void setXInput(AdcDataOperand xInput) {
		this.xInput = xInput;
	}

	@XmlElement
	public AdcDataOperand getYInput() {
		return validateOperand(yInput);
	}

	public void setYInput(AdcDataOperand yInput) {
		this.yInput = yInput;
	}

	@XmlElement
	public AdcDataOperand getOutput() {
		return validateOperand(output);
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	@XmlElement
	public int getCols() {
		return cols;
	}

	public void setCols(int cols) {
		this.cols = cols;
	}

	@XmlElement
	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<Object> getXConstRef() {
		return xConstRef;
	}

	public void setXConstRef(Vector<Object> xConstRef) {
		this.xConstRef = xConstRef;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<Object> getYConstRef() {
		return yConstRef;
	}

	public void setYConstRef(Vector<Object> yConstRef) {
		this.yConstRef = yConstRef;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<Vector<Object>> getConstValues() {
		return constValues;
	}

	public void setConstValues(Vector<Vector<Object>> constValues) {
		this.constValues = constValues;
	}

	/**
	 * @return the number a table cell holds, read in decimal or, with a 0x prefix, in hexadecimal;
	 *         0 for an empty or unreadable cell
	 */
	public double getNumValue(String text) {
		try {
			String value = text.trim();
			return value.toLowerCase().startsWith("0x") ? Long.parseLong(value.substring(2), 16) : Double.parseDouble(value);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getXInput(), getYInput(), getOutput() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("X Input", "Y Input"),
				Arrays.asList(getXInput(), getYInput()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_AR2D());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_AR2D) {
			AdcInst_AR2D inst = (AdcInst_AR2D) target;
			inst.xInput = xInput != null ? (AdcDataOperand) xInput.clone() : null;
			inst.yInput = yInput != null ? (AdcDataOperand) yInput.clone() : null;
			inst.output = output != null ? (AdcDataOperand) output.clone() : null;
			inst.cols = cols;
			inst.rows = rows;
			inst.xConstRef = new Vector<Object>(xConstRef);
			inst.yConstRef = new Vector<Object>(yConstRef);
			inst.constValues = new Vector<Vector<Object>>();
			for (Vector<Object> row : constValues) {
				Vector<Object> copyRow = null;
				if (row != null) {
					copyRow = new Vector<Object>();
					for (Object cell : row)
						copyRow.add(cell instanceof AdcDataOperand ? ((AdcDataOperand) cell).clone() : cell);
				}
				inst.constValues.add(copyRow);
			}
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "AR2D";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("X Input", getXInput());
		attributes.add("Y Input", getYInput());
		attributes.add("Output", getOutput());
		attributes.add("Columns", getCols());
		attributes.add("Rows", getRows());
		attributes.add(listAttribute("X Reference", getXConstRef(), options));
		attributes.add(listAttribute("Y Reference", getYConstRef(), options));
		attributes.add(createTableAttribute("Values", getConstValues(), options));
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_AR2D::" + super.toString();
	}
}
