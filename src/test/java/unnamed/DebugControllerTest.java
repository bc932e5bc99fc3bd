/*
 * Debug the program: the CPU enters debug mode (PLC > Debug), a breakpoint set on rung 2
 * is sent to the CPU, the debugger runs to it and steps on, the task's current-rung
 * marker following the CPU; a forceable tag in the project does not keep debug mode from starting.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.plc.DebugModeCommand;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.plcsim.PlcCpu;
import com.renlalio.plcsim.PlcStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class DebugControllerTest {

    @Test
    void runsToTheBreakpointAndSteps() throws Exception {
        AdcProject project = PlcStandIn.openNewProject();
        AdcTask task = project.getTasks().get(0);
        GuiRllProgram program = (GuiRllProgram) task.getProgram();
        for (int i = 0; i < 3; i++) {
            AdcTag tag = new AdcTag("Out" + i, TagDataType.C.getTypeNumber(), null, 0, false, 0);
            TagDatabase.getInstance().addTag(tag);
            if (i > 0) {
                program.insertRung(new InstructionRung(i, ((InstructionRung) program.getRung(0)).getLastInstructionPosition()), i);
            }
            InstructionRung rung = (InstructionRung) program.getRung(i);
            rung.fillInstructionElement(new AdcInst_NO(new AdcDataOperand(tag)), 0);
            rung.fillInstructionElement(new AdcInst_OUT(new AdcDataOperand(tag)), rung.getLastInstructionPosition());
        }
        program.calcProgrammedRungs();
        // a forceable tag (set as the tag import does, so that no data view adds it to a table),
        // compiled into the project as a transfer does
        AdcTag pump = new AdcTag("Pump", TagDataType.C.getTypeNumber(), null, 0, false, 0);
        pump.basicSetForceable(true);
        TagDatabase.getInstance().addTag(pump);
        new ExportFormats().compile(project);
        String forceFlag = project.getForceData().get(0).getForceFlag().getTagName();

        File cpuProject = File.createTempFile("debug", ".adpro");
        cpuProject.deleteOnExit();
        Files.write(cpuProject.toPath(), new byte[] { 'P', 'K' });
        DebugController debugger = DebugController.getInstance();
        try (PlcStandIn standIn = new PlcStandIn(cpu -> cpu.loadProject(cpuProject))) {
            new DebugModeCommand().run();
            assertTrue(PlcStandIn.await(() -> standIn.cpu().getMode() == PlcCpu.DEBUG));
            // the debugger is ready once it has asked for the program counter
            assertTrue(PlcStandIn.await(() -> task.getProgramCounter() >= 0));
            // its compile edited nothing, which debug mode refuses: the forced tag keeps its scan memory
            assertEquals(forceFlag, project.getForceData().get(0).getForceFlag().getTagName());
            // a click on rung 2's breakpoint slot, in debug state, reaches the CPU
            debugger.setBreakpoint(task, 1, true);
            assertEquals(1, program.getBreakpointCount());
            Thread.sleep(500);
            debugger.runToBreakpoint();
            assertTrue(PlcStandIn.await(() -> task.getProgramCounter() == 1), "at " + task.getProgramCounter());
            debugger.singleStep();
            assertTrue(PlcStandIn.await(() -> task.getProgramCounter() == 2), "at " + task.getProgramCounter());
        }
    }
}
