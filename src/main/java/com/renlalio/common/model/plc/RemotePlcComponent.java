/*
 * Marks a location source as a component of a remote PLC.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.LocationSource;

public interface RemotePlcComponent extends LocationSource {

}
