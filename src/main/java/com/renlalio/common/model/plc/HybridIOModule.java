/*
 * A high-speed module that exchanges its counts, presets and status with the CPU as ordinary I/O
 * points (discrete and analog) instead of through a scan memory block of its own. Its data are
 * therefore refreshed with the I/O of its base group: in a remote group the head module must use
 * the standard I/O update option, which the compiler checks for every such module.
 */
package com.renlalio.common.model.plc;

public interface HybridIOModule extends AdcIoModule {
}
