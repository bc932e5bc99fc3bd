/*
 * Models a change-of-value function block with input, output and sample rate operands. Each getter
 * passes the stored operand through the inherited resolveOperand. Status operands, tunable
 * operands and labelled attributes are all built from those getters, while copy clones the raw
 * stored fields. Input and sample rate are offered for tuning; output is only displayed.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Model class for the <b>Change Of Value</b> function block
 */
public class AdcInst_CHG extends AdcFunctionBlock {

    /**
     * Reference to the input variable
     */
    private AdcDataOperand input = null;

    /**
     * Output operand
     */
    private AdcDataOperand output = null;

    /**
     * Sample rate in milliseconds
     */
    private AdcDataOperand sampleRate = null;

    /**
     * Default constructor
     */
    public AdcInst_CHG() {
        super();
    }

    /**
     * Constructor for instantiation
     * 
     * @param name
     *            Name for the change of value function block
     */
    public AdcInst_CHG(String name) {
        super(name);
    }

    /**
     * Creates a change of value function block with the default properties
     * 
     * @return Instance of function block
     */
    public static AdcInst_CHG DefaultInstance() {
        return (new AdcInst_CHG("Change of Value"));
    }

    /**
     * @return Input operand referenced by the change instruction
     */
    @XmlElement
    public AdcDataOperand getInput() {
        // Goes through resolveOperand instead of reading the field directly, whereas copy reads
        // the field itself.
        return validateOperand(input);
    }

    /**
     * @return Output operand referenced by the change instruction
     */
    @XmlElement
    public AdcDataOperand getOutput() {
        return validateOperand(output);
    }

    /**
     * @return Sample rate operand referenced by the change instruction
     */
    @XmlElement
    public AdcDataOperand getSampleRate() {
        return validateOperand(sampleRate);
    }

    @Override
    public AdcDataOperand[] getStatusOperands() {
        // Fixed order: input, sample rate, then output.
        return new AdcDataOperand[] { getInput(), getSampleRate(), getOutput() };
    }


    /**
     * Set the input to the change of value function block
     * 
     * @param input
     *            Instance of the input
     */
    public void setInput(AdcDataOperand input) {
        this.input = input;
    }

    /**
     * Set the output to the block
     * 
     * @param output
     *            Instance of the output
     */
    public void setOutput(AdcDataOperand output) {
        this.output = output;
    }

    /**
     * Set the sample rate of the block
     * 
     * @param sampleRate
     *            Instance of the quantity representing sample rate
     */
    public void setSampleRate(AdcDataOperand sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Override
    public Object clone() {
        // Starts from an empty instance, so every operand in the clone comes from copy.
        return (copy(new AdcInst_CHG()));
    }

    /**
     * Create a deep copy of the contents of the change of value instruction
     */
    @Override
    public Object copy(Object object) {
        if (object instanceof AdcInst_CHG) {
            AdcInst_CHG chg = (AdcInst_CHG) object;

            // Each non-null operand is cloned from the raw field, not from the resolved getter
            // value, and a null operand stays null.
            chg.input = (AdcDataOperand) (input != null ? input.clone() : null);
            chg.output = (AdcDataOperand) (output != null ? output.clone() : null);
            chg.sampleRate = (AdcDataOperand) (sampleRate != null ? sampleRate.clone() : null);
        }
        // The base class copy runs last, and its result is returned.
        return (super.copy(object));
    }

    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
        // Labels and operands are matched by position, so label 0 goes with the input and label 1
        // with the sample rate. Output is left out of both lists and so is never tunable.
        List<String> displayText = Arrays.asList(new String[] { "Input", "Sample Rate (msec)" });

        List<AdcDataOperand> tunableOperands = Arrays
                .asList(new AdcDataOperand[] { getInput(), getSampleRate() });

        return filterConstOperands(displayText, tunableOperands);
    }

    @Override
    public String getInstructionName() {
        return "CHG";
    }

    public String generateCode() {
        return "CHG";
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_CHG::");
        sb.append(super.toString());

        return (sb.toString());
    }
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions analogyOptions) {
        // Uses the same labels as tuning, with Output added last.
        LabeledAttributes la = super.getLabeledAttributes(analogyOptions);
        la.add("Input", getInput());
        la.add("Sample Rate (msec)", getSampleRate());
        la.add("Output", getOutput());
        return la;
    }
}
