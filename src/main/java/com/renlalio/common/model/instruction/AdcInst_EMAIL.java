/*
 * Models a configurable send-email instruction: it holds the mail server choice, the sender,
 * subject, message and recipient operands, the status output tags and the attachment flags, all
 * persisted through the JAXB-annotated getters. The server is chosen either by account name, held
 * in secureServerName, which also serves as the UDI device name backed by MailAccount, or by SMTP
 * IP address. Setting a tag clears its plain address, but the plain setters leave tags alone.
 * Operands reach shared instruction code in several orders: non-null only, fixed slots, labeled
 * tunables and display attributes. clone and copy deep-copy operands and comments.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.udi.MailAccount;
import com.renlalio.common.model.udi.Peripheral;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import unnamed.FirmwareFeatures;

public class AdcInst_EMAIL extends AdcFunctionBlock 
		implements CustomNameInstruction.InetServiceNameInstruction, 
		UDIDeviceInstruction
{
	/**
	 * getServerType and setServerType persist the ordinal (ACCOUNT_NAME 0, IP_ADDRESS 1), so
	 * reordering these constants changes the meaning of stored values.
	 */
	public enum ServerType {ACCOUNT_NAME, IP_ADDRESS};
	//=======================================================================
	// XML Persistent Properties
	private boolean enabled = false;
	@Deprecated
	private String  portName = ""; // deprecated, but still persisted in XML
	/**
	 * Evaluated on every construction, before any setter runs: with the MAIL feature enabled a new
	 * instance starts as ACCOUNT_NAME (0), otherwise as IP_ADDRESS (1).
	 */
	private ServerType serverType = FirmwareFeatures.Feature.MAIL.isEnabled() ? ServerType.ACCOUNT_NAME : ServerType.IP_ADDRESS;
	// set once the server type is given explicitly, so setSmtpIpAddress keeps it
	private boolean serverTypeExplicit;
	private String  secureServerName = null;
	private String  smtpIpAddress = null; 
	private String  srcEmail = null;

	private AdcDataOperand	srcEmailTag = null;
	private AdcDataOperand	subject = null;		
	private AdcDataOperand	message = null;	
	// plain addresses, cleared when the matching tag is set
	private String email1 = null;
	private String email2 = null;
	private String email3 = null;
	private String email4 = null;
	private String fileDeviceName = null;
	
	
	private AdcDataOperand email1Tag = null;
	private AdcDataOperand email2Tag = null;
	private AdcDataOperand email3Tag = null;
	private AdcDataOperand email4Tag = null;
	/**
	 * Status outputs reported by getStatusOperands, getDataOperands and getLabeledAttributes; each
	 * may stay null when unused.
	 */
	private AdcDataOperand	inprogressTag = null;		
	private AdcDataOperand	sentStatus = null;	
	private AdcDataOperand	successTag = null;		
	private AdcDataOperand	errorTag = null;		
	private AdcDataOperand	errorResponseTag = null;		
	private AdcDataOperand	fileNameTag = null;	
	// Set true to send the error and event log together as an attachment
	private boolean attachEventErrorOption = false;
	// Set to true if the log file is to be attached to the email
	private boolean attachLogfileOption = false;
	// Set to true if the last saved file is to be attached to the email
	private boolean addSavedFileOption = false;


	/**
	 * Null means no comments; copy gives the target its own Vector of cloned elements.
	 */
	private Vector<AdcEmailComment> comments = null;
	
	//=======================================================================
	
	public AdcInst_EMAIL()
	{
		super();
	} // end default constructor

	public AdcInst_EMAIL( String _name )
	{
		super(_name);
	} // end constructor

	/**
	 * The name "Send Email" goes to the base constructor; all other fields keep their declared
	 * defaults.
	 */
	static public AdcInst_EMAIL DefaultInstance()
	{
		return new AdcInst_EMAIL("Send Email");
	} // end DefaultInstance

	@XmlElement
	public boolean	getEnable() 		
	{ return enabled; }
	@XmlElement
	public int getServerType() {
		return serverType.ordinal();
	}
	@XmlElement
	public String getSecureServerName() {
		return secureServerName;
	}
	@XmlElement
	@Deprecated
	public String getPortName() {
		return portName;
	}
	@XmlElement
	public String getSmtpIpAddress() {
		return smtpIpAddress;
	}
	@XmlElement
	public AdcDataOperand getSrcEmailTag() {
		return srcEmailTag;
	}
	@XmlElement
	public AdcDataOperand getSubject() {
		return subject;
	}

	// Getters for the plain-address fields
	public String getSrcEmail() {
		return srcEmail;
	}
	public String getEmail1() {
		return email1;
	}
	public String getEmail2() {
		return email2;
	}
	public String getEmail3() {
		return email3;
	}
	public String getEmail4() {
		return email4;
	}

	@XmlElement
	public AdcDataOperand getEmail1Tag() {
		return email1Tag;
	}
	@XmlElement
	public AdcDataOperand getEmail2Tag() {
		return email2Tag;
	}
	@XmlElement
	public AdcDataOperand getEmail3Tag() {
		return email3Tag;
	}
	@XmlElement
	public AdcDataOperand getEmail4Tag() {
		return email4Tag;
	}
	@XmlElement
	public AdcDataOperand getMessage() { return message; }
	@XmlElement
	public AdcDataOperand getInprogressTag() { return inprogressTag; }
	@XmlElement
	public AdcDataOperand getSentStatus() { return sentStatus; }
	@XmlElement
	public AdcDataOperand getSuccessTag() { return successTag; }
	@XmlElement
	public AdcDataOperand getErrorTag() { return errorTag; }
	@XmlElement
	public AdcDataOperand getErrorResponseTag() { return errorResponseTag; }
	@XmlElement
	public AdcDataOperand getFileNameTag() { return fileNameTag; }
	@XmlElement
	public String getFileDeviceName() {
		return fileDeviceName;
	}

	@XmlElement
	public boolean getAttachEventErrorOption() { return attachEventErrorOption; }
	@XmlElement
	public boolean getAttachLogfileOption() {
		return attachLogfileOption;
	}

	@XmlElement
	public boolean getAddSavedFileOption() { return addSavedFileOption; }

	@XmlElement
	public Vector<AdcEmailComment> getComments() {
		return comments;
	}

	//=======================================================================
	public void	setEnable( boolean tf )
	{ enabled = tf; }
	public void setServerType(int index) {
		// Maps a persisted ordinal back to the enum, e.g. 1 gives IP_ADDRESS; an index outside 0
		// to 1 throws ArrayIndexOutOfBoundsException before serverTypeExplicit is set.
		serverType = ServerType.values()[index];
		serverTypeExplicit = true;
	}
	public void setSecureServerName(String secureServerName) {
		this.secureServerName = secureServerName;
	}
	@Deprecated
	public void setPortName(String portName) {
		this.portName = portName;
	}
	public void setSmtpIpAddress(String smtpIpAddress) {
		this.smtpIpAddress = smtpIpAddress;
		// Order matters during loading: if this runs before setServerType, the type becomes
		// IP_ADDRESS and is then overwritten by the stored index; if setServerType ran first, the
		// stored type is kept.
		if (!serverTypeExplicit)
			serverType = ServerType.IP_ADDRESS;
	}
	public void setSubject(AdcDataOperand subject) {
		this.subject = subject;
	}
	public void setSrcEmail(String srcEmail) {
		this.srcEmail = srcEmail;
	}
	public void setEmail1(String email1) {
		this.email1 = email1;
	}
	public void setEmail2(String email2) {
		this.email2 = email2;
	}
	public void setEmail3(String email3) {
		this.email3 = email3;
	}
	public void setEmail4(String email4) {
		this.email4 = email4;
	}
	public void setSrcEmailTag(AdcDataOperand srcEmailTag) {
		this.srcEmailTag = srcEmailTag;
		// The plain sender is cleared even when the new tag is null, so passing null leaves both
		// forms empty.
		this.srcEmail = null;
	}
	public void setEmail1Tag(AdcDataOperand email1Tag) {
		this.email1Tag = email1Tag;
		// Same rule for each recipient slot: assigning the tag drops the plain address, while
		// setEmail1 to setEmail4 never touch the tags.
		this.email1 = null;
	}
	public void setEmail2Tag(AdcDataOperand email2Tag) {
		this.email2Tag = email2Tag;
		this.email2 = null;
	}
	public void setEmail3Tag(AdcDataOperand email3Tag) {
		this.email3Tag = email3Tag;
		this.email3 = null;
	}
	public void setEmail4Tag(AdcDataOperand email4Tag) {
		this.email4Tag = email4Tag;
		this.email4 = null;
	}
	public void setMessage(AdcDataOperand message) {
		this.message = message;
	}
	public void setInprogressTag(AdcDataOperand inprogressTag) {
		this.inprogressTag = inprogressTag;
	}
	public void setSentStatus(AdcDataOperand sentStatus) {
		this.sentStatus = sentStatus;
	}
	public void setSuccessTag(AdcDataOperand successTag) {
		this.successTag = successTag;
	}
	public void setErrorTag(AdcDataOperand errorTag) {
		this.errorTag = errorTag;
	}
	public void setErrorResponseTag(AdcDataOperand errorResponseTag) {
		this.errorResponseTag = errorResponseTag;
	}
	public void setFileNameTag(AdcDataOperand fileNameTag) {
		this.fileNameTag = fileNameTag;
	}
	public void setFileDeviceName(String fileDeviceName) {
		this.fileDeviceName = fileDeviceName;
	}
	public void setAttachEventErrorOption(boolean attachEventErrorOption) {this.attachEventErrorOption = attachEventErrorOption; }
	public void setAttachLogfileOption(boolean attachLogfileOption)
	{
		this.attachLogfileOption = attachLogfileOption;
	}
	public void setAddSavedFileOption(boolean addSavedFileOption) { this.addSavedFileOption = addSavedFileOption; }
	public void setComments(Vector<AdcEmailComment> comments) {
		this.comments = comments;
	}

	@Override
	public Class<? extends Peripheral> getUdiDeviceClass() {
		// Tells the UDI layer this instruction binds to a MailAccount peripheral.
		return MailAccount.class;
	}

	@Override
	public Peripheral createUDIDevice(String deviceName) {
		// Builds a new MailAccount named by deviceName; nothing on this instruction changes.
		return new MailAccount(deviceName);
	}

	public ServerType getServerTypeEnum() {
		return serverType;
	}
	/**
	 * Unlike setServerType, this leaves serverTypeExplicit unchanged, so a later setSmtpIpAddress
	 * can still switch the type to IP_ADDRESS.
	 */
	public void setServerTypeEnum(ServerType serverType) {
		this.serverType = serverType;
	}

	@Override
	public String getDeviceName() {
		// The device name is the account server name; renaming the device rewrites
		// secureServerName.
		return getSecureServerName();
	}

	@Override
	public void setDeviceName(String deviceName) {
		setSecureServerName(deviceName);
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Collects the operand fields in a fixed order and drops nulls, e.g. with only subject and
		// message set the list has two entries, subject first.
		return Stream.of(
			srcEmailTag,
			subject,
			message,
			email1Tag,
			email2Tag,
			email3Tag,
			email4Tag,
			inprogressTag,
			sentStatus,
			successTag,
			errorTag,
			errorResponseTag,
			fileNameTag)
				.filter(operand -> operand != null)
				.collect(Collectors.toList());
	}

	@Override
	public Object clone()
	{
		// The default constructor gives a bare instance whose fields copy then fills.
		return copy(new AdcInst_EMAIL());
	} // end of Clone method

	@Override
	public Object copy(Object obj)
	{
		// When obj is not an AdcInst_EMAIL, only the base-class part is copied by super.copy.
		if (obj instanceof AdcInst_EMAIL)
		{
			AdcInst_EMAIL _obj = (AdcInst_EMAIL) obj;
			_obj.enabled = this.enabled;
			_obj.serverType = this.serverType;
			_obj.smtpIpAddress = this.smtpIpAddress;
			_obj.secureServerName = this.secureServerName;
			_obj.srcEmail = this.srcEmail;
			_obj.email1 = this.email1;
			_obj.email2 = this.email2;
			_obj.email3 = this.email3;
			_obj.email4 = this.email4;
			// Each operand is cloned so that editing the copy's operands leaves this instance's
			// operands unchanged; null stays null.
			_obj.srcEmailTag = this.srcEmailTag != null ? (AdcDataOperand) this.srcEmailTag.clone() : null;
			_obj.subject = this.subject != null ? (AdcDataOperand) this.subject.clone() : null;
			_obj.message = this.message != null ? (AdcDataOperand) this.message.clone() : null;
			_obj.email1Tag = this.email1Tag != null ? (AdcDataOperand) this.email1Tag.clone() : null;
			_obj.email2Tag = this.email2Tag != null ? (AdcDataOperand) this.email2Tag.clone() : null;
			_obj.email3Tag = this.email3Tag != null ? (AdcDataOperand) this.email3Tag.clone() : null;
			_obj.email4Tag = this.email4Tag != null ? (AdcDataOperand) this.email4Tag.clone() : null;
			_obj.inprogressTag = this.inprogressTag != null ? (AdcDataOperand) this.inprogressTag.clone() : null;
			_obj.sentStatus = this.sentStatus != null ? (AdcDataOperand) this.sentStatus.clone() : null;
			_obj.successTag = this.successTag != null ? (AdcDataOperand) this.successTag.clone() : null;
			_obj.errorTag = this.errorTag != null ? (AdcDataOperand) this.errorTag.clone() : null;
			_obj.errorResponseTag = this.errorResponseTag != null ? (AdcDataOperand) this.errorResponseTag.clone() : null;
			_obj.fileNameTag = this.fileNameTag != null ? (AdcDataOperand) this.fileNameTag.clone() : null;

			_obj.attachEventErrorOption = this.attachEventErrorOption;
			_obj.attachLogfileOption = this.attachLogfileOption;
			_obj.addSavedFileOption = this.addSavedFileOption;
			_obj.fileDeviceName = this.fileDeviceName;
			// Each comment is cloned into a new Vector, so the two instances share neither the
			// list nor its elements.
			_obj.comments = this.comments != null
				? this.comments.stream()
					.map(comment -> (AdcEmailComment) comment.clone())
					.collect(Collectors.toCollection(Vector::new))
				: null;
		}
		// Runs after the email fields so the base class copies its own state and supplies the
		// returned object.
		return super.copy(obj);
	} // end of Copy method

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// Label i in the first list names operand i in the second, so both lists must change
		// together; the status tags and fileNameTag are not offered as tunable.
		return filterConstOperands(
			Arrays.asList(
				"Subject",
				"Message",
				"From",
				"Destination Email 1",
				"Destination Email 2",
				"Destination Email 3",
				"Destination Email 4"
			),
			Arrays.asList(
				getSubject(),
				getMessage(),
				getSrcEmailTag(),
				getEmail1Tag(),
				getEmail2Tag(),
				getEmail3Tag(),
				getEmail4Tag()
			)
		);
	}

	@Override
	public String getInstructionName()
	{
		return("EMAIL");
	} // end of Instruction Object getInstructionName method
	
	/**
	 * Returns the same fixed text as getInstructionName.
	 */
	public String generateCode()
	{
		return("EMAIL");
	}

	@Override
	public String toString()
	{
		return("AdcInst_EMAIL:"+super.toString());
	}

	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		// Always thirteen slots, indices 0 to 12, with null where a tag is unset; the order
		// differs from getDataOperands, with sentStatus at index 2.
		AdcDataOperand[] retObj = new AdcDataOperand[13];
		
		retObj[0] = getSubject();		
		retObj[1] = getMessage();	
		retObj[2] = getSentStatus();		
		retObj[3] = getSrcEmailTag();		
		retObj[4] = getEmail1Tag();	
		retObj[5] = getEmail2Tag();	
		retObj[6] = getEmail3Tag();	
		retObj[7] = getEmail4Tag();	
		retObj[8] = getInprogressTag();	
		retObj[9] = getSuccessTag();	
		retObj[10] = getErrorTag();	
		retObj[11] = getErrorResponseTag();	
		retObj[12] = getFileNameTag();	
		
		return retObj;
	} // end of getStatusOperands method

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		LabeledAttributes labeledAttrs = super.getLabeledAttributes(options);

		if (serverType == ServerType.IP_ADDRESS)
			labeledAttrs.add("SMTP Server IP Address", getSmtpIpAddress());
		else
			labeledAttrs.add("SMTP Server Name", secureServerName);

		labeledAttrs.add("From", getSrcEmailTag());
		labeledAttrs.add("Subject", getSubject());
		labeledAttrs.add("Message", getMessage());
		labeledAttrs.add("Destination Email 1", getEmail1Tag());
		labeledAttrs.add("Destination Email 2", getEmail2Tag());
		labeledAttrs.add("Destination Email 3", getEmail3Tag());
		labeledAttrs.add("Destination Email 4", getEmail4Tag());
		labeledAttrs.add("In Progress", getInprogressTag());
		labeledAttrs.add("Sent", getSentStatus());
		labeledAttrs.add("Success", getSuccessTag());
		labeledAttrs.add("Error", getErrorTag());
		labeledAttrs.add("Error Response", getErrorResponseTag());
		// Only these two attachment flags are listed; addSavedFileOption and fileDeviceName do not
		// appear among the attributes.
		labeledAttrs.add("Attach Error and Event File", getAttachEventErrorOption());
		labeledAttrs.add("Attach Log File", getAttachLogfileOption());

		return labeledAttrs;
	}

} // end of class.
