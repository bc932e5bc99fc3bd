/*
 * Drives the module table of one controller link in the firmware upgrade dialog. It finds the
 * controller's CPU module and reads the installed firmware version of each listed module
 * (InventoryManager's queries), holds the firmware package the dialog loaded as its upgrade
 * session, and upgrades the selected modules through an UpdateTask, turning the task's statuses
 * into the dialog's callbacks and each module's result into its table row. The workers of all
 * links form a chain from the head the dialog keeps; the head passes the callbacks, the firmware
 * file and the checks on to the workers after it.
 */
package unnamed;

import com.renlalio.comm.data.DeviceSession;
import com.renlalio.comm.data.FirmwareFile;
import com.renlalio.comm.data.ModuleFile;
import com.renlalio.comm.data.ModuleInfo;
import com.renlalio.comm.data.ModuleInfoData;
import com.renlalio.comm.data.ModuleKey;
import com.renlalio.comm.data.ModuleLocation;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.comm.data.UpgradeTask;
import com.renlalio.data.VersionId;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class ModuleUpgradeWorker extends InventoryManager {

	/** A module listed in the table, with the firmware version it reported. */
	private static class Module implements ModuleInfo {
		private final String name;
		private final ModuleKey key;
		private final int moduleId;
		private VersionId version;

		Module(String name, ModuleKey key, int moduleId) {
			this.name = name;
			this.key = key;
			this.moduleId = moduleId;
		}

		@Override
		public int getModuleId() {
			return moduleId;
		}

		@Override
		public String getModuleName() {
			return name;
		}

		@Override
		public ModuleLocation getLocation() {
			return key;
		}

		@Override
		public VersionId getVersion() {
			return version;
		}
	}

	/** The dialog's callbacks, shared by every worker of the chain. */
	private static class Callbacks {
		Runnable updateUpgradeButton;
		Runnable updateRetrieveButton;
		Runnable clearBusy;
		Runnable reloadFile;
		BiConsumer<ModuleUpgradeWorker, String> logMessage;
		BiConsumer<InventoryManager, Object[]> appendMessage;
		BiConsumer<ModuleUpgradeWorker, UpgradeStatus> computeTotalSize;
		BiConsumer<ModuleUpgradeWorker, UpgradeStatus> handleStatus;
		BiConsumer<ModuleInfo, ModuleUpgradeWorker> onCompleted;
		BiConsumer<ModuleInfo, ModuleUpgradeWorker> onFailed;
		BiConsumer<ModuleInfo, Integer> reportStatusError;
	}

	private final JTable table;
	private final ModuleTableModel model;
	private final ExecutorService executor;
	private ModuleUpgradeWorker next;
	private Callbacks callbacks = new Callbacks();
	private DeviceConnector connector;
	private FirmwareFile firmware;
	private List<Integer> selection = new ArrayList<>();
	private boolean downgradeAsked;
	private final LinkedList<ModuleInfo> queue = new LinkedList<>();
	private volatile BackgroundTask task;
	/** The bytes the modules of the current upgrade wrote, as their status 11 reports them. */
	private volatile int written;
	private volatile ModuleFile currentTarget;
	private int pendingQueries;

	/**
	 * @param table The module table of the link; its model is a ModuleTableModel
	 * @param link Supplies the link the modules are reached through
	 * @param head The head worker this one is chained behind, or null for the head
	 * @param showTimeout Whether a timeout column is shown; the module table has none, so it is
	 *            not used
	 * @param executor The dialog's pool, which the version queries run on
	 */
	public ModuleUpgradeWorker(JTable table, Supplier<ProjectLink> link, ModuleUpgradeWorker head, boolean showTimeout,
			ExecutorService executor) {
		super(link, false);
		this.table = table;
		this.model = (ModuleTableModel) table.getModel();
		this.executor = executor;
		if (head != null) {
			ModuleUpgradeWorker last = head;
			while (last.next != null) {
				last = last.next;
			}
			last.next = this;
			callbacks = head.callbacks;
		}
	}

	public void setCallbacks(Runnable updateUpgradeButton, Runnable updateRetrieveButton, Runnable clearBusy,
			Runnable reloadFile, BiConsumer<ModuleUpgradeWorker, String> logMessage,
			BiConsumer<InventoryManager, Object[]> appendMessage,
			BiConsumer<ModuleUpgradeWorker, UpgradeStatus> computeTotalSize,
			BiConsumer<ModuleUpgradeWorker, UpgradeStatus> handleStatus,
			BiConsumer<ModuleInfo, ModuleUpgradeWorker> onCompleted,
			BiConsumer<ModuleInfo, ModuleUpgradeWorker> onFailed,
			BiConsumer<ModuleInfo, Integer> reportStatusError) {
		callbacks.updateUpgradeButton = updateUpgradeButton;
		callbacks.updateRetrieveButton = updateRetrieveButton;
		callbacks.clearBusy = clearBusy;
		callbacks.reloadFile = reloadFile;
		callbacks.logMessage = logMessage;
		callbacks.appendMessage = appendMessage;
		callbacks.computeTotalSize = computeTotalSize;
		callbacks.handleStatus = handleStatus;
		callbacks.onCompleted = onCompleted;
		callbacks.onFailed = onFailed;
		callbacks.reportStatusError = reportStatusError;
	}

	/**
	 * Passes this worker, then the next one, to the consumer.
	 *
	 * @return whether there was a next worker
	 */
	public boolean forNextWorker(Consumer<ModuleUpgradeWorker> consumer) {
		if (next == null) {
			return false;
		}
		consumer.accept(next);
		return true;
	}

	private void forEachWorker(Consumer<ModuleUpgradeWorker> consumer) {
		for (ModuleUpgradeWorker w = this; w != null; w = w.next) {
			consumer.accept(w);
		}
	}

	/**
	 * Gives every worker the connector its link is connected through.
	 */
	public void runOnControllers(Function<InventoryManager, DeviceConnector> action) {
		forEachWorker(w -> w.connector = action.apply(w));
	}

	/**
	 * Connects the links that are not connected yet and lists the CPU module of each link.
	 */
	public void runCheck() {
		forEachWorker(w -> {
			ProjectLink link = w.getLinkSupplier().get();
			if (link != null && !AppStatus.isOnline() && w.connector != null) {
				w.connector.connect(link, true);
			}
			if (link != null) {
				w.refreshModuleInfo();
			}
		});
		run(callbacks.updateRetrieveButton);
		run(callbacks.clearBusy);
	}

	/**
	 * Reads the installed firmware version of every module listed by every worker.
	 */
	public void retrieveAllVersions() {
		forEachWorker(w -> executor.submit(() -> {
			for (int row = 0; row < w.model.getRowCount(); row++) {
				Module module = (Module) w.model.getModule(row);
				synchronized (w) {
					w.pendingQueries++;
				}
				w.queryModuleVersion(module.key, module.moduleId, module.name);
			}
			if (w.model.getRowCount() == 0) {
				run(callbacks.clearBusy);
			}
		}));
	}

	public List<JTable> getAllTables() {
		List<JTable> tables = new ArrayList<>();
		forEachWorker(w -> tables.add(w.table));
		return tables;
	}

	public JTable getTable() {
		return table;
	}

	public Supplier<ProjectLink> getLinkSupplier() {
		return getModuleSupplier();
	}

	/** Whether a CPU link is known: the program is online, or its connection was closed for a reboot. */
	public boolean isCpuConnected() {
		return getLinkSupplier().get() != null;
	}

	/**
	 * Makes the package the upgrade session of every worker; null clears it.
	 */
	public void setFirmwareFile(FirmwareFile file) {
		forEachWorker(w -> {
			w.firmware = file;
			w.setSession(file == null ? null : new DeviceSession(file), file == null ? null : file.getVersion());
			SwingUtilities.invokeLater(w.model::refresh);
		});
	}

	public FirmwareFile getFirmware() {
		return firmware;
	}

	public boolean requiresNewerSoftware() {
		return firmware != null && firmware.requiresNewerVersion();
	}

	public boolean isFirmwareInvalid() {
		return firmware == null || firmware.isEmpty();
	}

	public void setDowngradeAsked(boolean asked) {
		downgradeAsked = asked;
	}

	public void setSelection(List<Integer> rows) {
		selection = new ArrayList<>(rows);
	}

	public List<Integer> getSelection() {
		return selection;
	}

	/**
	 * Shows the text of the latest upgrade step as the tooltip of the table's header.
	 */
	public void setStatusText(String text) {
		SwingUtilities.invokeLater(() -> table.getTableHeader().setToolTipText(text));
	}

	/**
	 * @return true while no module of the table failed
	 */
	public boolean isUpgradeSucceeded() {
		return !model.hasFailures();
	}

	/**
	 * Upgrades the selected modules, in table order.
	 */
	public void startUpgrade() {
		LinkedList<ModuleFile> files = new LinkedList<>();
		queue.clear();
		for (int row : selection) {
			Module module = (Module) model.getModule(row);
			files.add(new ModuleFile(module.name, module.key, module.moduleId));
			queue.add(module);
			model.setResult(row, ModuleInfo.Result.NONE);
		}
		written = 0;
		task = startInventory(files, null);
	}

	/**
	 * @return the bytes of firmware sent and then written in the current upgrade, each module's
	 *         bytes counted once for each pass, as the dialog's total counts them
	 */
	public int getBytesWritten() {
		BackgroundTask current = task;
		return current == null ? 0 : current.getProgress() + written;
	}

	/**
	 * @return the module file being upgraded, or null between modules
	 */
	public ModuleFile getCurrentTarget() {
		return currentTarget;
	}

	/**
	 * Drops the module just upgraded from the queue.
	 *
	 * @return the module upgraded next, or null when none is left or no module was given
	 */
	public ModuleInfo nextModule(ModuleInfo upgraded) {
		if (upgraded == null) {
			return null;
		}
		queue.remove(upgraded);
		return queue.peek();
	}

	@Override
	public void destroy() {
		super.destroy();
		if (next != null) {
			next.destroy();
		}
	}

	// --------------------------------------------------------------------- inventory callbacks

	@Override
	protected void onOnlineChanged(boolean online) {
		run(callbacks.updateRetrieveButton);
	}

	/**
	 * The switch position does not matter to an upgrade.
	 */
	@Override
	protected void onSwitchChanged(int val) {
	}

	/**
	 * A CPU in full mode does not report its module; it is listed under its part number with an
	 * unknown module id.
	 */
	@Override
	protected void onFullMode() {
		ProjectLink link = getLinkSupplier().get();
		String name = link == null ? "CPU" : link.getPartNumber();
		onModuleFound(ModuleCatalog.getModuleId(name), name);
	}

	@Override
	protected void onModuleFound(int moduleId, String name) {
		Module cpu = new Module(name, ModuleKey.getCpuModuleKey(), moduleId);
		SwingUtilities.invokeLater(() -> {
			model.setModules(List.of(cpu));
			run(callbacks.updateRetrieveButton);
			run(callbacks.updateUpgradeButton);
		});
	}

	@Override
	protected void onNoModule() {
		run(callbacks.appendMessage, this, new Object[] { "No firmware version was received from the module.",
				"Retrieve Versions", JOptionPane.WARNING_MESSAGE });
		queryDone();
	}

	@Override
	protected void onModuleData(ModuleInfoData data) {
		for (int row = 0; row < model.getRowCount(); row++) {
			Module module = (Module) model.getModule(row);
			if (module.moduleId == data.getModuleId() || module.moduleId == 0) {
				module.version = data.getVersion() == null ? null : new VersionId(data.getVersion());
			}
		}
		model.refresh();
		queryDone();
	}

	private void queryDone() {
		boolean done;
		synchronized (this) {
			pendingQueries = Math.max(0, pendingQueries - 1);
			done = pendingQueries == 0;
		}
		if (done) {
			run(callbacks.updateUpgradeButton);
			run(callbacks.clearBusy);
		}
	}

	@Override
	protected void onStatus853(StatusEvent e) {
		run(callbacks.computeTotalSize, this, new UpgradeStatus(853, 0, 0, new UpgradeTask(new ArrayList<>(queue))));
	}

	@Override
	protected void onStatus13(StatusEvent e) {
		int[] data = e.getData() instanceof int[] ? (int[]) e.getData() : new int[2];
		if (e.getStatus() == 13 && data[0] == 0) {
			currentTarget = e.getFile();
		} else if (e.getStatus() == 11) {
			written += data[0];
		}
		run(callbacks.handleStatus, this, new UpgradeStatus(e.getStatus(), data[0], data[1], null));
	}

	@Override
	protected void onSuccess(StatusEvent e) {
		finishModule(e, ModuleInfo.Result.SUCCEEDED, callbacks.onCompleted);
	}

	@Override
	protected void onFailure(StatusEvent e) {
		finishModule(e, ModuleInfo.Result.FAILED, callbacks.onFailed);
	}

	@Override
	protected void onOtherStatus(StatusEvent e) {
		if (callbacks.reportStatusError != null) {
			callbacks.reportStatusError.accept(rowModule(e.getFile()), e.getStatus());
		}
	}

	private void finishModule(StatusEvent e, ModuleInfo.Result result, BiConsumer<ModuleInfo, ModuleUpgradeWorker> callback) {
		Module module = rowModule(e.getFile());
		int row = module == null ? -1 : rowOf(module);
		if (row >= 0) {
			SwingUtilities.invokeLater(() -> model.setResult(row, result));
		}
		// the dialog's completion log still names the module
		run(callback, module, this);
		currentTarget = null;
	}

	private Module rowModule(ModuleFile file) {
		for (int row = 0; file != null && row < model.getRowCount(); row++) {
			Module module = (Module) model.getModule(row);
			if (module.moduleId == file.getModuleId() && module.key.equals(file.getModuleKey())) {
				return module;
			}
		}
		return null;
	}

	private int rowOf(Module module) {
		for (int row = 0; row < model.getRowCount(); row++) {
			if (model.getModule(row) == module) {
				return row;
			}
		}
		return -1;
	}

	private static void run(Runnable callback) {
		if (callback != null) {
			callback.run();
		}
	}

	private static <A, B> void run(BiConsumer<A, B> callback, A first, B second) {
		if (callback != null) {
			callback.accept(first, second);
		}
	}
}
