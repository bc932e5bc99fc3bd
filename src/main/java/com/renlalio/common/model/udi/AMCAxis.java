/*
 * Holds per-axis settings for an AMC channel: enable and status flags, an input reset id, and
 * input and output point lists. Annotated getters expose every field to XML, and the uses methods
 * read the matching flags. copy fills another axis, then hands it to the channel superclass for
 * the inherited state.
 */
package com.renlalio.common.model.udi;

import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class AMCAxis extends HsChannel
{
    private boolean servoEnable  = false;
    private boolean driveReady   = false;
    private boolean atRest            = false;
    private boolean inputReset        = false;
    private boolean encoderFeedback   = false;
    private boolean monitorPosDev     = false;
    private int     inputResetId      = 0;
    private List<IOPoint> inputs;
    private List<IOPoint> outputs;

    @XmlElement
    public boolean getServoEnable()
    {
        return servoEnable;
    }
    
    @XmlElement
    public boolean getDriveReady()
    {
        return driveReady;
    }
    
    @XmlElement
    public boolean getAtRest()
    {
        return atRest;
    }

    @XmlElement
    public boolean getEncoderFeedback()
    {
        return encoderFeedback;
    }

    @XmlElement
    public boolean getInputReset()
    {
        return inputReset;
    }

    @XmlElement
    public boolean getMonitorPosDev()
    {
        return monitorPosDev;
    }

    @XmlElement
    public int getInputResetId()
    {
        return inputResetId;
    }
    
    /**
     * The point lists are wrapped by the container adapter when bound to XML.
     */
    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public List<IOPoint> getInputs()
    {
        return inputs;
    }

    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public List<IOPoint> getOutputs()
    {
        return outputs;
    }
    
    public void setServoEnable(boolean servoEnable)
    {
        this.servoEnable = servoEnable;
    }
    
    public void setDriveReady(boolean driveReady)
    {
        this.driveReady = driveReady;
    }
    
    public void setAtRest(boolean atRest)
    {
        this.atRest = atRest;
    }

    public void setEncoderFeedback(boolean encoderFeedback)
    {
        this.encoderFeedback = encoderFeedback;
    }

    public void setInputReset(boolean inputReset)
    {
        this.inputReset = inputReset;
    }

    public void setMonitorPosDev(boolean monitorPosDev)
    {
        this.monitorPosDev = monitorPosDev;
    }
    
    public void setInputResetId(int inputResetId)
    {
        this.inputResetId = inputResetId;
    }
    
    public void setInputs(List<IOPoint> inputs)
    {
        this.inputs = inputs;
    }

    public void setOutputs(List<IOPoint> outputs)
    {
        this.outputs = outputs;
    }

    /**
     * Returns the servo enable flag as is; the axis at rest and drive ready checks below do the
     * same for their own flags.
     */
    public boolean usesServoEnable()
    {
        return getServoEnable();
    }

    public boolean usesAxisAtRest()
    {
        return getAtRest();
    }

    public boolean usesDriveReady()
    {
        return getDriveReady();
    }    
    
    /**
     * Creates a new axis and fills it through copy, so clone and copy share one field list.
     */
    @Override
    public Object clone() 
    {
        return copy(new AMCAxis());
    }
    
    /**
     * Copies this axis's fields only when the target is an AMCAxis, while any target still goes to
     * the superclass copy for the inherited part. The result is whatever the superclass copy
     * returns.
     */
    @Override
    public Object copy(Object o)
    {
        if (o instanceof AMCAxis)
        {
            AMCAxis to = (AMCAxis)o; 
            to.servoEnable = this.servoEnable;
            to.driveReady = this.driveReady;
            to.atRest = this.atRest;
            to.inputReset = this.inputReset;
            to.encoderFeedback = this.encoderFeedback;
            to.monitorPosDev = this.monitorPosDev;
            to.inputResetId = this.inputResetId;
            // The point lists are copied into new list objects, so adding or removing points in one
            // list does not show in the other.
            to.inputs = this.inputs == null ? null : new ArrayList<>(this.inputs);
            to.outputs = this.outputs == null ? null : new ArrayList<>(this.outputs);
        }
        
        return super.copy(o);
    }
}
