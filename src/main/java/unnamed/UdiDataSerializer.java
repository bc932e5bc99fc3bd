/*
 * Converts UDI data to and from in-memory bytes with the default XmlMappingManager instead of
 * files. saveUdiData writes into the caller's stream and returns 0 or 1. loadUdiData unmarshals a
 * byte array and casts it to UDIDataManager. It returns null when no manager exists or nothing is
 * produced, and logs only the latter.
 */
package unnamed;

import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.core.xml.XmlMappingManager;

import java.io.ByteArrayOutputStream;

public class UdiDataSerializer extends PersistenceBase {

    public int saveUdiData(UDIDataManager udiMgr, ByteArrayOutputStream outStream) {
        XmlMappingManager mgr = XmlMappingManager.getDefault();
        if (mgr == null) {
            return 1;
        } else if (!mgr.write(udiMgr, outStream)) {
            ErrorLogger.log(ErrorLogger.ERROR, "Cannot marshal UDI data");
            return 1;
        }
        return 0;
    }

    public UDIDataManager loadUdiData(byte[] buffer) {
        XmlMappingManager mgr = XmlMappingManager.getDefault();
        if (mgr == null) {
            return null;
        }
        UDIDataManager udiMgr = (UDIDataManager) mgr.loadBytes(buffer);
        if (udiMgr != null) {
            return udiMgr;
        }
        ErrorLogger.log(ErrorLogger.ERROR, "Failed to unmarshal UDI data");
        return null;
    }

}
