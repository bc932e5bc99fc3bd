/*
 * Opens or retrieves a project by running a ProjectLoader on a background thread, blocking until
 * the loader stores a CommResult and signals; it uses the same flag-and-lock handshake as
 * TaskWaiter. openProject then reads the result code. Code 0 gives an Object[] of project and
 * validity flag, 10 gives the versions of a project that needs newer software, and 14 gives a
 * project that must be converted; anything else fails. For 10 and 14 the user may first save an
 * unaltered copy of the file through a file chooser. Synchronized callers take turns on the shared
 * result field.
 */
package unnamed;

import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.ProjectFileChooser;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.ProjectFileFilter;
import com.renlalio.comm.data.CommResult;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.data.VersionId;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Objects;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 *
 * This class is used to simplify the interaction between the two threads required to have asynchronous project
 * opening/retrieving.
 * <p>
 */
public class ProjectOpener2 {

	private CommResult result = null;
	private final Object lock = new Object();
	/**
	 * true means no signal is pending.
	 */
	private boolean signalled = true;

	/**
	 * Store the result of the asynchronous call for the caller to pick up later.
	 * @param result the result of the asynchronous call
	 */
	public void setResult(CommResult result) {
		this.result = result;
	}

	/**
	 * Open a project on a separate thread and wait for it to be loaded.
	 * @param pr the project to open
	 * @param path not used
	 * @param passwordHintMap password hint mapping
	 * @param ignoreIncompatible whether to offer converting a project of an older format
	 * @param silent suppress the version and error dialogs
	 * @return the opened project, or null
	 */
	public synchronized AdcProject openProject(AdcProject pr, String path, Properties passwordHintMap, boolean ignoreIncompatible, boolean silent ) {
		AdcProject origProject = pr;
		boolean openFailed = true;

		if(	origProject != null ) {
			openFailed = false;
			// The original project is marked open for the load and closed again at the end,
			// whatever the outcome. Meanwhile pr may be replaced by the loaded project.
			origProject.open();

			// Mode 0 opens; retrieveProject passes 1.
			new Thread(new ProjectLoader(pr, passwordHintMap, 0, this), "Retrieve Project").start();

			// Wait until open operation is complete
			awaitSignal();
			int returnVal = result.getCode();
			Object retObj = result.getData();

			// Both directories come from the original path. The copy prompts start in the default
			// folder, the user's data folder when there is none, and are skipped when the project
			// already lives there.
			File currProjectDir = new File(pr.getPathName()).getParentFile();
			File defaultProjectDir = new File( Objects.requireNonNullElse( AppSettings.getProjectDir(), AdcSystem.getUserDataPath() ) );

			if(returnVal == 0 ) // ok
			{
				Object[] retObjs = ( Object[] ) retObj;
				pr = ( AdcProject ) retObjs[ 0 ];
				// The non-test warning appears only on test builds, with ignoreIncompatible set
				// and a project flagged not valid.
				boolean validProj = ( Boolean ) retObjs[ 1 ];

				if ( AdcSystem.isTestBuild() && ( !validProj && ignoreIncompatible ) )
				{
					Dialogs.showWarningMessage( AdcSwingUtil.activeWindow(),
											"The project was saved by non-test software and\n" +
											"will not be able to be opened by non-test software again\n" +
											"after it is saved by this software.",
											"Opening Non-Test Project" );
				}
			}
			else if( returnVal != 10 && returnVal != 14 )
			{
				// Any code other than 0, 10 and 14 is a failure and leads to the error dialog at
				// the end unless silent.
				openFailed = true;
				pr = null;
			}
			else if(returnVal == 10)
			{
				// Show a dialog that a newer version is required to open the project
				if(AdcSwingUtil.mainFrame() != null && !silent)
				{
					// For code 10 the data is a version array, and its first element is the
					// project file's version.
					AdcVersionId projFileVerId = ( ( AdcVersionId[] ) retObj )[ 0 ];
					String dlgMessage = "A newer version of Productivity Suite is required to open this project.";
					String dlgTitle = "Unsupported Version";

					// A project already in the default folder gets only the error. Elsewhere the
					// user may save a copy first, but the project is not opened in either case.
					if ( currProjectDir.equals( defaultProjectDir ) )
					{
						Dialogs.showErrorMessage( AdcSwingUtil.activeWindow(), dlgMessage, dlgTitle );
					}
					else
					{
						File targetFile;
						if ( Dialogs.askQuestion(AdcSwingUtil.activeWindow(), dlgMessage +
								"\n\nWould you like to save an unaltered copy of the project to disk?", dlgTitle, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION
								&& ( targetFile = promptUnalteredCopyFile( defaultProjectDir, pr.getPathName(), projFileVerId.toString( 2 ) ) ) != null )
						{
							saveUnalteredCopy( pr, targetFile );
						}
					}
				}
				// Code 10 never opens the project, yet openFailed stays false, so the final error
				// dialog is not shown for it.
				pr = null;
			}
			else if(AdcSwingUtil.mainFrame() != null && ignoreIncompatible) {
				Object[] retObjs = ( Object[] ) retObj;
				pr = ( AdcProject ) retObjs[ 0 ];
				VersionId versionId = pr.getVersionId();

				int projIntValue = versionId.getIntValue();

				// A zero version value means the project's own version cannot be used, so the
				// version sent as the second data element goes into the message instead.
				if( projIntValue == 0 ) // the project file may be corrupted
				{
					versionId = ( AdcVersionId ) retObjs[ 1 ];
				}
				else if ( projIntValue < 16973824 )
				{
					// Older project versions: name the next minor version in the message
					versionId = new AdcVersionId( versionId.getMajorId(), versionId.getMinorId() + 1, versionId.getRevisionId(), versionId.getBuildId() );
				}

				File targetFile = null;
				// This text is shown in the message and also added to the suggested copy name.
				String buildVerType = versionId.toString( 2 );
				String additionalWarning = "";

				// Say "an earlier" version when the version has the same minor version as swProjLast
				if ( AdcVersions.swProjLast.compareToMinor( versionId ) == 0 )
				{
					additionalWarning = "an earlier ";
				}

				StringBuffer message = new StringBuffer();
				message.append( "<html>" );
				message.append( "Productivity Suite must permanently convert this project to a new format to open it.<br/>" );
				message.append( "Use " + additionalWarning + buildVerType + " version of Productivity Suite" );
				message.append( " to open the project without altering it.<br/><br/>" );

				// The user-account note is added only below the second version threshold and only
				// when the project has accounts. The invalid-account texts follow it.
				if ( projIntValue < 67174402 && pr.getSizeOfUserAccounts() > 0 )
				{
					String passwordMsg = "User accounts are also converted and need to be reviewed.<br/>Passwords should be updated to meet the minimum length.<br/><br/>";
					message.append( passwordMsg );

					if ( !pr.isUserAccountsValid() )
					{
						message.append( Resources.getText( "apps/uilabels/AdcActionMessages", "INVALID_PROJ_SEC_1" ) );
						message.append( Resources.getText( "apps/uilabels/AdcActionMessages", "INVALID_PROJ_SEC_2" ) );
						message.append( Resources.getText( "apps/uilabels/AdcActionMessages", "INVALID_PROJ_SEC_3" ) );
						message.append( Resources.getText( "apps/uilabels/AdcActionMessages", "INVALID_PROJ_SEC_4" ) );
					}
				}

				message.append( "Would you like to save an unaltered copy before opening this project?</html>" );

				int response;
				do
				{
					// Example: the user answers Yes and then cancels the file chooser, so the prompt
					// returns null and the question repeats. Any other answer ends the loop.
					// targetFile is set only by the chooser.
					response = Dialogs.askQuestion(AdcSwingUtil.activeWindow(), message.toString(), "Convert Project", JOptionPane.YES_NO_CANCEL_OPTION);

					// Ask again if the user chose to save a copy but cancelled the file selection
				} while ( response != JOptionPane.NO_OPTION && response == JOptionPane.YES_OPTION && ( targetFile = promptUnalteredCopyFile( defaultProjectDir, pr.getPathName(), buildVerType ) ) == null );

				// If the user clicked Yes then save a copy of the unaltered project
				if ( response == JOptionPane.YES_OPTION && !saveUnalteredCopy( pr, targetFile ) )
				{
					// A failed copy is treated like a cancel, so the project is not opened.
					response = JOptionPane.CANCEL_OPTION;
				}

				// No (continue to open project) or Yes (continue to open project) are valid exit conditions, cancel is invalid
				if( response != JOptionPane.YES_OPTION && response != JOptionPane.NO_OPTION )
				{
					pr = null;
				}
			}

			// Set project closed
			origProject.close();
		}

		if ( openFailed && !silent )
		{
			// When no load ran, result is whatever an earlier call left, or null on first use.
			// Missing text falls back to the default message.
			String tmpMsg = ( result != null ) ? result.getText(): null;
			Dialogs.showErrorMessage( AdcSwingUtil.activeWindow(),
									( tmpMsg != null ) ? tmpMsg : "The project file is either missing or invalid.", "Error" );
		}
		return pr;
	}

	/**
	 * Get the file location of the user selected unaltered project copy.
	 * @param defaultProjectDir directory the file chooser starts in
	 * @param projectName path of the project being opened
	 * @param buildVerType version text added to the suggested file name
	 * @return File
	 */
	private File promptUnalteredCopyFile( File defaultProjectDir, String projectName, String buildVerType )
	{
		// Determine user's desired save path for an unaltered copy of the project
		File targetFile = null;

		File currProjectFile = new File( projectName );

		StringBuilder targetProjectName = new StringBuilder( currProjectFile.getName() );
		// Inserts the version before the last dot, e.g. "Line1.adpro" with "2.1" becomes
		// "Line1(V2.1).adpro". The name must contain a dot, because an index of -1 makes insert
		// throw.
		targetProjectName.insert( targetProjectName.lastIndexOf( "." ), "(V" + buildVerType + ")" );

		ProjectFileChooser fileChooser = new ProjectFileChooser( defaultProjectDir.getPath(), Resources.loadImageResource( "apps/images/save.png" ) );
		fileChooser.setSelectedFile( new File( defaultProjectDir.getPath(), targetProjectName.toString() ) );
		fileChooser.setFileFilter( new ProjectFileFilter() );

		if ( fileChooser.showSaveDialog( AdcSwingUtil.activeWindow() ) == JFileChooser.APPROVE_OPTION )
		{
			targetFile = fileChooser.getSelectedFile();
			if ( targetFile != null )
			{
				String fileName = targetFile.getName();
				String tmpProjPathName = targetFile.getPath();

				// A chosen name without .adpro gets the extension appended before the checks
				// below.
				if ( !fileName.endsWith( ".adpro" ) )
				{
					tmpProjPathName = tmpProjPathName + ".adpro";
					targetFile = new File( tmpProjPathName );
				}

				// Copying onto the file being opened is refused. An existing file is overwritten
				// only after a Yes answer, and any refusal returns null so the caller's loop asks
				// again.
				if ( targetFile.equals( currProjectFile ) )
				{
					Dialogs.showErrorMessage( AdcSwingUtil.activeWindow(), "The unaltered copy cannot be the same as the project being opened.", "Error" );
					targetFile = null;
				}
				else if ( targetFile.exists() )
				{
					int result = Dialogs.askQuestion(AdcSwingUtil.activeWindow(), "The selected project already exists and will be overwritten.\nDo you want to continue?", "Save", JOptionPane.YES_NO_OPTION);

					if ( result != JOptionPane.YES_OPTION )
					{
						targetFile = null;
					}
				}
			}
		}

		return targetFile;
	}

	private boolean saveUnalteredCopy( AdcProject project, File targetFile )
	{
		// Save an unaltered copy of the project to the user's desired disk location
		boolean success = false;
		// The target is locked first. A null lock means it could not be locked, which the message
		// reports as the file being open in another application.
		RandomAccessFile targetFracFile = FileUtils2.lockFile( targetFile.getPath() );
		if ( targetFracFile != null )
		{
			int err = FileUtils2.copyToChannel( project.getPathName(), targetFracFile );
			if ( err == 0 )
			{
				success = true;
			}
			else
			{
				Dialogs.showErrorMessage( AdcSwingUtil.activeWindow(), "Cannot save an unaltered copy of the project.", "Error" );
			}
			// The locked file is closed whether or not the copy succeeded.
			FileUtils2.closeQuietly( targetFracFile );
		}
		else
		{
			Dialogs.showErrorMessage( AdcSwingUtil.activeWindow(), "Cannot save an unaltered copy of the project.\nThe selected file is opened by another application.", "Error" );
		}

		return success;
	}

	/**
	 * Retrieve the project.
	 * @param pr The ADC Project to retrieve changes into.
	 * @param passwordHintMap Password hint mapping
	 * @return {@link AdcProject} Project results of the operation.
	 */
	public synchronized AdcProject retrieveProject(AdcProject pr, Properties passwordHintMap) {
		// Mode 1 asks the loader to retrieve into pr. Any data that is not a project, including
		// failure results, yields null.
		new Thread(new ProjectLoader(pr, passwordHintMap, 1, this)).start();
		// Wait until open operation is complete
		awaitSignal();
		Object retObj = result.getData();
		if (retObj instanceof AdcProject) {
			return (AdcProject)retObj;
		} else {
			return null;
		}
	}

	// Causes the current thread to wait until it is signaled or interrupted.
	private void awaitSignal() {
		synchronized(lock) {
			try {
				// Waits only if signal has not run yet; a signal that came first is consumed
				// without blocking. The finally block resets the flag for the next request, even
				// after an interrupt.
				while(signalled) {
				    // Wait until result is set
			        lock.wait();
			    }
			}
			catch(Exception e) {
				ErrorLogger.log(e);
			} finally {
				signalled = true;
			}
		}
	}

	/**
	 * Used to signal the waiting thread that the result is set.
	 */
	public void signal() {
		synchronized(lock) {
			try {
				// Clearing the flag before notifyAll lets awaitSignal skip the wait when the
				// loader finishes first.
				signalled = false;
				lock.notifyAll();
			}
			catch(Exception e) {
				ErrorLogger.log(e);
			}
		}

	}
}
