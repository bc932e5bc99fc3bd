/*
 * One step of the TaskSequencer series. It writes the item's PV dead band value to the address of
 * its PV dead band tag and returns the reply to the sequencer that waits on it.
 */
package unnamed;

import com.renlalio.comm.data.ReplyResult;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

public class TagVerifyStep extends AbstractRequest
{
  private  AutoTuneValues request ;
  private PlcProgramCompiler tagResolver ;
  private TaskSequencer manager ;

  public TagVerifyStep(ClientContext context, AdcProjectLink link,
					   AutoTuneValues item,
					   PlcProgramCompiler tagResolver, TaskSequencer manager)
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
	// A missing tag yields a null request. The resolved address is narrowed to int.
	AdcAbstractTag tag = this.request.getPvDeadBandTag() ;
	if (tag != null)
	{
      long addr = this.tagResolver.getTagAddress(tag) ;
      request = this.buildTransferRequest((int)addr, this.request.getPvDeadBand()) ;
	}
	return request ;
  }


  @Override
  public void handleReply(Object obj, Reply response)
  {
	ReplyResult result ;
	result = new ReplyResult(response.getErrorCode(), response.getData()) ;
	// The result is stored before the wakeup, because the waiting caller reads it as soon as it
	// resumes.
	this.manager.setResult(result) ;
	this.manager.signalReply() ;
  }

  private Request buildTransferRequest(int addr, int value)
  {
	Request request = new Request() ;
	request.setTarget(this.getPayload()) ;
	request.setCommandType(Command.CommandType.TRANSFER_MEMORY_DATA) ;
	// The order is flag 0, address, the fixed value 4, then the PV dead band value.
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
