/*
 * Scans the project's tags for consistency errors, builds an HTML report, and can repair some of
 * them in one undo transaction. collectErrors resets and refills the shared error count, the
 * report text and four repair queues. checkAndRepair first applies whatever those queues held from
 * the previous scan, then scans again, so a repair always acts on the results of the last
 * validation. The report dialog is built once, reused by later scans, and its Fix Tags and Refresh
 * buttons call back into checkAndRepair. Several structure helpers record fixes as a side effect
 * of testing a tag.
 */
package unnamed;

import com.renlalio.apps.pac.util.EditEvent;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.IOAddress;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Check tag database for consistency. If errors found, log to console.
 */
public class TagDatabaseChecker {

    /**
     * Number of problems found by the last scan; it also sets the dialog title through
     * summaryMessage.
     */
    private int errorCount = 0;
    /**
     * HTML list items built by the last scan, wrapped in html and ul tags once all passes finish.
     */
    private String errorReport = "";
    /**
     * Both stay null until the first error report is shown and again after close, which lets
     * checkAndRepair build a new dialog.
     */
    private JEditorPane reportPane;
    private JDialog reportDialog;

    /** Tags to delete when the errors are repaired. */
    private List<AdcTag> tagsToDelete = new ArrayList<AdcTag>();
    /** Structure elements without a structure name, mapped to the structure that contains them. */
    private Map<AdcTag, AdcTag> structureOwners = new HashMap<AdcTag, AdcTag>();
    /** Misnamed structure elements, mapped to their structure and element index. */
    private Map<AdcTag, Map.Entry<AdcTag, Integer>> pendingElementFixes = new HashMap<AdcTag, Map.Entry<AdcTag, Integer>>();
    /** Structure elements whose I/O address must be cleared when the errors are repaired. */
    private List<AdcTag> tagsToClearIo = new ArrayList<AdcTag>();

    /**
     * Collect the errors in the tag database and build the report.  Returns true if no errors are found.
     */
    private boolean collectErrors() {
        // Every scan starts from empty state, so the repair queues never hold tags from an earlier
        // scan that may have changed since.
        errorCount = 0;
        errorReport = "";
        tagsToDelete.clear();
        structureOwners.clear();
        pendingElementFixes.clear();
        tagsToClearIo.clear();

        // get tag vector, and sort it by system ID
        Vector vector = new Vector(ProjectContext.getProject().getTags());
        // Sorting a copy rather than the project's own vector puts tags with equal system IDs next
        // to each other, so comparing only neighbours finds the duplicates; three tags sharing one
        // ID give two reports, one per adjacent pair.
        Collections.sort(vector, (AdcTag tag1, AdcTag tag2) -> (tag1.getSystemId().compareTo(tag2.getSystemId())));

        // check for duplicate system IDs
        for (int i = 0; i < vector.size() - 1; i++) {
            AdcTag tag1 = (AdcTag) vector.elementAt(i);
            AdcTag tag2 = (AdcTag) vector.elementAt(i + 1);
            // System tags are never reported here. A pair with both the same ID and the same name
            // is left to the duplicate-name pass below.
            if (isNotSysTag(tag1) && isNotSysTag(tag2)) {
                if (tag1.getSystemId().equals(tag2.getSystemId()) && !tag1.getTagName().equals(tag2.getTagName())) {
                    errorCount++;
                    errorReport += "<li>Tag named <b>" + tag1.getTagName() + "</b> and Tag named <b>" + tag2.getTagName() + "</b> both have the System ID <b>" + tag1.getSystemId();
                    if (tag1.isUserTag() || tag2.isUserTag()) {
                        errorReport += "</b>.  One must be deleted and possibly re-created.<br>";
                    } else
                        errorReport += "</b>.  One must be deleted.<br>";

                    System.out.println(ErrorLogger.getLogPrefix()+ "Tag named \"" + tag1.getTagName() + "\" and Tag named \"" + tag2.getTagName() + "\" both have the System ID \"" + tag1.getSystemId()+"\".");
                }
            }
        }

        // check for I/O and module status tags that are not assigned to any module
        for (Iterator iter = vector.iterator(); iter.hasNext();) {
            AdcTag tag = (AdcTag) iter.next();
            // The data type decides whether an internal tag counts as unassigned, and whether the
            // message calls the tag a module status tag or an I/O tag.
            int typeCode = tag.getTagSystemId().getDataType();
            boolean isUnassigned;
            // An empty I/O address marks an internal tag, which is flagged only when its type is
            // scalar and its name equals its system ID. A tag with an address is flagged only when
            // it is a module tag, is not a structure element, has an internal ID and has an
            // address outside the Protos space.
            if (tag.getIOAddress().isEmpty()) {
                // Internal Tags
                isUnassigned = TagUtil.isScalarType(typeCode) && tag.getTagName().equals(tag.getSystemId());
            } else {
                // IO Tags
                isUnassigned = tag.isModuleTag() && !tag.isStructureElement() && tag.getTagSystemId().isInternalId() && tag.getIOAddressObj().getSpace() != IOAddress.AddressSpace.Protos;
            }
            if (isUnassigned) {
                errorCount++;
                String classification = TagUtil.isBitPackedType(typeCode) ? "a module status" : "an I/O";
                errorReport += "<li>Tag named <b>" + tag.getTagName() + "</b> is " + classification + " tag but is not assigned to any module and must be deleted.<br>";
                // Queued for removal by the next repair; the scan itself never changes the tag.
                tagsToDelete.add(tag);
                System.out.println(ErrorLogger.getLogPrefix() + "Tag named \"" + tag.getTagName() + "\" has system ID set to the name but no I/O address");
            }
        }

        // resort the list by tag name
        Collections.sort(vector, (AdcTag tag1, AdcTag tag2) -> (tag1.getTagName().compareTo(tag2.getTagName())));

        // check for duplicate tag names
        for (int i = 0; i < vector.size() - 1; i++) {
            AdcTag tag1 = (AdcTag) vector.elementAt(i);
            AdcTag tag2 = (AdcTag) vector.elementAt(i + 1);

            // Same adjacent-pair approach, now on names. The same name with the same ID is an
            // exact duplicate; otherwise two distinct tags share one name. Neither case is queued,
            // so Fix Tags leaves these for the user.
            if (isNotSysTag(tag1) && isNotSysTag(tag2)) {
                if (tag1.getTagName().equals(tag2.getTagName())) {
                    if (tag1.getSystemId().equals(tag2.getSystemId())) {
                        errorCount++;
                        errorReport += "<li>Tag <b>" + tag1.getTagName() + "</b> with System ID <b>" + tag1.getSystemId() + "</b> appears twice in the tag database.  One of these must be deleted.<br>";
                        System.out.println(ErrorLogger.getLogPrefix() + "Tag \"" + tag1.getTagName() + "\" with System ID \"" + tag1.getSystemId() + "\" appears twice in the tag database.");
                    } else {
                        errorCount++;
                        errorReport += "<li>Tag with System ID <b>" + tag1.getSystemId() + "</b> and Tag with System ID <b>" + tag2.getSystemId() + "</b> are both named <b>" + tag1.getTagName() + "</b>.  One must be renamed or deleted.<br>";
                        System.out.println(ErrorLogger.getLogPrefix() + "Tag with System ID \"" + tag1.getSystemId() + "\" and Tag with System ID \"" + tag2.getSystemId() + "\" are both named \"" + tag1.getTagName() + "\".");
                    }
                }
            }
        }

        // Structure checks run only when the project enables structures. The else-if chain gives
        // each tag at most one structure error, and the first two tests queue their fixes while
        // being evaluated, so reordering them changes which repairs are recorded.
        if (ProjectContext.getProject().isStructuresEnabled()) {
            // look for malformed structure names, orphaned structure elements
            for (int i = 0; i < vector.size(); i++) {
                AdcTag tag = (AdcTag) vector.elementAt(i);
                if (hasMissingStructureName(tag)) {
                    errorCount++;
                    errorReport += "<li>Marked for correction:  invalid " + tag.getStructureTypeName() + " structure element named \"" + tag.getTagName() + "\".";
                } else if (isMisnamedStructureElement(tag)) {
                    errorCount++;
                    errorReport += "<li>Marked for correction:  structure element named \"" + tag.getTagName() + "\".";
                } else if (!tag.isUDS() && !tag.isUDSStructureElement() && tag.isStructureElement() && isOrphanedStructureElement(tag)) {
                    errorCount++;
                    errorReport += "<li>Marked for deletion:  orphaned " + tag.getStructureTypeName() + " structure element named \"" + tag.getTagName() + "\".";
                    if (tag.getUseCount() > 0) {
                        errorReport += ".  It is in use by the ladder program.";
                    }
                } else if (tag.isStructureElement() && tag.isModuleTag() && !tag.getIOAddress().isEmpty() && tag.getTagSystemId().isInternalId()) {
                    // A structure element with an I/O address on a module tag is illegal.
                    errorCount++;
                    // Queued so the next repair clears both the address and the placeholder flag
                    // inside the undo transaction.
                    tagsToClearIo.add(tag);
                    errorReport += "<li>Marked for correction:  erroneous I/O address assigned to " + tag.getStructureTypeName() + " structure element named \"" + tag.getTagName() + "\".";

                }
            }

            // look for tags with names that are not valid structure elements, but still contain a ".".
            for (int i = 0; i < vector.size(); i++) {
                AdcTag tag = (AdcTag) vector.elementAt(i);
                // Tags already queued in pendingElementFixes are skipped, so a misnamed element is
                // counted once, under its structure error.
                if (hasDotInName(tag) && !pendingElementFixes.containsKey(tag)) {
                    // Tag contains a dot but was not corrected above.  It's not a structure error.
                    errorCount++;
                    errorReport += "<li>\".\" character is not allowed in tag name \"" + tag.getTagName() + "\".";

                    if (tag.getUseCount() > 0) {
                        errorReport += "  The tag is in use by the ladder program.";
                    }
                }
            }
        }

        // Items are wrapped only after all passes, so the report forms one HTML list; with no
        // errors the pane shows a plain message.
        if (errorCount != 0) {
            errorReport = "<html><ul>" + errorReport + "</ul></html>";
        } else {
            errorReport = "<html>No Errors</html>";
        }

        return errorCount == 0;
    }

    /**
     * Optionally repair the collected errors, then show the repair dialog if there are remaining errors.
     */
    private boolean checkAndRepair(boolean reportIfNoErrors, boolean repairErrors) {
        // Repairs use the queues filled by the previous collectErrors call, so a scan must have
        // run first. All repair edits are registered between beginTransaction and endTransaction.
        if (repairErrors) {
            UndoManager.beginGroup();
            tagsToDelete.forEach(tag -> TagDatabase.getInstance().removeTagUnchecked(tag));
            // Elements without a structure name are detached from their recorded owner: flag
            // false, empty type name and index -1 make applyStructureChange remove them.
            structureOwners.forEach((child, owner) -> {
                if (owner != null)
                    reassignStructure(child, owner, false, "", -1);
            });
            // Misnamed elements are attached to the structure recorded for them, at the element
            // index found during the scan, and take that structure's type name.
            pendingElementFixes.forEach((child, entry) -> reassignStructure(child, entry.getKey(), true, entry.getKey().getStructureTypeName(), entry.getValue()));

            // Clear disallowed I/O addresses that were assigned to structure elements.
            for (AdcTag tagToClearIo : tagsToClearIo) {
                // The old address and placeholder flag are captured before the edit, so the second
                // action can restore them exactly.
                String oldIoAddress = tagToClearIo.getIOAddress();
                boolean bWasPlaceholder = tagToClearIo.isIOPlaceholder();

                UndoManager.addStep(() ->
                {
                    tagToClearIo.basicSetIOAddress("");
                    tagToClearIo.basicSetIOPlaceholder(false);

                }, () ->
                {
                    tagToClearIo.basicSetIOAddress(oldIoAddress);
                    tagToClearIo.basicSetIOPlaceholder(bWasPlaceholder);
                });
            }

            // The tag name dictionary is rebuilt from the project's tags only when at least one
            // I/O address was cleared.
            if (!tagsToClearIo.isEmpty()) {
                AdcProject project = ProjectContext.getProject();
                project.getTagnameDictionary().rebuild(project.getTags());
            }

            UndoManager.endGroup();
        }

        // Rescanning after the repair means the report and the return value describe the database
        // as it is now.
        boolean bNoErrorsFound = collectErrors();
        // With no errors, any open report dialog is closed; otherwise the dialog is shown only
        // when the caller passed true for reporting.
        if (bNoErrorsFound)
            close();
        else if (reportIfNoErrors) {
            // Built once and reused by later scans; close sets the field back to null, so the next
            // report builds a fresh dialog.
            if (reportDialog == null) {
                reportDialog = new JDialog(AdcSwingUtil.mainFrame(), false);
                reportDialog.setResizable(true);

                reportPane = new JEditorPane();
                JScrollPane scrollPane = new JScrollPane(reportPane);
                reportPane.setEditable(false);
                reportPane.setContentType("text/html");
                scrollPane.setPreferredSize(new Dimension(780, 175));

                JButton fixButton = new JButton("<html><center/>Fix Tags");
                // Fix Tags repairs the queued errors and rescans, while Refresh only rescans. Both
                // keep the reporting flag this dialog was first built with.
                fixButton.addActionListener(e -> checkAndRepair(reportIfNoErrors, true));

                JButton refreshButton = new JButton("Refresh");
                refreshButton.addActionListener(e -> checkAndRepair(reportIfNoErrors, false));

                JButton closeButton = new JButton("Close");
                closeButton.addActionListener(e -> reportDialog.dispose());

                JButton helpButton = new JButton("Help");
                ActionRegistry.registerHelp(reportDialog.getRootPane(), helpButton, "REPAIR_DATABASE");

                JPanel panelButton = new JPanel(new GridLayout(1, 0, 5, 10));
                panelButton.add(fixButton);
                panelButton.add(refreshButton);
                panelButton.add(closeButton);
                panelButton.add(helpButton);

                // The button panel is passed as the only option of an error-type JOptionPane, so
                // the pane supplies the error icon while each button acts through its own
                // listener.
                JOptionPane optionPane = new JOptionPane(scrollPane, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new Object[]{panelButton});
                reportDialog.getContentPane().add(optionPane);
                reportDialog.pack();
            }
            reportPane.setText(errorReport);
            // Resetting the caret keeps the view at the top of the new report text.
            reportPane.setCaretPosition(0);
            reportDialog.setTitle(summaryMessage());
            reportDialog.setVisible(true);
        }

        return bNoErrorsFound;
    }

    /**
     * Registers an undoable structure change for one child tag. The old type name is read from the
     * child and the index from newParent before anything changes. oldIndex is the child's current
     * position only for a detach (newIndex below zero) and -1 for an attach. Undoing an attach
     * therefore removes the child, and undoing a detach reinserts it at its old place with the
     * flag inverted. Tag positions are captured now for the change events.
     */
    private void reassignStructure(AdcTag child, AdcTag newParent, boolean isElement, String newTypeName, int newIndex) {
        String oldTypeName = child.getStructureTypeName();
        int oldIndex = newIndex < 0 ? newParent.getStructureElements().indexOf(child) : -1;
        AdcProject project = ProjectContext.getProject();
        int oldChildPosition = project.findTagIndex(child);
        int oldParentPosition = project.findTagIndex(newParent);
        UndoManager.addStep(() -> applyStructureChange(child, oldChildPosition, newParent, oldParentPosition, isElement, newTypeName, newIndex),
            () -> applyStructureChange(child, oldChildPosition, newParent, oldParentPosition, !isElement, oldTypeName, oldIndex));
    }

    /**
     * Sets the element flag and type name on the child, then removes it from the parent's elements
     * when index is negative or inserts it at index otherwise. Finally it sends change events for
     * both tags at the given positions.
     */
    private void applyStructureChange(AdcTag child, int childPosition, AdcTag parent, int parentPosition, boolean isElement, String typeName, int index) {
        child.setStructureElement(isElement);
        child.basicSetStructureTypeName(typeName);
        if (index < 0)
            parent.getStructureElements().remove(child);
        else
            parent.getStructureElements().add(index, child);

        TagDatabase tagDb = TagDatabase.getInstance();
        tagDb.notifyChanged(new EditEvent(this, child, childPosition));
        tagDb.notifyChanged(new EditEvent(this, parent, parentPosition));
    }

    /**
     * Validate the database and report the errors found.
     */
    public boolean validate(boolean bReportIfNoErrors) {
        // Runs a scan without repairing and returns true when the database has no errors.
        return checkAndRepair(bReportIfNoErrors, false);
    }

    /**
     * Disposes the report dialog if one exists and drops both references, so the next report
     * builds a new dialog.
     */
    public void close() {
        if (reportDialog != null) {
            reportDialog.dispose();
            reportDialog = null;
            reportPane = null;
        }
    }

    /**
     * Returns a summary message.
     */
    private String summaryMessage() {
        String message;

        // For example, a count of 3 gives "3 errors have been found in the tag database", and 1
        // gives "An error has been found in the tag database".
        switch (errorCount) {
            case 0:
                message = "No errors have been";
                break;
            case 1:
                message = "An error has been";
                break;
            default:
                message = errorCount + " errors have been";
                break;
        }

        message += " found in the tag database";
        return message;
    }

    /**
     * Check to see if there's a duplicate tag name or system ID.
     */
    public boolean hasDuplicateNameOrId(AdcTag tag) {
        int nameCount = 0;
        int idCount = 0;

        Vector tags = ProjectContext.getProject().getTags();

        // The loop also meets the tag itself, so each count is at least one when the tag is in the
        // project; a count above one means another tag shares the name or the ID.
        for (int i = 0; i < tags.size(); i++) {
            AdcTag compareTag = (AdcTag) tags.elementAt(i);

            if (tag.getTagName().equals(compareTag.getTagName()))
                nameCount++;
            if (tag.getSystemId().equals(compareTag.getSystemId()))
                idCount++;
        }

        return nameCount > 1 || idCount > 1;
    }

    /**
     * Returns true if a structure element is missing its structure name.
     * In that case the structure that contains the element is recorded so that it can be repaired.
     */
    private boolean hasMissingStructureName(AdcTag tag) {
        String structName = tag.getStructureName();
        // An element counts as missing its structure name when that name is null or empty.
        boolean missingName = tag.isStructureElement() && (structName == null || structName.isEmpty());

        if (missingName) {
            AdcProject project = ProjectContext.getProject();
            // The owner is the first structure whose element list holds this tag, or null when
            // none does; it is recorded for the next repair.
            AdcTag parent = project.getTags().stream()
                .filter(t -> t.isStructure() && t.getStructureElements().contains(tag))
                .findFirst()
                .orElse(null);
            structureOwners.put(tag, parent);
        }

        return missingName;
    }

    /**
     * Returns true if a tag that is not flagged as a structure element is named like an element of an existing
     * structure, and that structure does not already hold an element with this name.  The fix is recorded.
     */
    private boolean isMisnamedStructureElement(AdcTag tag) {
        String tagName = tag.getTagName();

        if (tag.isStructureElement() || !tagName.contains("."))
            return false;

        // The parent name is the text before the first dot, so "Motor.Speed" looks for a tag named
        // "Motor".
        String parentName = tagName.substring(0, tagName.indexOf("."));
        AdcProject project = ProjectContext.getProject();
        AdcTag parentTag = project.getTags().stream().filter(t -> t.getTagName().equals(parentName)).findFirst().orElse(null);

        if (parentTag == null)
            return false;

        try {
            // The element index comes from the parent's structure definition; an
            // IllegalArgumentException from this lookup is treated as not misnamed.
            int index = AdcTag.getStructElementDef(parentTag).getElementIndex(tagName);
            // A fix is recorded only for a valid index, and only when the parent holds no element
            // already carrying this name.
            boolean isMisnamed = index >= 0 && pendingElementFixes.values().stream().noneMatch(pair -> pair.getKey() == parentTag && pair.getValue() == index) &&
                parentTag.getStructureElements().stream().noneMatch(t -> t.getTagName().equals(tagName));

            if (isMisnamed)
                pendingElementFixes.put(tag, new AbstractMap.SimpleEntry<>(parentTag, index));

            return isMisnamed;

        } catch (IllegalArgumentException exc) {
            return false;
        }
    }

    /**
     * @return true if the tag is an orphaned structure element.
     */
    private boolean isOrphanedStructureElement(AdcTag tag) {
        String structName = tag.getStructureName();
        String structTypeName = tag.getStructureTypeName();
        boolean bOrphan = false;
        Vector tags = ProjectContext.getProject().getTags();

        if (tag.isStructureElement()) {
            // Every structure with a matching name and type name is checked, and the last match
            // decides; when none matches, the tag is not treated as an orphan.
            for (Iterator iter = tags.iterator(); iter.hasNext();) {
                AdcTag structTag = (AdcTag) iter.next();
                if (structTag.isStructure() &&
                    structTag.getTagName().equals(structName) &&
                    structTag.getStructureTypeName().equals(structTypeName)) {
                    bOrphan = !containsTag(structTag, tag);
                }
            }
        }

        // Orphans are queued for deletion here, as a side effect of the test.
        if (bOrphan)
            tagsToDelete.add(tag);

        return bOrphan;
    }

    /**
     * Recursive method which determines whether a tag is contained in a structure.
     */
    private boolean containsTag(AdcTag parent, AdcTag child) {
        boolean bContained = false;
        // Walks the parent's elements, descends into nested structures, and stops at the first
        // element that is the child itself by identity.
        for (AdcTag tag : parent.getStructureElements()) {
            if (tag == child || (tag.isStructure() && containsTag(tag, child))) {
                bContained = true;
                break;
            }
        }

        return bContained;
    }

    /**
     * Returns true if structures are enabled and a tag that is not a structure element has the '.' char in its name.
     * I/O and MST tags are exempt from the rule.
     */
    private boolean hasDotInName(AdcTag tag) {
        // I/O tags, MST tags and structure elements are exempt; any other tag with a dot in its
        // name is reported while structures are enabled.
        return ProjectContext.getProject().isStructuresEnabled() &&
            !tag.isIoTag() &&
            !tag.isMstTag() &&
            !tag.isStructureElement() &&
            tag.getTagName().indexOf('.') >= 0;
    }

    /**
     * Check to see if there's a duplicate system ID.
     */
    public boolean hasDuplicateSystemId(AdcTag tag) {
        String systemId = tag.getSystemId();
        // Unlike hasDuplicateNameOrId, this excludes the tag itself by identity, so any match is
        // another tag.
        return ProjectContext.getProject().getTags().stream()
            .anyMatch(t -> t != tag && t.getSystemId().equals(systemId));
    }

    private boolean isNotSysTag(AdcTag tag) {
        return !tag.isSysTag();
    }
}
