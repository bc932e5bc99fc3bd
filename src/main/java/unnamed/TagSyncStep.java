/*
 * One step of the TaskSequencer series. It writes the item's PV init bump value to the address of
 * its PV init bump tag and returns the reply to the waiting sequencer.
 */
package unnamed;

import com.renlalio.comm.data.ReplyResult;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

public class TagSyncStep extends AbstractRequest
{
  private AutoTuneValues request ;
  private PlcProgramCompiler tagResolver ;
  private TaskSequencer manager ;

  public TagSyncStep(ClientContext context, AdcProjectLink link,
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
	// No tag means a null request. Otherwise the resolved address is narrowed to int.
	AdcAbstractTag tag = this.request.getPvInitBumpTag() ;
	if (tag != null)
	{
      long addr = this.tagResolver.getTagAddress(tag) ;
	  request = this.buildTransferRequest((int)addr, this.request.getPvInitBump()) ;
	}
	return request ;
 }

 @Override
 public void handleReply(Object obj, Reply response)
 {
	ReplyResult result ;
	result = new ReplyResult(response.getErrorCode(), response.getData()) ;
	// Storing the result before signalling lets the woken sequencer read this reply rather than
	// the previous one.
	this.manager.setResult(result) ;
	this.manager.signalReply() ;
  }

 private Request buildTransferRequest(int addr, int value)
 {
	Request request = new Request() ;
	request.setTarget(this.getPayload()) ;
	request.setCommandType(Command.CommandType.TRANSFER_MEMORY_DATA) ;
	// The order is flag 0, address, the fixed value 4, then the PV init bump value.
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
