/*
 * The client side of the controller requests as the project, error history and connection code
 * call them: sending a Request, identifying (blinking) a controller, reading and clearing the CPU
 * error and event lists, reading the base layout and module versions, and checking the stored
 * PLC configuration. Everything is done by PlcRequestService, the DeviceScanner and the CPU error
 * and event requests.
 */
package unnamed;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCpuErrorData;
import com.renlalio.common.model.plc.AdcCpuEventData;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

public class DisconnectRequest2 extends PlcRequestService {

    public void send(Request request) {
        dispatchRequest(request);
    }

    public void sendRequest(Request request) {
        dispatchRequest(request);
    }

    public void execute(Request request) {
        dispatchRequest(request);
    }

    /**
     * Switches the identification LED of the linked controller on or off.
     *
     * @return 0 on success, 8 when the controller does not answer, 1 when it refuses
     */
    public int execute(AdcProjectLink link, boolean on) {
        return DeviceScanner.getInstance().writeUserFile(link, on);
    }

    public Vector<AdcCpuErrorData> readCpuErrors(AdcProjectLink link, int list) {
        return getCpuErrors(link, list);
    }

    /**
     * @return 0 when the list was cleared
     */
    public int clearCpuErrors(AdcProjectLink link, int list) {
        return new CpuErrorRequest().clearErrors(link, list);
    }

    public Vector<AdcCpuEventData> readCpuEvents(AdcProjectLink link, int list) {
        return getCpuEvents(link, list);
    }

    /**
     * @return the number of bases of each group, indexed by group number, or null
     */
    public byte[] readBaseCounts(AdcProjectLink link) {
        return retrieveIoConfig(link);
    }

    /**
     * @return the base information of one base, its model id first, or null
     */
    public int[] readBaseInfo(AdcProjectLink link, int group, int base) {
        return retrieveModuleConfig(link, group, base);
    }

    public AdcVersionId readModuleVersion(AdcProjectLink link, AdcModuleKey key) {
        return retrieveModuleConfigVersion(link, key);
    }

    /**
     * Checks the project's PLC configuration against its stored program file.
     *
     * @return 0 when they agree
     */
    public int validate(AdcProject project) {
        return loadProgramConfigValue(project);
    }
}
