/*
 * A macro type based on RllMacro whose only addition is a debugging toString that reports its
 * name, type, author and rung count, followed by the rungs themselves.
 */
package com.renlalio.common.model.rll;

public class AdcXmlMacro extends RllMacro {

    public AdcXmlMacro() {
        super();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("\nAdcXmlMacro::");
        sb.append("name=");
        sb.append(getName());
        sb.append(",type=");
        sb.append(getType());
        sb.append(",author=");
        sb.append(getAuthor());
        sb.append(",numRungs=");
        sb.append(sizeOfRungs());
        sb.append("\nrungs=");
        sb.append(getRungs());

        return sb.toString();
    }
}
