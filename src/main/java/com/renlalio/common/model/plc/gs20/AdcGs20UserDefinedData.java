/*
 * Holds the user defined group: the parameter addresses the keypad shows in its user-defined menu.
 * Each setting sits in its own field with a preset default; the getters carry @XmlElement, so JAXB
 * writes the object through them and fills it back through the setters of the same name after the
 * no-arg constructor has applied the defaults. The drive settings statement of the compiler sends
 * the values in drive parameter order (the P number noted at a field), scaling the float values to
 * the decimals the drive expects. Setters store values unchanged; the configuration dialog
 * enforces the ranges.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGs20UserDefinedData implements Copyable {

    private int industryParameter = 0;
    private int userDefinedParam1 = 0;
    private int userDefinedParam2 = 0;
    private int userDefinedParam3 = 0;
    private int userDefinedParam4 = 0;
    private int userDefinedParam5 = 0;
    private int userDefinedParam6 = 0;
    private int userDefinedParam7 = 0;
    private int userDefinedParam8 = 0;
    private int userDefinedParam9 = 0;
    private int userDefinedParam10 = 0;
    private int userDefinedParam11 = 0;
    private int userDefinedParam12 = 0;
    private int userDefinedParam13 = 0;
    private int userDefinedParam14 = 0;
    private int userDefinedParam15 = 0;
    private int userDefinedParam16 = 0;
    private int userDefinedParam17 = 0;
    private int userDefinedParam18 = 0;
    private int userDefinedParam19 = 0;
    private int userDefinedParam20 = 0;
    private int userDefinedParam21 = 0;
    private int userDefinedParam22 = 0;
    private int userDefinedParam23 = 0;
    private int userDefinedParam24 = 0;
    private int userDefinedParam25 = 0;
    private int userDefinedParam26 = 0;
    private int userDefinedParam27 = 0;
    private int userDefinedParam28 = 0;
    private int userDefinedParam29 = 0;
    private int userDefinedParam30 = 0;
    private int userDefinedParam31 = 0;
    private int userDefinedParam32 = 0;
    private int userDefinedParam33 = 0;
    private int userDefinedParam34 = 0;
    private int userDefinedParam35 = 0;
    private int userDefinedParam36 = 0;
    private int userDefinedParam37 = 0;
    private int userDefinedParam38 = 0;
    private int userDefinedParam40 = 0;
    private int userDefinedParam41 = 0;
    private int userDefinedParam42 = 0;
    private int userDefinedParam43 = 0;
    private int userDefinedParam44 = 0;
    private int userDefinedParam45 = 0;
    private int userDefinedParam46 = 0;
    private int userDefinedParam47 = 0;
    private int userDefinedParam48 = 0;
    private int userDefinedParam49 = 0;
    private int userDefinedParam50 = 0;
    private int userDefinedParam39 = 0;

    public AdcGs20UserDefinedData() {
    }

    @XmlElement
    public int getIndustryParameter() {
        return industryParameter;
    }

    @XmlElement
    public int getUserDefinedParam1() {
        return userDefinedParam1;
    }

    @XmlElement
    public int getUserDefinedParam2() {
        return userDefinedParam2;
    }

    @XmlElement
    public int getUserDefinedParam3() {
        return userDefinedParam3;
    }

    @XmlElement
    public int getUserDefinedParam4() {
        return userDefinedParam4;
    }

    @XmlElement
    public int getUserDefinedParam5() {
        return userDefinedParam5;
    }

    @XmlElement
    public int getUserDefinedParam6() {
        return userDefinedParam6;
    }

    @XmlElement
    public int getUserDefinedParam7() {
        return userDefinedParam7;
    }

    @XmlElement
    public int getUserDefinedParam8() {
        return userDefinedParam8;
    }

    @XmlElement
    public int getUserDefinedParam9() {
        return userDefinedParam9;
    }

    @XmlElement
    public int getUserDefinedParam10() {
        return userDefinedParam10;
    }

    @XmlElement
    public int getUserDefinedParam11() {
        return userDefinedParam11;
    }

    @XmlElement
    public int getUserDefinedParam12() {
        return userDefinedParam12;
    }

    @XmlElement
    public int getUserDefinedParam13() {
        return userDefinedParam13;
    }

    @XmlElement
    public int getUserDefinedParam14() {
        return userDefinedParam14;
    }

    @XmlElement
    public int getUserDefinedParam15() {
        return userDefinedParam15;
    }

    @XmlElement
    public int getUserDefinedParam16() {
        return userDefinedParam16;
    }

    @XmlElement
    public int getUserDefinedParam17() {
        return userDefinedParam17;
    }

    @XmlElement
    public int getUserDefinedParam18() {
        return userDefinedParam18;
    }

    @XmlElement
    public int getUserDefinedParam19() {
        return userDefinedParam19;
    }

    @XmlElement
    public int getUserDefinedParam20() {
        return userDefinedParam20;
    }

    @XmlElement
    public int getUserDefinedParam21() {
        return userDefinedParam21;
    }

    @XmlElement
    public int getUserDefinedParam22() {
        return userDefinedParam22;
    }

    @XmlElement
    public int getUserDefinedParam23() {
        return userDefinedParam23;
    }

    @XmlElement
    public int getUserDefinedParam24() {
        return userDefinedParam24;
    }

    @XmlElement
    public int getUserDefinedParam25() {
        return userDefinedParam25;
    }

    @XmlElement
    public int getUserDefinedParam26() {
        return userDefinedParam26;
    }

    @XmlElement
    public int getUserDefinedParam27() {
        return userDefinedParam27;
    }

    @XmlElement
    public int getUserDefinedParam28() {
        return userDefinedParam28;
    }

    @XmlElement
    public int getUserDefinedParam29() {
        return userDefinedParam29;
    }

    @XmlElement
    public int getUserDefinedParam30() {
        return userDefinedParam30;
    }

    @XmlElement
    public int getUserDefinedParam31() {
        return userDefinedParam31;
    }

    @XmlElement
    public int getUserDefinedParam32() {
        return userDefinedParam32;
    }

    @XmlElement
    public int getUserDefinedParam33() {
        return userDefinedParam33;
    }

    @XmlElement
    public int getUserDefinedParam34() {
        return userDefinedParam34;
    }

    @XmlElement
    public int getUserDefinedParam35() {
        return userDefinedParam35;
    }

    @XmlElement
    public int getUserDefinedParam36() {
        return userDefinedParam36;
    }

    @XmlElement
    public int getUserDefinedParam37() {
        return userDefinedParam37;
    }

    @XmlElement
    public int getUserDefinedParam38() {
        return userDefinedParam38;
    }

    @XmlElement
    public int getUserDefinedParam40() {
        return userDefinedParam40;
    }

    @XmlElement
    public int getUserDefinedParam41() {
        return userDefinedParam41;
    }

    @XmlElement
    public int getUserDefinedParam42() {
        return userDefinedParam42;
    }

    @XmlElement
    public int getUserDefinedParam43() {
        return userDefinedParam43;
    }

    @XmlElement
    public int getUserDefinedParam44() {
        return userDefinedParam44;
    }

    @XmlElement
    public int getUserDefinedParam45() {
        return userDefinedParam45;
    }

    @XmlElement
    public int getUserDefinedParam46() {
        return userDefinedParam46;
    }

    @XmlElement
    public int getUserDefinedParam47() {
        return userDefinedParam47;
    }

    @XmlElement
    public int getUserDefinedParam48() {
        return userDefinedParam48;
    }

    @XmlElement
    public int getUserDefinedParam49() {
        return userDefinedParam49;
    }

    @XmlElement
    public int getUserDefinedParam50() {
        return userDefinedParam50;
    }

    @XmlElement
    public int getUserDefinedParam39() {
        return userDefinedParam39;
    }

    public void setIndustryParameter(int industryParameter) {
        this.industryParameter = industryParameter;
    }

    public void setUserDefinedParam1(int userDefinedParam1) {
        this.userDefinedParam1 = userDefinedParam1;
    }

    public void setUserDefinedParam2(int userDefinedParam2) {
        this.userDefinedParam2 = userDefinedParam2;
    }

    public void setUserDefinedParam3(int userDefinedParam3) {
        this.userDefinedParam3 = userDefinedParam3;
    }

    public void setUserDefinedParam4(int userDefinedParam4) {
        this.userDefinedParam4 = userDefinedParam4;
    }

    public void setUserDefinedParam5(int userDefinedParam5) {
        this.userDefinedParam5 = userDefinedParam5;
    }

    public void setUserDefinedParam6(int userDefinedParam6) {
        this.userDefinedParam6 = userDefinedParam6;
    }

    public void setUserDefinedParam7(int userDefinedParam7) {
        this.userDefinedParam7 = userDefinedParam7;
    }

    public void setUserDefinedParam8(int userDefinedParam8) {
        this.userDefinedParam8 = userDefinedParam8;
    }

    public void setUserDefinedParam9(int userDefinedParam9) {
        this.userDefinedParam9 = userDefinedParam9;
    }

    public void setUserDefinedParam10(int userDefinedParam10) {
        this.userDefinedParam10 = userDefinedParam10;
    }

    public void setUserDefinedParam11(int userDefinedParam11) {
        this.userDefinedParam11 = userDefinedParam11;
    }

    public void setUserDefinedParam12(int userDefinedParam12) {
        this.userDefinedParam12 = userDefinedParam12;
    }

    public void setUserDefinedParam13(int userDefinedParam13) {
        this.userDefinedParam13 = userDefinedParam13;
    }

    public void setUserDefinedParam14(int userDefinedParam14) {
        this.userDefinedParam14 = userDefinedParam14;
    }

    public void setUserDefinedParam15(int userDefinedParam15) {
        this.userDefinedParam15 = userDefinedParam15;
    }

    public void setUserDefinedParam16(int userDefinedParam16) {
        this.userDefinedParam16 = userDefinedParam16;
    }

    public void setUserDefinedParam17(int userDefinedParam17) {
        this.userDefinedParam17 = userDefinedParam17;
    }

    public void setUserDefinedParam18(int userDefinedParam18) {
        this.userDefinedParam18 = userDefinedParam18;
    }

    public void setUserDefinedParam19(int userDefinedParam19) {
        this.userDefinedParam19 = userDefinedParam19;
    }

    public void setUserDefinedParam20(int userDefinedParam20) {
        this.userDefinedParam20 = userDefinedParam20;
    }

    public void setUserDefinedParam21(int userDefinedParam21) {
        this.userDefinedParam21 = userDefinedParam21;
    }

    public void setUserDefinedParam22(int userDefinedParam22) {
        this.userDefinedParam22 = userDefinedParam22;
    }

    public void setUserDefinedParam23(int userDefinedParam23) {
        this.userDefinedParam23 = userDefinedParam23;
    }

    public void setUserDefinedParam24(int userDefinedParam24) {
        this.userDefinedParam24 = userDefinedParam24;
    }

    public void setUserDefinedParam25(int userDefinedParam25) {
        this.userDefinedParam25 = userDefinedParam25;
    }

    public void setUserDefinedParam26(int userDefinedParam26) {
        this.userDefinedParam26 = userDefinedParam26;
    }

    public void setUserDefinedParam27(int userDefinedParam27) {
        this.userDefinedParam27 = userDefinedParam27;
    }

    public void setUserDefinedParam28(int userDefinedParam28) {
        this.userDefinedParam28 = userDefinedParam28;
    }

    public void setUserDefinedParam29(int userDefinedParam29) {
        this.userDefinedParam29 = userDefinedParam29;
    }

    public void setUserDefinedParam30(int userDefinedParam30) {
        this.userDefinedParam30 = userDefinedParam30;
    }

    public void setUserDefinedParam31(int userDefinedParam31) {
        this.userDefinedParam31 = userDefinedParam31;
    }

    public void setUserDefinedParam32(int userDefinedParam32) {
        this.userDefinedParam32 = userDefinedParam32;
    }

    public void setUserDefinedParam33(int userDefinedParam33) {
        this.userDefinedParam33 = userDefinedParam33;
    }

    public void setUserDefinedParam34(int userDefinedParam34) {
        this.userDefinedParam34 = userDefinedParam34;
    }

    public void setUserDefinedParam35(int userDefinedParam35) {
        this.userDefinedParam35 = userDefinedParam35;
    }

    public void setUserDefinedParam36(int userDefinedParam36) {
        this.userDefinedParam36 = userDefinedParam36;
    }

    public void setUserDefinedParam37(int userDefinedParam37) {
        this.userDefinedParam37 = userDefinedParam37;
    }

    public void setUserDefinedParam38(int userDefinedParam38) {
        this.userDefinedParam38 = userDefinedParam38;
    }

    public void setUserDefinedParam40(int userDefinedParam40) {
        this.userDefinedParam40 = userDefinedParam40;
    }

    public void setUserDefinedParam41(int userDefinedParam41) {
        this.userDefinedParam41 = userDefinedParam41;
    }

    public void setUserDefinedParam42(int userDefinedParam42) {
        this.userDefinedParam42 = userDefinedParam42;
    }

    public void setUserDefinedParam43(int userDefinedParam43) {
        this.userDefinedParam43 = userDefinedParam43;
    }

    public void setUserDefinedParam44(int userDefinedParam44) {
        this.userDefinedParam44 = userDefinedParam44;
    }

    public void setUserDefinedParam45(int userDefinedParam45) {
        this.userDefinedParam45 = userDefinedParam45;
    }

    public void setUserDefinedParam46(int userDefinedParam46) {
        this.userDefinedParam46 = userDefinedParam46;
    }

    public void setUserDefinedParam47(int userDefinedParam47) {
        this.userDefinedParam47 = userDefinedParam47;
    }

    public void setUserDefinedParam48(int userDefinedParam48) {
        this.userDefinedParam48 = userDefinedParam48;
    }

    public void setUserDefinedParam49(int userDefinedParam49) {
        this.userDefinedParam49 = userDefinedParam49;
    }

    public void setUserDefinedParam50(int userDefinedParam50) {
        this.userDefinedParam50 = userDefinedParam50;
    }

    public void setUserDefinedParam39(int userDefinedParam39) {
        this.userDefinedParam39 = userDefinedParam39;
    }

    @Override
    public String toString() {
        return "GS20 - User Defined Group Model (P13.xx)";
    }
}
