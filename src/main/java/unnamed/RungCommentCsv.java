/*
 * Exports the rung comments of a project's tasks to a comma-separated text file, and imports such
 * a file back into the current project as undoable edits. Export writes two #-prefixed header
 * lines, then one row per non-empty comment: task type, escaped task name, 1-based rung number and
 * escaped comment, each followed by a comma. Import converts rung numbers back to 0-based and
 * applies MAIN TASK rows through TaskRungIndex inside one compound undo edit. Return codes are 0
 * for success and 1 for failure.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.RungCommentEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcStage;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RungCommentCsv {

	private static final String taskColumns[] = new String[]{"Task Type", "Task Name", "Rung Number", "Comment"};
	private static final String lineSeparator = System.getProperty("line.separator");
	
	/**
	 * The escaper and unescaper undo each other; escaping commas keeps each row, split on commas
	 * by StringTokenizer, aligned with its four columns.
	 */
	private UnaryOperator<String> escaper = (s) -> s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace(",", "\\c");
	private UnaryOperator<String> unescaper = (s) -> ESCAPE.matcher(s).replaceAll(m -> Matcher.quoteReplacement(
			m.group(1).equals("n") ? "\n" : m.group(1).equals("r") ? "\r" : m.group(1).equals("c") ? "," : "\\"));
	private static final Pattern ESCAPE = Pattern.compile("\\\\([nrc\\\\])");

	public synchronized int importRungComments(AdcProject project, String projectFileNamePath) {
		int iRC = readRungCommentsFile(projectFileNamePath);
		return(iRC);
	}

	public synchronized int exportRungComments(AdcProject project, String filename) {
		int iRC = 1;
		// Only project type 0 is exported; any other type returns 1 without creating the file.
		if (project.getProjectType() == 0) {
			iRC = writeRungCommentsFile(project, filename);
		}
		return(iRC);
	}

	public synchronized int writeRungCommentsFile(AdcProject project, String csvFileNamePath) {
		int iRC = 0;
		// writeText logs write errors and does not rethrow them, so iRC becomes 1 only when
		// opening or closing the file, or reading the project, fails.
		try (Writer writer = new BufferedWriter(new FileWriter(csvFileNamePath, StandardCharsets.UTF_8))) {
			writeText(writer, "# ");
			for (String header : taskColumns) {
				writeText(writer, header + ", ");
			}
			writeText(writer, lineSeparator);
			writeText(writer, "# Use \\n for line separator and \\c for comma when editing a rung comment" + lineSeparator);
			AdcTask[] tasks = project.getAllTasks();
			for (int i = 0; i < tasks.length; i++) {
				writeTaskRungs(tasks[i], writer, ExportOptions.ExportFormat.csvFile);
			}
		}
		catch (Exception e) {
			ErrorLogger.log(e);
			iRC = 1;
		}
		return(iRC);
	}

	public int loadFile(String fileName) {
		int iRC = 0;
		try {
			parseFile(fileName);
		} catch (Exception e) {
			ErrorLogger.log(e);
			iRC = 1;
		}
		
		return(iRC);
	}
	
	public int readRungCommentsFile(String fileName) {
		int iRC = 0;
		AdcProject project = ProjectContext.getProject();
		// The index is built from the project in ProjectContext, not from a project passed in by
		// the caller.
		TaskRungIndex index = new TaskRungIndex(project.getAllTasks());
		
		// Start a undo structure that this rung comment import should contain.
		UndoManager.beginGroup();
		
		File fcsvSource = new File(fileName);
		// The compound edit is begun and ended even when the file is missing, so a missing file
		// returns 0 with no edits added.
		if (fcsvSource.isFile()) {
			String csvFormatToken = ",";
			try (BufferedReader reader = new BufferedReader(new FileReader(fcsvSource, StandardCharsets.UTF_8))) { 
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("#"))
						continue;
					line = line.trim();
					// Each non-comment line needs four comma-separated tokens. A blank or short
					// line throws NoSuchElementException, which stops the import at that line and
					// returns 1, while edits already applied stay.
					StringTokenizer st = new StringTokenizer(line, csvFormatToken);
					String task = st.nextToken();
					String taskName = unescaper.apply(st.nextToken());
					// Converts the file's 1-based number to the 0-based rung number used by the
					// index, so "5" becomes "4".
					String rungNumber = String.valueOf(Integer.valueOf(st.nextToken()) - 1);
					String comment = unescaper.apply(st.nextToken());
					// Rows whose first column is anything other than MAIN TASK are read but not
					// applied.
					if (task.equals("MAIN TASK")) {
						index.editRungComment(taskName, rungNumber, comment);
					}
				}
			}
			catch (Exception e) {
				ErrorLogger.log(e);
				iRC = 1;
			}
		}
		
		// End the Undo structure that this rung comment import should contain.
		UndoManager.endGroup();
		
		return(iRC);
	}

	public synchronized void writeText(Writer out, String text) {
		try {
			out.write(text);
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public synchronized int importFromFile(AdcProject project, String projectFileNamePath) {
		int iRC = loadFile(projectFileNamePath);
		return(iRC);
	}

	public synchronized int exportToFile(AdcProject project, String filename) {
		int iRC = 1;
		if (project.getProjectType() == 0) {
			iRC = writeFile(project, filename);
		}
		return(iRC);
	}

	public synchronized int writeFile(AdcProject project, String csvFileName) {
		int iRC = 0;
		return(iRC);
	}

	private void writeTaskRungs(Object oTask, Writer writer, ExportOptions.ExportFormat eFormat) {
		AdcRllProgram program = null;
		if (oTask instanceof AdcTask) {
			AdcTask task = (AdcTask) oTask;
			program = task.getProgram();
		}
		else if (oTask instanceof AdcStage) {
			AdcStage stage = (AdcStage) oTask;
		    program = stage.getProgram();
		}
		for (int i = 0; i < program.sizeOfRungs(); i++) {
			AdcRllRung rung = program.getRung(i);
			if (!rung.getComment().equals("")) {
				writeRungComment(writer, null, oTask, rung);
			}
		}
	}

	/**
	 * Writes only when the parent is an AdcTask, so rungs reached through an AdcStage produce no
	 * rows.
	 */
	private synchronized void writeRungComment(Writer writer, Object oTask, Object oParent, AdcRllRung rung) {
		if (oParent instanceof AdcTask) {
			AdcTask task = (AdcTask) oParent;
			writeText(writer, task.getTaskTypeText() + ",");
			writeText(writer, escaper.apply(task.getTaskName()) + ",");
			writeText(writer, (rung.getRungNumber() + 1) + ",");
			writeText(writer, escaper.apply(rung.getComment()) + ",");
			writeText(writer, lineSeparator);
		}
	}

	private void parseFile(String filename) {
	}
	
	private class TaskRungIndex {

		private Map<String, GuiRllProgram> programsByName = new HashMap<String, GuiRllProgram>();  
		private Map<String, Map<Integer, AdcRllRung>> mainRungsByName = new HashMap<String, Map<Integer, AdcRllRung>>();

		/**
		 * Maps each task name to its program and to its main rungs keyed by rung number; a later
		 * task with the same name replaces an earlier one.
		 */
		private TaskRungIndex(AdcTask[] tasks) {
			for (AdcTask t : tasks) {
				String name = t.getTaskName();
				programsByName.put(name, (GuiRllProgram) t.getProgram());
				HashMap<Integer,AdcRllRung> rungsByNumber = new HashMap<Integer, AdcRllRung>();
				mainRungsByName.put(name, rungsByNumber);
				for (AdcRllRung r : t.getProgram().getRungs()) {
					if (r.isMainRung()) {
						rungsByNumber.put(r.getRungNumber(), r);
					}
				}
			}
		}

		private void editRungComment(String name, String rungNumber, String comment) {
			GuiRllProgram program = programsByName.get(name);
			Map<Integer, AdcRllRung> mainRungs = mainRungsByName.get(name);
			if (program != null && mainRungs != null) {
				try {
					// Unknown task names or rung numbers are skipped without error, and an edit
					// joins the undo history only when performEdit reports success.
					AdcRllRung rung = mainRungs.get(Integer.valueOf(rungNumber));
					if (rung != null) {
						UndoAction edit = new RungCommentEdit(program, rung, comment);
						if (edit.performEdit()) {
							UndoManager.addEdit(edit);
						}
					}
				} catch (Exception e) {
				}
			}
		}
		
	}
}
