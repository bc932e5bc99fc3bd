/*
 * Runs a project import or an HMI export on a new thread and blocks the calling thread until that
 * task stores a CommResult and signals. signal clears the flag and notifies; awaitSignal waits
 * only while the flag is still set and then resets it. A signal that arrives before the wait is
 * therefore not lost. The synchronized entry methods let only one request at a time use the shared
 * result.
 */
package unnamed;

import com.renlalio.comm.data.CommResult;
import com.renlalio.common.model.project.AdcProject;

/**
 *
 * Used to protect across threads for tasks that run on one thread and the results needed by another.
 * <p>
 */
public class TaskWaiter {

	private CommResult result = null;
	private final Object lock = new Object();
	/**
	 * true means no signal is pending.
	 */
	private boolean signalled = true;

	/**
	 * Set the result of a task.
	 * @param result the task result
	 */
	public void setResult(CommResult result) {
		this.result = result;
	}

	/**
	 * Import the project at the given path on a separate thread and wait for the result.
	 * @param fileName path of the project
	 * @return the import result
	 */
	public synchronized CommResult loadProject(String fileName) {
		//create the project and wait for it to be completely loaded before returning
		new Thread(new ProjectImportTask(fileName, this)).start();
		awaitSignal();
		return result;
	}

	/**
	 * Export the project HMI on a separate thread and wait for it to complete.
	 * @param project the project to export
	 * @return the export result code
	 */
	public synchronized int exportProjectHmi(AdcProject project) {
		//export the HMI and wait for the operation to complete
		new Thread(new HmiExportTask(project, this)).start();
		awaitSignal();
		return result.getCode();
	}

	// Causes the current thread to wait until it is signaled or interrupted.
	private void awaitSignal() {
		synchronized(lock) {
			try {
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
	 * Used to signal the waiting thread that the result state changed
	 */
	public void signal() {
		synchronized(lock) {
			try {
				signalled = false;
				lock.notifyAll();
			}
			catch(Exception e) {
				ErrorLogger.log(e);
			}
		}
	}
}
