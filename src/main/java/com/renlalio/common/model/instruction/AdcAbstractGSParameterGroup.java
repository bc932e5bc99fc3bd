/*
 * One tab of GS drive parameters that a GS drive instruction reads or writes: a table whose rows
 * each pair a parameter code (getParamValues), a label (getItemValues) and the tag operand bound
 * to it (getTagValues, by row). The rows, and the six drive-type flags of each row, depend on the
 * drive type; a subclass supplies them, and init rebuilds the flags after the group is read back
 * from a project file. The editor shows the rows as [code, label, tag] and writes the tags back
 * through setTableData.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.TagOperandValidator;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class AdcAbstractGSParameterGroup implements Copyable, TagOperandValidator {

	private static final long serialVersionUID = 1L;

	private int driveType;
	private Vector<AdcDataOperand> tagValues = new Vector<AdcDataOperand>();
	/** Row index to the six flags that tell for which drive types (1 to 6) the row applies. */
	private HashMap<Integer, boolean[]> paramDriveTypes = new HashMap<Integer, boolean[]>();

	protected AdcAbstractGSParameterGroup(int driveType) {
		this(driveType, 0);
	}

	protected AdcAbstractGSParameterGroup(int driveType, int rows) {
		this.driveType = driveType;
		tagValues.setSize(rows);
	}

	/** @return the number of rows for the current drive type */
	protected abstract int getMaxRows();

	/** Builds the drive-type flags of every row and hands them to setParameterFlags. */
	protected abstract void initParameterFlags();

	/** @return the parameter codes, one per row */
	public abstract Vector<String> getParamValues();

	/** @return the parameter labels, one per row */
	public abstract Vector<String> getItemValues();

	public abstract List<AdcDataOperand> getDataOperands();

	@Override
	public abstract Object clone();

	/**
	 * Brings the group in line with its drive type after it was read back: the flags are rebuilt
	 * and the tag list gets one entry per row.
	 */
	public void init() {
		initParameterFlags();
		if (tagValues.size() < getMaxRows())
			tagValues.setSize(getMaxRows());
	}

	@XmlElement
	public int getDriveType() {
		return driveType;
	}

	public void setDriveType(int driveType) {
		this.driveType = driveType;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getTagValues() {
		return tagValues;
	}

	public void setTagValues(Vector<AdcDataOperand> tagValues) {
		this.tagValues = tagValues != null ? tagValues : new Vector<AdcDataOperand>();
	}

	public HashMap<Integer, boolean[]> getParamDriveTypes() {
		return paramDriveTypes;
	}

	protected void setParameterFlags(Map<Integer, boolean[]> flags) {
		paramDriveTypes = new HashMap<Integer, boolean[]>(flags);
	}

	/**
	 * @return the operand bound to the row, or null when the row has no tag
	 */
	public AdcDataOperand getOperand(int row) {
		return row < tagValues.size() ? validateOperand(tagValues.get(row)) : null;
	}

	/**
	 * @return one [code, label, tag] row per parameter of the drive type
	 */
	public Vector<Vector<Object>> getTableData() {
		return GsTable.rows(getParamValues(), getItemValues(), tagValues, getMaxRows());
	}

	/**
	 * Takes the tag of each row from the table's third column.
	 */
	public void setTableData(Vector<Vector<Object>> data) {
		tagValues = GsTable.tags(data);
	}

	/**
	 * Lists each bound tag under its parameter code.
	 */
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		return GsTable.attributes(getParamValues(), tagValues, options);
	}

	public Object copy(Object target) {
		if (target instanceof AdcAbstractGSParameterGroup) {
			AdcAbstractGSParameterGroup group = (AdcAbstractGSParameterGroup) target;
			group.driveType = driveType;
			group.tagValues = GsTable.cloneTags(tagValues);
			group.paramDriveTypes = new HashMap<Integer, boolean[]>(paramDriveTypes);
		}
		return target;
	}

	/**
	 * The table helpers shared by the read and write groups.
	 */
	static class GsTable {

		static Vector<Vector<Object>> rows(List<String> codes, List<String> labels, List<AdcDataOperand> tags, int count) {
			Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
			for (int i = 0; codes != null && i < Math.min(count, codes.size()); i++) {
				Vector<Object> row = new Vector<Object>();
				row.add(codes.get(i));
				row.add(labels != null && i < labels.size() ? labels.get(i) : "");
				row.add(i < tags.size() ? tags.get(i) : null);
				rows.add(row);
			}
			return rows;
		}

		static Vector<AdcDataOperand> tags(Vector<Vector<Object>> data) {
			Vector<AdcDataOperand> tags = new Vector<AdcDataOperand>();
			if (data != null)
				for (Vector<Object> row : data)
					tags.add(row != null && row.size() > 2 && row.get(2) instanceof AdcDataOperand ? (AdcDataOperand) row.get(2) : null);
			return tags;
		}

		static LabeledAttributes attributes(List<String> codes, List<AdcDataOperand> tags, AnalogyOptions options) {
			LabeledAttributes attributes = new LabeledAttributes(options);
			for (int i = 0; codes != null && i < codes.size() && i < tags.size(); i++)
				attributes.add(codes.get(i), tags.get(i));
			return attributes;
		}

		static Vector<AdcDataOperand> cloneTags(List<AdcDataOperand> tags) {
			Vector<AdcDataOperand> clones = new Vector<AdcDataOperand>();
			for (AdcDataOperand tag : tags)
				clones.add(tag != null ? (AdcDataOperand) tag.clone() : null);
			return clones;
		}
	}
}
