/*
 * One step of the TaskSequencer series. It writes the item's auto-tune type value to the address
 * of its auto-tune type tag and hands the reply back to the sequencer that started it.
 */
package unnamed;

import com.renlalio.comm.data.ReplyResult;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

public class TagWriteStep extends AbstractRequest
{
  private AutoTuneValues request ;
  private PlcProgramCompiler tagResolver ;
  private TaskSequencer manager ;

  public TagWriteStep(ClientContext context, AdcProjectLink link,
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
   * buildRequest
   *
   * @return Request
   */
  @Override
  public Request buildRequest()
  {
	Request request = null ;
	// With no tag, null is returned and no request is built. The resolved long address is narrowed
	// to int.
	AdcAbstractTag tag = this.request.getAutoTuneTypeTag() ;
	if (tag != null)
	{
      long addr = this.tagResolver.getTagAddress(tag) ;
	  request = this.buildTransferRequest((int)addr, this.request.getAutoTuneType()) ;
	}
	return request ;
  }

  /**
   * handleReply
   *
   * @param obj Object
   * @param response Reply
   */
  @Override
  public void handleReply(Object obj, Reply response)
  {
	ReplyResult result ;
	result = new ReplyResult(response.getErrorCode(), response.getData()) ;
	// setResult has to come before signalReply, because the woken caller reads the result at once.
	this.manager.setResult(result) ;
	this.manager.signalReply() ;
  }

  private Request buildTransferRequest(int addr, int value)
  {
	Request request = new Request() ;
    request.setCommandType(Command.CommandType.TRANSFER_MEMORY_DATA) ;
	request.setTarget(this.getPayload()) ;
	// The parameters are operation flag 0, the address, the fixed value 4, then the value to
	// write.
	Vector params = new Vector() ;
	params.add(Integer.valueOf(0)) ;  // write request
	params.add(Integer.valueOf(addr)) ;
	params.add(Integer.valueOf(4)) ;
	params.add(Integer.valueOf(value)) ;
	request.setParameters(params) ;

	request.setReplyHandler(this) ;
	return request ;
  }
}
