/*
 * Marks a module of the P3000 family.
 */
package com.renlalio.common.model.plc;

public interface AdcP3Module extends AdcP3ModelObject {
}
