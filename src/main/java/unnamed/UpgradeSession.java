/*
 * Sends a list of files to a TransferTarget, switching the CPU mode first when needed.
 * checkAndStart transfers at once when no switch is sent. Otherwise enterCpuMode sends the switch,
 * a successful reply makes this listen to AppRegistry, and propertyChange starts the transfer once
 * State becomes 1. setTransferList must run before any transfer.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public abstract class UpgradeSession implements PropertyChangeListener, ReplyHandler, StatusListener, ConnectHost {
	protected TransferTarget transferTarget;
	protected String filePath;
	protected List<com.renlalio.comm.data.TransferFile> transferList;
	protected com.renlalio.comm.data.TransferFile header;
	protected int count;
	protected volatile boolean cpuModeSet;

	private boolean usesTempFile = true;
	private FileTransferTask transferTask;
	private int totalSize;

	protected UpgradeSession(TransferTarget t) {
		transferTarget = t;
	}

	public TransferTarget getTransferTarget() {
		return transferTarget;
	}

	/**
	 * Only the first call after construction or clearFiles takes effect; a null file gets a
	 * temporary directory, which clearFiles later deletes whole.
	 */
	public void setFile(File file) {
		if (filePath == null) {
			usesTempFile = (file == null);
			if (usesTempFile) {
				file = FileUtils2.createTempDir();
			}
			filePath = file.getPath();
		}
	}

	public void clearFiles() {
		if (usesTempFile) {
			if (filePath != null) {
				FileUtils2.deletePath(filePath);
			}
		} else if (transferList != null) {
			for (com.renlalio.comm.data.TransferFile t : transferList) {
				if (t.isTemporary()) {
					new File(t.getFileName()).delete();
				}
			}
		}
		filePath = null;
		usesTempFile = true;
		transferList = null;
	}

	public boolean isCpuModeSet() {
		return cpuModeSet;
	}

	public void checkAndStart() {
		if (isReadyForMode(getRequiredMode())) {
			startTransfer();
		}
	}

	protected void setTransferList(List<com.renlalio.comm.data.TransferFile> fileList, com.renlalio.comm.data.TransferFile firstFile) {
		transferList = fileList;
		header = firstFile;
		// The total includes temporary files, which startTransfer does not send.
		totalSize = fileList.stream().mapToInt(f -> f.getSize()).sum();
	}

	protected abstract int getRequiredMode();

	/**
	 * True only for mode 0 when no switch was sent; after a switch, the transfer starts from
	 * propertyChange instead.
	 */
	protected boolean isReadyForMode(int mode) {
		return mode == 0 && !enterCpuMode();
	}

	protected boolean enterCpuMode() {
		if (AppRegistry.getInstance().getState() == 0 && transferTarget.getTransferMode() == 0 && !cpuModeSet) {
			cpuModeSet = true;
			count = 2;
			Vector<Object> params = new Vector<>(Arrays.asList(65));
			Request request = new Request(transferTarget.getProjectLink(), Command.CommandType.SET_CPU_MODE, params, this);
			AppSettings2.getContext().submit(request);
			return true;
		}
		return false;
	}

	protected void exitCpuMode() {
		if (cpuModeSet && AppRegistry.getInstance().getState() == 1) {
			Vector<Object> params = new Vector<>(Arrays.asList(66));
			Request request = new Request(transferTarget.getProjectLink(), Command.CommandType.SET_CPU_MODE, params, null);
			AppSettings2.getContext().submit(request);
		}
	}

	@Override
	public void handleReply(Object event, Reply reply) {
		handleReply(event, reply instanceof CommReply ? (CommReply) reply : new CommReply(reply.getStatus(), reply.getData()));
	}

	/**
	 * The reply to the CPU mode switch, in the form the subclasses take it.
	 */
	public void handleReply(Object event, CommReply reply) {
		if (reply.getStatus() == 0) {
			AppRegistry.getInstance().addPropertyChangeListener(this);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Starting from count 2: if the first event sets State to 1, c = 1 and the transfer starts
		// after a 2 second pause on a new thread. If the first event is anything else, c = 1 and
		// nothing happens; a second such event gives c = 0 and reports 906.
		boolean done = event.getPropertyName().equals("State") && event.getNewValue().equals(1);
		int c = decrementCount(done);
		if (c >= 0 && done) {
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (Exception ignore) {
					}
					startTransfer();
				}
			}.start();
		} else if (c == 0) {
			handleStatus(transferTarget.getProjectLink(), new StatusEvent(906));
		}
	}

	protected void startTransfer() {
		Vector<com.renlalio.comm.data.TransferFile> remaining = new Vector<>();
		for (com.renlalio.comm.data.TransferFile f : transferList) {
			if (!f.isTemporary()) {
				remaining.add(f);
			}
		}
		transferTask = new FileTransferTask(transferTarget, remaining, 0, header);
		// run executes on the calling thread, so the caller waits until it returns.
		transferTask.run();
	}

	protected int getTotalSize() {
		return totalSize;
	}

	protected int getProgress() {
		return (transferTask == null) ? 0 : transferTask.getProgress();
	}

	/**
	 * Listening stops when State reaches 1 while count is still non-negative, or when count
	 * reaches 0; count is then held at 0.
	 */
	protected synchronized int decrementCount(boolean flag) {
		int c = --count;
		if ((count >= 0 && flag) || count == 0) {
			count = 0;
			AppRegistry.getInstance().removePropertyChangeListener(this);
		}
		return c;
	}
}
