/*
 * Undoable swap of two chassis between base groups of a PLC, run inside a progress dialog. When
 * the edit is built, it collects from moveModule one Consumer for each affected admin module,
 * bound to the other group. Redo calls each Consumer with true and undo with false, and only then
 * swaps the chassis. The list is fixed at construction, so it holds only the modules present at
 * that time.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;

import java.awt.Window;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.SwingUtilities;

import unnamed.AppFrames;

public class SwapChassisEdit extends BaseChassisEdit {
    private int firstGroup;
    private int firstChassis;
    private int secondGroup;
    private int secondChassis;
    private List<Consumer<Boolean>> slotSwaps;

    public SwapChassisEdit(AdcPlc plc, int firstGroup, int firstChassis, int secondGroup, int secondChassis) {
        this.plc = plc;
        this.firstGroup = firstGroup;
        this.firstChassis = firstChassis;
        this.secondGroup = secondGroup;
        this.secondChassis = secondChassis;
        AdcBaseGroup[] groups = new AdcBaseGroup[] {plc.getBaseGroup(firstGroup), plc.getBaseGroup(secondGroup)};
        // With firstChassis above 1, only the two named chassis are scanned. Otherwise every
        // chassis in both groups except the first in each list is scanned. Only firstChassis is
        // tested to choose the branch.
        if (firstChassis > 1) {
            AdcBaseChassis[] chassises = new AdcBaseChassis[] {groups[0].getBaseChassis(firstChassis), 
                    groups[1].getBaseChassis(secondChassis)};
            // Modules of the first group's chassis come first, each bound to the second group,
            // followed by those of the second group, bound to the first; empty slots are filtered
            // out.
            slotSwaps = IntStream.range(0, 2)
                    .mapToObj(i -> chassises[i].getSlots().stream().map(AdcSlot::getAdminModule)
                            .filter(Objects::nonNull).map(adminModule -> moveModule(adminModule, groups[1 - i])))
                    .flatMap(e -> e).collect(Collectors.toList());
        } else {
            slotSwaps = IntStream.range(0, 2)
                    .mapToObj(i -> groups[i].getChassis().stream().skip(1).flatMap(c -> c.getSlots().stream()
                            .map(AdcSlot::getAdminModule).filter(Objects::nonNull).map(adminModule -> moveModule(adminModule, groups[1 - i]))))
                    .flatMap(e -> e).collect(Collectors.toList());
        }
    }

    @Override
    public void undo() {
        ProgressDialog.runWithProgress((Window) SwingUtilities.getRoot(AppFrames.mainFrame()), "Unswapping chassis...", true,
                new Runnable() {
                    @Override
                    public void run() {
                        // Moves are applied in the same list order in both directions; only the
                        // flag differs.
                        slotSwaps.forEach(consumer -> consumer.accept(false));
                        // Undo passes the first pair first and redo the second pair first; that
                        // argument order is the only difference between the two swap calls.
                        swapChassis(new int[] {firstGroup, secondGroup}, new int[] {firstChassis, secondChassis});
                        SwapChassisEdit.super.undo();
                    }
                });
    }

    @Override
    public void redo() {
        ProgressDialog.runWithProgress((Window) SwingUtilities.getRoot(AppFrames.mainFrame()), "Swapping chassis...", true,
                new Runnable() {
                    @Override
                    public void run() {
                        slotSwaps.forEach(consumer -> consumer.accept(true));
                        swapChassis(new int[] {secondGroup, firstGroup}, new int[] {secondChassis, firstChassis});
                        SwapChassisEdit.super.redo();
                    }
                });
    }

    @Override
    public String getPresentationName() {
        return "Swap Chassis";
    }
    
    @Override
    public String getUndoPresentationName() {
        return "Unswap Chassis";
    }

    @Override
    public String getRedoPresentationName() {
        return "Swap Chassis";
    }
}
