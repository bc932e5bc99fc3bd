/*
 * Compiles an EMAIL instruction into numbered operand slots: trigger input, sender, up to four
 * recipients, subject, body, optional attachments, status tags, error response and SMTP service
 * tags. The mail account lookup is chosen by whichever count path runs, normal or UDI, and stored
 * in _deferredPeriphAction. allocateOperands runs it only when the server is selected by name
 * rather than by IP address. Missing attachment sources raise warnings, but the operands are still
 * written, so slot positions never shift.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_EMAIL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.plc.InternetServiceSMTP;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.stream.Stream;
import static unnamed.TagCategory.*;
import unnamed.CompilerException.ErrorCode;
import unnamed.CompilerException.ErrorLevel;

//***********************************************************************
//* Email instruction
//***********************************************************************
public class EmailInstruction extends UdiInstruction
{
	//Mail account selection, run while the operands are allocated
	private Runnable _deferredPeriphAction;
	
	//------------------------------------------------
	//Constructor
	//------------------------------------------------
	public EmailInstruction(PlcProgramCompiler ctxt, AdcInstruction inst, AbstractOperand target)
	{
		super(ctxt, "EMAIL", inst, target, true);
	}

	//------------------------------------------------
	//Base class overrides
	//------------------------------------------------	
	@Override
	protected int normalOperandCount()
	{
		// The lookup is deferred until allocation. A negative index records
		// MAIL_ACCOUNT_NOT_SELECTED, yet that index is still written to slot 5.
		_deferredPeriphAction = ()-> 
		{
			PlcProgramCompiler ctxt = getContext(); 
			AdcInst_EMAIL inst = (AdcInst_EMAIL)(getInstruction());
			int idx = ctxt.getPlcConfig().getInternetServiceIndex(inst.getSecureServerName());
			if (idx < 0) ctxt.addErrorCode(ErrorCode.MAIL_ACCOUNT_NOT_SELECTED);
			//MailAccountSelection
			putInt(5, idx);
		};
		return 2;
	}
	
	@Override
	protected int udiOperandCount()
	{
		// Slot 2 is sized as a 128-character scanned string, and the peripheral lookup into slot 6
		// is deferred just like the normal path's account lookup.
		addScanStrLength(2, 128);
		_deferredPeriphAction = ()-> 
		{
			addInputsFromPeripheral(ErrorCode.MAIL_ACCOUNT_NOT_SELECTED, 6);
		};
		return 3;
	}
	
	@Override
	protected void allocateOperands(int n)
	{
		PlcProgramCompiler ctxt = getContext();
		AdcInst_EMAIL inst = (AdcInst_EMAIL)(getInstruction());
		//Input
		addScanL256(1);
		connect(n++, getTarget(), CAT_BOOLEAN_IN);
		//EmailOp
		putInt(n++,1);
		//UseAddress, Address, UseMailAccSel, MailAccSel
		if (inst.getServerTypeEnum() == AdcInst_EMAIL.ServerType.IP_ADDRESS)
		{
			// An IP-address server writes 0 as the use-account flag and fills the following slot
			// with the configured SMTP address.
			putInt(n++, 0);
			putIpAddress(inst.getSmtpIpAddress(), n++, true);
		}
		else
		{
			putInt(n++,1);
			// A count method must have set _deferredPeriphAction first; otherwise this call throws
			// a NullPointerException.
			_deferredPeriphAction.run();
			//IP address
			n++;
		}
		//From address
		connectOperandChecked(n++, inst.getSrcEmailTag(), CAT_STRING_IN, true, "From");
		//FromAddressOption
		putInt(n++,0);
		AdcDataOperand[] arr = new AdcDataOperand[] { inst.getEmail1Tag(), inst.getEmail2Tag(), inst.getEmail3Tag(), inst.getEmail4Tag() };
		//warn if all of them are null
		if (Stream.of(arr).allMatch((t)->{return t==null;}))
		{
			// NULL_TAG is reported only when all four recipient operands are null; each recipient
			// is still connected as optional.
			ctxt.addErrorCode(ErrorCode.NULL_TAG, "destination addresses", 1);
		}	
		//EmailAddr
		connectOperandChecked(n++, inst.getEmail1Tag(), CAT_STRING_IN, false);
		//EmailAddr2
		connectOperandChecked(n++, inst.getEmail2Tag(), CAT_STRING_IN, false);
		//EmailAddr3
		connectOperandChecked(n++, inst.getEmail3Tag(), CAT_STRING_IN, false);
		//EmailAddr4
		connectOperandChecked(n++, inst.getEmail4Tag(), CAT_STRING_IN, false);
		//EmailSubject
		connectOperandChecked(n++, inst.getSubject(), CAT_STRING_IN, true, "Subject");
		//EmailBody
		connectOperandChecked(n++, inst.getMessage(), CAT_STRING_IN, true, "Message");
		//Attach System Event File
		AdcPlcLoggerData ld = ctxt.getProject().getLoggerData();
		//Get the current option
		boolean opt = inst.getAttachEventErrorOption();
		//Report a warning if the option is set but the system error file is not enabled
		if ((opt) && (!ld.getSysErrFileOption()))
		{
			ctxt.addErrorOfLevel(ErrorCode.MAIL_MISSING_ERR_EVT_FILE, ErrorLevel.warning);
		}
		// The attach flag is written even when the system error file is disabled. The tag slot
		// gets 0 unless the option is on and an error event file tag exists.
		putInt(n++, opt ? 1 : 0);
		//Get the name of the tag
		AdcConstTag errLog = ld.getErrorEventFile();
		//If it's non-null AND the option was set to true, we use the assigned tag 
		if ((opt) && (errLog != null))
			connectOperandChecked(n++,new AdcDataOperand(errLog), CAT_STRING_IN, false);
         else
			putInt(n++, 0);
		//Attach Log File
		//Get the current option
		opt = inst.getAttachLogfileOption();		
		//Report a warning if the option is set but no logged tag exists
		if ((opt) && !ld.getValidatedTags().stream().anyMatch((f)->{return f != null;}))
		{
			ctxt.addErrorOfLevel(ErrorCode.MAIL_MISSING_LOG_FILE, ErrorLevel.warning);			
		}
		// When the option is on, the log file slot uses the logger's file prefix even if the
		// warning above fired.
		putInt(n++, opt ? 1 : 0);
		//log file name
		if (opt)
          connectOperandChecked(n++, new AdcDataOperand(ld.getLogFilePrefix()), CAT_STRING_IN,false);
		else
			putInt(n++, 0);
		//Add saved file
		opt = inst.getAddSavedFileOption();
		putInt(n++, opt ? 1 : 0);
		if (opt)
		{
			putInt(n++,1); //opt is always 1
			connectOperandChecked(n++, inst.getFileNameTag() , CAT_STRING_IN, true);
		}
		else
		{
			// Both branches fill two slots so the status tags keep the same positions; the off
			// branch writes 1 then 0.
			putInt(n++,1);
			putInt(n++,0);
		}
  		//InProgressTag, SentStatus, SuccessTag, ErrorTag
		putOperands(new AdcDataOperand[] {inst.getInprogressTag() , inst.getSentStatus(), inst.getSuccessTag(), inst.getErrorTag()} , n++,n++,n++,n++);
		//Error Response Tag
		n = putStringOperand(inst.getErrorResponseTag(), n, 0, false);
		//MailAccSel,UseAssgnedTag(Ip,port,serverName,userName,Password)
		InternetServiceSMTP req = (InternetServiceSMTP)(ctxt.getPlcConfig().getInternetService(inst.getSecureServerName()));
		//If we don't find anything it means it's an error. Let's just put empty.
		if (req == null)
		{
			// With no service under the selected name, five zeros hold the IP, port, server name,
			// user name and password slots.
			putInt(n++,0);
			putInt(n++,0);
			putInt(n++,0);
			putInt(n++,0);
			putInt(n++,0);
		}
		else if (req.getSystemType() == 2)
		{
			// Each system type connects the same five service tags: IP and names as strings, and
			// the port as an integer.
			connectOperandChecked(n++, req.getIpAddressTag(), CAT_STRING_IN, false);
			connectOperandChecked(n++, req.getTcpPortTag(), CAT_INTEGER_IN, false);
			connectOperandChecked(n++, req.getServerNameTag(), CAT_STRING_IN, false);
			connectOperandChecked(n++, req.getUserNameTag(), CAT_STRING_IN, false);
			connectOperandChecked(n++, req.getPasswordTag(), CAT_STRING_IN, false);			
		}
		else
		{
			connectOperandChecked(n++, req.getIpAddressTag(), CAT_STRING_IN, false);
			connectOperandChecked(n++, req.getTcpPortTag(), CAT_INTEGER_IN, false);
			connectOperandChecked(n++, req.getServerNameTag(), CAT_STRING_IN, false);
			connectOperandChecked(n++, req.getUserNameTag(), CAT_STRING_IN, false);
			connectOperandChecked(n++, req.getPasswordTag(), CAT_STRING_IN, false);			
		}		
	}
}
