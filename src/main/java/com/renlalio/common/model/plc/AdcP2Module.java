/*
 * Marks a module of the P2000 family.
 */
package com.renlalio.common.model.plc;

public interface AdcP2Module extends AdcP2ModelObject {
}
