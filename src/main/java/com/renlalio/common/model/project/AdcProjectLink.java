/*
 * Extends the shared ProjectLink with settings taken from the application. Timeouts, try count and
 * ping cycle come from AppConfig or AppSettings rather than from the link itself. The user-defined
 * remote port and open-modifiable options are allowed only when the PORT2 firmware feature is
 * enabled and the base class also allows them. Part numbers on the link are resolved through
 * AdcModuleDefine to decide whether it targets a CPU, an ESCM module or a model with a display.
 * The CPU model selects the scan library, which gives the target's byte order outside simulator
 * mode.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEnetSerInterfaceModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.ScanModule;
import com.renlalio.data.VersionId;

import java.nio.ByteOrder;

import unnamed.AppConfig;
import unnamed.AdcVersions;
import unnamed.FirmwareFeatures;

/**
 * Connect/link data for a project.
 */
public class AdcProjectLink extends ProjectLink {

	public AdcProjectLink() {
		super();
	}
	
	public AdcProjectLink(ProjectLink projLink) {
		super(projLink);
	}

	/**
	 * @param ipAddress
	 */
	public AdcProjectLink(String ipAddress) {
		// Port type 1 is a non-zero value, which getTimeout treats as the Ethernet case for a
		// local link. The same address is used as both the IP address and the access IP address.
		super();
		setPortType(1);
		setIpAddress(ipAddress);
		setAccessIpAddress(ipAddress);
	}
	
    @Override
	public boolean supportsUserDefinedRemotePort() {
		return FirmwareFeatures.Feature.PORT2.isEnabled() && super.supportsUserDefinedRemotePort();
	}
    
    @Override
	public boolean isOpenModifiable() {
		return FirmwareFeatures.Feature.PORT2.isEnabled() && super.isOpenModifiable();
	}
	
	@Override
	public int getTimeout() {
		// Link source 0 takes its timeout from AppConfig: the serial timeout for port type 0 and
		// the Ethernet timeout for any other port type. Every other link source uses the remote
		// timeout from AppSettings.
		if (getLinkSource() == 0) {
			if (getPortType() == 0) {
				return AppConfig.getSerialTimeout();
			} else {
				return AppConfig.getEthernetTimeout();
			}
		} else {
			return AppSettings.getRemoteCommTimeout();
		}
	}
	
	/**
	 * The common try count for ADC software. 
	 * @return
	 */
	public static int GetTryCount() {
		// The instance method getTryCount delegates here, so the static and instance forms always
		// return the same AppConfig value.
		return AppConfig.getTryCount();
	}

	@Override
	public int getTryCount() {
		return GetTryCount();
	}
	
	@Override
	public int getPingCycleTime() {
		return AppConfig.getPingCycleTime();
	}
	
	/**
	 *  Returns a copy of the receiver.
	 *  @return copy of the receiver
	 */
	@Override
	public AdcProjectLink clone() {
	    return (AdcProjectLink) super.clone();
	}
	
	/**
     * Get the scan library of the CPU model of this link.
     */
	public ScanModule.ScanLib getScanLib() {
		// Narrows the CPU model's class to ScanModule. asSubclass throws ClassCastException if
		// that class is not a ScanModule. If getModelDef returns null, which the checks below
		// allow for, this line throws NullPointerException.
		return ScanModule.getScanLib(AdcModuleDefine.getModelDef(getCpuModel()).getModelClass().asSubclass(ScanModule.class));
	}
	
	/**
	 * Is this link selected for a compatible CPU device?
	 */
	@Override
	public boolean isCpuDevice() {
		// This looks up the management part number, not getPartNumber as hasDisplay does. A
		// missing definition gives false instead of an exception.
		AdcModuleDefine.ModelDef modelDef = AdcModuleDefine.getModelDef(getMgmtPartNumber());
		return modelDef != null && AdcCpuModule.class.isAssignableFrom(modelDef.getModelClass());
	}
	
	/**
	 * Is this link selected for a compatible ESCM device?
	 */
	public boolean isEscmDevice() {
		AdcModuleDefine.ModelDef modelDef = AdcModuleDefine.getModelDef(getMgmtPartNumber());
		return modelDef != null && AdcEnetSerInterfaceModule.class.isAssignableFrom(modelDef.getModelClass());
	}
	
	/**
     * Does this link select a device that supports a direct display?
	 */
	public boolean hasDisplay() {
		AdcModuleDefine.ModelDef modelDef = AdcModuleDefine.getModelDef(getPartNumber());
		// instanceof also rejects a null definition, so an unrecognised part number reports no
		// display.
		if (modelDef instanceof AdcModuleDefine.PlcModelDef) {
			return ((AdcModuleDefine.PlcModelDef)modelDef).hasDisplay();
		} else {
			return false;
		}
	}

	/**
	 * Is the project version of this link compatible with the local compiler?
	 */
	public boolean isCompilerCompatible() {
		return AdcVersions.SW_PROJ_REF.compareToMinor(new VersionId(getProjectVersion())) == 0;
	}

	public boolean isBigEndian() {
		// In simulator mode the host JVM's native byte order is reported. Otherwise the answer
		// comes from getScanLib and inherits its lookup failures.
		return isSimulatorMode() ? ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN :
			getScanLib().isBigEndian();
	}
}
