/*
 * Carries one compilation error: its code, its severity, its format arguments, and the program
 * source and location the compiler was tracking when it was raised. The message is built once in
 * the constructor by ErrorCode.formatMessage, either from an alternate message held by the code or
 * from the AdcCompilerMessages resource keyed by the code's name, and it is logged at once.
 * Instances compare and sort by source and location, so error lists can be ordered by where the
 * errors occur.
 */
package unnamed;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;

import java.util.Arrays;
import java.util.stream.IntStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Compilation error thrown by a {@link PlcProgramCompiler}.
 * <p>
 * Compiler errors are mapped to error codes and associated messages 
 * to be display through the UI to inform the user of problems with 
 * the currently loaded project.
 */
public class CompilerException extends Exception implements Comparable<Object> {
	
	/**
	 * Error conditions that can occur during task project compilation.
	 */
	public enum ErrorCode {
		
		INTERNAL_ERROR,
		INTERNAL_ERR_TOKEN,
		NULL_TAG(new String[] {"Tag missing in %s"}),
		DERIVED_TAG,
		WRONG_NUM_IO_TAGS,
		INVAL_TAG_TYPE,
		NON_NUMBER_TAG_TYPE,
		MIXED_TAG_TYPES,
		INVAL_TAG_CATEGORY,
		UNDEFINED_TAG,
		TOO_MANY_FORCE_TAGS,
		ARRAY_FORCE_TAG,
		UNDEFINED_FORCE_TAG,
		UNDEFINED_LOGGER_TAG,
		INVAL_CHARS,  
		UNDEFINED_TAG_SYS_ID,
		INVAL_TAG_SYS_ID,
		INVAL_CONST,
		NO_SYSTEM_ID,
		SIZE_ERR_TAGS,
		GET_TYPE_ERR,
		TAG_MEM_OVERFLOW("RUN_V_STOP"),
		FILE_ERR_READ,
		FILE_ERR_WRITE,
		OBJ_CREATE_ERR,
		OBJ_CREATE_ERR_CLASS_SEARCH,
		OBJ_CREATE_ERR_CONSTR_SEARCH,
		OBJ_CREATE_ERR_CONSTR_ACCESS,
		OBJ_CREATE_ERR_METHOD_SEARCH,
		OBJ_CREATE_ERR_METHOD_ACCESS,
		INVAL_CMD_CODE,
		SIZE_ERR_CODE,
		SIZE_ERR_DATA,
		SIZE_ERR_NAMED_DATA,
		SIZE_ERR_RETENTIVE_TAGS(new String[] {
				"Size of retentive tags %,d bytes exceeds the maximum of %,d bytes.\n" +
						"Please reduce the amount of retentive tags."
		}),
		SIZE_ERR_INST_BUFFERS,
		
		INCOMPLETE_RUNG,
		INVAL_CONSTRUCT,
		REDUNDANT_RUNG,
		MISSING_RUNG,
		INVAL_END_RUNG,
		INVAL_NEXT_RUNG,
		INVAL_LOOP_RUNG,
		INVAL_DEAD_RUNG,
		INVAL_LOOP_BACK_RUNG,
		UNREACHABLE_RUNGS,
		NULL_STR,
		NULL_STR_SIZE,
		MATH_SYNTAX_ERR,
		MATH_INVAL_TOKEN,
		MATH_PAREN_ERR,
		MATH_INVAL_CELL,
		MATH_INVAL_RANGE,
		MATH_RANGE_CONTEXT_ERR,
		MATH_NON_RANGE_ERR,
		PORT_NOT_FOUND,
		INVAL_PORT_TYPE,
		INVAL_REMOTE_PORT,
		LCD_NOT_FOUND,
		LCD_NOT_SUPPORTED,
		SUBTASK_NOT_FOUND,
		INVAL_PARAM_TYPE,
		NULL_PARAM,
		ARRAY_PARAM,
		INVAL_1D_ROW,
		NULL_2D_ROW,
		NULL_ARRAY_COL,
		INVAL_INDEX_SYNTAX,
		INVAL_INDEX_ROW,
		INVAL_INDEX_COL,
		INDEX_TOO_LARGE_ROW,
		INDEX_TOO_LARGE_COL,
		ARRAY_INDEX_OOR,
		INVAL_START_END_INDEX,
		SOURCE_INDEX_OOR,
		INDEX_NOT_CONST,
		NULL_INDEX,
		CMD_CODE_ERR_TOKEN,
		CMD_CODE_ERR_PARSE,
		CMD_CODE_ERR_OPR,
		CMD_CODE_ERR_CMD,
		CMD_CODE_ERR_CODECMD,
		INVAL_STR_SIZE,
		INVAL_INIT_VALUE_SIZE,
		NO_BEGIN_LOOP,
		INVAL_LOOP_NAME,
		NO_END_LOOP,
		INVAL_FOR_CMD,
		INVAL_LOOP_TARGET,

		PID_NOT_ALLOWED,
		DWX_NOT_ALLOWED,
		GSR_NOT_ALLOWED,
		GSW_NOT_ALLOWED,
		GSRW_NOT_SUPPORTED,
		CALL_TASK_NOT_ALLOWED,
		BYTE_RANGE_ERROR,
		HS_MODULE_NOT_FOUND,
		HS_INSTRUCTION_NOT_SUPPORTED,
		EIP_DEVICE_NOT_FOUND,
		GS_MODULE_NOT_FOUND,
		GS_INST_TOO_MANY,
		TOTAL_LENGTH_TOO_LONG,
		AFIND_HEX_TOO_LONG,
		NONLINEAR_ORDER_ERROR,
		LENGTH_ERR_DATA,
		SIZE_ERR_SCANLIB_NAMED_DATA,
		ZINPUT_NOT_AVAILABLE_FOR_USE,
		NON_INTEGRAL_BOW_BASE,
		NON_INTEGRAL_BOW_INDEX,
		BOW_INDEX_OUT_OF_RANGE,
		HSO_NOT_ALLOWED,
		HSI_NOT_ALLOWED,
		IM_COUNT_TOO_BIG,
		INVAL_DIRECTION_SETTING,
		VMW_NOT_ALLOWED,
		EIPDEVICE_ARRAY_INDEX_OOR,
		EIPDEVICE_MESSAGE_SIZE_OOR,
		EIPADAPTER_ARRAY_INDEX_OOR,
		AIN_BUFFER_OPTION_NOT_ALLOWED,
		SIZE_ERR_NON_STD_SCAN_TYPES,

		MAX_BASES_EXCEEDED(1, "Expansion bases in base group %d are not allowed"),
		MAX_GROUP_IM_EXCEEDED(0, "Intelligent modules in base group %d are not allowed"),
		MAX_DEVICES_EXCEEDED(0, "%s are not supported by the CPU"),
		REMOTE_BASE_NOT_ALLOWED_FOR_USER_DEFINED,

		INVAL_EIP_SETTINGS,
		INVAL_CPU_IP_SETTING,
		MAIL_ACCT_NOT_SUPPORTED,
		MISSING_DEST_EMAIL_ADDR,
		HSI_INSTRUCTION_NOT_SUPPORTED,
		MAX_EIP_MULTICAST_CONNS_EXCEEDED,
		MAX_EIP_IO_MESSAGES_EXCEEDED,
		MAX_EIP_EXP_MESSAGES_EXCEEDED,
		MAX_EIP_TOTAL_MESSAGES_EXCEEDED,
		TASK_MISSING_PROGRAM("Prog_Corrupt_Error"),
		MAIL_ACCOUNT_NOT_SELECTED,
		MAIL_MISSING_LOG_FILE,
		MAIL_MISSING_ERR_EVT_FILE,
		SNTP_SERVICE_NOT_FOUND,
		DNS_SERVICE_NOT_FOUND,
		RFCT_NOT_ALLOWED,
		RFCT_NOT_ALLOWED_IN_LOOP,

		CPU_INSTRUCTION_NOT_SUPPORTED,

		DEVICE_MISSING_IP_ADDRESS,
		CPE_DEVICE_NOT_FOUND,
		INVAL_CONFIG_VERSION(0, "%s"),
		AMC_MODULE_NOT_FOUND,
		MOTION_MODULE_NOT_FOUND,
		AXIS_DOES_NOT_REQ_ENABLE,
		AMC_OUTPUT_NOT_AVAIL_AS_GP,
		AMC_AXIS_NOT_CONFIG_ENC_FB,
		
		HMI_PAGE_GROUP_NOT_FOUND,
		HMI_START_PAGE_NOT_FOUND,
		
		STRUCTURE_NOT_SET,
		STRUCTURE_DEFINITION_NOT_FOUND,
		ASYNC_INSTR_IN_LOOP,
		MBUS_DEVICE_NOT_FOUND,
		NETW_DEVICE_NOT_FOUND,
		NETW_INST_NOT_SUPPORTED,
		MBUS_INST_NOT_SUPPORTED,
		CSI_INST_NOT_SUPPORTED,
		MQTTS_DEVICE_NOT_SUPPORTED,
		FULL_CNTRL_USER_UNDEFINED,

		ASP_NOT_SUPPORTED_FIRST_SCAN,
		
		NON_STD_SCAN_REMOTE_HYBRID_HS,

		RECURSIVE_CALL,
		MAX_CALL_DEPTH_EXCEEDED,
		
		FILE_INST_NOT_SUPPORTED,
		FILE_DEVICE_NOT_FOUND,
		
		UDI_ASSIGNMENT_ERROR,
		;

	
		/**
		 * Help topic name, set only for codes built with a single String.
		 */
		private String helpTopic;
		
		/**
		 * Upper bound on the last argument for using altMsgs; null means the last argument instead
		 * selects which message to use.
		 */
		private Integer limit;
		
		private String[] altMsgs;
		
		private ErrorCode() {
		}
		
		private ErrorCode(String topic) {
			this.helpTopic = topic;
		}
		
		private ErrorCode(String[] msgs) {
			this.altMsgs = msgs;
		}
		
		private ErrorCode(int limit, String msg) {
			this.limit = limit;
			this.altMsgs = new String[] {msg};
		}
		
		/**
		 * Returns the target help topic for a compiler error.
		 */
		private String getHelpTopic() {
			return helpTopic;
		}
		
		/**
		 * Creates and formats an error message from a compiler {@link ErrorCode}.
		 * 
		 * @param cause	<CODE>Exception</CODE> that caused the error to occur
		 * @param args	values to be inserted into a message string defined for an error code as 
		 * 		format arguments
		 * @return	formatted error message
		 */
		private String formatMessage(Throwable cause, Object... args) {

			int num;
			
			if (cause != null) {
				// The cause's message becomes the last format argument, after the caller's values.
				args = Arrays.copyOf(args, (num = args.length) + 1);
				args[num] = cause.getMessage();
			}
			
			if ((altMsgs != null) && (altMsgs.length > 0)) {
				int index;
				
				num = 0;
				
				// Only an Integer last argument counts; any other value leaves num at 0.
				if ((args.length > 0) && (args[args.length - 1] instanceof Integer)) {
					num = (Integer) args[args.length - 1];
				}
				
				// without a limit the last argument selects the message, with one it is checked against the limit
				index = (limit == null) ? num - 1 : 0;
				
				// Example: NULL_TAG has no limit, so a last argument of 1 picks its only message
				// and any other value falls through to the resource text. MAX_BASES_EXCEEDED has
				// limit 1, so a last argument of 1, or one that is not an Integer, uses its
				// message, while 2 does not.
				if ((index >= 0) && ((limit == null) || (num <= limit.intValue()))) {
					String text = String.format(altMsgs[index], args);
					// Only the first character is upper-cased, e.g. "%s are not supported by the
					// CPU" formatted with "remote bases" yields "Remote bases are not supported by
					// the CPU".
					return text.substring(0, 1).toUpperCase() + text.substring(1);
				}
			}
			
			// The enum constant's name is the key into the message resource.
			return Resources.getText("core/conf/AdcCompilerMessages", name(), args);
		}
	}
	
	
	
	/**
	 * The task source copyable that has some kind of compilation error
	 */
	private Copyable source;

	private CompilerException.ErrorCode code;
	
	/**
	 * Position when the error was raised: index 0 is a rung and index 1, if present, a column.
	 */
	private int[] location;

	/** Error level descriptors */
	public enum ErrorLevel {
		fault("error_square"),
		error("error_square"),
		warning("warning_triangle");
		
		private javax.swing.Icon icon;
		
		private ErrorLevel(String icon) {
			// Each level's icon is loaded once, when the enum class initializes.
			this.icon = new ImageIcon(Resources.loadImageResource("apps/images/" + icon + ".png"));
		}
		
		public Icon getIcon() {
			return icon;
		}
		
		@Override
		public String toString() {
			// Capitalizes the constant name for display, e.g. warning becomes Warning.
			String name = name();			return name.substring(0, 1).toUpperCase() + name.substring(1);		}
	}
	
	/**
	 * Defaults to error; the rung-only constructor leaves it there.
	 */
	private CompilerException.ErrorLevel level = ErrorLevel.error;
	
	/**
	 * Kept as passed, so equals and hashCode see the caller's values without any appended cause
	 * text.
	 */
	private Object[] args;
	
	
	/**
	 * Creates a new object to be raised as an exception when a compilation error is encountered.
	 * 
	 * @param processor	compiler that encountered an error
	 * @param code	type of error
	 * @param level	level of error that occurred
	 * @param args	arguments to be used to format the error message
	 */
	public CompilerException(PlcProgramCompiler processor, ErrorCode code, ErrorLevel level, Object... args) {
		this(processor, code, level, (Throwable) null, args);
	}
	
	/**
	 * Creates a new object to be raised as an exception when a compilation error is encountered.
	 * 
	 * @param processor	compiler that encountered an error
	 * @param code	type of error
	 * @param level	level of error that occurred
	 * @param cause	<CODE>Exception</CODE> that caused the error to occur, may be <CODE>null</CODE>
	 * @param args	arguments to be used to format the error message
	 */
	public CompilerException(PlcProgramCompiler processor, ErrorCode code, ErrorLevel level, Throwable cause, Object... args) {
		
		// The message is fixed here, so later changes to the args array do not alter it.
		super(code.formatMessage(cause, args));
		
		this.code = code;
		this.level = level;
		this.args = args;
		
		DefinitionRegistry tracker;
		
		// Source and location are copied only when the compiler has a location tracker; otherwise
		// both stay null and getLocatedMessage adds no position.
		if ((processor != null) && ((tracker = processor.getLocationTracker()) != null)) {
			this.source = tracker.getSource();
			this.location = tracker.getLocation();
		}
		
		ErrorLogger.log(ErrorLogger.reportLevel, getMessage());
		
		// Setting the STACKTRACE system property to any value also logs the stack of the cause, or
		// of this exception when there is no cause.
		if (System.getProperty("STACKTRACE") != null) {
			ErrorLogger.log((cause == null) ? this : cause);
		}
	}
	
	
	/**
	 * Records only a source and a rung; the code, args and message are left unset.
	 */
	CompilerException(AdcTask source, int rung) {
		this.source = source;
		this.location = new int[] {rung};
	}

	
	/**
	 * Returns a formatted error message describing a compilation error,
	 * including the rung and column where it occurred and the name of
	 * the program source.
	 * 
	 * @return	formatted error message
	 */
	public String getLocatedMessage() {

		String msg = (super.getMessage() == null) ? "" : super.getMessage().replace('\n', ' ');
		// location[0] is a rung index, converted below to the rung's id; -1 means no rung is
		// known.
		int rung = ((location != null) && (location.length > 0)) ? location[0] : -1;
		
		if ((source instanceof ProgramSource) && (rung >= 0)) {
			ProgramSource src = (ProgramSource) source;
			msg += ((" at rung " + src.getProgram().getRung(rung).getRungId()));
			
			int col = (location.length > 1) ? location[1] : -1;
			if (col >= 0) {
				// The stored column is halved and made one-based, so a stored 4 is reported as
				// column 3.
				msg += ((" column " + String.valueOf((col / 2) + 1)));
			}
			
			msg += (" of '" + src.getName() + "'");
		}
		
		return msg;
	}
	
	
	/**
	 * Null for the rung-only constructor, which sets no code.
	 */
	public String getHelpTopic() {
		return (code == null) ? null : code.getHelpTopic();
	}
	
	public CompilerException.ErrorCode getCode() {
		return code;
	}
	
	public Copyable getSource() {
		return source;
	}
	
	public CompilerException.ErrorLevel getLevel() {
		return level;
	}
	
	public Object[] getArgs() {
		return args;
	}
	
	public int[] getLocation() {
		return location;
	}

	@Override
	public boolean equals(Object obj) {
		
		if (obj instanceof CompilerException) {
			CompilerException other = (CompilerException) obj;
			// Source is compared by identity, not by equals.
			return (code == other.code) && (level == other.level) && Arrays.equals(args, other.args) &&
					(source == other.source) && Arrays.equals(location, other.location);

		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		
		// XOR of the same parts that equals compares: args, code, level, source and location.
		return ((args == null) ? 0 : Arrays.stream(args).mapToInt(x -> (x == null) ? 0 : x.hashCode()).reduce(0, (x, y) -> x ^ y)) ^ 
				((code == null) ? 0 : code.hashCode()) ^ level.hashCode() ^ ((source == null) ? 0 : source.hashCode()) ^ 
				((location == null) ? 0 : IntStream.of(location).reduce(0, (x, y) -> x ^ y));
	}
	
	public int compareLocation(CompilerException obj) {

		// A null source sorts as an empty name; ties fall back to a lexicographic comparison of
		// the location arrays.
		int comp = ((source == null) ? "" : source.toString()).compareTo((obj.source == null) ? 
				"" : obj.source.toString());
		
		return (comp != 0) ? comp : Arrays.compare(location, obj.location);
	}
	
	@Override
	public int compareTo(Object arg) {
		
		// Ordering ignores code, level and args, so different errors at one place compare as
		// equal.
		return compareLocation((CompilerException) arg);
	}
}
