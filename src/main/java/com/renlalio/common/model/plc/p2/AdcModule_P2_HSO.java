/*
 * Holds a module option and two pulse output channel setups for a high-speed pulse output module.
 * init gives the module its default option and channels; setModOption stores the option and then
 * runs initModOption. getFeedbackDataOperands merges tags from the module option and both channel
 * setups, in that order.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.hsio.AdcHsOutputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModuleOption;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcModule_P2_HSO extends AdcHighSpeedIoModule implements AdcP2Module, AdcHsOutputModule {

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
		return this.modOption;
	}

	@Override
	@XmlElement
	public AdcHsOutputChannelSetup getCh1Setup() {
		return this.ch1Setup;
	}

	@Override
	@XmlElement
	public AdcHsOutputChannelSetup getCh2Setup() {
		return this.ch2Setup;
	}

	@Override
	public void setModOption(AdcHsOutputModuleOption modOption) {
		this.modOption = modOption;
		this.initModOption();
	}

	@Override
	public void setCh1Setup(AdcHsOutputChannelSetup channel1Setup) {
		ch1Setup = channel1Setup;
	}

	@Override
	public void setCh2Setup(AdcHsOutputChannelSetup channel2Setup) {
		ch2Setup = channel2Setup;
	}

	@Override
	public String toString() {
		return "AdcModule_P2_HSO::" + super.toString() + ", modOption=" + getModOption() +
				", ch1Setup=" + getCh1Setup() + ", ch2Setup=" + getCh2Setup();
	}
}
