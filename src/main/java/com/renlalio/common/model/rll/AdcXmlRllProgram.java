/*
 * Root element, named Program, for XML binding. It adds a program type and name to AdcRllProgram
 * and can find the furthest last position used across its defined rungs.
 */
package com.renlalio.common.model.rll;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Program")
public class AdcXmlRllProgram extends AdcRllProgram {

    private int	 pgmType;
    private String pgmName;

    /**
     * pgmName stays null until it is set.
     */
    public AdcXmlRllProgram() {
        super();

        pgmType = 0;
    }

    public AdcXmlRllProgram(int pgmType, String pgmName) {
        super();

        setPgmType(pgmType);
        setPgmName(pgmName);
    }

    @XmlElement
    public int getPgmType() {
        return pgmType;
    }

    @XmlElement
    public String getPgmName() {
        return pgmName;
    }

    public void setPgmType(int pgmType) {
        this.pgmType = pgmType;
    }

    public void setPgmName(String pgmName) {
        this.pgmName = pgmName;
    }

    /**
     * Takes the largest position of the last element among rungs that end in a terminal
     * instruction. Null or undefined rungs are skipped, and 0 is returned when none qualify. Every
     * rung checked must be an AdcXmlRllRung and its last element an AdcXmlRllElement, or the casts
     * throw ClassCastException.
     */
    public int getLongestLastPosition() {
        int longestPosition = 0, position = 0;

        for (int rungNumber = 0; rungNumber < sizeOfRungs(); rungNumber++) {
            AdcXmlRllRung rung = (AdcXmlRllRung) getRung(rungNumber);

            if ((rung == null) || (!rung.isDefinedRung())) {
                continue;
            }

            position = ((AdcXmlRllElement) rung.getLastElement()).getPosition();

            if (position > longestPosition) {
                longestPosition = position;
            }
        }
        return longestPosition;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("\nAdcXmlRllProgram::");
        sb.append("pgmType=");
        sb.append(getPgmType());

        sb.append(",numRungs=");
        sb.append(sizeOfRungs());

        sb.append(",rungs=");
        sb.append(getRungs());

        return sb.toString();
    }
}
