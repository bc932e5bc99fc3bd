/*
 * Compiles a UDI call. The constructor first validates the call's parameter and device assignments
 * against the UDI definition, reporting every problem through the compiler context. It then
 * connects array, constant and string arguments to operand nodes starting at node 2, and records
 * for every parameter a supplier that yields its address on demand. getParamTypeCode runs those
 * suppliers, so addresses are computed when asked for rather than at construction. When device
 * assignments exist, a CopyParams block is built, counted in getSize and emitted before the
 * instruction label.
 */
package unnamed;

import com.renlalio.common.model.AssignmentScope;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.common.model.udi.UDIDeviceAssignment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Compiles the UDI instruction, includes forward parameter mapping
 */
public class UdiCallInstruction extends SubtaskCallInstruction {

    /**
     * One entry per parameter key of the expanded assignments; the supplier is null when the
     * parameter has no tag, and getParamTypeCode turns that into 0.
     */
    private Map<ParamTag, Supplier<Long>> paramSuppliers = new HashMap<>();
    /**
     * Null unless the call has device assignments; getSize and emit both test it.
     */
    private CopyParams deviceBlock;

    /**
     * Instantiate a subroutine call instruction
     *
     * @param context  RungCompilation context for this instruction
     * @param instruction source line instruction for this subroutine
     * @param label       expression control operand
     */
    public UdiCallInstruction(PlcProgramCompiler context, AdcInstruction instruction, AbstractOperand label) {
        // The cast requires the source instruction to be an AdcInst_UDI, whose definition is
        // passed to the subtask call base.
        super(context, "UDI", instruction, ((AdcInst_UDI) instruction).getUDIDefinition(), label);

        AdcInst_UDI subtaskCall = (AdcInst_UDI) instruction;
        // Ensure parameter assignments are correct and no typos, etc...
        validateAssignments(context, subtaskCall);

        // Generate the tag-node connections into the operand block
        // Next node is 2
        int nextNode = 2;
        // Nodes are handed out in the order this map's keySet yields parameters, and only array,
        // constant and string tags consume one.
        Map<ParamTag, AdcAbstractTag> parameters = subtaskCall.getExpandedAssignments();

        // Include all remaining parameters
        for (ParamTag udiParam : parameters.keySet()) {
            // Get the actual tag for this param
            AdcAbstractTag tag = parameters.get(udiParam);
            // Left null when the parameter has no tag, so a null supplier is stored and
            // getParamTypeCode returns 0 for it.
            Supplier<Long> address = null;

            // Handle array, constant and string tags separately from all others
            if (tag instanceof AdcArrayTag || tag instanceof AdcConstTag || (tag != null && tag.isStringTag())) {
                // These tags get an operand node of their own, and the supplier later reads that
                // node's address. For a string tag the low 28 bits are kept and the top nibble
                // forced on, so a node address of 0x00001234 yields 0xE0001234.
                int dataType = tag.getDataType();

                // Scopes that accept output connect as output tags, others as inputs, each with a
                // category derived from the tag's data type. nextNode advances either way, and the
                // node just used is read back with getElement.
                if (udiParam.getScope().acceptsOutput()) {
                    connectOutputTag(nextNode++, tag, TagCategory.outputCategoryOf(dataType));
                } else {
                    connectTag(nextNode++, tag, TagCategory.inputCategoryOf(dataType));
                }
                // Get assigned node
                AbstractOperand node = getElement(nextNode - 1);

                // String data addresses are based at 0xE0000000
                address = () -> tag.isStringTag() ? node.getAddress() & 0xfffffffL | 0xe0000000L : node.getAddress();
            } else {
                // Get the assigned destination address
                if (tag != null) {
                    // Other tags take no node; their address comes from the compiler, which
                    // resolves it when the supplier is called.
                    address = () -> context.getTagAddress(tag);
                }
            }
            // Suppliers resolve the parameter address when requested
            paramSuppliers.put(udiParam, address);
        }
        // Generate the device copy block, if required
        if (!subtaskCall.getDeviceAssignments().isEmpty()) {
            // The copy block is given this instruction and the same label as the call.
            deviceBlock = new CopyParams(context, this, label);
        }

    }

    /**
     * Validate the UDI parameter assignments
     * @param context context for error reporting
     * @param subtaskCall instruction assembly
     */
    private void validateAssignments(PlcProgramCompiler context, AdcInst_UDI subtaskCall) {
        // Validate all assignments
        AssignmentScope model = context.getModel();
        // Used below to confirm that every member tag of a required argument is present in the
        // active tag dictionary.
        BaseTagDictionary activeTags = model.getActiveTagDictionary();

        Map<ParamTag, AdcAbstractTag> parameters = subtaskCall.getExpandedAssignments();
        UDIDefinition udi = subtaskCall.getUDIDefinition();
        String udiName = subtaskCall.getName();

        // Check all UDI parameter definitions against the call assignments
        List<ParamTag> paramList = udi.getActiveTagDictionary().getParamTags();
        List<ParamTag> checkList = new ArrayList<>();
        // Each definition parameter goes into checkList before any test, structure parameters
        // included, so none of them is later reported as unknown.
        for (ParamTag udiParam : paramList) {
            AdcAbstractTag tag = parameters.get(udiParam);
            checkList.add(udiParam);

            if (udiParam.isStructure()) {
                // Structure parameters are not checked
                continue;
            }
            // At most one error is reported per parameter, since each reporting branch either
            // breaks or is the last check.
            switch (udiParam.getScope()) {
                // A local parameter may not receive an argument; with none assigned it passes
                // silently.
                case LOCAL:             // Param is local so it cannot be assigned
                    if (tag != null) {
                        context.addErrorCode(CompilerException.ErrorCode.UDI_ASSIGNMENT_ERROR, udiName, udiParam.getName(),  "Invalid parameter assignment to local");
                    }
                    break;

                // Checks run in the order constant-to-output, missing required, then data-type
                // mismatch, and the first that fails is the only one reported. A required
                // parameter counts as missing when no tag is assigned, or when any AdcTag member
                // of the assigned tag is absent from the active dictionary.
                default:
                    // Check for assigning a constant to an output variable (unsupported)
                    if (tag instanceof AdcConstTag && udiParam.getScope().acceptsOutput()) {
                        context.addErrorCode(CompilerException.ErrorCode.UDI_ASSIGNMENT_ERROR, udiName, udiParam.getName(), "Constant assigned to output parameter");
                        break;
                    }
                    // Required values must have assigned tag on parent
                    if (udiParam.isRequired() && (tag == null || tag.getMemberTags(AdcTag.class).stream().anyMatch(value -> !activeTags.containsValue(value)))) {
                        context.addErrorCode(CompilerException.ErrorCode.UDI_ASSIGNMENT_ERROR, udiName, udiParam.getName(), "Missing parameter assignment for");
                        break;
                    }
                    // The type check also runs for optional parameters whenever a tag is assigned.
                    if (tag != null && !tag.isDataTypeCompatible(udiParam, false)) {
                        context.addErrorCode(CompilerException.ErrorCode.UDI_ASSIGNMENT_ERROR, udiName, udiParam.getName(),  "Invalid data type assigned to");
                    }
            }
        }
        // Remove all valid assignments, remaining assignments do not match UDI parameters, report them
        parameters.keySet().removeAll(checkList);

        // removeAll acted on the key view, so those entries are gone from parameters itself. Any
        // keys left were assigned in the call but never declared by the UDI, and each is reported
        // as Unknown.
        parameters.forEach((unknownParam, unknownValue) -> context.addErrorCode(CompilerException.ErrorCode.UDI_ASSIGNMENT_ERROR, udiName, unknownParam.getName(), "Unknown"));

        // Iterate through all of the peripheral assignments
        List<Peripheral> undefinedDevs = new ArrayList<>(udi.getPeripherals());
        List<Peripheral> foundDevs = new ArrayList<>();

        // Each assignment is checked twice and may raise both errors: once that its peripheral is
        // declared by the UDI, and once that the model accepts the device it names.
        for (UDIDeviceAssignment devAssignment : subtaskCall.getDeviceAssignments()) {
            Peripheral key = devAssignment.getPeripheral();
            foundDevs.add(key);
            if (!undefinedDevs.contains(key)) {
                context.addErrorCode(CompilerException.ErrorCode.UDI_ASSIGNMENT_ERROR, udiName, key.getName(), "Unknown device assignment for");
            }
            if (!model.validate(devAssignment)) {
                context.addErrorCode(CompilerException.ErrorCode.UDI_ASSIGNMENT_ERROR, udiName, model.getAssignedName(devAssignment), "Device assignment '" + devAssignment.getPeripheral().getName() + "' has invalid or non-existent device");
            }
        }
        // Remove all found peripherals, print error for anything else
        undefinedDevs.removeAll(foundDevs);

        // After assigned peripherals are removed, each one the definition declares but the call
        // left out is reported as missing.
        if (!undefinedDevs.isEmpty()) {
            for (Peripheral unassigned : undefinedDevs) {
                context.addErrorCode(CompilerException.ErrorCode.UDI_ASSIGNMENT_ERROR, udiName, unassigned.getName(), "Missing device assignment for");
            }
        }
    }

    /**
     * get parameter address
     *
     * @param param UDI parameter
     * @return parameter address, 0 if none is known
     */
    @Override
    public long getParamTypeCode(ParamTag param) {
        // Get the memory location address and return it as a long
        Supplier<Long> address = paramSuppliers.get(param);
        // Calling the supplier performs the lookup now, so the result reflects node or tag
        // addresses as they stand at this call.
        return address == null ? 0L : address.get();    // Null when no tag is assigned to the parameter
    }

    /**
     * @return instruction size
     */
    @Override
    public int getSize() {
        // The fixed 4 is the target block; the copy block size is added only when one was built,
        // matching the conditional emit below.
        return super.getSize() +
                // Target block
                4  +
                // Add extra for any copy fields required
                (deviceBlock != null ? deviceBlock.getSize() : 0);
    }

    /**
     * Emit instruction to current target stream
     *
     * @param codeStream current target stream
     */
    @Override
    public void emit(CommandSequence codeStream) {
        // All of the usual data formatting and node alignment
        emitDataNodes(codeStream);
        // Program command map
        CommandCodeMap commands = getProgramInfo();

        // Commit the operand block to current data block
        this.writeElements(new CommandSequence(commands));

        // Insert preparatory param commands
        emitPreParams(codeStream);

        // The operand block above went to a separate sequence built from the command map, not to
        // codeStream. The copy block, when present, lands after the preparatory parameter commands
        // and before the label.
        if (deviceBlock != null) {
            deviceBlock.emit(codeStream);
        }
        //Insert the instruction label
        codeStream.addCode(commands.getCommandCode(getLabel()));

        // After the label the target writes itself, followed by the usage count and parameter
        // offset as separate codes.
        getTarget().writeTo(codeStream);

        // Usage count and param offset
        codeStream.addCode(getUsageCount());
        codeStream.addCode(getParamOffset());

        // Post-parameter commands and tag nodes close the instruction, after everything emitted to
        // codeStream above.
        emitPostParams(codeStream);
        emitTagNodes(codeStream);
    }

    /**
     * Get the listing instruction identifier for field display
     *
     * @return identifier
     */
    @Override
    public String toString() {
        // The listing shows the UDI's own name rather than the UDI mnemonic; the stored
        // instruction must be an AdcInst_UDI.
        return ((AdcInst_UDI)getInstruction()).getUDIName();
    }

}
