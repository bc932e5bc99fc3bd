/*
 * A publication of an MQTT client: every publish time (in milliseconds), each topic is published
 * with the value of its payload tag, retained by the broker when its retain flag is on. From the
 * tag-based model on, the publish time comes from an operand.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;
import java.util.Vector;

public class AdcMQTTPublisher extends AdcMQTTSession {
    private int publishTime = 1000;
    private AdcDataOperand publishTimeTag;
    private Vector<Object> retainItems = new Vector<>();

    public AdcMQTTPublisher() {
    }

    public AdcMQTTPublisher(String name, int messageId) {
        super(name, messageId);
    }

    @Override
    public SessionType getMessageType() {
        return SessionType.PUB;
    }

    @XmlElement
    public int getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(int publishTime) {
        this.publishTime = publishTime;
    }

    @XmlElement
    public AdcDataOperand getPublishTimeTag() {
        return publishTimeTag;
    }

    public void setPublishTimeTag(AdcDataOperand publishTimeTag) {
        this.publishTimeTag = publishTimeTag;
    }

    /** One retain flag (Boolean) per item. */
    @XmlElement
    public Vector<Object> getRetainItems() {
        return retainItems;
    }

    public void setRetainItems(Vector<Object> retainItems) {
        this.retainItems = retainItems;
    }

    @Override
    protected Object getItemValue(int index) {
        return index < retainItems.size() ? retainItems.get(index) : Boolean.FALSE;
    }

    @Override
    protected void setItemValues(Vector<Object> values) {
        Vector<Object> flags = new Vector<>();
        values.forEach(v -> flags.add(Boolean.TRUE.equals(v)));
        retainItems = flags;
    }

    @Override
    public List<AdcDataOperand> getTags() {
        List<AdcDataOperand> tags = super.getTags();
        if (publishTimeTag != null) {
            tags.add(publishTimeTag);
        }
        return tags;
    }
}
