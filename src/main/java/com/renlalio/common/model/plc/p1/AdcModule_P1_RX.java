/*
 * Models a remote slave brick with no ports of its own: it reports no serial, Ethernet or comm
 * ports, fixed capacities, and the basic remote-slave MST provider. It stores six scan and
 * I/O-update settings and a vector of status items, each exposed through an @XmlElement getter so
 * the values can be written out and restored through the matching setters. The setters store any
 * value without range checks. Methods that describe ports, tags or status bits return null, while
 * getIdentifiableParts returns an empty list, so callers must treat the two cases differently.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.RemotePlcComponent;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class AdcModule_P1_RX extends AdcRemoteSlaveModule implements AdcP1Module, RemotePlcComponent
{
    /**
     * I/O update and scan configuration fields.
     */
    private int ioUpdateOption = 0;
    private int scanBaseOption = 0;
    /**
     * Both I/O number fields start at 10 and both offsets at 0, so a freshly built module has
     * these values even before any restore.
     */
    private int scanBaseIONumber = 10;
    private int timeBaseIONumber = 10;
    private int scanBaseIOOffset = 0;
    private int timeBaseIOOffset = 0;

    /**
     * Status bit object data persistence fields.
     */
    private Vector<AdcIoStatusItem> statusItems;         //List of status items

    /**
     * Returns null because this remote brick has no serial ports.
     */
    @Override
    public AdcSerialPort getRs232Port() { return null; }
    /**
     * Like the RS-232 getter, this returns null rather than a port object, so callers must
     * null-check it.
     */
    @Override
    public AdcSerialPort getRs485Port() { return null; }

    /**
     * Accessor methods used to get persisted data values.
     */
    @Override
    @XmlElement public int getIOUpdateOption() { return ioUpdateOption; }
    /**
     * The getters only return the stored field, so a setter call is seen at once by the next read
     * or serialization.
     */
    @Override
    @XmlElement public int getScanBaseOption() { return scanBaseOption; }
    @Override
    @XmlElement public int getScanBaseIONumber() { return scanBaseIONumber; }
    @Override
    @XmlElement public int getTimeBaseIONumber() { return timeBaseIONumber; }
    @Override
    @XmlElement public int getScanBaseIOOffset() { return scanBaseIOOffset; }
    @Override
    @XmlElement public int getTimeBaseIOOffset() { return timeBaseIOOffset; }

    /**
     * Status bit object getter.
     * @return Vector of status bit objects.
     */
    @Override
    @XmlElement public Vector<AdcIoStatusItem> getStatusItems() { return statusItems; }

    /**
     * Serial port mutators.  They do nothing for this remote brick.
     * @param port  - ignored
     */
    @Override
    public final void setRs232Port( AdcSerialPort port ) { }
    /**
     * Both serial setters are final no-ops, which keeps the port getters returning null even in
     * subclasses.
     */
    @Override
    public final void setRs485Port( AdcSerialPort port ) { }

    /**
     * I/O update option mutator.
     * @param ioUpdateOption value to set
     */
    @Override
    public void setIOUpdateOption(int ioUpdateOption) { this.ioUpdateOption = ioUpdateOption; }

    /**
     * Scan base option mutator.
     * @param scanBaseOption value to set
     */
    @Override
    public void setScanBaseOption(int scanBaseOption) { this.scanBaseOption = scanBaseOption; }

    /**
     * Scan base I/O number mutator.
     * @param scanBaseIONumber value to set
     */
    @Override
    public void setScanBaseIONumber(int scanBaseIONumber) { this.scanBaseIONumber = scanBaseIONumber; }

    /**
     * Time base I/O number mutator.
     * @param timeBaseIONumber value to set
     */
    @Override
    public void setTimeBaseIONumber(int timeBaseIONumber) { this.timeBaseIONumber = timeBaseIONumber; }

    /**
     * Scan base I/O offset mutator.
     * @param scanBaseIOOffset value to set
     */
    @Override
    public void setScanBaseIOOffset(int scanBaseIOOffset) { this.scanBaseIOOffset = scanBaseIOOffset; }

    /**
     * Time base I/O offset mutator.
     * @param timeBaseIOOffset value to set
     */
    @Override
    public void setTimeBaseIOOffset(int timeBaseIOOffset) { this.timeBaseIOOffset = timeBaseIOOffset; }

    /**
     * Status bit object mutator.
     * @param statusItems - Vector of status bit objects.
     */
    @Override
    public void setStatusItems(Vector<AdcIoStatusItem> statusItems) { this.statusItems = statusItems; }

    /**
     * This brick has no identifiable parts, ports or tags.
     */
    @Override
    public List<Copyable.Identifiable> getIdentifiableParts() { return Collections.emptyList(); }
    /**
     * The port arrays below are null rather than empty, so code that loops over them must check
     * for null first.
     */
    @Override
    public Rectangle[][] getPortBounds() { return null; }
    @Override
    public Color[][] getPortColors() { return null; }
    @Override
    public AdcSerialPort[] getSerialPorts() { return null; }
    @Override
    public AdcEthernetPort[] getEthernetPorts() { return null; }
    @Override
    public AdcCommPort[] getCommPorts() { return null; }
    public ArrayList<AdcDataOperand> getTags() { return null; }
    @Override
    public int[] getUnknownStatusBits(AdcVersionId id)
    {
        // Returns null for every version id, including a null one, because the id is never read.
        return null;
    }

    /**
     * This brick allows only one base.
     */
    @Override
    public int getMaxNumBases() { return 1; }
    /**
     * The limit is 8 whatever category class is passed in, including null.
     */
    @Override
    public int getMaxNumGroupModules(Class<?> moduleCategory) {return 8;}
    /**
     * A fixed value of 1 that does not depend on any stored setting.
     */
    @Override
    public int getScanMessageType() { return 1; }

    /**
     * Module block capacity of this brick.
     */
    @Override
    public int getModuleBlockCapacity() { return 8; }

    /**
     * Hook that supplies the MST provider for this module.
     */
    @Override
    protected AdcModule.MstProvider createMstProvider() { return new MstBasicRemoteSlave(); }

}
