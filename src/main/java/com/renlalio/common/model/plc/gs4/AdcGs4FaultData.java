/*
 * Holds the fault records of a GS4 drive (P6.31 to P6.36 on the drive): the codes of the present
 * fault and the five faults before it, newest first. The records are read-only on the drive, so
 * the compiler does not send this group; it is kept with the drive so that the codes read back
 * from the drive are saved with the project. The getter carries @XmlElement, so JAXB writes the
 * codes as repeated elements and fills them back through the setter.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Arrays;

public class AdcGs4FaultData implements Copyable {

    /** Number of fault records the drive keeps. */
    public static final int RECORD_COUNT = 6;

    /** Fault codes, index 0 the present fault; 0 means no fault recorded. */
    private int[] faultRecords = new int[RECORD_COUNT];

    public AdcGs4FaultData() {
    }

    @XmlElement(name = "faultRecord")
    public int[] getFaultRecords() {
        return faultRecords.clone();
    }

    /**
     * Stores the codes, newest first; codes beyond the sixth are dropped and missing ones read as
     * no fault.
     */
    public void setFaultRecords(int[] faultRecords) {
        this.faultRecords = Arrays.copyOf(faultRecords != null ? faultRecords : new int[0], RECORD_COUNT);
    }

    @Override
    public String toString() {
        return "GS4 - Fault Record Model (P6.31-P6.36) " + Arrays.toString(faultRecords);
    }
}
