/*
 * Marks the objects of a project that stand for a symbol the controller knows: tags,
 * instructions and the hardware (modules, bases, power supplies) whose information the
 * controller reports by module key.
 */
package com.renlalio.common.model;

public interface SymbolHolder {
}
