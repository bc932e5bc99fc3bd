/*
 * Finds program.udi in the project directory and converts between that file and UDIDataManager
 * instances. On disk the file holds the encrypted serialized data followed by the raw signature
 * bytes of a UdiFormat. Reading splits off the trailing signature to choose the format and key,
 * decrypts the rest, then deserializes; writing does the reverse with the current format.
 * loadProjectUdis merges what it reads into the shared singleton manager, while loadUdiFile
 * returns a separate manager.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes the project's UDI definitions file.
 */
public class UdiFileManager {
    /**
     * Load project UDI definitions from program.udi into the shared manager
     */
    public List<UDIDefinition> loadProjectUdis(AdcProject project) {
        File projectRoot = ExportFormats.getProjectDir(project, false);
        File udiFile = new File(projectRoot, "program.udi");
        UDIDataManager udiMgr = UDIDataManager.getInstance();
        
        if (udiFile.isFile()) {
            UDIDataManager udiDataManager = readUdiFile(udiFile);
            if (udiDataManager != null) {
                // References are updated before the loaded data is joined into the singleton. The
                // singleton's definitions are returned even when the file is missing or
                // unreadable.
                udiDataManager.updateUDIRefs();
                udiMgr.join(udiDataManager);
            }
        }
        return udiMgr.getUDIDefs();
    }
    
    /**
     * Get UDI definitions already in the project
     */
    public List<UDIDefinition> getProjectUdiDefs(AdcProject project) {
        // Returns a new empty list when the project has no UDI manager.
        return project.getUDIManager() != null ? project.getUDIManager().getUDIDefs() : new ArrayList<>();
    }
    
    /**
     * Load UDI definitions from a file
     */
    public UDIDataManager loadUdiFile(File file) {
        UDIDataManager udiDataManager = null;
        if (file.isFile()) {
            udiDataManager = readUdiFile(file);
        }
        return udiDataManager;
    }
    
    private UDIDataManager readUdiFile(File file) {
        UDIDataManager udiDataManager = null;
        // The dictionary is cleared for parsing and restored in the finally block, so an exception
        // cannot leave it cleared.
        UDIDefinition.clearProjectDictionary();
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] fileBytes = fis.readAllBytes();
            
            // The file ends with the format signature.
            byte[] udi_signature = UdiFormat.getCurrent().getSignature();
            // The trailing length is taken from the current format, so only signatures of that
            // length can be matched.
            byte[] signature = new byte[udi_signature.length];
            int i = 0;
            for (int pos = fileBytes.length - signature.length; pos < fileBytes.length; pos++)
                signature[i++] = fileBytes[pos];
            
            InputStream is = new ByteArrayInputStream(Arrays.copyOf(fileBytes, fileBytes.length - signature.length));
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // An unknown signature leaves version null, and the failure that follows is logged
            // like any other, returning null.
            UdiFormat version = UdiFormat.findBySignature(signature);
            CryptoUtils.decryptStream(is, baos, version.getKey());
            
            UdiDataSerializer udiDataSerializer = new UdiDataSerializer();
            udiDataManager = udiDataSerializer.loadUdiData(baos.toByteArray());
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        } finally {
            UDIDefinition.restoreProjectDictionary();
        }
        return udiDataManager;
    }
    
    /**
     * Save UDI definitions to program.udi
     */
    public int saveProjectUdi(AdcProject project) {
        File projectRoot = ExportFormats.getProjectDir(project, false);
        File udiFile = new File(projectRoot, "program.udi");
        UDIDataManager udiDataManager = UDIDataManager.getInstance();
        
        return writeUdiFile(udiFile.getPath(), udiDataManager);
    }
    
    public int writeUdiFile(String filePath, UDIDataManager udiDataManager) {
        int errNum = 0;
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            UdiDataSerializer xportMgr = new UdiDataSerializer();
            errNum = xportMgr.saveUdiData(udiDataManager, baos);
            // A nonzero result from the serializer skips the write, so the existing file is left
            // untouched.
            if (errNum == 0) {
                InputStream is = new ByteArrayInputStream(baos.toByteArray());
                ByteArrayOutputStream encBaos = new ByteArrayOutputStream();
                
                UdiFormat version = UdiFormat.getCurrent();
                CryptoUtils.encryptStream(is, encBaos, version.getKey());
                // The signature is appended after the ciphertext, where readUdiFile expects it.
                encBaos.write(version.getSignature());
                
                try (FileOutputStream fos = new FileOutputStream(new File(filePath))) {
                    fos.write(encBaos.toByteArray());
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            // 0 means success; any exception is reported as 1.
            errNum = 1;
        }
        return errNum;
    }
}
