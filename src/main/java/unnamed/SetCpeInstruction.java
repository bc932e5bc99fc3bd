/*
 * Builds the SETCPE command for one custom-protocol client by writing its settings into numbered
 * slots from slot 1 on, with one shared index so each field lands right after the previous one.
 * The transport type (0 TCP master, 1 TCP slave, 2 UDP) decides which fields are mandatory. The
 * VCI1 firmware feature decides whether addresses and ports are connected as tag operands or
 * written as literal integers. A missing address or an unusable Ethernet port is added to the
 * compiler context as an error code rather than thrown.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcPortKey;

import java.net.InetAddress;

public class SetCpeInstruction extends CommandInstruction
{

    /**
     * Client being encoded; its device name also forms the command key.
     */
    private AdcCustomProtocolClient m_cpe;

    public SetCpeInstruction(PlcProgramCompiler context,AdcCustomProtocolClient cpe)
    {
        super(context, "SETCPE", cpe.getMallocInst());

        m_cpe = cpe;

        // Shared write cursor: every field below takes its slot in this fixed order, so inserting
        // or reordering a write shifts every later field.
        int index = 1;
        putInt(index++,m_cpe.getIdNumber());
        int transportType  = m_cpe.getTransportType();
        boolean asTcpMaster = transportType == 0;
        boolean asTcpSlave  = transportType == 1;
        boolean asUdp       = transportType == 2;
        String  devName     = m_cpe.getDeviceName();
        // An IP address is required for a TCP master, and for UDP only when getUseValues is false.
        boolean ipRequired  = asTcpMaster || (asUdp && !m_cpe.getUseValues());


        if(FirmwareFeatures.Feature.VCI1.isEnabled())
        {
            connectOperandChecked(index++,m_cpe.getIpAddressTag(),TagCategory.CAT_STRING_IN,ipRequired);
        }
        else
        {
            String slaveIp = cpe.getSlaveIpAddress();
            // A null or empty address is an error only when an address is required; otherwise 0 is
            // written in its place.
            if(slaveIp == null || slaveIp.length() == 0)
            {
                if (ipRequired)
                {
                    context.addErrorCode(CompilerException.ErrorCode.DEVICE_MISSING_IP_ADDRESS, devName);
                }
                else
                {
                    putInt(index++, 0);
                }
            }
            else
            {
                try
                {
                    InetAddress addr = InetAddress.getByName(slaveIp);
                    byte[] addrBytes = addr.getAddress();
                    int iVal = ((addrBytes[0] & 0xFF)<<24)
                                        | ((addrBytes[1] & 0xFF)<<16)
                                        | ((addrBytes[2] & 0xFF)<<8)
                                        |   (addrBytes[3] & 0xFF);
                    putInt(index++,iVal);
                }
                catch(Exception ex) {
                    // An address that cannot be resolved is an error when an address is required;
                    // 0 is written in its place.
                    if (ipRequired)
                    {
                        context.addErrorCode(CompilerException.ErrorCode.DEVICE_MISSING_IP_ADDRESS, devName);
                    }
                    putInt(index++,0);
                }
            }
        }

        putInt(index++,transportType);

        String localIfAdapter = m_cpe.getEthernetPortName();
        // Because && binds tighter than ||, port number 1 is written for a TCP master or any type
        // that is neither slave nor UDP, and for any transport with no adapter name; only a TCP
        // slave or UDP with a named adapter looks the port up.
        if(!asTcpSlave && !asUdp || localIfAdapter == null || localIfAdapter.isEmpty())
        {
            putInt(index++,1);
        }
        else
        {
            AdcPortKey port = ProjectContext.getAeContext().get(localIfAdapter);
            AdcEthernetPort enetPort = null;
            // The adapter must map to a port key in the project context, that key must have an
            // Ethernet port, and the port must be open; otherwise INVAL_REMOTE_PORT is reported.
            if (port == null || (enetPort = (AdcEthernetPort) port.getPort()) == null
                    || !enetPort.isOpen())
            {
                context.addErrorCode(CompilerException.ErrorCode.INVAL_REMOTE_PORT, "CPoE device", devName);
            }
            else
            {
                putInt(index++,port.getPortNumber());
            }
        }

        if (FirmwareFeatures.Feature.VCI1.isEnabled())
        {
            connectOperandChecked(index++, m_cpe.getTcpPortMasterTag(), TagCategory.CAT_NUMBER_IN, asTcpMaster);
        }
        else
        {
            putInt(index++, m_cpe.getTcpPort());
        }

        // The master enable tag is mandatory only in TCP master mode; the label names the device
        // in any error.
        connectOperandChecked(index++, m_cpe.getEnableBitMaster(), TagCategory.CAT_BOOLEAN_IN, asTcpMaster,
                "'TCP Master Enable' for CPoE '" + devName + "'");

        if(FirmwareFeatures.Feature.VCI1.isEnabled())
        {
            connectOperandChecked(index++, m_cpe.getCpuPortSlaveTag(), TagCategory.CAT_NUMBER_IN, asTcpSlave);
        }
        else
        {
            putInt(index++, m_cpe.getCpuPortSlave());
        }

        connectOperandChecked(index++, m_cpe.getEnableBitSlave(), TagCategory.CAT_BOOLEAN_IN, asTcpSlave,
                "'TCP Slave Enable' for CPoE '" + devName + "'");

        if (FirmwareFeatures.Feature.VCI1.isEnabled())
        {
            // The remote UDP port tag is required only when UDP also needs an IP address, while
            // the CPU-side UDP port is required for any UDP use.
            connectOperandChecked(index++, m_cpe.getUdpPortTag(), TagCategory.CAT_NUMBER_IN, asUdp && ipRequired);
            connectOperandChecked(index++, m_cpe.getUdpCpuPortTag(), TagCategory.CAT_NUMBER_IN, asUdp);
            connectOperandChecked(index++, m_cpe.getEnableBitUdp(), TagCategory.CAT_BOOLEAN_IN, asUdp,
                    "'UDP Enable' for CPoE '" + devName + "'");
        }
        else
        {
            putInt(index++, m_cpe.getUdpPort());
            putInt(index++, m_cpe.getCpuPort());
        }

        // getUseValues is written as 1 or 0.
        putInt(index++,m_cpe.getUseValues()?1:0);
        // Status outputs follow: connection bit, error string, sent, received and queued message
        // counts, and queue overflow, none of them mandatory.
        connectOutputFlagged(index++, m_cpe.getTCPConnectedBit(),TagCategory.CAT_BOOLEAN_OUT, false);
        connectOperand(index++, m_cpe.getTcpIpError(),TagCategory.CAT_STRING_IN);
        connectOutputFlagged(index++, m_cpe.getMessageSent(), TagCategory.CAT_INTEGER_OUT, false);
        connectOutputFlagged(index++, m_cpe.getMessageReceived(), TagCategory.CAT_INTEGER_OUT, false);
        connectOutputFlagged(index++, m_cpe.getMessageQueue(), TagCategory.CAT_INTEGER_OUT, false);
        connectOutputFlagged(index++, m_cpe.getQueueOverflow(), TagCategory.CAT_BOOLEAN_OUT, false);

        // addScanStrLength receives 15000 as the string buffer length for this slot.
        int strLen = 15000; // string buffer length
        addScanStrLength(index++,strLen);
    }

    @Override
    public String getCmdKey()
    {
        // Appending the device name gives each client its own command key.
        return "SETCPE"+m_cpe.getDeviceName();
    }

    @Override
    public CounterInstruction getCounter()
    {
        // This command has no counter.
        return null;
    }
}
