/*
 * Polls one controller value on a background thread and reports each reading to an auto-tune
 * listener. run builds a single read request for the max step size tag once. It then queues that
 * request every pollInterval milliseconds until the thread is interrupted or the application goes
 * offline. Replies come back through handleReply, which turns the returned bytes into an int and
 * passes an AutoTuneStatus to the listener. Polling stops once the value is anything but 1.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.data.ByteUtils;

import java.util.Vector;

public class MemoryPollWorker
  implements Runnable, ReplyHandler
{
  private Thread thread;
  private ClientContext context;
  private Object target ;
  private AutoTuneValues request;
  private PlcProgramCompiler tagResolver ;
  private AutoTuneStatusListener listener ;
  private int pollInterval = AppConfig.getPollInterval() ;

  public MemoryPollWorker()
  { }

  public MemoryPollWorker(ClientContext context, Object target,
				  AutoTuneValues item,
				  PlcProgramCompiler tagResolver,
				  AutoTuneStatusListener listener)
  {
    this.context = context;
    this.target = target ;
    this.request  = item;
    this.tagResolver = tagResolver ;
    this.listener = listener ;
    // The thread is created here but only runs after start.
    this.thread  = new Thread(this);
  }

  public Thread getThread()
  { return this.thread; }

  public void start()
  { this.getThread().start(); }

  @Override
  public void run()
  {
    if (this.context == null)
    {
      this.reset();
      return;
    }
    else
    {
      Request request  = this.buildRequest();
      do
      {
        if (this.thread.isInterrupted())
          break;
        // The same request object is reused each time. sendRequest skips it while it is still
        // queued, so slow replies do not pile up duplicates.
        sendRequest(request);
        try
        { Thread.sleep(this.pollInterval); }
        catch (InterruptedException ie)
        { this.thread.interrupt(); }
        catch (Exception e)
        { ErrorLogger.log(e); }
		if (!AppStatus.isOnline())
		  break ;
      }
      while (true);
    }
    // Clearing listener here means replies that arrive after polling ends are not reported.
    this.reset();
  }

  public void stop()
  {
	if (this.thread != null)
	  this.thread.interrupt();
  }

  public void reset()
  {
    this.context = null;
    this.target = null ;
    this.listener = null ;
    this.thread = null;
  }

  private void sendRequest(Request request)
  {
    if (!this.context.containsRequest(request))
      this.context.addRequest(request);
  }

  public Request buildRequest()
  {
    Request request = null ;
	AdcAbstractTag tag = this.request.getMaxStepSizeTag() ;
	if (tag != null)
	{
	  long addr = this.tagResolver.getTagAddress(tag) ;
	  // The long address is narrowed to int, which keeps its low 32 bits.
	  request = this.createTransferRequest((int)addr) ;
	}
	return request ;
  }

  private Request createTransferRequest(int tagAddr)
  {
	Request request = new Request() ;
	request.setTarget(this.target);
    request.setCommandType(Command.CommandType.TRANSFER_MEMORY_DATA) ;

	Vector params = new Vector() ;
	// The parameters are an operation flag, the address, then the fixed value 4. A read carries no
	// value entry.
	params.add(Integer.valueOf(1)) ; // read request
	params.add(Integer.valueOf(tagAddr)) ;
	params.add(Integer.valueOf(4)) ;

	request.setParameters(params) ;
	request.setReplyHandler(this);
    return request ;
  }

  @Override
  public void handleReply(Object source, Reply response)
  {
	int errorCode = response.getErrorCode() ;
	AutoTuneStatus status ;

    // Replies with a nonzero error code are ignored, and polling continues.
    if (errorCode == 0)
    {
	  Vector data = (Vector)response.getData() ;
	  // Index 2 holds the returned length and index 3 the bytes. With length 0 the value stays 0,
	  // which also stops polling.
	  int dataLength = ((Integer)data.get(2)).intValue() ;
	  int value = 0 ;
      if (dataLength > 0)
	  {
		value = ByteUtils.readInt((byte[])data.get(3), 0) ;
      }

	  status = new AutoTuneStatus(value) ;
	  if (this.listener != null)
	    this.listener.onAutoTuneStatus(this.target, status) ;
      if (value != 1)
		this.stop() ;
    }
  }

}
