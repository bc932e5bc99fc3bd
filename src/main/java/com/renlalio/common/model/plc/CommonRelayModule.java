/*
 * Treats relay modules as discrete output modules with no extra members.
 */
package com.renlalio.common.model.plc;

public interface CommonRelayModule extends CommonDiscreteOutputModule {

}
