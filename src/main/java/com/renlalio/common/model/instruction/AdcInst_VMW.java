/*
 * ViewMarq write: writes the values of its table to the named variables of a ViewMarq display
 * through a serial port, and reports completion and errors.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.List;
import java.util.Vector;

public class AdcInst_VMW extends AdcFunctionBlock implements SerialCommInstruction {

	private String portName = "";
	private int nodeAddress = 1;
	private Vector<String> variableNames = new Vector<String>();
	private Vector<AdcDataOperand> values = new Vector<AdcDataOperand>();
	private AdcDataOperand completeBit = null;
	private AdcDataOperand errorBit = null;

	public AdcInst_VMW() {
	}

	public AdcInst_VMW(String comment) {
		super(comment);
	}

	@XmlElement
	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	@XmlElement
	public int getNodeAddress() {
		return nodeAddress;
	}

	public void setNodeAddress(int nodeAddress) {
		this.nodeAddress = nodeAddress;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<String> getVariableNames() {
		return variableNames;
	}

	public void setVariableNames(Vector<String> variableNames) {
		this.variableNames = variableNames;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getValues() {
		return values;
	}

	public void setValues(Vector<AdcDataOperand> values) {
		this.values = values;
	}

	@XmlElement
	public AdcDataOperand getCompleteBit() {
		return validateOperand(completeBit);
	}

	public void setCompleteBit(AdcDataOperand completeBit) {
		this.completeBit = completeBit;
	}

	@XmlElement
	public AdcDataOperand getErrorBit() {
		return validateOperand(errorBit);
	}

	public void setErrorBit(AdcDataOperand errorBit) {
		this.errorBit = errorBit;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getCompleteBit(), getErrorBit() };
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = super.getDataOperands();
		operands.addAll(values);
		operands.removeIf(operand -> operand == null);
		return operands;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_VMW());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_VMW) {
			AdcInst_VMW inst = (AdcInst_VMW) target;
			inst.portName = portName;
			inst.nodeAddress = nodeAddress;
			inst.variableNames = new Vector<String>(variableNames);
			inst.values = new Vector<AdcDataOperand>(cloneTags(values));
			inst.completeBit = completeBit != null ? (AdcDataOperand) completeBit.clone() : null;
			inst.errorBit = errorBit != null ? (AdcDataOperand) errorBit.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "VMW";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Port", getPortName());
		attributes.add("Node Address", getNodeAddress());
		attributes.add(listAttribute("Variable", getVariableNames(), options));
		attributes.add(listAttribute("Value", getValues(), options));
		attributes.add("Complete", getCompleteBit());
		attributes.add("Error", getErrorBit());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_VMW::" + super.toString();
	}
}
