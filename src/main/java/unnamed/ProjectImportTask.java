/*
 * Imports a project file on a worker thread. run loads the project's properties into a temporary
 * directory, checks version compatibility, reads the HMI data, refreshes the HMI image temp
 * directories, then hands a CommResult to the TaskWaiter and signals it. Code 0 carries
 * HMIImportData, 10 carries the project and software versions, and 1 means failure.
 */
package unnamed;

import com.renlalio.comm.data.CommResult;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.hmi.HMIImportData;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * The task to import a project.
 * This runnable provides a asynchronous project import.
 * The caller provides the signaling mechanism.
 * <p>
 */
public class ProjectImportTask implements Runnable {

	private String  path = null;
	private TaskWaiter waiter = null;

	/**
	 * Creates this task with the inputs needed to perform the project import.
	 * @param path  Path to the project to import.
	 * @param waiter  TaskWaiter to signal when the process is completed.
	 */
	public ProjectImportTask(String path, TaskWaiter waiter) {
		this.path = path;
		this.waiter = waiter;
	}

	@Override
	public void run() {
		CommResult result;
		try {
			result = importProject(path);
		} catch(Exception e) {
			ErrorLogger.log(e);
			result = new CommResult();
		}
		waiter.setResult(result);
		//signal the waiting thread that we are done.
		waiter.signal();
	}

	private CommResult importProject(String path) {

		CommResult result = new CommResult();
		result.setCode( 0 );

		String projDir = null;
		try {
			ProjectStore projectStore = new ProjectStore();
			Properties properties = new Properties();
			String loadedDir = projectStore.loadProjectProperties( path, properties );
			projDir = loadedDir;

			AdcVersionId projVer = AdcVersionId.valueOf( properties.getProperty( "PROJ_VER" ) );
			AdcVersionId swVer = AdcVersionId.valueOf( properties.getProperty( "SW_VER" ) );
			AdcVersionId versionId = AdcVersions.getReleaseVersion();

			boolean validSw = AdcVersions.isSupportedSwVersion( projVer );
			boolean sameMaintainRel = versionId.compareToMinor( swVer ) == 0;

			// Rejects only when both checks fail: the release does not support the project
			// version, and the saving software's minor version differs from the current release.
			// The returned data is {projVer, swVer}.
			if( !validSw && !sameMaintainRel )
			{
				return new CommResult( 10, new AdcVersionId[] { projVer, swVer } );
			}

			String fileName = "program.hmi";
			HMIImportData hmiImportData = ProjectDataUtils.runIsolated( () ->
			new XmlDataStore().loadHmiImportData( new File( loadedDir, fileName ).getPath() ) );

			// The HMI_KEY property is attached to the loaded data.
			hmiImportData.setProjectKey( properties.getProperty( "HMI_KEY" ) );

			// At import time, copy the source project HMI picture files to HMI temp dir
			if( hmiImportData.getManager() != null ) {
				String hmiImageDirName = "images";
				String editorImageDirName = "editor_images";

				File hmiTmpDir = new File( AdcSystem.getHmiTempDir(), hmiImageDirName );

				// The temp image directory is emptied first so that no images from a previously
				// imported project remain.
				if( hmiTmpDir.isDirectory() ) {
					Stream.of( hmiTmpDir.listFiles() )
							.forEach( f -> FileUtils2.deleteRecursive( f ) );
				}

				FileUtils2.copyRecursive( new File( projDir, hmiImageDirName ), hmiTmpDir );

				// editor_images is a sibling of the HMI temp dir, reached through "..".
				File editorImageTmpDir = new File( AdcSystem.getHmiTempDir(), ".." + File.separator + editorImageDirName );

				if( editorImageTmpDir.isDirectory() ) {
					Stream.of( editorImageTmpDir.listFiles() )
							.forEach( f -> FileUtils2.deleteRecursive( f ) );
				}

				FileUtils2.copyRecursive( new File( projDir, editorImageDirName ), editorImageTmpDir );
			}

			result.setData( hmiImportData );
		}
		catch( Exception e ) {
			result.setCode( 1 );
			ErrorLogger.log( e );
		}
		finally {
			// This also runs on the early version-rejection return, so the extracted directory is
			// removed on every path once the properties were loaded.
			if( projDir != null ) {
				FileUtils2.deletePath( projDir );
			}
		}
		return result;
	}
}
