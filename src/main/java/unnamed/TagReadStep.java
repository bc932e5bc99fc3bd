/*
 * One step of the TaskSequencer series. It writes the item's loop type value to the address of its
 * loop type tag and passes the reply's error code and data back to the sequencer.
 */
package unnamed;

import com.renlalio.comm.data.ReplyResult;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

public class TagReadStep extends AbstractRequest
{
  private AutoTuneValues request ;
  private PlcProgramCompiler tagResolver ;
  private TaskSequencer manager ;

  public TagReadStep(ClientContext context, AdcProjectLink link,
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
	// Returns null when the item has no loop type tag. The address is narrowed to int before it is
	// sent.
	AdcAbstractTag tag = this.request.getLoopTypeTag() ;
	if (tag != null)
	{
      long addr = this.tagResolver.getTagAddress(tag) ;
	  request = this.buildTransferRequest((int)addr, this.request.getLoopType()) ;
	}
	return request ;
  }


  @Override
  public void handleReply(Object obj, Reply response)
  {
	ReplyResult result ;
	result = new ReplyResult(response.getErrorCode(), response.getData()) ;
	// The result is stored before the sequencer is woken, since awaitReply's caller reads it
	// immediately.
	this.manager.setResult(result) ;
	this.manager.signalReply() ;
  }

  private Request buildTransferRequest(int addr, int value)
  {
	Request request = new Request() ;
	request.setTarget(this.getPayload()) ;
	request.setCommandType(Command.CommandType.TRANSFER_MEMORY_DATA) ;
	// The order is flag 0, address, the fixed value 4, then the loop type value.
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
