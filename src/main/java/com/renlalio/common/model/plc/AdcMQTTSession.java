/*
 * One message setup of an MQTT client: a subscription (SUB) or a publication (PUB) of up to ten
 * topics, each with a payload tag. The session runs while its enable tag is on and reports
 * success, error and an error code through tags; QoS is the MQTT quality of service (0 to 2).
 * Topics are plain text in the first model and string operands from the tag-based model on; the
 * table of a session view holds one row per item: number, topic, payload and a per-kind column
 * (received count for a subscription, retain flag for a publication).
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ModelKey;
import com.renlalio.common.model.instruction.AdcDataOperand;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.FirmwareFeatures;

public abstract class AdcMQTTSession implements Copyable, ModelKey {

    public enum SessionType {
        SUB, PUB
    }

    public static final int MAX_ITEMS = 10;

    private String name = "";
    private int messageId = 0;
    private AdcDataOperand enable;
    private AdcDataOperand success;
    private AdcDataOperand error;
    private AdcDataOperand errorCode;
    private int qoS = 0;
    private Vector<Object> topicItems = new Vector<>();
    private Vector<Object> topicTagItems = new Vector<>();
    private Vector<Object> payloadItems = new Vector<>();

    protected AdcMQTTSession() {
    }

    protected AdcMQTTSession(String name, int messageId) {
        this.name = name;
        this.messageId = messageId;
    }

    public abstract SessionType getMessageType();

    /** MQTT sessions run over one TCP connection to the broker, never over a multicast one. */
    public boolean isConfiguredMulticast() {
        return false;
    }

    /** The per-kind value of an item in the table (received tag or retain flag). */
    protected abstract Object getItemValue(int index);

    protected abstract void setItemValues(Vector<Object> values);

    @XmlElement
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @XmlElement
    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    @XmlElement
    public AdcDataOperand getEnable() {
        return enable;
    }

    public void setEnable(AdcDataOperand enable) {
        this.enable = enable;
    }

    @XmlElement
    public AdcDataOperand getSuccess() {
        return success;
    }

    public void setSuccess(AdcDataOperand success) {
        this.success = success;
    }

    @XmlElement
    public AdcDataOperand getError() {
        return error;
    }

    public void setError(AdcDataOperand error) {
        this.error = error;
    }

    @XmlElement
    public AdcDataOperand getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(AdcDataOperand errorCode) {
        this.errorCode = errorCode;
    }

    @XmlElement
    public int getQoS() {
        return qoS;
    }

    public void setQoS(int qoS) {
        this.qoS = qoS;
    }

    /** The topics as text (first model). */
    @XmlElement
    public Vector<Object> getTopicItems() {
        return topicItems;
    }

    public void setTopicItems(Vector<Object> topicItems) {
        this.topicItems = topicItems;
    }

    /** The topics as string operands (tag-based model). */
    @XmlElement
    public Vector<Object> getTopicTagItems() {
        return topicTagItems;
    }

    public void setTopicTagItems(Vector<Object> topicTagItems) {
        this.topicTagItems = topicTagItems;
    }

    @XmlElement
    public Vector<Object> getPayloadItems() {
        return payloadItems;
    }

    public void setPayloadItems(Vector<Object> payloadItems) {
        this.payloadItems = payloadItems;
    }

    /**
     * The topics the controller is given: operands with the tag-based model, else text.
     */
    public Vector<Object> getTopics() {
        return FirmwareFeatures.Feature.VCI1.isEnabled() ? topicTagItems : topicItems;
    }

    /**
     * The rows of the session table: {number, topic, payload, per-kind value} for each item.
     */
    public Vector<Vector<Object>> getInputTable() {
        Vector<Vector<Object>> rows = new Vector<>();
        Vector<Object> topics = getTopics();
        for (int i = 0; i < MAX_ITEMS; i++) {
            Vector<Object> row = new Vector<>();
            row.add(String.valueOf(i + 1));
            row.add(topics != null && i < topics.size() ? topics.get(i) : null);
            row.add(i < payloadItems.size() ? payloadItems.get(i) : null);
            row.add(getItemValue(i));
            rows.add(row);
        }
        return rows;
    }

    /**
     * Takes the items from the rows of a session table.
     */
    public void setInputTable(Vector<Vector<Object>> rows) {
        Vector<Object> topics = new Vector<>();
        Vector<Object> payloads = new Vector<>();
        Vector<Object> values = new Vector<>();
        for (Vector<Object> row : rows) {
            topics.add(row.size() > 1 ? row.get(1) : null);
            payloads.add(row.size() > 2 ? row.get(2) : null);
            values.add(row.size() > 3 ? row.get(3) : null);
        }
        if (FirmwareFeatures.Feature.VCI1.isEnabled()) {
            topicTagItems = topics;
        } else {
            topicItems = topics;
        }
        payloadItems = payloads;
        setItemValues(values);
    }

    /**
     * The operands the session refers to: its status tags, topic operands and payload tags.
     */
    public List<AdcDataOperand> getTags() {
        List<AdcDataOperand> tags = new ArrayList<>();
        for (AdcDataOperand tag : new AdcDataOperand[] { enable, success, error, errorCode }) {
            if (tag != null) {
                tags.add(tag);
            }
        }
        for (Vector<Object> items : List.of(topicTagItems, payloadItems)) {
            for (Object item : items) {
                if (item instanceof AdcDataOperand) {
                    tags.add((AdcDataOperand) item);
                }
            }
        }
        return tags;
    }

    @Override
    public String toString() {
        return getMessageType() + " " + messageId + ": " + name;
    }
}
