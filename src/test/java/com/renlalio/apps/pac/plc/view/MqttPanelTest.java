package com.renlalio.apps.pac.plc.view;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.apps.pac.undoedits.PropertyChangeEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.DataBlock;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcMQTTClient;
import com.renlalio.common.model.plc.AdcMQTTPublisher;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.CompilationResult;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.ProjectFixtures;
import unnamed.ExportFormats;
import unnamed.ProjectStore;
import unnamed.TagUtil;

/**
 * An MQTT client added on the MQTT tab, with a publisher whose Enable, topic, payload and
 * publish rate are recorded as the client dialog's OK records them (its JIDE tabs cannot be built
 * headless), keeps them through save and open, and the project compiles.
 */
class MqttPanelTest {

	@TempDir
	Path dir;

	@Test
	void aPublisherKeepsItsEnableTopicAndRateThroughSaveAndOpen() throws Exception {
		AdcProject project = NewProjectAction.createProject("Mqtt", AdcModuleDefine.getModelDef("P3-622"));
		ProjectContext.assignProject(project);
		for (String bit : List.of("MqttEn", "MqttPubEn")) {
			project.getTagnameDictionary().addTag(new AdcTag(bit, TagDataType.C.getTypeNumber(), null, 0, false, 0));
		}
		for (String text : List.of("MqttTopic", "MqttPayload")) {
			project.getTagnameDictionary().addTag(new AdcTag(text, TagDataType.STR.getTypeNumber(), null, 0, false, 0));
		}
		AdcMQTTClient client = (AdcMQTTClient) new MqttPanel().createDevice(project.getPlcConfig());
		project.getPlcConfig().addMQTTDevice(client);
		AdcMQTTPublisher publisher = new AdcMQTTPublisher("Publisher 1 Setup", 1);
		Vector<Vector<Object>> rows = publisher.getInputTable();
		rows.get(0).set(1, operand(project, "MqttTopic"));
		rows.get(0).set(2, operand(project, "MqttPayload"));
		assertTrue(UndoManager.addEdit(new PropertyChangeEdit(client, client, new HashMap<>(Map.of(
				"Enable", operand(project, "MqttEn"), "Messages", new ArrayList<>(List.of(publisher)), "IpAddressTag",
				TagUtil.parseOperand("\"192.168.1.30\"", null, new DataTypeMap(DataType.STRING_IN), false))))));
		assertTrue(UndoManager.addEdit(new PropertyChangeEdit(client, publisher, new HashMap<>(Map.of(
				"Enable", operand(project, "MqttPubEn"), "PublishTimeTag", new AdcDataOperand(10), "InputTable", rows)))));
		assertEquals("MqttPubEn", publisher.getEnable().getTagName());

		project.setPathName(dir.resolve("Mqtt.adpro").toString());
		project.setDataView2Data(new DataViewDataList());
		assertTrue(project.open());
		ProjectFixtures.saveProject(project);
		project.close();
		AdcProject opened = new ProjectStore().openProject(project.getPathName(), false, false);
		ProjectContext.assignProject(opened);
		AdcMQTTPublisher read = (AdcMQTTPublisher) ((AdcMQTTClient) opened.getPlcConfig().getMQTTDevices().get(0))
				.getMessages().get(0);
		assertEquals("MqttPubEn", read.getEnable().getTagName());
		assertEquals("MqttTopic", ((AdcDataOperand) read.getTopics().get(0)).getTagName());
		assertEquals("10", read.getPublishTimeTag().getTagNameData());
		CompilationResult result = new ExportFormats().compile(opened);
		assertTrue(result.hasNoResults(), result.getResults().toString());
		UndoManager.clear();
	}

	/** A client set to verify the broker, with no CA certificate yet, sends the bytes its size counts. */
	@Test
	void aClientWithNoCaCertificateSendsTheBytesItsSizeCounts() {
		AdcMQTTClient client = new AdcMQTTClient();
		client.setCertificateType(2);
		DataBlock config = client.getConfigData();
		assertEquals(config.getSize(), config.getBytes().length);
	}

	private static AdcDataOperand operand(AdcProject project, String name) {
		return new AdcDataOperand(project.getTagnameDictionary().getTag(name));
	}
}
