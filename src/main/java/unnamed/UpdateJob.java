/*
 * What a module update runs: the controller link, the module files in the order they are updated,
 * the firmware session whose images they get, the module whose earlier version was recorded (or
 * null), and the listener that hears the update's statuses.
 */
package unnamed;

import com.renlalio.comm.data.DeviceSession;
import com.renlalio.comm.data.ModuleFile;
import com.renlalio.comm.data.ProjectLink;

import java.util.LinkedList;

public class UpdateJob {

    private final ProjectLink link;
    private final LinkedList<ModuleFile> files;
    private final DeviceSession session;
    private final ModuleFile oldVersion;
    private final TaskStatusListener listener;

    public UpdateJob(ProjectLink link, LinkedList<ModuleFile> files, DeviceSession session, ModuleFile oldVersion,
            TaskStatusListener listener) {
        this.link = link;
        this.files = files;
        this.session = session;
        this.oldVersion = oldVersion;
        this.listener = listener;
    }

    public ProjectLink getProjectLink() {
        return link;
    }

    public LinkedList<ModuleFile> getFiles() {
        return files;
    }

    public DeviceSession getSession() {
        return session;
    }

    public ModuleFile getOldVersion() {
        return oldVersion;
    }

    public Object getListener() {
        return listener;
    }
}
