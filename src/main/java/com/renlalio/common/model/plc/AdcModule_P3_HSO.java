/*
 * The P3 high-speed pulse output module: two pulse output channels and the module's general
 * purpose inputs, outputs and registers. init gives the module its default option and channels;
 * setModOption stores the option and then brings its status tag lists to the point counts.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.plc.hsio.AdcHsOutputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModuleOption;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcModule_P3_HSO extends AdcHighSpeedIoModule implements AdcP3Module, AdcHsOutputModule {

    private AdcHsOutputModuleOption modOption = null;
    private AdcHsOutputChannelSetup ch1Setup = null;
    private AdcHsOutputChannelSetup ch2Setup = null;

    @Override
    public void init() {
        setModOption(new AdcHsOutputModuleOption());
        setCh1Setup(new AdcHsOutputChannelSetup("CHAN-1"));
        setCh2Setup(new AdcHsOutputChannelSetup("CHAN-2"));
        super.init();
    }

    @Override
    @XmlElement
    public AdcHsOutputModuleOption getModOption() {
        return modOption;
    }

    @Override
    @XmlElement
    public AdcHsOutputChannelSetup getCh1Setup() {
        return ch1Setup;
    }

    @Override
    @XmlElement
    public AdcHsOutputChannelSetup getCh2Setup() {
        return ch2Setup;
    }

    @Override
    public void setModOption(AdcHsOutputModuleOption modOption) {
        this.modOption = modOption;
        initModOption();
    }

    @Override
    public void setCh1Setup(AdcHsOutputChannelSetup channel1Setup) {
        this.ch1Setup = channel1Setup;
    }

    @Override
    public void setCh2Setup(AdcHsOutputChannelSetup channel2Setup) {
        this.ch2Setup = channel2Setup;
    }

    @Override
    public String toString() {
        return "AdcModule_P3_HSO::" + super.toString() + ", modOption=" + getModOption() + ", ch1Setup=" + getCh1Setup()
                + ", ch2Setup=" + getCh2Setup();
    }
}
