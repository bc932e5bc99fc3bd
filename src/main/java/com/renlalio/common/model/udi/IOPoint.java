/*
 * Pairs a numeric id with a name, defaulting to 0 and empty; HsPeripheral builds its default input
 * and output lists from these.
 */
package com.renlalio.common.model.udi;

import jakarta.xml.bind.annotation.XmlElement;

public class IOPoint {
	String name = "";
	int nId = 0;
	
	IOPoint(){}
	
	IOPoint(int id, String n) {
		name = n;
		nId = id;
	}
	
	/** Get Name */
	public String getName() {return(name);}
	/** Get ID */
	public int getId() {return(nId);}
	/** Set Name */
	@XmlElement public void setName(String n) {name = n;}
	/** Set ID */
	@XmlElement public void setId(int i) {nId = i;}
}
