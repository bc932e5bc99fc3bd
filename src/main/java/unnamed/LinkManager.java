/*
 * Process-wide registry that turns auto-tune on and off commands into TaskSequencer runs, keyed by
 * the id that ProjectLinkIds gives each project link. Later calls depend on a stored task: an off
 * command from dispatchTask and addListener both return 1 unless an earlier on command stored one.
 * Polling runners are kept per link so that the off command can stop them. Every map access goes
 * through synchronized methods of the single instance.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Hashtable;

public class LinkManager extends WorkerBase
{
 private Hashtable<String, AutoTuneStatusListener> listeners ;
 private Hashtable<String, AutoTuneValues> tasks ;
 private Hashtable<String, TaskSequencer> runners ;
 /**
  * Created on the first getInstance call and never replaced.
  */
 private static LinkManager instance = null ;

 private LinkManager()
 {
   this.listeners = new Hashtable<String, AutoTuneStatusListener>() ;
   this.tasks = new Hashtable<String, AutoTuneValues>() ;
   this.runners = new Hashtable<String, TaskSequencer>() ;
 }

 public static synchronized LinkManager getInstance(ClientContext context)
 {
   if (instance == null)
	 instance = new LinkManager() ;

   // The context is overwritten on every call, so sequencers receive the context of the most
   // recent caller.
   instance.setContext(context) ;
   return instance ;
 }

 public Hashtable<String, AutoTuneStatusListener> getListeners()
 { return this.listeners ; }

 public Hashtable<String, AutoTuneValues> getTasks()
 { return this.tasks ; }

 public Hashtable<String, TaskSequencer> getRunners()
 { return this.runners ; }

 /**
  * Returns 1 for a link with no id, an unknown control value, or an off command with no stored
  * task. Example: control 1 stores the item, replacing any earlier one, and returns the result of
  * the check series. A later control 0 runs the stop step, stops polling and drops the link's
  * entries.
  */
 public synchronized int dispatchTask(AdcProjectLink link, AutoTuneValues item)
 {
   String linkId = ProjectLinkIds.getId(link) ;
   if (linkId == null)
	 return 1 ;

   AutoTuneValues task ;
   int ctrl = item.getAutoTuneCntrl() ;
   if (ctrl == 1)  // "on" command
   {
	 this.putTask(linkId, item) ;
	 return this.runTaskSequence(link, item) ;
   }
   else if (ctrl == 0)  // "off" command
   {
	 task = this.getTask(linkId) ;
	 if (task != null)
	 {
	   // The stored task, not the incoming item, is the one used for the stop step.
	   this.finishTask(link, task) ;
	   this.removeRunner(linkId) ;
	   this.removeListener(linkId) ;
	   this.removeTask(linkId) ;
	   return 0 ;
	 }
	 return 1 ;
   }
   else
	 return 1 ;
 }

 public synchronized int addListener(AdcProjectLink link, AutoTuneStatusListener listener)
 {
   String linkId = ProjectLinkIds.getId(link) ;
   if (linkId == null)
     return 1 ;

   AutoTuneValues task = this.getTask(linkId) ;
   if (task == null)
     return 1 ;

   // The listener goes to the new runner's poller; it is not stored in listeners.
   this.runWithListener(link, task, listener) ;

   return 0 ;
 }

 private synchronized int runTaskSequence(AdcProjectLink link, AutoTuneValues item)
 {
   // A fresh sequencer for each run, so its result and waiting flag are never shared with another
   // run.
   return new TaskSequencer().runChecks(this.getContext(), link, item) ;
 }

 private synchronized int finishTask(AdcProjectLink link, AutoTuneValues item)
 {
   int e ;
   String linkId = ProjectLinkIds.getId(link) ;

   // The stop step runs first, then the link's runner is removed and its polling stopped.
   e = new TaskSequencer().runAndGetResult(this.getContext(), link, item) ;
   TaskSequencer runner = this.removeRunner(linkId) ;
   if (runner != null)
     runner.stopPolling() ;
   return e ;
 }

 private synchronized void
 runWithListener(AdcProjectLink link, AutoTuneValues item, AutoTuneStatusListener listener)
 {
   TaskSequencer runner = new TaskSequencer() ;
   // Replaces any runner already stored for the link. The replaced runner's polling is stopped first.
   TaskSequencer previous = this.removeRunner(ProjectLinkIds.getId(link)) ;
   if (previous != null)
     previous.stopPolling() ;
   this.putRunner(ProjectLinkIds.getId(link), runner) ;

   runner.startPolling(this.getContext(), link, item, listener) ;
 }

 public synchronized ListenerBase removeListener(String id)
 {
   Object e ;
   ListenerBase listener ;
   e = this.getListeners().remove(id) ;
   if (e != null)
	 listener = (ListenerBase)e ;
   else
	 listener = null;
   return listener ;
 }

 public synchronized AutoTuneValues getTask(String linkId)
 {
   Object e ;
   AutoTuneValues task ;
   e = this.getTasks().get(linkId) ;
   if (e != null)
	 task = (AutoTuneValues)e ;
   else
	 task = null ;
   return task ;
 }

 /**
  * Works as a replace: any earlier task for the id is dropped, and the argument, not the old
  * value, is returned.
  */
 public synchronized AutoTuneValues putTask(String linkId, AutoTuneValues task)
 {
   Object e ;
   e = this.getTasks().get(linkId) ;
   if (e != null)
   {
	 e = this.getTasks().remove(linkId) ;
   }
   this.getTasks().put(linkId, task) ;
   return task ;
 }

 public synchronized AutoTuneValues removeTask(String linkId)
 {
   Object e ;
   AutoTuneValues task ;

   e = this.getTasks().remove(linkId) ;
   if (e != null)
	 task = (AutoTuneValues)e ;
   else
	 task = null ;
   return task ;
 }

 public synchronized TaskSequencer
 putRunner(String linkId, TaskSequencer runner)
 {
   Object e ;
   e = this.getRunners().get(linkId) ;
   if (e != null)
   {
	 e = this.getRunners().remove(linkId) ;
   }
   this.getRunners().put(linkId, runner) ;
   return runner ;
 }


 /**
  * Returns null when no runner is stored, and finishTask then skips stopPolling.
  */
 public synchronized TaskSequencer removeRunner(String linkId)
 {
   Object e ;
   TaskSequencer runner ;

   e = this.getRunners().remove(linkId) ;
   if (e != null)
	 runner = (TaskSequencer)e ;
   else
	 runner = null ;
   return runner ;
 }

 
 @Override
 public void reset()
 {
   // Replaces all three maps with empty ones after the context is cleared. getInstance keeps
   // returning this same object.
   super.reset() ;
   this.listeners = new Hashtable<String, AutoTuneStatusListener>() ;
   this.tasks = new Hashtable<String, AutoTuneValues>() ;
   this.runners = new Hashtable<String, TaskSequencer>() ;
 }
}
