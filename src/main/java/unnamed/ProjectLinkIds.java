/*
 * Gives a controller link a key that names the controller it reaches, for the tables that keep
 * running work per controller: "usb<id>" for a USB link, "<address>:<port>" for a network link,
 * and null for no link.
 */
package unnamed;

import com.renlalio.comm.data.ProjectLink;

public class ProjectLinkIds {

    private ProjectLinkIds() {
    }

    public static String getId(ProjectLink link) {
        if (link == null) {
            return null;
        }
        return link.isUsb() ? "usb" + link.getUsbId() : link.getAccessIpAddress() + ":" + link.getPortNumber();
    }
}
