/*
 * Loads a project's EtherNet/IP devices from EipDevice*.cfg files under config/eipdevice in the
 * project directory. For projects whose version value is below a fixed threshold, message ids and
 * names are first reassigned client by client. After that, each device is updated and its operands
 * are resolved against the system tag dictionary, so those steps see the final ids. With no PLC
 * configuration or no listable folder, the result is an empty vector.
 */
package unnamed;

import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;

public class EipDeviceLoader {
	
	private static final String CONFIG_DIR = File.separator + "config";
	private static final String EIP_DEVICE_DIR = CONFIG_DIR + File.separator + "eipdevice";
	
	public Vector<AdcEthernetIPDevice> loadEipDevices(AdcProject proj) {
		
		Vector<AdcEthernetIPDevice> retList = new Vector<>();
		
		if (proj.getPlcConfig() != null) {
			File deviceDirFile = new File(ExportFormats.getProjectDirectory(proj).getPath() + EIP_DEVICE_DIR);
			if (deviceDirFile.listFiles() != null) {
				for (File deviceFile: deviceDirFile.listFiles()) {
					// read only the files with EipDevice prefix
					String fileName = deviceFile.getName();
					// Only existing files with the EipDevice prefix and the .cfg suffix are read.
					// Devices that read as null are dropped.
					if (deviceFile.exists() && fileName.startsWith("EipDevice") && fileName.endsWith(".cfg")) {
						String filePath = deviceFile.getPath();
						// get EIP device from configuration file.
						AdcEthernetIPDevice device = new ProgramFileReader().readEthernetIPDevice(filePath);
						if(device!=null) {
							retList.add(device);
						}
					}
				}
				// projects of older versions get their message ids renumbered
				if(proj.getVersionId().getIntValue() < 33619968) {
					assignUniqueMessageIds(retList);
				}
				// AFTER reading the component, we can fix the operands
				TagDictionary dictionary = AdcSystem.getTagDictionary();
				// peek calls update on each device before that device's operands are resolved.
				// Both run in list order.
				retList.stream()
					.peek(AdcEthernetIPDevice::update)
					.forEach(d -> TagUtil.updateOperands((DataOperandHolder) d, (Map) dictionary));
			}
		}
		return retList;
	}

	/*
	 * each message must have its unique ID. Previous version  may contain non-unique IDs for different EIP Devices.
	 */
	private void assignUniqueMessageIds(Vector<AdcEthernetIPDevice> retList) {
		ArrayList<String> existingNames = new ArrayList<>();
		for (AdcEthernetIPDevice dev : retList) {
			// Devices that are not clients keep their messages as read.
			if (dev instanceof AdcEthernetIPClient) {
				AdcEthernetIPDevice.EIPDeviceMessageId.resetAll();
				existingNames.clear();
				AdcEthernetIPClient client = (AdcEthernetIPClient) dev;
				ArrayList<AdcEthernetIPMessage> messages = client.getMessages();
				
				if(messages != null) {
					
					// Sorting first means ids are handed out in the messages' natural order. The
					// list returned by getMessages is sorted in place.
					Collections.sort(messages);
					
					for (AdcEthernetIPMessage msg : messages) {
						
						int messageId = AdcEthernetIPDevice.EIPDeviceMessageId.getNextAvailableId();
						// When the allocator reports FULL, the message keeps the id and name it
						// was read with.
						if(messageId != AdcEthernetIPDevice.EIPDeviceMessageId.FULL.getIntValue()) {
							
							msg.setMessageId(messageId);
							
							String uniqueName;
							if (msg.getMessageType() == AdcEthernetIPMessage.MessageType.IO_MSG) {
								uniqueName = client.getUniqueIOMessageName(existingNames, msg.getMessageId(), null);
							} else if (msg.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG) {
								uniqueName = client.getUniqueExpMessageName(existingNames, msg.getMessageId());
							} else {
								// Messages of any other type are named "<?>" followed by their id.
								uniqueName = "<?>" + msg.getMessageId();
							}
							
							// Recording the name lets the next name helper call avoid it.
							existingNames.add(uniqueName);
							msg.setName(uniqueName);
						}
					}
				}
			}
		}
	}
}
