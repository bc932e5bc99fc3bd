/*
 * Undoable change of the settings of one part of an EtherNet/IP client device, such as one of its
 * messages or data connections, under the name the device panel uses; the work is
 * PropertyChangeEdit's.
 */
package com.renlalio.apps.pac.undoedits;

import java.util.Map;

@SuppressWarnings("serial")
public class ChannelField extends PropertyChangeEdit {

    public ChannelField(Object device, Object part, Map<String, ? extends Object> changes) {
        super(device, part, changes);
    }

    @Override
    public String getPresentationName() {
        return "Edit EtherNet/IP Device";
    }
}
