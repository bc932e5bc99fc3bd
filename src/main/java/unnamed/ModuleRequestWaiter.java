/*
 * Fetches one module port's configuration from the controller, turns the reply into a port object,
 * and provides a validator for Ethernet port addressing. requestPort starts a PortConfigRequest on
 * a new thread and blocks in awaitReply. The request's reply handler calls setReplyData and then
 * signalReply, which clears replyPending and wakes the waiter on lock. replyPending covers a reply
 * that arrives before waiting starts and is reset afterwards so the object can be reused.
 * EthernetPortValidator checks an IP mode, address and mask, and may look up the live link's
 * Ethernet data to compare subnets across ports.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.comm.data.PortSpec;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.comm.data.ReplyPayload;
import com.renlalio.common.model.plc.AdcCommunicationModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.IpUtils;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class ModuleRequestWaiter {
    /**
     * Filled on the request thread before signalReply, then read by requestPort once awaitReply
     * returns.
     */
    private ReplyPayload replyData = null;
    private Object lock = new Object();
    /**
     * Stays true until a reply is signalled, which lets awaitReply skip waiting when the reply has
     * already come.
     */
    private boolean replyPending = true;

    public ModuleRequestWaiter() {
    }

    public void setReplyData(ReplyPayload replyData) {
        this.replyData = replyData;
    }

    /**
     * synchronized serializes calls on one instance, so replyData and replyPending serve one
     * request at a time. A nonzero reply code gives null.
     */
    public synchronized Object requestPort(AdcProject project, AdcProjectLink link, PortSpec portConfig, int portIndex, AdcModule module) {
        new Thread(new PortConfigRequest(link, portConfig, portIndex, module.getModuleId(), this)).start();
        this.awaitReply();
        return this.replyData.getCode() == 0 ? createPort(module, portIndex, (Vector) this.replyData.getData()) : null;
    }

    private void awaitReply() {
        synchronized (this.lock) {
            try {
                // If signalReply already ran, replyPending is false and the wait is skipped.
                while (replyPending) {
                    this.lock.wait();
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            } finally {
                // Reset in finally so the next request waits again, even after an exception.
                replyPending = true;
            }
        }
    }

    public void signalReply() {
        synchronized (this.lock) {
            try {
                replyPending = false;
                this.lock.notifyAll();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    private Object createPort(AdcModule module, int portIndex, Vector<?> responseData) {
        // The reply Vector holds a count at index 0 and the port bytes at index 1; a count of 0,
        // or a module that is not a communication module, gives null.
        return ((Integer) responseData.get(0)).intValue() > 0 && module instanceof AdcCommunicationModule
                ? this.createCommPortFromBytes((AdcCommunicationModule) module, portIndex, (byte[]) responseData.get(1))
                : null;
    }

    private Object createCommPortFromBytes(AdcCommunicationModule commModule, int portIndex, byte[] data) {
        Object commPort = null;
        // Port index 1 maps to serial port 0 and index 2 to serial port 1; any other index returns
        // null.
        return portIndex != 1 && portIndex != 2
                ? commPort
                : commModule.createSerialPort(portIndex == 1 ? 0 : 1, data);
    }

    public static class EthernetPortValidator {
        /**
         * Mode 0 takes the compared address from the live link, and mode 2 validates the stored
         * address and mask.
         */
        private int ipMode;
        private String ipAddress;
        private String subnetMask;
        /**
         * Null for an external port; false makes validateConnection accept at once.
         */
        private Boolean openFlag;
        /**
         * Physical Ethernet port id taken from the current link, or -1 when none matches.
         */
        private int portIndex;
        private ProjectLink ethernetInfo;
        private Component parentComponent;

        public EthernetPortValidator(Integer ipMode, String ipAddress, String subnetMask, Boolean openFlag, int portIndex, ProjectLink ethernetInfo, Component parentComponent) {
            this.ipMode = ipMode;
            this.ipAddress = ipAddress;
            this.subnetMask = subnetMask;
            this.openFlag = openFlag;
            this.portIndex = portIndex;
            this.ethernetInfo = ethernetInfo;
            this.parentComponent = parentComponent;
        }

        public EthernetPortValidator(AdcEthernetPort port, ProjectLink ethernetInfo) {
            // External ports store a null open flag, and the port index is looked up from the
            // current link.
            this(port.getIpMode(), port.getIpAddress(), port.getSubnetMask(), port.isExternal() ? null : port.isOpen(), getLinkPortIndex(port), ethernetInfo, null);
        }

        public ProjectLink getEthernetInfo() {
            return this.ethernetInfo;
        }

        public boolean checkIpAddress(Integer ipMode, String ipAddress, String subnetMask, boolean isIpMode) {
            boolean result = true;
            // DNS servers are checked only when the stored mode is not 0 and the given mode is not
            // 1.
            if (this.ipMode != 0 && ipMode != 1) {
                result = IpUtils.validateDnsServers(this.parentComponent, ipAddress, subnetMask, isIpMode);
            }

            return result;
        }

        /**
         * Returns true unless a check fails. requestedPortIndex 0 with the UI checked is the
         * legacy case, which compares against the link's other port. connectedModuleTypes and
         * uiMode carry that other address and mask and are replaced from the link in this case.
         */
        public boolean validateConnection(Boolean openFlag, int requestedPortIndex, String connectedModuleTypes, String uiMode) {
            boolean result = true;
            if (this.openFlag != null && !this.openFlag) {
                return true;
            } else {
                // A null flag from the caller counts as checked, and actualUiMode is true only
                // when there is no stored flag and the caller passed false.
                boolean uiChecked = openFlag == null || openFlag;
                boolean actualUiMode = this.openFlag == null && !uiChecked;
                if (this.ipMode == 2) {
                    result = IpUtils.validateAddressWithMask((Component) null, this.ipAddress, this.subnetMask, actualUiMode);
                }

                if (result) {
                    AdcProjectLink currentLink = DeviceRegistry.getCurrentLink();
                    boolean isLegacyMode = uiChecked && requestedPortIndex == 0;
                    // The lookup runs only when no Ethernet info is known yet, a current link
                    // exists, and mode 0 or the legacy case needs live addresses. The first link
                    // found is kept, or null if none is found.
                    if (this.ethernetInfo == null && currentLink != null && (this.ipMode == 0 || isLegacyMode)) {
                        String title = "Retrieving IP Info";
                        Window window = this.parentComponent == null ? null : (Window) SwingUtilities.getRoot(this.parentComponent);
                        ProgressDialog dialog = ProgressDialog.showProgress(window, title);
                        List<ProjectLink> foundLinks = LinkService.getInstance().scanDevices(currentLink.clone(), true, currentLink.isUsb(), null);
                        this.ethernetInfo = foundLinks.isEmpty() ? null : foundLinks.get(0);
                        ProgressDialog.close(dialog);
                    }

                    String addr1 = this.ipAddress;
                    String addr2 = this.subnetMask;
                    if (this.ethernetInfo != null) {
                        // In mode 0 the compared address and mask come from the link's entry for
                        // this port, or are null if the link has no such entry.
                        if (this.ipMode == 0) {
                            ProjectLink.EthernetPort port = this.ethernetInfo.getExtendedEthernetPort(this.portIndex);
                            addr1 = port == null ? null : port.getIpAddress();
                            addr2 = port == null ? null : port.getSubnetMask();
                        }

                        if (isLegacyMode) {
                            // Picks the first port id that differs from this one, or -1 if there
                            // is none; ids [3, 7] with port 3 yield 7.
                            int oppositePort = this.ethernetInfo.getEthernetPortIds().stream().filter((i) -> {
                                return i != this.portIndex;
                            }).findFirst().orElse(-1);
                            ProjectLink.EthernetPort port = this.ethernetInfo.getExtendedEthernetPort(oppositePort);
                            connectedModuleTypes = port == null ? null : port.getIpAddress();
                            uiMode = port == null ? null : port.getSubnetMask();
                        }
                    }

                    // Port 1, an unchecked UI, or missing Ethernet info (except mode 2 on port 2)
                    // all skip the subnet check. So mode 2 on port 2 with no info and a checked UI
                    // runs it, while mode 0 on port 2 with no info skips it.
                    if (requestedPortIndex == 1 || (this.ipMode != 2 || requestedPortIndex != 2) && this.ethernetInfo == null || !uiChecked) {
                        result = true;
                    } else {
                        result = IpUtils.validatePortSubnets(this.parentComponent, connectedModuleTypes, uiMode, addr1, addr2);
                    }

                    return result;
                } else {
                    return result;
                }
            }
        }

        public boolean validatePort(AdcEthernetPort port) {
            // The port's IP mode goes in as requestedPortIndex, and its address and mask as the
            // two strings; a null port passes null, -1, null, null.
            return this.validateConnection(port != null && !port.isExternal() ? port.isOpen() : null, port == null ? -1 : port.getIpMode(), port == null ? null : port.getIpAddress(), port == null ? null : port.getSubnetMask());
        }

        private static int getLinkPortIndex(AdcEthernetPort port) {
            AdcProjectLink activeLink = DeviceRegistry.getCurrentLink();
            // External ports take the link's first Ethernet id and other ports the second. With
            // ids [3, 7] an internal port gets 7, and too few ids or no current link gives -1.
            int tempPortIndex = port.isExternal() ? 0 : 1;
            List physicalPorts;
            return activeLink != null && tempPortIndex < (physicalPorts = activeLink.getEthernetPortIds()).size()
                    ? (Integer) physicalPorts.get(tempPortIndex) : -1;
        }
    }
}
