/*
 * The module that heads a remote base group and exchanges its I/O with the CPU. It updates the
 * group's I/O either every CPU scan or on its own time base, and can divide the group's bases
 * into blocks updated on alternate scans (scan base options). MstBasicRemoteSlave reports the
 * heartbeat timeout, an I/O configuration mismatch and the ready state of the slave.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataBlock;

import java.util.Vector;

public abstract class AdcRemoteSlaveModule extends AdcCommunicationModule implements AdcHubModule, AdcConfigurableModule {

    /** 0 updates the group's I/O every CPU scan, 1 on the slave's own time base. */
    public abstract int getIOUpdateOption();

    public abstract void setIOUpdateOption(int ioUpdateOption);

    public abstract int getScanBaseOption();

    public abstract void setScanBaseOption(int scanBaseOption);

    public abstract int getScanBaseIONumber();

    public abstract void setScanBaseIONumber(int scanBaseIONumber);

    public abstract int getTimeBaseIONumber();

    public abstract void setTimeBaseIONumber(int timeBaseIONumber);

    public abstract int getScanBaseIOOffset();

    public abstract void setScanBaseIOOffset(int scanBaseIOOffset);

    public abstract int getTimeBaseIOOffset();

    public abstract void setTimeBaseIOOffset(int timeBaseIOOffset);

    @Override
    public boolean supportsLcd() {
        return this instanceof AdcHubModule.LcdInterface;
    }

    @Override
    public DataBlock getCommData() {
        return new CommData(0, 2);
    }

    @Override
    public boolean isHotSwappable() {
        return false;
    }

    /**
     * Heartbeat timeout (bit 1), I/O configuration mismatch (bit 2) and slave ready (bit 3).
     */
    protected class MstBasicRemoteSlave extends AdcModule.MstProvider {
        private final int[] bits = { 1, 2, 3 };

        public MstBasicRemoteSlave() {
            defineStatusText(1, "Remote Slave Heartbeat Timeout Bit");
            defineStatusText(2, "Remote Slave I/O Configuration Mismatch Bit");
            defineStatusText(3, "Remote Slave Ready Bit");
        }

        @Override
        protected void init() {
            setStatusItems(getStatusItems());
        }

        @Override
        public Vector<AdcIoStatusItem> getStatusItems() {
            Vector<AdcIoStatusItem> items = new Vector<>();
            for (int bit : bits) {
                items.add(new AdcIoStatusItem(bit));
            }
            return items;
        }
    }
}
