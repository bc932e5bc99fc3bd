/*
 * Sends the firmware images of a module update, one module after another, on its own thread. For
 * each module file the listener hears 13 with offset 0 and the image size when its image starts,
 * 11 with the size once the image is written, then 0 (updated) or, after the failure code, 1.
 * The image blocks come from the session's firmware package and go to the module's own session
 * through the file commands, addressed by its module key. A module the package holds no image for
 * fails with 802.
 */
package unnamed;

import com.renlalio.comm.data.FirmwareFile;
import com.renlalio.comm.data.ModuleFile;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.comm.data.TransferFile;

import java.io.File;
import java.util.List;

public class UpdateTask extends BackgroundTask {

    private final UpdateJob job;
    private volatile FileTransferTask current;

    public UpdateTask(UpdateJob job) {
        super("Module Update");
        this.job = job;
    }

    /**
     * @return the bytes sent, including those of the image being sent
     */
    @Override
    public int getProgress() {
        FileTransferTask transfer = current;
        return super.getProgress() + (transfer == null ? 0 : transfer.getProgress());
    }

    @Override
    public void run() {
        FirmwareFile firmware = job.getSession() == null ? null : job.getSession().getFirmware();
        for (ModuleFile file : job.getFiles()) {
            List<TransferFile> blocks = firmware == null ? List.of() : firmware.getBlocks(file.getModuleId());
            int status = blocks.isEmpty() ? 802 : sendImage(file, firmware.getModuleSize(file.getModuleId()), blocks);
            if (status == 0) {
                report(new StatusEvent(file, 0));
            } else {
                report(new StatusEvent(file, status == 1 ? 811 : status));
                report(new StatusEvent(file, 1));
            }
        }
    }

    private int sendImage(ModuleFile file, int size, List<TransferFile> blocks) {
        report(event(file, 13, 0, size));
        FileTransferTask transfer = new FileTransferTask(job.getProjectLink());
        transfer.setFileHandle(file.getModuleKey());
        current = transfer;
        int status = 0;
        try {
            for (TransferFile block : blocks) {
                String dir = block.getTargetDir() == null ? "" : block.getTargetDir();
                status = transfer.upload(dir.isEmpty() ? block.getName() : dir + "/" + block.getName(),
                    new File(block.getFileName()));
                if (status != 0) {
                    break;
                }
            }
        } finally {
            addProgress(transfer.getProgress());
            current = null;
        }
        if (status == 0) {
            report(event(file, 11, size, size));
        }
        return status;
    }

    private static StatusEvent event(ModuleFile file, int status, int offset, int size) {
        StatusEvent event = new StatusEvent(file, status);
        event.setData(new int[] { offset, size });
        return event;
    }

    private void report(StatusEvent event) {
        if (job.getListener() instanceof TaskStatusListener) {
            ProjectLink link = job.getProjectLink();
            ((TaskStatusListener) job.getListener()).onTaskStatus(link, event);
        }
    }
}
