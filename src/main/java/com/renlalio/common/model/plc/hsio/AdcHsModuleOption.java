/*
 * The module-wide options of a high-speed I/O module: how many input points, output points and
 * registers it has, the function each input and output point serves (keyed by point number from
 * 0), the tags that receive the status of each point and register, and the module error and ready
 * tags. The table data getters and setters exchange the status tags with the settings tables as
 * rows of {description, tag}. Copies share the tags but not the collections.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public abstract class AdcHsModuleOption implements Serializable {

  private int numberOfInputPoints;
  private int numberOfOutputPoints;
  private int numberOfRegisters;
  private HashMap<Integer, HsIoStatusPoint> inputOptions = new HashMap<>();
  private HashMap<Integer, HsIoStatusPoint> outputOptions = new HashMap<>();
  private Vector<AdcDataOperand> inputStatusTags = new Vector<>();
  private Vector<AdcDataOperand> outputStatusTags = new Vector<>();
  private Vector<AdcDataOperand> registerStatusTags = new Vector<>();
  private AdcDataOperand moduleError;
  private AdcDataOperand moduleReady;

  /**
   * An option with the point counts; input point i serves function inputBase + i and output point
   * i function outputBase + i, named In<i+1> and Out<i+1>.
   */
  protected AdcHsModuleOption(int inputs, int outputs, int registers, int inputBase, int outputBase) {
    this.numberOfInputPoints = inputs;
    this.numberOfOutputPoints = outputs;
    this.numberOfRegisters = registers;
    for (int i = 0; i < inputs; i++) {
      inputOptions.put(i, new HsIoStatusPoint(inputBase + i, "In" + (i + 1)));
    }
    for (int i = 0; i < outputs; i++) {
      outputOptions.put(i, new HsIoStatusPoint(outputBase + i, "Out" + (i + 1)));
    }
  }

  protected AdcHsModuleOption(AdcHsModuleOption copy) {
    this.numberOfInputPoints = copy.getNumberOfInputPoints();
    this.numberOfOutputPoints = copy.getNumberOfOutputPoints();
    this.numberOfRegisters = copy.getNumberOfRegisters();
    this.inputOptions = new HashMap<>(copy.getAllInputOptions());
    this.outputOptions = new HashMap<>(copy.getAllOutputOptions());
    this.inputStatusTags = new Vector<>(copy.getInputStatusTags());
    this.outputStatusTags = new Vector<>(copy.getOutputStatusTags());
    this.registerStatusTags = new Vector<>(copy.getRegisterStatusTags());
    this.moduleError = copy.getModuleError();
    this.moduleReady = copy.getModuleReady();
  }

  @XmlElement
  public int getNumberOfInputPoints() {
    return numberOfInputPoints;
  }

  public void setNumberOfInputPoints(int n) {
    this.numberOfInputPoints = n;
  }

  @XmlElement
  public int getNumberOfOutputPoints() {
    return numberOfOutputPoints;
  }

  public void setNumberOfOutputPoints(int n) {
    this.numberOfOutputPoints = n;
  }

  @XmlElement
  public int getNumberOfRegisters() {
    return numberOfRegisters;
  }

  public void setNumberOfRegisters(int n) {
    this.numberOfRegisters = n;
  }

  /** The function served by each input point, keyed by point number from 0. */
  @XmlElement
  public HashMap<Integer, HsIoStatusPoint> getAllInputOptions() {
    return inputOptions;
  }

  public void setAllInputOptions(HashMap<Integer, HsIoStatusPoint> options) {
    this.inputOptions = options != null ? options : new HashMap<>();
  }

  @XmlElement
  public HashMap<Integer, HsIoStatusPoint> getAllOutputOptions() {
    return outputOptions;
  }

  public void setAllOutputOptions(HashMap<Integer, HsIoStatusPoint> options) {
    this.outputOptions = options != null ? options : new HashMap<>();
  }

  @XmlElement
  @XmlJavaTypeAdapter(ContainerAdapter.class)
  public Vector<AdcDataOperand> getInputStatusTags() {
    return inputStatusTags;
  }

  public void setInputStatusTags(Vector<AdcDataOperand> tags) {
    this.inputStatusTags = tags != null ? tags : new Vector<>();
  }

  @XmlElement
  @XmlJavaTypeAdapter(ContainerAdapter.class)
  public Vector<AdcDataOperand> getOutputStatusTags() {
    return outputStatusTags;
  }

  public void setOutputStatusTags(Vector<AdcDataOperand> tags) {
    this.outputStatusTags = tags != null ? tags : new Vector<>();
  }

  @XmlElement
  @XmlJavaTypeAdapter(ContainerAdapter.class)
  public Vector<AdcDataOperand> getRegisterStatusTags() {
    return registerStatusTags;
  }

  public void setRegisterStatusTags(Vector<AdcDataOperand> tags) {
    this.registerStatusTags = tags != null ? tags : new Vector<>();
  }

  @XmlElement
  public AdcDataOperand getModuleError() {
    return moduleError;
  }

  public void setModuleError(AdcDataOperand moduleError) {
    this.moduleError = moduleError;
  }

  @XmlElement
  public AdcDataOperand getModuleReady() {
    return moduleReady;
  }

  public void setModuleReady(AdcDataOperand moduleReady) {
    this.moduleReady = moduleReady;
  }

  private static AdcAbstractTag tagAt(List<AdcDataOperand> tags, int index) {
    AdcDataOperand op = (index >= 0 && index < tags.size()) ? tags.get(index) : null;
    return op != null ? op.getTag() : null;
  }

  /** The tag of output point index's status, or null. */
  public AdcAbstractTag getOutputStatusTag(int index) {
    return tagAt(outputStatusTags, index);
  }

  /** The tag of register index's status, or null. */
  public AdcAbstractTag getRegisterStatusTag(int index) {
    return tagAt(registerStatusTags, index);
  }

  private static Vector<Vector<Object>> tableData(String prefix, int count, List<AdcDataOperand> tags) {
    Vector<Vector<Object>> rows = new Vector<>();
    for (int i = 0; i < count; i++) {
      Vector<Object> row = new Vector<>();
      row.add(prefix + (i + 1));
      row.add(i < tags.size() ? tags.get(i) : null);
      rows.add(row);
    }
    return rows;
  }

  /** One row {"In<n>", status tag} per input point. */
  public Vector<Vector<Object>> getInputTableData() {
    return tableData("In", numberOfInputPoints, inputStatusTags);
  }

  public Vector<Vector<Object>> getOutputTableData() {
    return tableData("Out", numberOfOutputPoints, outputStatusTags);
  }

  public Vector<Vector<Object>> getRegisterTableData() {
    return tableData("Reg", numberOfRegisters, registerStatusTags);
  }

  /**
   * Every tag set in the option: the point and register status tags, then error and ready.
   */
  public List<AdcDataOperand> getTags() {
    List<AdcDataOperand> tags = new ArrayList<>();
    tags.addAll(inputStatusTags);
    tags.addAll(outputStatusTags);
    tags.addAll(registerStatusTags);
    tags.add(moduleError);
    tags.add(moduleReady);
    tags.removeIf(t -> t == null);
    return tags;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "[in=" + numberOfInputPoints + ", out=" + numberOfOutputPoints
        + ", reg=" + numberOfRegisters + "]";
  }
}
