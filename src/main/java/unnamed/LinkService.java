/*
 * The device scanner as the connection dialogs use it, with the HMI panels that stand beside a
 * controller. getInstance installs it as the shared DeviceScanner. HMI panels are found by a
 * discovery request on every HMI multicast connection (NetworkConnection), whose replies carry an
 * HmiInfo each; discoverHmis keeps the panels of the project's HMI modules and findHmiDevices those
 * the user accounts name. findConnectionIndex places a link in the saved connection list.
 */
package unnamed;

import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.core.comm.NetworkConnection;
import com.renlalio.data.UserAccountList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

public class LinkService extends DeviceScanner {

    public static synchronized LinkService getInstance() {
        if (!(instance instanceof LinkService)) {
            instance = new LinkService();
        }
        return (LinkService) instance;
    }

    protected LinkService() {
    }

    /**
     * Whether the controller keeps user accounts (its user file), which the HMI panels share and
     * a connect must log in with.
     */
    public boolean supportsHmi(ProjectLink link) {
        return link != null && !link.isSimulatorMode() && checkUserFileExists(link);
    }

    /**
     * @return the HMI panels that answer a discovery, each once
     */
    public List<HmiInfo> searchHmis() {
        Vector<HmiInfo> found = new Vector<>();
        Connection.sendAll(MulticastConnection.openAll(NetworkConnection.class, null),
            connection -> List.of(new DiscoveryRequest()), (sender, reply) -> {
                if (reply.getStatus() == 0 && reply.getData() instanceof HmiInfo && !found.contains(reply.getData())) {
                    found.add((HmiInfo) reply.getData());
                }
            });
        return new ArrayList<>(found);
    }

    /**
     * @return the panels found for the project's HMI modules, matched by MAC address or HMI id
     */
    public List<HmiInfo> discoverHmis(List<HmiModule> modules, ProjectLink link) {
        return searchHmis().stream().filter(info -> modules.stream().anyMatch(module ->
                (module.getMacId() != null && module.getMacId().equalsIgnoreCase(info.getMacId()))
                || module.getNodeNumber() == info.getHmiId()))
            .collect(Collectors.toList());
    }

    /**
     * @return the panels found whose names the account list gives access to
     */
    public List<HmiInfo> findHmiDevices(UserAccountList accounts, ProjectLink link) {
        List<String> names = accounts.getHmiNames();
        return searchHmis().stream().filter(info -> names.contains(info.getName())).collect(Collectors.toList());
    }

    /**
     * @param toSet whether a link that is not in the list is added to it and the list saved
     * @return the position of the link in the saved connection list, or -1
     */
    public int findConnectionIndex(AdcProjectLink link, boolean toSet) {
        File file = ProjectLink.getDefaultLinkFile();
        try {
            List<ProjectLink> links = file.isFile() ? ProjectLink.loadLinks(file) : new ArrayList<>();
            int index = links.indexOf(link);
            if (index < 0 && toSet && link != null) {
                links.add(link);
                file.getParentFile().mkdirs();
                ProjectLink.saveLinks(file, links);
                index = links.size() - 1;
            }
            return index;
        } catch (IOException ex) {
            ErrorLogger.log(ex);
            return -1;
        }
    }
}
