/*
 * The publishing side of a peer-to-peer exchange. Its duplicate publisher bit turns on when
 * another device publishes the same global id.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;

public class PeerSyncPublisher extends PeerSync {
    private AdcAbstractTag duplicatePublisherBit;

    @Override
    public boolean isPublisher() {
        return true;
    }

    @XmlElement
    public AdcAbstractTag getDuplicatePublisherBit() {
        return duplicatePublisherBit;
    }

    public void setDuplicatePublisherBit(AdcAbstractTag duplicatePublisherBit) {
        this.duplicatePublisherBit = duplicatePublisherBit;
    }

    @Override
    public String getTypeName() {
        return "PeerSync Publisher";
    }

    @Override
    public ArrayList<AdcDataOperand> getTags() {
        ArrayList<AdcDataOperand> tags = super.getTags();
        if (duplicatePublisherBit != null) {
            tags.add(new AdcDataOperand(duplicatePublisherBit));
        }
        return tags;
    }
}
