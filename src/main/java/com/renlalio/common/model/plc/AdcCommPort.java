/*
 * A communication port of a module (serial or Ethernet). A port has an id within its module, a
 * user name kept in the project's port dictionaries, a security level and a data query timeout,
 * and supplies the data blocks that describe it to the controller: its communication data, its
 * configuration data and its local configuration data. The local configuration of an external
 * port tells the controller which module status bit reports the port's buffer as full.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.DataBlock;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

import unnamed.CompilationResult;
import unnamed.ErrorLogger;

public interface AdcCommPort extends Copyable, Copyable.Identifiable {

    /** The id of the port within its module. */
    int getPortId();

    /** The kind of port: 0 for serial, 1 for Ethernet. */
    int getCommType();

    /** Whether the port is a connector the user wires to other devices. */
    boolean isExternal();

    int getPortSecurity();

    int getDataQueryTimeout();

    /** Milliseconds a transmission may take before it fails, 0 for none. */
    int getTransmitTimeout();

    /** Milliseconds to wait before transmitting, 0 for none. */
    int getTransmitDelay();

    DataBlock getCommData();

    DataBlock getConfigData();

    DataBlock getLocalConfigData(CompilationResult compilationResult, AdcExternalCommModule module,
            Map<Integer, AdcIoStatusItem> bufferFullItems);

    /**
     * The local configuration section of a port: "PB", a length of 2, the port id and the number
     * of the module status bit that reports the port's buffer as full (0xFF when the module has
     * none for the port). The empty form, for ports that are not external, has no bytes.
     */
    public static class LocalConfigData extends DataBlock {
        private final int portId;
        private final int bufferFullBit;
        private final boolean empty;

        public LocalConfigData() {
            this.portId = 0;
            this.bufferFullBit = 0xFF;
            this.empty = true;
        }

        public LocalConfigData(CompilationResult compilationResult, AdcExternalCommModule module, AdcCommPort port,
                Map<Integer, AdcIoStatusItem> bufferFullItems) {
            this.portId = port.getPortId();
            AdcIoStatusItem item = bufferFullItems == null ? null : bufferFullItems.get(port.getPortId());
            this.bufferFullBit = item == null ? 0xFF : item.getBitNumber();
            this.empty = false;
        }

        @Override
        public int getAddressSize() {
            return 0;
        }

        @Override
        public int getSize() {
            return empty ? 0 : 6;
        }

        @Override
        public byte[] getBytes() {
            if (empty) {
                return new byte[0];
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                dos.writeBytes("PB");
                dos.writeShort(2);
                dos.write(portId);
                dos.write(bufferFullBit);
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
            return baos.toByteArray();
        }
    }
}
