/*
 * Holds one fixed group of drive parameters in the P7 range as parallel tables, indexed by row,
 * whose length depends on the drive type given at construction. The constructor passes a row count
 * to the parent: 45 for type 6, otherwise 44. It then builds a per-row flag map. getParamValues
 * and getItemValues list parameter codes and display names in the same row order, and
 * getDataOperands gathers the matching operands from the parent by index. Row i of every table
 * refers to the same entry, so an insertion must be made at the same position in all of them.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Every table here branches on getDriveType(). Type 6 has one extra row, and type 5 also gets its
 * own three codes in getParamValues.
 */
public class AdcGsSpecialReadData extends AdcAbstractGSParameterGroup {
    /**
     * The no-argument form uses drive type 0. That value takes every non-6 branch: 44 rows and the
     * flag table that sets position 4.
     */
    public AdcGsSpecialReadData(){
        // Delegates so that the row-count rule and the flag setup live in only one constructor.
        this(0);
    }
    /**
     * The row count goes to the parent once, here, and the flag map is built once right after.
     * Both are derived from this value.
     */
    public AdcGsSpecialReadData(int driveType) {
        super(driveType,driveType==6?45:44);
        // Runs after the parent constructor has received the drive type. It reads the type back
        // through getDriveType() to choose which flag table to build.
        initParameterFlags();
    }

    /**
     * Repeats the constructor's rule, 45 for type 6 and 44 otherwise, so the row limit reported to
     * the parent agrees with the size passed to super.
     */
    @Override
    protected int getMaxRows(){
        return getDriveType()==6?45:44;
    }

    /**
     * Each getParameterN returns the parent's operand at row N. Row N pairs with the Nth entry of
     * getParamValues and getItemValues; for example, row 0 goes with P7.00 and the name "Software
     * Brake Chopper Threshold".
     */
    public AdcDataOperand getParameter0(){
        return getOperand(0);
    }

    public AdcDataOperand getParameter1() {
        return getOperand(1);
    }

    public AdcDataOperand getParameter2() {
        return getOperand(2);
    }

    public AdcDataOperand getParameter3() {
        return getOperand(3);
    }

    public AdcDataOperand getParameter4(){
        return getOperand(4);
    }

    public AdcDataOperand getParameter5() {
        return getOperand(5);
    }

    public AdcDataOperand getParameter6() {
        return getOperand(6);
    }

    public AdcDataOperand getParameter7() {
        return getOperand(7);
    }

    public AdcDataOperand getParameter8(){
        return getOperand(8);
    }

    public AdcDataOperand getParameter9() {
        return getOperand(9);
    }

    public AdcDataOperand getParameter10() {
        return getOperand(10);
    }

    public AdcDataOperand getParameter11() {
        return getOperand(11);
    }

    public AdcDataOperand getParameter12(){
        return getOperand(12);
    }

    public AdcDataOperand getParameter13() {
        return getOperand(13);
    }

    public AdcDataOperand getParameter14() {
        return getOperand(14);
    }

    public AdcDataOperand getParameter15() {
        return getOperand(15);
    }

    public AdcDataOperand getParameter16(){
        return getOperand(16);
    }

    public AdcDataOperand getParameter17() {
        return getOperand(17);
    }

    public AdcDataOperand getParameter18() {
        return getOperand(18);
    }

    public AdcDataOperand getParameter19() {
        return getOperand(19);
    }

    public AdcDataOperand getParameter20(){
        return getOperand(20);
    }

    public AdcDataOperand getParameter21() {
        return getOperand(21);
    }

    public AdcDataOperand getParameter22() {
        return getOperand(22);
    }

    public AdcDataOperand getParameter23() {
        return getOperand(23);
    }

    public AdcDataOperand getParameter24(){
        return getOperand(24);
    }

    public AdcDataOperand getParameter25() {
        return getOperand(25);
    }

    public AdcDataOperand getParameter26() {
        return getOperand(26);
    }

    public AdcDataOperand getParameter27() {
        return getOperand(27);
    }

    public AdcDataOperand getParameter28(){
        return getOperand(28);
    }

    public AdcDataOperand getParameter29() {
        return getOperand(29);
    }

    public AdcDataOperand getParameter30() {
        return getOperand(30);
    }

    public AdcDataOperand getParameter31() {
        return getOperand(31);
    }

    public AdcDataOperand getParameter32(){
        return getOperand(32);
    }

    /**
     * Row 33 means a different parameter per drive type: P7.46 ("OOB Sampling Time") for type 5
     * but P7.54 ("Auto Acc/Dec Kp") for type 6. The difference comes from getParamValues inserting
     * a different block at this position.
     */
    public AdcDataOperand getParameter33() {
        return getOperand(33);
    }

    public AdcDataOperand getParameter34() {
        return getOperand(34);
    }

    public AdcDataOperand getParameter35() {
        return getOperand(35);
    }

    public AdcDataOperand getParameter36(){
        return getOperand(36);
    }

    public AdcDataOperand getParameter37() {
        return getOperand(37);
    }

    public AdcDataOperand getParameter38() {
        return getOperand(38);
    }

    public AdcDataOperand getParameter39() {
        return getOperand(39);
    }

    public AdcDataOperand getParameter40(){
        return getOperand(40);
    }

    public AdcDataOperand getParameter41() {
        return getOperand(41);
    }

    public AdcDataOperand getParameter42() {
        return getOperand(42);
    }

    /**
     * Row 43 is the last row of the 44-row layout, so getDataOperands gathers it for every type.
     */
    public AdcDataOperand getParameter43() {
        return getOperand(43);
    }

    /**
     * Row 44 belongs only to the 45-row layout that type 6 is given.
     */
    public AdcDataOperand getParameter44(){
        return getOperand(44);
    }

    /**
     * Builds a map from row index to six booleans and hands it to setParameterFlags. Within one
     * drive type every row gets the same pattern: only position 4 is set for non-6 types, and only
     * position 5 for type 6. Each row gets its own array instance, so changing one row's flags
     * leaves the other rows unaffected.
     */
    @Override
    protected void initParameterFlags() {
        HashMap<Integer, boolean[]> temp = new HashMap<>();
        // The key range follows the row count: keys 0 to 43 here for the 44-row layout, and 0 to
        // 44 in the else branch for type 6.
        if (getDriveType()!=6) {
            temp.put(0, new boolean[]{false, false, false, false, true, false});
            temp.put(1, new boolean[]{false, false, false, false, true, false});
            temp.put(2, new boolean[]{false, false, false, false, true, false});
            temp.put(3, new boolean[]{false, false, false, false, true, false});
            temp.put(4, new boolean[]{false, false, false, false, true, false});
            temp.put(5, new boolean[]{false, false, false, false, true, false});
            temp.put(6, new boolean[]{false, false, false, false, true, false});
            temp.put(7, new boolean[]{false, false, false, false, true, false});
            temp.put(8, new boolean[]{false, false, false, false, true, false});
            temp.put(9, new boolean[]{false, false, false, false, true, false});
            temp.put(10, new boolean[]{false, false, false, false, true, false});
            temp.put(11, new boolean[]{false, false, false, false, true, false});
            temp.put(12, new boolean[]{false, false, false, false, true, false});
            temp.put(13, new boolean[]{false, false, false, false, true, false});
            temp.put(14, new boolean[]{false, false, false, false, true, false});
            temp.put(15, new boolean[]{false, false, false, false, true, false});
            temp.put(16, new boolean[]{false, false, false, false, true, false});
            temp.put(17, new boolean[]{false, false, false, false, true, false});
            temp.put(18, new boolean[]{false, false, false, false, true, false});
            temp.put(19, new boolean[]{false, false, false, false, true, false});
            temp.put(20, new boolean[]{false, false, false, false, true, false});
            temp.put(21, new boolean[]{false, false, false, false, true, false});
            temp.put(22, new boolean[]{false, false, false, false, true, false});
            temp.put(23, new boolean[]{false, false, false, false, true, false});
            temp.put(24, new boolean[]{false, false, false, false, true, false});
            temp.put(25, new boolean[]{false, false, false, false, true, false});
            temp.put(26, new boolean[]{false, false, false, false, true, false});
            temp.put(27, new boolean[]{false, false, false, false, true, false});
            temp.put(28, new boolean[]{false, false, false, false, true, false});
            temp.put(29, new boolean[]{false, false, false, false, true, false});
            temp.put(30, new boolean[]{false, false, false, false, true, false});
            temp.put(31, new boolean[]{false, false, false, false, true, false});
            temp.put(32, new boolean[]{false, false, false, false, true, false});
            temp.put(33, new boolean[]{false, false, false, false, true, false});
            temp.put(34, new boolean[]{false, false, false, false, true, false});
            temp.put(35, new boolean[]{false, false, false, false, true, false});
            temp.put(36, new boolean[]{false, false, false, false, true, false});
            temp.put(37, new boolean[]{false, false, false, false, true, false});
            temp.put(38, new boolean[]{false, false, false, false, true, false});
            temp.put(39, new boolean[]{false, false, false, false, true, false});
            temp.put(40, new boolean[]{false, false, false, false, true, false});
            temp.put(41, new boolean[]{false, false, false, false, true, false});
            temp.put(42, new boolean[]{false, false, false, false, true, false});
            temp.put(43, new boolean[]{false, false, false, false, true, false});
        } else {
            temp.put(0, new boolean[]{false, false, false, false, false, true});
            temp.put(1, new boolean[]{false, false, false, false, false, true});
            temp.put(2, new boolean[]{false, false, false, false, false, true});
            temp.put(3, new boolean[]{false, false, false, false, false, true});
            temp.put(4, new boolean[]{false, false, false, false, false, true});
            temp.put(5, new boolean[]{false, false, false, false, false, true});
            temp.put(6, new boolean[]{false, false, false, false, false, true});
            temp.put(7, new boolean[]{false, false, false, false, false, true});
            temp.put(8, new boolean[]{false, false, false, false, false, true});
            temp.put(9, new boolean[]{false, false, false, false, false, true});
            temp.put(10, new boolean[]{false, false, false, false, false, true});
            temp.put(11, new boolean[]{false, false, false, false, false, true});
            temp.put(12, new boolean[]{false, false, false, false, false, true});
            temp.put(13, new boolean[]{false, false, false, false, false, true});
            temp.put(14, new boolean[]{false, false, false, false, false, true});
            temp.put(15, new boolean[]{false, false, false, false, false, true});
            temp.put(16, new boolean[]{false, false, false, false, false, true});
            temp.put(17, new boolean[]{false, false, false, false, false, true});
            temp.put(18, new boolean[]{false, false, false, false, false, true});
            temp.put(19, new boolean[]{false, false, false, false, false, true});
            temp.put(20, new boolean[]{false, false, false, false, false, true});
            temp.put(21, new boolean[]{false, false, false, false, false, true});
            temp.put(22, new boolean[]{false, false, false, false, false, true});
            temp.put(23, new boolean[]{false, false, false, false, false, true});
            temp.put(24, new boolean[]{false, false, false, false, false, true});
            temp.put(25, new boolean[]{false, false, false, false, false, true});
            temp.put(26, new boolean[]{false, false, false, false, false, true});
            temp.put(27, new boolean[]{false, false, false, false, false, true});
            temp.put(28, new boolean[]{false, false, false, false, false, true});
            temp.put(29, new boolean[]{false, false, false, false, false, true});
            temp.put(30, new boolean[]{false, false, false, false, false, true});
            temp.put(31, new boolean[]{false, false, false, false, false, true});
            temp.put(32, new boolean[]{false, false, false, false, false, true});
            temp.put(33, new boolean[]{false, false, false, false, false, true});
            temp.put(34, new boolean[]{false, false, false, false, false, true});
            temp.put(35, new boolean[]{false, false, false, false, false, true});
            temp.put(36, new boolean[]{false, false, false, false, false, true});
            temp.put(37, new boolean[]{false, false, false, false, false, true});
            temp.put(38, new boolean[]{false, false, false, false, false, true});
            temp.put(39, new boolean[]{false, false, false, false, false, true});
            temp.put(40, new boolean[]{false, false, false, false, false, true});
            temp.put(41, new boolean[]{false, false, false, false, false, true});
            temp.put(42, new boolean[]{false, false, false, false, false, true});
            temp.put(43, new boolean[]{false, false, false, false, false, true});
            // Key 44 appears only in this branch, matching the extra row that type 6 gets.
            temp.put(44, new boolean[]{false, false, false, false, false, true});
        }
        // The map is passed only after every row is filled, so the parent receives the complete
        // table in a single call.
        setParameterFlags(temp);
    }

    /**
     * Lists parameter codes in row order. It starts with a block shared by all drive types and
     * splices type-specific codes in after it. The count is 33 shared codes, plus 3 for type 5 or
     * 2 for type 6, plus P7.62 and P7.63, plus P7.64 and P7.65 for type 6 only, plus six codes
     * from P7.71. Type 5 gives 33+3+2+6 = 44 and type 6 gives 33+2+2+2+6 = 45, matching their row
     * counts.
     */
    @Override
    public Vector<String> getParamValues() {
        // A new Vector is built on every call, so a caller changing the result does not affect
        // what later calls return.
        Vector<String> params = new Vector<>();
        params.add("P7.00");
        params.add("P7.01");
        params.add("P7.02");
        params.add("P7.03");
        params.add("P7.04");
        params.add("P7.05");
        params.add("P7.06");
        params.add("P7.07");
        params.add("P7.08");
        params.add("P7.09");
        params.add("P7.10");
        params.add("P7.11");
        params.add("P7.12");
        params.add("P7.13");
        // P7.14 is not listed, so from this point the row index and the code's suffix differ; for
        // example, row 14 is P7.15.
        params.add("P7.15");
        params.add("P7.16");
        params.add("P7.17");
        params.add("P7.18");
        params.add("P7.19");
        params.add("P7.20");
        params.add("P7.21");
        params.add("P7.22");
        params.add("P7.23");
        params.add("P7.24");
        params.add("P7.25");
        params.add("P7.26");
        params.add("P7.27");
        // P7.28 is also skipped, so row 27 is P7.29 and the gap between row and suffix widens to
        // two.
        params.add("P7.29");
        params.add("P7.30");
        params.add("P7.31");
        params.add("P7.32");
        params.add("P7.33");
        // This is row 32 for every drive type; the rows that follow depend on the drive type.
        params.add("P7.38");
        // Type 5 and type 6 each splice a different block into rows 33 onward. Other types add
        // neither block and go straight on to P7.62.
        if (getDriveType()==5){
            params.add("P7.46");
            params.add("P7.47");
            params.add("P7.48");
        }else if (getDriveType()==6){
            params.add("P7.54");
            params.add("P7.55");
        }
        // These two codes land at rows 36 and 37 for type 5 but at rows 35 and 36 for type 6. That
        // is why getItemValues places the two dEb gain names at different positions per type.
        params.add("P7.62");
        params.add("P7.63");
        // Type 6's second insertion fills rows 37 and 38, paired by position with the two "Ovr Cur
        // Stll" names.
        if (getDriveType()==6){
            params.add("P7.64");
            params.add("P7.65");
        }
        // The closing six codes fill the last rows: 38 to 43 for type 5 and 39 to 44 for type 6.
        params.add("P7.71");
        params.add("P7.72");
        params.add("P7.73");
        params.add("P7.74");
        params.add("P7.75");
        params.add("P7.76");
        return params;
    }

    /**
     * Returns display names in the same row order as getParamValues. The two branches share their
     * first 33 names and their last six, and differ only in the rows between.
     */
    @Override
    public Vector<String> getItemValues() {
        Vector<String> items = new Vector<>();
        // Only type 6 is singled out here, so type 5 and every other non-6 type get the same 44
        // names. These are positioned to line up with type 5's codes; for example, the three OOB
        // names sit at rows 33 to 35 beside P7.46 to P7.48.
        if (getDriveType()!=6) {
            // Row 0, paired with P7.00. The names that follow keep pace with the code list,
            // including its skipped suffixes.
            items.add("Software Brake Chopper Threshold");
            items.add("DC Brake Current Level");
            items.add("DC Brake Time at Start-Up");
            items.add("DC Brake Time at STOP");
            items.add("DC Brake Freq at STOP");
            items.add("Voltage Increasing Gain");
            items.add("Restart After Momentary Power Loss");
            items.add("Allowed Power Loss Duration");
            items.add("Base Block Time");
            items.add("Current Limit of Speed Tracking");
            items.add("Restart After Fault Action");
            items.add("Number of Times of Restart After Fault");
            items.add("Speed Tracking During Start-Up");
            items.add("dEb Function Selection");
            items.add("Dwell Time at Accel");
            items.add("Dwell Freq at Accel");
            items.add("Dwell Time at Decel");
            items.add("Dwell Freq at Decel");
            items.add("Fan Cooling Control");
            items.add("Emergency Stop (EF) & Force to Stop Selection");
            items.add("Automatic Energy-Saving Setting");
            items.add("Energy-Saving Gain");
            items.add("Automatic Voltage Regulation (AVR) Function");
            items.add("Torque Command Filter Time Control Mode");
            items.add("Slip Compensation Filter Time Control Mode");
            items.add("Torque Compensation Gain Control Mode");
            items.add("Slip Compensation Gain Control Mode");
            items.add("Slip Deviation Level");
            items.add("Over-Slip Deviation Detection Time");
            items.add("Over-Slip Deviation Treatment");
            items.add("Motor Oscillation Compensation Factor");
            items.add("Auto-Restart Interval of Fault");
            items.add("PMSVC Voltage Feed Forward Gain");
            items.add("OOB Sampling Time");
            items.add("Number of OOB Sampling Times");
            items.add("OOB Average Sampling Angle");
            items.add("dEb Gain (Kp)");
            items.add("dEb Gain (Ki)");
            items.add("Torque Compensation Gain (Motor 2)");
            items.add("Slip Compensation Gain (Motor 2)");
            items.add("Torque Compensation Gain (Motor 3)");
            items.add("Slip Compensation Gain (Motor 3)");
            items.add("Torque Compensation Gain (Motor 4)");
            items.add("Slip Compensation Gain (Motor 4)");
        }
        else{
            items.add("Software Brake Chopper Threshold");
            items.add("DC Brake Current Level");
            items.add("DC Brake Time at Start-Up");
            items.add("DC Brake Time at STOP");
            items.add("DC Brake Freq at STOP");
            items.add("Voltage Increasing Gain");
            items.add("Restart After Momentary Power Loss");
            items.add("Allowed Power Loss Duration");
            items.add("Base Block Time");
            items.add("Current Limit of Speed Tracking");
            items.add("Restart After Fault Action");
            items.add("Number of Times of Restart After Fault");
            items.add("Speed Tracking During Start-Up");
            items.add("dEb Function Selection");
            items.add("Dwell Time at Accel");
            items.add("Dwell Freq at Accel");
            items.add("Dwell Time at Decel");
            items.add("Dwell Freq at Decel");
            items.add("Fan Cooling Control");
            items.add("Emergency Stop (EF) & Force to Stop Selection");
            items.add("Automatic Energy-Saving Setting");
            items.add("Energy-Saving Gain");
            items.add("Automatic Voltage Regulation (AVR) Function");
            items.add("Torque Command Filter Time Control Mode");
            items.add("Slip Compensation Filter Time Control Mode");
            items.add("Torque Compensation Gain Control Mode");
            items.add("Slip Compensation Gain Control Mode");
            items.add("Slip Deviation Level");
            items.add("Over-Slip Deviation Detection Time");
            items.add("Over-Slip Deviation Treatment");
            items.add("Motor Oscillation Compensation Factor");
            items.add("Auto-Restart Interval of Fault");
            items.add("PMSVC Voltage Feed Forward Gain");
            // Rows 33 and 34, paired with P7.54 and P7.55 in the type-6 code list.
            items.add("Auto Acc/Dec Kp");
            items.add("Auto Acc/Dec Ki");
            items.add("dEb Gain (Kp)");
            items.add("dEb Gain (Ki)");
            // Rows 37 and 38, paired with P7.64 and P7.65.
            items.add("Ovr Cur Stll Kp");
            items.add("Ovr Cur Stll Ki");
            // The six per-motor gains end both lists, here at rows 39 to 44, beside P7.71 to
            // P7.76.
            items.add("Torque Compensation Gain (Motor 2)");
            items.add("Slip Compensation Gain (Motor 2)");
            items.add("Torque Compensation Gain (Motor 3)");
            items.add("Slip Compensation Gain (Motor 3)");
            items.add("Torque Compensation Gain (Motor 4)");
            items.add("Slip Compensation Gain (Motor 4)");
        }
        return items;
    }

    /**
     * Collects operands through the getParameterN accessors in row order, so element i of the list
     * is the operand at row i. Rows 0 to 43 are always added. Row 44 is added only for type 6,
     * which then gives 45 operands, one for each code and name.
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        // A fresh list is built on every call. It holds whatever getOperandAt returns for each
        // row.
        List<AdcDataOperand> opList = new ArrayList<>();
        opList.add(getParameter0());
        opList.add(getParameter1());
        opList.add(getParameter2());
        opList.add(getParameter3());
        opList.add(getParameter4());
        opList.add(getParameter5());
        opList.add(getParameter6());
        opList.add(getParameter7());
        opList.add(getParameter8());
        opList.add(getParameter9());
        opList.add(getParameter10());
        opList.add(getParameter11());
        opList.add(getParameter12());
        opList.add(getParameter13());
        opList.add(getParameter14());
        opList.add(getParameter15());
        opList.add(getParameter16());
        opList.add(getParameter17());
        opList.add(getParameter18());
        opList.add(getParameter19());
        opList.add(getParameter20());
        opList.add(getParameter21());
        opList.add(getParameter22());
        opList.add(getParameter23());
        opList.add(getParameter24());
        opList.add(getParameter25());
        opList.add(getParameter26());
        opList.add(getParameter27());
        opList.add(getParameter28());
        opList.add(getParameter29());
        opList.add(getParameter30());
        opList.add(getParameter31());
        opList.add(getParameter32());
        opList.add(getParameter33());
        opList.add(getParameter34());
        opList.add(getParameter35());
        opList.add(getParameter36());
        opList.add(getParameter37());
        opList.add(getParameter38());
        opList.add(getParameter39());
        opList.add(getParameter40());
        opList.add(getParameter41());
        opList.add(getParameter42());
        opList.add(getParameter43());
        // Type 6's extra row. This is the only place in this class that reads getParameter44.
        if (getDriveType()==6){
            opList.add(getParameter44());
        }
        return opList;
    }

    /**
     * Creates the copy through the drive-type constructor rather than field by field, so the new
     * object has the same row count and flag table before the inherited copy step runs. The value
     * returned is the result of copy.
     */
    @Override
    public Object clone() {
        // Passing getDriveType() here is what keeps a type-6 object from being cloned into the
        // 44-row layout with the position-4 flags.
        AdcGsSpecialReadData newObj = new AdcGsSpecialReadData(getDriveType());
        return copy(newObj);
    }
}
