package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderPanel;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.ui.ActionToggleButton2;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInst_SCALE;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.plcsim.PlcStandIn;

import java.awt.Container;
import java.util.ArrayList;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The monitor toggle on a task editor's toolbar shows the CPU's live tag values in the
 * ladder, read again at every monitor delay.
 */
class ScanTaskPanelTest {

	@Test
	void monitorToggleShowsLiveValues() throws Exception {
		AdcProject project = PlcStandIn.openNewProject();
		LadderPanel editor = LadderTestKit.openEditor(project.getTasks().get(0));
		AdcTag start = LadderTestKit.define("Start", TagDataType.C);
		LadderTestKit.define("Run", TagDataType.C);
		LadderGrid grid = editor.getView().getGrid();
		AdcInstruction contact = LadderTestKit.place(grid, 0, 0, new AdcInst_NO(), "Start");
		LadderTestKit.place(grid, 0, ((InstructionRung) editor.getRllProgram().getRung(0)).getLastInstructionPosition(), new AdcInst_OUT(), "Run");
		// a Scale whose Input Maximum is a tag: the monitor reads that tag too
		AdcTag limit = LadderTestKit.define("Limit", TagDataType.S32);
		AdcInst_SCALE scale = (AdcInst_SCALE) LadderTestKit.place(grid, 1, 1, new AdcInst_SCALE(), null);
		scale.setInput(new AdcDataOperand(LadderTestKit.define("Raw", TagDataType.S32)));
		scale.setOutput(new AdcDataOperand(LadderTestKit.define("Scaled", TagDataType.S32)));
		scale.setInputMin(new AdcDataOperand(new AdcConstTag(0)));
		scale.setInputMax(new AdcDataOperand(limit));
		scale.setOutputMin(new AdcDataOperand(new AdcConstTag(0)));
		scale.setOutputMax(new AdcDataOperand(new AdcConstTag(100)));
		try (PlcStandIn standIn = new PlcStandIn()) {
			// the project goes to the CPU; the transfer dialog then marks the rungs and the project
			// as matching the CPU
			assertEquals(0, ProjectTransferTest.transfer(project, new ArrayList<>()));
			ProjectFlags.reset(project, true);
			DeviceRegistry.getConnectedLink().setProjectVersion(AdcVersions.swProjLast.getIntValue());
			ViewEventBus.post(new SyncEvent(this, SyncEvent.SyncState.IN_SYNC));

			standIn.cpu().setTagValue(start.getTagSystemId().getLongValue(), 1);
			standIn.cpu().setTagValue(limit.getTagSystemId().getLongValue(), 4000);
			ActionToggleButton2 monitor = Stream.of(((Container) editor.getPresenter()).getComponents())
					.filter(c -> c instanceof ActionToggleButton2).map(c -> (ActionToggleButton2) c).findFirst().orElseThrow();
			monitor.doClick();
			assertTrue(editor.getView().getLadderModel().canMonitor(0));
			assertTrue(PlcStandIn.await(() -> {
				AdcDataType value = contact.getOperand().getTag().getCurnValue();
				return value != null && value.intValue() == 1;
			}));
			assertTrue(PlcStandIn.await(() -> limit.getCurnValue() != null && limit.getCurnValue().intValue() == 4000));
			standIn.cpu().setTagValue(start.getTagSystemId().getLongValue(), 0);
			assertTrue(PlcStandIn.await(() -> contact.getOperand().getTag().getCurnValue().intValue() == 0));
			monitor.doClick();
			assertFalse(editor.getView().getLadderModel().canMonitor(0));
		}
	}
}
