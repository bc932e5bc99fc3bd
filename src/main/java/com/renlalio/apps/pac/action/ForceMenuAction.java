/*
 * Decides whether a force command can run on the tag of the single selected ladder instruction,
 * and applies it. Subclasses supply only the name, the final veto through getErrorMessage and the
 * values they pass to applyForce. refreshState works from the security and monitoring checks down
 * through the rung, element, instruction and operand, and records the result as the enabled flag
 * and the tooltip. It also stores the tag in selectedTag, which applyForce and notifyTagVector
 * read later. The popup listener reruns refreshState each time the menu opens, so the state
 * matches the selection at that moment.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.apps.pac.desktop.dataview2panel.ForceTagUpdater;
import com.renlalio.apps.pac.editor.ladder.LadderPanel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.monitor.MonitorTagVectorListener;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import unnamed.TagSubscriber;

/**
 *  Base action for forcing the tag of the selected ladder instruction. The enabled state is
 *  refreshed whenever the associated popup menu becomes visible.
 */
public abstract class ForceMenuAction extends StatefulAction implements MonitorTagVectorListener, PopupMenuListener
{

    /**
     *  Returns true if the given tag is forceable and has an entry in the project's force data.
     */
    private static boolean isForceableTag(AdcTag tag)
    {
        // isForceable returns a Boolean, so a null answer counts as not forceable before the
        // project's force data is searched.
        Boolean forcible = tag.isForceable();

        if (forcible == null || !forcible)
            return false;

        // Entries are matched by reference, so a tag that is equal to an entry's tag but is a
        // different object does not count.
        for (AdcForceTagEntry entry : ProjectContext.getProject().getForceData())
        {
            if (entry.getForceTag() == tag)
                return true;
        }

        return false;
    }


    /**
     * Constructs a ForceMenuAction with the given name.
     */
    protected ForceMenuAction(String name)
    {
        super(name);
    }


    /**
     * Returns the message explaining why this action is not available for the current tag, or null
     * if the action may be performed. Called only after the forcibility of the current tag has been
     * established.
     */
    public abstract String getErrorMessage(boolean isForced, boolean forceState);


    /**
     * Called when the popup menu is about to become visible; refreshes the enabled state.
     */
    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        refreshState();
    }


    /**
     * Nothing happens when the popup closes or is cancelled, because the state is rebuilt the next
     * time it opens.
     */
    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e)
    {
    }


    /**
     * Subscribes the selected tag on a background thread.
     */
    @Override
    public void notifyTagVector(Object source, int totalTags, Vector<AdcAbstractTag> tagList)
    {
        // The incoming vector and count are ignored. The subscription runs on a new thread so the
        // notifying thread does not wait, and it uses selectedTag as read when the notification arrives.
        final AdcTag subscribedTag = selectedTag;
        new Thread()
            {
                @Override
                public void run()
                {
                    new TagSubscriber().subscribe(
                            DeviceRegistry.getRegistry(),
                            Arrays.asList(subscribedTag));
                }
            }.start();
    }


    /**
     * Applies a force or clears an existing force on the currently selected tag.
     * @param isForced Whether the tag is to be forced.
     * @param newValue The new value for the current tag.
     */
    protected void applyForce(boolean isForced, boolean newValue)
    {
        // If the last refreshState stored no tag, the call does nothing.
        if (selectedTag != null)
        {
            // Each map holds only the selected tag: forceMap holds the force flag and valueMap
            // holds the value wrapped as an AdcBoolean.
            HashMap<AdcAbstractTag,Boolean> forceMap = new HashMap<AdcAbstractTag,Boolean>();
            HashMap<AdcAbstractTag,AdcDataType> valueMap = new HashMap<AdcAbstractTag,AdcDataType>();
            forceMap.put(selectedTag, isForced);
            valueMap.put(selectedTag, new AdcBoolean(newValue));
            selectedTag.setEditValue(new AdcBoolean(newValue));
            // run is called directly, so the update happens on the calling thread; this action, a
            // MonitorTagVectorListener, is handed to the updater.
            new ForceTagUpdater(valueMap, forceMap, this).run();
        }
    }


    /**
     * The tag of the selected instruction, if it can be forced.
     */
    private AdcTag selectedTag;


    /**
     * Verifies that the currently selected instruction in the active editor contains a tag that can
     * support a force operation, and enables or disables this action accordingly.
     */
    protected void refreshState()
    {
        // Cleared first so the checks start with no tag; it is set again only once an operand
        // holding an AdcTag is found.
        selectedTag = null;
        LadderPanel active = LadderPanel.getActiveInstance();

        String failureMessage;

        // The checks run from broadest to narrowest and the first failure wins, so with writes
        // blocked the tooltip reports security even when nothing is selected.
        if (! DeviceRegistry.allowsDataViewWrite())
            failureMessage = "Active security";
        else if (active == null)
            failureMessage = "Invalid selection";
        else if (! active.getPresenter().isMonitored())
            failureMessage = "Not monitored";
        else
        {
            RungSelectionController cursor;
            int begRow, begCol;
            InstructionRung rung;

            // The selection must be one row spanning at most two adjacent columns: first column 3
            // with last column 4 passes, last column 5 fails. The rung at that row must also
            // exist.
            if ((cursor = active.getView().getGrid().getCursor()).getLastRow() == (begRow = cursor.getFirstRow())
                && cursor.getLastColumn() - (begCol = cursor.getFirstColumn()) <= 1
                && (rung = (InstructionRung) active.getProgramSource().getProgram().getRung(begRow)) != null)
            {
                if (rung.getDisabled())
                    failureMessage = "Rung disabled";
                else if (rung.isMonitorDirty())
                    failureMessage = "Not monitored";
                else
                {
                    AdcRllElement element;
                    AdcInstruction instruction;

                    // The element is taken from the first selected column; an empty cell, or an
                    // element without an instruction, counts as an invalid selection.
                    if ((element = rung.getElement(begCol)) != null
                        && (instruction = element.getInstruction()) != null)
                    {
                        if (! instruction.isForcible())
                            failureMessage = "Invalid instruction";
                        else
                        {
                            AdcDataOperand operand;
                            AdcAbstractTag tag;

                            // Only an operand whose tag is an AdcTag qualifies; other
                            // AdcAbstractTag kinds, or a missing operand, give "Invalid tag".
                            if ((operand = instruction.getOperand()) != null
                                && (tag = operand.getTag()) instanceof AdcTag)
                            {
                                if (! isForceableTag(selectedTag = (AdcTag) tag))
                                    failureMessage = "Not forcible";
                                else
                                {
                                    AdcDataType currentValue;
                                    // forceState is true only when the current value is an
                                    // AdcBoolean holding true; a null or non-boolean value reads
                                    // as false.
                                    boolean forceState = (currentValue = selectedTag.getCurnValue()) instanceof AdcBoolean
                                        && ((AdcBoolean) currentValue).booleanValue();
                                    failureMessage = getErrorMessage(selectedTag.isForced(), forceState);
                                }
                            }
                            else
                                failureMessage = "Invalid tag";
                        }
                    }
                    else
                        failureMessage = "Invalid selection";
                }
            }
            else
                failureMessage = "Invalid selection";
        }

        // A null message enables the action and clears the tooltip; any message disables it and is
        // shown as the tooltip.
        setEnabled(failureMessage == null);
        setToolTip(failureMessage);
    }
}
