/*
 * Runs a ProjectSaveTask on a new thread, blocks until signal() is called, then returns the
 * callback's result code; setCallback must be called first. notified is true until a signal
 * arrives, so a signal sent before awaitSignal skips the wait.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;

public class JobWaiter {

	private com.renlalio.comm.data.JobResult callback = null;

	private Object lock = new Object();
	private boolean notified = true;

	public void setCallback(com.renlalio.comm.data.JobResult callback) {
		this.callback = callback;
	}

	public synchronized int runProjectJob(AdcProject project) {
		ProjectSaveTask psw = new ProjectSaveTask(project, this);
        new Thread(psw).start();
        awaitSignal();
		return(callback.getResultCode());
	}
	
	private void awaitSignal() {
		synchronized (lock) {
			boolean interrupted = false;
			try {
				while (notified) {
					try {
						lock.wait(); // wait until signal() is called
					} catch (InterruptedException e) {
						interrupted = true;
					}
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
			finally  {
				notified = true;
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	public void signal() {
		synchronized (lock) {
			try {
				notified = false;
				lock.notifyAll(); // wake the waiting thread
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

}
