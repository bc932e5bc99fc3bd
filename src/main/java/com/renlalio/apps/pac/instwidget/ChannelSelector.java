/*
 * The module and channel rows of an AMC motion instruction; built side by side when asked to.
 */
package com.renlalio.apps.pac.instwidget;

@SuppressWarnings("serial")
public class ChannelSelector extends ChannelField {

    public ChannelSelector() {
        this(false);
    }

    public ChannelSelector(boolean inColumns) {
        setInColumns(inColumns);
    }
}
