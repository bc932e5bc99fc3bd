/*
 * Joins the discrete input and discrete output contracts for combo modules.
 */
package com.renlalio.common.model.plc;

public interface CommonDiscreteComboModule extends CommonComboModule, CommonDiscreteInputModule, CommonDiscreteOutputModule {

}
