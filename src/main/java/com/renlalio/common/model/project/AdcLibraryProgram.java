/*
 * Holds one library entry: an AdcRllProgram together with its name, directory, author, creation
 * time and description, most of them exposed through getters annotated with @XmlElement. The
 * no-arg constructor sets defaults, builds an empty GuiRllProgram and stamps the current time. The
 * other constructors chain to it and then overwrite the name, directory and author. The dirty flag
 * starts true, and only setDirty changes it; no other setter touches it.
 */
package com.renlalio.common.model.project;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.GuiRllProgram;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Date;

import unnamed.ModelLoadException;

/**
 * 
 * Represents a program in library.
 */
public class AdcLibraryProgram implements Copyable {
	private int pgmType = 0;
	private String programName;
	private String directoryName;
	private String author;
	private java.util.Date createTime;
	private String description;

	private AdcRllProgram program;
	
	private boolean dirty;

	public AdcLibraryProgram() {
		this.pgmType = 0;
		this.programName = "";
		this.directoryName = "";
		this.author = "Automationdirect.com";
		this.createTime = null;
		this.description = "";
		try {
			// Creating the GuiRllProgram can throw ModelLoadException, which is swallowed here, so
			// program can be null and callers of getProgram must allow for that.
			this.program = new GuiRllProgram(0);
		} catch (ModelLoadException e) {
			// program stays null if it cannot be loaded
		}
		// This replaces the null assigned above, so every instance, whichever constructor made it,
		// starts with the current time.
		setCreateTime(new java.util.Date());		
		this.dirty = true;
	}
	
	public AdcLibraryProgram(String programName, String folderName) {
		// When no author is given, the literal "Unknown" is used, replacing the default author set
		// by the no-arg constructor.
		this(programName, folderName, "Unknown");
	}

	public AdcLibraryProgram(String programName, String folderName, String author) {
		// The defaults run first, so type 0, an empty description, a new program, the current time
		// and the dirty flag are in place before the three given values overwrite their fields.
		this();
		setProgramName(programName);
		setDirectoryName(folderName);
		setAuthor(author);
	}

	@XmlElement
	public int getPgmType() {
		return pgmType;
	}

    @XmlElement
    public String getProgramName() {
        return programName;
    }

    public String getDirectoryName() {
        return directoryName;
    }

    @XmlElement
    public String getAuthor() {
        return author;
    }

    @XmlElement
    public java.util.Date getCreateTime() {
        return createTime;
    }

	@XmlElement
    public String getDescription() {
		return description;
	}

	@XmlElement
    public AdcRllProgram getProgram() {
		return program;
	}

    public boolean getDirty() {
    	return dirty;
    }

	public void setPgmType(int i) {
		pgmType = i;
	}

    public void setProgramName(java.lang.String programName) {
        this.programName = programName;
    }

    public void setDirectoryName(java.lang.String directoryName) {
        this.directoryName = directoryName;
    }

    public void setAuthor(java.lang.String author) {
        this.author = author;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

	public void setDescription(String string) {
		description = string;
	}

	public void setProgram(AdcRllProgram program) {
		this.program = program;
	}

    public void setDirty(boolean b) {
    	dirty = b;
    }

    public boolean isDirty() {
    	return getDirty();
    }

	/**
	 * Compares the argument's name with this name, the reverse of natural order, so sorting gives
	 * descending names. For example, this "A" against "B" returns "B".compareTo("A") > 0. A
	 * non-AdcLibraryProgram argument throws ClassCastException, and a null name throws
	 * NullPointerException.
	 */
	public int compareTo(Object o) {
		return ((AdcLibraryProgram)o).getProgramName().compareTo(getProgramName());
	}

	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("\nAdcLibraryProgram::");
		sb.append("\n\tprogramName:");
		sb.append(getProgramName());
		sb.append("\n\tdirectoryName:");
		sb.append(getDirectoryName());
		sb.append("\n\tauthor:");
		sb.append(getAuthor());
		sb.append("\n\tcreateTime:");
		sb.append(getCreateTime());
		sb.append("program=");
		sb.append(getProgram());
		return sb.toString();
	}	
}
