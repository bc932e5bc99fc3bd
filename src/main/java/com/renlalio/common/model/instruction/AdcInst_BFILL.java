/*
 * Boolean variant of the fill instruction. It inherits its operands and copy behaviour from
 * AdcInst_FILL and overrides only its naming, cloning and monitoring, exposing no status operands,
 * no current status and no monitor values.
 */
package com.renlalio.common.model.instruction;

/**
 * Instruction to fill boolean values to an array range.
 */
public class AdcInst_BFILL extends AdcInst_FILL {

    /**
     * Default constructor
     */
    public AdcInst_BFILL() {
        super();
    }

    /**
     * Constructor for instantiation
     * 
     * @param strName
     *            Name of the boolean block fill instruction
     */
    public AdcInst_BFILL(String strName) {
        super(strName);
    }

    /**
     * Creates a boolean block fill instruction with default settings
     * 
     * @return Instance of the boolean block fill instruction
     */
    public static AdcInst_FILL DefaultInstance() {
        // Declared to return AdcInst_FILL, but the object created is always an AdcInst_BFILL.
        return new AdcInst_BFILL("Boolean Block Fill");
    }

    /**
     * Creates a cloned copy of BFILL instruction
     * @return Cloned instance of BFILL instruction
     */
    @Override
    public Object clone() {
        // Passing a new AdcInst_BFILL keeps the clone's runtime type BFILL rather than the parent
        // FILL type.
        return (copy(new AdcInst_BFILL()));
    }

    /**
     * @return Operation name of the boolean block fill instruction, which is "BFILL"
     */
    @Override
    public String getInstructionName() {
        return "BFILL";
    }

    @Override
    public String generateCode() {
        return "BFILL";
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\nAdcInst_BFILL:");
        buffer.append(super.toString());
        return buffer.toString();
    }

    @Override
    public Object getCurrentStatus() {
        return null;
    }

    @Override
    public AdcDataOperand[] getStatusOperands() {
        // Always empty, replacing whatever operands the parent fill instruction would report.
        return new AdcDataOperand[] {};
    }

    @Override
    public Object getMonitorDisplayValues() {
        return null;
    }
}
