/*
 * Builds the "SETMBUSDEV" parameter block for one Modbus device. Unlike the other commands, it
 * starts at slot 1 with the device id and writes no total length. A port selection of 0 selects
 * Ethernet. In that case the IP, TCP-port, node and connect-enable input tags are filled, and the
 * two serial port slots are zeroed. Otherwise the Ethernet tags are passed as null and the serial
 * port name and serial node tag are used. The connected and error outputs are always registered.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcModbusDevice;

public class ModbusDeviceSettings extends CommandInstruction {
  private AdcModbusDevice modbusDevice;

  public ModbusDeviceSettings(PlcProgramCompiler context, AdcModbusDevice modbusDevice) {
    super(context, "SETMBUSDEV", null);
    this.modbusDevice = modbusDevice;

    int i = 1;
    putInt(i++, this.modbusDevice.getIdNumber());
    int portSelection = this.modbusDevice.getPortSelection();
    putInt(i++, portSelection);

    boolean isEthernet = portSelection == 0;
    // Two zero slots are written in every case, so the tag slots below always begin at slot 5.
    putInt(i++, 0);
    putInt(i++, 0);

    connectOperandChecked(i++, (isEthernet ? modbusDevice.getIpAddressTag() : null),
        TagCategory.CAT_STRING_IN, isEthernet);
    connectOperandChecked(i++, (isEthernet ? modbusDevice.getTcpPortTag() : null),
        TagCategory.CAT_NUMBER_IN, isEthernet);
    connectOperandChecked(i++, (isEthernet ? modbusDevice.getSlaveEthernetNodeTag() : null),
        TagCategory.CAT_NUMBER_IN, isEthernet);
    connectOperandChecked(i++, (isEthernet ? modbusDevice.getTcpConnectEnableTag() : null),
        TagCategory.CAT_BOOLEAN_IN, isEthernet);

    String portName = this.modbusDevice.getSerialPortName();
    if (isEthernet) {
      putInt(i++, 0);
      putInt(i++, 0);
    } else {
      // Java evaluates the arguments left to right, so the two i++ give consecutive slots (7 and
      // 8). This mirrors the two zeros of the Ethernet branch, so the slots below keep the same
      // position in both branches.
      putPortValidated(i++, i++, portName, 2, true);
    }

    connectOperandChecked(i++, (!isEthernet ? modbusDevice.getSlaveSerialNodeTag() : null),
        TagCategory.CAT_NUMBER_IN, !isEthernet);
    connectOutputFlagged(i++, modbusDevice.getTcpConnectedTag(), TagCategory.CAT_BOOLEAN_OUT, false);
    connectOutputFlagged(i++, modbusDevice.getTcpIpErrorTag(), TagCategory.CAT_STRING_OUT, false);
  }

  @Override
  public String getCmdKey() {
    return "SETMBUSDEV" + modbusDevice.getDeviceName();
  }

  @Override
  public CounterInstruction getCounter() {
    return null;
  }
}
