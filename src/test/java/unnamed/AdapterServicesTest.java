package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.plc.module.SntpServicePanel;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.AdcEthernetIPServer;
import com.renlalio.common.model.plc.AdcEthernetIPServerDataBlock;
import com.renlalio.common.model.plc.AdcEthernetIPServerDataGroup;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.InternetServiceSNTP;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class AdapterServicesTest {

	/**
	 * The first adapter data block gets an input group of 10 words on an array tag, and the
	 * SNTP service, enabled with a server address, is stored by its Apply.
	 */
	@Test
	void adapterGroupOfTenWordsAndSntpServer() throws Exception {
		AdcProject project = NewProjectAction.createProject("Services", AdcModuleDefine.P2ModelDef.P2_550);
		ProjectContext.assignProject(project);
		AdcPlc plc = project.getPlcConfig();
		project.getTagnameDictionary().addTag(new AdcTag("EipIn", 25, null, 0, false, 0, 10));

		AdcEthernetIPServer server = plc.getInternalServer(AdcEthernetIPServer.class);
		DataBlockPanel block = new DataBlockPanel(new EipAdapterConfigPanel(), server.getDataBlocks().get(0));
		Object input = control(block, "input");
		((AbstractButton) control(input, "enable")).doClick();
		EthernetIPDataGroupPanel group = control(input, "panel");
		group.getDataArrayField().updateValue("EipIn");
		((JTextComponent) control(group, "numElementsField")).setText("10");
		assertTrue(block.verify());
		AdcEthernetIPServerDataGroup in = ((AdcEthernetIPServerDataBlock) block.getData()).getInputDataGroup();
		assertTrue(in.getEnable());
		assertEquals(10, in.getNumberElements());
		assertEquals("EipIn", in.getDataArray().getTagName());

		InternetServiceSNTP sntp = plc.getSntpService();
		SntpServicePanel panel = new SntpServicePanel(sntp);
		panel.refresh();
		((AbstractButton) control(panel, "enableCheck")).doClick();
		((AbstractButton) control(panel, "useIpRadio")).doClick();
		((JTextComponent) control(panel, "ipAddressField")).setText("192.168.1.5");
		assertTrue(panel.verify() && panel.isComplete());
		assertTrue(sntp.getEnabled());
		assertEquals("192.168.1.5", sntp.getIpAddress());

		// zone Other at -5 h 45 min, then an offset tag: the tag starts at that offset
		AdcTag offset = new AdcTag("TzOffset", TagDataType.F32.getTypeNumber(), null, 0, false, 0);
		project.getTagnameDictionary().addTag(offset);
		((EditorField) control(panel, "standardOffsetCombo")).updateValue(InternetServiceSNTP.TimeZone.Other.getOffset());
		((EditorField) control(panel, "otherHoursField")).updateValue(-5);
		((EditorField) control(panel, "otherMinutesCombo")).updateValue(45);
		((AbstractButton) control(panel, "useTagRadio")).doClick();
		((TagItem) control(panel, "timeOffsetTagField")).updateValue("TzOffset");
		assertTrue(panel.verify() && panel.isComplete());
		assertEquals(-5.45f, ((AdcFloat32) offset.getInitValue()).getValue(), 0.001f);
	}

	@SuppressWarnings("unchecked")
	private static <T> T control(Object owner, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}
}
