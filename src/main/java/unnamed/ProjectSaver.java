/*
 * Zips a project's temporary source directory into the project file.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;

import java.io.File;

/**
 * Handles logic of saving a project to a zip file.
 * <p>
 */
public class ProjectSaver {
	/**
	 * Save project to file.
	 * @param project {@link AdcProject} The project object to persist to file.
	 * @return int Whether the file was successfully saved. 0 for success and 1 for failure.
	 */
	protected synchronized int saveProject( AdcProject project ) {
		int rslt = 1;

		File projSrcTmpDir = ExportFormats.getProjectTempDir( project, false );

		// With a transfer directory set, the zip goes to the project path; otherwise it goes only
		// to an existing output file. With neither, nothing is written and 1 is returned, and any
		// non-zero zip code also becomes 1.
		if ( project.getTempXferDirName() != null ) {
			rslt = ZipUtils.zipDirectoryToFile( projSrcTmpDir, project.getPathName(), ZipUtils.FileSignature.PROJECT, new LogSink() );
		}
		else if( project.existsOutputFile() ) {
			rslt = ZipUtils.zipDirectoryToFile( projSrcTmpDir.getPath(), project.getOutputFile(), ZipUtils.FileSignature.PROJECT, new LogSink() );
		}
		return ( rslt == 0 ) ? 0 : 1;
	}

}
