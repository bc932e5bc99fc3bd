/*
 * Serializable holder for an integer min/max range with a label; only the bounds have getters, and
 * there are no setters, so all values are fixed once the object is built.
 */
package com.renlalio.common.model.plc;

import java.io.Serializable;

public class AnalogPointDataRange implements Serializable {

	private int min;
	private int max;
	private String label;
	private boolean overRange;
	private boolean underRange;
	
	public AnalogPointDataRange(int min, int max, String label)
	{
		this.min = 0;
		this.max = 0;
		this.label = "";
		this.overRange = false;
		this.underRange = false;
		this.min = min;
		this.max = max;
		this.label = label;
	}
	
	public int getMin()
	{
		return this.min;
	}
	public int getMax()
	{
		return this.max;
	}
	
}
