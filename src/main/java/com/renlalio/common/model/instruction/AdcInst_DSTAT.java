/*
 * Holds the settings of a data-statistics function block: an enable flag, a numeric statistic
 * code, up to sixteen input operands, one output operand and two optional ignore-threshold
 * operands with their on/off flags. The input list is shared by the editing table view, the
 * operand, tuning and status listings, and the labelled-attribute summary. The table accessors
 * assume sixteen rows, so init is expected to pad the empty input vector before the table is read
 * or written. Copies get their own input vector and cloned output and threshold operands, then the
 * superclass copies the inherited state.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class AdcInst_DSTAT extends AdcFunctionBlock {

	  private boolean enabled = false;
	  private boolean useLessThanOpt = false;
	  private boolean useGreaterThanOpt = false;
	  /**
	   * Statistic code, read through getStatTypeText, where 0 to 6 have names.
	   */
	  private int statType = 0;
	  private AdcDataOperand output = null;
	  private AdcDataOperand ignoreLessThanValue = null;
	  private AdcDataOperand ignoreGreaterThanValue = null;
	  /**
	   * Starts empty with room for sixteen; init fills it with sixteen nulls.
	   */
	  private Vector<AdcDataOperand> inputValues = new Vector<AdcDataOperand>(16);



	  public AdcInst_DSTAT(String name) {
	    super(name);
	  }
	  public AdcInst_DSTAT() {
	    super();
	  }

	  public static AdcInst_DSTAT DefaultInstance() {
	    return new AdcInst_DSTAT("Data Statistics");
	  }

	  @XmlElement	  public boolean getEnable() {
	    return enabled;
	  }
	  
	  @XmlElement	  public boolean getUseLessThanOpt() {
		    return useLessThanOpt;
		  }

	  @XmlElement
	  public boolean getUseGreaterThanOpt()
	  {
		    return useGreaterThanOpt;
		    
	  }
	  
	  @XmlElement	  public int getStatType() {
	    return statType;
	  }
	  
	  /**
	   * Codes outside 0 to 6 fall through the switch and give an empty string; for example 3 gives
	   * "Average" and 9 gives "".
	   */
	  public String getStatTypeText(int type)  
	  {
		  String result = "";
		  switch (type)
		  {
		  case 0:
			  result = "Sum";
			  break;
		  case 1:
			  result = "Min";
			  break;
		  case 2:
			  result = "Max";
			  break;
		  case 3:
			  result = "Average";
			  break;
		  case 4:
			  result = "Median";
			  break;
		  case 5:
			  result = "Standard Deviation";
			  break;
		  case 6:
			  result = "Mode";
			  break;
		  	  
		  }
		  return result;
	  }


	  @XmlElement	  @XmlJavaTypeAdapter(ContainerAdapter.class)
	  public Vector<AdcDataOperand> getInputValues() {
	    return inputValues;
	  }

	  /**
	   * Always returns sixteen one-cell rows whatever the input count, so with three inputs rows 3
	   * to 15 hold null.
	   */
	  public Vector<Vector<Object>> getInputTable() {
		    Vector<Vector<Object>> tableValues = new Vector<Vector<Object>>();
		    for (int i = 0; i < 16; i++) {
		      Vector<Object> inputValue = new Vector<Object>();
	          inputValue.add(i < inputValues.size() ? inputValues.get(i) : null);
	          tableValues.add(inputValue);
		    }
		    return tableValues;
		  }



	  @XmlElement
	  public AdcDataOperand getOutput() {
	    return output;
	  }

	  @XmlElement
	  public AdcDataOperand getIgnoreLessThanValue() {
		    return ignoreLessThanValue;
		  }
	  
	  @XmlElement
	  public AdcDataOperand getIgnoreGreaterThanValue() {
	    return ignoreGreaterThanValue;
	  }


	  public void setEnable(boolean b){
	    enabled = b;
	  }
	  
	  public void setUseLessThanOpt(boolean b)
	  {
		  useLessThanOpt = b;
	  }

	  public void setUseGreaterThanOpt(boolean b)
	  {
		  useGreaterThanOpt = b;
	  }
	  
	  public void setStatType(int num){
	    statType = num;
	  }

	  public void setInputValues(Vector<AdcDataOperand> values) {
	    inputValues = values;
	  }

	  /**
	   * Builds a new vector rather than editing the old one. Needs at least sixteen rows, each
	   * with a first cell; a missing row or cell throws, and a first cell that is not an
	   * AdcDataOperand fails the cast.
	   */
	  public void setInputTable(Vector<Vector<Object>> tableValues) {
		    inputValues = new Vector<AdcDataOperand>();
		    for (int i = 0; i < 16; i++) {
		      Vector<Object> inputValue = tableValues.get(i);
		      inputValues.add(i, (AdcDataOperand) inputValue.get(0));  // assume in the same order as table
		    }
		  }



	  public void setOutput(AdcDataOperand output) {
	    this.output = output;
	  }
	  
	  public void setIgnoreLessThanValue(AdcDataOperand lessThanValue) {
		    ignoreLessThanValue = lessThanValue;
		  }

	  public void setIgnoreGreaterThanValue(AdcDataOperand value) {
		    ignoreGreaterThanValue = value;
		  }

	  @Override
	  public List<AdcDataOperand> getDataOperands() {
		  // The output always comes first, even when it is null, while null input slots are
		  // skipped.
		  ArrayList<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();
		  dataOperands.add(getOutput());
		  for (AdcDataOperand op : inputValues){
			  if (op != null){
				  dataOperands.add(op);
			  }
		  }
		  return dataOperands;
	  }

	  @Override
	  public Object clone() {
		  return copy(new AdcInst_DSTAT());
	  }

	  @Override
	  public Object copy(Object aDstatOutInstructionObject) {
		  if (aDstatOutInstructionObject instanceof AdcInst_DSTAT){
			  AdcInst_DSTAT adcDstatInstruction = (AdcInst_DSTAT) aDstatOutInstructionObject;
			  adcDstatInstruction.enabled = enabled;
			  adcDstatInstruction.useGreaterThanOpt = useGreaterThanOpt;
			  adcDstatInstruction.useLessThanOpt = useLessThanOpt;
			  adcDstatInstruction.statType = statType;
			  // Vector.clone is shallow, so the copy has its own list but shares the operand
			  // objects in it, unlike the output and thresholds below, which are cloned one by
			  // one.
			  adcDstatInstruction.inputValues = inputValues != null ? (Vector<AdcDataOperand>) inputValues.clone() : null;
			  adcDstatInstruction.output = this.output != null ? (AdcDataOperand) this.output.clone() : null;
			  adcDstatInstruction.ignoreLessThanValue = this.ignoreLessThanValue != null ? (AdcDataOperand) this.ignoreLessThanValue.clone() : null;
			  adcDstatInstruction.ignoreGreaterThanValue = this.ignoreGreaterThanValue != null ? (AdcDataOperand) this.ignoreGreaterThanValue.clone() : null;
		  }
		  // Called for any target, so a target that is not a DSTAT block still gets the inherited
		  // fields copied.
		  return super.copy(aDstatOutInstructionObject);
	  }


	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// Operands go in the order inputs, less-than threshold, greater-than threshold, and null
		// thresholds are added as well.
		List<AdcDataOperand> operands = new ArrayList<>();
		operands.addAll(this.getInputValues());
		operands.add(this.ignoreLessThanValue);
		operands.add(this.ignoreGreaterThanValue);
		// Labels run from index 1 up to the input count, so sixteen inputs give "Input 1" to
		// "Input 16", followed by one label for each threshold.
		List<String> labels = IntStream.rangeClosed(1, this.getInputValues().size()).mapToObj(i -> "Input " + i).collect(Collectors.toCollection(ArrayList::new));
		labels.add("Ignore Less Than");
		labels.add("Ignore Greater Than");
		return filterConstOperands(
				labels,
				operands);
	}
	  
	  @Override
	  public String getInstructionName() {
	    return "DSTAT";
	  }

	  public String generateCode() {
	    return "DSTAT";
	  }

	  @Override
	  public String toString() {
	    StringBuffer buff = new StringBuffer();
	    buff.append("\nAdcInst_DSTAT::");
	    buff.append(super.toString());
	    buff.append(", enable=");
	    buff.append(enabled);
	    buff.append(", statType=");
	    buff.append(statType);
	    buff.append(", output=");
	    buff.append(output);
	    buff.append(", inputValues=");
	    buff.append(inputValues);
	    return buff.toString();
	  }

	  @Override
	  public AdcDataOperand[] getStatusOperands() {
		  	// One slot per input, one for the output and one for each enabled threshold; sixteen
		  	// inputs with both options on give 19 slots.
		  	int listLengthNeeded = this.getInputValues().size()+1;
		    if  (getUseLessThanOpt())
		    {
		    	listLengthNeeded++;
		    }
		    if (getUseGreaterThanOpt())
		    {
		    	listLengthNeeded++;
		    }

		  AdcDataOperand[] symbols = new AdcDataOperand[listLengthNeeded];
		  int locInSymbols = getInputValues().size() + 1;
		  for (int i=0; i<getInputValues().size(); i++) {
			  AdcDataOperand e = getInputValues().elementAt(i);
			  // An input whose operand or tag is null, or whose tag is deleted, leaves its slot
			  // null.
			  if (e!=null && e.getTag()!=null && !e.getTag().isDeleted())
				  symbols[1+i] = e;
		  }
		  symbols[0] = getOutput();
		  if (getUseLessThanOpt())
		  {
			  symbols[locInSymbols++] = getIgnoreLessThanValue();
		  }
		  if (getUseGreaterThanOpt())
		  {
			  symbols[locInSymbols] = getIgnoreGreaterThanValue();
		  }
		  return symbols;
	  }
	  
	  @Override
	  public void init() {
	    // The superclass is set up first, then sixteen nulls are appended, not set, so calling
	    // init twice leaves thirty-two entries.
	    super.init();
	    for(int i=0; i<16; i++)
	      inputValues.add(null);
	  }


	  @Override
	  public LabeledAttributes getLabeledAttributes(AnalogyOptions analogyOptions){
	    LabeledAttributes labAtts = super.getLabeledAttributes(analogyOptions);
	    // Only the inputs, the statistic name and the output are added; the option flags and
	    // thresholds are not listed.
	    labAtts.add(listAttribute("Input", getInputValues(), analogyOptions));
	    labAtts.add("Stat Type", getStatTypeText(getStatType()));
	    labAtts.add("Output", getOutput());
	    return labAtts;
	  }


	}
