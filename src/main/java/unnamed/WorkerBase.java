/*
 * Runnable base that holds a client context, a thread reference and protected state, payload and
 * lock fields for subclasses. run loops until the thread is interrupted, then reset clears the
 * context and thread.
 */
package unnamed;

public class WorkerBase implements Runnable
{
 protected int	  state ;
 protected Object payload ;
 protected Object lock ;

 private ClientContext context ;
 private Thread thread;

 protected WorkerBase()
 {
   this.thread	= null ;
   this.context	= null ;
   this.state = 1  ;

   this.payload = null ;
   this.lock = new Object() ;
 }

 public ClientContext getContext()
 { return this.context ; }

 public void setContext(ClientContext context)
 { this.context = context ; }

 @Override
 public void run()
 {
   this.thread = Thread.currentThread() ;
   do
   {
	 if (this.thread.isInterrupted())
	   break;
   }  while (true) ;

   this.reset() ;
 }

 public void reset()
 {
   this.context = null;
   this.thread  = null;
 }

}
