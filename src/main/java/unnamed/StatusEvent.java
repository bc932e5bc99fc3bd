/*
 * A status a transfer or update task reports: the status code (0 success, 1 failure, other codes
 * name the stage or the error), the data that goes with it (received files, an address...), the
 * module file it concerns, if any, and the progress of the update it belongs to.
 */
package unnamed;

import com.renlalio.comm.data.ModuleFile;
import com.renlalio.comm.data.ProgressInfo;

public class StatusEvent {

    private int status;
    private Object data;
    private ModuleFile file;
    private ProgressInfo progress;
    private int count;
    private int total;

    public StatusEvent() {
    }

    public StatusEvent(int status) {
        this.status = status;
    }

    public StatusEvent(ModuleFile file, int status) {
        this.file = file;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** The data, which for a file transfer is the list of received file entries. */
    public Object getPayload() {
        return data;
    }

    /** The data under the name the transfer dialog reads it by. */
    public Object getParam() {
        return data;
    }

    /** How many of the total items (retentive values, bytes) are done, for a progress status. */
    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public void setCount(int count, int total) {
        this.count = count;
        this.total = total;
    }

    public ModuleFile getFile() {
        return file;
    }

    public ProgressInfo getProgress() {
        return progress;
    }

    public void setProgress(ProgressInfo progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "StatusEvent[" + status + (file != null ? ", " + file : "") + "]";
    }
}
