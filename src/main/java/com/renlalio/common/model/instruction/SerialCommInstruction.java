/*
 * Lets a serial communication instruction expose its single port name both as its serial port name
 * and as its custom name, keyed to the serial port class. checksumTypes and checksumNames are
 * parallel, implicitly static final arrays, so index i in one matches index i in the other.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.AdcSerialPort;

public interface SerialCommInstruction extends CustomNameInstruction {
    Integer[] checksumTypes = { 0, 1, 2, 3, 4, 5 };
    String[] checksumNames = { "CRC-8", "CRC-16", "CRC-32", "XOR-8", "XOR-16", "XOR-32" };
    // the other choices as the editors name them, by their stored number
    String[] lengthTypeNames = { "Fixed Length", "Variable Length" };
    String[] byteSwapNames = { "No Byte Swap", "All Bytes", "All But 0x00 (NULL) Bytes" };
    String[] terminationNames = { "No Termination", "1 Byte", "2 Bytes" };
    String[] byteOrderNames = { "High - Low", "Low - High" };

    public default String getSerialPortName() {
        return getPortName();
    }
    public String getPortName();

    public default void setSerialPortName(String name) {
        setPortName(name);
    }
    public void setPortName(String name);

    @Override
    default Class<? extends Copyable.Identifiable> getIdentifiableClass() {
        return AdcSerialPort.class;
    }

    @Override
    default String getCustomName(Copyable.Identifiable port) {
        // The port argument is ignored; the stored port name is returned for any port.
        return getSerialPortName();
    }

    @Override
    default void setCustomName(Copyable.Identifiable port, String serialPortName) {
        setPortName(serialPortName);
    }

}
