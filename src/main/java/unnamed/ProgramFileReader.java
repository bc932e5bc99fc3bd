/*
 * Reads and writes the XML configuration files of a project's program folder with JAXB:
 * program.cfg (the AdcPlc) and, for projects older than the single configuration file, the device
 * files under config/ (GS drives, EtherNet/IP devices, custom protocol clients, peer sync
 * devices). Readers return null when a file cannot be read and keep the reason for getMessage.
 * checkProgramFile clears the way for a new program.cfg and validateProgramConfig writes it; both
 * return 0 on success and 1 on failure.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.PeerSync;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.File;

import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

public class ProgramFileReader {

    private String message;

    private static JAXBContext contextFor(Class<?> type) throws JAXBException {
        return ProjectSerializer.getContext();
    }

    /**
     * @return why the last read failed, or null
     */
    public String getMessage() {
        return message;
    }

    public AdcPlc readPlc(String path) {
        return read(path, AdcPlc.class);
    }

    public AdcGsDriveModule readGsDriveModule(String path) {
        return read(path, AdcGsDriveModule.class);
    }

    public AdcEthernetIPDevice readEthernetIPDevice(String path) {
        return read(path, AdcEthernetIPDevice.class);
    }

    public AdcCustomProtocolClient readCustomProtocolClient(String path) {
        return read(path, AdcCustomProtocolClient.class);
    }

    public PeerSync readPeerSync(String path) {
        return read(path, PeerSync.class);
    }

    /**
     * Removes an earlier program.cfg and creates its folder, so that a new one can be written.
     */
    public int checkProgramFile(String path) {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            message = "Cannot delete " + path;
            ErrorLogger.log(ErrorLogger.ERROR, message);
            return 1;
        }
        File dir = file.getParentFile();
        return dir == null || dir.isDirectory() || dir.mkdirs() ? 0 : 1;
    }

    /**
     * Writes the PLC configuration to path.
     */
    public int validateProgramConfig(AdcPlc plc, String path) {
        if (plc == null) {
            message = "The project has no PLC configuration";
            return 1;
        }
        return write(plc, AdcPlc.class, "Plc", path);
    }

    <T> T read(String path, Class<T> type) {
        File file = new File(path);
        if (!file.isFile()) {
            message = "Cannot find " + path;
            return null;
        }
        try {
            JAXBElement<T> element = contextFor(type).createUnmarshaller().unmarshal(new StreamSource(file), type);
            message = null;
            return element.getValue();
        } catch (JAXBException | RuntimeException ex) {
            message = "Cannot read " + file.getName() + ": " + ex.getMessage();
            ErrorLogger.log(ErrorLogger.ERROR, message);
            return null;
        }
    }

    <T> int write(T object, Class<T> type, String rootName, String path) {
        try {
            Marshaller marshaller = contextFor(type).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(new JAXBElement<>(new QName(rootName), type, object), new File(path));
            return 0;
        } catch (JAXBException | RuntimeException ex) {
            message = "Cannot write " + path + ": " + ex.getMessage();
            ErrorLogger.log(ErrorLogger.ERROR, message);
            return 1;
        }
    }
}
