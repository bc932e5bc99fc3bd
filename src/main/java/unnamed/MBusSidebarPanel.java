/*
 * Sidebar panel for a UDI device type and subtype that passes its other arguments to NamedPanel
 * and keeps the first Peripheral it is notified of.
 */
package unnamed;

import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.udi.Peripheral;

public class MBusSidebarPanel extends NamedPanel {
    private Peripheral peripheral = null;
    private UDIDeviceInstruction.UDIDeviceTypes deviceType;
    private UDIDeviceInstruction.UDIDeviceSubTypes deviceSubType;

    public MBusSidebarPanel(String powerServerSidebarValues,
                            UDIDeviceInstruction.UDIDeviceTypes deviceType,
                            UDIDeviceInstruction.UDIDeviceSubTypes deviceSubType,
                            UdiDevicesPanel udiDevicesPanel, String sidebarSerialPortValues) {
        super(powerServerSidebarValues, udiDevicesPanel, sidebarSerialPortValues);

        this.deviceType = deviceType;
        this.deviceSubType = deviceSubType;


    }

    @Override
    public void onPeripheral(Peripheral peripheral) {

        // The stored peripheral is set once; later calls never replace it.
        if(this.peripheral == null) {
            this.peripheral = peripheral;
        }


        // Prints the argument's name, not the stored one, so every call logs the newly passed
        // peripheral.
        System.out.println("populateData::MBusSidebarPanel-> " + peripheral.getName());

    }


}
