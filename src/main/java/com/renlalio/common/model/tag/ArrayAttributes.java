/*
 * Carries one display flag for arrays, which JAXB reads through its get accessor.
 */
package com.renlalio.common.model.tag;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;

public class ArrayAttributes implements Serializable {

	private boolean showBOWDetails = false;

	public void setShowBOWDetails(boolean showBOWDetails) {
		this.showBOWDetails = showBOWDetails;
	}

	public boolean showBOWDetails() {
		return showBOWDetails;
	}

	@XmlElement
	public boolean getShowBOWDetails() {
		return showBOWDetails;
	}

	@Override
	public int hashCode() {
		// One fixed hash code per flag value keeps hashCode consistent with equals, which compares
		// only that flag.
		return showBOWDetails ? 0x1 : 0x2;
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof ArrayAttributes)
				&& showBOWDetails == ((ArrayAttributes) obj).showBOWDetails;
	}
}
