/*
 * Models an AMC motion device as a high-speed peripheral whose channels are AMCAxis objects. The
 * subtype comes from the controller type of the named AMC module in the system's PLC config. That
 * subtype selects the axis, input and output tables used to build default channels and point
 * lists. hsInit gives every channel fresh default points, and getAvailPeripherals offers either
 * matching UDI devices or PLC AMC modules whose axis count fits the subtype.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class AMCDevice extends HsPeripheral 
{
    /**
     * Device-level point lists, kept apart from the per-axis lists set in hsInit.
     */
    List<IOPoint> inputs;
    List<IOPoint> outputs;
    
    /**
     * Maps controller types AMC1 to AMC4 onto the matching one- to four-axis subtype. A missing
     * module or any other controller type gives null, and that null is passed to the superclass
     * constructor.
     */
    private static UDIDeviceInstruction.UDIDeviceSubTypes getAMCDeviceSubType(String pName)
    {
        UDIDeviceInstruction.UDIDeviceSubTypes result;
        AdcAmcModule module = AdcSystem.TV().getPlcConfig().getAmcModule(pName);
        if(module == null)
        {
            result = null;
        }
        else
        {
            switch(module.getControllerType())
            {
                case AMC1:
                    result = UDIDeviceInstruction.UDIDeviceSubTypes.Axis1AMC;
                    break;
                case AMC2:
                    result = UDIDeviceInstruction.UDIDeviceSubTypes.Axis2AMC;
                    break;
                case AMC3:
                    result = UDIDeviceInstruction.UDIDeviceSubTypes.Axis3AMC;
                    break;
                case AMC4:
                    result = UDIDeviceInstruction.UDIDeviceSubTypes.Axis4AMC;
                    break;
                default:
                    result = null;
            }
        }
        return result;
    }    
    
    public AMCDevice()
    {
        super(UDIDeviceInstruction.UDIDeviceTypes.AMCDevice);
    }
    
    public AMCDevice(String pName)
    {
        super(UDIDeviceInstruction.UDIDeviceTypes.AMCDevice, getAMCDeviceSubType(pName), pName);
    }
    
    /**
     * Each channel must be an AMCAxis or the cast throws ClassCastException; every axis gets its
     * own newly built input and output lists.
     */
    @Override
    void hsInit()
    {
        for(Object ch : getChannels() )
        {
            ((AMCAxis) ch).setInputs(getDefaultInputs());
            ((AMCAxis) ch).setOutputs(getDefaultOutputs());
        }
    }
    
    @Override
    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public List<IOPoint> getInputs()
    {
        return inputs;
    }
    
    @Override
    @XmlElement
    @XmlJavaTypeAdapter(ContainerAdapter.class)
    public List<IOPoint> getOutputs()
    {
        return outputs;
    }
    
    @Override
    public void setInputs(List<IOPoint> inputs)
    {
        this.inputs = inputs;
    }

    @Override
    public void setOutputs(List<IOPoint> outputs)
    {
        this.outputs = outputs;
    }
    
    @Override
    public AMCAxis[] getNamedAxes()
    {
        AMCAxis[] axisArray = null;
        // Copies the channel list into an array of the same size and order, casting each element
        // to AMCAxis.
        List chans = getChannels();
        axisArray = new AMCAxis[chans.size()];
        for(int index = 0; index < axisArray.length; ++index)
        {
            axisArray[index] = (AMCAxis) chans.get(index);
        }
        return axisArray; 
    }
    
    @Override
    public List<? super HsChannel> getDefaultChannels(String name)
    {
        List<HsChannel> chans = new ArrayList<>();
        int index = 0;
        // The axis table holds two parallel lists, ids at defaultSubTypeId and names at
        // defaultTypeId, which are read by the same index.
        Vector typesVec = UDIDeviceAxisTypes.GetAxes(UDIDeviceInstruction.UDIDeviceSubTypes.GetSubDevice(getSubType()), "", true);
        for(Object a : (List)typesVec.get(defaultSubTypeId))
        {
            AMCAxis axis = new AMCAxis();
            axis.setId((int)a);
            // Display ids are one-based, so the axis at index 0 is shown as 1, and each name is
            // prefixed with the device name and a dot.
            axis.setDisplayId(index+1);
            axis.setName(name+"."+(String)((List)typesVec.get(defaultTypeId)).get(index));
            ++index;
            chans.add(axis);        
        }
        return chans;
    }
    
    @Override
    public List<List<?>> getAvailPeripherals(AdcPlc plc, UDIDefinition definition)
    {
        // Builds two parallel lists, labels and values, each starting with the default choice, so
        // entry i of one matches entry i of the other.
        List<List<?>> result = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        List<Object> idVals = new ArrayList<>();
        labels.add(defaultChoiceLabel);
        idVals.add(defaultChoiceValue);
        
        boolean udi = (definition!=null);
        List<?> dList = udi ? definition.getAMCDevices() : plc.getAmcModules();
        for(Object obj : dList)
        {
            if(udi)
            {
                // From a UDI definition, only devices of this same subtype are offered, with the
                // peripheral object itself as the value.
                Peripheral p = (Peripheral)obj;
                if(p.getSubType() == getSubType())
                {
                    labels.add(p.getName());
                    idVals.add(p);
                }
            }
            else
            {
                AdcAmcModule amc = (AdcAmcModule)obj;
                // From the PLC, a module qualifies when its axis count equals the count GetAMCType
                // gives for this subtype. It is labelled and valued by node number, so node 2
                // shows as Node: 2 with value 2.
                if( amc.getNumberOfAxes() == UDIDeviceInstruction.UDIDeviceSubTypes.GetAMCType(getSubType()) )
                {
                    labels.add("Node: "+amc.getNodeNumber());
                    idVals.add(amc.getNodeNumber());
                }
            }
        }
        result.add(labels);
        result.add(idVals);        
        return (labels.size() > 1 && idVals.size() > 1) ? result : super.getAvailPeripherals(plc, definition);
    }
    
    @Override
    public int getHsChannelId(String axisName)
    {
        // Checks the four axis names in order and returns 1 to 4 for the first match; any other
        // name goes to the superclass, and a null name throws NullPointerException.
        return axisName.equals(axis1Name) ? 1 : axisName.equals(axis2Name) ? 2 :
                axisName.equals(axis3Name) ? 3 : axisName.equals(axis4Name) ? 4 :
                super.getHsChannelId(axisName);
    }
    
    @Override
    public List<IOPoint> getDefaultInputs()
    {
        List<IOPoint> inList = new ArrayList<>();
        int index = 0;
        // Uses the same parallel layout as the axis table, reference ids at defaultSubTypeId and
        // point names at defaultTypeId, paired by index into IOPoint objects.
        Vector typesVec = UDIDeviceInputTypes.GetInputs(UDIDeviceInstruction.UDIDeviceSubTypes.GetSubDevice(getSubType()), "", true);
        for(Object a : (List)typesVec.get(defaultSubTypeId))
        {
            int ref = (int)a;
            inList.add(new IOPoint(ref, (String)((List)typesVec.get(defaultTypeId)).get(index++)));
        }
        inList.removeAll( Collections.singleton(null) );
        return inList;
    }
    
    @Override
    public List<IOPoint> getDefaultOutputs()
    {
        List<IOPoint> outList = new ArrayList<>();
        int index = 0;
        // Built the same way as the inputs, but from the output table for this subtype.
        Vector typesVec = UDIDeviceOutputTypes.GetOutputs(UDIDeviceInstruction.UDIDeviceSubTypes.GetSubDevice(getSubType()), "", true);
        for(Object a : (List)typesVec.get(defaultSubTypeId))
        {
            int ref = (int)a;
            outList.add(new IOPoint(ref, (String)((List)typesVec.get(defaultTypeId)).get(index++)));
        }
        outList.removeAll(Collections.singleton(null));
        return outList;
    }
}
