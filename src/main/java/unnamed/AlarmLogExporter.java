/*
 * Writes a project's alarm definitions to a binary file of fixed-size records, using
 * DataOutputStream's big-endian encoding. exportFiles picks the target directory, opens the stream
 * and calls writeAlarms. writeAlarms emits a header and then one record per alarm, clearing each
 * alarm's dirty flag once its record is written. Text fields are zero-padded to fixed widths by
 * copying their bytes into freshly allocated ByteBuffers.
 */
package unnamed;

import com.renlalio.common.model.alarms.Alarm;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.io.DataOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Vector;

public class AlarmLogExporter extends FileExportTask {

    private AlarmDataManager alarmData;

    public AlarmLogExporter() { }

    public AlarmLogExporter(String saveLocal, File localFile, AdcProject project) {
        super(saveLocal, localFile);
        this.alarmData = project.getAlarmData();
    }

    @Override
    public Vector<File> exportFiles() {
        File file;
        // Falls back to the default directory when no export directory was set.
        if (exportDirectory == null) {
            file = new File(getDefaultDirectory(), getFileName());
        } else {
            file = new File(exportDirectory, getFileName());
        }

        try {
            try (DataOutputStream stream = openOutputStream(file)) {
                writeAlarms(stream, alarmData);
                // The file is recorded as exported only if writeAlarms completed; its failures
                // reach here as an IllegalArgumentException, which prevents that.
                addExportedFile(file);
                return getExportedFiles();
            }
        } catch (IllegalArgumentException ex) {
        } catch (Exception ex) {
            // An IllegalArgumentException is dropped above without logging, and other failures are
            // logged here. Both paths fall through to return null.
            ErrorLogger.log(ex);
        }

        return null;
    }

    // Writes the alarm records of alarmMgr to stream.
    private void writeAlarms(DataOutputStream stream, AlarmDataManager alarmMgr) {
        try {
            // With no alarms nothing at all is written, which leaves an empty file.
            if (!alarmMgr.isEmpty()) {
                String name = "alarm_log_data";
                int padding = 0;
                // The header is 60 bytes: a count of 1, the name zero-padded to 48 bytes, a zero
                // int, and the alarm count.
                stream.writeInt(1);
                // Text longer than its field makes ByteBuffer.put throw BufferOverflowException.
                // The catch below logs it, and the file ends after the bytes already written.
                stream.write(ByteBuffer.allocate(16 * 3).put(name.getBytes()).array());
                stream.writeInt(padding);
                stream.write(ByteBuffer.allocate(4).putInt(alarmMgr.getAlarms().size()).array());

                for (Alarm alarm : alarmMgr.getAlarms()) {
                    AdcAbstractTag tag = alarm.getTriggerTag();
                    // Each record is 280 bytes: id 4, tag id 8, system id 24, name 144, three
                    // thresholds 12, operation and two colours 12, mask and state ids 16, eight
                    // flags 8, message 52.
                    stream.write(ByteBuffer.allocate(4).putInt(alarm.getAlarmId()).array());

                    if (tag == null) {
                        // A missing tag writes zero for its id and all-zero text fields, so the
                        // record length stays fixed.
                        stream.writeLong(0);
                    } else {
                        stream.writeLong(tag.getLongSystemId());
                    }

                    if (tag == null) {
                        // The buffer starts zeroed, so putting one zero byte leaves all 24 bytes
                        // zero.
                        stream.write(ByteBuffer.allocate(24).put(Byte.valueOf("0").byteValue()).array());
                    } else {
                        stream.write(ByteBuffer.allocate(24).put(tag.getSystemId().getBytes()).array());
                    }

                    if (tag == null) {
                        stream.write(ByteBuffer.allocate(9 * 16).put(Byte.valueOf("0").byteValue()).array());
                    } else {
                        stream.write(ByteBuffer.allocate(9 * 16).put(tag.getTagName().getBytes()).array());
                    }

                    // Float tags write the thresholds and hysteresis as floats; other tags write
                    // them as ints cast from the values. For a boolean tag, the low slot holds the
                    // high threshold.
                    if (tag != null && tag.isFloatTag()) {
                        stream.writeFloat(alarm.getThresholdLow());
                    } else if (tag != null && tag.isBooleanTag()) {
                        stream.writeInt((int) alarm.getThresholdHigh());
                    } else {
                        stream.writeInt((int) alarm.getThresholdLow());
                    }

                    if (tag != null && tag.isFloatTag()) {
                        stream.writeFloat(alarm.getThresholdHigh());
                    } else {
                        stream.writeInt((int) alarm.getThresholdHigh());
                    }

                    if (tag != null && tag.isFloatTag()) {
                        stream.writeFloat(alarm.getHysteresis());
                    } else {
                        stream.writeInt((int) alarm.getHysteresis());
                    }

                    stream.writeInt(alarm.getOperation());
                    stream.writeInt(alarm.getAlarmMessageColor());
                    stream.writeInt(alarm.getAlarmMessageFontColor());

                    AdcAbstractTag maskTag = alarm.getMaskTag();
                    if (maskTag == null) {
                        stream.writeLong(0);
                    } else {
                        stream.writeLong(maskTag.getLongSystemId());
                    }

                    AdcAbstractTag stateTag = alarm.getStateTag();
                    if (stateTag == null) {
                        stream.writeLong(0);
                    } else {
                        stream.writeLong(stateTag.getLongSystemId());
                    }

                    stream.writeBoolean(alarm.isAckRequired());
                    stream.writeBoolean(alarm.isLogTriggered());
                    stream.writeBoolean(alarm.isLogUserAck());
                    stream.writeBoolean(alarm.isLogResolved());

                    stream.writeBoolean(alarm.isDirty());

                    // Three false flags fill the flag block out to eight bytes.
                    stream.writeBoolean(Boolean.FALSE);
                    stream.writeBoolean(Boolean.FALSE);
                    stream.writeBoolean(Boolean.FALSE);

                    // The dirty flag was already written before setClean runs, so the file records
                    // the state it had.
                    stream.write(ByteBuffer.allocate(52).put(alarm.getAlarmMessage().getBytes()).array());

                    // Mark the alarm as clean.
                    alarm.setClean();
                }
            }
        } catch (IllegalArgumentException ex) {
            // Rethrown so that exportFiles drops it without logging and returns null.
            throw ex;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            // Already logged, so it is passed on in the form that exportFiles drops without
            // logging again, and the export returns null.
            throw new IllegalArgumentException(ex);
        }
    }
}
