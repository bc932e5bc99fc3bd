/*
 * Pairs a module with one high-speed I/O channel setup and the number shown for that channel, so
 * the channel can serve as a high-speed item key. It mirrors the axis key: identity comes from
 * module and display number only. The channel setup is carried for getItem and appears in
 * toString, but never takes part in comparison.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;

import java.util.Objects;

public class AdcHsChannelKey implements HsItemKey
{
    private int channelDisplayNumber = 0;
    private AdcHsChannelSetup channel = null;
    private AdcModule module = null;

    public AdcHsChannelKey()
    {
        super();
    }

    public AdcHsChannelKey(AdcModule module, AdcHsChannelSetup channel, int channelDisplayNumber)
    {
        super();
        this.channelDisplayNumber = channelDisplayNumber;
        this.channel = channel;
        this.module = module;
    }

    public AdcHsChannelSetup getChannel()
    {
        return channel;
    }

    @Override
    public AdcModule getModule()
    {
        return module;
    }

    public int getChannelDisplayNumber()
    {
        return channelDisplayNumber;
    }

    public void setChannelDisplayNumber(int channelDisplayNumber)
    {
        this.channelDisplayNumber = channelDisplayNumber;
    }

    public void setModule(AdcModule module)
    {
        this.module = module;
    }

    public void setChannel(AdcHsChannelSetup channel)
    {
        this.channel = channel;
    }

    @Override
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        buff.append("module=");
        buff.append(this.module);
        buff.append("channel_number=");
        buff.append(this.channelDisplayNumber);
        buff.append(", channel=");
        buff.append(this.channel);
        return buff.toString();
    }
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof AdcHsChannelKey))
        {
            return false;
        }
        try
        {
            AdcHsChannelKey other = (AdcHsChannelKey)o;
            // The channel setup is deliberately left out, so two keys holding different setup
            // objects still match when module and channel number agree. A key built with the
            // no-argument constructor has a null module, which matches only a null module.
            if (!Objects.equals(this.module, other.getModule()) || this.channelDisplayNumber != other.getChannelDisplayNumber())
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
        return 31 * Objects.hashCode(this.module) + this.channelDisplayNumber;
    }

    @Override
    public HsNamedChannelDictionaryIfc getItem()
    {
        // The item returned for this key is the channel setup given to the constructor or
        // setChannel, and it may be null.
        return this.channel;
    }

    @Override
    public int getItemDisplayNumber()
    {
        return this.channelDisplayNumber;
    }
}
