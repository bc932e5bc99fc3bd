/*
 * Reads and writes project data files through XmlMappingManager, turning each call into an
 * unmarshal or marshal with a null or numeric outcome. Loaders return the object or null. Savers
 * return 0 on success or 1 on failure. A failed conversion is logged through ErrorLogger, while a
 * missing mapping manager fails without a log entry. Tag list, force tag, logger and data view
 * files use the manager bound to AdcSystem.getResource(); UDS definitions, HMI import data and
 * alarm data use XmlMappingManager.getDefault(). The getDefault loaders first check that the path
 * is an existing regular file, so a missing file yields null without a log entry.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.hmi.HMIImportData;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.monitor.AdcDataViewDataList;
import com.renlalio.common.model.monitor.DataViewData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcForceTagEntry;
import com.renlalio.common.model.tag.AdcForceTagList;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.core.xml.XmlMappingManager;

import java.io.File;
import java.util.Vector;

public class XmlDataStore extends PersistenceBase {

    /**
     * Unmarshals with the resource-bound manager and casts the result. It returns null both when
     * no manager is available and when unmarshalling yields nothing, and logs only the latter.
     */
    public AdcPlcLoggerData loadPlcLoggerData(final String filename) {
        XmlMappingManager mgr = XmlMappingManager.forResource(AdcSystem.getResource());
        if (mgr == null) {
            return null;
        }
        AdcPlcLoggerData data = (AdcPlcLoggerData) mgr.load(filename);
        if (data != null) {
            return data;
        }
        ErrorLogger.log(ErrorLogger.ERROR, "Cannot unmarshall " + filename);
        return null;
    }

    /**
     * Mirrors loadPlcLoggerData: it returns 0 when the file was written and 1 when there is no
     * manager or marshal reports failure.
     */
    public int savePlcLoggerData(AdcPlcLoggerData data, final String filename) {
        XmlMappingManager mgr = XmlMappingManager.forResource(AdcSystem.getResource());
        if (mgr == null) {
            return 1;
        } else if (!mgr.save(data, filename)) {
            ErrorLogger.log(ErrorLogger.ERROR, "Cannot marshal " + filename);
            return 1;
        }
        return 0;
    }

    public AdcTagList loadTagList(final String filename) {
        return (AdcTagList) loadXmlObject(filename);
    }

    public Object loadObject(String filename) {
        return loadObjectFromFile(filename);
    }

    public HMIImportData loadHmiImportData(String filename) {
        return (HMIImportData) loadXmlFile(filename);
    }

    /**
     * Returns a newly unmarshalled instance; nothing here puts it in place of
     * AlarmDataManager.getInstance(), which is the object saveAlarmData writes out.
     */
    public AlarmDataManager loadAlarmDataManager(String filename) {
        return (AlarmDataManager) loadFileData(filename);
    }

    /**
     * Reads the wrapper written by saveForceTagEntries and returns its entry vector; any other
     * unmarshalled type, or a failed read, gives null.
     */
    public Vector<AdcForceTagEntry> loadForceTagEntries(final String filename) {
        Object data = loadXmlObject(filename);
        if (data instanceof AdcForceTagList) {
            return ((AdcForceTagList) data).getTags();
        }
        return null;
    }

    /**
     * A null list counts as success and writes nothing. Only the DataViewData from
     * getDataViewData() is written, which loadDataViewList reads back through its DataViewData
     * branch.
     */
    public int saveDataViewList(DataViewDataList list, final String filename) {
        if (list != null) {
            XmlMappingManager mgr = XmlMappingManager.forResource(AdcSystem.getResource());
            if (mgr == null) {
                return 1;
            } else if (!mgr.save(list.getDataViewData(), filename)) {
                ErrorLogger.log(ErrorLogger.ERROR, "Cannot marshal " + filename);
                return 1;
            }
        }
        return 0;
    }

    /**
     * Accepts three stored shapes: an AdcDataViewDataList is converted into a new
     * DataViewDataList, a bare DataViewData is wrapped together with the given project, and
     * anything else is cast to DataViewDataList directly. A null unmarshal result reaches the last
     * branch and is logged as a failure.
     */
    public DataViewDataList loadDataViewList(final String filename, AdcProject project) {
        XmlMappingManager mgr = XmlMappingManager.forResource(AdcSystem.getResource());
        if (mgr == null) {
            return null;
        }
        DataViewDataList dataViewList = null;
        Object data = mgr.load(filename);
        if (data instanceof AdcDataViewDataList) {
            dataViewList = new DataViewDataList();
            dataViewList.convertOldDataViewList((AdcDataViewDataList) data);
        } else if (data instanceof DataViewData) {
            dataViewList = new DataViewDataList((DataViewData) data, project);
        } else {
            dataViewList = (DataViewDataList) data;
        }
        if (dataViewList == null) {
            ErrorLogger.log(ErrorLogger.ERROR, "Cannot unmarshal " + filename);
            return null;
        }
        return dataViewList;
    }

    // Private

    private Object loadXmlObject(String filename) {
        final XmlMappingManager mgr = XmlMappingManager.forResource(AdcSystem.getResource());
        if (mgr == null) {
            return null;
        }
        final Object obj = mgr.load(filename);
        if (obj != null) {
            return obj;
        }
        ErrorLogger.log(ErrorLogger.ERROR, "Cannot unmarshall " + filename);
        return null;
    }

    /**
     * Unmarshals with the UDSDefinitions.magicBytes header, matching what saveUdsDefinitions
     * writes when includeMagic is true; a path that is not a regular file returns null without a
     * log entry.
     */
    private Object loadObjectFromFile(String filename) {
        XmlMappingManager mgr = XmlMappingManager.getDefault();
        if (mgr == null) {
            return null;
        }
        if (new File(filename).isFile()) {
            Object data = mgr.loadFile(filename, UDSDefinitions.magicBytes);
            if (data != null) {
                return data;
            }
            ErrorLogger.log(ErrorLogger.ERROR, "Cannot unmarshall " + filename);
        }
        return null;
    }

    private Object loadXmlFile(String fileName) {
        XmlMappingManager mgr = XmlMappingManager.getDefault();
        if (mgr == null) {
            return null;
        }
        if (new File(fileName).isFile()) {
            Object obj = mgr.load(fileName);
            if (obj != null) {
                return obj;
            }
            ErrorLogger.log(ErrorLogger.ERROR, "Cannot unmarshall " + fileName);
        }
        return null;
    }

    /**
     * Same steps as loadXmlFile, used here for alarm data.
     */
    private Object loadFileData(String fileName) {
        XmlMappingManager mgr = XmlMappingManager.getDefault();
        if (mgr == null) {
            return null;
        }
        if (new File(fileName).isFile()) {
            Object obj = mgr.load(fileName);
            if (obj != null) {
                return obj;
            }
            ErrorLogger.log(ErrorLogger.ERROR, "Cannot unmarshall " + fileName);
        }
        return null;
    }

    public int saveTagList(AdcTagList list, String filename) {
        return saveObject(list, filename);
    }

    public int saveUdsDefinitions(UDSDefinitions definitions, String filename, boolean includeMagic) {
        return saveUdsToFile(definitions, filename, includeMagic);
    }

    public int saveHmiImportData(String fileName) {
        return saveHmiData(fileName);
    }

    public int saveAlarmData(String fileName) {
        return saveAlarmManager(fileName);
    }

    /**
     * Wraps the vector in an AdcForceTagList so the file holds the type that loadForceTagEntries
     * checks for.
     */
    public int saveForceTagEntries(Vector<AdcForceTagEntry> entries, String filename) {
        return saveObject(new AdcForceTagList(entries), filename);
    }

    // Private
    private int saveObject(Object data, String filename) {
        XmlMappingManager mgr = XmlMappingManager.forResource(AdcSystem.getResource());
        if (mgr == null) {
            return 1;
        } else if (!mgr.save(data, filename)) {
            ErrorLogger.log(ErrorLogger.ERROR, "Cannot marshal " + filename);
            return 1;
        }
        return 0;
    }

    private int saveUdsToFile(UDSDefinitions defs, String filename, boolean includeMagic) {
        XmlMappingManager mgr = XmlMappingManager.getDefault();
        if (mgr == null) {
            return 1;
        } else if (!mgr.writeFile(defs, filename, includeMagic ? UDSDefinitions.magicBytes : null)) {
            ErrorLogger.log(ErrorLogger.ERROR, "Cannot marshal " + filename);
            return 1;
        }
        return 0;
    }

    private int saveHmiData(String fileName) {
        XmlMappingManager mgr = XmlMappingManager.getDefault();
        if (mgr == null) {
            return 1;
        } else if (!mgr.save(new HMIImportData(HMIDataManager.getInstance()), fileName)) {
            ErrorLogger.log(ErrorLogger.ERROR, "Cannot marshal " + fileName);
            return 1;
        }
        return 0;
    }

    private int saveAlarmManager(String fileName) {
        XmlMappingManager mgr = XmlMappingManager.getDefault();
        if (mgr == null) {
            return 1;
        } else if (!mgr.save(AlarmDataManager.getInstance(), fileName)) {
            ErrorLogger.log(ErrorLogger.ERROR, "Cannot marshal " + fileName);
            return 1;
        }
        return 0;
    }

}
