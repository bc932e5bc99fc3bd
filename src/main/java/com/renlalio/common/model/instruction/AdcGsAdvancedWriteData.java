/*
 * Describes one write group of P11 drive parameters, split into run parameters and four stop
 * parameters. Its size and content depend on the drive type given to the constructor: drive type 6
 * gets 38 run parameters and every other type gets 34. The parameter code list, the label list,
 * the flag map and the operand list all use the same type-6 branches, so index i means the same
 * parameter in each of them. Construction passes the counts to the superclass and then fills both
 * flag maps, and clone rebuilds through the constructor before copying state. getDataOperands
 * returns run operands followed by stop operands, and the tag-value property feeds only the stop
 * side.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The superclass holds the operands, flag maps and drive type; this class supplies only the
 * per-type counts, codes, labels and flags.
 */
public class AdcGsAdvancedWriteData extends AdcAbstractGSParameterWriteGroup
{

    /**
     * Constructor de la instruccion.
     */
    public AdcGsAdvancedWriteData()
    {
        // Delegates with drive model 0, which takes every non-6 branch below, so a group built
        // this way has 34 run parameters.
        this(0);
    }

    /**
     * The counts passed to super here must agree with getRunParamCount and getGroupSize. For
     * example, driveModel 6 gives 38 run and 4 stop parameters, and driveModel 3 gives 34 and 4.
     * The flag maps are filled only after super returns, and both init methods branch on
     * getDriveType rather than on the argument.
     */
    public AdcGsAdvancedWriteData(int driveModel)
    {
        // Drive type 6 has four extra run parameters
        super(	driveModel,
                (driveModel == 6) ? 38 : 34,
                4
        );
        initRunParamFlags();
        initStopParamFlags();
    }

    /**
     * Recomputes the same 34/38 split as the constructor from the stored drive type, so changing
     * one without the other makes the two counts disagree.
     */
    @Override
    protected int runParamCount()
    {
        int paramCount = 34;
        if (getDriveType() == 6)
            paramCount = 38;
        return paramCount;
    }

    /**
     * Four stop parameters, matching the four entries in each stop list, the stop flag map and the
     * stop accessors.
     */
    @Override
    protected int stopParamCount() { return 4; }

    // Se agregan los metodos de acceso para los datos.
    public AdcDataOperand getRunParameter0() { return getRunOperand(0); }
    public AdcDataOperand getRunParameter1() { return getRunOperand(1); }
    public AdcDataOperand getRunParameter2() { return getRunOperand(2); }
    public AdcDataOperand getRunParameter3() { return getRunOperand(3); }
    public AdcDataOperand getRunParameter4() { return getRunOperand(4); }
    public AdcDataOperand getRunParameter5() { return getRunOperand(5); }
    public AdcDataOperand getRunParameter6() { return getRunOperand(6); }
    public AdcDataOperand getRunParameter7() { return getRunOperand(7); }
    public AdcDataOperand getRunParameter8() { return getRunOperand(8); }
    public AdcDataOperand getRunParameter9() { return getRunOperand(9); }
    public AdcDataOperand getRunParameter10() { return getRunOperand(10); }
    public AdcDataOperand getRunParameter11() { return getRunOperand(11); }
    public AdcDataOperand getRunParameter12() { return getRunOperand(12); }
    public AdcDataOperand getRunParameter13() { return getRunOperand(13); }
    public AdcDataOperand getRunParameter14() { return getRunOperand(14); }
    public AdcDataOperand getRunParameter15() { return getRunOperand(15); }
    public AdcDataOperand getRunParameter16() { return getRunOperand(16); }
    public AdcDataOperand getRunParameter17() { return getRunOperand(17); }
    public AdcDataOperand getRunParameter18() { return getRunOperand(18); }
    public AdcDataOperand getRunParameter19() { return getRunOperand(19); }
    public AdcDataOperand getRunParameter20() { return getRunOperand(20); }
    public AdcDataOperand getRunParameter21() { return getRunOperand(21); }
    public AdcDataOperand getRunParameter22() { return getRunOperand(22); }
    public AdcDataOperand getRunParameter23() { return getRunOperand(23); }
    public AdcDataOperand getRunParameter24() { return getRunOperand(24); }
    public AdcDataOperand getRunParameter25() { return getRunOperand(25); }
    public AdcDataOperand getRunParameter26() { return getRunOperand(26); }
    public AdcDataOperand getRunParameter27() { return getRunOperand(27); }
    public AdcDataOperand getRunParameter28() { return getRunOperand(28); }
    public AdcDataOperand getRunParameter29() { return getRunOperand(29); }
    public AdcDataOperand getRunParameter30() { return getRunOperand(30); }
    public AdcDataOperand getRunParameter31() { return getRunOperand(31); }
    public AdcDataOperand getRunParameter32() { return getRunOperand(32); }
    public AdcDataOperand getRunParameter33() { return getRunOperand(33); }
    /**
     * Indices 34 to 37 exist only for drive type 6, and getDataOperands calls these four accessors
     * only inside its type-6 branch.
     */
    public AdcDataOperand getRunParameter34() { return getRunOperand(34); }
    public AdcDataOperand getRunParameter35() { return getRunOperand(35); }
    public AdcDataOperand getRunParameter36() { return getRunOperand(36); }
    public AdcDataOperand getRunParameter37() { return getRunOperand(37); }

    // Se agregan los metodos de acceso para los datos.
    public AdcDataOperand getStopParameter0() { return getStopOperand(0); }
    public AdcDataOperand getStopParameter1() { return getStopOperand(1); }
    public AdcDataOperand getStopParameter2() { return getStopOperand(2); }
    public AdcDataOperand getStopParameter3() { return getStopOperand(3); }

    /**
     * Builds a raw map from run index to a six-element boolean array and hands it to the
     * superclass. Type 6 gets 38 entries (0 to 37) with only the sixth flag set, and every other
     * type gets 34 entries (0 to 33) with only the fifth flag set. The entry count must equal
     * getRunParamCount, so adding a run parameter means adding a key here in the matching branch.
     */
    @Override
    protected void initRunParamFlags()
    {
        HashMap flags = new HashMap();

        if (getDriveType() == 6)
        {
            flags.put(0, new boolean[] { false, false, false, false, false, true });
            flags.put(1, new boolean[] { false, false, false, false, false, true });
            flags.put(2, new boolean[] { false, false, false, false, false, true });
            flags.put(3, new boolean[] { false, false, false, false, false, true });
            flags.put(4, new boolean[] { false, false, false, false, false, true });
            flags.put(5, new boolean[] { false, false, false, false, false, true });
            flags.put(6, new boolean[] { false, false, false, false, false, true });
            flags.put(7, new boolean[] { false, false, false, false, false, true });
            flags.put(8, new boolean[] { false, false, false, false, false, true });
            flags.put(9, new boolean[] { false, false, false, false, false, true });
            flags.put(10, new boolean[] { false, false, false, false, false, true });
            flags.put(11, new boolean[] { false, false, false, false, false, true });
            flags.put(12, new boolean[] { false, false, false, false, false, true });
            flags.put(13, new boolean[] { false, false, false, false, false, true });
            flags.put(14, new boolean[] { false, false, false, false, false, true });
            flags.put(15, new boolean[] { false, false, false, false, false, true });
            flags.put(16, new boolean[] { false, false, false, false, false, true });
            flags.put(17, new boolean[] { false, false, false, false, false, true });
            flags.put(18, new boolean[] { false, false, false, false, false, true });
            flags.put(19, new boolean[] { false, false, false, false, false, true });
            flags.put(20, new boolean[] { false, false, false, false, false, true });
            flags.put(21, new boolean[] { false, false, false, false, false, true });
            flags.put(22, new boolean[] { false, false, false, false, false, true });
            flags.put(23, new boolean[] { false, false, false, false, false, true });
            flags.put(24, new boolean[] { false, false, false, false, false, true });
            flags.put(25, new boolean[] { false, false, false, false, false, true });
            flags.put(26, new boolean[] { false, false, false, false, false, true });
            flags.put(27, new boolean[] { false, false, false, false, false, true });
            flags.put(28, new boolean[] { false, false, false, false, false, true });
            flags.put(29, new boolean[] { false, false, false, false, false, true });
            flags.put(30, new boolean[] { false, false, false, false, false, true });
            flags.put(31, new boolean[] { false, false, false, false, false, true });
            flags.put(32, new boolean[] { false, false, false, false, false, true });
            flags.put(33, new boolean[] { false, false, false, false, false, true });
            flags.put(34, new boolean[] { false, false, false, false, false, true });
            flags.put(35, new boolean[] { false, false, false, false, false, true });
            flags.put(36, new boolean[] { false, false, false, false, false, true });
            flags.put(37, new boolean[] { false, false, false, false, false, true });
        }
        else  // All other models - normal
        {
            flags.put(0, new boolean[] { false, false, false, false, true, false });
            flags.put(1, new boolean[] { false, false, false, false, true, false });
            flags.put(2, new boolean[] { false, false, false, false, true, false });
            flags.put(3, new boolean[] { false, false, false, false, true, false });
            flags.put(4, new boolean[] { false, false, false, false, true, false });
            flags.put(5, new boolean[] { false, false, false, false, true, false });
            flags.put(6, new boolean[] { false, false, false, false, true, false });
            flags.put(7, new boolean[] { false, false, false, false, true, false });
            flags.put(8, new boolean[] { false, false, false, false, true, false });
            flags.put(9, new boolean[] { false, false, false, false, true, false });
            flags.put(10, new boolean[] { false, false, false, false, true, false });
            flags.put(11, new boolean[] { false, false, false, false, true, false });
            flags.put(12, new boolean[] { false, false, false, false, true, false });
            flags.put(13, new boolean[] { false, false, false, false, true, false });
            flags.put(14, new boolean[] { false, false, false, false, true, false });
            flags.put(15, new boolean[] { false, false, false, false, true, false });
            flags.put(16, new boolean[] { false, false, false, false, true, false });
            flags.put(17, new boolean[] { false, false, false, false, true, false });
            flags.put(18, new boolean[] { false, false, false, false, true, false });
            flags.put(19, new boolean[] { false, false, false, false, true, false });
            flags.put(20, new boolean[] { false, false, false, false, true, false });
            flags.put(21, new boolean[] { false, false, false, false, true, false });
            flags.put(22, new boolean[] { false, false, false, false, true, false });
            flags.put(23, new boolean[] { false, false, false, false, true, false });
            flags.put(24, new boolean[] { false, false, false, false, true, false });
            flags.put(25, new boolean[] { false, false, false, false, true, false });
            flags.put(26, new boolean[] { false, false, false, false, true, false });
            flags.put(27, new boolean[] { false, false, false, false, true, false });
            flags.put(28, new boolean[] { false, false, false, false, true, false });
            flags.put(29, new boolean[] { false, false, false, false, true, false });
            flags.put(30, new boolean[] { false, false, false, false, true, false });
            flags.put(31, new boolean[] { false, false, false, false, true, false });
            flags.put(32, new boolean[] { false, false, false, false, true, false });
            flags.put(33, new boolean[] { false, false, false, false, true, false });
        }
        setRunParamFlags(flags);
    }

    /**
     * Returns the P11 codes in run index order, parallel to getRunItemValues, and builds a new
     * vector on each call. For type 6 that is 22 + 3 + 11 + 1 + 1 = 38 codes; for other types it
     * is 22 + 11 + 1 = 34. Codes P11.00, P11.01, P11.36 and P11.41 belong to the stop list and are
     * not listed here.
     */
    @Override
    public Vector<String> getRunParamValues()
    {
        Vector<String> values = new Vector<String>();

        values.add("P11.02");
        values.add("P11.03");
        values.add("P11.04");
        values.add("P11.05");
        values.add("P11.06");
        values.add("P11.07");
        values.add("P11.08");
        values.add("P11.09");
        values.add("P11.10");
        values.add("P11.11");
        values.add("P11.12");
        values.add("P11.13");
        values.add("P11.14");
        values.add("P11.15");
        values.add("P11.16");
        values.add("P11.17");
        values.add("P11.18");
        values.add("P11.19");
        values.add("P11.20");
        values.add("P11.21");
        values.add("P11.22");
        values.add("P11.23");

        // Inserting the three type-6 codes here shifts every later index by three. Index 22 is
        // P11.24 for type 6 but P11.27 for other types, while the last index (37 for type 6, 33
        // otherwise) is P11.42 in both.
        if (getDriveType() == 6)
        {
            values.add("P11.24");
            values.add("P11.25");
            values.add("P11.26");
        }

        values.add("P11.27");
        values.add("P11.28");
        values.add("P11.29");
        values.add("P11.30");
        values.add("P11.31");
        values.add("P11.32");
        values.add("P11.33");
        values.add("P11.34");
        values.add("P11.35");
        values.add("P11.37");
        values.add("P11.38");
        // P11.40 sits second to last, so for type 6 index 36 is P11.40 and index 37 is P11.42.
        if (getDriveType() == 6)
            values.add("P11.40");
        values.add("P11.42");

        return values;
    }

    /**
     * Labels for the run codes, in the same index order and with the same type-6 branches, so
     * label i names code i. For example, index 22 is "APR Gain" (P11.24) for type 6 and "Maximum
     * Torque Command" (P11.27) otherwise.
     */
    @Override
    public Vector<String> getRunItemValues()
    {
        Vector<String> values = new Vector<String>();

        values.add("ASR1/ASR2 Switch Freq");
        values.add("ASR1 low-speed bandwidth");
        values.add("ASR2 high-speed bandwidth");
        values.add("Zero-Speed Bandwidth");
        values.add("ASR1 (Kp) Gain");
        values.add("ASR1 (Ki) Integral Time");
        values.add("ASR2 (Kp) Gain");
        values.add("ASR2 (Ki) Integral Time");
        values.add("ASR Kp Gain of Zero Speed");
        values.add("ASR (Ki) Integral Time of Zero Speed");
        values.add("Gain for ASR Speed Feed Forward");
        values.add("PDFF Gain Value");
        values.add("ASR Output Low Pass Filter Time");
        values.add("Notch Filter Depth");
        values.add("Notch Filter Freq");
        values.add("Forward Motor Torque Limit");
        values.add("Forward Regen Torque Limit");
        values.add("Reverse Motor Torque Limit");
        values.add("Reverse Regen Torque Limit");
        values.add("Flux Weakening Curve M1 Gain");
        values.add("Flux Weakening Curve M2 Gain");
        values.add("Flux Weakening Area Speed Response");

        // These three labels match P11.24 to P11.26 and must stay in the same position as those
        // codes, or every later label would name the wrong code.
        if (getDriveType() == 6)
        {
            values.add("APR Gain");
            values.add("APR Fwd Gain");
            values.add("APR Curve Time");
        }

        values.add("Maximum Torque Command");
        values.add("Torque Offset Source");
        values.add("Torque Offset Setting");
        values.add("High Torque Offset");
        values.add("Middle Torque Offset");
        values.add("Low Torque Offset");
        values.add("Torque Command Source");
        values.add("Torque Command");
        values.add("Torque Command Filter Time");
        values.add("Fwd Speed Limit (Torque Mode)");
        values.add("Rev Speed Limit (Torque Mode)");

        // Pairs with P11.40 in the code list, which keeps "System Control Flag" aligned with
        // P11.42 as the last entry for both type branches.
        if (getDriveType() == 6)
            values.add("Source OF POS");

        values.add("System Control Flag");

        return values;
    }


    /**
     * Four stop entries, indices 0 to 3, each with the fifth and sixth flags set whatever the
     * drive type. The key count must stay equal to getGroupSize.
     */
    @Override
    protected void initStopParamFlags()
    {
        HashMap flags = new HashMap();
        flags.put(0, new boolean[] { false, false, false, false, true, true });
        flags.put(1, new boolean[] { false, false, false, false, true, true });
        flags.put(2, new boolean[] { false, false, false, false, true, true });
        flags.put(3, new boolean[] { false, false, false, false, true, true });
        setStopParamFlags(flags);
    }

    /**
     * Stop codes in stop index order, parallel to getStopItemValues: index 0 is P11.00 "System
     * Control" and index 3 is P11.41 "PWM Mode Selection".
     */
    @Override
    public Vector<String> getStopParamValues()
    {
        Vector<String> values = new Vector<String>();

        values.add("P11.00");
        values.add("P11.01");
        values.add("P11.36");
        values.add("P11.41");

        return values;
    }

    @Override
    public Vector<String> getStopItemValues()
    {
        Vector<String> values = new Vector<String>();

        values.add("System Control");
        values.add("Per-Unit of System Inertia");
        values.add("Speed Limit Selection");
        values.add("PWM Mode Selection");

        return values;
    }

    /**
     * Returns run operands first, then the four stop operands, each in index order. The list has
     * 34 + 4 = 38 entries for other types and 38 + 4 = 42 for type 6. Stop operand k therefore
     * sits at list position 34 + k or 38 + k depending on the type.
     */
    @Override
    public List<AdcDataOperand> getDataOperands()
    {
        List<AdcDataOperand> operand = new ArrayList<AdcDataOperand>();

        operand.add(getRunParameter0());
        operand.add(getRunParameter1());
        operand.add(getRunParameter2());
        operand.add(getRunParameter3());
        operand.add(getRunParameter4());
        operand.add(getRunParameter5());
        operand.add(getRunParameter6());
        operand.add(getRunParameter7());
        operand.add(getRunParameter8());
        operand.add(getRunParameter9());
        operand.add(getRunParameter10());
        operand.add(getRunParameter11());
        operand.add(getRunParameter12());
        operand.add(getRunParameter13());
        operand.add(getRunParameter14());
        operand.add(getRunParameter15());
        operand.add(getRunParameter16());
        operand.add(getRunParameter17());
        operand.add(getRunParameter18());
        operand.add(getRunParameter19());
        operand.add(getRunParameter20());
        operand.add(getRunParameter21());
        operand.add(getRunParameter22());
        operand.add(getRunParameter23());
        operand.add(getRunParameter24());
        operand.add(getRunParameter25());
        operand.add(getRunParameter26());
        operand.add(getRunParameter27());
        operand.add(getRunParameter28());
        operand.add(getRunParameter29());
        operand.add(getRunParameter30());
        operand.add(getRunParameter31());
        operand.add(getRunParameter32());
        operand.add(getRunParameter33());

        // Run indices 34 to 37 are added only for type 6, which keeps the run part of the list the
        // same length as getRunParamCount.
        if (getDriveType() == 6)
        {
            operand.add(getRunParameter34());
            operand.add(getRunParameter35());
            operand.add(getRunParameter36());
            operand.add(getRunParameter37());
        }

        // Stop operands always follow the last run operand, so their list position moves with the
        // drive type while their stop index does not.
        operand.add(getStopParameter0());
        operand.add(getStopParameter1());
        operand.add(getStopParameter2());
        operand.add(getStopParameter3());

        return operand;
    }

    /**
     * Builds a fresh group with the same drive type, so its constructor sets up the counts and
     * flag maps for that type. copy then moves this group's state into it through the superclass
     * copy.
     */
    @Override
    public Object clone()
    {
        AdcGsAdvancedWriteData grp = new
                AdcGsAdvancedWriteData(getDriveType());

        return copy(grp);
    }

    /**
     * Adds nothing to the superclass copy and only forwards the call.
     */
    @Override
    public Object copy(Object dst)
    {
        return (super.copy(dst));
    }
    
    /**
     * Rows equal the group size, which is the four stop parameters, not the 34 or 38 run
     * parameters.
     */
    public int getMaxRows() {
        return stopParamCount();
    }

	/**
	 * Returns only the stop labels; run labels come from getRunItemValues.
	 */
	public Vector<String> getItemValues() {
		return getStopItemValues();
	}

	/**
	 * Returns only the stop codes, mirroring getItemValues.
	 */
	public Vector<String> getParamValues() {
		return getStopParamValues();
	}

	/**
	 * JAXB exposes this as an element through ContainerAdapter, but the getter always returns
	 * null. Marshalling therefore writes no element for it, since JAXB leaves out null elements
	 * that are not nillable.
	 */
	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getTagValues() {		
		return null;
	}
	
	/**
	 * On unmarshalling JAXB passes the adapted vector to this setter, and it goes to the stop tag
	 * values only; run operands receive nothing from this property.
	 */
	public void setTagValues(Vector<AdcDataOperand> values) {
		setStopTagValues(values);		
	}
}
