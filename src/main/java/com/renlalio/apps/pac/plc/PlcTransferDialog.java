/*
 * Runs a modal, step-by-step project transfer: an optional CPU step that checks firmware,
 * compiles, can copy retentive tag values and downloads the project, followed by one step per
 * selected HMI that uploads a generated HMI project, a runtime archive and a provisioning
 * configuration. Each step is a panel that owns a ModuleRefreshTask. Opening the window starts the
 * first task, and every task ends in onTaskFinished, which starts the next step. After the last
 * step it deletes the temporary HMI directory, shows the collected errors, fires the stored sync
 * state and disposes the dialog. Steps share the errors map, currentStep and syncState, and the
 * CPU step holds the DeviceRegistry transfer lock from beginTransfer until endTransfer.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.desktop.TagContainer;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.ui.LoginPanel;
import com.renlalio.apps.pac.undoedits.EditTransferStatus;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.undo.ProjectEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.comm.data.PlcLink;
import com.renlalio.comm.data.TransferFile;
import com.renlalio.common.model.ftp.FtpConnection;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.monitor.AdcPlcSramData;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.ScanModule;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.system.ProjectLayout.ProjectPaths;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import unnamed.CommReply;
import unnamed.StatusEvent;
import unnamed.ConnectionRefresh;
import unnamed.UdpClient;
import unnamed.ErrorLog;
import unnamed.FileUtil;
import unnamed.FirmwareChecks;
import unnamed.AdcVersions;
import unnamed.HmiConfigBuilder;
import unnamed.HmiFileTransfer;
import unnamed.HmiPageView;
import unnamed.ExportFormats;
import unnamed.HmiReportView;
import unnamed.ProjectStore.ModuleRefreshTask;
import unnamed.ProjectStore.ReconnectDialog;
import unnamed.ProjectCompiler;
import unnamed.ProjectFlags;
import unnamed.ReplyListener;
import unnamed.Resources;
import unnamed.PlcRequestService;
import unnamed.ProjectDataUtils;
import unnamed.StatusListener;
import unnamed.TagUtil;
import unnamed.TagDatabaseChecker;
import unnamed.ProjectManager;
import unnamed.ZipUtil;

public class PlcTransferDialog extends BaseDialog implements AdcSwingUtil.ManagedWindow {

	/**
	 * Guards the DeviceRegistry transfer lock so that repeated beginTransfer or endTransfer calls
	 * lock or unlock it only once.
	 */
	private volatile boolean transferLocked = false;

	/**
	 * Temporary directory holding the files generated for the HMI steps; it is deleted after the
	 * last step finishes.
	 */
	private File hmiDir;
	/**
	 * Every HMI given to the public map constructor, including ones not selected for transfer; it
	 * is published to DeviceRegistry after a successful CPU download.
	 */
	private List<HmiInfo> hmiInfos = new ArrayList<>();
	/**
	 * Steps in run order: the CPU step first when present, then one step per HMI.
	 */
	private List<TransferStepPanel> steps;
	/**
	 * Index into steps of the running step; it is advanced only by onTaskFinished.
	 */
	private int currentStep;
	/**
	 * Keyed by step name with insertion order kept, so errors are shown in the order the steps
	 * ran, and a second error from the same step replaces the first.
	 */
	private Map<String, String> errors = new LinkedHashMap<>();
	/**
	 * Set only by a successful CPU download and fired as a SyncEvent when the dialog closes.
	 */
	private SyncEvent.SyncState syncState;

	/**
	 * Constructs the transfer dialog.
	 *
	 * @param anchor the Frame that owns this Dialog
	 * @param ftp the connection used for the transfer
	 * @param includeRuntime whether the CPU transfer step is included
	 * @param hmis the HMIs, each mapped to whether the project is transferred to it
	 */
	public PlcTransferDialog(Frame anchor, FtpConnection ftp, boolean includeRuntime, Map<HmiInfo,Boolean> hmis) {
		// Only HMIs mapped to true get a transfer step, and the ones not selected are still
		// recorded in hmiInfos.
		this(anchor, ftp, true, includeRuntime, hmis.keySet().stream().filter(hmi -> hmis.get(hmi)).collect(Collectors.toList()));
		hmiInfos.addAll(hmis.keySet());
	}

	/**
	 * Builds a dialog with the from-PLC title, the CPU step and at most one HMI step; a null hmi
	 * gives a CPU-only transfer.
	 */
	public PlcTransferDialog(Frame anchor, FtpConnection ftp, HmiInfo hmi) {
		this(anchor, ftp, false, true, hmi == null ? Collections.emptyList() : Arrays.asList(hmi));
	}

	private PlcTransferDialog(Frame anchor, FtpConnection ftp, boolean includeCpu, boolean includeRuntime, List<HmiInfo> hmis) {
		// includeCpu only selects the title key; includeRuntime decides whether the CPU step is
		// created.
		super(anchor, Resources.getText("apps/uilabels/AdcPlcTransfer", includeCpu ? "PROGRESS_TITLE" : "PROGRESS_FR_PLC_TITLE"), true, false);

		// initDialog runs before the content pane is laid out and before createSteps, which can
		// show an error dialog parented to this dialog.
		initDialog();

		Container pane = getContentPane();
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));

		// createSteps throws IllegalStateException when the tag database fails validation, so the
		// dialog is never built in that case.
		this.steps = createSteps(ftp, includeRuntime, hmis);
		if (steps == null) {
			return;
		}

		FontMetrics fm = anchor.getFontMetrics(anchor.getFont());
		// Name column width is the widest step name capped at 120 pixels; for example, names 90
		// and 150 pixels wide give a width of 120, and the longer name is wrapped by
		// measureLabels.
		int labelWidth = Math.min(steps.stream()
				.mapToInt(p -> fm.stringWidth(p.getName()))
				.max().orElse(0), 120);

		Map<JLabel, Integer> newForNameLbls = AdcSwingUtil.measureLabels(steps.stream()
				.map(p -> p.getName()).collect(Collectors.toList()), labelWidth, false);
		JLabel[] nameLabels = newForNameLbls.keySet().toArray(new JLabel[] { });

		// Labels are matched to steps by index; each gets the shared width and the height that
		// measureLabels measured for it.
		IntStream.range(0, steps.size()).forEach(ndx -> Stream.of(nameLabels[ndx])
				.peek(lbl -> lbl.setPreferredSize(new Dimension(labelWidth, newForNameLbls.get(lbl))))
				.forEach(lbl -> steps.get(ndx).addLeftLabel(lbl)));

		TransferStepPanel cpuPanel = null;
		Box box = null;
		// One iterator walks the steps: the CPU panel, if first, goes into its own box, and the
		// rest are handed to the HMI box loop.
		ListIterator<TransferStepPanel> iterator = steps.listIterator();
		if (iterator.hasNext()) {
			cpuPanel = iterator.next();
			if (cpuPanel instanceof CpuStepPanel) {
				box = Box.createVerticalBox();
				box.add(cpuPanel);
				box.setBorder(BorderFactory.createTitledBorder("CPU"));
				pane.add(box);
			}
			else {
				// The first panel is not a CPU step, so the iterator is moved back and the HMI
				// loop sees it as well.
				iterator.previous();
			}
		}
		if (!hmis.isEmpty()) {
			box = Box.createVerticalBox();
			box.setBorder(BorderFactory.createTitledBorder("HMIs"));
			// The spacing strut is added only when the CPU step exists, that is, between the CPU
			// and HMI boxes.
			if (includeRuntime) {
				pane.add(Box.createVerticalStrut(5));
			}
			pane.add(box);
			final Box finalBox = box;
			iterator.forEachRemaining(panel -> {
				// hasNext is checked after the current panel was taken, so a 10-pixel strut comes
				// before every HMI panel except the last.
				if (iterator.hasNext()) {
					finalBox.add(Box.createVerticalStrut(10));
				}
				finalBox.add(panel);
			});
		}

		pack();

		// The window close button is ignored, so the dialog closes only through the dispose in
		// onTaskFinished after the last step.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Only the first step is started here; each later step is started by
				// onTaskFinished of the one before it.
				steps.get(0).startTask();
			}
		});
	}

	/**
	 * Validates the tag database, then builds the CPU step when requested, then generates the
	 * shared HMI files and one HMI step per HMI.
	 */
	protected List<TransferStepPanel> createSteps(FtpConnection ftp, boolean includeRuntime, List<HmiInfo> hmis) {
		TagDatabaseChecker validator = new TagDatabaseChecker();
		if (!validator.validate(false)) {
			JOptionPane.showMessageDialog(this, Resources.getText("apps/uilabels/AdcActionMessages", "TAG_DB_ERROR"), "Error", JOptionPane.ERROR_MESSAGE);
			// Throwing aborts the constructor after the user has seen the error.
			throw new IllegalStateException("tag DB validation errors");
		}

		List<TransferStepPanel> steps = new ArrayList<>();
		if (includeRuntime) {
			steps.add(new CpuTransferPanel(ftp));
		}
		if (!hmis.isEmpty()) {
			List<TransferFile> hmiFiles = new ArrayList<>();

			// Both generated files live in this directory and the same TransferFile list is shared
			// by every HMI step.
			hmiDir = FileUtil.createTempDir();
			File hmiProjectFile = new File(hmiDir, "project.adhmi");
			AdcProject project = AdcSystem.getCurrentProject();
			// The HMI path is pointed at the temporary file only for the write and cleared right
			// after it.
			project.setHMIPathName(hmiProjectFile.getPath());
			new ExportFormats().exportHmi(project);
			project.setHMIPathName("");
			hmiFiles.add(new TransferFile(hmiProjectFile, ProjectPaths.TEMP_PROJECT_PATH.toString()));

			File runtimeZip = new File(hmiDir, "prohmi.proj");
			// Pages are converted to HTML before the HMI root directory is zipped, so the archive
			// contains the generated pages.
			HtmlEditorFrame.getInstance().getHtmlGenerator().convertAllPagesToHTML();
			ZipUtil.zipDirectoryToFile(AdcSystem.getHmiRootDir(), runtimeZip.getPath(), null);
			hmiFiles.add(new TransferFile(runtimeZip, ProjectPaths.TEMP_PROJECT_PATH.toString()));
			// The hardware address of the interface bound to the local host address is passed
			// to every HMI step. When it cannot be found, the HMI steps are added without it.
			byte[] cpuMacAddress = null;
			try {
				NetworkInterface cpuNetworkCard = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
				cpuMacAddress = cpuNetworkCard == null ? null : cpuNetworkCard.getHardwareAddress();
			}
			catch (IOException x) {
				ErrorLog.log(x);
			}
			for (HmiInfo hmi : hmis) {
				steps.add(new HmiTransferPanel(ftp, hmiFiles, cpuMacAddress, hmi));
			}
		}
		return steps;
	}

	/**
	 * Takes the DeviceRegistry transfer lock at most once; every path of the CPU step reaches
	 * endTransfer through finishTransfer.
	 */
	protected void beginTransfer() {
		if (!transferLocked) {
			DeviceRegistry.lockTransfer();
			transferLocked = true;
		}
	}

	/**
	 * Releases the lock only when beginTransfer took it, so calling this on a failure before the
	 * lock was taken does nothing.
	 */
	protected void endTransfer() {
		if (transferLocked) {
			DeviceRegistry.unlockTransfer();
			transferLocked = false;
		}
	}

	/**
	 * Base panel of one step: a name label on the left, a percentage progress bar and a status
	 * line, plus the task that performs the step.
	 */
	abstract class TransferStepPanel extends JPanel {
		private JLabel statusLabel = new JLabel("In Progress");
		private com.renlalio.apps.formline.ProgressField progressBar = new com.renlalio.apps.formline.ProgressField();
		private JPanel progressPanel = new JPanel(new BorderLayout(5, 5));
		/**
		 * Must be set by the subclass constructor before startTask runs.
		 */
		private ModuleRefreshTask task;
		/**
		 * Set by startTask and cleared by the first onTaskFinished, so a step that reports its end
		 * more than once advances the sequence only once.
		 */
		private boolean running;

		private TransferStepPanel(String title) {
			this.setName(title);
			progressBar.getProgressBar().setPreferredSize(new Dimension(400, 20));
			progressBar.setSuffix("%");
			statusLabel.setFont(UIManager.getFont("Label.font").deriveFont(Font.BOLD));
			progressPanel.add(progressBar.getComponent(), BorderLayout.CENTER);
			JPanel progressRow = new JPanel();
			progressRow.add(new JLabel("Status"));
			progressRow.add(statusLabel);

			JPanel uiPanel = new JPanel(new BorderLayout(5, 5));
			uiPanel.add(progressPanel, BorderLayout.CENTER);
			uiPanel.add(progressRow, BorderLayout.SOUTH);

			setLayout(new BorderLayout(10, 10));
			add(uiPanel, BorderLayout.CENTER);
			this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		}

		void setTask(ModuleRefreshTask task) {
			this.task = task;
		}

		void addLeftLabel(JLabel newLabel) {
			progressPanel.add(newLabel, BorderLayout.WEST);
		}

		/**
		 * Called from task threads, so the progress bar is updated later on the Swing event
		 * thread; increment selects the bar's active state.
		 */
		void updateProgress(boolean increment, final int progress) {
			SwingUtilities.invokeLater(() -> {
				progressBar.setActive(increment);
				progressBar.setValue(progress);
			});
		}

		void showResult(boolean success) {
			statusLabel.setText(success ? "Successful" : "Failed");
		}

		void startTask() {
			running = true;
			// The task is attached to its transfer target before it starts, so the target's
			// replies and statuses reach the task.
			task.getTransferTarget().attach(task);
			// checkAndStart runs on a new thread so that checks and transfers do not block the
			// Swing event thread.
			new Thread(() -> task.checkAndStart()).start();
		}

		/**
		 * Synchronized with the running flag so that concurrent or repeated end calls start the
		 * next step only once.
		 */
		synchronized void onTaskFinished() {
			if (running) {
				running = false;
				currentStep++;
				if (currentStep < steps.size()) {
					steps.get(currentStep).startTask();
				}
				else {
					// Last step finished: clean up the temporary files before reporting errors and
					// closing.
					FileUtil.deleteRecursive(hmiDir);

					// Show any errors that occurred.
					if (!errors.isEmpty()) {
						JPanel errorsPanel = new JPanel(new GridBagLayout());
						GridBagConstraints c = new GridBagConstraints();
						c.anchor = GridBagConstraints.WEST;
						c.insets.right = 5;
						c.insets.bottom = 5;
						// Each error takes one grid row, with the step name prefix in column 0 and
						// the message in column 1.
						errors.keySet().stream()
								.peek(key -> c.gridx = 0)
								.peek(key -> errorsPanel.add(new JLabel(key), c))
								.peek(key -> c.gridx = 1)
								.forEach(key -> errorsPanel.add(new JLabel(errors.get(key)), c));

						JOptionPane.showMessageDialog(this, errorsPanel,
								Resources.getText("apps/uilabels/AdcPlcTransfer", "TRANSFER_ERROR"), JOptionPane.ERROR_MESSAGE);
					}

					// The event is fired only when the CPU download succeeded, and it is queued on
					// the event thread after the dialog is disposed.
					if (syncState != null) {
						SwingUtilities.invokeLater(() -> {
							ViewEventBus.post(new SyncEvent(this, syncState));
						});
					}
					PlcTransferDialog.this.dispose();
				}
			}
		}

		void addError(String err) {
			final String stepName = getName();
			// The key is the step name plus ": ", for example "HMI-1: ", so the error panel shows
			// which step failed.
			errors.put(stepName + (stepName == null ? "" : ": "), err);
		}

		void addLocalizedError(String key) {
			addError(Resources.getText("apps/uilabels/AdcPlcTransfer", key));
		}

		void addFormattedError(String bundle, String key, Object... args) {
			addError(Resources.getText(bundle, key, args));
		}
	}

	/**
	 * CPU step panel that adds a row of stage labels joined by arrows and highlights one stage at
	 * a time as the transfer advances.
	 */
	abstract class CpuStepPanel extends TransferStepPanel {
		/**
		 * Stage labels in display order; advanceStep highlights them by index.
		 */
		private List<JLabel> stepLabels = new ArrayList<>();
		/**
		 * Parallel to stepLabels; marks labels with HTML text, which are dimmed by color instead
		 * of being disabled.
		 */
		private List<Boolean> stepIsHtml = new ArrayList<>();
		/**
		 * Index of the next label to highlight; the constructor's advanceStep sets it to 1.
		 */
		private int currentStepIndex;
		private boolean retentive;
		private com.renlalio.apps.ui.ProgressDialog progressDialog;

		/**
		 * fullProject adds the Compile stage, and includeExtra also adds Verify and the retentive
		 * copy stage. For example, a full project with retentive copy shows five stages: Verify,
		 * Copy, Compile, Transfer, Done.
		 */
		CpuStepPanel(PlcLink link, boolean fullProject, boolean includeExtra) {
			super(link.isSimulatorMode() ? "CPU Simulator" : link.getPlcName());

			// Starts true only when retentive copy was requested; DownloadStatusHandler later
			// turns it off when no valid retentive tags remain.
			retentive = includeExtra;

			Font stepFont = UIManager.getFont("Label.font").deriveFont(20f);
			Supplier<JLabel> arrowFactory = () -> {
				JLabel lbl = new JLabel("\u2192");
				lbl.setFont(stepFont);
				return lbl;
			};

			Font labelFont = UIManager.getFont("Label.font").deriveFont(Font.BOLD);
			// Every label built by this factory is registered as a stage, in the order it is
			// added.
			Function<String,JLabel> labelFactory = text -> {
				JLabel lbl = new JLabel(text);
				lbl.setFont(labelFont);
				stepLabels.add(lbl);
				stepIsHtml.add(text.startsWith("<html>"));
				return lbl;
			};

			Supplier<Component> hStrutFactory = () -> Box.createHorizontalStrut(25);

			JPanel transferPanel = new JPanel();
			if (fullProject) {
				if (includeExtra) {
					transferPanel.add(labelFactory.apply("Verify"));
					transferPanel.add(hStrutFactory.get());
					transferPanel.add(arrowFactory.get());
					transferPanel.add(hStrutFactory.get());
					transferPanel.add(labelFactory.apply("<html>Copy<br>Current<br>Retentive<br>Tag Values</html>"));
					transferPanel.add(hStrutFactory.get());
					transferPanel.add(arrowFactory.get());
					transferPanel.add(hStrutFactory.get());
				}
				transferPanel.add(labelFactory.apply("Compile"));
				transferPanel.add(hStrutFactory.get());
				transferPanel.add(arrowFactory.get());
				transferPanel.add(hStrutFactory.get());
			}
			transferPanel.add(labelFactory.apply("Transfer"));
			transferPanel.add(hStrutFactory.get());
			transferPanel.add(arrowFactory.get());
			transferPanel.add(hStrutFactory.get());
			transferPanel.add(labelFactory.apply("Done"));
			add(transferPanel, BorderLayout.NORTH);

			// Highlights the first stage before any transfer status arrives.
			this.advanceStep();
		}

		void setRetentive(boolean retentiveOn) {
			retentive = retentiveOn;
		}

		boolean isRetentive() {
			return retentive;
		}

		/**
		 * A null status, or a total of zero, closes an open progress dialog; otherwise the dialog
		 * is opened at 0% or its message is updated.
		 */
		void updateRetentiveProgress(StatusEvent status) {
			int total = status == null ? 0 : status.getTotal();
			if (progressDialog != null && total == 0) {
				com.renlalio.apps.ui.ProgressDialog.close(progressDialog);
				progressDialog = null;
			} else {
				Function<Integer,String> message = (value) -> "Reading retentive tag values... " + value + "%";
				if (progressDialog == null) {
					progressDialog = com.renlalio.apps.ui.ProgressDialog.showProgress(SwingUtilities.getWindowAncestor(this), message.apply(0));
				}
				else {
					// Percentage is count times 100 divided by total; for example, 45 of 180
					// values read gives 25%.
					com.renlalio.apps.ui.ProgressDialog.setMessage(message.apply(status.getCount() * 100 / total));
				}
			}
		}

		/**
		 * Highlights the label at currentStepIndex and dims all others, then moves on by one;
		 * calls after the last label change nothing.
		 */
		void advanceStep() {
			if (currentStepIndex < stepLabels.size()) {
				IntStream.range(0, stepLabels.size()).forEach(ndx -> {
					JLabel label = stepLabels.get(ndx);
					if (stepIsHtml.get(ndx)) {
						label.setForeground(ndx == currentStepIndex ? getForeground() : getBackground().darker());
					}
					else {
						label.setEnabled(ndx == currentStepIndex);
					}
				});
				currentStepIndex++;
			}
		}
	}

	class CpuTransferPanel extends CpuStepPanel {
		CpuTransferPanel(FtpConnection ftp) {
			// Retentive copy is offered only on a full transfer with copying requested.
			super(ftp.getLink(), true, (ftp.isCopyRetentiveValues() && ftp.isFullTransfer()));
			setTask(new CpuTransferTask(ftp));
		}

		/**
		 * Runs the CPU download. Firmware and precheck checks come first, then the compile, then
		 * the optional retentive read, then the transfer itself. handleStatus turns transfer
		 * statuses into stage and progress updates, and every outcome ends in finishTransfer.
		 */
		class CpuTransferTask extends ModuleRefreshTask implements ActionListener {
			protected AdcProject project;
			protected AdcPlc plcConfig;
			private boolean sendFullProject;
			/**
			 * Used only to jitter the progress shown for two of the transfer statuses.
			 */
			private volatile Random random = new Random();
			private boolean retentiveInProgress;
			private volatile CopyRetentiveTagsDialog retentiveHandler;
			private volatile Vector<AdcTag> retentiveTags = null;
			/**
			 * Polls transfer progress once per second while the transfer stage runs; it is started
			 * by status 853 and stopped by 854 or a failure.
			 */
			private javax.swing.Timer pollTimer = new javax.swing.Timer(1000, this);

			protected CpuTransferTask(FtpConnection ftp) {
				super(ftp, true);
				project = ftp.getProject();
				plcConfig = project.getPlcConfig();
				sendFullProject = ftp.isFullTransfer();
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				int total = this.getTotalSize();
				if (total > 0) {
					int progress = this.getProgress();
					// Percentage of bytes sent so far; for example, 300 of 1200 gives 25%. Nothing
					// is shown while the total is still zero.
					updateProgress(true, progress * 100 / total);
				}
			}

			@Override
			public void handleStatus(Object source, StatusEvent status) {
				int code = status.getStatus();
				// Status 13 is ignored here; every other code either advances the display or ends
				// the step.
				if (code != 13) {
					if (code == 850) {
						advanceStep();
						updateProgress(true, 0);
					}
					else if (code == 851) {
						// These two statuses show a random value, 80 to 89 and 40 to 49 percent,
						// because no byte counts are given for them.
						updateProgress(true, 80 + random.nextInt(10));
					}
					else if (code == 852) {
						updateProgress(true, 40 + random.nextInt(10));
					}
					else if (code == 853) {
						advanceStep();
						updateProgress(true, 0);
						if (!pollTimer.isRunning()) pollTimer.start();
					}
					else if (code == 854) {
						pollTimer.stop();
						updateProgress(true, 99);
					}
					else if (code == 0 || code == 815) {
						// Both codes run the success bookkeeping. Only code 0 continues to port
						// sync, the CPU run request and the security check, while 815 ends the
						// step right away.
						DeviceRegistry.transferCompleted();
						// On a full transfer the runtime edit memory map is reset and the last
						// transfer mode is recorded as 0; otherwise the mode is recorded as 1.
						if (sendFullProject) {
							project.getRuntimeEditMemMap().resetAllUnits();
						}
						if (sendFullProject) {
							project.setLastTransferMode(0);
						}
						else {
							project.setLastTransferMode(1);
						}
						// The user logged in before the transfer is captured before the registry's
						// account list is replaced by a copy of the project list with no current
						// user.
						UserAccountList dac = DeviceRegistry.getAccountList();
						UserAccount dau = dac == null ? null : dac.getCurrentUser();
						UserAccountList pal = project.getUserAccountList();
						final UserAccountList onPLC = pal.clone();
						onPLC.setCurrentUser(null);
						DeviceRegistry.setAccountList(onPLC);
						DeviceRegistry.setHmiInfos(hmiInfos);
						// Stored and fired only when the dialog closes after the last step.
						syncState = SyncEvent.SyncState.IN_SYNC;

						ProjectFlags.reset(project, true);
						EditTransferStatus.resetAllTransferredStatus();

						ViewEventBus.post(new ValidationEvent(this, ValidationEvent.ValidationKind.VALIDATED));

						ViewEventBus.post(new ProjectStateEvent(project, ProjectStateEvent.ProjectState.DOWNLOADED));

						AdcProjectLink link = (AdcProjectLink) source;
						// The scan library transferred with the project's CPU.
						final ScanModule.ScanLib scanModule = plcConfig.getCpuModule().getScanLib();
						final int scanLibVer = (scanModule != null) ? scanModule.getVersionId().getIntValue() : 0;
						// The link's scan library version is replaced only when the scan module
						// reports a non-zero version that differs from it.
						final boolean updateScanLib = (scanLibVer != 0 && scanLibVer != link.getScanLibVersion());
						if (updateScanLib) {
							link.setScanLibVersion(scanLibVer);
						}
						AdcCpuModule pc = project.getPlcConfig().getCpuModule();
						AdcModuleDefine cd = AdcModuleDefine.getModelDef(link.getCpuModel());
						// When the configured CPU does not match the model on the link, the link
						// takes the configured part number.
						if (!pc.isEquivalent(cd)) {
							String pn = pc.getPartNumber();
							link.setCpuModel(pn);
							link.setPartNumber(pn);
						}

						DeviceRegistry.setModified(false);
						DeviceRegistry.setProjectLoaded(project, true);
						if (code == 815) {
							// With an app-aware scan library whose version changed, the step
							// counts as successful and the user is offered a reconnect; otherwise
							// 815 ends the step as failed with a loss-of-communication error.
							if (updateScanLib && pc.getScanLib().isAppAware()) {
								// Prompt user to reconnect.
								finishTransfer(true, null);
								new ReconnectDialog() {
								}.showReconnectDialog(this, true);
							}
							else {
								finishTransfer(false, () -> addLocalizedError("LOADER_LOSS_OF_COMM"));
							}
						}
						else {
							if (link != null) {
								AdcEthernetPort[] ethPorts = plcConfig.getCpuModule().getEthernetPorts();
								List<?> portIds = link.getEthernetPortIds();
								// Only ports present in both the configuration and the link are
								// synced; each port's open state is copied, and its IP address is
								// copied only when the port is open and its IP mode is 2.
								int portCount = Math.min(ethPorts.length, portIds.size());
								for (int ndx = 0; ndx < portCount; ndx++) {
									AdcEthernetPort ethPort = ethPorts[ndx];
									boolean ethPortOpen = ethPort.isOpen();
									int pid = (Integer) portIds.get(ndx);
									if (ethPortOpen != link.isOpen(pid)) {
										link.setExtendedPortOpenState(ethPortOpen, pid);
									}
									String ethIpAddr = ethPort.getIpAddress();
									if (ethPortOpen &&
											ethPort.getIpMode() == 2 &&
											!com.renlalio.data.IpUtils.addressesEqual(ethIpAddr, link.getExtendedPortIpAddress(Integer.valueOf(pid)))) {
										link.setExtendedPortIpAddress(ethIpAddr, pid);
									}
								}
							}
							// Refreshes the connection on a separate thread so this status handler
							// is not blocked.
							new Thread(new ConnectionRefresh()).start();
							// When a CPU mode was set for the transfer, the security check waits
							// for the reply to the run request.
							if (isCpuModeSet()) {
								new CpuRunRequest() {
									@Override
									public void handleReply(Object reqData, CommReply status) {
										super.handleReply(reqData, status);
										applyUserSecurity(onPLC, dau, pal, link);
									}
								}.run();
							}
							else {
								applyUserSecurity(onPLC, dau, pal, link);
							}
						}
					}
					else {
						// Failure path: polling stops and the CPU mode is left before the step is
						// ended; the error text is added inside the callback, before
						// onTaskFinished can show it.
						pollTimer.stop();
						exitCpuMode();
						finishTransfer(false, new Runnable() {
							@Override
							public void run() {
								if (code == 1 || code == 811) {
									new Thread(new ConnectionRefresh()).start();
									addLocalizedError("FAILED_WRITE_TRANSFER");
								}
								else if (code == 906) {
									addError("Failed to wait for PLC to be in stop mode.");
								}
								else if (code == 803) {
									new Thread(new ConnectionRefresh()).start();
									addLocalizedError("FAILED_PLC_LOAD_PROJ");
								}
								else if (code == 807) {
									// no error message for this status
								}
								else if (code == 810) {
									new Thread(new ConnectionRefresh()).start();
									addLocalizedError("FAILED_FTP_END");
								}
								else if (code == 808) {
									// A String parameter is shown as is; any other parameter falls
									// back to the localized file generation message.
									Object param = status.getParam();
									if (param instanceof String) {
										addError((String) param);
									}
									else {
										addLocalizedError("FAILED_FILE_GEN");
									}
								}
								else if (code == 809) {
									addLocalizedError("FAILED_FTP_START");
								}
								else if (code == 903) {
									addLocalizedError("FAILED_LOSS_OF_COMM");
								}
								else if (code == 802) {
									addLocalizedError("FAILED_FILE_NOT_EXIST");
								}
								else if (code == 805) {
									addLocalizedError("SESSION_ID_OOS");
								}
								else if (code == 806) {
									addLocalizedError("CHUNK_ID_OOS");
								}
								else if (code == 812) {
									addLocalizedError("SET_PLC_NAME_FAILED");
								}
								else if (code == 817) {
									String errorMsg = "The CPU cannot be identified.";
									Object param = status.getParam();
									if (param != null) {
										errorMsg = "The CPU '" + param + "' is different from the configuration.";
									}
									addError(errorMsg);
								}
								else if (code == 818) {
									Object param = status.getParam();
									// An int[] parameter gives group and base; for example, {1, 2}
									// yields "The base at group 1 base 2 is not recognized". Any
									// other parameter is printed as the base.
									String desc = (param instanceof int[]) ?
											"at group " + Array.getInt(param, 0) +
											" base " + Array.getInt(param, 1) + " is not recognized" :
											param + " does not accept any intelligent modules";
									addError("The base " + desc);
								}
								else if (code == 10) {
									String errorMsg =
											"The project cannot be transferred due to incompatible version.\n" +
											"Please upgrade the software.";
									AdcModule badModule;
									Object param = status.getParam();
									int[] p = (param instanceof int[]) ? (int[]) param : null;
									// The module is named only when the parameter holds group,
									// base and slot and a module exists there; otherwise the
									// generic message is kept.
									if (p != null && p.length > 2 && (badModule = plcConfig.getAdminModule(p[0], p[1], p[2])) != null) {
										errorMsg = "The firmware on module " + badModule.getPartNumber() +
												" at group " + p[0] + " base " + p[1] + " slot " + p[2] + " is not supported.\n" +
												"Please upgrade the software.";
									}
									addError(errorMsg);
								}
								else if (code == 819) {
									addError("The CPU firmware needs to be upgraded to " + status.getParam() + " or later.");
								}
								else if (code == 907) {
									String errorMsg = "The CPU Ethernet port IP address of " + status.getParam() + " is used by another device.";

									addError(errorMsg);
								}
								else {
									addError("Project Transfer Error: " + code);
								}
							}
						});
					}
				}
			}

			/**
			 * The superclass handles the reply first; any non-zero result ends the step as failed
			 * and shows an error for the stop request.
			 */
			@Override
			public void handleReply(Object source, CommReply reply) {
				super.handleReply(source, reply);
				int status = reply.getResult();
				if (status != 0) {
					finishTransfer(false, () -> {
						String bundle = "apps/uilabels/AdcPlcConnect";
						// Results 602 and 604 have their own messages, and every other non-zero
						// result gets the generic stop-failure message.
						if (status == 602) {
							Dialogs.showError(AdcSwingUtil.getMainFrame(), Resources.getText(bundle, "FAILED_EXIST_COND", "stop"), Resources.getText(bundle, "ERROR"));
						}
						else if (status == 604) {
							Dialogs.showError(AdcSwingUtil.getMainFrame(), Resources.getText(bundle, "FAILED_CRITICAL_ERR", "stop"), Resources.getText(bundle, "ERROR"));
						}
						else if (status != 0) {
							Dialogs.showError(AdcSwingUtil.getMainFrame(), Resources.getText(bundle, "STOP_PLC_FAILED"), Resources.getText(bundle, "ERROR"));
						}
					});
				}
			}

			/**
			 * Runs on the thread started by startTask, after the progress bar is reset.
			 */
			@Override
			public void checkAndStart() {
				updateProgress(true, 0);
				PlcLink ftp = ftpConnection.getLink();
				// Checks run in order and stop at the first failure: tag, I/O rate and web server
				// firmware, then the Ethernet address and module prechecks, which simulator links skip.
				boolean abort = !(checkTagFirmware() &&
						checkIoRateFirmware() &&
						checkWebServerFirmware() &&
						(ftp.isSimulatorMode() ||
						(ProjectManager.checkEthernetAddresses(ftpConnection) &&
						 ProjectManager.validateModules(ftpConnection))));
				if (abort) {
					finishTransfer(false, null);
				}
				else {
					// The compile is grouped in an undo step that finishTransfer closes with end
					// on success or cancel on failure; the edit is recorded only when performEdit
					// succeeds.
					UndoManager.beginGroup("Compile Project");
					ProjectEdit compileEdit = ProjectCompiler.createCompileEdit(project.getTasks());
					if (compileEdit.performEdit()) {
						UndoManager.addEdit(compileEdit);
					}
					super.checkAndStart();
				}
			}

			/**
			 * Returning false stops the superclass from continuing by itself. For a retentive copy
			 * the transfer resumes from DownloadStatusHandler once the copy dialog reports.
			 */
			@Override
			protected boolean isReadyForMode(int desiredCpuMode) {
				// In retentive mode a non-zero mode request cancels the undo group. Mode 0 takes
				// the transfer lock and opens the retentive tag dialog instead of going on.
				if (isRetentive()) {
					if (desiredCpuMode != 0) {
						UndoManager.cancelGroup();
					}
					else {
						beginTransfer();
						retentiveHandler = new CopyRetentiveTagsDialog(PlcTransferDialog.this, project, new DownloadStatusHandler());
						retentiveHandler.readProjectFromCpu(PlcTransferDialog.this);
					}
					return false;
				}
				else if (desiredCpuMode == 0) {
					// Without retentive copy the lock is taken when mode 0 is requested, and the
					// superclass decides readiness.
					beginTransfer();
				}
				return super.isReadyForMode(desiredCpuMode);
			}

			/**
			 * In retentive mode the retentive values are read first, and the download starts here
			 * only when the read has not failed and the required mode is 0.
			 */
			@Override
			protected void startTransfer() {
				if (isRetentive()) {
					// The values handler clears this flag on failure, so the check after the
					// request sees whether reading already failed.
					retentiveInProgress = true;
					// A null status opens the progress dialog at 0%.
					updateRetentiveProgress((StatusEvent)null);
					new PlcRequestService().runTagTransfer(ftpConnection.getLink(), retentiveTags, new RetentiveValuesHandler());
					if (retentiveInProgress) {
						clearFiles();
						if (getRequiredMode() == 0) {
							super.startTransfer();
						}
					}
				}
				else {
					// Otherwise normal startTransfer.
					super.startTransfer();
				}
			}

			/**
			 * Collects tags that need newer firmware and reports those that are used directly, or
			 * as members of unnamed tags used by the logger, HMI pages or reports. Their names are
			 * joined with commas in a blocking error message.
			 */
			private boolean checkTagFirmware() {
				StringBuilder versionErrors = new StringBuilder();
				TreeSet<AdcTag> puts = FirmwareChecks.getNewerFirmwareTags(project);
				puts.addAll(FirmwareChecks.getNewerFirmwareTags(project));
				if (!puts.isEmpty()) {
					// tags in use without a name of their own: event bit tag, logger tags and desktop tags
					TreeSet<AdcTag> unnamedUsed = new TreeSet<>(new TagUtil.SystemIdComparator());
					AdcPlcLoggerData loggerData = project.getLoggerData();
					AdcAbstractTag eventBitTag = loggerData.getEventBitTag();
					if (eventBitTag != null && !eventBitTag.isDeleted()) {
						unnamedUsed.addAll(eventBitTag.getMemberTags(AdcTag.class));
					}
					for (AdcAbstractTag tag : loggerData.getTags()) {
						if (tag != null && !tag.isDeleted()) {
							unnamedUsed.addAll(tag.getMemberTags(AdcTag.class));
						}
					}

					final List<TagContainer> containers = Arrays.asList((TagContainer) HmiPageView.getInstance(), (TagContainer) HmiReportView.getInstance());
					for (TagContainer container : containers) {
						for (AdcAbstractTag tag : container.getTags()) {
							if (tag != null && !tag.isDeleted()) {
								unnamedUsed.addAll(tag.getMemberTags(AdcTag.class));
							}
						}
					}

					for (AdcTag put : puts) {
						// A tag counts as used when its use count is positive or it is a member of
						// an unnamed used tag.
						if (put.getUseCount() > 0 || unnamedUsed.contains(put)) {
							versionErrors.append(versionErrors.length() > 0 ? ", " : "");
							versionErrors.append(put.getTagName());
						}
					}
				}
				if (versionErrors.length() > 0) {
					versionErrors.insert(0, "The following tags are only available for newer firmware:\n");
					versionErrors.append("\n\nPlease upgrade the firmware or use Find/Replace to locate and fix the tags in the project.");
					JOptionPane.showMessageDialog(PlcTransferDialog.this, versionErrors, "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				return true;
			}

			private boolean checkIoRateFirmware() {
				// Applies only when the connected project firmware is older than fwProjFifth; a
				// positive base group means an I/O update rate is set that needs newer firmware.
				if (AdcVersions.getConnectedFwProjVersion().compareTo(AdcVersions.fwProjFifth) < 0) {
					int baseGroup = FirmwareChecks.getIoUpdateRateBaseGroup(project);
					if (baseGroup > 0) {
						String msg = "The I/O Update Rate specified at base group " + baseGroup + " is only available for newer firmware.";
						msg += "\nPlease change it to Remote I/O before transferring the project.";
						JOptionPane.showMessageDialog(PlcTransferDialog.this, msg, "Error", JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
				return true;
			}

			private boolean checkWebServerFirmware() {
				AdcCpuModule cpuModule = plcConfig.getCpuModule();
				// Applies only to the SCAN scan library on firmware older than fwFeatureFifth with
				// the web server option enabled.
				if (cpuModule.getScanLib() == ScanModule.ScanLib.SCAN) {
					if (AdcVersions.getConnectedFirmwareVersion().compareTo(AdcVersions.fwFeatureFifth) < 0) {
						AdcEthernetPort port = cpuModule.getEnetPort();
						if (port != null && port.getWebServerOption()) {
							String msg = "The Web Server function is only available for newer firmware.";
							msg += "\nPlease upgrade the firmware or disable the function on the CPU module";
							msg += "\nbefore transferring the project.";
							JOptionPane.showMessageDialog(PlcTransferDialog.this, msg, "Error", JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				}
				return true;
			}

			/**
			 * projAcctList is the copy now on the PLC and projectAcctList the project's own list.
			 * The previous user is looked up in the copy first, then in the project list, and the
			 * first match sets the current states.
			 */
			private void applyUserSecurity(UserAccountList projAcctList, UserAccount dacLoggedIn, UserAccountList projectAcctList, AdcProjectLink link) {
				if (projAcctList.isSecurityEnabled()) {
					Optional<UserAccount> dacAcct = Stream.of(projAcctList, projectAcctList)
							.map(l -> l.getUserAccount(dacLoggedIn))
							.filter(acct -> acct != null)
							.peek(acct -> projAcctList.setCurrentStates(acct, projectAcctList))
							.findFirst();
					// When the previous user is found in neither list, a login panel is shown;
					// cancelling it with no user logged in ends the step and shows the connect
					// dialog.
					if (dacAcct.isEmpty()) {
						LoginPanel loginPanel = new LoginPanel(projAcctList, link);
						loginPanel.setVisible(true);
						// The step still counts as successful, because the project is already
						// downloaded, but an error is recorded.
						if (projAcctList.getCurrentUser() == null && loginPanel.isCancelled()) {
							finishTransfer(true, () -> {
								PlcConnectDialog.showConnectDialog(PlcTransferDialog.this, null, null);
								addError("CPU login failed and CPU is disconnected.");
							});
							return;
						}
					}
					ViewEventBus.post(new ProjectScopeEvent(projAcctList, ProjectScopeEvent.ProjectScopeChange.CPU));
				}
				// Reached when security is off or a user is logged in.
				finishTransfer(true, null);
			}

			/**
			 * Common end of the CPU step. Its order matters: the stage and result are shown, the
			 * undo group is closed, options run so any added error is in place, then files are
			 * cleared, the lock is released and onTaskFinished moves on.
			 */
			private void finishTransfer(boolean success, Runnable options) {
				pollTimer.stop();
				advanceStep();
				updateProgress(false, success ? 100 : 0);
				CpuTransferPanel.this.setCursor(Cursor.getDefaultCursor());
				showResult(success);
				if (success) {
					UndoManager.endGroup();
					// On success the link's project version is set to the latest software project
					// version.
					ftpConnection.getLink().setProjectVersion(AdcVersions.swProjLast.getIntValue());
				} else {
					UndoManager.cancelGroup();
				}
				if (options != null) {
					options.run();
				}
				clearFiles();
				endTransfer();
				project.clearConfigurationVersion();
				onTaskFinished();
			}

			/**
			 * Receives statuses from the retentive tag dialog's download: codes 0, 13 and 802 are
			 * passed to the dialog, and any other code ends the step as failed.
			 */
			private class DownloadStatusHandler implements StatusListener {
				@Override
				public void handleStatus(Object reqData, StatusEvent status) {
					int code = status.getStatus();
					if (code == 0 || code == 13 || code == 802) {
						retentiveHandler.handleStatus(reqData, status);
						// Once the dialog is cancelled the step fails; a 13 status only updates
						// the dialog.
						if (retentiveHandler.isCancelled()) {
							finishTransfer(false, null);
						}
						else if (code != 13) {
							// Retentive copy stays on only when valid tags remain; an empty or
							// null list turns it off.
							retentiveTags = retentiveHandler.getValidTags();
							setRetentive(retentiveTags != null && !retentiveTags.isEmpty());
							// Synthetic statuses are sent through the connection's listener: 850
							// advances one stage, and without retentive tags 853 also advances
							// past the copy stage and starts polling.
							StatusListener handleResult = (StatusListener)ftpConnection.getStatusListener();
							handleResult.handleStatus(ftpConnection.getLink(), new StatusEvent(850));
							if (!isRetentive()) {
								handleResult.handleStatus(ftpConnection.getLink(), new StatusEvent(853));
							}
							// When enterCpuMode reports no mode change is under way, the transfer
							// is started directly.
							if (!enterCpuMode()) {
								startTransfer();
							}
						}
					}
					else {
						finishTransfer(false, () -> retentiveHandler.handleStatus(reqData, status));
					}
				}
			}

			/**
			 * Receives the retentive value read. Each status updates the progress dialog, and a
			 * final status either applies the values or ends the step as failed.
			 */
			private class RetentiveValuesHandler implements StatusListener {
				@Override
				public void handleStatus(Object reqData, StatusEvent status) {
					int code = status.getStatus();
					updateRetentiveProgress(status);
					if (code != 13) {
						Vector<AdcPlcSramData> sramDataElements = new Vector<>();
						// Values are taken only from a code 0 status whose parameter is a Vector.
						if (code == 0) {
							Object svp = status.getParam();
							if (svp != null && svp instanceof Vector) {
								Vector<?> sramValues = (Vector<?>)svp;
								for (Object sramDataElement : sramValues) {
									sramDataElements.add((AdcPlcSramData)sramDataElement);
								}
							}
						}
						if (!sramDataElements.isEmpty()) {
							try {
								// On success the handler returns and the transfer goes on
								// elsewhere; an empty result or an exception while applying ends
								// the step.
								ProjectDataUtils.applyRetentiveValues(project, sramDataElements, true);
								return;
							}
							catch (Exception x) {
								ErrorLog.log(x);
							}
						}
						finishTransfer(false, () -> {
							JOptionPane.showMessageDialog(PlcTransferDialog.this,
									"Cannot retrieve retentive values from CPU.", "Error", JOptionPane.ERROR_MESSAGE);
							retentiveInProgress = false;
						});
					}
				}
			}
		}
	}

	/**
	 * HMI step panel titled with the HMI name; its task sends files to the HMI.
	 */
	class HmiTransferPanel extends TransferStepPanel {
		HmiTransferPanel(FtpConnection ftp, List<TransferFile> projFileInfos, byte[] cpuMacAddress, HmiInfo hmiInfo) {
			super(hmiInfo.getName());
			setTask(new HmiTransferTask(ftp, projFileInfos, cpuMacAddress, hmiInfo));
		}

		HmiTransferPanel(FtpConnection ftp, File clonedProject, byte[] cpuMacAddress, HmiInfo hmiInfo) {
			super(hmiInfo.getName());
			setTask(new HmiTransferTask(ftp, clonedProject, cpuMacAddress, hmiInfo));
		}

		/**
		 * Sends files to one HMI through HmiFileTransfer. The transfer is built in a constructor
		 * as transferAction, run by checkAndStart, and progress and the result arrive through
		 * handleReply.
		 */
		class HmiTransferTask extends ModuleRefreshTask implements ReplyListener {
			private Runnable transferAction;
			private long totalBytes;
			private long bytesSent;
			private HmiInfo hmiInfo;

			/*
			 * Transfers the given project files together with a generated HMI configuration.
			 */
			private HmiTransferTask(FtpConnection ftp, List<TransferFile> projFileInfos, byte[] cpuMacAddress, HmiInfo hmiInfo) {
				super(ftp, true);
				this.hmiInfo = hmiInfo;
				// Starting total of the shared project files; the provisioning file size is added
				// once it is built.
				totalBytes = projFileInfos.stream().mapToInt(TransferFile::getSize).sum();
				// The shared list is copied so the per-HMI configuration file is not added to the
				// list used by other HMI steps.
				transferAction = () -> {
					List<TransferFile> provFileInfos = new ArrayList<>(projFileInfos);
					String hostAddress = hmiInfo.getIpAddress();
					byte[] macId = hmiInfo.getMacIdBytes();

					// generate and add provisioning configuration file.
					File hdc = null;
					try {
						// A device certificate is fetched from the HMI only on a real link when
						// some HMI module uses a user certificate that is present.
						if (!ftp.getLink().isSimulatorMode() &&
								ftp.getProject().getPlcConfig().getHmiModules().stream()
								.anyMatch(hmi -> {
									return hmi.getCertificateType() == HmiModule.CertificateType.user
											&& hmi.getCertificate() != null;
								})
						) {
							hdc = File.createTempFile("adc", "hdc");
							boolean[] successFlag = { true };
							// The certificate fetch runs asynchronously; awaitLatch blocks until
							// the callback calls releaseLatch on the first reply that is not status
							// 13.
							HmiFileTransfer hdcRetriever = new HmiFileTransfer(null, hdc, createConnection(ftp, hostAddress), macId, cpuMacAddress, HmiFileTransfer.TransferType.CERTIFICATE,
									(reqData, status) -> {
										int statusCode = status.getResult();
										// any reply other than progress ends the wait
										if (statusCode != 13) {
											releaseLatch(successFlag);
										}
									});
							hdcRetriever.start();
							awaitLatch(successFlag);
							// A missing or empty certificate file counts as failure and goes to
							// the IOException handling below.
							if (!hdc.exists() || hdc.length() == 0) {
								throw new IOException("Failed to retrieve HMI device certificate");
							}
						}

						// hdcBytes stays null when no certificate was needed, and the
						// configuration is built without one.
						final byte[] hdcBytes = (hdc == null) ? null : Files.readAllBytes(hdc.toPath());
						HmiConfigBuilder hmiConfig = new HmiConfigBuilder(((FtpConnection)getTransferTarget()).getProject());
						byte[] provisioningData = hmiConfig.build(hdcBytes);
						provFileInfos.add(
								new TransferFile(new ByteArrayInputStream(provisioningData), "HmiConfig.json",
										ProjectPaths.TEMP_PROJECT_PATH.toString(), provisioningData.length));
						// Keeps the percentage in handleReply accurate now that the configuration
						// file is part of the upload.
						totalBytes += provisioningData.length;

						// This task is the reply listener, so upload progress and the result come
						// back through handleReply.
						HmiFileTransfer ftpConn = new HmiFileTransfer(provFileInfos, createConnection(ftp, hostAddress), macId, cpuMacAddress, HmiFileTransfer.TransferType.PROJECT, this);
						ftpConn.start();
					} catch (IOException x) {
						// Any IOException ends this step as failed with its message and moves on
						// to the next step.
						addError(x.getMessage());
						updateProgress(false, 0);
						showResult(false);
						onTaskFinished();
					} finally {
						// The temporary certificate file is removed whether the upload started or
						// failed.
						FileUtil.deleteRecursive(hdc);
					}
				};
			}

			/*
			 * Transfers a single HMI project file.
			 */
			HmiTransferTask(FtpConnection ftp, File clonedProject, byte[] cpuMacAddress, HmiInfo hmiInfo) {
				// In this mode hmiInfo and totalBytes are never set, so handleReply skips the
				// project id update and shows no byte progress.
				super(ftp, true);
				transferAction = () -> {
					HmiFileTransfer ftpConn = new HmiFileTransfer(ProjectPaths.CURRENT_PROJECT_PATH.resolve("project.adhmi"),
							clonedProject, createConnection(ftp, hmiInfo.getIpAddress()), hmiInfo.getMacIdBytes(), cpuMacAddress, HmiFileTransfer.TransferType.PROJECT, this);
					ftpConn.start();
				};
			}

			@Override
			public void checkAndStart() {
				updateProgress(true, 0);
				transferAction.run();
			}

			/**
			 * Simulator links use the port the launcher reports for the provisioning backend; real
			 * links always use the fixed port.
			 */
			private UdpClient createConnection(FtpConnection ftp, String hostAddress) {
				int port;
				if (ftp.getLink().isSimulatorMode()) {
					port = com.renlalio.apps.pac.launcher.SimulatorLauncher.getInstance().getPort(AdcSystem.BackendService.PROVISION_BACKEND);
				}
				else {
					port = 8444;
				}
				return new UdpClient(3, hostAddress, port, 3, null, false);
			}

			/**
			 * Statuses are not used; this task works only from replies.
			 */
			@Override
			public void handleStatus(Object source, StatusEvent status) {
			}

			@Override
			public void handleReply(Object source, CommReply reply) {
				int result = reply.getResult();

				// Result 13 adds the reply's byte count to bytesSent; for example, 1500 of 2000
				// bytes shows 75%. The value is capped at 99, so 100 appears only with the final
				// result.
				if (result == 13) {
					if (totalBytes > 0) {
						bytesSent += (Integer)reply.getData();
						long perc = bytesSent * 100 / totalBytes;
						updateProgress(true, (perc < 100) ? (int)perc : 99);
					}
				}
				else if (result == 0) {
					// Success stores the project origin id, HMI instance id and sync id on the
					// HmiInfo before the next step starts.
					updateProgress(false, 100);
					showResult(true);
					if (hmiInfo != null) {
						// update project ids
						AdcProject project = ((FtpConnection)getTransferTarget()).getProject();
						AdcUserAccountList userAccountList = project.getUserAccountList();
						hmiInfo.setProjectIds(userAccountList.getProjectOriginId(),
								HMIDataManager.getInstance().getInstanceId(),
								userAccountList.getProjectSyncId());
					}
					onTaskFinished();
				}
				else {
					// Any other result carries its error text in the reply data, and the bar keeps
					// the last real percentage.
					addError((String)reply.getData());
					updateProgress(false, (totalBytes > 0) ? (int)(bytesSent * 100 / totalBytes) : 0);
					showResult(false);
					onTaskFinished();
				}
			}
		}
	}
}
