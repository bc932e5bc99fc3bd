/*
 * The finishing step of an auto-tune run: it writes 0 (off) to the address of the item's
 * auto-tune control tag, which TagProbeStep set to 1 to start the run, and hands the reply back to
 * the sequencer that started it.
 */
package unnamed;

import com.renlalio.comm.data.ReplyResult;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

public class TagStopStep extends AbstractRequest
{
  private AutoTuneValues request ;
  private PlcProgramCompiler tagResolver ;
  private TaskSequencer manager ;

  public TagStopStep(ClientContext context, AdcProjectLink link,
					 AutoTuneValues item,
					 PlcProgramCompiler tagResolver,
					 TaskSequencer manager)
  {
	super(context, link) ;
	this.request = item ;
	this.tagResolver = tagResolver ;
	this.manager = manager ;
  }

  /**
   * No auto-tune control tag gives a null request.
   */
  @Override
  public Request buildRequest()
  {
	AdcAbstractTag tag = this.request.getAutoTuneCntrlTag() ;
	if (tag == null)
	  return null ;
	Request request = new Request() ;
	request.setTarget(this.getPayload()) ;
	request.setCommandType(Command.CommandType.TRANSFER_MEMORY_DATA) ;
	// Write request: flag 0, the address, the value size 4, then the value 0 (off).
	Vector<Integer> params = new Vector<>() ;
	params.add(0) ;
	params.add((int)this.tagResolver.getTagAddress(tag)) ;
	params.add(4) ;
	params.add(0) ;
	request.setParameters(params) ;
	request.setReplyHandler(this) ;
	return request ;
  }

  @Override
  public void handleReply(Object obj, Reply response)
  {
	// The result is stored before the sequencer is woken, which reads it at once.
	this.manager.setResult(new ReplyResult(response.getErrorCode(), response.getData())) ;
	this.manager.signalReply() ;
  }
}
