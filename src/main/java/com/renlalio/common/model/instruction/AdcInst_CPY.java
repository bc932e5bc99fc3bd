/*
 * Copies data: each source of its table is copied to the destination of the same row, as a value
 * or as binary data as the copy type says. A row with only a destination takes the nearest source
 * above it.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.List;
import java.util.Vector;

public class AdcInst_CPY extends AdcFunctionBlock {

	private static final String[] COPY_TYPE_LABELS = { "Copy Value", "Copy Binary" };

	private int copyType = 0;
	private Vector<AdcDataOperand> sourceItems = new Vector<AdcDataOperand>();
	private Vector<AdcDataOperand> destItems = new Vector<AdcDataOperand>();

	public AdcInst_CPY() {
	}

	public AdcInst_CPY(String comment) {
		super(comment);
	}

	@XmlElement
	public int getCopyType() {
		return copyType;
	}

	public void setCopyType(int copyType) {
		this.copyType = copyType;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getSourceItems() {
		return sourceItems;
	}

	public void setSourceItems(Vector<AdcDataOperand> sourceItems) {
		this.sourceItems = sourceItems;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getDestItems() {
		return destItems;
	}

	public void setDestItems(Vector<AdcDataOperand> destItems) {
		this.destItems = destItems;
	}

	/** The number of rows of the copy table. */
	public static final int MAX_ROWS = 16;

	/**
	 * @return the copy table for the editor: MAX_ROWS rows of [source, destination]
	 */
	public Vector<Vector<Object>> getCopyTable() {
		Vector<Vector<Object>> table = new Vector<Vector<Object>>();
		for (int i = 0; i < MAX_ROWS; i++) {
			Vector<Object> row = new Vector<Object>();
			row.add(i < sourceItems.size() ? sourceItems.get(i) : null);
			row.add(i < destItems.size() ? destItems.get(i) : null);
			table.add(row);
		}
		return table;
	}

	/**
	 * Takes the sources from the first column of the table and the destinations from the second.
	 */
	public void setCopyTable(Vector<Vector<Object>> table) {
		sourceItems = new Vector<AdcDataOperand>();
		destItems = new Vector<AdcDataOperand>();
		for (Vector<Object> row : table) {
			sourceItems.add(row != null && row.size() > 0 && row.get(0) instanceof AdcDataOperand ? (AdcDataOperand) row.get(0) : null);
			destItems.add(row != null && row.size() > 1 && row.get(1) instanceof AdcDataOperand ? (AdcDataOperand) row.get(1) : null);
		}
	}

	/**
	 * Drops the rows that hold neither a source nor a destination, so the pairs that are left keep
	 * their order without gaps.
	 */
	public void cleanIndexTags() {
		Vector<AdcDataOperand> sources = new Vector<AdcDataOperand>(), destinations = new Vector<AdcDataOperand>();
		for (int i = 0; i < Math.max(sourceItems.size(), destItems.size()); i++) {
			AdcDataOperand source = i < sourceItems.size() ? sourceItems.get(i) : null;
			AdcDataOperand destination = i < destItems.size() ? destItems.get(i) : null;
			if (source != null || destination != null) {
				sources.add(source);
				destinations.add(destination);
			}
		}
		sourceItems = sources;
		destItems = destinations;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		Vector<AdcDataOperand> operands = new Vector<AdcDataOperand>();
		operands.addAll(getSourceItems());
		operands.addAll(getDestItems());
		return operands.toArray(new AdcDataOperand[operands.size()]);
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = super.getDataOperands();
		operands.addAll(sourceItems);
		operands.addAll(destItems);
		operands.removeIf(operand -> operand == null);
		return operands;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_CPY());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_CPY) {
			AdcInst_CPY inst = (AdcInst_CPY) target;
			inst.copyType = copyType;
			inst.sourceItems = new Vector<AdcDataOperand>(cloneTags(sourceItems));
			inst.destItems = new Vector<AdcDataOperand>(cloneTags(destItems));
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "CPY";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Copy Type", COPY_TYPE_LABELS[getCopyType()]);
		attributes.add(listAttribute("Source", getSourceItems(), options));
		attributes.add(listAttribute("Destination", getDestItems(), options));
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_CPY::" + super.toString();
	}
}
