package com.renlalio.common.model.monitor;

import unnamed.DecodableDataType;

/**
 * An interface implemented by classes that provide address offsets and monitor value access.
 */
public interface MonitorDataAccess {

	/**
	 * Returns the address offset for the specified data item.
	 */
	public int getAddrOffset(DecodableDataType tag);
	
	/**
	 * Sets the monitor values from the specified source buffer range.
	 */
	public void setMonitorValues
		(	DecodableDataType										tag					//	the tag (for type and other data)
		,	byte[]															value				//	the source data buffer
		,	int																offset			//	the buffer offset of the source data
		,	int																length			//	the number of bytes to consume
		,	boolean														update
		);
		
	/**
	 * Clear the monitored data values.
	 */
	public void clearMonitorValues();
}
