/*
 * Models a bit-of-word instruction as a polarity bit operand plus a vector of merge entries, each
 * pairing an enable tag with a destination tag. getDataOperands flattens these into one list for
 * callers that walk an instruction's operands. copy deep-copies both the polarity bit and every
 * merge entry, so a clone shares none of them. The instruction exposes no status operands, current
 * status or monitor values.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Instruction to form a bit of word data with enable condition
 */
public class AdcInst_BOW extends AdcFunctionBlock {

    /**
     * Name for the BOW instruction
     */
    public static String instructionName = "BOW";

    /**
     * Polarity bit operand
     */
    private AdcDataOperand polarityBit = null;

    /**
     * Vector of bits merged to form a word
     */
    private Vector<AdcMergeData> mergeDataList = null;
    /**
     * Default constructor
     */
    public AdcInst_BOW() {
        super();
    }

    /**
     * Constructor to instantiate a BOW function block with a specific name
     */
    public AdcInst_BOW(String strName) {
        super(strName);
    }

    /**
     * Instantiate a BOW function block object with default parameters
     * 
     * @return Instance of BOW function block
     */
    public static AdcInst_BOW DefaultInstance() {
        return new AdcInst_BOW("Bit of Word");
    }

    /**
     * @return Polarity bit
     */
    public AdcDataOperand getPolarityBit() {
        return polarityBit;
    }

    /**
     * @return Vector of bits merged to form the destination word
     */
    public Vector<AdcMergeData> getMergeDataList() {
        return mergeDataList;
    }

    /**
     * Set the polarity bit to the function block
     * 
     * @param polarityBit Polarity bit
     */
    public void setPolarityBit(AdcDataOperand polarityBit) {
        this.polarityBit = polarityBit;
    }

    /**
     * Set the vector of bits that are merged to form a word
     * 
     * @param mergeDataList Vector of bits that are merged to form a word
     */
    public void setMergeDataList(Vector<AdcMergeData> mergeDataList) {
        this.mergeDataList = mergeDataList;
    }

    @Override
    public List<AdcDataOperand> getDataOperands() {
        // The order is fixed: the polarity bit first, then the enable tag followed by the
        // destination tag for each merge entry. Two merge entries give five operands. The polarity
        // bit is added even when it is null, so the list can hold a null entry.
        List<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();

        dataOperands.add(polarityBit);

        Vector<AdcMergeData> param = mergeDataList;

        // A null merge vector leaves the iterator null and skips the loop, so only the polarity
        // bit is returned.
        Iterator<AdcMergeData> it = param != null ? param.iterator() : null;

        while (it != null && it.hasNext()) {
            AdcMergeData mergeData = it.next();
            dataOperands.add(mergeData.getEnableTag());
            dataOperands.add(mergeData.getDestTag());
        }

        return dataOperands;
    }

    /**
     * Creates a cloned copy of the BOW function block
     */
    @Override
    public Object clone() {
        // Starts from a new instance whose merge vector is null; copy replaces that vector only
        // when this instruction has one.
        return (copy(new AdcInst_BOW()));
    }

    /**
     * Copies the attributes of BOW function block to the new function block object
     * 
     * @param object Function block to copy the attributes to
     */
    @Override
    public Object copy(Object object) {
        if (object instanceof AdcInst_BOW) {
            AdcInst_BOW bow = (AdcInst_BOW) object;

            // Cloned rather than shared, and a null polarity bit stays null.
            bow.polarityBit = (AdcDataOperand) (polarityBit == null ? null : polarityBit.clone());
            if (mergeDataList != null) {
                // A fresh vector is built and each entry is cloned in source order, so edits to
                // either instruction's merge list or its entries do not reach the other.
                bow.mergeDataList = new Vector<AdcMergeData>();
                Iterator<AdcMergeData> it = mergeDataList.iterator();

                while (it.hasNext()) {
                    AdcMergeData mergeData = it.next();
                    bow.mergeDataList.add((AdcMergeData) mergeData.clone());
                }
            }
        }

        return (super.copy(object));
    }

    @Override
    public String getInstructionName() {
        // Read from the static field, so every BOW instance reports the same name, and a change to
        // that field affects all of them.
        return instructionName;
    }

    public String generateCode() {
        return instructionName;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_BOW::");
        sb.append(super.toString());

        return (sb.toString());
    }

    /**
     * @return Null for BOW instruction
     */
    @Override
    public Object getCurrentStatus() {
        return null;
    }

    /**
     * The BOW function block has no observed tags, hence an empty array
     */
    @Override
    public AdcDataOperand[] getStatusOperands() {
        return new AdcDataOperand[] {};
    }

    @Override
    public Object getMonitorDisplayValues() {
        return null;
    }
}
