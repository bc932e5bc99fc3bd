/*
 * Writes the project's data logger settings as one fixed-layout binary record. The constructor
 * takes the logger data and its validated tags. When isEnabled is true, writeLoggerData emits the
 * trigger, schedule, filename, CSV rollover and cleanup fields, then exactly 64 tag slots. A
 * missing required event tag sets message and throws IllegalArgumentException, which generateFiles
 * catches to return null without logging; other failures are logged.
 */
package unnamed;

import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.io.DataOutputStream;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

/**
 * Build data logger generator data
 */
public class DataLoggerExport extends FileExportTask {
    private AdcPlcLoggerData loggerData;

    /**
     * Leaves loggerData and tags unset, so writeLoggerData on this instance would fail with an
     * exception that is only logged.
     */
    public DataLoggerExport() {
    }

    public DataLoggerExport(String filename, File filePath, AdcProject project) {
        super(filename, filePath);
        loggerData = project.getLoggerData();

        // tags is inherited and stays null when the project has no logger data.
        tags = loggerData == null ? null : loggerData.getValidatedTags();
    }

    @Override
    public Vector<File> generateFiles() {
        File outputFile;

        if (outputDirectory == null)
            outputFile = new File(getDefaultDirectory(), getOutputFileName());
        else
            outputFile = new File(outputDirectory, getOutputFileName());


        // When isEnabled is false the stream is opened and closed with nothing written, so an
        // empty file is still registered and returned.
        try (DataOutputStream output = openOutputStream(outputFile)) {
            if (isEnabled()) {
                writeLoggerData(output, loggerData);
            }
            addOutputFile(outputFile);
            return getOutputFiles();
        } catch (IllegalArgumentException e) {
            //The message has already been set.
        } catch (Exception e) {
            ErrorLogger.log(e);
            //When exception occurs the file may be incomplete or corrupt.
        }

        return null;
    }

    /**
     * The record is always 4724 bytes: 8 trigger, 8 schedule, 64 filename, 8 CSV schedule, 8 CSV
     * event id, 4 line limit, 4 size limit, 8 file-created tag id and 4 oldest-file count, then 64
     * entries of 72 bytes. Options that are off are written as zeros so every field keeps its
     * offset.
     */
    private void writeLoggerData(DataOutputStream output, AdcPlcLoggerData loggerData) {
        try {
            long tagTargId;
            byte[] bytes = new byte[64]; //default filled with zero.

            // Logging type 1 has no trigger tag and writes 0; type 2 requires the event bit tag
            // and writes its id; any other type also writes 0.
            if (loggerData.getLoggingType() == 1) {
                output.writeLong(0);
            } else if (loggerData.getLoggingType() == 2) {
                AdcAbstractTag loggerTag = loggerData.getEventBitTag();

                if (loggerTag == null || loggerTag.isDeleted()) {
                    message = "An event bit tag is required for event data dogging";
                    throw new IllegalArgumentException(message);
                }

                tagTargId = getTagId(loggerTag);

                bytes = getTagBytes(loggerTag);

                output.writeLong(tagTargId);

            } else {
                output.writeLong(0);
            }

            int logOporation = 0;

            //Scheduled logging options are available only for scheduled logging.
            if (loggerData.getLoggingType() == 1) {
                //Log an interval.
                logOporation = loggerData.getLogIntervalOption();

                // The schedule block is always 8 bytes, the option byte plus 7. Option 3 fills
                // minute; 4 fills minute and hour; 5 fills minute, hour, a zero and day; 6 fills
                // minute, hour, day of month and day. The rest is zeros. Example: option 4 with
                // minute 30 and hour 2 gives 04 1E 02 then five zeros.
                output.writeByte(logOporation);

                if (logOporation == 2) {
                    for (int blank = 0; blank < 7; blank++) {
                        output.writeByte(0);
                    }
                } else if (logOporation == 3) {
                    output.writeByte(loggerData.getLogMinute());

                    for (int blank = 0; blank < 6; blank++) {
                        output.writeByte(0);
                    }
                } else if (logOporation == 4) {
                    output.writeByte(loggerData.getLogMinute());
                    output.writeByte(loggerData.getLogHour());

                    for (int blank = 0; blank < 5; blank++) {
                        output.writeByte(0);
                    }
                } else if (logOporation == 5) {
                    output.writeByte(loggerData.getLogMinute());
                    output.writeByte(loggerData.getLogHour());
                    output.writeByte(0);
                    output.writeByte(loggerData.getLogDay());

                    output.writeByte(0);
                    output.writeByte(0);
                    output.writeByte(0);
                } else if (logOporation == 6) {
                    output.writeByte(loggerData.getLogMinute());
                    output.writeByte(loggerData.getLogHour());
                    output.writeByte(loggerData.getLogDom());
                    output.writeByte(loggerData.getLogDay());

                    output.writeByte(0);
                    output.writeByte(0);
                    output.writeByte(0);
                } else {
                    for (int blank = 0; blank < 7; blank++) {
                        output.writeByte(0);
                    }
                }
            } else {
                // Non-scheduled logging writes 8 zero bytes, covering the option byte as well.
                for (int blank = 0; blank < 8; blank++) {
                    output.writeByte(0);
                }
            }

            //File name, padded to 64 bytes.
            output.write(encodeFilename(loggerData.getFilename()), 0, 64);

            int fileOperation = 0;

            if (loggerData.getCreateCSVOption()) {
                //Create a new CSV file based on an interval.
                fileOperation = loggerData.getFileIntervalOption();

                // Uses the same 8-byte layout as the logging schedule; option 2 has no branch here
                // and falls to the padding, giving the same bytes as the schedule's option 2.
                output.writeByte(fileOperation);

                if (fileOperation == 3) {
                    output.writeByte(loggerData.getFileMinute());

                    for (int blank = 0; blank < 6; blank++) {
                        output.writeByte(0);
                    }
                } else if (fileOperation == 4) {
                    output.writeByte(loggerData.getFileMinute());
                    output.writeByte(loggerData.getFileHour());

                    for (int blank = 0; blank < 5; blank++) {
                        output.writeByte(0);
                    }
                } else if (fileOperation == 5) {
                    output.writeByte(loggerData.getFileMinute());
                    output.writeByte(loggerData.getFileHour());
                    output.writeByte(0);
                    output.writeByte(loggerData.getFileDay());

                    output.writeByte(0);
                    output.writeByte(0);
                    output.writeByte(0);
                } else if (fileOperation == 6) {
                    output.writeByte(loggerData.getFileMinute());
                    output.writeByte(loggerData.getFileHour());
                    output.writeByte(loggerData.getFileDom());
                    output.writeByte(loggerData.getFileDay());

                    output.writeByte(0);
                    output.writeByte(0);
                    output.writeByte(0);
                } else {
                    for (int blank = 0; blank < 7; blank++) {
                        output.writeByte(0);
                    }
                }
            } else {
                for (int blank = 0; blank < 8; blank++) {
                    output.writeByte(0);
                }
            }

            // The CSV event bit tag is required whenever the file-created event option is set;
            // otherwise 8 zero bytes hold its place.
            if (loggerData.getFileCreatedEventOption()) {
                AdcAbstractTag eventTag = loggerData.getCreateCSVEventBitTag();

                if (eventTag == null || eventTag.isDeleted()) {
                    message = "An event bit tag is required for event data dogging";
                    throw new IllegalArgumentException(message);
                }

                tagTargId = getTagId(eventTag);

                bytes = getTagBytes(eventTag);

                output.writeLong(tagTargId);
            } else {
                output.writeLong(0);
            }

            //CSV lines based on after lines option
            if (loggerData.getAfterLinesOption() == true) {
                output.writeInt(loggerData.getAfterLines());
            } else {
                output.writeInt(0);
            }

            //CSV file size based on file kbs.
            if (loggerData.getAfterKbsOption() == true) {
                output.writeInt(loggerData.getAfterKbs());
            } else {
                output.writeInt(0);
            }

            // Unlike the two event tags above, a missing or deleted tag here is not an error and
            // simply writes 0.
            AdcAbstractTag validatedTag = loggerData.getFileCreatedEvent();

            if (validatedTag != null && !validatedTag.isDeleted()) {
                tagTargId = getTagId(validatedTag);

                bytes = getTagBytes(validatedTag);

                output.writeLong(tagTargId);
            } else {
                output.writeLong(0);
            }

            //Delete oldest file.
            if (loggerData.getRemoveOldestFileOption()) {
                output.writeInt(loggerData.getRemoveOldestFileCount());
            } else {
                output.writeInt(0);
            }

            //Write data
            AdcAbstractTag loggerTag;

            // Counts down the free entries. Tags past the 64th are still iterated but not written,
            // and whatever count remains drives the zero padding below. Example: 10 tags leave 54
            // blank 72-byte entries.
            int tagCount = 64;

            Iterator iterator = tags.iterator();

            while (iterator.hasNext()) {
                loggerTag = (AdcAbstractTag) iterator.next();

                //At most 64 tags are written.
                if (tagCount > 0) {
                    tagTargId = getTagId(loggerTag);

                    bytes = getTagBytes(loggerTag);

                    output.writeLong(tagTargId);
                    // getTagBytes must supply at least 64 bytes; a shorter array throws
                    // IndexOutOfBoundsException, which the generic catch passes on to generateFiles.
                    output.write(bytes, 0, 64);

                    tagCount--;
                }
            }

            //Fill in left blank entries with zero.
            bytes = new byte[64];

            for (int index = 0; index < tagCount; index++) {
                output.writeLong(0); //8 bytes
                output.write(bytes, 0, 64); //64 bytes
            }
        } catch (IllegalArgumentException e) {
            // Rethrown so generateFiles sees the validation failure and returns null; the generic
            // catch below wraps other failures so generateFiles logs them and returns null.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Converts the name with the platform default charset into a zero-filled 64-byte buffer.
     * Longer names are cut, so a 70-byte name keeps its first 64 bytes with no trailing zero. A
     * null name gives 64 zeros.
     */
    private byte[] encodeFilename(String name) {
        byte[] bytes = new byte[64];

        if (name != null) {
            byte[] nameBytes = name.getBytes();

            int length = nameBytes.length;

            //Truncate names longer than 64 bytes.
            if (length > 64) {
                length = 64;
            }

            System.arraycopy(nameBytes, 0, bytes, 0, length);
        }

        return bytes;
    }
}
