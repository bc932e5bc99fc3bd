/*
 * Holds a four-part version number (major, minor, revision, build) plus a free-text suffix, and
 * converts it to and from packed ints, byte arrays and strings. The constructors fill the parts,
 * and toString, toString(int) and getPresentationString render them. The String constructor parses
 * both the dotted form and the "1.2.3 (4)" form. Ordering and equality look only at the four
 * numbers; the suffix and the hasMajorMinor flag only change how the version is rendered.
 */
package com.renlalio.data;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.Serializable;

/**
 * A version ID made of major, minor, revision and build numbers
 * with an optional suffix.
 */
public class VersionId implements Serializable, Comparable<VersionId>{
	private int majorId, minorId, revisionId, buildId;
	/**
	 * Cleared when parsed text has three or fewer numbers, or when false is passed to the int
	 * constructor. In that case toString omits major and minor if both are zero.
	 */
	private boolean hasMajorMinor = true;
	private String suffix = "";
	
	//
	// Constructors
	//
	
	public VersionId(){
		this.majorId = 0;
		this.minorId = 0;
		this.revisionId = 0;
		this.buildId = 0;
		this.hasMajorMinor = true;
		suffix = "";
	}
	
	public VersionId(int major, int minor, int revision, int build){
		this.majorId = major;
		this.minorId = minor;
		this.revisionId = revision;
		this.buildId = build;
	}
	
	public VersionId(int value) {
		this(value, true);
	}
	
	public VersionId(int value, boolean hasMajorMinor){
		this.majorId = (value >> 24) & 255;
		this.minorId = (value >> 16) & 255;
		this.revisionId = (value >> 8) & 255;
		this.buildId = value & 255;
		this.hasMajorMinor = hasMajorMinor;
	}
	
	public VersionId(byte[] ba){
		this(ba, 0);
	}
	
	public VersionId(byte[] ba, int offset){
		// Parts past the end of the array stay 0, so {5, 6} gives 5.6.0.0.
		this.majorId = (offset < ba.length) ? (ba[offset++] & 255) : 0;
		this.minorId = (offset < ba.length) ? (ba[offset++] & 255) : 0;
		this.revisionId = (offset < ba.length) ? (ba[offset++] & 255) : 0;
		this.buildId = (offset < ba.length) ? (ba[offset] & 255) : 0;
	}
	
	public VersionId(String versionStr){
		// Removes the first run of digits, dots, parentheses and spaces and keeps the rest as the
		// suffix. For example, "1.2.3 (4)beta" yields suffix "beta" and then the numbers 1, 2, 3,
		// 4.
		suffix = versionStr.replaceFirst("[0-9.() ]+", "");
		versionStr = versionStr.replace(suffix, "");
		String[] vids = versionStr.split("[.() ]+");
		hasMajorMinor = (vids.length > 3);
		int seq = 0;
		majorId = hasMajorMinor ? Integer.parseInt(vids[seq++]) : 0;
		minorId = hasMajorMinor ? Integer.parseInt(vids[seq++]) : 0;
		revisionId = Integer.parseInt(vids[seq++]);
		buildId = Integer.parseInt(vids[seq++]);
	}
	
	@XmlElement
	public int getMajorId() {
		return majorId;
	}
	
	@XmlElement
	public int getMinorId() {
		return minorId;
	}
	
	@XmlElement
	public int getRevisionId() {
		return revisionId;
	}
	
	@XmlElement
	public int getBuildId() {
		return buildId;
	}
	
	public String getSuffix() {
		return suffix;
	}
	
	public void setMajorId(int majorId) {
		this.majorId = majorId;
	}

	
	public void setMinorId(int minorId) {
		this.minorId = minorId;
	}
	
	public void setRevisionId(int revisionId) {
		this.revisionId = revisionId;
	}

	
	public void setBuildId(int buildId) {
		this.buildId = buildId;
	}
	
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	
	public byte[] getBytes() {
		return new byte[] { (byte) majorId, (byte) minorId, (byte) revisionId, (byte) buildId };
	}
	
	public int getIntValue() {
		return (majorId << 24) | (minorId << 16) | (revisionId << 8) | buildId;
	}
	
	public int compareTo(VersionId other) {
		return (other == null) ? Integer.MAX_VALUE :
			   (majorId != other.majorId) ? (majorId - other.majorId) :
			   (minorId != other.minorId) ? (minorId - other.minorId) :
			   (revisionId != other.revisionId) ? (revisionId - other.revisionId) :
			   (buildId - other.buildId);
	}
	
	public int compareToMinor(VersionId other) {
		return (other == null) ? Integer.MAX_VALUE :
			   (majorId != other.majorId) ? (majorId - other.majorId) :
			   (minorId - other.minorId);
	}
	
	public boolean equals(Object object) {
		VersionId other ;
		return (object instanceof VersionId) && 
			   (other = (VersionId) object).majorId ==  majorId &&
			   other.minorId == minorId && 
			   other.revisionId == revisionId &&
			   other.buildId == buildId;
	}
	
	public int hashCode() {
		return ((majorId * 31 + minorId) * 31 + revisionId) * 31 + buildId;
	}
	
	public static VersionId valueOf(String s) {
		return (s == null) ? null : new VersionId(s);
	}
	
	public String getPresentationString() {
		return majorId + "." + minorId + "." + revisionId + " (" + buildId + ")" + suffix;
	}
	
	public String toString(int sz) {
		return (sz > 0 ? String.valueOf(majorId) : "") +
			   (sz > 1 ? "." + minorId : "") +
			   (sz > 2 ? "." + revisionId : "") +
			   (sz > 3 ? "." + buildId : "") + suffix;
	}
	
	public String toString() {
		return ((majorId != 0 || minorId != 0 || hasMajorMinor) ? 
			  (majorId + "." + minorId + ".") : "") +
			  revisionId + "." + buildId + suffix;
	}


}
