/*
 * Module position as the firmware, status and data transfer tasks name it. It is the same
 * group/base/slot address as ModuleLocation.
 */
package com.renlalio.comm.data;

public interface ModuleAddress extends ModuleLocation {
}
