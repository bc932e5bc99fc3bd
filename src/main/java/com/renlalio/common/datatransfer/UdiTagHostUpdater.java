/*
 * Checks a tag host before it is brought into a UDI definition, then matches its UDI device
 * instructions against that definition's peripherals. Only a ProgramModel host is processed. The
 * first instruction that is not UDI-capable, or the first 2D array tag, shows an error dialog and
 * returns false. After those checks pass, the inherited reference update runs and
 * getTargetStructure supplies the definition. Device instructions whose peripheral is missing or
 * different are then given new names, and their peripherals are added to the definition.
 */
package com.renlalio.common.datatransfer;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.ProgramModel;
import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.Component;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.NameMap;
import unnamed.UdiManagerWindow;

public interface UdiTagHostUpdater extends TagTransferConverter {

    /**
     * Checks that the instructions of the tag host may be used in a UDI, then adds
     * the peripherals of its UDI device instructions that are missing from, or differ
     * from those in, the target UDI definition.
     * @param location the Component from which the call is originating from
     * @param tagHost imported tag host
     * @param isRecursing supplier passed on to the inherited reference update
     * @return true if this process was successful
     */
    @Override
    public default boolean updateReferences(Component location,
            Object tagHost, Supplier<Boolean> isRecursing) {
        
        // Stays null unless tagHost is a ProgramModel. A null list skips every check below and
        // makes the method return false without any dialog.
        List<DataOperandHolder> tagHosts = null;

        // mainWindow will serve as our parent component for the dialogs below
        Component mainWindow = SwingUtilities.getRoot(location);

        // collects the tag hosts, if the tag host is a ProgramModel
        ProgramModel programModel = (tagHost instanceof ProgramModel) ? (ProgramModel<?>)tagHost : null;
        if (programModel != null) {
            tagHosts = programModel.getTagHosts();
        }

        // check the items holding tags
        if (tagHosts != null) {
            // Holders are checked in list order, and the first failure ends the method. At that
            // point nothing has been changed yet.
            for (DataOperandHolder operandHolder : tagHosts) {

                // early check if instruction is supported, if not, stop the process
                if (operandHolder instanceof AdcInstruction) {
                    AdcInstruction instruction = (AdcInstruction) operandHolder;
                    if (!instruction.isUdiSupported()) {
                        // The message names the instruction by looking up its class in
                        // InstructionCatalog.
                        JOptionPane.showMessageDialog(mainWindow,
                                "Instruction '"+InstructionCatalog.Instruction.getInstruction(
                                        instruction.getClass()).getName()+"' cannot be used in an UDI",
                                "Error", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }

                // 2D arrays are not allowed
                if (operandHolder.getDataOperands().stream()
                        .map(operand -> (operand == null) ? null : operand.getTag())
                        .anyMatch(tag -> (tag != null && tag.getBaseTag().is2DArrayTag()))) {
                    // Operands that are null or have no tag are skipped. Any tag whose base tag is
                    // a 2D array rejects the whole host.
                    JOptionPane.showMessageDialog(mainWindow, "2D array tags are not allowed in UDI",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }

        // run the inherited reference update and proceed only if it succeeded
        // and a target definition is available
        UDIDefinition udiDef;
        // The && chain fixes the order of steps. The inherited update runs only for a non-null
        // list, and the definition is fetched only after that update returns true. A null target
        // ends the method with false.
        if (!(tagHosts != null
                && TagTransferConverter.super.updateReferences(location, tagHost, isRecursing)
                && (udiDef = (UDIDefinition)getTargetStructure(location, programModel)) != null)) {
            return false;
        }

        // compares UDIDeviceInstructions in tagHosts to those in def
        // force any mismatches to be recreated and added to the def
        List<Peripheral> peripherals = udiDef.getPeripherals();
        // Keys are the names of the definition's current peripherals, paired by position with the
        // peripherals themselves. Names added below are put here too, so later instructions in the
        // same pass see them.
        NameMap<Peripheral> defPrphs = new NameMap<>(peripherals.stream()
                .map(udi -> udi.getName())
                .toList(),
                peripherals);
        // Every device instruction is flagged as in a UDI definition, even one with no device
        // name. For a non-empty name, createUDIDevice builds a peripheral. If the map has no entry
        // under that name, or its entry does not equal the built peripheral, the name from
        // getUniqueName is written to both the instruction and the peripheral. The peripheral is
        // then added to udiDef through UdiManagerWindow and put into the map.
        tagHosts.stream()
                // check if instruction is a UDIDeviceInstruction
                .filter(operandHolder -> operandHolder instanceof UDIDeviceInstruction)
                // cast OperandHolders to UDIDeviceInstructions
                .map(operandHolder -> (UDIDeviceInstruction)operandHolder)
                // mark the instructions as being in a UDI definition
                .peek(devInst -> devInst.setIsInUdiDef(true))
                // check if devInst's devName is in defPrphs
                .forEach(devInst -> Stream.of(devInst.getDeviceName())
                        // remove empty names from consideration
                        .filter(devName -> (devName != null) && !devName.isEmpty())
                        // update instruction with target device if not found, or mismatched
                        .forEach(devName -> Stream.of(devInst.createUDIDevice(devName))
                                // check if instruction is missing peripheral in target definition
                                // or currently refers to a different peripheral
                                .filter(udi -> !defPrphs.containsKey(devName)
                                        || !defPrphs.get(devName).equals(udi))
                                // map the created peripheral to a new name in the target definition
                                .forEach(udi -> Stream.of(defPrphs.getUniqueName(null, devName))
                                        // use the new name for the instruction...
                                        .peek(newName -> devInst.setDeviceName(newName))
                                        // ...and for the peripheral
                                        .peek(newName -> udi.setName(newName))
                                        // add the new peripheral to the target definition
                                        .peek(newName -> UdiManagerWindow.getInstance().addPeripheral(udiDef, udi))
                                        // add new peripheral to our new NameMap
                                        .forEach(newName -> defPrphs.put(newName, udi)))));

        // return true for successful update
        return true;
    }
    
    /**
     * Declared without a body, so each implementer supplies the target. updateReferences casts the
     * result to UDIDefinition and treats null as failure.
     */
    @Override
    public Structure getTargetStructure(Component location, ProgramModel<?> programModel);
}
