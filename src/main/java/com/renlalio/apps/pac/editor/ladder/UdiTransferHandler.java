/*
 * Transfer handling for the ladder of a user-defined instruction (UDI). It works like the task
 * ladder's, but with the UDI flavors, so UDI content stays inside UDI definitions while task
 * content may be brought in. Imported tags go into the definition's own dictionary, and the
 * imported instructions are checked and their devices added to the definition (UdiTagHostUpdater).
 * The nested handler does the same for whole rungs dragged from the row header.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.datatransfer.UdiTagHostUpdater;
import com.renlalio.common.model.ProgramModel;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.Component;

import javax.swing.JComponent;

import unnamed.BaseTagDictionary;

@SuppressWarnings("serial")
public class UdiTransferHandler extends LadderPasteHandler implements UdiTagHostUpdater {

    private final BaseTagDictionary dictionary;

    public UdiTransferHandler(BaseTagDictionary dictionary) {
        super(AdcDataFlavor.FlavorType.INSTUDI, AdcDataFlavor.FlavorType.INSTSUDI, AdcDataFlavor.FlavorType.RUNGSUDI);
        this.dictionary = dictionary;
    }

    @Override
    public BaseTagDictionary getTagDictionary(Component source, ProgramModel<?> destinationHolder) {
        return dictionary != null ? dictionary : UdiTagHostUpdater.super.getTagDictionary(source, destinationHolder);
    }

    @Override
    public Structure getTargetStructure(Component location, ProgramModel<?> programModel) {
        return definitionOf(location);
    }

    /** A UDI ladder belongs to no task, so no scan option limits its instructions. */
    @Override
    boolean validateForScanOption(AdcInstruction inst, LadderEditor editor) {
        return true;
    }

    /**
     * @return the UDI definition whose ladder the component shows, or null
     */
    static UDIDefinition definitionOf(Component location) {
        ProgramSource source = null;
        if (location instanceof GridProvider) {
            source = ((GridProvider) location).getGrid().getGridModel().getProgramSource();
        } else if (location instanceof JComponent && gridOf((JComponent) location) != null) {
            source = gridOf((JComponent) location).getGridModel().getProgramSource();
        }
        return source instanceof UDIDefinition ? (UDIDefinition) source : null;
    }

    /**
     * Whole-rung transfers of a UDI ladder.
     */
    public static class UdiRungTransferHandler extends RungTransferHandler implements UdiTagHostUpdater {

        public UdiRungTransferHandler() {
            super(AdcDataFlavor.FlavorType.RUNGSUDI);
        }

        @Override
        public BaseTagDictionary getTagDictionary(Component source, ProgramModel<?> destinationHolder) {
            UDIDefinition definition = definitionOf(source);
            return definition != null ? definition.getActiveTagDictionary() : UdiTagHostUpdater.super.getTagDictionary(source, destinationHolder);
        }

        @Override
        public Structure getTargetStructure(Component location, ProgramModel<?> programModel) {
            return definitionOf(location);
        }
    }
}
