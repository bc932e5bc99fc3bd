/*
 * Stores which interrupt task runs, and on which trigger edge, for one input or output point.
 * Values are persisted through @XmlElement getters. clone builds an empty instance through the
 * private constructor and fills it with copy, which writes all three fields into any
 * BrickInterruptAssignment that is passed in.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * This class stores the assignment of an interrupt task and trigger edge
 * to an input/output point.
 */
public class BrickInterruptAssignment implements Copyable, Cloneable
{
    private int pointId;                    //input/output point id
    private int edge;                       //Interrupt trigger edge
    /**
     * The task name starts as null and is copied by reference.
     */
    private String taskName;                //Interrupt task name to execute


    /**
     * Constructor for restore and clone.
     */
    private BrickInterruptAssignment()
    {
    }


    /**
     * Constructor that is used for initialize.
     * @param pointId
     */
    public BrickInterruptAssignment( int pointId )
    {
        this.pointId = pointId;
    }


    /**
     * Interrupt point id accessor.
     */
    @XmlElement public int getPointId(){ return pointId; }

    /**
     * Interrupt edge accessor.
     */
    @XmlElement public int getEdge(){ return edge; }

    /**
     * Interrupt task name accessor.
     */
    @XmlElement public String getTaskName(){ return taskName; }

    /**
     * Setters.
     */
    public void setPointId(int pointId) { this.pointId = pointId; }
    public void setEdge(int edge) { this.edge = edge; }
    public void setTaskName(String taskName) { this.taskName = taskName; }


    /**
     * Clone contract of Object. Constructs a new interrupt assignment and initializes it
     * through 'copy'.
     */
    @Override
    public Object clone()
    {
        BrickInterruptAssignment ia = new BrickInterruptAssignment();
        // copy returns the same object it was given, so the cast always succeeds here.
        ia = ( BrickInterruptAssignment )copy( ia );

        return ia;
    }


    /**
     *  Interrupt assignment record copy.
     */
    public Object copy( Object object )
    {
        // Any other object, or null, is returned unchanged without error.
        if( object instanceof BrickInterruptAssignment )
        {
            BrickInterruptAssignment ia = ( BrickInterruptAssignment )object;

            // All three fields are overwritten, so the target's previous settings are lost.
            ia.setPointId( getPointId() );
            ia.setTaskName( getTaskName() );
            ia.setEdge( getEdge() );
        }

        return object;
    }
}
