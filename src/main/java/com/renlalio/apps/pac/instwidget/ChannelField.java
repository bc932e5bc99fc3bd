/*
 * Two rows naming the module and the channel a motion or high-speed instruction works on; the
 * channel row shows the channel number with its name.
 */
package com.renlalio.apps.pac.instwidget;

@SuppressWarnings("serial")
public class ChannelField extends LabelListPanel {

    public ChannelField() {
        setCompactMode(true);
        setLabels(new String[] { "Module", "Channel" });
    }

    public void setChannel(String moduleName, int channelNumber, String channelName) {
        String channel = channelNumber > 0 ? String.valueOf(channelNumber) : "";
        if (channelName != null && !channelName.isEmpty()) {
            channel = channel.isEmpty() ? channelName : channel + " - " + channelName;
        }
        setValues(moduleName == null ? "" : moduleName, channel);
    }
}
