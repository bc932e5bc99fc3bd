/*
 * Runs a fixed series of write steps for one auto-tune item against a project link, one reply at a
 * time. Each step object is started on its own thread. Its handleReply stores a ReplyResult
 * through setResult and wakes the caller through signalReply; the caller blocks in awaitReply and
 * then reads the shared result. startPolling and stopPolling manage a MemoryPollWorker that
 * reports status to a listener. All public entry points except setResult and signalReply are
 * synchronized, so one instance serves one sequence at a time.
 */
package unnamed;

import com.renlalio.comm.data.ReplyResult;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;

public class TaskSequencer
{
 /**
  * Written from the step's reply thread and read by the waiting caller. It holds only the most
  * recent reply.
  */
 private  ReplyResult result ;

 private  Object  lock  = new Object() ;
 /**
  * Covers a reply that arrives before the caller waits. signalReply clears the flag, awaitReply
  * then skips the wait, and awaitReply sets it back to true for the next step.
  */
 private  boolean waiting = true ;
 
 private AutoTuneStatusListener listener ;
 
 /**
  * Created on first use and shared with every step and with the poller, which use it to turn tags
  * into addresses.
  */
 private PlcProgramCompiler  tagLookup ;
 private MemoryPollWorker poller ;

 public TaskSequencer()
 {
 }

 public void setResult(ReplyResult result)
 { this.result = result ; }

 
 /**
  * Returns 0 when all six steps succeed, or 1 as soon as one fails, and later steps are then never
  * sent. The order is fixed: max step size set to 1, PV dead band, PV init bump, auto-tune type,
  * loop type, and finally auto-tune control set to 1.
  */
 public synchronized int runChecks(ClientContext context, AdcProjectLink link,
						AutoTuneValues item)
 {
   if (this.tagLookup == null)
	 this.tagLookup = RuntimeFactory.createRuntime(AdcSystem.getCurrent()) ;

   if (!this.verifyInitialState(context, link, item))
	 return 1 ;

   if (!this.verifyDataSize(context, link, item))
	 return 1 ;

   if (!this.verifyLayout(context, link, item))
	 return 1 ;

   if (!this.verifyTypes(context, link, item))
	 return 1 ;

   if (!this.verifyRange(context, link, item))
	 return 1 ;

   if (!this.verifyChecksum(context, link, item))
	 return 1 ;

   return 0 ;
 }

 public synchronized void startPolling(ClientContext context,
					  AdcProjectLink link, AutoTuneValues item,
					  AutoTuneStatusListener listener)
 {
   if (this.tagLookup == null)
	 this.tagLookup = RuntimeFactory.createRuntime(AdcSystem.getCurrent()) ;

   // Stored so that failures later in this instance can be reported through notifyListener.
   this.listener = listener ;
   
   this.poller = new MemoryPollWorker(context, link, item, this.tagLookup, listener) ;
   this.poller.start() ;
 }

 public synchronized void stopPolling()
 {
   if (this.poller != null)
   {
	 // Waits one second before interrupting the poller. This object's monitor stays held during
	 // the wait, so other synchronized calls block meanwhile.
	 try { Thread.sleep(1000); } catch (InterruptedException e) {}
	 poller.stop() ;
   }
 }
 

 public synchronized int runAndGetResult(ClientContext context,
					  AdcProjectLink link, AutoTuneValues item)
 {
   if (this.tagLookup == null)
	 this.tagLookup = RuntimeFactory.createRuntime(AdcSystem.getCurrent()) ;

   TagStopStep writer ;
   // Unlike runChecks, this returns the step's error code as it is instead of mapping it to 1.
   writer = new TagStopStep(context, link, item, this.tagLookup, this) ;
   new Thread(writer).start() ;

   this.awaitReply() ;
   return this.result.getErrorCode() ;
 }

 private void awaitReply()
 {
   synchronized (this.lock)
   {
	 try
	 {
	   // There is a single wait with no loop, so the first notifyAll on the lock ends it.
	   if (this.waiting)
		 this.lock.wait() ;  // Wait for reply from client
	 }
     catch (Exception ex)
     {
	   ErrorLogger.log(ex) ;
     }
     finally
     { this.waiting = true ; }
   }
 }

 public void signalReply()
 {
   synchronized (this.lock)
   {
	 try
	 {
	   // The flag is cleared under the same lock as notifyAll, which is how awaitReply detects a
	   // reply that came first. setResult has to be called before this.
	   this.waiting = false ;
	   this.lock.notifyAll() ;   // Reply has arrived
	 }
     catch (Exception ex)
     { ErrorLogger.log(ex) ; }
   }
 }

 private void notifyListener(AdcProjectLink link, AutoTuneStatus status)
 {
   // listener is set only by startPolling, so on an instance used only for runChecks the failure
   // status is dropped.
   if ((this.listener != null) && (status != null))
	 this.listener.onAutoTuneStatus(link, status) ;
 }

 private boolean verifyInitialState(ClientContext context,
				AdcProjectLink link, AutoTuneValues item)
 {
   TagCheckStep checker ;
   // Writes 1 to the max step size tag. A nonzero error code is reported as a default
   // AutoTuneStatus and ends the series.
   checker = new TagCheckStep(context, link, item, this.tagLookup, this) ;
   new Thread(checker).start() ;

   this.awaitReply() ;
   if (this.result.getErrorCode() != 0)
   {
	 this.notifyListener(link, new AutoTuneStatus()) ;
	 return false ;
   }
   else
	 return true ;
 }

 private boolean verifyDataSize(ClientContext context,
					  AdcProjectLink link, AutoTuneValues item)
 {
   TagVerifyStep checker ;
   // Same pattern as above, with a step that writes the PV dead band value.
   checker = new TagVerifyStep(context, link, item, this.tagLookup, this) ;
   new Thread(checker).start() ;

   this.awaitReply() ;
   if (this.result.getErrorCode() != 0)
   {
	 this.notifyListener(link, new AutoTuneStatus()) ;
	 return false ;
   }
   else
	 return true ;
 }

 private boolean verifyLayout(ClientContext context,
				   AdcProjectLink link,  AutoTuneValues item)
 {
   TagSyncStep checker ;
   // Same pattern, with a step that writes the PV init bump value.
   checker = new TagSyncStep(context, link, item, this.tagLookup, this) ;
   new Thread(checker).start() ;

   this.awaitReply() ;
   if (this.result.getErrorCode() != 0)
   {
	 this.notifyListener(link, new AutoTuneStatus()) ;
	 return false ;
   }
   else
	 return true ;
 }

 private boolean verifyTypes(ClientContext context,
				AdcProjectLink link, AutoTuneValues item)
 {
   TagWriteStep checker ;
   // Same pattern, with a step that writes the auto-tune type value.
   checker = new TagWriteStep(context, link, item, this.tagLookup, this) ;
   new Thread(checker).start() ;

   this.awaitReply() ;
   if (this.result.getErrorCode() != 0)
   {
	 this.notifyListener(link, new AutoTuneStatus()) ;
	 return false ;
   }
   else
	 return true ;
 }

 private boolean verifyRange(ClientContext context,
				AdcProjectLink link, AutoTuneValues item)
 {
   TagReadStep checker ;
   // Same pattern, with a step that writes the loop type value.
   checker = new TagReadStep(context, link, item, this.tagLookup, this) ;
   new Thread(checker).start() ;

   this.awaitReply() ;
   if (this.result.getErrorCode() != 0)
   {
	 this.notifyListener(link, new AutoTuneStatus()) ;
	 return false ;
   }
   else
	 return true ;
 }

 private boolean verifyChecksum(ClientContext context,
				AdcProjectLink link, AutoTuneValues item)
 {
   TagProbeStep checker ;
   // Last step: writes 1 to the auto-tune control tag.
   checker = new TagProbeStep(context, link, item, this.tagLookup, this) ;
   new Thread(checker).start() ;

   this.awaitReply() ;
   if (this.result.getErrorCode() != 0)
   {
	 this.notifyListener(link, new AutoTuneStatus()) ;
	 return false ;
   }
   else
	 return true ;
 }

}
