/*
 * Builds the compiled node of each ladder instruction. A table maps the instruction classes of the
 * model to the node classes that encode them (an instruction without one is reported as an object
 * creation error); the node is created reflectively through its public
 * constructor (compiler, instruction, operand). The table is searched from the instruction's own
 * class up through its superclasses, so a subclass with an entry of its own (DWX under MRX, RX
 * under WX) gets its own node and any other subclass the node of its superclass. Nodes
 * that are not preprocessed (plain contacts) give an operand instead of a node: the contact's tag,
 * negated through a NotInstruction for a normally closed contact. Problems are recorded on the
 * compiler as object creation errors, never thrown, so compiling goes on.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_ABSENC;
import com.renlalio.common.model.instruction.AdcInst_ACMP;
import com.renlalio.common.model.instruction.AdcInst_ACRB;
import com.renlalio.common.model.instruction.AdcInst_AEX;
import com.renlalio.common.model.instruction.AdcInst_AFIND;
import com.renlalio.common.model.instruction.AdcInst_AFL;
import com.renlalio.common.model.instruction.AdcInst_AIN;
import com.renlalio.common.model.instruction.AdcInst_AIRDEN;
import com.renlalio.common.model.instruction.AdcInst_AIRVEL;
import com.renlalio.common.model.instruction.AdcInst_ALRM;
import com.renlalio.common.model.instruction.AdcInst_AR2D;
import com.renlalio.common.model.instruction.AdcInst_AREG;
import com.renlalio.common.model.instruction.AdcInst_ASP;
import com.renlalio.common.model.instruction.AdcInst_AVGC;
import com.renlalio.common.model.instruction.AdcInst_BRK;
import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.instruction.AdcInst_CHG;
import com.renlalio.common.model.instruction.AdcInst_CMP;
import com.renlalio.common.model.instruction.AdcInst_CNT;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInst_CPC;
import com.renlalio.common.model.instruction.AdcInst_CPE;
import com.renlalio.common.model.instruction.AdcInst_CPI;
import com.renlalio.common.model.instruction.AdcInst_CPO;
import com.renlalio.common.model.instruction.AdcInst_CPS;
import com.renlalio.common.model.instruction.AdcInst_CPY;
import com.renlalio.common.model.instruction.AdcInst_CSI;
import com.renlalio.common.model.instruction.AdcInst_DBN;
import com.renlalio.common.model.instruction.AdcInst_DSTAT;
import com.renlalio.common.model.instruction.AdcInst_DWX;
import com.renlalio.common.model.instruction.AdcInst_EMAIL;
import com.renlalio.common.model.instruction.AdcInst_EMSG;
import com.renlalio.common.model.instruction.AdcInst_ENA;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInst_EQ;
import com.renlalio.common.model.instruction.AdcInst_FCO;
import com.renlalio.common.model.instruction.AdcInst_FCX;
import com.renlalio.common.model.instruction.AdcInst_FIRSTB;
import com.renlalio.common.model.instruction.AdcInst_FLASH;
import com.renlalio.common.model.instruction.AdcInst_FOR;
import com.renlalio.common.model.instruction.AdcInst_FRX;
import com.renlalio.common.model.instruction.AdcInst_FWX;
import com.renlalio.common.model.instruction.AdcInst_GE;
import com.renlalio.common.model.instruction.AdcInst_GEAR;
import com.renlalio.common.model.instruction.AdcInst_GOTO;
import com.renlalio.common.model.instruction.AdcInst_GSR;
import com.renlalio.common.model.instruction.AdcInst_GSW;
import com.renlalio.common.model.instruction.AdcInst_GT;
import com.renlalio.common.model.instruction.AdcInst_INCDEC;
import com.renlalio.common.model.instruction.AdcInst_LALRM;
import com.renlalio.common.model.instruction.AdcInst_LCD;
import com.renlalio.common.model.instruction.AdcInst_LE;
import com.renlalio.common.model.instruction.AdcInst_LEADLAG;
import com.renlalio.common.model.instruction.AdcInst_LMT;
import com.renlalio.common.model.instruction.AdcInst_LOGICB;
import com.renlalio.common.model.instruction.AdcInst_LOGICW;
import com.renlalio.common.model.instruction.AdcInst_LT;
import com.renlalio.common.model.instruction.AdcInst_MATH;
import com.renlalio.common.model.instruction.AdcInst_MBUS;
import com.renlalio.common.model.instruction.AdcInst_MINMAX;
import com.renlalio.common.model.instruction.AdcInst_MMSEQ;
import com.renlalio.common.model.instruction.AdcInst_MRX;
import com.renlalio.common.model.instruction.AdcInst_MWX;
import com.renlalio.common.model.instruction.AdcInst_NCE;
import com.renlalio.common.model.instruction.AdcInst_NE;
import com.renlalio.common.model.instruction.AdcInst_NETW;
import com.renlalio.common.model.instruction.AdcInst_NEXT;
import com.renlalio.common.model.instruction.AdcInst_NOE;
import com.renlalio.common.model.instruction.AdcInst_NOP;
import com.renlalio.common.model.instruction.AdcInst_ONE;
import com.renlalio.common.model.instruction.AdcInst_OROUT;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInst_OUTI;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInst_PKB;
import com.renlalio.common.model.instruction.AdcInst_PKS;
import com.renlalio.common.model.instruction.AdcInst_PKW;
import com.renlalio.common.model.instruction.AdcInst_PRTXT;
import com.renlalio.common.model.instruction.AdcInst_RAMP;
import com.renlalio.common.model.instruction.AdcInst_RFCT;
import com.renlalio.common.model.instruction.AdcInst_RMPGEN;
import com.renlalio.common.model.instruction.AdcInst_ROLL;
import com.renlalio.common.model.instruction.AdcInst_RPS;
import com.renlalio.common.model.instruction.AdcInst_RST;
import com.renlalio.common.model.instruction.AdcInst_RSTI;
import com.renlalio.common.model.instruction.AdcInst_RTS;
import com.renlalio.common.model.instruction.AdcInst_RX;
import com.renlalio.common.model.instruction.AdcInst_SCALE;
import com.renlalio.common.model.instruction.AdcInst_SCALEN;
import com.renlalio.common.model.instruction.AdcInst_SELECT;
import com.renlalio.common.model.instruction.AdcInst_SCNT;
import com.renlalio.common.model.instruction.AdcInst_SET;
import com.renlalio.common.model.instruction.AdcInst_SETI;
import com.renlalio.common.model.instruction.AdcInst_SGCNT;
import com.renlalio.common.model.instruction.AdcInst_SGJMP;
import com.renlalio.common.model.instruction.AdcInst_SGRST;
import com.renlalio.common.model.instruction.AdcInst_SGRSTC;
import com.renlalio.common.model.instruction.AdcInst_SHFT;
import com.renlalio.common.model.instruction.AdcInst_SIGN;
import com.renlalio.common.model.instruction.AdcInst_SLEN;
import com.renlalio.common.model.instruction.AdcInst_STMR;
import com.renlalio.common.model.instruction.AdcInst_STOP;
import com.renlalio.common.model.instruction.AdcInst_TDRUM;
import com.renlalio.common.model.instruction.AdcInst_TEDRUM;
import com.renlalio.common.model.instruction.AdcInst_TIME;
import com.renlalio.common.model.instruction.AdcInst_TMD;
import com.renlalio.common.model.instruction.AdcInst_TMR;
import com.renlalio.common.model.instruction.AdcInst_TOG;
import com.renlalio.common.model.instruction.AdcInst_TSYN;
import com.renlalio.common.model.instruction.AdcInst_UDF;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.instruction.AdcInst_UNPKB;
import com.renlalio.common.model.instruction.AdcInst_UNPKS;
import com.renlalio.common.model.instruction.AdcInst_UPKW;
import com.renlalio.common.model.instruction.AdcInst_VMOVE;
import com.renlalio.common.model.instruction.AdcInst_PLS;
import com.renlalio.common.model.instruction.AdcInst_PST;
import com.renlalio.common.model.instruction.AdcInst_SMOVE;
import com.renlalio.common.model.instruction.AdcInst_RTCA;
import com.renlalio.common.model.instruction.AdcInst_MSEQ;
import com.renlalio.common.model.instruction.AdcInst_VMW;
import com.renlalio.common.model.instruction.AdcInst_WAMO;
import com.renlalio.common.model.instruction.AdcInst_WHSO;
import com.renlalio.common.model.instruction.AdcInst_WX;
import com.renlalio.common.model.instruction.AdcInst_ACPY;
import com.renlalio.common.model.instruction.AdcInst_AFILL;
import com.renlalio.common.model.instruction.AdcInst_CNTRL;
import com.renlalio.common.model.instruction.AdcInst_PBA;
import com.renlalio.common.model.instruction.AdcInst_PWA;
import com.renlalio.common.model.instruction.AdcInst_UPWA;
import com.renlalio.common.model.instruction.AdcInst_SWITCH;
import com.renlalio.common.model.instruction.AdcInst_ASTAT;
import com.renlalio.common.model.instruction.AdcInst_UPBA;
import com.renlalio.common.model.instruction.AdcInst_MREG;
import com.renlalio.common.model.instruction.AdcInst_REG;
import com.renlalio.common.model.instruction.AdcInst_SPOS;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

public class InstructionBuilder
{
	private static Map<Class<? extends AdcInstruction>, Class<? extends RungNode>> nodeClasses = new LinkedHashMap<>();

	private static void register(Class<? extends AdcInstruction> instructionClass, Class<? extends RungNode> nodeClass)
	{
		nodeClasses.put(instructionClass, nodeClass);
	}

	static {
		register(AdcInst_DWX.class, ModbusInstruction.class);
		register(AdcInst_RX.class, NetModuleInst.class);
		register(AdcInst_ABSENC.class, AbsoluteEncoderInstruction.class);
		register(AdcInst_ACMP.class, AcmpInstruction.class);
		register(AdcInst_ACRB.class, AcrbInstruction.class);
		register(AdcInst_AEX.class, AexInstruction.class);
		register(AdcInst_AFIND.class, AfindInstruction.class);
		register(AdcInst_AFL.class, FifoLoadInstruction.class);
		register(AdcInst_AIN.class, AsciiInInstruction.class);
		register(AdcInst_AIRDEN.class, AirDensityInstruction.class);
		register(AdcInst_AIRVEL.class, AirVelocityInstruction.class);
		register(AdcInst_ALRM.class, AlarmInstruction.class);
		register(AdcInst_AR2D.class, Array2DInstruction.class);
		register(AdcInst_AREG.class, AregInstructionHandler.class);
		register(AdcInst_ASP.class, AspInstruction.class);
		register(AdcInst_AVGC.class, AverageConstantInstruction.class);
		register(AdcInst_BRK.class, BreakInstruction.class);
		register(AdcInst_CALL.class, CallInstruction.class);
		register(AdcInst_CHG.class, ChangeInstruction.class);
		register(AdcInst_CMP.class, CompareInstruction.class);
		register(AdcInst_CNT.class, CntInstruction.class);
		register(AdcInst_COMP.class, CompareContact.class);
		register(AdcInst_CPC.class, CpcInstruction.class);
		register(AdcInst_CPE.class, CustomProtocolExchangeInstruction.class);
		register(AdcInst_CPI.class, CustomProtocolReceiveInstruction.class);
		register(AdcInst_CPO.class, CustomProtocolSendInstruction.class);
		register(AdcInst_CPS.class, SerialPortSetupInstruction.class);
		register(AdcInst_CPY.class, CopyInstruction.class);
		register(AdcInst_CSI.class, SerialCharStringInput.class);
		register(AdcInst_DBN.class, DebounceInstruction.class);
		register(AdcInst_DSTAT.class, DstatInstruction.class);
		register(AdcInst_EMAIL.class, EmailInstruction.class);
		register(AdcInst_EMSG.class, EipMessageInstruction.class);
		register(AdcInst_ENA.class, EnaInstructionHandler.class);
		register(AdcInst_END.class, ChildListInstruction.class);
		register(AdcInst_EQ.class, EqualContact.class);
		register(AdcInst_FCO.class, FcoInstructionHandler.class);
		register(AdcInst_FCX.class, FileOperationInstruction.class);
		register(AdcInst_FIRSTB.class, FirstBitInstruction.class);
		register(AdcInst_FLASH.class, FlashInstruction.class);
		register(AdcInst_FOR.class, ForInstruction.class);
		register(AdcInst_FRX.class, FileReadInst.class);
		register(AdcInst_FWX.class, FileWriteInst.class);
		register(AdcInst_GE.class, GreaterEqualContact.class);
		register(AdcInst_GEAR.class, GearInstructionHandler.class);
		register(AdcInst_GOTO.class, GotoInstructionHandler.class);
		register(AdcInst_GSR.class, GetSystemRegisterInstruction.class);
		register(AdcInst_GSW.class, GetSystemWordInstruction.class);
		register(AdcInst_GT.class, GreaterContact.class);
		register(AdcInst_INCDEC.class, IncDecInst.class);
		register(AdcInst_LALRM.class, LowHighAlarmInstruction.class);
		register(AdcInst_LCD.class, LcdInstruction.class);
		register(AdcInst_LE.class, LessEqualContact.class);
		register(AdcInst_LEADLAG.class, LeadLagInstruction.class);
		register(AdcInst_LMT.class, LimitInstruction.class);
		register(AdcInst_LOGICB.class, LogicBitInst.class);
		register(AdcInst_LOGICW.class, LogicWordInst.class);
		register(AdcInst_LT.class, LessContact.class);
		register(AdcInst_MATH.class, MathInstruction.class);
		register(AdcInst_MBUS.class, MbusInstruction.class);
		register(AdcInst_MINMAX.class, MinMaxInstruction.class);
		register(AdcInst_MMSEQ.class, MmseqInstructionHandler.class);
		register(AdcInst_MRX.class, ModbusReadInstruction.class);
		register(AdcInst_MWX.class, ModbusWriteInstruction.class);
		register(AdcInst_NCE.class, NegatedEdgeContact.class);
		register(AdcInst_NE.class, NotEqualContact.class);
		register(AdcInst_NETW.class, NetworkInstruction.class);
		register(AdcInst_NEXT.class, NextInstruction.class);
		register(AdcInst_NOE.class, OpenEdgeContact.class);
		register(AdcInst_NOP.class, NopInstruction.class);
		register(AdcInst_ONE.class, OneShotInstruction.class);
		register(AdcInst_OROUT.class, OrOutputInstruction.class);
		register(AdcInst_OUT.class, OutInstruction.class);
		register(AdcInst_OUTI.class, OutImmediateInstruction.class);
		register(AdcInst_PID.class, PidInstruction.class);
		register(AdcInst_PKB.class, PackBitsInst.class);
		register(AdcInst_PKS.class, PksInstruction.class);
		register(AdcInst_PKW.class, PackWordInst.class);
		register(AdcInst_PRTXT.class, PrintTextInst.class);
		register(AdcInst_RAMP.class, RampInstruction.class);
		register(AdcInst_RFCT.class, RfctInstruction.class);
		register(AdcInst_RMPGEN.class, RampGeneratorInstruction.class);
		register(AdcInst_ROLL.class, RollInstruction.class);
		register(AdcInst_RPS.class, RpsInstruction.class);
		register(AdcInst_RST.class, ResetInstruction.class);
		register(AdcInst_RSTI.class, ResetImmediateInstruction.class);
		register(AdcInst_RTS.class, FileBackupInst.class);
		register(AdcInst_SCALE.class, ScaleInstruction.class);
		register(AdcInst_SCALEN.class, NonLinearScaleInstruction.class);
		register(AdcInst_SELECT.class, SelectedSumInstruction.class);
		register(AdcInst_SCNT.class, ShiftCounterInstruction.class);
		register(AdcInst_SET.class, SetInstruction.class);
		register(AdcInst_SETI.class, SetImmediateInstruction.class);
		register(AdcInst_SGCNT.class, SgcntInstruction.class);
		register(AdcInst_SGJMP.class, SgjmpInstruction.class);
		register(AdcInst_SGRST.class, SgrstInstruction.class);
		register(AdcInst_SGRSTC.class, SgrstcInstruction.class);
		register(AdcInst_SHFT.class, ShiftInst.class);
		register(AdcInst_SIGN.class, SignInst.class);
		register(AdcInst_SLEN.class, SlenInstruction.class);
		register(AdcInst_STMR.class, StopwatchInstruction.class);
		register(AdcInst_STOP.class, StopInstruction.class);
		register(AdcInst_TDRUM.class, TableDrumInst.class);
		register(AdcInst_TEDRUM.class, TableEventDrumInst.class);
		register(AdcInst_TIME.class, TimeInstruction.class);
		register(AdcInst_TMD.class, TimerOnInstruction.class);
		register(AdcInst_TMR.class, TimerInstruction.class);
		register(AdcInst_TOG.class, ToggleInstruction.class);
		register(AdcInst_TSYN.class, TsynInstruction.class);
		register(AdcInst_UDF.class, UdfInstruction.class);
		register(AdcInst_UDI.class, UdiCallInstruction.class);
		register(AdcInst_UNPKB.class, UnpackBitsInst.class);
		register(AdcInst_UNPKS.class, UnpksInstruction.class);
		register(AdcInst_UPKW.class, UnpackWordInst.class);
		register(AdcInst_VMOVE.class, VmoveInstruction.class);
		register(AdcInst_WAMO.class, WamoInstruction.class);
		register(AdcInst_WHSO.class, WhsoInstruction.class);
		register(AdcInst_WX.class, NetModDisableInstruction.class);
		register(AdcInst_PLS.class, PlsInstruction.class);
		register(AdcInst_PST.class, PstInstruction.class);
		register(AdcInst_SMOVE.class, SmoveInstruction.class);
		register(AdcInst_RTCA.class, RtcaInstruction.class);
		register(AdcInst_MSEQ.class, MseqInstruction.class);
		register(AdcInst_ACPY.class, AcpyInstruction.class);
		register(AdcInst_AFILL.class, AfillInstruction.class);
		register(AdcInst_PBA.class, PackBitArrayInst.class);
		register(AdcInst_PWA.class, WordArrayPackInst.class);
		register(AdcInst_CNTRL.class, ShiftArrayInst.class);
		register(AdcInst_UPWA.class, WordArrayPackInst.class);
		register(AdcInst_VMW.class, ViewMarqWriteInstruction.class);
		register(AdcInst_SWITCH.class, SwitchInstruction.class);
		register(AdcInst_ASTAT.class, AstatInstruction.class);
		register(AdcInst_UPBA.class, UnpackBitArrayInst.class);
		register(AdcInst_MREG.class, MregInstruction.class);
		register(AdcInst_REG.class, RegInstruction.class);
		register(AdcInst_SPOS.class, SposInstruction.class);
	}

	/**
	 * Builds the operand of an instruction that is not preprocessed: a normally closed contact
	 * gives its tag negated, any other contact its tag (a missing tag is reported), and an
	 * instruction without an operand the default operand, which always passes.
	 */
	public AbstractOperand build(PlcProgramCompiler compiler, AdcInstruction instruction)
	{
		if (instruction instanceof AdcContact.NormalClose) {
			return new BufferedInstructionOperand(compiler, instruction);
		}
		if (instruction instanceof AdcContact || instruction.getOperand() != null) {
			return new InstructionOperand(compiler, instruction);
		}
		return compiler.getDefaultOperand();
	}

	/**
	 * Builds the node of a preprocessed instruction (a compare or edge contact, for example) that
	 * writes its result into target. When no node can be built, the error is recorded and a NOP
	 * node stands in, so the caller always gets a node.
	 */
	public RungNode build(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand target)
	{
		RungNode node = createInstruction(compiler, instruction, target);
		return node != null ? node : new NopInstruction(compiler, instruction, target);
	}

	/**
	 * Builds the node of an output instruction enabled by input. Returns null, after recording the
	 * error, when the instruction has no node class or its node cannot be created.
	 */
	public RungNode createInstruction(PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand input)
	{
		Class<? extends RungNode> nodeClass = findNodeClass(instruction.getClass());
		if (nodeClass == null) {
			compiler.addErrorCode(CompilerException.ErrorCode.OBJ_CREATE_ERR_CLASS_SEARCH, instruction.getInstructionName());
			return null;
		}

		Constructor<?> constructor = findConstructor(nodeClass, instruction, input);
		if (constructor == null) {
			compiler.addErrorCode(CompilerException.ErrorCode.OBJ_CREATE_ERR_CONSTR_SEARCH, nodeClass.getSimpleName());
			return null;
		}

		try {
			return (RungNode) constructor.newInstance(compiler, instruction, input);
		} catch (InvocationTargetException e) {
			// An error the node raised itself is recorded as it is.
			if (e.getCause() instanceof CompilerException) {
				compiler.addError((CompilerException) e.getCause());
			} else {
				compiler.addErrorWithCause(CompilerException.ErrorCode.OBJ_CREATE_ERR, e.getCause(), nodeClass.getSimpleName());
			}
		} catch (IllegalAccessException | InstantiationException e) {
			compiler.addErrorWithCause(CompilerException.ErrorCode.OBJ_CREATE_ERR_CONSTR_ACCESS, e, nodeClass.getSimpleName());
		}
		return null;
	}

	private static Class<? extends RungNode> findNodeClass(Class<?> instructionClass)
	{
		for (Class<?> c = instructionClass; c != null; c = c.getSuperclass()) {
			Class<? extends RungNode> nodeClass = nodeClasses.get(c);
			if (nodeClass != null) {
				return nodeClass;
			}
		}
		return null;
	}

	/**
	 * The public three-argument constructor that accepts the compiler, the instruction and the
	 * operand (any operand type when the operand is null).
	 */
	private static Constructor<?> findConstructor(Class<? extends RungNode> nodeClass, AdcInstruction instruction, AbstractOperand operand)
	{
		for (Constructor<?> constructor : nodeClass.getConstructors()) {
			Class<?>[] types = constructor.getParameterTypes();
			if (types.length == 3 && types[0] == PlcProgramCompiler.class && types[1].isInstance(instruction)
					&& AbstractOperand.class.isAssignableFrom(types[2]) && (operand == null || types[2].isInstance(operand))) {
				return constructor;
			}
		}
		return null;
	}
}
