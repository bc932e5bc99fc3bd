/*
 * Holds one PLC logger's configuration as a mutable bean that JAXB reads and writes through its
 * annotated getters, because the package binds only annotated members. Tags come in as a vector
 * plus separate event tags. resolveTagRefs swaps plain AdcTag entries for the system's tags of the
 * same name, and getValidatedTags gives consumers a same-length list with invalid entries nulled.
 * The log file name and the error event file are stored as constant tags but are also offered as
 * plain strings, with "DL" and null as their unset values. copy, equals, hashCode, isEmpty and
 * toString each read their own subset of fields, so a new field has to be added to each of them
 * separately.
 */
package com.renlalio.common.model.logger;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.core.xml.TagAdapter;
import com.renlalio.core.xml.TagAdapter.TagListAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Vector;
import java.util.stream.Stream;

/**
 * AdcPlcLoggerData is a JavaBean that stores all the
 * data defined about a PlcLogger: the list of tags to log, the settings
 * that tell when to log them, and the settings for the log files
 * (name prefix, when to start a new file, error event file).
 */
@XmlRootElement(name = "PlcLoggerData")
public class AdcPlcLoggerData implements Copyable {
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////
    /// Here come the declarations of member fields.
    //

    private Vector<AdcAbstractTag> tags = null;
    /**
     * These defaults (1, 2, 1, 0, 0, 0 for logging and 3, 1, 0, 0 for the file interval) are the
     * values isEmpty compares against, so changing a default here also changes what isEmpty
     * reports for a new instance.
     */
    private int loggingType = 1;
    /**
     * resolveTagRefs replaces this with the system's tag of the same name when it is an AdcTag.
     * copy clones it, whereas the two event tags below are shared by reference.
     */
    private AdcAbstractTag eventBitTag = null;
    private AdcAbstractTag createCSVEventBitTag = null;
    private AdcAbstractTag fileCreatedEvent = null;

    private int logIntervalOption = 2;
    private int logDom = 1;
    private int logDay = 0;
    private int logHour = 0;
    private int logMinute = 0;

    /**
     * copy carries this over, but equals, hashCode and isEmpty ignore it.
     */
    private int removeOldestFileCount = 0;

    /**
     * These thresholds are kept whatever their switches below say. equals and copy include them,
     * but isEmpty and hashCode do not.
     */
    private int afterLines = 1000;
    private int afterKbs = 1000;

    private boolean createCSVOption = false; //Create a CSV file
    private boolean removeOldestFileOption = false; // Remove the oldest file in logging directory.
    private boolean afterLinesOption = false; // Switch to start a new file after afterLines lines
    private boolean afterKbsOption = false; // Switch to start a new file after afterKbs kilobytes
    private boolean fileCreatedEventOption = false; // Switch to use fileCreatedEvent to signal a new file created.
    /**
     * This must stay non-null, because getFilename, copy, equals and hashCode call methods on it
     * without a null check. setFilename always stores a tag, while setLogFilePrefix stores
     * whatever it is given.
     */
    private AdcConstTag logFilePrefix = new AdcConstTag(new AdcString("DL".length(), "DL")); // "DL" stands for no file name set


    private boolean fileOption = false;
    private int fileIntervalOption = 3;
    private int fileDom = 1;
    private int fileDay = 0;
    private int fileHour = 0;
    private int fileMinute = 0;
    /**
     * Null means there is no error event file. Unlike logFilePrefix it has no marker string, and
     * every reader checks for null first.
     */
    private AdcConstTag errorEventFile;

    /**
     * This switch is independent of errorEventFile: setting or clearing the name never changes it,
     * and changing it never touches the name.
     */
    private boolean sysErrFileOption = false;


    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////
    /// Member methods go here.
    //


    public AdcPlcLoggerData() {
        super();
        // The tag vector starts empty and non-null, so getValidatedTags and isEmpty see no tags.
        // clone later overwrites it with a copy of the source's vector.
        this.setTags(new Vector<>());
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //// Methods named get<CamelName> are accessor methods to be used to externally
    //// extract values out of configuration data structure instances of this class.
    //

    ///***************************************************************
    /// Gets the vector of AdcTag instances that determines which tags are logged.
    /// Can return null or an empty Vector.
    ///
    /// @return The vector of tags to get logged.
    ///

    @XmlElement
    @XmlJavaTypeAdapter(value = TagListAdapter.class)
    public Vector<AdcAbstractTag> getTags () {
        // Returns the live vector rather than a copy, so a caller that modifies it changes this
        // object. TagListAdapter handles its elements for XML.
        return this.tags;
    }

    ///***************************************************************
    /// Gets a cleansed copy of the vector of AdcTag instances that determines
    /// which tags are logged.  A cleansed copy is a vector that contains
    /// only valid tags - meaning non-null, non-deleted tags with a data type
    /// other than 0.  If the logger data object has no tags, the result is
    /// empty.  And if there was an invalid tag found in the instance then it
    /// is returned as a null reference.
    ///
    /// @return A cleansed copy of the vector of tags to get logged.
    ///

    public Vector<AdcAbstractTag> getValidatedTags () {
        // An invalid entry becomes a null placeholder instead of being dropped, so the result
        // keeps the same length and index positions as tags: [A, deleted B, C] gives [A, null, C].
        // A null tags field gives an empty vector, never null. The method has no XML annotation,
        // so it is not bound.
        Vector<AdcAbstractTag> validTags = new Vector<> ();

        if (this.tags != null)
            for (AdcAbstractTag tag : this.tags)
                validTags.add (tag == null ||
                               tag.isDeleted () ||
                               tag.getDataType () == 0 ? null : tag);

        return (validTags);
    }

    ///***************************************************************
    /// Gets the logging type.
    ///
    /// @return The logging type.
    ///

    @XmlElement
    public int getLoggingType () {
        return (this.loggingType);
    }

    ///***************************************************************
    /// Gets the event bit to use for logging.
    ///
    /// @return The event bit to use for logging.
    ///

    @XmlElement
    @XmlJavaTypeAdapter(TagAdapter.class)
    public AdcAbstractTag getEventBitTag () {
        return (this.eventBitTag);
    }

    ///***************************************************************
    /// Gets the event bit tag for creating CSV files.
    ///
    /// @return The event bit tag.
    ///

    @XmlElement
    @XmlJavaTypeAdapter(TagAdapter.class)
    public AdcAbstractTag getCreateCSVEventBitTag () {
        return (this.createCSVEventBitTag);
    }

    ///***************************************************************
    /// Gets the option used for log interval.
    ///
    /// @return The option used for log interval.
    ///

    @XmlElement
    public int getLogIntervalOption () {
        return (this.logIntervalOption);
    }

    ///***************************************************************
    /// Gets the day of month of the log interval.
    ///
    /// @return The day of month of the log interval.
    ///

    @XmlElement
    public int getLogDom () {
        return (this.logDom);
    }

    ///***************************************************************
    /// Gets the day of the log interval.
    ///
    /// @return The day of the log interval.
    ///

    @XmlElement
    public int getLogDay () {
        return (this.logDay);
    }

    ///***************************************************************
    /// Gets the hour of the log interval.
    ///
    /// @return The hour of the log interval.
    ///

    @XmlElement
    public int getLogHour () {
        return (this.logHour);
    }

    ///***************************************************************
    /// Gets the minute of the log interval.
    ///
    /// @return The minute of the log interval.
    ///

    @XmlElement
    public int getLogMinute () {
        return (this.logMinute);
    }

    ///***************************************************************
    /// Gets the number of lines to write before a new file is created.
    ///
    /// @return The number of lines.
    ///

    @XmlElement
    public int getAfterLines () {
        return (this.afterLines);
    }

    ///***************************************************************
    /// Gets the number of kilo bytes to write before a new file is created.
    ///
    /// @return The number of kilo bytes.
    ///

    @XmlElement
    public int getAfterKbs () {
        return (this.afterKbs);
    }

    ///***************************************************************
    /// Gets the event to trigger on new file creation.
    ///
    /// @return The trigger tag.
    ///

    @XmlElement
    public AdcAbstractTag getFileCreatedEvent() {
        // Unlike the other tag getters it has no TagAdapter, so JAXB binds this tag object
        // directly.
        return (this.fileCreatedEvent);
    }


    ///***************************************************************
    /// Gets the filename to log to.  If the prefix is <i>DL</i>, no name
    /// is set and null is returned.
    ///
    /// @return The name of the log file, or null.
    ///

    @XmlElement
    public String getFilename () {
        // The prefix value is turned into text and compared with the "DL" marker. Because "DL"
        // reads as no name, setFilename("DL") and clearing the name end in the same state.
        String rc = this.logFilePrefix.getConstValue().toString ();

        return (rc.equals ("DL") ? null : rc);
    }

    ///***************************************************************
    /// Gets the log file prefix tag.  It holds <i>DL</i> when no file name is set.
    ///
    /// @return The log file prefix tag.
    ///

    @XmlElement
    public AdcConstTag getLogFilePrefix () {
        // This getter and getFilename are both annotated elements, so XML output carries both the
        // tag and its plain-string form.
        return (this.logFilePrefix);
    }

    ///***************************************************************
    /// Retreives the file option.
    ///
    /// @return The file option.
    ///

    @XmlElement
    public boolean getFileOption () {
        return (this.fileOption);
    }

    ///***************************************************************
    /// Retreives the option for setting when to close the current log file and start
    /// a new file.
    ///
    /// @return The integer option.
    ///

    @XmlElement
    public int getFileIntervalOption () {
        return (this.fileIntervalOption);
    }


    ///***************************************************************
    /// Gets the day of month of the file interval.
    ///
    /// @return The day of month of the file interval.
    ///

    @XmlElement
    public int getFileDom () {
        return (this.fileDom);
    }

    ///***************************************************************
    /// Gets the day of the file interval.
    ///
    /// @return The day of the file interval.
    ///

    @XmlElement
    public int getFileDay () {
        return (this.fileDay);
    }

    ///***************************************************************
    /// Gets the hour of the file interval.
    ///
    /// @return The hour of the file interval.
    ///

    @XmlElement
    public int getFileHour () {
        return (this.fileHour);
    }

    ///***************************************************************
    /// Gets the minute of the file interval.
    ///
    /// @return The minute of the file interval.
    ///

    @XmlElement
    public int getFileMinute () {
        return (this.fileMinute);
    }


    ///***************************************************************
    /// Gets the name of the error event file as a simple string.
    ///
    /// @return The error file name as a string, or null if none is set.
    ///

    @XmlElement
    public String getSysErrFilename () {
        // A tag that is set is returned as its text even when that text is empty. Only a null tag
        // gives null.
        return ((null != this.errorEventFile) ? this.errorEventFile.getConstValue().toString() : null);
    }


    ///***************************************************************
    /// Gets the error event file name as a constant tag.
    ///
    /// @return The error event file tag.
    ///

    @XmlElement
    public AdcConstTag getErrorEventFile() {
        return (this.errorEventFile);
    }


    ///***************************************************************
    /// Indicates whether the error log file feature is used.
    ///
    /// @return true if the error log file is used, false otherwise.
    ///

    @XmlElement
    public boolean getSysErrFileOption () {
        return (this.sysErrFileOption);
    }


    ///***************************************************************
    /// Retrieve the switch option for creating a CSV file
    ///
    /// @return A boolean of switch is on.
    ///

    @XmlElement
    public boolean getCreateCSVOption () {
        return (this.createCSVOption);
    }


    ///***************************************************************
    /// Retreives to switch whether remove oldest file if too many files.
    ///
    /// @return The boolean to remove or not.
    ///

    @XmlElement
    public boolean getRemoveOldestFileOption () {
        return (this.removeOldestFileOption);
    }

    ///***************************************************************
    /// Retreives to switch whether to create a file after afterLines lines.
    ///
    /// @return The boolean value of the switch
    ///

    @XmlElement
    public boolean getAfterLinesOption () {
        return (this.afterLinesOption);
    }

    ///***************************************************************
    /// Retreives to switch whether to create a file after afterKbs kilo bytes.
    ///
    /// @return The boolean value of the switch
    ///

    @XmlElement
    public boolean getAfterKbsOption () {
        return (this.afterKbsOption);
    }

    /**
     * Retreives to switch whether to create a file after event signalled.
     *
     * @return The boolean value of the switch
     *
     */

    @XmlElement
    public boolean getFileCreatedEventOption () {
        return (this.fileCreatedEventOption);
    }

    /**
     * Return number of files to keep
     */

    @XmlElement
    public int getRemoveOldestFileCount () {
        return (this.removeOldestFileCount);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //// Methods named set<CamelName> are mutator methods to be used to externally
    //// set configuration data values to an instance of this class.
    //


    ///***************************************************************
    /// The vector of AdcTag instances that determines which tags are logged.
    ///
    /// @param tags The vector of tags to get logged.
    ///

    public void setTags (Vector<AdcAbstractTag> tags) {
        this.tags = tags;
    }

    ///***************************************************************
    /// Sets the logging type.
    ///
    /// @param loggingType The logging type.
    ///

    public void setLoggingType (int loggingType) {
        this.loggingType = loggingType;
    }

    ///***************************************************************
    /// Sets the event bit to use for logging.
    ///
    /// @param eventBitTag The event bit to use for logging.
    ///

    public void setEventBitTag (AdcAbstractTag eventBitTag) {
        this.eventBitTag = eventBitTag;
    }

    ///***************************************************************
    /// Sets the event bit tag for creating CSV files.
    ///
    /// @param tag The trigger tag for creating CSV files.
    ///

    public void setCreateCSVEventBitTag (AdcAbstractTag tag) {
        this.createCSVEventBitTag = tag;
    }

    ///***************************************************************
    /// Sets the option used for log interval.
    ///
    /// @param option The option used for log interval.
    ///

    public void setLogIntervalOption (int option) {
        this.logIntervalOption = option;
    }

    ///***************************************************************
    /// Sets the day of month of the log interval.
    ///
    /// @param dom The day of month of the log interval.
    ///

    public void setLogDom (int dom) {
        this.logDom = dom;
    }

    ///***************************************************************
    /// Sets the day of the log interval.
    ///
    /// @param day The day of the log interval.
    ///

    public void setLogDay (int day) {
        this.logDay = day;
    }

    ///***************************************************************
    /// Sets the hour of the log interval.
    ///
    /// @param hour The hour of the log interval.
    ///

    public void setLogHour (int hour) {
        this.logHour = hour;
    }

    ///***************************************************************
    /// Sets the minute of the log interval.
    ///
    /// @param min The minute of the log interval.
    ///

    public void setLogMinute (int min) {
        this.logMinute = min;
    }

    ///***************************************************************
    /// Sets number of lines to write before new file is created.
    ///
    /// @param lines The number of lines.
    ///

    public void setAfterLines (int lines) {
        this.afterLines = lines;
    }

    ///***************************************************************
    /// Sets number of kilo bytes to write before new file is created.
    ///
    /// @param kbs The number of kilo bytes.
    ///

    public void setAfterKbs (int kbs) {
        this.afterKbs = kbs;
    }

    public void setFileCreatedEvent (AdcAbstractTag event) {
        this.fileCreatedEvent = event;
    }


    ///***************************************************************
    /// Sets the filename to log to.  A null or blank name resets the
    /// prefix to <i>DL</i>.
    ///
    /// @param filename The name of the log file.
    ///

    public void setFilename (String filename) {
        String currentFilename = this.getFilename();
        // The trim happens inside the condition, so after this line a non-blank filename holds its
        // trimmed text: "  run1 " becomes "run1" before it is compared and stored.
        boolean setEmpty = ((filename == null) || (filename = filename.trim()).isEmpty());

        // A new tag is built only when the name really changes. Blank input clears only if a name
        // is currently set, and non-blank input replaces only if it differs. For example, with
        // prefix "DL" (getFilename returns null), input null leaves the existing tag untouched,
        // while "run1" builds a tag of length 4.
        if ((setEmpty ? (currentFilename != null) : !filename.equals(currentFilename))) {
            // Clearing writes the "DL" marker back rather than null, which keeps logFilePrefix
            // non-null for its readers.
            filename = setEmpty ? "DL" : filename;
            this.logFilePrefix = new AdcConstTag (new AdcString(filename.length(), filename));
        }
    }

    /**
     * Stores the tag exactly as given, skipping the trimming, change check and "DL" handling that
     * setFilename applies.
     */
    public void setLogFilePrefix (AdcConstTag tag) {
        this.logFilePrefix = tag;
    }

    ///***************************************************************
    /// Sets the file option.
    ///
    /// @param fileOption The file option.
    ///

    public void setFileOption (boolean fileOption) {
        this.fileOption = fileOption;
    }

    ///***************************************************************
    /// Sets the option for setting when to close the current log file and start
    /// a new file.
    ///
    /// @param option The option for applying the file interval.
    ///

    public void setFileIntervalOption (int option) {
        this.fileIntervalOption = option;
    }


    ///***************************************************************
    /// Sets the day of month of the file interval.
    ///
    /// @param dom The day of month of the file interval.
    ///

    public void setFileDom (int dom) {
        this.fileDom = dom;
    }

    ///***************************************************************
    /// Sets the day of the file interval.
    ///
    /// @param day The day of the file interval.
    ///

    public void setFileDay (int day) {
        this.fileDay = day;
    }

    ///***************************************************************
    /// Sets the hour of the file interval.
    ///
    /// @param hour The hour of the file interval.
    ///

    public void setFileHour (int hour) {
        this.fileHour = hour;
    }

    ///***************************************************************
    /// Sets the minute of the file interval.
    ///
    /// @param min The minute of the file interval.
    ///

    public void setFileMinute (int min) {
        this.fileMinute = min;
    }


    ///***************************************************************
    /// Set the name of the error event file as a simple string.  A null
    /// or blank name removes the error event file.
    ///
    /// @param filename The error file name as a string.
    ///

    public void setSysErrFilename (String filename) {
        String currentFilename = this.getSysErrFilename();
        // The input is trimmed the same way as in setFilename.
        boolean setEmpty = ((filename == null) || (filename = filename.trim()).isEmpty());

        // Blank input removes the tag only when the current name is non-empty, so an existing tag
        // holding empty text is kept. Non-blank input builds a new tag only when it differs:
        // "err.log" over no tag creates a tag of length 7.
        if ((setEmpty ? ((null != currentFilename) && (!currentFilename.isEmpty())) : (!filename.equals(currentFilename)))) {
            this.errorEventFile = setEmpty ? null : new AdcConstTag(new AdcString(filename.length(), filename));
        }
    }

    ///***************************************************************
    /// Set the name of the error event file as an ADC tag
    ///
    /// @param value The error event file tag.
    ///

    public void setErrorEventFile(AdcConstTag value) {
        this.errorEventFile = value;
    }


    ///***************************************************************
    /// Sets whether to apply the error log file feature.
    ///
    /// @param state true to use the error log file, false otherwise.
    ///

    public void setSysErrFileOption (boolean state) {
        this.sysErrFileOption = state;
    }

    ///***************************************************************
    /// Set option to create csv file
    ///
    /// @param v The option value to set.
    ///

    public void setCreateCSVOption (boolean v) {
        this.createCSVOption = v;
    }


    ///***************************************************************
    /// Sets the boolean to remove the oldest file in log directory or not.
    ///
    /// @param option The option to remove or not.
    ///

    public void setRemoveOldestFileOption (boolean option) {
        this.removeOldestFileOption = option;
    }

    ///***************************************************************
    /// Enables the option to create a file after afterLines lines.
    ///
    /// @param state true to enable the option, false to disable it.
    ///

    public void setAfterLinesOption (boolean state) {
        this.afterLinesOption = state;
    }

    ///***************************************************************
    /// Enables the option to create a file after afterKbs kilo bytes.
    ///
    /// @param state true to enable the option, false to disable it.
    ///

    public void setAfterKbsOption (boolean state) {
        this.afterKbsOption = state;
    }

    /**
     * Enables the option to write to a new file on event signal.
     */

    public void setFileCreatedEventOption (boolean state) {
        this.fileCreatedEventOption = state;
    }

    /**
     * Sets the number of files to keep
     */


    public void setRemoveOldestFileCount (int count) {
        this.removeOldestFileCount = count;
    }

    /**
     * Replaces AdcTag references of the event bit and the logged tags
     * with the tags known to the system, looked up by tag name.
     */

    public void resolveTagRefs() {
        // Only AdcTag instances are looked up, and every other entry stays as it is. The lookup
        // reads the system tag map as it stands when the method is called, so it resolves to the
        // system's tags only once that map holds them. createCSVEventBitTag and fileCreatedEvent
        // are not resolved here.
        if (eventBitTag instanceof AdcTag) eventBitTag = AdcSystem.getTagDictionary().get(eventBitTag.getTagName());
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                AdcAbstractTag tag = tags.get(i);
                // set(i, …) replaces each entry in place, keeping the index order that
                // getValidatedTags and equals depend on.
                if (tag instanceof AdcTag) tags.set(i, AdcSystem.getTagDictionary().get(tag.getTagName()));
            }


        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //// The following are implementations of specified/overridden Object methods.
    ////

    ///***************************************************************
    /// Returns a copy of this object.
    ///
    /// @return  A copy of the object.
    ///

    @Override
    public Object clone () {
        // copy overwrites every field of the fresh instance, including the empty vector the
        // constructor made.
        return (copy(new AdcPlcLoggerData ()));
    }

    /**
     * Fills the given object and returns it. If to is not an AdcPlcLoggerData, it is returned
     * unchanged.
     */
    public Object copy (Object to) {
        if (to instanceof AdcPlcLoggerData) {
            AdcPlcLoggerData data = (AdcPlcLoggerData) to;

            // The new Vector holds the same element references, so the two lists can change
            // independently while the tag objects themselves are shared.
            data.tags = this.tags != null ? new Vector<> (this.tags) : null;
            data.loggingType = this.loggingType;
            // eventBitTag, logFilePrefix and errorEventFile are cloned, so the target gets its own
            // instances of these three.
            data.eventBitTag = (AdcAbstractTag) (this.eventBitTag != null ? this.eventBitTag.clone () : null);
            data.logIntervalOption = this.logIntervalOption;
            data.logDom = this.logDom;
            data.logDay = this.logDay;
            data.logHour = this.logHour;
            data.logMinute = this.logMinute;
            data.logFilePrefix = (AdcConstTag) this.logFilePrefix.clone ();
            data.fileOption = this.fileOption;
            data.fileIntervalOption = this.fileIntervalOption;
            data.fileDom = this.fileDom;
            data.fileDay = this.fileDay;
            data.fileHour = this.fileHour;
            data.fileMinute = this.fileMinute;
            data.errorEventFile = (null != this.errorEventFile) ? (AdcConstTag) this.errorEventFile.clone() : null;
            data.sysErrFileOption = this.sysErrFileOption;
            data.afterLines = this.afterLines;
            data.afterKbs = this.afterKbs;
            data.createCSVOption = this.createCSVOption;
            data.removeOldestFileOption = this.removeOldestFileOption;
            data.removeOldestFileCount = this.removeOldestFileCount;
            // createCSVEventBitTag and fileCreatedEvent are assigned by reference, so the source
            // and the target share these tag objects.
            data.createCSVEventBitTag = this.createCSVEventBitTag;
            data.afterLinesOption = this.afterLinesOption;
            data.afterKbsOption = this.afterKbsOption;
            data.fileCreatedEventOption = this.fileCreatedEventOption;
            data.fileCreatedEvent = this.fileCreatedEvent;
        }

        return (to);
    }

    /**
     * Reports whether the configuration still matches the initial defaults, so a freshly
     * constructed instance returns true. fileMinute, the CSV, remove-oldest, after-lines,
     * after-kbs and file-created-event settings, and the event bit tags do not affect the result.
     */
    public boolean isEmpty () {
        boolean empty = this.loggingType == 1;

        empty &= this.logIntervalOption == 2;
        empty &= (this.logDom == 1) && (this.logHour == 0) && (this.logDay == 0) && (this.logMinute == 0);

        empty &= !this.fileOption;
        empty &= this.fileIntervalOption == 3;
        empty &= this.fileHour == 0 && this.fileDay == 0 && this.fileDom == 1;
        empty &= !this.sysErrFileOption;

        // Both names are read through their getters, so a "DL" prefix and a null error tag both
        // count as unset. An error tag holding empty text also counts as unset.
        empty = empty && Stream.of (this.getFilename(), this.getSysErrFilename()).allMatch(i -> i == null || i.isEmpty());

        // A vector whose entries are all null, such as getValidatedTags output for tags that are
        // all invalid, still counts as empty.
        empty = empty && (this.tags == null || this.tags.isEmpty() || this.tags.stream().allMatch(i -> i == null));

        return (empty);
    }

    ///***************************************************************
    /// Compares this Object with the specified Object for equality.
    ///
    /// @param o The Object to be compared.
    ///
    /// @return true when the logger settings, the event bit tag and the
    /// tag lists are equal, false otherwise.
    ///

    @Override
    public boolean equals (Object o) {
        boolean rc = false;

        // Only another AdcPlcLoggerData can be equal, and a null argument fails the instanceof
        // check and gives false.
        if (o instanceof AdcPlcLoggerData) {
            AdcPlcLoggerData data = (AdcPlcLoggerData) o;

            // The prefix and the error event file are compared by their constant values rather
            // than by tag identity, so two tags holding the same name match. Tags are compared
            // element by element in order through Vector.equals. createCSVOption,
            // createCSVEventBitTag and removeOldestFileCount are not compared.
            rc = (this.loggingType == data.loggingType &&
                    this.logIntervalOption == data.logIntervalOption &&
                    this.logDom == data.logDom &&
                    this.logDay == data.logDay &&
                    this.logHour == data.logHour &&
                    this.logMinute == data.logMinute &&
                    this.logFilePrefix.getConstValue().equals(data.logFilePrefix.getConstValue()) &&
                    this.fileOption == data.fileOption &&
                    this.fileIntervalOption == data.fileIntervalOption &&
                    this.fileCreatedEventOption == data.fileCreatedEventOption &&
                        this.afterLinesOption == data.afterLinesOption && this.afterKbsOption == data.afterKbsOption &&
                    this.removeOldestFileOption == data.removeOldestFileOption &&
                    this.fileDom == data.fileDom &&
                    this.fileDay == data.fileDay &&
                    this.fileHour == data.fileHour &&
                    this.fileMinute == data.fileMinute &&
                    (null == this.errorEventFile ?
                            (null == data.errorEventFile) : (this.errorEventFile.getConstValue().equals((null == data.errorEventFile) ? null : data.errorEventFile.getConstValue()))) &&
                    ((this.fileCreatedEvent == null) ? (data.fileCreatedEvent == null) : this.fileCreatedEvent.equals (data.fileCreatedEvent)) &&
                    this.afterLines == data.afterLines &&
                    this.afterKbs == data.afterKbs &&
                    this.sysErrFileOption == data.sysErrFileOption &&
                    ((this.eventBitTag == null) ? (data.eventBitTag == null) : this.eventBitTag.equals (data.eventBitTag)) &&
                    ((this.tags == null) ? (data.tags == null) : this.tags.equals (data.tags)));
        }

        return (rc);
    }

    ///***************************************************************
    /// Returns a hash code for this Object.
    ///
    /// @return a hash code value for this Object.
    ///

    @Override
    public int hashCode () {
        // Sums the integer settings, the two boolean hashes, the value hashes of the prefix and
        // the error file, and the tag vector hash, wrapping around on int overflow. Every field
        // used here is also compared in equals. For a fresh instance the integers add up to 8, the
        // two false booleans add 2 × 1237, and the empty vector adds 1, plus the prefix value's
        // hash.
        return (this.loggingType + this.logIntervalOption + logDom + this.logDay +
                this.logHour + this.logMinute + this.fileIntervalOption + this.fileDom + this.fileDay + this.fileHour + this.fileMinute +
                Boolean.hashCode(this.fileOption) + Boolean.hashCode(this.sysErrFileOption) +
                this.logFilePrefix.getConstValue().getValue().hashCode() +
                (this.errorEventFile == null ? 0 : this.errorEventFile.getConstValue().getValue().hashCode()) +
                (this.tags == null ? 0 : this.tags.hashCode ()));
    }

    ///***************************************************************
    /// Returns a string representation of this object.
    ///
    /// @return  A string representation of the object.
    ///

    @Override
    public String toString () {
        // Lists only the scheduling and file settings, and an unset name prints as null. Tags,
        // event tags and the after-lines, after-kbs, CSV and remove-oldest settings are left out.
        StringBuilder sb = new StringBuilder ();

        sb.append ("loggingType=");
        sb.append (this.getLoggingType ());
        sb.append (", logIntervalOption=");
        sb.append (this.getLogIntervalOption ());
        sb.append (", logDom=");
        sb.append (this.getLogDom ());
        sb.append (", logDay=");
        sb.append (this.getLogDay ());
        sb.append (", logHour=");
        sb.append (this.getLogHour ());
        sb.append (", logMinute=");
        sb.append (this.getLogMinute ());
        sb.append (", fileOption=");
        sb.append (this.getFileOption ());
        sb.append (", filename=");
        sb.append (this.getFilename ());
        sb.append (", fileIntervalOption=");
        sb.append (this.getFileIntervalOption ());
        sb.append (", fileDom=");
        sb.append (this.getFileDom ());
        sb.append (", fileDay=");
        sb.append (this.getFileDay ());
        sb.append (", fileHour=");
        sb.append (this.getFileHour ());
        sb.append (", fileMinute=");
        sb.append (this.getFileMinute ());
        sb.append (", sysErrFileOption=");
        sb.append (this.getSysErrFileOption ());
        sb.append (", sysErrFilename=");
        sb.append (this.getSysErrFilename ());

        return (sb.toString ());
    }
}
