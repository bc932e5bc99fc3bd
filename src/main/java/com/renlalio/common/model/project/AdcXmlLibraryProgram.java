/*
 * Gives the library program a multi-line toString listing its name, directory, author, creation
 * time and program.
 */
package com.renlalio.common.model.project;

/**
 * AdcXmlLibraryProgram one program stored in a program library
 */
public class AdcXmlLibraryProgram extends AdcLibraryProgram {

	public AdcXmlLibraryProgram() {
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nAdcXmlLibraryProgram::");
		sb.append("\n\tprogramName:");
		sb.append(getProgramName());
		sb.append("\n\tdirectoryName:");
		sb.append(getDirectoryName());
		sb.append("\n\tauthor:");
		sb.append(getAuthor());
		sb.append("\n\tcreateTime:");
		sb.append(getCreateTime());
		// "program=" has no leading newline, so it follows the creation time on the same line.
		sb.append("program=");
		sb.append(getProgram());
		return sb.toString();
	}


}
