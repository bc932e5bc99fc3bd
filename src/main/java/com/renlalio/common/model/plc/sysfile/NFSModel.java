/*
 * Describes a network file system device through data operands, one for each setting or status
 * value: address, server, port, credentials, root path, connection flag, error values and maximum
 * file size. Each operand has an XML-annotated getter and a plain setter, so an instance is filled
 * by setters or by XML binding and read back through the getters. getDeviceName reports only the
 * tag name of its operand, not the operand itself. The mount point and PDS structure are fixed for
 * every instance, and toString puts a "USB::" prefix before the superclass text.
 */
package com.renlalio.common.model.plc.sysfile;

import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.TagOperandValidator;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;

/**
 * Network file system device model holding the data operands used for
 * configuring and monitoring the connection.
 */
public class NFSModel extends AdcExternalDeviceModule implements ExternalDevice, TagOperandValidator {
	
	/**
	 * getDeviceName reads this operand's tag name, so it must be set before that call, or a
	 * NullPointerException follows.
	 */
	private AdcDataOperand deviceName;
	private AdcDataOperand enabled;
	private AdcDataOperand ipAddress;
	private AdcDataOperand serverName;
	private AdcDataOperand port;
	private AdcDataOperand username;
	private AdcDataOperand password;
	private AdcDataOperand rootPath;
	private AdcDataOperand connected;
	private AdcDataOperand error;
	private AdcDataOperand errorCode;
	private AdcDataOperand maxFileSize;
	
	/**
	 * Gets the mount point of the device file system.
	 * @return  the file system mount point
	 */
	@Override
	protected String getMountPoint() {
		// The same path for every instance; no operand affects it.
		return "/filesys/microsd";
	}
	
	@Override
	@XmlElement
	public String getDeviceName() {
		return deviceName.getTagName();
	}

	@XmlElement
	public AdcDataOperand getEnabled() {
		return enabled;
	}

	@XmlElement
	public AdcDataOperand getIpAddress() {
		return ipAddress;
	}

	@XmlElement
	public AdcDataOperand getServerName() {
		return serverName;
	}

	@XmlElement
	public AdcDataOperand getPort() {
		return port;
	}

	@XmlElement
	public AdcDataOperand getUsername() {
		return username;
	}

	@XmlElement
	public AdcDataOperand getPassword() {
		return password;
	}

	@XmlElement
	public AdcDataOperand getRootPath() {
		return rootPath;
	}

	@XmlElement
	public AdcDataOperand getConnected() {
		return connected;
	}

	@XmlElement
	public AdcDataOperand getError() {
		return error;
	}

	@XmlElement
	public AdcDataOperand getErrorCode() {
		return errorCode;
	}

	@XmlElement
	public AdcDataOperand getMaxFileSize() {
		return maxFileSize;
	}

	public void setDeviceName(AdcDataOperand deviceName) {
		this.deviceName = deviceName;
	}

	public void setEnable(AdcDataOperand enabled) {
		this.enabled = enabled;
	}

	private void setEnabled(AdcDataOperand enabled) {
		setEnable(enabled);
	}

	public void setIpAddress(AdcDataOperand ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setServerName(AdcDataOperand serverName) {
		this.serverName = serverName;
	}

	public void setPort(AdcDataOperand port) {
		this.port = port;
	}

	public void setUsername(AdcDataOperand username) {
		this.username = username;
	}

	public void setPassword(AdcDataOperand password) {
		this.password = password;
	}

	public void setRootPath(AdcDataOperand rootPath) {
		this.rootPath = rootPath;
	}

	public void setConnected(AdcDataOperand connected) {
		this.connected = connected;
	}

	public void setError(AdcDataOperand error) {
		this.error = error;
	}

	public void setErrorCode(AdcDataOperand errorCode) {
		this.errorCode = errorCode;
	}

	public void setMaxFileSize(AdcDataOperand maxFileSize) {
		this.maxFileSize = maxFileSize;
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// The prefix comes first, then whatever the superclass toString returns.
		buf.append("USB::");
		buf.append(super.toString());
		return buf.toString();
	}

	/**
	 * Gets the PDS structure for USB file systems.
	 */
	@Override
	public Structure getStructure() {
		// Every instance returns the same shared structure, whatever its operands hold.
		return PDSDefinitions.PDS.USBFILESYS;
	}

	@Override
	public AdcDataOperand getStructureName() {
		return null;
	}

	@Override
	public boolean isUsingStructure() {
		return false;
	}

	@Override
	public List<AdcDataOperand> getTags() {
		return null;
	}

	@Override
	public void setDeviceName(String name) {
	}

	@Override
	public String getTypeName() {
		return null;
	}

	@Override
	public int getIdNumber() {
		return 0;
	}

	@Override
	public void setIdNumber(int idNumber) {
	}

	@Override
	public String getSlaveIpAddress() {
		return null;
	}

}
