/*
 * First step of the TaskSequencer series. It writes the constant 1 to the address of the item's
 * max step size tag and hands the reply back to the sequencer.
 */
package unnamed;

import com.renlalio.comm.data.ReplyResult;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

public class TagCheckStep extends AbstractRequest
{
  private AutoTuneValues request ;
  private PlcProgramCompiler tagResolver ;
  private TaskSequencer manager ;

  public TagCheckStep(ClientContext context, AdcProjectLink link,
				AutoTuneValues item,
				PlcProgramCompiler tagResolver,
				TaskSequencer manager)
  {
    super(context, link) ;
    this.request = item ;
	this.tagResolver = tagResolver ;
	this.manager = manager ;
  }

  @Override
  public Request buildRequest()
  {
    Request request = null ;
	// No max step size tag gives a null request. The address is narrowed to int.
	AdcAbstractTag tag = this.request.getMaxStepSizeTag() ;
	if (tag != null)
	{
      long addr = this.tagResolver.getTagAddress(tag) ;
	  request = this.buildTransferRequest((int)addr, 1) ;
	}
	return request ;
  }

  @Override
  public void handleReply(Object obj, Reply response)
  {
	ReplyResult result ;
	result = new ReplyResult(response.getErrorCode(), response.getData()) ;
	// The result is set before signalReply so that the caller woken by it sees this step's error
	// code.
	this.manager.setResult(result) ;
	this.manager.signalReply() ;
  }

  private Request buildTransferRequest(int addr, int value)
  {
	Request request = new Request() ;
	request.setTarget(this.getPayload()) ;
	request.setCommandType(Command.CommandType.TRANSFER_MEMORY_DATA) ;
	// The order is flag 0, address, the fixed value 4, then the value, which is always 1 here.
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
