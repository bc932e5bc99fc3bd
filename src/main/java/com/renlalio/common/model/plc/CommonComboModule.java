/*
 * Joins the input and output module contracts for modules that have both.
 */
package com.renlalio.common.model.plc;

public interface CommonComboModule extends CommonInputModule, CommonOutputModule {

}
