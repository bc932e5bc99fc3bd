package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.udi.HSOModule;
import com.renlalio.common.model.udi.HsxChannel;
import com.renlalio.common.model.udi.ParamTagDictionary;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.common.model.udi.UDISecurityContext;
import com.renlalio.common.model.udi.UDISecurityKey;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** User-defined instructions. */
class UdiTest {

	@TempDir
	Path dir;

	@Test
	void lockedUdiWithParameterExportsAndImports() throws Exception {
		ProjectFixtures.newProject("Udi");
		// The security key dialog makes the key; the definition dialog assigns it to the new UDI.
		UDISecurityKey key = new UDISecurityKey("Plant", "s3cret");
		UDISecurityContext.getInstance().addKey(key, false);
		UDIDefinition pump = new UDIDefinition("Pump");
		pump.setSecurityKey(key);
		UDIDataManager.getInstance().addUDIDefinition(pump, UDIDataManager.getInstance().getUDIDefs().size());
		// The parameter dialog's OK.
		ParamTagDictionary params = pump.getActiveTagDictionary();
		ParamTag speed = (ParamTag) params.createTag("Speed", TagDataType.S32.getTypeNumber(), null, 0,
				Arrays.asList(false, ParamTag.Scope.IN, false, true), 1);
		UDIDataManager.getInstance().updateStructMembers(pump, List.of(), List.of(Map.<Structure.StructureMember, Integer>entry(speed, 0)));
		assertNotNull(pump.getActiveTagDictionary().getTag("Speed"));

		assertTrue(pump.isLocked());
		assertFalse(key.validateKey("wrong"));
		assertTrue(key.validateKey("s3cret"));
		UDISecurityContext.markKeyAuthorized(key);
		assertFalse(pump.isLocked());

		File file = dir.resolve("pump.adudi").toFile();
		assertEquals(0, UdiFileHandler.getInstance().exportDefinitions(file, new LinkedList<>(List.of(pump))));
		UDIDataManager.getInstance().removeUDIDefinition(pump);
		UdiFileHandler.getInstance().importFile(file);
		UDIDefinition back = UDIDataManager.getInstance().getUDIDefinition("Pump");
		assertNotNull(back);
		assertEquals("Plant", back.getSecurityKey().getName());
		assertTrue(back.getSecurityKey().validateKey("s3cret"));
		assertNotNull(back.getActiveTagDictionary().getTag("Speed"));
		ViewEventBus.post(new ProjectStateEvent(null, ProjectStateEvent.ProjectState.CLOSED));
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(back.isLocked(), "closing the project forgets the keys entered");
	}

	/** Devices tab: a channel edited on a loaded HSO module keeps the settings it had. */
	@Test
	void editedChannelKeepsItsLoadedSettings() throws Exception {
		ProjectFixtures.newProject("Udi");
		UDIDefinition motion = new UDIDefinition("Motion");
		HSOModule hso = new HSOModule("Out");
		hso.init();
		HsxChannel loaded = (HsxChannel) hso.getChannels().get(0);
		loaded.setPositionUnits("mm");
		motion.addPeripheral(hso, 0);
		UdiDevicesPanel devices = new UdiDevicesPanel(motion);
		UdiPeripheralPanel.ChannelPanel panel = channelPanelOf(devices, loaded.getName());
		// The Edit dialog changes a clone of the panel's channel; its OK hands the clone on.
		HsxChannel edited = (HsxChannel) ((HsxChannel) panel.channel).clone();
		edited.setChanPolarity(1);
		devices.replaceChannel(panel, edited);
		assertEquals("mm", hso.getChannelFromId(loaded.getId()).getPositionUnits());
	}

	private static UdiPeripheralPanel.ChannelPanel channelPanelOf(Container parent, String channel) {
		for (Component c : parent.getComponents()) {
			if (c instanceof UdiPeripheralPanel.ChannelPanel panel && panel.channel.getName().equals(channel))
				return panel;
			UdiPeripheralPanel.ChannelPanel found = c instanceof Container inner ? channelPanelOf(inner, channel) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
