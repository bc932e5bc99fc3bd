/*
 * Groups discrete module types under AdcIoModule without adding members.
 */
package com.renlalio.common.model.plc;

public interface CommonDiscreteModule extends AdcIoModule {

}
