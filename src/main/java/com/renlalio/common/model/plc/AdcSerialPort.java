/*
 * Holds the settings of one serial port as a bean whose getters are exposed to XML binding, and
 * encodes them into byte blocks for a controller. After construction, init supplies the port's
 * form (connector), id, transmit delay and timeout, the data blocks and what the hardware lets the
 * user change. The port type follows the form: 0 for RS-232 connectors, 1 for RS-485 ones; RS-232
 * ports run full duplex (1) and RS-485 ports half duplex (0) by default. The protocol is 0 for
 * none, 1 for Modbus RTU (which uses the node address) and 2 for ASCII (which uses the data bits).
 * The inner DataBlock classes read the outer fields each time getBytes runs, so they always encode
 * the current settings; createForCpu reads CPU communication data back into a port.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.data.ByteUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import unnamed.AbstractProjectDictionary;
import unnamed.CommPortRegistry;
import unnamed.CompilationResult;
import unnamed.ErrorLogger;

public class AdcSerialPort implements Copyable, AdcCommPort {

    /**
     * The connector of a serial port: its type text (used in status bit labels), its display text
     * and its port type (0 for RS-232, 1 for RS-485).
     */
    public enum SerialForm {
        RS232("RS-232", "RS-232 Port", 0),
        RS485("RS-485", "RS-485 Port", 1),
        RS232_TB("RS-232", "RS-232 Terminal Block", 0),
        RS485_HD15("RS-485", "RS-485 HD15", 1),
        RJ12("RS-232", "RJ12 Port", 0),
        TBLOCK("RS-485", "TBLOCK Port", 1);

        private final String typeStr;
        private final String text;
        private final int portType;

        SerialForm(String typeStr, String text, int portType) {
            this.typeStr = typeStr;
            this.text = text;
            this.portType = portType;
        }

        public String getTypeStr() {
            return typeStr;
        }

        public int getPortType() {
            return portType;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private static final int[] BAUD_RATES = { 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200 };

    private String name = "";
    private String buffFullTagName = "";
    private int portType = 0;
    private int protocol = 1;
    private int baudRate = 9600;
    private int parity = 0;
    private int dataBits = 8;
    private int stopBits = 1;
    private int duplexMode = 1;
    private int rtsMode = 0;
    private int rtsOnDelayTime = 0;
    private boolean rtsOnDelayTimeOption = false;
    private int rtsOffDelayTime = 0;
    private boolean rtsOffDelayTimeOption = false;
    private int responseDelayTime = 0;
    private boolean responseDelayTimeOption = false;
    private int nodeAddress = 1;
    private int dataQueryTimeout = 0;
    private boolean dataQueryTimeoutOption = false;
    private int modbusTimeout = 500;
    private boolean modbusTimeoutOption = false;
    private int heartbeatTimeout = 0;
    private boolean heartbeatTimeoutOption = false;
    private int portSecurity = 0;
    private int ctsMode = 0;
    private int ctsTimeout = 0;

    private SerialForm serialForm;
    private int portId;
    private int transmitDelay;
    private int transmitTimeout;
    private DataBlock commData;
    private DataBlock configData;
    private boolean duplexMutable;
    private boolean ctsAvailable;
    private boolean rtsModeMutable;
    private boolean external = true;
    private int maxBaudRate = 115200;
    private boolean voltageAvailable;

    public AdcSerialPort() {
    }

    /**
     * A port of the given type (0 RS-232, 1 RS-485) and duplex mode (0 half, 1 full).
     */
    public AdcSerialPort(int portType, int duplexMode) {
        this.portType = portType;
        this.duplexMode = duplexMode;
    }

    /**
     * Port of a CPU: form, id, {transmit delay, transmit timeout}, the data blocks, and whether the
     * duplex mode, the CTS handshake and the RTS mode can be used.
     */
    public void init(SerialForm form, int portId, int[] timeouts, DataBlock commData, DataBlock configData,
            boolean duplexMutable, boolean ctsAvailable, boolean rtsModeMutable) {
        init(form, portId, timeouts, commData, configData, duplexMutable, ctsAvailable, rtsModeMutable, false);
    }

    /**
     * As above; voltageAvailable tells that the connector supplies 5 V, whose failure the CPU
     * reports as a status bit.
     */
    public void init(SerialForm form, int portId, int[] timeouts, DataBlock commData, DataBlock configData,
            boolean duplexMutable, boolean ctsAvailable, boolean rtsModeMutable, boolean voltageAvailable) {
        setup(form, portId, timeouts, commData, configData, duplexMutable, ctsAvailable, rtsModeMutable, true, 115200);
        this.voltageAvailable = voltageAvailable;
    }

    /**
     * Port of a communication module, which has communication data only: besides the flags of a
     * CPU port, the initial data query and heartbeat timeout options, the highest baud rate,
     * whether the port is external and whether it keeps the legacy layout without configuration
     * data.
     */
    public void init(SerialForm form, int portId, int[] timeouts, DataBlock commData, boolean duplexMutable,
            boolean ctsAvailable, boolean rtsModeMutable, boolean dataQueryTimeoutOption, boolean heartbeatTimeoutOption,
            int maxBaudRate, boolean external, boolean legacy) {
        setup(form, portId, timeouts, commData, legacy ? null : new PortConfigData(), duplexMutable, ctsAvailable,
                rtsModeMutable, external, maxBaudRate);
        this.dataQueryTimeoutOption = dataQueryTimeoutOption;
        this.heartbeatTimeoutOption = heartbeatTimeoutOption;
    }

    private void setup(SerialForm form, int portId, int[] timeouts, DataBlock commData, DataBlock configData,
            boolean duplexMutable, boolean ctsAvailable, boolean rtsModeMutable, boolean external, int maxBaudRate) {
        this.serialForm = form;
        this.portType = form.getPortType();
        this.portId = portId;
        this.transmitDelay = timeouts != null && timeouts.length > 0 ? timeouts[0] : 0;
        this.transmitTimeout = timeouts != null && timeouts.length > 1 ? timeouts[1] : 0;
        this.commData = commData;
        this.configData = configData;
        this.duplexMutable = duplexMutable;
        this.ctsAvailable = ctsAvailable;
        this.rtsModeMutable = rtsModeMutable;
        this.external = external;
        this.maxBaudRate = maxBaudRate;
        if (baudRate > maxBaudRate) {
            baudRate = maxBaudRate;
        }
    }

    /**
     * A CPU port of the given type whose settings are read from CPU communication data as
     * CpuCommData writes it; null or short data leaves the defaults.
     */
    public static AdcSerialPort createForCpu(int portType, byte[] data) {
        AdcSerialPort port = new AdcSerialPort(portType, portType == 0 ? 1 : 0);
        if (data != null && data.length >= CpuCommData.SIZE) {
            port.protocol = data[0] & 0xFF;
            port.baudRate = ByteUtils.readInt(data, 4);
            port.parity = data[1] & 0xFF;
            port.dataBits = data[2] & 0xFF;
            port.stopBits = data[3] & 0xFF;
            port.duplexMode = data[8] & 0xFF;
            port.rtsMode = data[9] & 0xFF;
            port.nodeAddress = data[10] & 0xFF;
            int options = data[11] & 0xFF;
            port.rtsOnDelayTimeOption = (options & 0x01) != 0;
            port.rtsOffDelayTimeOption = (options & 0x02) != 0;
            port.responseDelayTimeOption = (options & 0x04) != 0;
            port.dataQueryTimeoutOption = (options & 0x08) != 0;
            port.modbusTimeoutOption = (options & 0x10) != 0;
            port.heartbeatTimeoutOption = (options & 0x20) != 0;
            port.rtsOnDelayTime = ByteUtils.readShort(data, 12) & 0xFFFF;
            port.rtsOffDelayTime = ByteUtils.readShort(data, 14) & 0xFFFF;
            port.responseDelayTime = ByteUtils.readShort(data, 16) & 0xFFFF;
            port.dataQueryTimeout = ByteUtils.readShort(data, 18) & 0xFFFF;
            port.modbusTimeout = ByteUtils.readShort(data, 20) & 0xFFFF;
            port.heartbeatTimeout = ByteUtils.readShort(data, 22) & 0xFFFF;
            port.portSecurity = data[24] & 0xFF;
        }
        return port;
    }

    /**
     * A copy of this port's settings fitted to the hardware of the given port: the copy takes the
     * other port's form, id, data blocks and capabilities, and drops settings the other port
     * cannot use.
     */
    public AdcSerialPort cloneWithForm(AdcSerialPort form) {
        AdcSerialPort copy = clone();
        if (form != null) {
            copy.serialForm = form.serialForm;
            copy.portType = form.portType;
            copy.portId = form.portId;
            copy.transmitDelay = form.transmitDelay;
            copy.transmitTimeout = form.transmitTimeout;
            copy.duplexMutable = form.duplexMutable;
            copy.ctsAvailable = form.ctsAvailable;
            copy.rtsModeMutable = form.rtsModeMutable;
            copy.external = form.external;
            copy.maxBaudRate = form.maxBaudRate;
            copy.voltageAvailable = form.voltageAvailable;
            copy.commData = copy.rebind(form.commData);
            copy.configData = copy.rebind(form.configData);
            if (copy.baudRate > copy.maxBaudRate) {
                copy.baudRate = copy.maxBaudRate;
            }
            if (!copy.rtsModeMutable) {
                copy.rtsMode = form.rtsMode;
            }
        }
        return copy;
    }

    private DataBlock rebind(DataBlock block) {
        if (block instanceof ModuleCommData) {
            return new ModuleCommData();
        }
        if (block instanceof CpuCommData) {
            return new CpuCommData();
        }
        if (block instanceof PortConfigData) {
            return new PortConfigData(((PortConfigData) block).version);
        }
        return block;
    }

    @Override
    public AdcSerialPort clone() {
        try {
            return (AdcSerialPort) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    @Override
    @XmlElement
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public SerialForm getSerialForm() {
        return serialForm;
    }

    /** 0 for RS-232, 1 for RS-485. */
    public int getPortType() {
        return portType;
    }

    @Override
    public int getPortId() {
        return portId;
    }

    @Override
    public int getCommType() {
        return 0;
    }

    @Override
    public boolean isExternal() {
        return external;
    }

    @Override
    public int getTransmitTimeout() {
        return transmitTimeout;
    }

    @Override
    public int getTransmitDelay() {
        return transmitDelay;
    }

    public boolean isDuplexMutable() {
        return duplexMutable;
    }

    public boolean isCtsAvailable() {
        return ctsAvailable;
    }

    public boolean isRtsModeMutable() {
        return rtsModeMutable;
    }

    public boolean isVoltageAvailable() {
        return voltageAvailable;
    }

    /** The baud rates the port supports, up to its highest. */
    public List<Integer> getBaudValues() {
        List<Integer> values = new ArrayList<>();
        IntStream.of(BAUD_RATES).filter(b -> b <= maxBaudRate).forEach(values::add);
        return values;
    }

    public String getBuffFullTagName() {
        return buffFullTagName;
    }

    public void setBuffFullTagName(String buffFullTagName) {
        this.buffFullTagName = buffFullTagName;
    }

    @XmlElement
    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    @XmlElement
    public int getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    /** 0 none, 1 odd, 2 even. */
    @XmlElement
    public int getParity() {
        return parity;
    }

    public void setParity(int parity) {
        this.parity = parity;
    }

    @XmlElement
    public int getDataBits() {
        return dataBits;
    }

    public void setDataBits(int dataBits) {
        this.dataBits = dataBits;
    }

    @XmlElement
    public int getStopBits() {
        return stopBits;
    }

    public void setStopBits(int stopBits) {
        this.stopBits = stopBits;
    }

    /** 0 half duplex, 1 full duplex. */
    @XmlElement
    public int getDuplexMode() {
        return duplexMode;
    }

    public void setDuplexMode(int duplexMode) {
        this.duplexMode = duplexMode;
    }

    /** 0 RTS follows transmission (with the on/off delays), 1 RTS always on. */
    @XmlElement
    public int getRtsMode() {
        return rtsMode;
    }

    public void setRtsMode(int rtsMode) {
        this.rtsMode = rtsMode;
    }

    @XmlElement
    public int getRtsOnDelayTime() {
        return rtsOnDelayTime;
    }

    public void setRtsOnDelayTime(int rtsOnDelayTime) {
        this.rtsOnDelayTime = rtsOnDelayTime;
    }

    @XmlElement
    public boolean getRtsOnDelayTimeOption() {
        return rtsOnDelayTimeOption;
    }

    public void setRtsOnDelayTimeOption(boolean rtsOnDelayTimeOption) {
        this.rtsOnDelayTimeOption = rtsOnDelayTimeOption;
    }

    @XmlElement
    public int getRtsOffDelayTime() {
        return rtsOffDelayTime;
    }

    public void setRtsOffDelayTime(int rtsOffDelayTime) {
        this.rtsOffDelayTime = rtsOffDelayTime;
    }

    @XmlElement
    public boolean getRtsOffDelayTimeOption() {
        return rtsOffDelayTimeOption;
    }

    public void setRtsOffDelayTimeOption(boolean rtsOffDelayTimeOption) {
        this.rtsOffDelayTimeOption = rtsOffDelayTimeOption;
    }

    @XmlElement
    public int getResponseDelayTime() {
        return responseDelayTime;
    }

    public void setResponseDelayTime(int responseDelayTime) {
        this.responseDelayTime = responseDelayTime;
    }

    @XmlElement
    public boolean getResponseDelayTimeOption() {
        return responseDelayTimeOption;
    }

    public void setResponseDelayTimeOption(boolean responseDelayTimeOption) {
        this.responseDelayTimeOption = responseDelayTimeOption;
    }

    @XmlElement
    public int getNodeAddress() {
        return nodeAddress;
    }

    public void setNodeAddress(int nodeAddress) {
        this.nodeAddress = nodeAddress;
    }

    @Override
    @XmlElement
    public int getDataQueryTimeout() {
        return dataQueryTimeout;
    }

    public void setDataQueryTimeout(int dataQueryTimeout) {
        this.dataQueryTimeout = dataQueryTimeout;
    }

    @XmlElement
    public boolean getDataQueryTimeoutOption() {
        return dataQueryTimeoutOption;
    }

    public void setDataQueryTimeoutOption(boolean dataQueryTimeoutOption) {
        this.dataQueryTimeoutOption = dataQueryTimeoutOption;
    }

    @XmlElement
    public int getModbusTimeout() {
        return modbusTimeout;
    }

    public void setModbusTimeout(int modbusTimeout) {
        this.modbusTimeout = modbusTimeout;
    }

    @XmlElement
    public boolean getModbusTimeoutOption() {
        return modbusTimeoutOption;
    }

    public void setModbusTimeoutOption(boolean modbusTimeoutOption) {
        this.modbusTimeoutOption = modbusTimeoutOption;
    }

    @XmlElement
    public int getHeartbeatTimeout() {
        return heartbeatTimeout;
    }

    public void setHeartbeatTimeout(int heartbeatTimeout) {
        this.heartbeatTimeout = heartbeatTimeout;
    }

    @XmlElement
    public boolean getHeartbeatTimeoutOption() {
        return heartbeatTimeoutOption;
    }

    public void setHeartbeatTimeoutOption(boolean heartbeatTimeoutOption) {
        this.heartbeatTimeoutOption = heartbeatTimeoutOption;
    }

    @Override
    @XmlElement
    public int getPortSecurity() {
        return portSecurity;
    }

    public void setPortSecurity(int portSecurity) {
        this.portSecurity = portSecurity;
    }

    @XmlElement
    public int getCtsMode() {
        return ctsMode;
    }

    public void setCtsMode(int ctsMode) {
        this.ctsMode = ctsMode;
    }

    @XmlElement
    public int getCtsTimeout() {
        return ctsTimeout;
    }

    public void setCtsTimeout(int ctsTimeout) {
        this.ctsTimeout = ctsTimeout;
    }

    @Override
    public DataBlock getCommData() {
        return commData;
    }

    @Override
    public DataBlock getConfigData() {
        return configData;
    }

    @Override
    public DataBlock getLocalConfigData(CompilationResult compilationResult, AdcExternalCommModule module,
            Map<Integer, AdcIoStatusItem> bufferFullItems) {
        return external ? new AdcCommPort.LocalConfigData(compilationResult, module, this, bufferFullItems)
                : new AdcCommPort.LocalConfigData();
    }

    @Override
    public AbstractProjectDictionary<?> getDictionary(AdcProject project) {
        return CommPortRegistry.forProject(project);
    }

    @Override
    public String toString() {
        return "AdcSerialPort::name=" + name + ", form=" + serialForm + ", protocol=" + protocol + ", baudRate="
                + baudRate;
    }

    private int optionBits() {
        return (rtsOnDelayTimeOption ? 0x01 : 0) | (rtsOffDelayTimeOption ? 0x02 : 0)
                | (responseDelayTimeOption ? 0x04 : 0) | (dataQueryTimeoutOption ? 0x08 : 0)
                | (modbusTimeoutOption ? 0x10 : 0) | (heartbeatTimeoutOption ? 0x20 : 0);
    }

    /**
     * Fixed 32-byte layout: protocol, parity, data bits, stop bits (0-3), baud rate as an int (4),
     * duplex, RTS mode, node address, option bits (8-11), then shorts for the RTS on and off
     * delays, the response delay, the data query, Modbus and heartbeat timeouts (12-23), the
     * security byte (24), the CTS mode (25), the CTS timeout (26) and the transmit timeout (28).
     */
    public class CpuCommData extends DataBlock {
        static final int SIZE = 32;

        public CpuCommData() {
            super();
        }

        @Override
        public int getSize() {
            return SIZE;
        }

        @Override
        public byte[] getBytes() {
            byte[] bytes = allocateBytes();
            ByteUtils.writeByte(protocol, bytes, 0);
            ByteUtils.writeByte(parity, bytes, 1);
            ByteUtils.writeByte(dataBits, bytes, 2);
            ByteUtils.writeByte(stopBits, bytes, 3);
            ByteUtils.writeInt(baudRate, bytes, 4);
            ByteUtils.writeByte(duplexMode, bytes, 8);
            ByteUtils.writeByte(rtsMode, bytes, 9);
            ByteUtils.writeByte(nodeAddress, bytes, 10);
            ByteUtils.writeByte(optionBits(), bytes, 11);
            ByteUtils.writeShort(rtsOnDelayTime, bytes, 12);
            ByteUtils.writeShort(rtsOffDelayTime, bytes, 14);
            ByteUtils.writeShort(responseDelayTime, bytes, 16);
            ByteUtils.writeShort(dataQueryTimeout, bytes, 18);
            ByteUtils.writeShort(modbusTimeout, bytes, 20);
            ByteUtils.writeShort(heartbeatTimeout, bytes, 22);
            ByteUtils.writeByte(portSecurity, bytes, 24);
            ByteUtils.writeByte(ctsMode, bytes, 25);
            ByteUtils.writeShort(ctsTimeout, bytes, 26);
            ByteUtils.writeInt(transmitTimeout, bytes, 28);
            return bytes;
        }
    }

    /**
     * The CPU layout followed by the transmit delay (32), 36 bytes in all.
     */
    public class ModuleCommData extends CpuCommData {
        public ModuleCommData() {
            super();
        }

        @Override
        public int getSize() {
            return SIZE + 4;
        }

        @Override
        public byte[] getBytes() {
            byte[] bytes = allocateBytes();
            System.arraycopy(super.getBytes(), 0, bytes, 0, SIZE);
            ByteUtils.writeInt(transmitDelay, bytes, SIZE);
            return bytes;
        }
    }

    /**
     * A tagged section "SP" of the port's settings: port id, port type, protocol, parity, data
     * bits, stop bits, duplex, RTS mode, node address, option bits, the baud rate as an int and
     * the six delays and timeouts as shorts. From version 3 on, the CTS mode and timeout follow.
     */
    public class PortConfigData extends DataBlock {
        private final int version;

        public PortConfigData() {
            this(2);
        }

        public PortConfigData(int version) {
            this.version = version;
        }

        @Override
        public int getAddressSize() {
            return 0;
        }

        private int getBodySize() {
            return 10 + 4 + 12 + (version >= 3 ? 3 : 0);
        }

        @Override
        public int getSize() {
            return 4 + getBodySize();
        }

        @Override
        public byte[] getBytes() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream pout = new DataOutputStream(out);
            try {
                pout.writeBytes("SP");
                pout.writeShort(getBodySize());
                pout.write(portId);
                pout.write(portType);
                pout.write(protocol);
                pout.write(parity);
                pout.write(dataBits);
                pout.write(stopBits);
                pout.write(duplexMode);
                pout.write(rtsMode);
                pout.write(nodeAddress);
                pout.write(optionBits());
                pout.writeInt(baudRate);
                pout.writeShort(rtsOnDelayTime);
                pout.writeShort(rtsOffDelayTime);
                pout.writeShort(responseDelayTime);
                pout.writeShort(dataQueryTimeout);
                pout.writeShort(modbusTimeout);
                pout.writeShort(heartbeatTimeout);
                if (version >= 3) {
                    pout.write(ctsMode);
                    pout.writeShort(ctsTimeout);
                }
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
            return out.toByteArray();
        }
    }
}
