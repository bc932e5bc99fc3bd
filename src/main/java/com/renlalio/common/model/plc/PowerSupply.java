/*
 * Models a power supply module that holds a group name, reports no module capacity and no hot
 * swapping, and ignores auto-verify options. Setting the group name resolves a model definition
 * once, only if none exists yet; until one exists, the base path is built from the name.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.LocationSource;

import jakarta.xml.bind.annotation.XmlElement;

public class PowerSupply extends AdcModule {
    private String groupName;

    @Override
	public void init() {
	}
	
    @XmlElement
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
        if (getModelDef() == null)
		    resolveModelDef();
	}

	@Override
	protected String getBasePath() {
		if (getModelDef() != null)
			return super.getBasePath();
		// With no model definition, the group name "main" gives "main/MAIN_PS", and a null name
		// gives null.
		return groupName != null ? groupName + "/" + groupName.toUpperCase() + "_PS" : null;
	}

	public int getModuleCapacity() {
		return -1;
	}

	@Override
    public boolean isHotSwappable() {
        return false;
    }
    
	@Override
	public void setAutoVerifyOption(int option) {}

    @Override
    protected void setActive(boolean active) {
        try {
            super.setActive(active);
        } catch (LocationSource.LocationException e) {}
    }
}
