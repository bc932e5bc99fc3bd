/*
 * Builds instruction slots that name communication or Ethernet ports, IP addresses, string
 * operands and operands fetched from the instruction by accessor name. Port names are resolved to
 * keys through project-wide dictionaries, and the key's firmware location, and optionally its port
 * number, are written as integer constants. Port types are checked against name lists from the
 * project context. Problems are reported as compiler error codes and never thrown, so compilation
 * continues and the affected slots hold a zero, a placeholder or nothing. File instructions also
 * check here that their file device is configured. Every constructor marks the node as flagged.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.FileSystemRemovable;
import com.renlalio.common.model.plc.AdcPortKey;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.function.Predicate;

/**
 * Superclass for instruction nodes that reference ports, IP addresses
 * and operands resolved from the instruction.
 *
 */
public abstract class PortInstruction extends InstructionNode {

    public PortInstruction(
        final PlcProgramCompiler context, final String name, 
        AdcInstruction instr
    ) {
        this(context, name, instr, null);
    }
    
    public PortInstruction(
        final PlcProgramCompiler context, final String name, AdcInstruction instr, 
        AbstractOperand targetNode
    ) {
        super(context, name, instr);

        // The target is set only when one is given.
        if (targetNode != null)
            setTarget(targetNode);

        setFlagged(true);
    }

    public PortInstruction(
       final PlcProgramCompiler context, 
       final String name, int instructionId, String instructionName
    ) {
        super(context, name, instructionId, instructionName);

        setFlagged(true);
    }

    private AdcPortKey lookupEthernetPortKey(String portName) {
        return findPortKey(portName, EthernetPortDictionary.getInstance(getContext().getProject()));
    }

    private AdcPortKey lookupCommPortKey(String portName) {
        return findPortKey(portName, CommPortRegistry.forProject(getContext().getProject()));
    }

    private AdcPortKey findPortKey(String portName, final AbstractPortDictionary portDictionary) {
        // When the name is unknown, PORT_NOT_FOUND is reported and null is returned, so callers
        // write nothing to the slot.
        AdcPortKey portKey = portDictionary.get(portName);
        if (portKey != null) {
            return portKey;
        }

        PlcProgramCompiler context = getContext();
        context.addErrorCode(
            CompilerException.ErrorCode.PORT_NOT_FOUND, portName
        );
        return null;
    }
    
    protected void putPortLocation(int index, String portName) {
    	putPortLocationAndNumber(index, -1, portName);
    }
    
    protected void putPortOperand(int index, String portName) {
        putPortTyped(index, portName, 0);
    }
    
    protected void putPortTyped(int index, String portName, int expectedType) {
        putPortChecked(index, -1, portName, expectedType);
    }

    protected void putPortLocationAndNumber(int index, int portNumberIndex, String portName) {
        // Location lookups use the Ethernet dictionary. The checked variants use the comm port
        // registry.
        AdcPortKey portKey = lookupEthernetPortKey(portName);
        if (portKey != null) {
            putInt(index, portKey.getFwPortLocation());
            
            if (portNumberIndex >= 0)
                putInt(portNumberIndex, portKey.getPortNumber());
        }
    }
    
    /**
     * Puts the specified port name as a constant for the specified rung
     * index in the instruction node.
     * 
     * Will add error code if the port is not defined or not of the required type.
     * 
     * @param index         The rung index 
     * @param portNumberIndex Index in rungs where the port number should
     *                        be written to. Use -1 not to write it.
     * @param portName      Name of the port.
     * @param requiredType  The required type of the port (0 = any, 1 = ASCII, 2 = MODBUS).
     */
    protected void putPortChecked(
        int index, int portNumberIndex, String portName, int requiredType
    ) {
        putPortValidated(index, portNumberIndex, portName, requiredType, false);
    }

    protected void putPortValidated(
        int index, int portNumberIndex,
        String name,
        int type,
        boolean isDeviceDef
    ) {
        AdcPortKey portKey = lookupCommPortKey(name);
        // Type 1 checks the special port list and type 2 the output port list. Other nonzero types
        // get no list and so no check. Type 0 checks the input port list and reports both type
        // names. A failed check only adds an error, and the location is still written.
        if (portKey != null) {
            if (type != 0) {
                List<String> portNames = null;
                String typeName = "<unknown>";

                switch (type) {
                    case 1: {
                        portNames = ProjectContext.getAwContext().getSpecialPortNames();
                        typeName = "ASCII";
                        break;
                    }
           
                    case 2: {
                        portNames = ProjectContext.getAwContext().getOutputPortNames();
                        typeName = "MODBUS";
                        break;
                    }
                }
                
                if (portNames != null) {
                    boolean isPortType = false;

                    for (String entry : portNames) {
                        isPortType = entry.equals(name);

                        if (isPortType) {
                           break;
                        }
                    }

                    if (!isPortType) {
                        PlcProgramCompiler context = getContext();

                        context.addErrorCode(
                           CompilerException.ErrorCode.INVAL_PORT_TYPE,
                           name,
                           isDeviceDef ?
                               "device" :
                               "instruction",
                           typeName
                        );
                    }
                }
            } else {
               List<String> portNames = ProjectContext.getAwContext().getInputPortNames();
               
               if (portNames != null) {
                   boolean isPortType = false;

                   for (String entry : portNames) {
                       isPortType = entry.equals(name);

                       if (isPortType) {
                          break;
                       }
                   }

                   if (!isPortType) {
                       PlcProgramCompiler context = getContext();

                       context.addErrorCode(
                          CompilerException.ErrorCode.INVAL_PORT_TYPE,
                          name,
                          isDeviceDef ?
                              "device" :
                              "instruction",
                          "MODBUS' or 'ASCII"
                       );
                   }
               }
            }

            putInt(index, portKey.getFwPortLocation());
            
            if (portNumberIndex >= 0)
                putInt(portNumberIndex, portKey.getPortNumber());
        }
    }

    protected Object resolveArgument(String name, Object fallback) {
        Object result = null;

        try {
            AdcInstruction instruction = getInstruction();
            // A null result, or any exception from the reflective call, yields the fallback.
            result = invokeMethod(getContext(), name, instruction, null);
            if (result == null)
                result = fallback;
        } catch (Exception x) {
            result = fallback;
        }

        return result;
    }

    protected AdcDataOperand unwrapArray(AdcDataOperand node) {
        if (node != null) {
            AdcAbstractTag nodeData = node.getData();

            // An array tag is replaced by its referenced operand. Any other operand, or null, is
            // returned unchanged.
            if (nodeData instanceof AdcArrayTag) {
                node = ((AdcArrayTag)nodeData).getArrayTagRef();
            }
        }

        return node;
    }

    protected boolean checkCpuSupports(Predicate<AdcCpuModule> match) {
        PlcProgramCompiler context = getContext();
        AdcCpuModule cpu = context.getPlcConfig().getCpuModule();
        if (!match.test(cpu)) {
            // The error names the instruction's catalog shortcut and the CPU part number. The
            // caller decides whether to continue after a false result.
            context.addErrorCode(
                CompilerException.ErrorCode.CPU_INSTRUCTION_NOT_SUPPORTED,
                InstructionCatalog.Instruction
                    .getInstruction(getInstruction().getClass())
                    .getShortCut(),
                cpu.getPartNumber()
            );

            return false;
        }
        
        return true;
    }

    protected void putOperands(AdcDataOperand[] data, int... indexes) {
        // data and indexes are parallel arrays, so indexes must be at least as long as data.
        // Derived tags are reported but still connected, and a null entry is wired as a
        // placeholder boolean output.
        for (int i = 0; i < data.length; ++i) {
            AdcDataOperand dOp = data[i];
            if (dOp != null) {
                AdcAbstractTag tag = dOp.getTag();
                if (tag.isDerivedTag()) {
                    PlcProgramCompiler context = getContext();
                    context.addErrorCode(
                        CompilerException.ErrorCode.DERIVED_TAG,
                        tag.getTagName()
                    );
                }
            }
            connectOutputOperand(indexes[i], dOp, TagCategory.CAT_BOOLEAN_OUT);
        }
    }

    protected void putOperandsByName(String[] name, int[] indexes) {
        AdcDataOperand[] data = new AdcDataOperand[name.length];

        for (int i = 0; i < name.length; ++i) {
            // Each named accessor must return an AdcDataOperand or null, or the cast throws.
            data[i] = (AdcDataOperand) resolveArgument(name[i], null);
        }

        putOperands(data, indexes);
    }

    protected void putIpAddress(String address, int rungIndex, boolean required) {
        int ipAddr = 0;

        if ((address == null) || address.isEmpty()) {
            if (required) {
                PlcProgramCompiler context = getContext();
                context.addErrorCode(CompilerException.ErrorCode.NULL_STR);
            }
        } else {
            try {
                InetAddress inetAddr = InetAddress.getByName(address);
                byte[] octets = inetAddr.getAddress();
                ipAddr = (((octets[0] & 0xFF) << 24) | ((octets[1] & 0xFF) << 16) | ((octets[2] & 0xFF) << 8) | (octets[3] & 0xFF));
            } catch (Exception e) {
                // No valid IP address filled in.
            }
        }

        // Place the IP address or value 0 (= blank or invalid) in the insert.
        putInt(rungIndex, ipAddr);
    }

    protected int putStringOperand(
        AdcDataOperand operand,
        int start,
        int target,                 // 0=In, 1=Out
        boolean report, Object... reportArgsOrdered
    ) {
        if (report && operand == null) {
            // The argument array is copied with a trailing 1 appended before NULL_TAG is reported,
            // so the caller's array is left unchanged.
            reportArgsOrdered = Arrays.copyOf(reportArgsOrdered, reportArgsOrdered.length + 1);
            reportArgsOrdered[reportArgsOrdered.length - 1] = 1;
            PlcProgramCompiler context = getContext();
            context.addErrorCode(CompilerException.ErrorCode.NULL_TAG, reportArgsOrdered);
        }

        // Fills two consecutive slots: the string operand at start and its data size at start + 1.
        // For example, start 3 fills 3 and 4 and returns 5. A missing operand gets a placeholder
        // and size 0.
        connect(start++, operand != null ? makeDataNode(operand, target) : null,
            target==0 ?
                TagCategory.CAT_STRING_IN:
                TagCategory.CAT_STRING_OUT);

        putInt(start++,
            (operand != null && operand.containsTag()) ?
                operand.getTag().getDataSize() :
                0);

        return start;
    }

    /**
     * True when one of the configured file systems carries the device's name. An NFS file system
     * carries no name, so it matches a device whose name is null.
     */
    protected static boolean holdsFileDevice(Vector fileSystems, FileSystemRemovable device) {
        return fileSystems.stream().anyMatch(fileSystem -> Objects.equals(((AdcExternalDeviceModule) fileSystem).getDeviceName(), device.getDeviceName()));
    }
}
