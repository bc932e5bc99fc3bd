/*
 * Exports a project's HMI data on a worker thread. run writes the HMI file and the version info
 * into a temporary export directory, zips that directory to the project's HMI path, then hands the
 * result to the TaskWaiter and signals it. The project's temp directory is deleted and its name
 * cleared in every case.
 */
package unnamed;

import com.renlalio.comm.data.CommResult;
import com.renlalio.common.model.project.AdcProject;

import java.io.File;

/**
 * The task to export the HMI data.
 * This runnable provides a asynchronous HMI data export.
 * The caller provides the signaling mechanism.
 * <p>
 */
public class HmiExportTask extends ProjectSaveBase implements Runnable {

	private AdcProject project = null;
	private TaskWaiter  waiter = null;

	/**
	 * Creates this task with the inputs needed to perform the HMI data export.
	 * @param project Project containing the hmi data.
	 * @param waiter  TaskWaiter to signal when the process is completed.
	 */
	public HmiExportTask(AdcProject project, TaskWaiter waiter) {
		this.project = project;
		this.waiter = waiter;
	}

	@Override
	public void run() {
		try {
			CommResult result = exportHmi(project);
			// The result is stored before signal so that the waiting thread can read it as soon as
			// it wakes.
			waiter.setResult(result);
			//signal the waiting thread that we are done.
			waiter.signal();
		} catch(Exception e) {
			ErrorLogger.log(e);
			waiter.setResult(new CommResult(1));
			waiter.signal();
		} finally {
			//clean up project temp dir
			FileUtils2.deletePath(project.getTempProjDirName());
			// Runs whether the export succeeded or threw.
			project.setTempProjDirName(null);
		}
	}

	// Extract HMI data from project and store in zip file.
	private CommResult exportHmi(AdcProject project) {

		int retVal = 0;

		ProjectTagFacade projectTagFacade = new ProjectTagFacade();

		// Get temp directory for storing the file
		String tempDir = ExportFormats.getHmiExportDir(project).getPath();

		// Output file for hmi data
		String fileName = "program.hmi";

		// Write HMI file
		XmlDataStore xmlFileModel = new XmlDataStore();
		retVal = xmlFileModel.saveHmiImportData( tempDir + File.separator + fileName );

		int err = projectTagFacade.getTagIndexCount(project) == 0 ? 0 : 1;
		retVal = ( err == 0 ) ? retVal : err;

		// Write version info file
		err = saveVersionInfo( project );
		retVal = ( err == 0 ) ? retVal : err;

		// Zip hmi files
		try {
			// A failed zip's code becomes the export result, a successful zip keeps the code of the
			// steps above; an exception while zipping gives code 1.
			err = ZipUtils.zipDirectoryToFile(tempDir, project.getHMIPathName(), ZipUtils.FileSignature.HMI);
			retVal = ( err == 0 ) ? retVal : err;
		}
		catch( Exception e ) {
			ErrorLogger.log( e );
			retVal = 1;
		}

		return new CommResult( retVal );
	}
}
