/*
 * Checks, before transferred instructions are put into a project, that what they refer to can be
 * used there: none of their tags may have been deleted, the project's CPU must support each
 * instruction, and I/O tags that the project does not have are only brought in once the user
 * agrees. Each check shows its own message and returns false to stop the transfer.
 */
package com.renlalio.apps.pac.editor;

import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Component;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JOptionPane;

public final class TagReferenceChecker {

    private TagReferenceChecker() {
    }

    /**
     * @return false, after a message, when an operand refers to a deleted tag
     */
    public static boolean checkReferences(Component source, List<? extends DataOperandHolder> holders) {
        Set<String> deleted = new TreeSet<>();
        if (holders != null) {
            for (DataOperandHolder holder : holders) {
                for (AdcDataOperand operand : holder.getDataOperands()) {
                    if (operand != null && operand.isDeleted()) {
                        deleted.add(operand.getTagNameData());
                    }
                }
            }
        }
        if (!deleted.isEmpty()) {
            JOptionPane.showMessageDialog(source, "These tags have been deleted:\n" + String.join("\n", deleted),
                    "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * @return false, after a message, when the project's CPU does not support an instruction
     */
    public static boolean checkProjectReferences(Component source, AdcProject project, List<? extends DataOperandHolder> holders) {
        if (project == null) {
            return false;
        }
        AdcCpuModule cpu = project.getPlcConfig() == null ? null : project.getPlcConfig().getCpuModule();
        Set<String> unsupported = new TreeSet<>();
        if (holders != null && cpu != null) {
            for (DataOperandHolder holder : holders) {
                if (holder instanceof AdcInstruction) {
                    InstructionCatalog.Instruction entry = InstructionCatalog.Instruction.getInstruction(((AdcInstruction) holder).getClass());
                    if (entry != null && !entry.isEnabled(cpu)) {
                        unsupported.add(((AdcInstruction) holder).getShortCut());
                    }
                }
            }
        }
        if (!unsupported.isEmpty()) {
            JOptionPane.showMessageDialog(source, "The CPU of this project does not support these instructions:\n"
                    + String.join("\n", unsupported), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * @return true when every I/O tag exists in the project, or the user agrees to go on without
     *         them
     */
    public static boolean confirmProjectReferences(Component source, AdcProject project, List<? extends DataOperandHolder> holders) {
        Set<String> missing = new TreeSet<>();
        if (holders != null && project != null) {
            for (DataOperandHolder holder : holders) {
                for (AdcDataOperand operand : holder.getDataOperands()) {
                    AdcAbstractTag tag = operand == null ? null : operand.getTag();
                    if (tag != null && tag.isIoTag() && project.getTagnameDictionary().getTag(tag.getTagName()) == null) {
                        missing.add(tag.getTagName());
                    }
                }
            }
        }
        return missing.isEmpty() || JOptionPane.showConfirmDialog(source,
                "These I/O tags are not configured in this project:\n" + String.join("\n", missing) + "\n\nContinue?",
                "Confirm", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
