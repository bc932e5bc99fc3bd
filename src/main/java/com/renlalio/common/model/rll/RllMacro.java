/*
 * Holds a named, typed and authored group of rungs in a raw Vector, and orders macros by name.
 * getRung reaches rungs by index, checking bounds and casting to AdcRllRung, while getRungs and
 * setRungs hand the Vector itself back and forth with callers.
 */
package com.renlalio.common.model.rll;

import com.renlalio.common.model.Copyable;

import java.util.Vector;

/**
 * Represents a macro logic program composed of a group of rungs.
 */
public class RllMacro implements Copyable, Comparable {

    /**
     * A raw Vector; getRung casts its entries to AdcRllRung, so anything else added through
     * getRungs makes that cast throw.
     */
    private Vector rungs;
    private String name;
    private int type;
    private String author;

    /**
     * Default Constructor.
     */
    public RllMacro() {
        rungs = new Vector();
        name = new String();
        type = 0;
        author = new String();
    }

    /**
     * Returns the name of the macro.
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the macro.
     * @param name The macro name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the type of the Macro
     * @return int
     */
    public int getType() {
        return type;
    }

    /**
     * Sets the type of the Macro
     * @param type the type of the Macro
     */
    public void setType(int type){
        this.type = type;
    }

    /**
     * Returns the author of the macro.
     * @return String
     */
    public String getAuthor() {
        return author;
    }

    /**
     * Sets the author of the macro.
     * @param author The macro author
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Returns the rungs associated with the macro.
     * @return Vector
     */
    public Vector getRungs() {
        return rungs;
    }

    /**
     * Set a vector of rungs; a null vector clears the current rungs.
     * @param rungs The new rung vector
     */
    public void setRungs(Vector rungs) {
        // A non-null argument replaces the field with the caller's own Vector, so later changes on
        // either side are shared; null empties the current Vector in place, which also empties any
        // Vector handed in earlier.
        if (rungs != null) {
            this.rungs = rungs;
        } else {
            this.rungs.clear();
        }
    }

    /**
     * Returns the size of the rungs vector.
     * @return int
     */
    public int sizeOfRungs() {
        return rungs.size();
    }

    /**
     * rungNumber is an index into the Vector; an index out of range gives null instead of an
     * exception.
     */
    public AdcRllRung getRung(int rungNumber) {
        if (rungNumber >= 0 && rungNumber < sizeOfRungs()) {
            return (AdcRllRung)rungs.get(rungNumber);
        }
        return null;
    }

    /**
     * @param rung the rung to add
     * @return true if the rung was added
     * @see java.util.Vector#add(Object)
     */
    public boolean addRung(AdcRllRung rung) {
        return rungs.add(rung);
    }

    /**
     * @param rungNumber the index of the rung to remove
     */
    public void removeRung(int rungNumber) {
        // Unlike getRung this has no bounds check, so Vector.remove throws
        // ArrayIndexOutOfBoundsException for a bad index.
        rungs.remove(rungNumber);
    }

    /**
     * Find the first rung in the rungs vector.
     * @return the first rung, or null if there are none
     */
    public AdcRllRung getFirstRung() {
        return getRung(0);
    }

    @Override
    public int compareTo(Object compareTo) {
        // The cast throws ClassCastException for an argument that is not a macro; String.compareTo
        // orders names case-sensitively, and a null name throws NullPointerException.
        RllMacro that = (RllMacro) compareTo;
        // Simply compare based on name values
        return this.getName().compareTo(that.getName());
    }

    /**
     * A utility method to give a string representation of this object.
     * @return String
     */
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("\nAdcMacro::");
        buff.append("name=");
        buff.append(getName());
        buff.append(",type=");
        buff.append(getType());
        buff.append(",author=");
        buff.append(getAuthor());
        buff.append(",numRungs=");
        buff.append(sizeOfRungs());
        buff.append("\nrungs=");
        buff.append(getRungs());
        return buff.toString();
    }
}
