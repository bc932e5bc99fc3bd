/*
 * Holds the settings of one MQTT client connection (broker address or name, port, keep-alive, QoS,
 * authentication, last will, TLS certificate data and status operands) and exposes each one as an
 * XML element through a getter and setter pair. The publisher and subscriber sessions are kept in
 * the messages list, which feeds the per-type counts and getTags. When the VCI1 firmware feature
 * is on, the connection settings are held as operands instead of plain values. In that case init
 * marks new devices as model version 2, and update converts the plain fields of older models into
 * constant operands. getConfigData wraps the certificate material in a binary block built by the
 * inner MQTTConfigData.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.TagOperandValidator;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.data.IpUtils;

import jakarta.xml.bind.annotation.XmlElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.FirmwareFeatures;
import unnamed.TagUtil;

public class AdcMQTTClient extends AdcMQTTDevice implements TagOperandValidator {
   
	/**
	 * These are status operands. Their getters pass them through validateOperand, while getTags and
	 * toString use the raw fields.
	 */
	private AdcDataOperand connectedBit   = null;
    private AdcDataOperand errorCode      = null;
	private AdcDataOperand errorBit       = null;
	private AdcDataOperand enable         = null;
	private String  deviceName            = "";
	private String  brokerIpAddress       = "";
	private String  brokerName       	  = "";
	private String  username         	  = "";
	private String  password         	  = "";
	private int     qos                   = 0;
	/**
	 * A value of 0 selects the broker IP address (brokerIpAddress or ipAddressTag). Any other
	 * value selects the broker name (brokerName or serverNameTag), as getDisplaySlaveIpAddress and
	 * update read it.
	 */
	private int     ipSelection           = 0;
	/**
	 * The defaults of 1883 and 30 match the operand values that init creates when VCI1 is enabled.
	 */
	private int     tcpPort               = 1883;
	private int     timeout               = 30;
	private int     encryptionType        = 0;
	private int     keepAliveTime         = 30;
	/**
	 * Types 2 and 3 make MQTTConfigData carry the CA certificate, and type 3 also carries the
	 * client certificate and private key. Any other value, including the default 0, sends lengths
	 * only.
	 */
	private int     certificateType;
    private boolean ckboxLastWill         = false;
    private boolean ckboxRetainWill       = false ;
    private boolean cleanSession          = true ;
    /**
     * These are the last-will topic and payload. update turns them into operands only when
     * ckboxLastWill is set.
     */
    private String  topicField           = "";
    private String  payloadField           = "";
    /**
     * The certificate and key arrays are stored and returned as the same references, not copies,
     * so changing a returned array changes this model.
     */
    private byte[] certificate;
    private String certFileName = "";
    private byte[] clientCertificate;
    private String clientCertName = "";
    private byte[] privateKey;
    private String privateKeyName = "";
    
    private boolean authenUsed         = false;
    private boolean usingStructure     = false;
	/**
	 * This holds the publisher and subscriber sessions. It may be null, and every reader in this
	 * class treats null the same as an empty list.
	 */
	private ArrayList< ? extends AdcMQTTSession> messages = null;
	private AdcDataOperand structureName;
	
	/**
	 * These are the operand forms of the connection settings, read only when VCI1 is enabled.
	 * update fills any that are null from the plain fields above.
	 */
	private AdcDataOperand ipAddressTag;
	private AdcDataOperand serverNameTag;
	private AdcDataOperand userNameTag;
	private AdcDataOperand passwordTag;
	private AdcDataOperand topicFieldTag;
	private AdcDataOperand payloadFieldTag;
	private AdcDataOperand tcpPortTag;
	private AdcDataOperand keepAliveTag;
	/**
	 * The value is 1 for models whose connection settings are plain fields and 2 once those
	 * settings live in operands. update migrates any model below 2.
	 */
	private int modelVersion;

	@XmlElement
	public int getModelVersion() {
		return modelVersion;
	}
	
	@XmlElement
	public AdcDataOperand getConnectedBit() {
		return validateOperand(connectedBit);
	}
	@XmlElement
	public AdcDataOperand getErrorBit() {
		return validateOperand(errorBit);
	}
	
	@XmlElement
	public AdcDataOperand getErrorCode() {
		return validateOperand(errorCode);
	}
	@XmlElement
	public AdcDataOperand getEnable() {
		return validateOperand(enable);
	}
	
	@Override
	@XmlElement
	public String getDeviceName() {
		return deviceName;
	}
	
	@XmlElement
	public String getBrokerIpAddress() {
		return brokerIpAddress;
	}
	
	
	@XmlElement
	public int getQos() {
		return qos;
	}
	
	@XmlElement
	public int getIpSelection() {
		return ipSelection;
	}
	
	
	
	@XmlElement
	public int getEcryptionType() {
		return encryptionType;
	}
	
	@XmlElement
	public String getBrokerName() {
		return brokerName;
	}
	
	@XmlElement
	public String getUsername() {
		return username;
	}
	
	@XmlElement
	public String getPassword() {
		return password;
	}
	
    @XmlElement
    public int getTcpPort() {
        return tcpPort;
    }
    
    @XmlElement
    public int getKeepAliveTime() {
        return keepAliveTime;
    }
    
    
    @XmlElement
    public int getCertificateType() {
        return certificateType;
    }
	
	/**
	 * This always returns the IP address field, even when ipSelection selects the broker name.
	 */
	@Override
	public String getSlaveIpAddress() {
		return brokerIpAddress;
	}
	
	@XmlElement
	public boolean getAuthenUsed() {
		return authenUsed;
	}
	
	@XmlElement
	public boolean getCleanSession() {
		return cleanSession;
	}
	
	@XmlElement
	 public ArrayList< ? extends AdcMQTTSession> getMessages() {
        return messages;
    }
	
        /**
         * Counts the sessions that report isConfiguredMulticast. A null list gives 0.
         */
        @Override
        public int getNumberOfIOMulticastConnections() {
            int numOfConnections = 0;
            
            if (!(messages == null)) {
                for (AdcMQTTSession t : messages) {
                    numOfConnections += t.isConfiguredMulticast() ? 1 : 0;
                }
            }
            
            return numOfConnections;
        }
	
        @Override
	public int getNumberOfDefinedSubscribers() {
            int numOfSubscribers = 0;
            
            if (!(messages == null)) {
                for (AdcMQTTSession t : messages) {
                    numOfSubscribers += (t.getMessageType() == AdcMQTTSession.SessionType.SUB) ? 1 : 0;
                }
            }
            
            return numOfSubscribers;
        }
        @Override
	public int getNumberOfDefinedPublishers(){
            int numOfPublishers = 0;
            
            if (!(messages == null)) {
                for (AdcMQTTSession t : messages) {
                    numOfPublishers += (t.getMessageType() == AdcMQTTSession.SessionType.PUB) ? 1 : 0;
                }
            }
            
            return numOfPublishers;
        }
        @Override
	public DataBlock getConfigData(){
            return new MQTTConfigData();
        }
        @Override
	@XmlElement
	public boolean isUsingStructure() {
		return usingStructure;
	}
	
	@XmlElement
	public boolean getUsingStructure() {
		return usingStructure;
	}
	
	@XmlElement
	@Override
    public AdcDataOperand getStructureName() {
		return structureName;
	}
	@XmlElement
	public boolean getCkboxLastWill() {
		return ckboxLastWill;
	}
	@XmlElement
	public boolean getCkboxRetainWill() {
		return ckboxRetainWill;
	}
	
	@XmlElement
	public String getTopicField() {
		return topicField;
	}
	
	@XmlElement
	public String getPayloadField() {
		return payloadField;
	}
	
	@XmlElement
	public AdcDataOperand getIpAddressTag() {
		return ipAddressTag;
	}
	
	@XmlElement
	public AdcDataOperand getServerNameTag() {
		return serverNameTag;
	}
	
	@XmlElement
	public AdcDataOperand getUserNameTag() {
		return userNameTag;
	}
	
	@XmlElement
	public AdcDataOperand getPasswordTag() {
		return passwordTag;
	}

	@XmlElement
	public AdcDataOperand getTopicFieldTag() {
		return topicFieldTag;
	}

	@XmlElement
	public AdcDataOperand getPayloadFieldTag() {
		return payloadFieldTag;
	}
	@XmlElement
	public AdcDataOperand getTcpPortTag() {
		return tcpPortTag;
	}
	@XmlElement
	public AdcDataOperand getKeepAliveTag() {
		return keepAliveTag;
	}

	@XmlElement
	public String getCertFileName() {
		return certFileName;
	}

	@XmlElement
	public String getClientCertName() {
		return clientCertName;
	}
	
	@XmlElement
	public String getPrivateKeyName() {
		return privateKeyName;
	}
	
	
	@XmlElement
	public byte[] getCertificate() {
		return certificate;
	}
	@XmlElement
	public byte[] getClientCertificate() {
		return clientCertificate;
	}
	
	@XmlElement
	public byte[] getPrivateKey() {
		return privateKey;
	}

		public void setModelVersion(int modelVersion) {
		this.modelVersion = modelVersion;
	}
    @Override
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
    
    public void setConnectedBit(AdcDataOperand connectedBit) {
    	this.connectedBit = connectedBit;
    }
    
    public void setErrorBit(AdcDataOperand errorBit) {
    	this.errorBit = errorBit;
    }
    
    public void setErrorCode(AdcDataOperand errorCode) {
    	this.errorCode = errorCode;
    }
    public void setEnable(AdcDataOperand enable) {
    	this.enable = enable;
    }
    public void setBrokerIpAddress(String brokerIpAddress) {
    	this.brokerIpAddress = brokerIpAddress;
    }
    public void setIpSelection(int ipSelection) {
    	this.ipSelection = ipSelection;
    }
    public void setEcryptionType(int encryptionType) {
    	this.encryptionType = encryptionType;
    }
    public void setQos(int qos) {
    	this.qos = qos;
    }
    
    public void setCertificateType(int certificateType) {
    	this.certificateType = certificateType;
    }
    
    public void setBrokerName(String brokerName) {
    	this.brokerName = brokerName;
    }
    public void setUsername(String username) {
    	this.username = username;
    }
    public void setPassword(String password) {
    	this.password = password ;
    }
    
    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort ;
    }
    
    public void setKeepAliveTime(int keepAliveTime) {
        this.keepAliveTime = keepAliveTime ;
    }
    
    public void setAuthenUsed(boolean authenUsed) {
    	this.authenUsed = authenUsed;
    }
    public void setCleanSession(boolean cleanSession) {
    	this.cleanSession = cleanSession;
    }
    
    public void setMessages(ArrayList< ? extends AdcMQTTSession> messages) {
        this.messages = messages;
    }
	public void setStructureName(AdcDataOperand structureName) {
		this.structureName = structureName;
	}
	
	public void setUsingStructure(boolean usingStructure) {
		this.usingStructure = usingStructure;
	}
    
    public void setCkboxLastWill(boolean ckboxLastWill) {
    	this.ckboxLastWill = ckboxLastWill ;
    }
    
    public void setCkboxRetainWill(boolean ckboxRetainWill) {
    	this.ckboxRetainWill = ckboxRetainWill ;
    }
    
    public void setTopicField(String topicField) {
    	this.topicField = topicField;
    }
    
    public void setPayloadField(String payloadField) {
    	this.payloadField = payloadField;
    }
    
    public void setIpAddressTag(AdcDataOperand  ipAddressTag) {
    	this.ipAddressTag = ipAddressTag;
    }
    
    public void setServerNameTag(AdcDataOperand  serverNameTag) {
    	this.serverNameTag = serverNameTag;
    }
    
    public void setUserNameTag(AdcDataOperand  userNameTag) {
    	this.userNameTag = userNameTag;
    }
    
    public void setPasswordTag(AdcDataOperand  passwordTag) {
    	this.passwordTag = passwordTag;
    }
    
    public void setTopicFieldTag(AdcDataOperand  topicFieldTag) {
    	this.topicFieldTag = topicFieldTag;
    }

    public void setPayloadFieldTag(AdcDataOperand  payloadFieldTag) {
    	this.payloadFieldTag = payloadFieldTag;
    }
    public void setTcpPortTag(AdcDataOperand  tcpPortTag) {
    	this.tcpPortTag = tcpPortTag;
    }
    public void setKeepAliveTag(AdcDataOperand  keepAliveTag) {
    	this.keepAliveTag = keepAliveTag;
    }
    
    public void setCertFileName(String certFileName) {
    	this.certFileName = certFileName;
    }

    public void setClientCertName(String clientCertName) {
    	this.clientCertName = clientCertName;
    }
    
    public void setPrivateKeyName(String privateKeyName) {
    	this.privateKeyName = privateKeyName;
    }
    
    public void setCertificate(byte[] certificate) {
    	this.certificate = certificate;
    }
    public void setClientCertificate(byte[] clientCertificate) {
    	this.clientCertificate = clientCertificate;
    }

    /**
     * Reads a certificate file (PEM or DER, possibly holding a chain) for the TLS settings and
     * returns its bytes unchanged, as the controller takes them. The first certificate must parse
     * as X.509; when it is outside its validity period, or its issuer is neither the certificate
     * itself, nor another certificate of the file, nor one the Java runtime trusts, the reason is
     * handed to askContinue, and the import goes on only if that answers true.
     *
     * @throws IOException when the file cannot be read, holds no certificate, or the import was
     *                     declined
     */
    public static byte[] importCertificate(File file, Predicate<String> askContinue) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        List<X509Certificate> chain = new ArrayList<>();
        try {
            for (Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(bytes))) {
                if (c instanceof X509Certificate) {
                    chain.add((X509Certificate) c);
                }
            }
        } catch (CertificateException e) {
            throw new IOException(file.getName() + " does not hold a valid X.509 certificate: " + e.getMessage(), e);
        }
        if (chain.isEmpty()) {
            throw new IOException(file.getName() + " does not hold a certificate");
        }
        String problem = verifyCertificate(chain);
        if (problem != null && (askContinue == null || !askContinue.test(problem))) {
            throw new IOException("The certificate in " + file.getName() + " was not imported.");
        }
        return bytes;
    }

    /** Why the first certificate of the chain cannot be verified, or null when it can. */
    private static String verifyCertificate(List<X509Certificate> chain) {
        X509Certificate cert = chain.get(0);
        try {
            cert.checkValidity();
        } catch (CertificateExpiredException e) {
            return "The certificate expired on " + cert.getNotAfter() + ".";
        } catch (CertificateNotYetValidException e) {
            return "The certificate is not valid before " + cert.getNotBefore() + ".";
        }
        List<X509Certificate> issuers = new ArrayList<>(chain);
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    issuers.addAll(Arrays.asList(((X509TrustManager) tm).getAcceptedIssuers()));
                }
            }
        } catch (GeneralSecurityException e) {
            // Without the runtime's trust store only the file's own certificates can vouch.
        }
        for (X509Certificate issuer : issuers) {
            if (issuer.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
                try {
                    cert.verify(issuer.getPublicKey());
                    return null;
                } catch (GeneralSecurityException e) {
                    // A different key under the same name; keep looking.
                }
            }
        }
        return "The issuer of the certificate (" + cert.getIssuerX500Principal().getName() + ") is not trusted.";
    }
    
    public void setPrivateKey(byte[] privateKey) {
    	this.privateKey = privateKey;
    }
    
	@Override
	public void init() {
		// New devices get model version 2 and default port and keep-alive operands when VCI1 is
		// on. update then skips its migration for them, because the version is already 2.
		if(FirmwareFeatures.Feature.VCI1.isEnabled()) {
			this.modelVersion = 2;
			setTcpPortTag(new AdcDataOperand(1883));
			setKeepAliveTag(new AdcDataOperand(30));
		}
		else {
			this.modelVersion = 1;
		}
	}
	
	@Override
	public String getDisplaySlaveIpAddress() {
		// With VCI1 the display text comes from the operands. A constant tag shows its value, any
		// other tag shows a placeholder, and a missing operand gives an empty string.
		if(FirmwareFeatures.Feature.VCI1.isEnabled()) {
			String ipSelectionDisplayString="";
			if(ipSelection==0) {
				if(ipAddressTag!=null && ipAddressTag.containsTag() ) {
					AdcAbstractTag tag = ipAddressTag.getTag();
					if(tag instanceof AdcConstTag) {
						// If normalizeIpv4 returns null, the display string stays empty rather
						// than showing the raw constant.
						String normalizeIpv4 = IpUtils.normalizeIpv4(((AdcConstTag)tag).getConstValue().toString());
						if(normalizeIpv4!=null)
							ipSelectionDisplayString = normalizeIpv4;						
					}
					else {
						// A non-constant tag has no fixed value here, so bracketed text is shown
						// in its place.
						ipSelectionDisplayString = "[IpAddr is a Tag]";
					}
				}
			}
			else {
				if(serverNameTag!=null && serverNameTag.containsTag()) {
					AdcAbstractTag tag = serverNameTag.getTag();
					if(tag instanceof AdcConstTag) {
						ipSelectionDisplayString = ((AdcConstTag)tag).getConstValue().toString();
					}
					else {
						ipSelectionDisplayString = "[SvrName is a Tag]";
					}
				}
			}
			return ipSelectionDisplayString;
		}
		else {
			// Without VCI1 the plain fields are shown, chosen by ipSelection in the same way as
			// the operand branch.
			return (ipSelection == 0) ? brokerIpAddress : brokerName;
				    
		}
	}
	
	@Override
	public Structure getStructure() {
		return PDSDefinitions.PDS.MQTT;
	}
	
	@Override
	protected String getDeviceTypeLabel() {
		return "Mqtt_Device";
	}
	
	@Override
	public ArrayList<AdcDataOperand> getTags(){
		// Tags are gathered in a fixed order: the status operands, then each session's tags in
		// list order, then the connection operands. Null fields are skipped.
		ArrayList<AdcDataOperand> tags = new ArrayList<AdcDataOperand>();
		if(connectedBit!=null)
			tags.add(connectedBit);
		if(errorBit!=null)
			tags.add(errorBit);
		if(errorCode !=null)
			tags.add(errorCode);
		if(enable!=null)
			tags.add(enable);
		if (!(messages == null || messages.isEmpty())) {
            for (AdcMQTTSession session : messages) {
                tags.addAll(session.getTags());
            }
        }

		// The connection operands are listed only when VCI1 is enabled. When it is off, they are
		// left out even if they are set.
		if(FirmwareFeatures.Feature.VCI1.isEnabled()) {
			if(ipAddressTag!=null)
				tags.add(ipAddressTag);
			if(serverNameTag!=null)
				tags.add(serverNameTag);
			if(userNameTag!=null)
				tags.add(userNameTag);
			if(passwordTag!=null)
				tags.add(passwordTag);
			if(topicFieldTag!=null)
				tags.add(topicFieldTag);
			if(payloadFieldTag!=null)
				tags.add(payloadFieldTag);
			if(tcpPortTag!=null)
				tags.add(tcpPortTag);
			if(keepAliveTag!=null)
				tags.add(keepAliveTag);
		}

		return tags;
	}
	
	@Override
	public String toString() {
		StringBuffer strBuffer = new StringBuffer();
		// Appends the broker IP:port pair and the status operands to the base description. The
		// timeout printed is the field default, because nothing here changes it.
		strBuffer.append(super.toString());
		strBuffer.append(", IpAddress:Port=");
		strBuffer.append(brokerIpAddress + ":" + tcpPort);
		strBuffer.append(", Enabled=");
		strBuffer.append(enable);
		strBuffer.append(", TCP Connected Stat=");
		strBuffer.append(connectedBit);
		strBuffer.append(", DeviceName=");
		strBuffer.append(errorBit);
		strBuffer.append(", Vendor Number=");
		strBuffer.append(errorCode);
		strBuffer.append(", Byte Swap=");
		strBuffer.append(", Allow Timeout:time=");
		strBuffer.append(authenUsed + ":" + timeout);
		return strBuffer.toString();
	} 
	
	@Override
	public int deviceType() {
		return 1;
	}	
	
	// Appends "_<n>" suffixes until the name matches none in the list
	private String makeUniqueName(List<String> names, String baseName) {
		String candidate = baseName;
		int suffix = 1;
		boolean unique;
		// A match appends the next suffix to the current candidate, and the do-while loop rescans
		// the whole list after any change. Example: with names ["A", "A_1"] and base "A", the
		// first pass turns "A" into "A_1" and then "A_1" into "A_1_2". The second pass finds no
		// match and returns "A_1_2".
		do {
			unique = true;
			for (String name : names) {
				if (name.equals(candidate)) {
					candidate = candidate + "_" + suffix++;
					unique = false;
				}
			}
		} while (!unique);
		return candidate;
	}
	
	public String getUniqueSubMessageName(List<String> names, int index) {
		// Example: index 2 gives "Subscriber 2 Setup", or "Subscriber 2 Setup_1" if that name is
		// already in the list.
		return makeUniqueName(names, "Subscriber " + index + " Setup");
	}
	
	public String getUniquePubMessageName(List<String> names, int index) {
		return makeUniqueName(names, "Publisher " + index + " Setup");
	}
	
	/**
	 * This is an inner, non-static class, so it reads the certificate state of the enclosing
	 * client through its getters.
	 */
	public class MQTTConfigData extends DataBlock {

		@Override
		public int getSize() {
			// The 16-byte header holds the four ints that getBytes writes: the encryption flag and
			// three lengths.
			int size = 16;		// header: four int fields
			// Any exception raised while sizing is swallowed, and the size counted so far is
			// returned.
			try {
				int certificateType = getCertificateType();
				// Example: type 3 with a 100-byte certificate, a 200-byte client certificate and a
				// 50-byte key gives 16 + 350 = 366. Type 2 counts only the certificate, and null
				// arrays add 0.
				if (certificateType == 2 || certificateType == 3) {
					byte[] certificate = getCertificate();
					if (certificate != null)
						size += certificate.length;
					if (certificateType == 3 )  {
						byte[] clientCert = getClientCertificate();
						if (clientCert != null)
							size += clientCert.length;
						byte[] privateKey = getPrivateKey();
						if (privateKey != null)
							size += privateKey.length;
					}
				}
				
			}catch (Exception e) {	}
			
			return size;
		}

		@Override
		public byte[] getBytes() {
			// The layout is four big-endian ints (the encryption flag, certificate length, client
			// certificate length and key length), followed by the certificate bytes, then the
			// client certificate and key bytes for type 3.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try (DataOutputStream dos = new DataOutputStream(baos);){

				byte[] certificate = null;
				byte[] clientCert = null;
				byte[] privateKey = null;
				int encryptionType = 0;
				int certificateType = getCertificateType();
				if (certificateType == 2 || certificateType == 3)  {
					certificate = getCertificate();
					// The client certificate and key are read for type 2 as well, but only type 3
					// writes their lengths and bytes.
					clientCert = getClientCertificate();
					privateKey = getPrivateKey();
					// This local flag is derived only from certificateType. The encryptionType
					// field set by setEcryptionType is not written.
					encryptionType=1;
				}
				// Write the encryption type (0 or 1)
				dos.writeInt(encryptionType);


				if (certificateType == 2 || certificateType == 3)  {
					if (certificate != null)
						dos.writeInt(certificate.length);
					else 
						dos.writeInt(0);
					if (certificateType == 3 )  {
						if (clientCert != null)
							dos.writeInt(clientCert.length);
						else 
							dos.writeInt(0);
						if (privateKey != null)
							dos.writeInt(privateKey.length);
						else 
							dos.writeInt(0);
					}
					else {
						// For type 2 the client certificate and key lengths are written as 0.
						dos.writeInt(0);
						dos.writeInt(0);
					}

					// When the certificate is null, no bytes are written for it, as its length is 0.
					if (certificate!= null)
						dos.write(certificate);
					if (certificateType == 3 )  {
						if (clientCert!= null) 
							dos.write(clientCert);
						if (privateKey!= null)
							dos.write(privateKey);
					}
				}
				else {
					// When no certificate type applies, only the flag 0 and three zero lengths are
					// written, 16 bytes in total.
					dos.writeInt(0);
					dos.writeInt(0);
					dos.writeInt(0);
				}	
			}
			catch(Exception e)
			{
			}
			// If writing fails, the exception is swallowed and the bytes written so far are
			// returned.
			return baos.toByteArray();
		}

	}
	
	 @Override
	    public void update() {
	        // A version below 1 is raised to 1 first. The operand migration then runs only when
	        // VCI1 is on and the model is still below version 2.
	        if (modelVersion < 1) {
	            modelVersion = 1;
	        }

	        if (FirmwareFeatures.Feature.VCI1.isEnabled()) {
	            if (modelVersion < 2) {
	            	if(ipSelection==0) {
		            	if(getIpAddressTag()==null){
		            		// The plain value is wrapped in double quotes before it is parsed as a
		            		// STRING_IN operand. Only a null operand is filled, so an operand that
		            		// is already set is kept.
		            		setIpAddressTag(TagUtil.parseOperand("\"" + brokerIpAddress + "\"", null, new DataTypeMap(DataType.STRING_IN),false));
		            	}            		
	            	}
	            	else {
		            	if(getServerNameTag()==null){
		            		setServerNameTag(TagUtil.parseOperand("\"" + brokerName + "\"", null, new DataTypeMap(DataType.STRING_IN),false));
		            	}            		
	            	}
	            	if(getTcpPortTag()==null){
	            		// The port and keep-alive are parsed from their decimal text as INTEGER_IN
	            		// operands.
	            		setTcpPortTag(TagUtil.parseOperand(String.valueOf(tcpPort), null, new DataTypeMap(DataType.INTEGER_IN),false));
	            	}
	            	if(getKeepAliveTag()==null){
	            		setKeepAliveTag( TagUtil.parseOperand(String.valueOf(keepAliveTime), null, new DataTypeMap(DataType.INTEGER_IN),false));
	            	}
	            	// The user name and password operands are created only when authentication is
	            	// enabled.
	            	if(authenUsed==true) {
	            	 	if(getUserNameTag()==null){
	                		setUserNameTag(TagUtil.parseOperand("\"" + username + "\"", null, new DataTypeMap(DataType.STRING_IN),false));
	                	}
	                	if(getPasswordTag()==null){
	                		setPasswordTag(TagUtil.parseOperand("\"" + password + "\"", null, new DataTypeMap(DataType.STRING_IN),false));
	                	}
	            	}
	            	// The topic and payload operands are created only when the last-will option is
	            	// enabled.
	            	if(ckboxLastWill==true) {
	                	if(getTopicFieldTag()==null){
	                		setTopicFieldTag(TagUtil.parseOperand("\"" + topicField + "\"", null, new DataTypeMap(DataType.STRING_IN),false));
	                	}
	                	if(getPayloadFieldTag()==null){
	                		setPayloadFieldTag(TagUtil.parseOperand("\"" + payloadField + "\"", null, new DataTypeMap(DataType.STRING_IN),false));
	                	}
	            	}
	            	
	        		if (!(messages == null || messages.isEmpty())) {
	        			for(AdcMQTTSession message : messages)
	        				if(message!=null) {
		        				// Each topic item is cast to String. An empty topic adds a null
		        				// slot, so the topic tag at index i still lines up with the topic
		        				// item at index i.
		        				Vector topics = message.getTopicItems();
		        				if(topics!=null) {
		        					Vector topicTags = new Vector(topics.size());
		        					for(Object topicObj : topics) {
		        						String topicString = (String)topicObj;
		        						if(!topicString.isEmpty()) {
			        						topicTags.add(TagUtil.parseOperand("\"" + topicString + "\"", null, new DataTypeMap(DataType.STRING_IN),false));
		        						}
		        						else
		        							topicTags.add(null);
		        					}
		        					message.setTopicTagItems(topicTags);
		        				}
		        				
		        				if(message.getMessageType() == AdcMQTTSession.SessionType.PUB) {
		        					// Sessions of type PUB are cast to AdcMQTTPublisher. Their
		        					// publish time tag is set from getPublishTime on every
		        					// migration, without the null check used for the client
		        					// operands.
		        					AdcMQTTPublisher pub = (AdcMQTTPublisher)message;
		        					pub.setPublishTimeTag(TagUtil.parseOperand(String.valueOf(pub.getPublishTime()), null, new DataTypeMap(DataType.INTEGER_IN),false));
		        				}
	        				}
	                }
	        		
	            	// Raising the version to 2 makes this migration run only once. If VCI1 is off,
	            	// the model stays at 1 and migrates on a later update after the feature is
	            	// enabled.
	            	modelVersion = 2;
	            }
	        }
	    }
}
