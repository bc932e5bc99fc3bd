/*
 * Ordered list of segment data, copied by cloning each segment into the target.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Iterator;

public class AdcSegments implements Copyable {
    
    private ArrayList segments = new ArrayList();

    @XmlElement
    public ArrayList getSegments() { return segments; }
    
    public void setSegments(ArrayList vector) { segments = vector; }
    
    public int size() { return segments.size(); }
    
    /**
     * The cast requires every entry to be an AdcHsSegmentData, including entries added through
     * setSegments.
     */
    public AdcHsSegmentData get(int index) { return (AdcHsSegmentData)segments.get(index); }
    
    public void add(AdcHsSegmentData node) { segments.add(node); }
    
    public Object clone() { return copy(new AdcSegments()); }

    /**
     * Appends to the target's list, so copying into a non-empty instance keeps its old segments.
     */
    public Object copy(Object o) {
        if(o instanceof AdcSegments) {
            // The local variable is the target; this.segments is the source list being read.
            AdcSegments segments = (AdcSegments)o;
            
            for(Iterator it = this.segments.iterator(); it.hasNext();) {
                AdcHsSegmentData data = (AdcHsSegmentData)it.next();
                segments.segments.add(data.clone());
            }
        }
        return o;
    }
}
