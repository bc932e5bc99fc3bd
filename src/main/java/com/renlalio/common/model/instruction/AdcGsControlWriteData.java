/*
 * Models a write group of four run-time control parameters and no stop-time parameters. The
 * constructor passes the counts 4 and 0 to the base class, then installs four run flag arrays and
 * an empty stop flag map. Private helpers supply the run codes and names, and getDataOperands
 * returns the four run operands in index order.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsControlWriteData extends AdcAbstractGSParameterWriteGroup {

    public AdcGsControlWriteData() {

        this(0);
    }

    public AdcGsControlWriteData(int driveType) {

        // 4 and 0 must match runParamCount and stopParamCount. The zero keeps the stop lists and
        // the stop map empty.
        super(driveType, 4, 0);

        this.initRunParamFlags();
        this.initStopParamFlags();
    }

    @Override
    protected int runParamCount() {

        return 4;
    }

    @Override
    protected int stopParamCount() {

        return 0;
    }

    /**
     * Run getters cover indices 0 through 3. For example, getRunParameter3 pairs with CTL.03 and
     * Fault Reset.
     */
    public AdcDataOperand getRunParameter0() {

        return getRunOperand(0);
    }

    public AdcDataOperand getRunParameter1() {

        return getRunOperand(1);
    }

    public AdcDataOperand getRunParameter2() {

        return getRunOperand(2);
    }

    public AdcDataOperand getRunParameter3() {

        return getRunOperand(3);
    }

    /**
     * Each array has its first three entries false and its last three true. Every index gets its
     * own array.
     */
    private HashMap<Integer, boolean[]> buildRunFlagMap() {
        final HashMap<Integer, boolean[]> modeMap = new HashMap<Integer, boolean[]>();
        modeMap.put(0, new boolean[]{false, false, false, true, true, true});
        modeMap.put(1, new boolean[]{false, false, false, true, true, true});
        modeMap.put(2, new boolean[]{false, false, false, true, true, true});
        modeMap.put(3, new boolean[]{false, false, false, true, true, true});
        return modeMap;
    }

    private Vector<String> getParamValues() {

        final Vector<String> result = new Vector<String>();
        result.add("CTL.00");
        result.add("CTL.01");
        result.add("CTL.02");
        result.add("CTL.03");
        return result;
    }

    private Vector<String> getItemValues() {

        final Vector<String> result = new Vector<String>();
        result.add("Direction Command");
        result.add("External Fault Trigger");
        result.add("External Base Block Trigger");
        result.add("Fault Reset");
        return result;
    }

    /**
     * Builds a fresh map on each call, so instances never share flag arrays.
     */
    @Override
    protected void initRunParamFlags() {
        setRunParamFlags(buildRunFlagMap());
    }

    @Override
    public Vector<String> getRunParamValues() {
        return this.getParamValues();
    }

    @Override
    public Vector<String> getRunItemValues() {
        return this.getItemValues();
    }

    /**
     * The map is empty because there are no stop indices.
     */
    @Override
    protected void initStopParamFlags() {

        final HashMap<Integer, boolean[]> modeMap = new HashMap<Integer, boolean[]>();

        this.setStopParamFlags(modeMap);
    }

    @Override
    public Vector<String> getStopParamValues() {

        return new Vector<String>();
    }

    @Override
    public Vector<String> getStopItemValues() {

        return new Vector<String>();
    }

    /**
     * Returns four operands, run indices 0 through 3 in order, and nothing from the stop set.
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {

        final List<AdcDataOperand> result = new ArrayList<AdcDataOperand>();
        result.add(this.getRunParameter0());
        result.add(this.getRunParameter1());
        result.add(this.getRunParameter2());
        result.add(this.getRunParameter3());
        return result;
    }

    /**
     * The constructor builds the new instance's own flag maps before copy runs. The result is
     * whatever copy returns.
     */
    @Override
    public Object clone() {

        final AdcGsControlWriteData group = new AdcGsControlWriteData(this.getDriveType());

        return this.copy(group);
    }

    @Override
    public Object copy(final Object object) {

        return super.copy(object);
    }
}
