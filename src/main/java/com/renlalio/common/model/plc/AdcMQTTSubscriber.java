/*
 * A subscription of an MQTT client: for each topic, the payload received is written to its
 * payload tag and the number of messages received to its received tag.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;
import java.util.Vector;

public class AdcMQTTSubscriber extends AdcMQTTSession {
    private Vector<Object> receiveItems = new Vector<>();

    public AdcMQTTSubscriber() {
    }

    public AdcMQTTSubscriber(String name, int messageId) {
        super(name, messageId);
    }

    @Override
    public SessionType getMessageType() {
        return SessionType.SUB;
    }

    @XmlElement
    public Vector<Object> getReceiveItems() {
        return receiveItems;
    }

    public void setReceiveItems(Vector<Object> receiveItems) {
        this.receiveItems = receiveItems;
    }

    @Override
    protected Object getItemValue(int index) {
        return index < receiveItems.size() ? receiveItems.get(index) : null;
    }

    @Override
    protected void setItemValues(Vector<Object> values) {
        receiveItems = values;
    }

    @Override
    public List<AdcDataOperand> getTags() {
        List<AdcDataOperand> tags = super.getTags();
        for (Object item : receiveItems) {
            if (item instanceof AdcDataOperand) {
                tags.add((AdcDataOperand) item);
            }
        }
        return tags;
    }
}
