/*
 * Tracks the modules of a connected device and runs an update job for them, reporting each outcome
 * through the abstract callbacks. queryModuleVersion stores module versions in moduleNames.
 * startInventory checks those versions against nandTypesByModule and the session's module flags,
 * then fills pendingModules and starts an UpdateTask. setModules then sends one SET_MODULE request
 * per pending key, and each reply triggers the next. A session must be set before startInventory,
 * because the flag check reads it.
 */
package unnamed;

import com.renlalio.comm.data.ModuleKey;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.data.VersionId;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

public abstract class InventoryManager implements PropertyChangeListener,
		ReplyHandler, TaskStatusListener {

	/**
	 * Each constant pairs a bit mask, which hasFlag tests against module flags, with predicates
	 * that matchesModule applies to a part number. For example, with mask 0x1, flags 0x3 pass and
	 * flags 0x2 fail.
	 */
	private static enum NandType {
		LBNAND(0x1, Arrays.asList(ModuleCatalog::isLbNandModule));
		private int mask;
		private List<Predicate<Integer>> moduleTesters;

		private NandType(int mask, List<Predicate<Integer>> moduleTesters) {
			this.mask = mask;
			this.moduleTesters = moduleTesters;
		}

		private boolean matchesModule(int partNumber) {
			return moduleTesters.stream().anyMatch(test -> test.test(partNumber));
		}

		private boolean hasFlag(Integer f) {
			return (f & mask) != 0;
		}
	}

	/**
	 * Maps a module id to version keys, and each key to the types whose flags the session must
	 * hold. A key applies to every version that sorts at or after it as a string.
	 */
	private static final Map<Integer, Map<String, List<NandType>>> nandTypesByModule = new HashMap<>();


	static {
		nandTypesByModule.put(0x6800FF83, Map.of("", Arrays.asList(NandType.LBNAND)));
	}


	/**
	 * Version strings from module-info replies, keyed by name, key and CPU type;
	 * queryModuleVersion writes them and startInventory reads them.
	 */
	private Map<com.renlalio.comm.data.ModuleFile, String> moduleNames;
	/**
	 * Keys still to be sent with SET_MODULE; being sorted, the highest key is sent first through
	 * pollLast.
	 */
	private TreeSet<ModuleKey> pendingModules;

	private Supplier<ProjectLink> moduleSupplier;
	private boolean setModuleRunning;
	private boolean waitingForReply;
	private com.renlalio.comm.data.DeviceSession session;


	/**
	 * A detached manager never registers for property events, so it gets no Online or Switch
	 * notifications.
	 */
	protected InventoryManager(Supplier<ProjectLink> supplier, boolean detached) {
		moduleNames = new HashMap<>();
		pendingModules = new TreeSet<>();
		moduleSupplier = supplier;
		if (!detached) {
			AppStatus.AddPropertyChangeListener(this);
			AppRegistry.getInstance().addPropertyChangeListener(this);
		}
	}

	public com.renlalio.comm.data.DeviceSession getSession() {
		return session;
	}

	/**
	 * Any current session is released first, so only one is ever held, and passing null just
	 * clears it. The new session's flag is true only when the link is in both service and system
	 * mode.
	 */
	public void setSession(com.renlalio.comm.data.DeviceSession session, VersionId v) {
		if (this.session != null) {
			this.session.release();
			this.session = null;
		}
		if (session != null) {
			ProjectLink n = moduleSupplier.get();
			this.session = new com.renlalio.comm.data.DeviceSession(session, v, n != null && n.isServiceMode() && n.isSystemMode());
		}
	}

	public boolean isSessionActive() {
		return session != null && session.isActive();
	}

	public boolean isSessionEmpty() {
		return session != null && session.isEmpty();
	}

	public Supplier<ProjectLink> getModuleSupplier() {
		return moduleSupplier;
	}

	public void destroy() {
		if (session != null) {
			session.release();
		}
		AppStatus.RemovePropertyChangeListener(this);
		AppRegistry.getInstance().removePropertyChangeListener(this);
	}

	protected abstract void onOnlineChanged(boolean b);

	protected abstract void onSwitchChanged(int val);

	protected abstract void onFullMode();

	protected abstract void onModuleFound(int partNumber, String name);

	protected abstract void onNoModule();

	protected abstract void onModuleData(com.renlalio.comm.data.ModuleInfoData data);

	protected abstract void onStatus853(StatusEvent e);

	protected abstract void onStatus13(StatusEvent e);

	protected abstract void onSuccess(StatusEvent e);

	protected abstract void onFailure(StatusEvent e);

	protected abstract void onOtherStatus(StatusEvent e);

	public void onNameChanged(String name) {
	}

	/**
	 * Does nothing without a link or in simulator mode. Otherwise, on firmware 1.1 or later, the
	 * CPU type comes from a module-info query; if that yields 0, it comes from a catalog lookup by
	 * part number.
	 */
	public void refreshModuleInfo() {
		ProjectLink n = moduleSupplier.get();
		if (n == null || n.isSimulatorMode()) {
			return;
		}
		if (n.isFullMode()) {
			onFullMode();
		} else {
			final int[] cpuType = {0};
			VersionId sysVersion = new VersionId(n.getFirmwareVersion());
			if (sysVersion.compareToMinor(new VersionId(1, 1, 0, 0)) >= 0) {
				ConnectHost ch = new ConnectHost() {
				};
				boolean[] br = {true};
				AppSettings2.getContext().submit(new Request(n, Command.CommandType.RETRIEVE_MODULE_INFO, new Vector<>(Arrays.asList(ModuleKey.getCpuModuleKey())), (t, u) -> {
					if (u.getStatus() == 0) {
						cpuType[0] = ((com.renlalio.comm.data.ModuleInfoData) u.getData()).getModuleId();
					}
					ch.signal(br);
				}));
				// Blocks this thread until the reply lambda signals or the 9000 limit passes; on a
				// timeout or a non-zero status, cpuType stays 0.
				ch.waitFor(br, 9000);
			}
			String name = n.getPartNumber();
			// An empty part number is reported as "Service" and keeps whatever the query gave,
			// possibly 0.
			if (name == null || name.isEmpty()) {
				name = "Service";
			} else if (cpuType[0] == 0) {
				cpuType[0] = ModuleCatalog.getModuleId(name);
			}
			onModuleFound(cpuType[0], name);
		}
	}

	/**
	 * Catalog-supported types and types matched by a NandType predicate use RETRIEVE_MODULE_INFO;
	 * all others use GET_IM_FIRMWARE_VERSION.
	 */
	public void queryModuleVersion(ModuleKey key, int cpuType, String name) {

		ProjectLink n = moduleSupplier.get();
		Vector<Object> params = new Vector<>();
		params.add(key);
		params.add(cpuType);
		boolean knownType = ModuleCatalog.supportsModuleInfo(cpuType);
		boolean nandModule = Stream.of(NandType.values()).anyMatch(t -> t.matchesModule(cpuType));
		Command.CommandType task;
		if (knownType || nandModule) {
			task = Command.CommandType.RETRIEVE_MODULE_INFO;
		} else {
			task = Command.CommandType.GET_IM_FIRMWARE_VERSION;
		}
		ClientContext context = AppSettings2.getContext();
		context.submit(new Request(n, task, params, (t, u) -> {
			if (knownType || nandModule) {
				Object val = u.getData();
				if (u.getStatus() != 1 && val instanceof com.renlalio.comm.data.ModuleInfoData) {
					moduleNames.put(new com.renlalio.comm.data.ModuleFile(name, key, cpuType), ((com.renlalio.comm.data.ModuleInfoData) val).getVersion());
				}
				// A type matched only by a NandType predicate also needs a firmware-version query,
				// and that reply reaches handleReply directly rather than through invokeLater.
				if (!knownType) {
					context.submit(new Request(n, Command.CommandType.GET_IM_FIRMWARE_VERSION, params, this));
					return;
				}
			}
			SwingUtilities.invokeLater(() -> handleReply(t, u));
		}));
	}

	public BackgroundTask startInventory(LinkedList<com.renlalio.comm.data.ModuleFile> fileList, com.renlalio.comm.data.ModuleFile oldVersion) {
		// Abort if any listed module lacks a NAND flag required for its version
		if (moduleNames.keySet().stream().filter(file -> {
			int cpuModule = file.getModuleId();
			if (fileList.stream().anyMatch(ff -> ff.getModuleId() == cpuModule)) {
				Map<String, List<NandType>> types = nandTypesByModule.get(cpuModule);
				if (types != null) {
					String name = moduleNames.get(file);
					List<String> nameKeys = new ArrayList<>(types.keySet());
					nameKeys.sort(null);
					// Picks the last key that is not after the version. For example, keys
					// ["a","c"] with version "b" give -2, so i = 0 and only the types under "a"
					// are checked; a version before every key gives i = -1 and checks nothing.
					int i = Collections.binarySearch(nameKeys, name);
					if (i < 0) {
						i = -i - 2;
					}
					int f = session.getModuleFlags(cpuModule);
					return IntStream.range(0, i + 1).mapToObj(k -> types.get(nameKeys.get(k))).flatMap(List::stream).anyMatch(t -> !t.hasFlag(f));
				}
			}
			return false;
		}).peek(file -> onOtherStatus(new StatusEvent(file, 10))).count() > 0) {
			onFailure(new StatusEvent(null, 10));
			return null;
		}

		// The list is walked from last to first, so the earliest entry of a group decides whether
		// its ldrModule key stays pending. For [ldrModule, other], other adds the key and
		// ldrModule then removes it; for the reverse order, the key stays.
		fileList.descendingIterator().forEachRemaining(file -> {
			file.setState(com.renlalio.comm.data.ModuleFile.State.INITIAL);
			ModuleKey k = file.getModuleKey();
			ModuleKey ldrModule = new ModuleKey(false, true, k.getGroup(), 1, 0);
			if (k.equals(ldrModule)) {
				pendingModules.remove(ldrModule);
			} else {
				pendingModules.add(ldrModule);
			}
		});
		setModuleRunning = true;
		pendingModules.add(ModuleKey.getCpuModuleKey());
		return startTask(new UpdateJob(moduleSupplier.get(), fileList, this.session, oldVersion, this));
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object newVal = event.getNewValue();
		Object oldVal = event.getOldValue();
		if (newVal != oldVal && (newVal == null || !newVal.equals(oldVal))) {
			if (event.getPropertyName().equals("Online")) {
				// A null value counts as offline, and any Online change clears both flags.
				onOnlineChanged((newVal != null) && (boolean) newVal);
				setModuleRunning = false;
				waitingForReply = false;
			} else if (event.getPropertyName().equals("Switch")) {
				onSwitchChanged((int) newVal);
			}
		}
	}

	/**
	 * Statuses 0 and 1 mark the event's file, so those events must carry one; statuses 13, 11 and
	 * 904 all go to onStatus13.
	 */
	@Override
	public void onTaskStatus(Object o, StatusEvent e) {
		int status = e.getStatus();
		if (status == 853) {
			onStatus853(e);
		} else if (status == 13 || status == 11 || status == 904) {
			onStatus13(e);
		} else if (status == 0) {
			e.getFile().setState(com.renlalio.comm.data.ModuleFile.State.SUCCEEDED);
			onSuccess(e);
		} else if (status == 1) {
			e.getFile().setState(com.renlalio.comm.data.ModuleFile.State.FAILED);
			onFailure(e);
		} else {
			onOtherStatus(e);
		}
	}

	@Override
	public void handleReply(Object event, Reply reply) {
		int status = reply.getStatus();
		if (status == 1 || status == 903) {
			onNoModule();
		} else {
			onModuleData((com.renlalio.comm.data.ModuleInfoData) reply.getData());
		}
	}

	public boolean isSetModuleRunning() {
		return setModuleRunning;
	}

	public boolean isWaitingForReply() {
		return waitingForReply;
	}

	/**
	 * The handler receives the groups whose reply status was not 0; with nothing pending, it is
	 * called at once with an empty list.
	 */
	public void setModules(Consumer<List<Integer>> handler) {
		setModulesRecursive(new ArrayList<>(), handler);
	}

	private void setModulesRecursive(List<Integer> errorList, Consumer<List<Integer>> handler) {
		if (pendingModules.isEmpty()) {
			handler.accept(errorList);
			return;
		} else {
			final ModuleKey module = pendingModules.pollLast();
			Vector<Object> params = new Vector<>();
			params.add(module);
			Request request = new Request(moduleSupplier.get(), Command.CommandType.SET_MODULE, params, (source, reply) -> {
				if (reply.getStatus() != 0) {
					errorList.add(module.getGroup());
				}
				// Recursing from the reply callback keeps only one request outstanding, and the
				// handler runs on the thread that delivers the last reply.
				setModulesRecursive(errorList, handler);
			});
			AppSettings2.getContext().submit(request);
			waitingForReply = true;
		}
	}

	/**
	 * The listener hears 808 and null is returned for an empty list; otherwise the listener hears
	 * 853 before the UpdateTask starts.
	 */
	private UpdateTask startTask(UpdateJob task) {

		ProjectLink node = task.getProjectLink();
		TaskStatusListener listener = (TaskStatusListener) task.getListener();
		LinkedList<com.renlalio.comm.data.ModuleFile> fileList = task.getFiles();
		com.renlalio.comm.data.ProgressInfo mgrNewStatus = new com.renlalio.comm.data.ProgressInfo(0, fileList);
		if (fileList.isEmpty()) {
			if (listener != null) {
				StatusEvent se = new StatusEvent();
				se.setStatus(808);
				se.setProgress(mgrNewStatus);
				listener.onTaskStatus(node, se);
				for (ListIterator<com.renlalio.comm.data.ModuleFile> it = fileList.listIterator(fileList.size()); it.hasPrevious(); ) {
					listener.onTaskStatus(node, new StatusEvent(it.previous(), 1));
				}
			}
			return null;
		}

		if (listener != null) {
			StatusEvent se2 = new StatusEvent();
			se2.setStatus(853);
			se2.setProgress(mgrNewStatus);
			listener.onTaskStatus(node, se2);
		}

		UpdateTask task2 = new UpdateTask(task);
		task2.start();
		return task2;
	}
}
