/*
 * Last step of update's refresh: updates both header views, then recomputes the owner's horizontal
 * bar policy.
 */
package unnamed;

class ScrollSyncFinisher implements Runnable {

	final ScrollSyncTask task;
	
	ScrollSyncFinisher(ScrollSyncTask task) {
		this.task = task;
	}

	public void run() {
		task.owner.getRowHeaderView().update();
		task.owner.getColumnHeaderView().update();

		task.owner.updateScrollPolicy();
	}
}
