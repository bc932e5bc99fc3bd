/*
 * Rung subtype used for XML data. It adds a constructor that sets all header fields at once and a
 * debugging toString.
 */
package com.renlalio.common.model.rll;

public class AdcXmlRllRung extends AdcRllRung {

	public AdcXmlRllRung() {
		super();
	}

	public AdcXmlRllRung(int rungNumber, int subRungNumber,	String comment, boolean disabled, boolean debuged) {
		super();

		setRungNumber(rungNumber);
		setSubRungNumber(subRungNumber);
		setComment(comment);
		// The rung has no slots yet, so this only records the flag and enables or disables no
		// instructions; elements added later keep their own state.
		setDisabled(disabled);
		setDebugged(debuged);
	}

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("\nAdcXmlRllRung::");
        sb.append("rungNumber=");
        sb.append(getRungNumber());
        sb.append(",subRungNumber=");
        sb.append(getSubRungNumber());
        sb.append(",numInstructions=");
        sb.append(sizeOfRung());

        sb.append("\ncomment=");
        sb.append(getComment());
        sb.append("\nelements=");
        sb.append(getElements().subList(0, sizeOfRung()));

        return sb.toString();
    }
}
