/*
 * Pairs a module with one motion axis setup and its displayed axis number, so the axis can be
 * looked up as a high-speed item key. The key's identity is the module plus the display number:
 * equality never looks at the axis setup, which the key only carries so that getItem can return
 * it.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;

import java.util.Objects;

public class AdcHsAxisKey implements HsItemKey
{
    private int axisDisplayNumber = 0;
    private AdcAmcAxisSetup axis = null;
    private AdcModule module = null;
    
    public AdcHsAxisKey()
    {
        super();
    }
    
    public AdcHsAxisKey(AdcModule module, AdcAmcAxisSetup axis, int axisDisplayNumber)
    {
        super();
        this.axisDisplayNumber = axisDisplayNumber;
        this.axis = axis;
        this.module = module;
    }
    
    public AdcAmcAxisSetup getAxis()
    {
        return axis;
    }

    @Override
    public AdcModule getModule()
    {
        return module;
    }

    public int getAxisDisplayNumber()
    {
        return axisDisplayNumber;
    }

    public void setAxisDisplayNumber(int axisDisplayNumber)
    {
        this.axisDisplayNumber = axisDisplayNumber;
    }

    public void setModule(AdcModule module)
    {
        this.module = module;
    }

    public void setAxis(AdcAmcAxisSetup axis)
    {
        this.axis = axis;
    }

    @Override
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        buff.append("module=");
        buff.append(this.module);
        buff.append("axis_number=");
        buff.append(this.axisDisplayNumber);
        buff.append(", axis=");
        buff.append(this.axis);
        return buff.toString();
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof AdcHsAxisKey))
        {
            return false;
        }
        try
        {
            AdcHsAxisKey other = (AdcHsAxisKey)o;
            // Two keys match only when their modules are equal and their display numbers are
            // equal, whatever axis setup each holds. If this key's module is null, it matches only
            // a key whose module is also null.
            if (!Objects.equals(this.module, other.getModule()) || this.axisDisplayNumber != other.getAxisDisplayNumber())
            {
                return false;
            }
            
        }
        catch (Exception ex)
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        return 31 * Objects.hashCode(this.module) + this.axisDisplayNumber;
    }

    @Override
    public HsNamedChannelDictionaryIfc getItem()
    {
        // Returns the axis setup itself as the item, so callers reach the axis through the common
        // HsItemKey contract.
        return this.axis;
    }

    @Override
    public int getItemDisplayNumber()
    {
        return this.axisDisplayNumber;
    }
}
