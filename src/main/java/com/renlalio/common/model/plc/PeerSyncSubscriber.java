/*
 * The subscribing side of a peer-to-peer exchange. Its status bit is on while data arrive, and
 * its data mismatch bit turns on when the data received do not fit the subscriber's arrays.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;

public class PeerSyncSubscriber extends PeerSync {
    private AdcAbstractTag statusBit;
    private AdcAbstractTag dataMismatchBit;

    @Override
    public boolean isSubscriber() {
        return true;
    }

    @XmlElement
    public AdcAbstractTag getStatusBit() {
        return statusBit;
    }

    public void setStatusBit(AdcAbstractTag statusBit) {
        this.statusBit = statusBit;
    }

    @XmlElement
    public AdcAbstractTag getDataMismatchBit() {
        return dataMismatchBit;
    }

    public void setDataMismatchBit(AdcAbstractTag dataMismatchBit) {
        this.dataMismatchBit = dataMismatchBit;
    }

    @Override
    public String getTypeName() {
        return "PeerSync Subscriber";
    }

    @Override
    public ArrayList<AdcDataOperand> getTags() {
        ArrayList<AdcDataOperand> tags = super.getTags();
        for (AdcAbstractTag tag : new AdcAbstractTag[] { statusBit, dataMismatchBit }) {
            if (tag != null) {
                tags.add(new AdcDataOperand(tag));
            }
        }
        return tags;
    }
}
