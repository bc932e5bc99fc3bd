/*
 * Builds the SETMQTT command from one MQTT client's settings by writing operands in a fixed order,
 * from position 2 upward. Position 1 is left empty until the end and then set to the code length.
 * Whether the VCI1 feature is enabled decides, slot by slot, whether a value is connected as a tag
 * operand or written as a literal, but each choice fills the same number of slots. After the
 * client-wide settings comes a count of sessions, then one fixed-size block per subscriber or
 * publisher session. getCmdKey identifies the command by the client's device name. getConstText
 * lets an unnamed constant tag be written as plain text instead of a tag connection.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcMQTTClient;
import com.renlalio.common.model.plc.AdcMQTTPublisher;
import com.renlalio.common.model.plc.AdcMQTTSession;
import com.renlalio.common.model.plc.AdcMQTTSubscriber;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Compiles the MQTT client setup instruction.
 */
public class MqttSetupInstruction extends CommandInstruction {

    /* a private AdcMQTTClient variable named mqttClient*/
    private AdcMQTTClient mqttClient;
    /**
     * Scratch value reused by every constant-text lookup in the constructor; it holds no state
     * that matters once construction is done.
     */
    private String resolvedText;



    /**
     * Constructor of MqttSetup instruction
     *
     * @param compiler the program compiler
     * @param mqtt   the AdcMQTTClient object
     * @param mqttId not used
     */
    public MqttSetupInstruction(PlcProgramCompiler compiler, AdcMQTTClient mqtt, int mqttId) {
        super(compiler, "SETMQTT", null);
        mqttClient = mqtt;

       
        // Position 1 is reserved for the code length, written last as (operandPos - 1) * 4; if the
        // final operand lands at position 40, operandPos ends at 41 and the length is 160.
        int operandPos = 2;
        // Operand 1 is the client's id number; the mqttId argument is never read.
        putInt(operandPos++, mqtt.getIdNumber()); // operand 1

        String mqttName = mqtt.getDeviceName();
        // The label text names both the field and the device, so a failed check can be reported
        // against this particular client.
        connectTagChecked(operandPos++, mqtt.getEnable(),
                TagCategory.CAT_BOOLEAN_OUT, true,
                "'Enable' for MQTT '" + mqttName + "'"); // operand 2

        putString(operandPos++, mqttName); // operand 3

        // The IP selection value is written as is; neither branch below depends on it.
        putInt(operandPos++, mqtt.getIpSelection()); // operand 4

       
         // Both branches fill exactly three slots (address, server or broker name, port), so
         // operands 8 and later sit at the same positions either way.
         if (FirmwareFeatures.Feature.VCI1.isEnabled()) {
            // connect IP address tag (operand 5)
            connectOperandChecked(operandPos++, mqtt.getIpAddressTag(), TagCategory.CAT_STRING_IN, false);
  
           // connect server name tag (operand 6)
            resolvedText = getConstText(mqtt.getServerNameTag());
            // An unnamed constant server name is inlined as text with its double quotes turned
            // into spaces and then trimmed, so "broker" in quotes becomes broker; any other
            // operand is connected as a string input tag.
            if (resolvedText != null) {
                resolvedText = resolvedText.replace('"', ' ').trim();
                putString(operandPos++, resolvedText);
            } else {
              
                connectOperandChecked(operandPos++, mqtt.getServerNameTag(), TagCategory.CAT_STRING_IN, false);
            }
    
           // connect tcp port number tag (operand 7)
            connectOperandChecked(operandPos++, mqtt.getTcpPortTag(), TagCategory.CAT_NUMBER_IN, false);

        } 
                
 else {

            //  connect slave ip address (5)
            String ipAddress = mqtt.getSlaveIpAddress();
            int ipInt;
            // A null or empty address writes 0, keeping the slot count unchanged.
            if (ipAddress != null && ipAddress.length() != 0) {
                try {
                    // getByName accepts either a literal address or a host name, so a name here
                    // may need a lookup while compiling.
                    InetAddress inetAddress = InetAddress.getByName(ipAddress);
                    byte[] address = inetAddress.getAddress();

                    ipInt = ((address[0] & 0xFF) << 24) | ((address[1] & 0xFF) << 16) | ((address[2] & 0xFF) << 8) | (address[3] & 0xFF);
                    putInt(operandPos++, ipInt);
                } catch (Exception e) {
                    // Any failure, such as a name that cannot be resolved, falls back to 0 so the
                    // operand layout stays intact.
                    putInt(operandPos++, 0);
                }
            } else {
                putInt(operandPos++, 0);
            }

            //  connect broker name (6)
            putString(operandPos++, mqtt.getBrokerName());
						
            //  connect tcp port number (7)
            putInt(operandPos++, mqtt.getTcpPort());
        }
		
     // data query timeout (8)
      putInt(operandPos++, getContext().getProject().getPlcConfig().getCpuModule().getEnetPort().getDataQueryTimeout()); 
		
	  
	  // Keep-alive takes one slot either way: a tag with VCI1, otherwise the configured time.
	  if (FirmwareFeatures.Feature.VCI1.isEnabled()) {

            // connect keep alive tag (9)
            connectOperandChecked(operandPos++, mqtt.getKeepAliveTag(), TagCategory.CAT_NUMBER_IN, false);

        }
        
 else {
            // connect keep alive time (9)
            putInt(operandPos++, mqtt.getKeepAliveTime());
        } 
		 
		 
        // connects qos (10)
        putInt(operandPos++, mqtt.getQos());

        // connects clean session (11)
        putInt(operandPos++, (mqtt.getCleanSession()) ? 1 : 0);

        // connects authen used (12)
        putInt(operandPos++, (mqtt.getAuthenUsed()) ? 1 : 0);

        // User name and password take two slots in both branches, as tags with VCI1 or as literal
        // strings otherwise.
        if (FirmwareFeatures.Feature.VCI1.isEnabled()) {

            // connect user name tag (13)
            connectOperandChecked(operandPos++, mqtt.getUserNameTag(), TagCategory.CAT_STRING_IN, false);

            // connect password tag (14)
            connectOperandChecked(operandPos++, mqtt.getPasswordTag(), TagCategory.CAT_STRING_IN, false);
        } else {

            // connect user name (13)
            putString(operandPos++, mqtt.getUsername());

            // connect password (14)
            putString(operandPos++, mqtt.getPassword());
        }
        // session connected (reported)
        connectOutputFlagged(operandPos++, mqtt.getConnectedBit(), TagCategory.CAT_BOOLEAN_OUT, false);

        // common error (reported)
        connectOutputFlagged(operandPos++, mqtt.getErrorBit(), TagCategory.CAT_BOOLEAN_OUT, false);

        // error code (reported)
        connectOutputFlagged(operandPos++, mqtt.getErrorCode(), TagCategory.CAT_NUMBER_OUT, false);

        // last will and testament enabed
        putInt(operandPos++, (mqtt.getCkboxLastWill()) ? 1 : 0);

        // As with the server name, a constant topic is inlined as text without quotes, while the
        // payload is always connected as a tag.
        if (FirmwareFeatures.Feature.VCI1.isEnabled()) {
            // connect topic field into tag (or const) (19)
            resolvedText = getConstText(mqtt.getTopicFieldTag());
            if (resolvedText != null) {
                resolvedText = resolvedText.replace('"', ' ').trim();
                putString(operandPos++, resolvedText);
            } else {
				  //connect to tag not const text
               connectOperandChecked(operandPos++, mqtt.getTopicFieldTag(), TagCategory.CAT_STRING_IN, false);
            }

            // connect payload field into tag (20)
            connectOperandChecked(operandPos++, mqtt.getPayloadFieldTag(), TagCategory.CAT_STRING_IN, false);
        } else {

            // connect topic field into const (19)
            putString(operandPos++, mqtt.getTopicField());

            // connect payload field into const (20)
            putString(operandPos++, mqtt.getPayloadField());
        }

        // retain will ?
        putInt(operandPos++, (mqtt.getCkboxRetainWill()) ? 1 : 0);

        // certificate type
        putInt(operandPos++, mqtt.getCertificateType());

        // A null message list writes a session count of 0 and no session blocks.
        ArrayList mqttSessions = mqtt.getMessages();
        if (mqttSessions == null) {

            putInt(operandPos++, 0);
        } else {

            // The count written here is the number of session blocks that follow.
            putInt(operandPos++, mqttSessions.size());
            // Subscribers and publishers are numbered separately; sessions SUB, PUB, SUB get the
            // pairs (1,0), (2,0), (1,1).
            int subCount = 0, pubCount = 0;
            AdcMQTTSession targetSession;
            Iterator iter = mqttSessions.iterator();

            while (iter.hasNext()) {
                targetSession = (AdcMQTTSession) iter.next();
                // Type code 1 marks a subscriber and 2 marks a publisher; the index after it is
                // taken from that type's own counter.
                if (targetSession.getMessageType() == AdcMQTTSession.SessionType.SUB) {
                    putInt(operandPos++, 1);
                    putInt(operandPos++, subCount++);
                } else {
                    putInt(operandPos++, 2);
                    putInt(operandPos++, pubCount++);
                }

                // common enable
                connectTagChecked(operandPos++, targetSession.getEnable(),
                        TagCategory.CAT_BOOLEAN_OUT, true,
                        "'" + targetSession.getName() + " Enable' for MQTT '" + mqttName + "'");

                //  success (reported)
                connectOutputFlagged(operandPos++, targetSession.getSuccess(),
                        TagCategory.CAT_BOOLEAN_OUT, false);

                //  error (reported)
                connectOutputFlagged(operandPos++, targetSession.getError(),
                        TagCategory.CAT_BOOLEAN_OUT, false);

                //  error code (reported)
                connectOutputFlagged(operandPos++, targetSession.getErrorCode(),
                        TagCategory.CAT_NUMBER_OUT, false);

                //  qos
                putInt(operandPos++, targetSession.getQoS());

                // The subscriber block is a zero, then 10 topic slots, 10 payload slots and 10
                // receive slots, so its size never depends on how many entries are configured.
                if (targetSession.getMessageType() == AdcMQTTSession.SessionType.SUB) {

                    // ATTENTION - sub block order is RIGID
                    AdcMQTTSubscriber mqttSub = (AdcMQTTSubscriber) targetSession;

                    // always written as 0
                    putInt(operandPos++, 0);
                    // The three lists are sized without a null check, so a subscriber must always
                    // supply them, even when empty.
                    Vector mqttTopicFields = mqttSub.getTopics();
                    Vector mqttPayloadItems = mqttSub.getPayloadItems();
                    Vector mqttReceiveItems = mqttSub.getReceiveItems();
                    int itemCount = mqttTopicFields.size();
                    String s;

                    // topic fields
					int i;
                    // Exactly 10 topic slots are written: missing entries are padded with null and
                    // entries past the tenth are ignored.
                    for (i = 0; i < 10; ++i) {
                        if (FirmwareFeatures.Feature.VCI1.isEnabled()) {
                            // With VCI1 the topic list holds AdcDataOperand objects; without it,
                            // the cast on the other branch expects Strings.
                            AdcDataOperand operand = (i < itemCount) ? (AdcDataOperand) mqttTopicFields.get(i) : null;

                            // getConstText returns null for a null operand, so padding slots go
                            // to the tag-connect call with a null operand.
                            resolvedText = getConstText(operand);
                            if (resolvedText != null) {
                                resolvedText = resolvedText.replace('"', ' ').trim();
                                putString(operandPos++, resolvedText);
                            } else {
                                //connect to tag not const text
                                connectOperandChecked(operandPos++, operand, TagCategory.CAT_STRING_IN, false);
                            }
                        } else {
                            s = (i < itemCount) ? (String) mqttTopicFields.get(i) : null;
                            // An empty topic string is written as null, so empty and missing
                            // topics are encoded the same way.
                            if (s != null && s.equals("")) {
                                s = null;
                            }
                            putString(operandPos++, s);
                        }
                    }

                    // payload items
                    itemCount = mqttPayloadItems.size();
                    // Subscriber payload items are connected as string outputs, padded to 10
                    // slots.
                    for (i = 0; i < 10; ++i) {
                        connectOperandChecked(operandPos++,
                                (i < itemCount) ? (AdcDataOperand) mqttPayloadItems.get(i) : null,
                                TagCategory.CAT_STRING_OUT, false);
                    }

                    // receive items
                    itemCount = mqttReceiveItems.size();
                    // Receive items are connected as number outputs, padded to 10 slots.
                    for (i = 0; i < 10; ++i) {
                        connectOperandChecked(operandPos++,
                                (i < itemCount) ? (AdcDataOperand) mqttReceiveItems.get(i) : null,
                                TagCategory.CAT_NUMBER_OUT, false);
                    }
					
                } else {
                    // ATTENTION - pub block order is RIGID
                    AdcMQTTPublisher mqttPub = (AdcMQTTPublisher) targetSession;

                 // The publish time is one slot either way: a number-input tag with VCI1,
                 // otherwise the configured value.
                 if (FirmwareFeatures.Feature.VCI1.isEnabled()) {

                         connectOperandChecked(operandPos++, mqttPub.getPublishTimeTag(), TagCategory.CAT_NUMBER_IN, false);				
                 } 
				else {
				
                   // publish time
                   putInt(operandPos++, mqttPub.getPublishTime());
				}

                    // topic fields
                    Vector mqttTopicFields = mqttPub.getTopics();
                    Vector mqttPayloadItems = mqttPub.getPayloadItems();
                    Vector mqttRetainItems = mqttPub.getRetainItems();
                    int itemCount = mqttTopicFields.size();
					
                    String s;
					int i;
                    // The topic slots follow the same 10-slot rules as in the subscriber block.
                    for (i = 0; i < 10; ++i) {
                        if (FirmwareFeatures.Feature.VCI1.isEnabled()) {
                            AdcDataOperand operand = (i < itemCount) ? (AdcDataOperand) mqttTopicFields.get(i) : null;

                            resolvedText = getConstText(operand);
                            if (resolvedText != null) {
                                resolvedText = resolvedText.replace('"', ' ').trim();
                                putString(operandPos++, resolvedText);
                            } else {
                                //connect to tag not const text
                               connectOperandChecked(operandPos++, operand, TagCategory.CAT_STRING_IN, false);
                            }
                        } else {
                            s = (i < itemCount) ? (String) mqttTopicFields.get(i) : null;
                            if (s != null && s.equals("")) {
                                s = null;
                            }
                            putString(operandPos++, s);
                        }
                    }

                    // payload items
                    itemCount = mqttPayloadItems.size();

                    // Publisher payload items use the string-input category, whereas the
                    // subscriber payload uses string-output.
                    for (i = 0; i < 10; ++i) {
                        connectOperandChecked(operandPos++,
                                (i < itemCount) ? (AdcDataOperand) mqttPayloadItems.get(i) : null,
                                TagCategory.CAT_STRING_IN, false);
                    }

                    // retained flags
                    for (i = 0; i < 10; ++i) {
                        // Each retain flag is written as 1 or 0; positions past the end of the
                        // list, up to 10, are written as 0.
                        putInt(operandPos++,
                                (i < mqttRetainItems.size()) ? ((((Boolean) mqttRetainItems.get(i)).booleanValue()) ? 1 : 0) : 0);
                    }
					
                }
            }
        }

        // now operands have been added - setting up code length                       
        putInt(1, (operandPos - 1) * 4);
    }

    /**
     * Gets MQTT command key
     */
    @Override
    public String getCmdKey() {
        // The key pairs the command name with the device name, so two clients with the same device
        // name get the same key.
        return "SETMQTT" + mqttClient.getDeviceName();
    }

    @Override
    public CounterInstruction getCounter() {
        // No counter instruction goes with this command.
        return null;
    }

    /**
     * Returns optional constant text for operand.
     */
    private String getConstText(AdcDataOperand o) {
        String text = null;
        // Text is returned only for an operand that holds an unnamed AdcConstTag; a null operand,
        // an operand without a tag, or a named tag all give null, which makes callers connect the
        // operand as a tag.
        if (o != null && o.containsTag()) {
            AdcAbstractTag t = o.getTag();
            if ((t.getTagName() == null) && (t instanceof AdcConstTag)) {
                text = ((AdcConstTag) t).getConstText();
            }
        }
        return text;
    }
	
}
