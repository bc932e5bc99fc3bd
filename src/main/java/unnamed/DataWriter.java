/*
 * Writes the program files of a project: a task's ladder program as XML (<task>.rll, read back by
 * ProgramReader) and the SRAM data (program.ram), a binary list of entries, each the system id
 * (8 bytes), the stated data length and the byte count (4 bytes each, big-endian), then the
 * bytes. Both return 0 on success and 1 on failure.
 */
package unnamed;

import com.renlalio.common.model.monitor.AdcPlcSramData;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcXmlRllProgram;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class DataWriter {

    public int writeTask(TaskSaveInfo info) {
        AdcTask task = info.getTask();
        AdcXmlRllProgram xmlProgram = new ProgramCodec(1).write((GuiRllProgram) task.getProgram(), task.getTaskName());
        return new ProgramFileReader().write(xmlProgram, AdcXmlRllProgram.class, "Program", info.getOutputFile().getPath());
    }

    public int writeSramData(Vector<AdcPlcSramData> data, String fileName) {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)))) {
            for (AdcPlcSramData entry : data) {
                byte[] bytes = entry.getData() == null ? new byte[0] : entry.getData();
                out.writeLong(entry.getSystemId());
                out.writeInt(entry.getDataLen());
                out.writeInt(bytes.length);
                out.write(bytes);
            }
            return 0;
        } catch (IOException ex) {
            ErrorLogger.log(ex);
            return 1;
        }
    }
}
