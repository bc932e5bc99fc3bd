/*
 * Message panel of an EtherNet/IP explicit message. An explicit message has no data sections: it
 * holds the fields common to all messages, including its own RPI time, so the superclass layout
 * and editing cycle serve it unchanged.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.PropertyBinding;
import com.renlalio.common.model.plc.AdcEthernetIPExpMessage;

/**
 * Message panel for Ethernet/IP explicit messages.
 */
public class EthernetIPExplicitPanel extends EthernetIPMessagePanel {

    /**
     * Creates a panel for the specified explicit message.
     *
     * @param message  the explicit message
     * @param owner  the bind handler
     * @param populate  determines whether deep panel population occurs
     */
    public EthernetIPExplicitPanel(AdcEthernetIPExpMessage message,
            PropertyBinding owner, boolean populate) {
        super(message, owner, populate);
    }
}
