/*
 * Holds the digital group: source of operation, the multi-function inputs and outputs and the
 * counter values. Each setting sits in its own field with a preset default; the getters carry
 * @XmlElement, so JAXB writes the object through them and fills it back through the setters of the
 * same name after the no-arg constructor has applied the defaults. The drive settings statement of
 * the compiler sends the values in drive parameter order (the P number noted at a field), scaling
 * the float values to the decimals the drive expects. Setters store values unchanged; the
 * configuration dialog enforces the ranges.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcGsDigitalData implements Copyable {

    private int srcOfOpCmd = 0;  // P3.01
    private int inputTerm = 0;  // P3.02
    private int inputTermDI3 = 0;  // P3.03
    private int inputTermDI4 = 0;  // P3.04
    private int inputTermDI5 = 0;  // P3.05
    private int inputTermDI6 = 0;  // P3.06
    private int inputTermDI7 = 0;  // P3.07
    private int inputTermDI8 = 0;  // P3.08
    private int inputTermDI9 = 0;  // P3.09
    private int inputTermDI10 = 0;  // P3.10
    private int inputTermDI11 = 0;  // P3.11
    private int outputTermR1 = 0;  // P3.12
    private int outputTermDO1 = 0;  // P3.13
    private int outputTermDO2 = 0;  // P3.14
    private int outputTermDO3 = 0;  // P3.15
    private float desiredFreq1 = 0.0f;  // P3.17
    private float desiredAmps1 = 0.0f;  // P3.18
    private float pidDevLevel = 0.0f;  // P3.19
    private float pidDevTime = 0.0f;  // P3.20
    private float desiredFreq2 = 0.0f;  // P3.21
    private int freqOutputMultiplier = 0;  // P3.31
    private int srcOfOpCmd2 = 0;  // P3.32

    public AdcGsDigitalData() {
    }

    @XmlElement
    public int getSrcOfOpCmd() {
        return srcOfOpCmd;
    }

    @XmlElement
    public int getInputTerm() {
        return inputTerm;
    }

    @XmlElement
    public int getInputTermDI3() {
        return inputTermDI3;
    }

    @XmlElement
    public int getInputTermDI4() {
        return inputTermDI4;
    }

    @XmlElement
    public int getInputTermDI5() {
        return inputTermDI5;
    }

    @XmlElement
    public int getInputTermDI6() {
        return inputTermDI6;
    }

    @XmlElement
    public int getInputTermDI7() {
        return inputTermDI7;
    }

    @XmlElement
    public int getInputTermDI8() {
        return inputTermDI8;
    }

    @XmlElement
    public int getInputTermDI9() {
        return inputTermDI9;
    }

    @XmlElement
    public int getInputTermDI10() {
        return inputTermDI10;
    }

    @XmlElement
    public int getInputTermDI11() {
        return inputTermDI11;
    }

    @XmlElement
    public int getOutputTermR1() {
        return outputTermR1;
    }

    @XmlElement
    public int getOutputTermDO1() {
        return outputTermDO1;
    }

    @XmlElement
    public int getOutputTermDO2() {
        return outputTermDO2;
    }

    @XmlElement
    public int getOutputTermDO3() {
        return outputTermDO3;
    }

    @XmlElement
    public float getDesiredFreq1() {
        return desiredFreq1;
    }

    @XmlElement
    public float getDesiredAmps1() {
        return desiredAmps1;
    }

    @XmlElement
    public float getPidDevLevel() {
        return pidDevLevel;
    }

    @XmlElement
    public float getPidDevTime() {
        return pidDevTime;
    }

    @XmlElement
    public float getDesiredFreq2() {
        return desiredFreq2;
    }

    @XmlElement
    public int getFreqOutputMultiplier() {
        return freqOutputMultiplier;
    }

    @XmlElement
    public int getSrcOfOpCmd2() {
        return srcOfOpCmd2;
    }

    public void setSrcOfOpCmd(int srcOfOpCmd) {
        this.srcOfOpCmd = srcOfOpCmd;
    }

    public void setInputTerm(int inputTerm) {
        this.inputTerm = inputTerm;
    }

    public void setInputTermDI3(int inputTermDI3) {
        this.inputTermDI3 = inputTermDI3;
    }

    public void setInputTermDI4(int inputTermDI4) {
        this.inputTermDI4 = inputTermDI4;
    }

    public void setInputTermDI5(int inputTermDI5) {
        this.inputTermDI5 = inputTermDI5;
    }

    public void setInputTermDI6(int inputTermDI6) {
        this.inputTermDI6 = inputTermDI6;
    }

    public void setInputTermDI7(int inputTermDI7) {
        this.inputTermDI7 = inputTermDI7;
    }

    public void setInputTermDI8(int inputTermDI8) {
        this.inputTermDI8 = inputTermDI8;
    }

    public void setInputTermDI9(int inputTermDI9) {
        this.inputTermDI9 = inputTermDI9;
    }

    public void setInputTermDI10(int inputTermDI10) {
        this.inputTermDI10 = inputTermDI10;
    }

    public void setInputTermDI11(int inputTermDI11) {
        this.inputTermDI11 = inputTermDI11;
    }

    public void setOutputTermR1(int outputTermR1) {
        this.outputTermR1 = outputTermR1;
    }

    public void setOutputTermDO1(int outputTermDO1) {
        this.outputTermDO1 = outputTermDO1;
    }

    public void setOutputTermDO2(int outputTermDO2) {
        this.outputTermDO2 = outputTermDO2;
    }

    public void setOutputTermDO3(int outputTermDO3) {
        this.outputTermDO3 = outputTermDO3;
    }

    public void setDesiredFreq1(float desiredFreq1) {
        this.desiredFreq1 = desiredFreq1;
    }

    public void setDesiredAmps1(float desiredAmps1) {
        this.desiredAmps1 = desiredAmps1;
    }

    public void setPidDevLevel(float pidDevLevel) {
        this.pidDevLevel = pidDevLevel;
    }

    public void setPidDevTime(float pidDevTime) {
        this.pidDevTime = pidDevTime;
    }

    public void setDesiredFreq2(float desiredFreq2) {
        this.desiredFreq2 = desiredFreq2;
    }

    public void setFreqOutputMultiplier(int freqOutputMultiplier) {
        this.freqOutputMultiplier = freqOutputMultiplier;
    }

    public void setSrcOfOpCmd2(int srcOfOpCmd2) {
        this.srcOfOpCmd2 = srcOfOpCmd2;
    }

    @Override
    public String toString() {
        return "GS3 - Digital Group Model (P3.xx)";
    }
}
