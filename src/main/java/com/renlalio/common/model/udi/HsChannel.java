/*
 * Holds the settings of one high-speed channel: its algorithm name, internal ID, UI display ID,
 * and position, time and rotary settings. The getters are exposed as XML elements for JAXB
 * binding, and copy transfers every field to another channel.
 */
package com.renlalio.common.model.udi;

import jakarta.xml.bind.annotation.XmlElement;

public abstract class HsChannel {
	
	private String name = null;		// name used in algo
    private Integer id = 0;			// ID 
    private Integer displayId = 0;	// ID displayed in UI
    
    // channel settings
    private String positionUnits = "steps";
    private String timeUnits = "sec";
    private boolean useRotaryMode = false;
    private double rotaryCycle = 0;
	
	@XmlElement
	public String getName() {
		return this.name;
	}
	
	@XmlElement
	public Integer getId() {
		return this.id;
	}
	
	@XmlElement
	public Integer getDisplayId() {
		return this.displayId;
	}
	
	@XmlElement
	public String getPositionUnits() {
		return this.positionUnits;
	}
	
	@XmlElement
	public String getTimeUnits() {
		return this.timeUnits;
	}
	
	@XmlElement
	public double getRotaryCycle() {
		return this.rotaryCycle;
	}
	
	@XmlElement
	public boolean getUseRotaryMode() {
		return this.useRotaryMode;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	
	public void setDisplayId(Integer displayId) {
		this.displayId = displayId;
	}
	
	public void setRotaryCycle(double cycle) {
		this.rotaryCycle = cycle;
	}
	
	public void setPositionUnits(String units) {
		this.positionUnits = units;
	}

	public void setTimeUnits(String units) {
		this.timeUnits = units;
	}
	
	public void setUseRotaryMode(boolean flag) {
		this.useRotaryMode = flag;
	}

	/**
	 * Base class method for all subclasses to copy
	 * @param destination the channel to copy the settings into
	 * @return the destination object
	 */
	public Object copy(Object destination) {
		// A destination that is not an HsChannel is returned untouched. Otherwise all seven fields
		// are assigned directly, so the destination shares the same immutable String and Integer
		// instances.
		if(destination instanceof HsChannel) {
			HsChannel chan = (HsChannel)destination;
			chan.name = this.name;
			chan.id = this.id;
			chan.displayId = this.displayId;
			chan.useRotaryMode = this.useRotaryMode;
			chan.rotaryCycle = this.rotaryCycle;
			chan.positionUnits = this.positionUnits;
			chan.timeUnits = this.timeUnits;
		}
		return destination;
	}
}
