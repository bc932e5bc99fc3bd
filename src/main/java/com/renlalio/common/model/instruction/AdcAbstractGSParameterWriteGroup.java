/*
 * One tab of GS drive parameters that the GS drive write instruction sets. Its rows fall in two
 * tables: the run parameters, which may be written while the drive runs, and the stop parameters,
 * which are written only while it is stopped. Each row pairs a parameter code, a label and the
 * tag or constant to write; the rows and their drive-type flags depend on the drive type, which a
 * subclass supplies. applyDriveType rebuilds the flags and table sizes after the type changes.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.TagOperandValidator;
import com.renlalio.common.model.instruction.AdcAbstractGSParameterGroup.GsTable;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class AdcAbstractGSParameterWriteGroup implements Copyable, TagOperandValidator {

	private static final long serialVersionUID = 1L;

	private int driveType;
	private Vector<AdcDataOperand> runTagValues = new Vector<AdcDataOperand>();
	private Vector<AdcDataOperand> stopTagValues = new Vector<AdcDataOperand>();
	private HashMap<Integer, boolean[]> runParamDriveTypes = new HashMap<Integer, boolean[]>();
	private HashMap<Integer, boolean[]> stopParamDriveTypes = new HashMap<Integer, boolean[]>();

	protected AdcAbstractGSParameterWriteGroup(int runRows, int stopRows) {
		this(0, runRows, stopRows);
	}

	protected AdcAbstractGSParameterWriteGroup(int driveType, int runRows, int stopRows) {
		this.driveType = driveType;
		runTagValues.setSize(runRows);
		stopTagValues.setSize(stopRows);
	}

	/** @return the number of run rows for the current drive type */
	protected abstract int runParamCount();

	/** @return the number of stop rows for the current drive type */
	protected abstract int stopParamCount();

	protected abstract void initRunParamFlags();

	protected abstract void initStopParamFlags();

	public abstract Vector<String> getRunParamValues();

	public abstract Vector<String> getRunItemValues();

	public abstract Vector<String> getStopParamValues();

	public abstract Vector<String> getStopItemValues();

	public abstract List<AdcDataOperand> getDataOperands();

	@Override
	public abstract Object clone();

	/**
	 * Rebuilds the flags for the current drive type and gives each table one entry per row.
	 */
	public void applyDriveType() {
		initRunParamFlags();
		initStopParamFlags();
		if (runTagValues.size() < runParamCount())
			runTagValues.setSize(runParamCount());
		if (stopTagValues.size() < stopParamCount())
			stopTagValues.setSize(stopParamCount());
	}

	/**
	 * Called when the group was read back from a project file.
	 */
	public void init() {
		applyDriveType();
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
	public Vector<AdcDataOperand> getRunTagValues() {
		return runTagValues;
	}

	public void setRunTagValues(Vector<AdcDataOperand> runTagValues) {
		this.runTagValues = runTagValues != null ? runTagValues : new Vector<AdcDataOperand>();
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getStopTagValues() {
		return stopTagValues;
	}

	public void setStopTagValues(Vector<AdcDataOperand> stopTagValues) {
		this.stopTagValues = stopTagValues != null ? stopTagValues : new Vector<AdcDataOperand>();
	}

	public HashMap<Integer, boolean[]> getRunParamDriveTypes() {
		return runParamDriveTypes;
	}

	public HashMap<Integer, boolean[]> getStopParamDriveTypes() {
		return stopParamDriveTypes;
	}

	protected void setRunParamFlags(Map<Integer, boolean[]> flags) {
		runParamDriveTypes = new HashMap<Integer, boolean[]>(flags);
	}

	protected void setStopParamFlags(Map<Integer, boolean[]> flags) {
		stopParamDriveTypes = new HashMap<Integer, boolean[]>(flags);
	}

	public AdcDataOperand getRunOperand(int row) {
		return row < runTagValues.size() ? validateOperand(runTagValues.get(row)) : null;
	}

	public AdcDataOperand getStopOperand(int row) {
		return row < stopTagValues.size() ? validateOperand(stopTagValues.get(row)) : null;
	}

	/** @return one [code, label, value] row per run parameter */
	public Vector<Vector<Object>> getRunTableData() {
		return GsTable.rows(getRunParamValues(), getRunItemValues(), runTagValues, runParamCount());
	}

	/** @return one [code, label, value] row per stop parameter */
	public Vector<Vector<Object>> getStopTableData() {
		return GsTable.rows(getStopParamValues(), getStopItemValues(), stopTagValues, stopParamCount());
	}

	public void setRunTableData(Vector<Vector<Object>> data) {
		runTagValues = GsTable.tags(data);
	}

	public void setStopTableData(Vector<Vector<Object>> data) {
		stopTagValues = GsTable.tags(data);
	}

	/**
	 * Lists the run values and then the stop values, each under its parameter code.
	 */
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = GsTable.attributes(getRunParamValues(), runTagValues, options);
		attributes.add(GsTable.attributes(getStopParamValues(), stopTagValues, options));
		return attributes;
	}

	public Object copy(Object target) {
		if (target instanceof AdcAbstractGSParameterWriteGroup) {
			AdcAbstractGSParameterWriteGroup group = (AdcAbstractGSParameterWriteGroup) target;
			group.driveType = driveType;
			group.runTagValues = GsTable.cloneTags(runTagValues);
			group.stopTagValues = GsTable.cloneTags(stopTagValues);
			group.runParamDriveTypes = new HashMap<Integer, boolean[]>(runParamDriveTypes);
			group.stopParamDriveTypes = new HashMap<Integer, boolean[]>(stopParamDriveTypes);
		}
		return target;
	}
}
