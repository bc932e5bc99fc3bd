/*
 * Builds a list of forced tags when constructed and sends it to the active device when run. The
 * constructor joins each forceable AdcTag with the project's force entries by display tag name and
 * updates each matching entry with the tag's force value and, if given, its data type. run hands
 * the list to TagSubscriber with this object as the result listener. notifyTagVector moves to the
 * event dispatch thread, starts a PostUpdateTask, forwards the result to the optional listener,
 * and then either warns the user or, on status 0, unregisters the TagMonitor tags.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.desktop.dataview2panel.table.TagMonitor;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.monitor.MonitorTagListener;
import com.renlalio.common.model.monitor.MonitorTagVectorListener;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcForceTagList;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.SwingUtilities;

import unnamed.PostUpdateTask;
import unnamed.ResourceLoader;
import unnamed.TagSubscriber;

/**
 * Runnable that sends a list of forced tags and reports the result to an optional listener
 * and to the user.
 */
public class ForceTagUpdater implements MonitorTagListener, MonitorTagVectorListener, Runnable {

    /**
     * Built once in the constructor; every call to run sends this same list.
     */
    private AdcForceTagList forceTagList;
    /**
     * Stays null unless the three-argument constructor is used.
     */
    private MonitorTagVectorListener listener;

    public ForceTagUpdater(HashMap<AdcAbstractTag, AdcDataType> sendTags, HashMap<AdcAbstractTag, Boolean> forceTags, MonitorTagVectorListener rl) {
        // The two-argument constructor builds the list first; the listener is assigned afterwards.
        this(sendTags, forceTags);
        listener = rl;
    }

    /**
     * Creates an updater for the forceable tags that have a matching entry (joined on the display
     * tag name) in the project's force data.
     *
     * @param tagFormats The tags to force, mapped to their data types.
     * @param forceValues The force values of the tags.
     */
    public ForceTagUpdater(HashMap<AdcAbstractTag, AdcDataType> tagFormats, HashMap<AdcAbstractTag, Boolean> forceValues) {
        // Holds only usable force entries from the current project; it is empty when there is no
        // project or no force data.
        Vector<AdcForceTagEntry> vtags = loadForceEntries();
        Vector<AdcForceTagEntry> vfilteredtags = new Vector<AdcForceTagEntry>();

        // The loop is driven by tagFormats keys. A tag present only in forceValues is never
        // forced.
        for (var refTag : tagFormats.keySet()) {
            var refTagFormat = tagFormats.get(refTag);

            // isForceable returns a Boolean. The null check comes before unboxing, and null counts
            // as not forceable.
            if (refTag instanceof AdcTag && ((AdcTag) refTag).isForceable() != null && ((AdcTag) refTag).isForceable()) {
                // The inner loop does not stop at the first match. Every entry with the same
                // display name is updated and added, so duplicates can enter the list.
                for (var forceEntry : vtags) {
                    if (refTag.getDisplayTagName().equals(forceEntry.getForceTag().getDisplayTagName())) {
                        // The force value is null when the tag has no entry in forceValues.
                        Boolean forceValue = forceValues.get(refTag);

                        // If the tag has no data type, the one-argument update is used.
                        if (refTagFormat != null) {
                            forceEntry.update(forceValue, refTagFormat);
                        } else {
                            forceEntry.update(forceValue);
                        }

                        vfilteredtags.add(forceEntry);
                    }
                }
            }
        }

        // The list can be empty when no tag matched.
        forceTagList = new AdcForceTagList(vfilteredtags);
    }

    /**
     * Sends the force tag list.
     */
    @Override public void run() {

        // Runs on whatever thread invokes run. The result comes back through notifyTagVector
        // because this object is passed as the listener.
        new TagSubscriber().forceTags(DeviceRegistry.getActive(), forceTagList, this);
    }

    /**
     * Reports the result of the force update to the listener and to the user.
     *
     * @param source The source of the message.
     * @param status The status of the message.
     * @param tags Vector of tags accompanying message status.
     */
    @Override
    public void notifyTagVector(final Object source, final int status, final Vector<AdcAbstractTag> tags) {
        // All handling is deferred to the event dispatch thread, because it shows dialogs and
        // notifies a UI listener.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // The post-update task is started on its own thread whatever the status.
                new Thread(new PostUpdateTask(forceTagList.getMasterTags())).start();

                // The listener hears the raw result before any dialog is shown.
                if (listener != null) {
                    listener.notifyTagVector(source, status, tags);
                }

                // Status 500 or 501 produces a detailed warning: the first message, each tag name
                // on its own tab-indented line, then the second message.
                if (status == 500 || status == 501) {
                    StringBuffer message = new StringBuffer();

                    message.append(ResourceLoader.getString("apps/uilabels/AdcForcedEdits", "FORCE_TAG_UPDATE_ERR1") + "\n\n");
                    for (int i = 0; i < tags.size(); i++) {
                        message.append("\t" + tags.get(i).getTagName() + "\n");
                    }
                    message.append("\n" + ResourceLoader.getString("apps/uilabels/AdcForcedEdits", "FORCE_TAG_UPDATE_ERR2"));

                    String errMsg = message.toString();

                    Dialogs.showWarningIn(AdcSwingUtil.mainFrame(), errMsg, ResourceLoader.getString("apps/uilabels/AdcForcedEdits", "UPDATE_FORCE_TAG"));
                } else if (status != 0) {
                    // Any other non-zero status produces a generic failure warning with no tag
                    // list.
                    String errMsg = ResourceLoader.getString("apps/uilabels/AdcForcedEdits", "FORCE_TAG_UPDATE_FAILED");
                    String title = ResourceLoader.getString("apps/uilabels/AdcForcedEdits", "UPDATE_FORCE_TAG");

                    Dialogs.showWarningIn(AdcSwingUtil.mainFrame(), errMsg, title);
                } else {
                    // Status 0 is the only case that unregisters the TagMonitor tags.
                    TagMonitor.getInstance().unregisterTags();
                }
            }

        });
    }

    @Override
    public void notifyTags(Object source, AdcTagList tags) {
        // Not implemented
    }
    @Override
    public void notifyValue(int status, Object value) {
        // Not implemented
    }

    /**
     * Retrieves the {@link AdcForceTagEntry} list.
     *
     * @return The project's force entries whose force flag and force value both have a tag name
     */
    private Vector<AdcForceTagEntry> loadForceEntries() {
        // Always returns a vector, never null, which the constructor iterates without checking.
        Vector<AdcForceTagEntry> list = new Vector<AdcForceTagEntry>();
        AdcProject currentProject = ProjectContext.getProject();
        Vector<AdcForceTagEntry> modelList = null;

        if (currentProject != null) {
            modelList = currentProject.getForceData();

            if (modelList != null) {
                for (AdcForceTagEntry forceTagEntry : modelList) {
                    // An entry is kept only when both its force flag and its force value carry a
                    // tag name.
                    if (forceTagEntry.getForceFlag().getTagName() != null && forceTagEntry.getForceValue().getTagName() != null) {
                        list.add(forceTagEntry);
                    }
                }
            }
        }

        return list;
    }
}
