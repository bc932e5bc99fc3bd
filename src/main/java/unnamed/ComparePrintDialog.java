/*
 * Print dialog of a project comparison: check boxes for which compared tasks to print (matching,
 * missing on one side, different, and only the differing rungs of those), which are stored as the
 * print preferences, and Print, which prints each chosen task pair side by side through
 * TaskAnalogyPrinter, one after the other, after the system print dialog.
 */
package unnamed;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.project.Analogy;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.TaskAnalogy;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ComparePrintDialog extends BaseDialog {

	private final ComparePrintSettings settings;
	private final Map<ComparePrintSettings.PrintOption, JCheckBox> boxes = new EnumMap<>(ComparePrintSettings.PrintOption.class);

	public ComparePrintDialog(Window owner, ComparePrintSettings settings, String helpTopic) {
		super(owner, "Print Comparison", true, false);
		this.settings = settings;

		JPanel options = new JPanel(new GridLayout(0, 1));
		options.setBorder(BorderFactory.createTitledBorder("Tasks"));
		addBox(options, ComparePrintSettings.PrintOption.MATCHING_TASKS_PRINT, "Print matching tasks");
		addBox(options, ComparePrintSettings.PrintOption.MISSING_TASKS_PRINT, "Print tasks found in one project only");
		addBox(options, ComparePrintSettings.PrintOption.DIFFERENT_TASKS_PRINT, "Print different tasks");
		addBox(options, ComparePrintSettings.PrintOption.TASK_DIFFERENCES_PRINT, "Print only the differing rungs");
		getContentPane().add(options, BorderLayout.CENTER);

		JButton printButton = new JButton("Print...");
		JButton cancelButton = new JButton("Cancel");
		JButton helpButton = new JButton("Help");
		addButton(printButton);
		setDefaultButton(printButton);
		addButton(cancelButton);
		setCancelButton(cancelButton);
		addButton(helpButton);
		LegacyHmiApp.registerHelp(getRootPane(), helpButton, helpTopic);
		printButton.addActionListener(e -> print());
		cancelButton.addActionListener(e -> dispose());
	}

	private void addBox(JPanel panel, ComparePrintSettings.PrintOption option, String label) {
		JCheckBox box = new JCheckBox(label, settings.isOptionEnabled(option));
		boxes.put(option, box);
		panel.add(box);
	}

	private void print() {
		boxes.forEach((option, box) -> settings.setOption(option, box.isSelected()));
		settings.savePreferences();
		ProjectAnalogy analogy = settings.getProjectAnalogy();
		List<TaskAnalogyPrinter> sections = new ArrayList<>();
		for (Analogy task : analogy.getTaskAnalogyList()) {
			Analogy.ComparedProgramHost host = task.getComparedObject1() != null ? task.getComparedObject1() : task.getComparedObject2();
			if (host != null && settings.isOptionEnabled(optionFor(host.getAnalogyType()))) {
				sections.add(new TaskAnalogyPrinter((TaskAnalogy) task, settings, "Task Comparison"));
			}
		}
		if (sections.isEmpty()) {
			JOptionPane.showMessageDialog(this, "No task matches the print options.", "Print Comparison",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(new SectionsPrintable(sections));
		if (job.printDialog()) {
			try {
				job.print();
				dispose();
			} catch (PrinterException ex) {
				ErrorLogger.log(ex);
				JOptionPane.showMessageDialog(this, "Printing failed: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private static ComparePrintSettings.PrintOption optionFor(ProjectAnalogy.AnalogyType type) {
		return type == ProjectAnalogy.AnalogyType.IDENTICAL ? ComparePrintSettings.PrintOption.MATCHING_TASKS_PRINT
				: type == ProjectAnalogy.AnalogyType.REDUNDANT ? ComparePrintSettings.PrintOption.MISSING_TASKS_PRINT
				: ComparePrintSettings.PrintOption.DIFFERENT_TASKS_PRINT;
	}

	/** The sections one after the other; each learns its first page from setPageOffset. */
	private static class SectionsPrintable implements Printable {
		private final List<TaskAnalogyPrinter> sections;
		private int[] firstPages;

		SectionsPrintable(List<TaskAnalogyPrinter> sections) {
			this.sections = sections;
		}

		@Override
		public int print(Graphics g, PageFormat format, int pageIndex) {
			Graphics2D g2 = (Graphics2D) g;
			if (firstPages == null) {
				firstPages = new int[sections.size() + 1];
				for (int i = 0; i < sections.size(); i++) {
					sections.get(i).setPageOffset(firstPages[i]);
					firstPages[i + 1] = firstPages[i] + sections.get(i).countPages(g2, format);
				}
			}
			for (int i = 0; i < sections.size(); i++) {
				if (pageIndex < firstPages[i + 1]) {
					sections.get(i).print(g2, format, pageIndex);
					return PAGE_EXISTS;
				}
			}
			return NO_SUCH_PAGE;
		}
	}
}
