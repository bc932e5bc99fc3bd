package com.renlalio.data;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;

public class ProjectSecurity implements Serializable, Cloneable {
	@Override
	public ProjectSecurity clone() {
		try {
			return (ProjectSecurity)super.clone();
		}
		catch(CloneNotSupportedException e) {
			return null;
		}
	}

	private boolean uploadOption = false;
	
	private boolean downloadOption = false;
	
	public ProjectSecurity() {
		
	}
	
	/**
	 * Construct an object with upload and download access.
	 * @param uploadOption Upload.
	 * @param downloadOption Download.
	 */
	public ProjectSecurity(final boolean uploadOption, final boolean downloadOption) {
		setUploadOption(uploadOption);
		setDownloadOption(downloadOption);
	}
	/**
	 * Get upload option.
	 * @return Upload.
	 */
	@XmlElement(name = "Ul")
	public boolean getUploadOption() {
		return this.uploadOption;
	}
	/**
	 * Get download option.
	 * @return Download.
	 */
	@XmlElement(name = "Dl")
	public boolean getDownloadOption() {
		return this.downloadOption;
	}
	/**
	 * Set upload option.
	 * @param uploadOption
	 */
	public void setUploadOption(final boolean uploadOption) {
		this.uploadOption = uploadOption;
	}
	/**
	 * Set download option.
	 * @param downloadOption
	 */
	public void setDownloadOption(final boolean downloadOption) {
		this.downloadOption = downloadOption;
	}
	
	// returns true if our context allows an upload
	public boolean canUpload() {
		return getUploadOption();
	}
	
	// returns true if our context allows a monitor
	public boolean canMonitor() {
		return getUploadOption();
	}
	
	// returns true if our context allows a project download
	public boolean canDownload() {
		return getDownloadOption();
	}
	
	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append(", uploadOption=");
		sb.append(this.uploadOption);
		sb.append(", downloadOption=");
		sb.append(this.downloadOption);
		return sb.toString();
	}
	
}
