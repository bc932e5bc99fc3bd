/*
 * Holds the presets group: jog and multi-speed frequencies. Each setting sits in its own field
 * with a preset default; the getters carry @XmlElement, so JAXB writes the object through them and
 * fills it back through the setters of the same name after the no-arg constructor has applied the
 * defaults. The drive settings statement of the compiler sends the values in drive parameter order
 * (the P number noted at a field), scaling the float values to the decimals the drive expects.
 * Setters store values unchanged; the configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGsPresetsData implements Copyable {

    private float jogFreq = 0.0f;  // P5.01
    private float multiSpeed1 = 0.0f;  // P5.02
    private float multiSpeed2 = 0.0f;  // P5.03
    private float multiSpeed3 = 0.0f;  // P5.04
    private float multiSpeed4 = 0.0f;  // P5.05
    private float multiSpeed5 = 0.0f;  // P5.06
    private float multiSpeed6 = 0.0f;  // P5.07
    private float multiSpeed7 = 0.0f;  // P5.08
    private float multiSpeed8 = 0.0f;  // P5.09
    private float multiSpeed9 = 0.0f;  // P5.10
    private float multiSpeed10 = 0.0f;  // P5.11
    private float multiSpeed11 = 0.0f;  // P5.12
    private float multiSpeed12 = 0.0f;  // P5.13
    private float multiSpeed13 = 0.0f;  // P5.14
    private float multiSpeed14 = 0.0f;  // P5.15
    private float multiSpeed15 = 0.0f;  // P5.16

    public AdcGsPresetsData() {
    }

    @XmlElement
    public float getJogFreq() {
        return jogFreq;
    }

    @XmlElement
    public float getMultiSpeed1() {
        return multiSpeed1;
    }

    @XmlElement
    public float getMultiSpeed2() {
        return multiSpeed2;
    }

    @XmlElement
    public float getMultiSpeed3() {
        return multiSpeed3;
    }

    @XmlElement
    public float getMultiSpeed4() {
        return multiSpeed4;
    }

    @XmlElement
    public float getMultiSpeed5() {
        return multiSpeed5;
    }

    @XmlElement
    public float getMultiSpeed6() {
        return multiSpeed6;
    }

    @XmlElement
    public float getMultiSpeed7() {
        return multiSpeed7;
    }

    @XmlElement
    public float getMultiSpeed8() {
        return multiSpeed8;
    }

    @XmlElement
    public float getMultiSpeed9() {
        return multiSpeed9;
    }

    @XmlElement
    public float getMultiSpeed10() {
        return multiSpeed10;
    }

    @XmlElement
    public float getMultiSpeed11() {
        return multiSpeed11;
    }

    @XmlElement
    public float getMultiSpeed12() {
        return multiSpeed12;
    }

    @XmlElement
    public float getMultiSpeed13() {
        return multiSpeed13;
    }

    @XmlElement
    public float getMultiSpeed14() {
        return multiSpeed14;
    }

    @XmlElement
    public float getMultiSpeed15() {
        return multiSpeed15;
    }

    public void setJogFreq(float jogFreq) {
        this.jogFreq = jogFreq;
    }

    public void setMultiSpeed1(float multiSpeed1) {
        this.multiSpeed1 = multiSpeed1;
    }

    public void setMultiSpeed2(float multiSpeed2) {
        this.multiSpeed2 = multiSpeed2;
    }

    public void setMultiSpeed3(float multiSpeed3) {
        this.multiSpeed3 = multiSpeed3;
    }

    public void setMultiSpeed4(float multiSpeed4) {
        this.multiSpeed4 = multiSpeed4;
    }

    public void setMultiSpeed5(float multiSpeed5) {
        this.multiSpeed5 = multiSpeed5;
    }

    public void setMultiSpeed6(float multiSpeed6) {
        this.multiSpeed6 = multiSpeed6;
    }

    public void setMultiSpeed7(float multiSpeed7) {
        this.multiSpeed7 = multiSpeed7;
    }

    public void setMultiSpeed8(float multiSpeed8) {
        this.multiSpeed8 = multiSpeed8;
    }

    public void setMultiSpeed9(float multiSpeed9) {
        this.multiSpeed9 = multiSpeed9;
    }

    public void setMultiSpeed10(float multiSpeed10) {
        this.multiSpeed10 = multiSpeed10;
    }

    public void setMultiSpeed11(float multiSpeed11) {
        this.multiSpeed11 = multiSpeed11;
    }

    public void setMultiSpeed12(float multiSpeed12) {
        this.multiSpeed12 = multiSpeed12;
    }

    public void setMultiSpeed13(float multiSpeed13) {
        this.multiSpeed13 = multiSpeed13;
    }

    public void setMultiSpeed14(float multiSpeed14) {
        this.multiSpeed14 = multiSpeed14;
    }

    public void setMultiSpeed15(float multiSpeed15) {
        this.multiSpeed15 = multiSpeed15;
    }

    @Override
    public String toString() {
        return "GS3 - Presets Group Model (P5.xx)";
    }
}
