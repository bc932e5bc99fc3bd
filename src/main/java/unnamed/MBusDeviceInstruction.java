/*
 * Base for Modbus device read/write blocks compiled through the UdiInstruction hooks.
 * normalOperandCount checks that the CPU module supports Modbus devices, looks up the device named
 * by the instruction and stores its id in slot 5. If either step fails, it reports the subclass's
 * error code instead. udiOperandCount and allocateOperands add the scan string length, the error
 * operand and the enable input. Subclasses supply only the two error codes.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcPlc;

/**
 * Custom instruction for reading and writing to a modbus device.
 */
abstract class MBusDeviceInstruction extends UdiInstruction {

    MBusDeviceInstruction(PlcProgramCompiler context, String name,
                          AdcInstruction instruction, AbstractOperand target) {
        super(context, name, instruction, target, true);
    }

    /**
     * Error reported when the CPU module lacks Modbus device support.
     */
    abstract CompilerException.ErrorCode getNoSupportError();

    /**
     * Error reported when no device matches the name; addInputsFromPeripheral also ties it to slot 6.
     */
    abstract CompilerException.ErrorCode getNotFoundError();

    @Override
    protected int normalOperandCount() {

        PlcProgramCompiler context = getContext();
        AdcPlc plc = context.getPlcConfig();

        // Modbus devices not supported
        if (!plc.getCpuModule().supportsMBusDevices()) {
            context.addErrorCode(getNoSupportError());
        } else {
            // Get the device name
            String deviceName = ((CustomNameInstruction.DeviceNameInstruction) getInstruction()).getDeviceName();

            // Get the device
            AdcModbusDevice device = plc.getMBusDevice(deviceName);

            // Verify that we have a device
            if (device == null) {

                // Add the error code to the context
                context.addErrorCode(getNotFoundError(), deviceName);
            } else {
                // Get the id number of the device
                int deviceId = device.getIdNumber();

                // When either check fails, slot 5 stays empty and only the error is recorded in
                // the context.
                putInt(5, deviceId);
            }
        }

        // The count of 3 is returned whether or not the checks passed.
        return 3;
    }

    @Override
    protected int udiOperandCount() {
        // Scan string length of 2048 is placed at slot 3.
        addScanStrLength(3, 2048);

        addInputsFromPeripheral(getNotFoundError(), new int[]{6});

        return 4;
    }

    @Override
    protected void allocateOperands(int location) {
        int l = location;

        // Slot 2 goes to addScanL256, and the enable input goes to the caller's location.
        addScanL256(2);
        connect(l++, getTarget(), TagCategory.CAT_BOOLEAN_IN);
    }

    void setIndex2(int index2) {
        this.index2 = index2;
    }

    int getIndex2() {
        return index2;
    }
    private int index2;
}
