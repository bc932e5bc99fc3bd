/*
 * Compiles a project's ladder tasks, or a standalone UDI, and turns the resulting list of compiler
 * problems into a Problem Report and dialogs that decide whether the calling action may go on.
 * compile checks the project, clears the report when asked, builds the loaded runtime, renumbers
 * out-of-order tasks and compiles them. showCompileResult then filters the problems, fills the
 * report and asks the user. The static showWarnings flag is shared by all callers in the process:
 * once a user ticks "Do not show", warnings are left out of every later decision, though the
 * report still lists them.
 */
package unnamed;

import com.renlalio.apps.undo.ProjectEdit;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Performs project compilation and displays the warnings and errors if any are found.
 * <p>
 */
public class ProjectCompiler {

	/**
	 * Cleared only by the "Do not show" checkbox in showCompileResult and never set back to true
	 * in this class, so the choice holds for the rest of the process.
	 */
	private static boolean showWarnings = true;

	/**
	 * Compile a project.
	 *
	 * @param project
	 *            Compile the project
	 * @param serverTime
	 *            Passed on to the runtime factory
	 * @param forceAppend
	 *            Clear the problem report before compiling
	 * @param firmwareRev
	 *            Firmware revision
	 *
	 * @return Returns the result of the compilation
	 */
	public synchronized CompilationResult compile( AdcProject project, int serverTime, boolean forceAppend, AdcCpuModule.Revision firmwareRev ) {
		// Stays null when the project type is not 0, so callers get null rather than a result for
		// any other project type.
		CompilationResult result = null;
		if( project == null ) {
			result = new CompilationResult( "Compilation failed - Empty project encountered" );
		}
		else if( project.getProjectType() == 0 ) {
			// Skipped in headless runs, where no Problem Report window exists to clear.
			if( forceAppend && !GraphicsEnvironment.isHeadless() ) {
				ProblemReportWindow.getInstance().clearProblems();
			}
			// The cast expects the factory to return an RllCompilation for type 0 projects; any
			// other runtime type would throw ClassCastException here.
			RllCompilation compilation = ( RllCompilation ) RuntimeFactory.createLoadedRuntime( project, serverTime, firmwareRev );
			// Runs before compileTasks so that any scan option whose task order disagrees with its
			// file system has its tasks renumbered first.
			syncTaskSequence( project );
			result = compilation.compileTasks( project.getTasks() );
		}
		return result;
	}

	/**
	 * Performs compilation of a UDI without project context.
	 *
	 * @param udi
	 *            UDI to compile
	 * @return Compilation result
	 */
	public synchronized CompilationResult compileUdi(UDIDefinition udi) {
		// Builds a base compilation for the current project and runs it on a throwaway task that
		// holds a single InstructionRung; the UDI compilation is then constructed from this base.
		RllCompilation baseComp = new RllCompilation( AdcSystem.getCurrentProject(), 9, null );
		AdcTask task = new AdcTask();
		GuiRllProgram program = new GuiRllProgram();
		program.getRungs().add( new InstructionRung( 3 ) );
		task.setProgram( program );
		baseComp.compileSingleProgram( task );
		// The UDI compilation gets the already-run base compilation and a new empty map, and only
		// its result is returned; the base result is discarded.
		return new RllCompilation( baseComp, udi, new LinkedHashMap<>() ).compileSingleProgram( udi );
	}

	/**
	 * Display the compilation result.
	 *
	 * @param parent
	 *            Parent component
	 * @param result
	 *            Compilation result
	 * @param showMessages
	 *            Show dialog messages
	 * @param askToContinue
	 *            Query the user to Continue if only warnings are found.
	 * @param openProjectError
	 *            Show a warning dialog if only warnings are found and the user is not asked to continue.
	 * @return true if successful Compiled without errors or continue if only warnings are found
	 */
	public static boolean showCompileResult( Object parent, CompilationResult result, boolean showMessages, boolean askToContinue, boolean openProjectError) {
		boolean continueOperation = false;

		List< CompilerException > allErrors = result.getResults();
		List< CompilerException > errors = null;
		if( allErrors != null ) {
			// Warnings are kept only while showWarnings is true, and problems of every other level
			// always stay. Example: [warning, error] with showWarnings false filters to [error].
			errors = allErrors.stream().filter( error -> error.getLevel() != CompilerException.ErrorLevel.warning || showWarnings ).collect( Collectors.toList() );
		}
		// A null result list counts as no errors.
		boolean noError = errors == null || errors.isEmpty();

		// Headless runs show nothing and only report whether the filtered list is empty.
		if( GraphicsEnvironment.isHeadless() ) {
			return noError;
		}

		ProblemReportWindow problemReport = ProblemReportWindow.getInstance();
		// A Component parent supplies its own window as the dialog owner; any other object,
		// including null, falls back to the active window.
		Window window = parent instanceof Component ? AdcSwingUtil.windowOf( ( Component ) parent ) : AdcSwingUtil.activeWindow();
		if( noError ) {
			// A clean compile closes any report left over from an earlier run.
			problemReport.closeReport();
			if( showMessages ) {
				JOptionPane.showMessageDialog( window, Resources.getText( "apps/uilabels/AdcActionMessages", "PROJECT_COMPILED" ),
												Resources.getText( "apps/uilabels/AdcActionMessages", "COMPILED" ),
												JOptionPane.INFORMATION_MESSAGE );
			}
			continueOperation = true;
		}
		else {

			// The report gets all results, including filtered warnings
			Runnable task = () -> problemReport.setProblems( allErrors );
			// Swing components are updated on the event dispatch thread, so from any other thread
			// the update is queued with invokeLater.
			if( SwingUtilities.isEventDispatchThread() ) {
				task.run();
			}
			else {
				SwingUtilities.invokeLater( task );
			}

			problemReport.showReport();
			AdcSwingUtil.windowOf( ( problemReport ) ).toFront();

			// Reached only with a non-empty filtered list. Because warnings survive the filter
			// only while showWarnings is true, an all-warnings list means the flag is still set.
			if( errors.stream().allMatch( e -> e.getLevel() == CompilerException.ErrorLevel.warning ) ) {
				JCheckBox noShowCheck = new JCheckBox( "Do not show this when only warnings are found" );

				if( askToContinue ) {
					JButton continueBtn = new JButton( "Continue" );
					JButton stopBtn = new JButton( "Stop" );

					JOptionPane pane = new JOptionPane( createMessagePanel( noShowCheck,
																			"Project contains warnings.",
																			"Select Continue to ignore the warnings and proceed,",
																			"or Stop to terminate the current action." ),
														JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
														new Object[] { continueBtn, stopBtn }, continueBtn );

					// Each button sets the pane value, which closes the modal dialog created
					// below; setVisible blocks until that happens.
					continueBtn.addActionListener( e -> pane.setValue( continueBtn ) );
					stopBtn.addActionListener( e -> pane.setValue( stopBtn ) );

					JDialog dialog = pane.createDialog( window, "Warning" );
					dialog.setVisible( true );
					dialog.dispose();

					// Closing the dialog without pressing a button leaves neither button as the
					// value, so the action stops and the checkbox is ignored.
					Object value = pane.getValue();
					continueOperation = value == continueBtn;
					if( ( continueOperation || value == stopBtn ) && noShowCheck.isSelected() ) {
						showWarnings = false;
					}
				}
				else if( openProjectError ) {
					continueOperation = true;
					// showOptionDialog returns -1 when the dialog is closed and 0 for its single
					// OK button, so the checkbox only counts after OK. The action continues either
					// way.
					if( JOptionPane.showOptionDialog( window,
													  createMessagePanel( noShowCheck, "Project contains warnings.", "Please see Problem Report." ),
													  "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null ) >= 0
							&& noShowCheck.isSelected() ) {
						showWarnings = false;
					}
				}
				else {
					// Without any dialog, warnings alone never stop the action.
					continueOperation = true;
				}
			}
			else {
				// Any non-warning problem stops the action with no option to continue.
				JOptionPane.showMessageDialog( window, "Project contains errors.\nPlease see Problem Report.", "Error", JOptionPane.ERROR_MESSAGE );
				continueOperation = false;
			}
		}
		return continueOperation;
	}

	private static Component createMessagePanel( JCheckBox noShowCheck, String... msgLines ) {
		Box panel = Box.createVerticalBox();
		Font font = UIManager.getFont( "OptionPane.messageFont" );
		// The vertical strut is cast to JComponent so the joined stream has a type that supports
		// setFont and setBorder. Every label, the 15-pixel gap and the checkbox get the
		// option-pane font, no border and left alignment, so the vertical Box lines them up flush
		// left.
		Stream.concat( Stream.of( msgLines ).map( JLabel::new ), Stream.of( ( JComponent ) Box.createVerticalStrut( 15 ), noShowCheck ) )
				.peek( b -> b.setFont( font ) )
				.peek( b -> b.setBorder( null ) )
				.peek( b -> b.setAlignmentX( Component.LEFT_ALIGNMENT ) )
				.forEach( panel::add );
		return panel;
	}

	/**
	 * The change a compile for a transfer makes to the project: the rungs of the tasks no longer
	 * differ from what the controller runs, so their transfer and monitor flags are cleared. Undo
	 * puts the flags back, so a transfer that fails leaves the rungs marked as before.
	 */
	public static ProjectEdit createCompileEdit(Vector<AdcTask> tasks) {
		List<InstructionRung> rungs = tasks.stream().map(AdcTask::getProgram).filter(program -> program != null)
				.flatMap(program -> program.getRungs().stream()).map(rung -> (InstructionRung) rung)
				.collect(Collectors.toList());
		boolean[] transferDirty = new boolean[rungs.size()];
		boolean[] monitorDirty = new boolean[rungs.size()];
		for (int i = 0; i < rungs.size(); i++) {
			transferDirty[i] = rungs.get(i).getTransferDirty();
			monitorDirty[i] = rungs.get(i).isMonitorDirty();
		}
		UndoAction clearFlags = new UndoAction(() -> rungs.forEach(rung -> {
			rung.setTransferDirty(false);
			rung.setMonitorDirty(false);
		}), () -> {
			for (int i = 0; i < rungs.size(); i++) {
				rungs.get(i).setTransferDirty(transferDirty[i]);
				rungs.get(i).setMonitorDirty(monitorDirty[i]);
			}
		});
		return new ProjectEdit("Compile Project", List.of(clearFlags));
	}

    /**
     * Sync the task sequence to the backing file structure.
     * @param project {@link AdcProject} The project to sync the task sequence to the file structure.
     */
	private static void syncTaskSequence(AdcProject project) {
    	// Checks scan options 0 through 4 inclusive. For each one whose ordered task list
    	// disagrees with its file system, that order is written into the tasks' sequence numbers
    	// and then logged.
    	for (int loc = 0; loc <= 4; loc++) {
    		if (!AdcTaskFileSystem.taskSequenceMatchesFileSystem(project.getTasksOrdered(loc), project.getFileSystemForScanOption(loc))) {
	            project.setSequenceNumbers(project.getTasksOrdered(loc));
	    		AdcTaskFileSystem.logTaskSequenceAfterReorder(project != null ? project.getTasksOrdered(loc) : null);
    		}
    	}
	}

}
