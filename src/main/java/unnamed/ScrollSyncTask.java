/*
 * First step of update's refresh: updates the model on the event thread, then queues
 * ScrollSyncFinisher for a later event.
 */
package unnamed;

import javax.swing.SwingUtilities;

class ScrollSyncTask implements Runnable {

	final ComparisonModel model;
	final LinkedScrollPane owner;
	
	ScrollSyncTask(LinkedScrollPane owner, ComparisonModel model) {
		this.owner = owner;
		this.model = model;
	}

	public void run() {
		model.update();
		SwingUtilities.invokeLater(new ScrollSyncFinisher(this));
	}
}
