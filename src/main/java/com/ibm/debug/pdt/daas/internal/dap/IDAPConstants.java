/*
 * Holds the fixed values used to frame and read Debug Adapter Protocol messages: the header prefix
 * and record ending, two charsets, JSON property names, command names, a few status words, one
 * numeric id and two enums. Every field of an interface is implicitly public, static and final, so
 * a class that implements it can use these names unqualified. Fields set from a string or int
 * literal are compile-time constants that javac copies into each class that reads them, so a
 * changed value only takes effect in classes that are recompiled. Fields set by a call or from
 * another class's field are read at run time instead.
 */
package com.ibm.debug.pdt.daas.internal.dap;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * DAP protocol constants.
 */
public interface IDAPConstants
{

	/*
	 * DAP Communication
	 */
	public static final String DAP_PREFIX = "Content-Length:"; //$NON-NLS-1$
	/**
	 * Both charsets encode the ASCII-only header text to the same bytes. The JSON body can hold
	 * any character, and a DAP Content-Length counts bytes, not chars: "é" is one char but two
	 * UTF-8 bytes, so a length taken from String.length() would be one short.
	 */
	public static final Charset ASCII_ENCODING = StandardCharsets.US_ASCII;
	public static final Charset UTF8_ENCODING = StandardCharsets.UTF_8;
	/**
	 * Worked out from DAP_PREFIX when the interface is initialized, so it follows any edit to the
	 * prefix: "Content-Length:" gives 15. It is not a compile-time constant, so readers always see
	 * the current value.
	 */
	public static final int DAP_PREFIX_LEN = DAP_PREFIX.length();
	/**
	 * Fixed carriage return plus line feed, whatever the platform. Each header line ends with it,
	 * and a second one in a row (an empty line) marks where the JSON body starts.
	 */
	public static final String END_OF_RECORD = "\r\n"; //$NON-NLS-1$
	/**
	 * Unlike DAP_PREFIX, this header name carries no trailing colon, so COLON has to be added when
	 * a header line is built or split.
	 */
	public static final String DAP_CONTENT_TYPE_HEADER = "Content-Type"; //$NON-NLS-1$
	public static final String DAP_JSON_MIME_TYPE = "application/json"; //$NON-NLS-1$

	public static final String COLON = ":"; //$NON-NLS-1$
	/**
	 * A single asterisk, kept apart from real session id values.
	 */
	public static final String SESSION_ID_WILDCARD = "*"; //$NON-NLS-1$

	/**
	 * Taken from the running JVM, so it is "\n" on Linux and "\r\n" on Windows. It differs from
	 * END_OF_RECORD wherever the platform uses a bare line feed.
	 */
	public static final String SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$
	public static final String EMPTY = ""; //$NON-NLS-1$

	/*
	 * DAP message keys and values
	 */

	public static final String ACTIVE = "ACTIVE"; //$NON-NLS-1$
	/**
	 * The key strings below are JSON property names and must match the peer's spelling and case
	 * exactly. Gson's JsonObject.get returns null for a key that differs even in case.
	 */
	public static final String ADAPTER_DATA = "adapterData"; //$NON-NLS-1$
	public static final String ADAPTER_ID = "adapterID"; //$NON-NLS-1$
	public static final String ADDRESS_RANGE = "addressRange"; //$NON-NLS-1$
	public static final String ALGORITHM = "algorithm"; //$NON-NLS-1$
	public static final String ALL_SESSIONS = "allSessions"; //$NON-NLS-1$
	public static final String ALL_THREADS_CONTINUED = "allThreadsContinued";
    public static final String ALL_THREADS_STOPPED = "allThreadsStopped";
    public static final String ARGUMENTS = "arguments";
	public static final String ATTRIBUTE = "attribute"; //$NON-NLS-1$
	/**
	 * ACCESS_TYPE and ACCESS_TYPES differ only by the final "s" and name separate keys, so a
	 * mix-up is easy to miss.
	 */
	public static final String ACCESS_TYPE = "accessType"; // $NON-NLS-1$
	public static final String ACCESS_TYPES = "accessTypes"; //$NON-NLS-1$

	public static final String BODY = "body"; //$NON-NLS-1$
	public static final String BREAKPOINT = "breakpoint"; //$NON-NLS-1$
	public static final String BREAKPOINTS = "breakpoints"; //$NON-NLS-1$
	public static final String BREAK_MODE = "breakMode"; //$NON-NLS-1$

	public static final String CAPABILITIES = "capabilities"; //$NON-NLS-1$
	public static final String CATEGORY = "category"; //$NON-NLS-1$
	public static final String CHECKSUM = "checksum"; //$NON-NLS-1$
	public static final String CHECKSUMS = "checksums"; //$NON-NLS-1$
	public static final String CLIENT_ID = "clientID"; //$NON-NLS-1$
	public static final String CLIENT_NAME = "clientName"; //$NON-NLS-1$
    public static final String COLUMN = "column"; // $NON-NLS-1$
	public static final String COLUMNS_START_AT1 = "columnsStartAt1"; //$NON-NLS-1$
    public static final String COMMAND = "command"; // $NON-NLS-1$
	public static final String CONDITION = "condition"; //$NON-NLS-1$
    public static final String CONTENT = "content"; //$NON-NLS-1$
    public static final String CONTEXT = "context";
    public static final String CONTINUED = "continued";
    public static final String COUNT = "count";
    public static final String CAN_PERSIST = "canPersist";

	public static final String DATA = "data";
	public static final String DATE_TIME_STAMP = "dateTimeStamp";
    public static final String DEBUG = "debug";
    public static final String DESCRIPTION = "description"; //$NON-NLS-1$
	public static final String DATA_ID = "dataId";
	public static final String DEFAULT = "default";

    public static final String END_COLUMN = "endColumn"; //$NON-NLS-1$
    public static final String END_LINE = "endLine"; //$NON-NLS-1$
	public static final String ENGINE_LABEL = "engineLabel"; //$NON-NLS-1$
    public static final String ENGINE_VERSION = "engineVersion"; //$NON-NLS-1$
    public static final String ERROR = "error"; //$NON-NLS-1$
	public static final String EVALUATE_NAME = "evaluateName"; //$NON-NLS-1$
    public static final String EVENT = "event"; //$NON-NLS-1$
    /**
     * The value is camel case "exitCode" although the constant name has no underscore; the value,
     * not the field name, is what goes on the wire.
     */
    public static final String EXITCODE = "exitCode";
    public static final String EXITED = "exited";
    public static final String EXPENSIVE = "expensive";
	public static final String EXPRESSION = "expression"; //$NON-NLS-1$
	public static final String EXCEPTION_ID = "exceptionId"; //$NON-NLS-1$
	public static final String EXCEPTION_OPTIONS = "exceptionOptions";

	public static final String FILTER = "filter"; //$NON-NLS-1$
	public static final String FILTERS = "filters"; //$NON-NLS-1$
	public static final String FORMAT = "format"; //$NON-NLS-1$
    public static final String FRAME_ID = "frameId"; //$NON-NLS-1$
	public static final String FULL_TYPE_NAME = "fullTypeName"; //$NON-NLS-1$

	public static final String HIT_CONDITION = "hitCondition"; // $NON-NLS-1$
    public static final String HEX = "hex";
    public static final String HOVER = "hover";
    public static final String HOST_IP = "hostIP"; //$NON-NLS-1$
    public static final String HOST_NAME = "hostName"; //$NON-NLS-1$

	public static final String ID = "id"; //$NON-NLS-1$
	public static final String INCLUDE_ALL = "includeAll"; //$NON-NLS-1$
	public static final String INDEXED_VARIABLES = "indexedVariables"; //$NON-NLS-1$
	public static final String INITIALIZED = "initialized"; //$NON-NLS-1$
	public static final String INNER_EXCEPTION = "innerException"; //$NON-NLS-1$

    public static final String IS_LOCAL_PROCESS = "isLocalProcess"; //$NON-NLS-1$
	public static final String IS_OPTIMIZED = "isOptimized"; //$NON-NLS-1$
	public static final String IS_USER_CODE = "isUserCode"; //$NON-NLS-1$
	public static final String ITEMS = "items"; //$NON-NLS-1$

    public static final String KIND = "kind";

	public static final String LABEL = "label";
	public static final String LEVELS = "levels";
	public static final String LINE = "line";
	public static final String LINES_START_AT1 = "linesStartAt1";
	public static final String LOADED_SOURCE = "loadedSource";
	public static final String LOCALE = "locale";
	public static final String LOG_MESSAGE = "logMessage";

	public static final String MESSAGE = "message";
	public static final String MODE = "mode";
	public static final String MODULE = "module";
	public static final String MODULES = "modules";
    public static final String MODULE_COUNT = "moduleCount";
	public static final String MODULE_ID = "moduleId";
	/**
	 * The wire key is "maximumLength", not the shorter form in the field name.
	 */
	public static final String MAX_LENGTH = "maximumLength";

	public static final String NAME = "name"; //$NON-NLS-1$
	public static final String NAMES = "names"; //$NON-NLS-1$
	public static final String NAMED_VARIABLES = "namedVariables"; //$NON-NLS-1$
	public static final String NO_DEBUG = "noDebug"; //$NON-NLS-1$
	public static final String NEGATE = "negate"; //$NON-NLS-1$

	public static final String ORIGIN = "origin"; //$NON-NLS-1$
	public static final String OUTPUT = "output"; //$NON-NLS-1$

	public static final String PARAMETERS = "parameters";
	public static final String PARAMETER_NAMES = "parameterNames";
    public static final String PARAMETER_TYPES = "parameterTypes";
    public static final String PARAMETER_VALUES = "parameterValues";
	/**
	 * PARKED and ACTIVE are upper case, unlike the camel-case keys around them, so a comparison
	 * with them must keep that case.
	 */
	public static final String PARKED = "PARKED";
	public static final String PART = "part";
	public static final String PASSWORD = "password";
	public static final String PATH = "path";
	public static final String PATH_FORMAT = "pathFormat";
	public static final String PRESENTATION_HINT = "presentationHint";
	public static final String PRESERVE_FOCUS_HINT = "preserveFocusHint";
	public static final String PROCESS = "process";
	public static final String UUID = "uuid";
	public static final String PROGRAM = "program";

	/**
	 * The value is "rdsBuildVersion", which the field name does not show.
	 */
	public static final String RDS_VERSION = "rdsBuildVersion"; //$NON-NLS-1$
	public static final String RDS_CORE_PLUGIN_VERSION = "rdsCorePluginVersion"; //$NON-NLS-1$
	public static final String RDS_DB2_PLUGIN_VERSION = "rdsDb2PluginVersion"; //$NON-NLS-1$
	public static final String RDS_ZOS_PLUGIN_VERSION = "rdsZosPluginVersion"; //$NON-NLS-1$
    public static final String REASON = "reason"; //$NON-NLS-1$
	public static final String REPL = "repl"; //$NON-NLS-1$
	public static final String RESPONSE = "response";
	/**
	 * RESTART and RESTART2 are separate keys, "restart" and "__restart". RESTART holds the same
	 * text as RESTART_COMMAND, so a string alone cannot tell the key from the command name.
	 */
	public static final String RESTART = "restart";
	public static final String RESTART2 = "__restart";
    public static final String RESULT = "result"; //$NON-NLS-1$
    public static final String REQUEST = "request"; //$NON-NLS-1$
	public static final String REQUEST_SEQ = "request_seq";
	public static final String RIT = "rit";

	public static final String SCOPES = "scopes"; //$NON-NLS-1$
	public static final String SEND_TELEMETRY = "sendTelemetry"; //$NON-NLS-1$
	public static final String SEQ = "seq"; //$NON-NLS-1$
	public static final String SESSION = "session"; //$NON-NLS-1$
	public static final String SESSIONS = "sessions"; //$NON-NLS-1$
	public static final String SESSION_ID = "sessionId"; //$NON-NLS-1$
	public static final String SOURCE = "source"; //$NON-NLS-1$
	public static final String SOURCES = "sources"; //$NON-NLS-1$
	public static final String SHOW_USER = "showUser"; //$NON-NLS-1$
	public static final String SOURCE_REFERENCE = "sourceReference"; //$NON-NLS-1$
	public static final String STACK_FRAMES = "stackFrames";
    public static final String STACK_TRACE = "stackTrace";
    public static final String START = "start";
	public static final String START_FRAME = "startFrame";
	public static final String START_METHOD = "startMethod";
	public static final String START_MODULE = "startModule";
	public static final String STATUS = "status";
	public static final String STOPPED = "stopped";
	public static final String SUCCESS = "success";
	/**
	 * Capability names. Each is a separate key, so adding a capability means adding a constant
	 * here and using it where capabilities are built or read.
	 */
	public static final String SUPPORTS_CONDITIONAL_BREAKPOINTS = "supportsConditionalBreakpoints"; //$NON-NLS-1$
	public static final String SUPPORTS_CONFIGURATION_DONE_REQUEST = "supportsConfigurationDoneRequest"; //$NON-NLS-1$
	public static final String SUPPORTS_DELAYED_STACK_TRACE_LOADING = "supportsDelayedStackTraceLoading";
	public static final String SUPPORTS_EVALUATE_FOR_HOVERS = "supportsEvaluateForHovers"; //$NON-NLS-1$
	public static final String SUPPORTS_EXCEPTION_INFO_REQUEST = "supportsExceptionInfoRequest"; //$NON-NLS-1$
	public static final String SUPPORTS_EXCEPTION_OPTIONS = "supportsExceptionOptions"; //$NON-NLS-1$
	public static final String SUPPORTS_EXTENDED_PDT_DAAS = "supportsExtendedPDTDaaS"; //$NON-NLS-1$
	public static final String SUPPORTS_FUNCTION_BREAKPOINTS = "supportsFunctionBreakpoints"; //$NON-NLS-1$
	public static final String SUPPORTS_GOTO_TARGETS_REQUEST = "supportsGotoTargetsRequest"; //$NON-NLS-1$
	public static final String SUPPORTS_HIT_CONDITIONAL_BREAKPOINTS = "supportsHitConditionalBreakpoints"; //$NON-NLS-1$
	public static final String SUPPORTS_DATABREAKPOINTS = "supportsDataBreakpoints"; //$NON-NLS-1$
	public static final String SUPPORTS_LOADED_SOURCES_REQUEST = "supportsLoadedSourcesRequest"; //$NON-NLS-1$
	public static final String SUPPORTS_LOG_POINTS = "supportsLogPoints";
	public static final String SUPPORTS_MODULES_REQUEST = "supportsModulesRequest"; //$NON-NLS-1$
    public static final String SUPPORTS_RESTART_FRAME = "supportsRestartFrame";
    public static final String SUPPORTS_RESTART_REQUEST = "supportsRestartRequest";
    public static final String SUPPORTS_RUN_IN_TERMINAL_REQUEST = "supportsRunInTerminalRequest"; //$NON-NLS-1$
	public static final String SUPPORTS_SET_EXPRESSION = "supportsSetExpression"; //$NON-NLS-1$
	public static final String SUPPORTS_SET_VARIABLE = "supportsSetVariable"; //$NON-NLS-1$
	public static final String SUPPORTS_STEP_BACK = "supportsStepBack"; //$NON-NLS-1$
	public static final String SUPPORTS_STEP_IN_TARGETS_REQUEST = "supportsStepInTargetsRequest";
    /**
     * The value has no "s" after "support", unlike every other entry in this group; that is the
     * spelling the Debug Adapter Protocol uses for this capability, so it should not be made
     * uniform.
     */
    public static final String SUPPORTS_TERMINATE_DEBUGGEE = "supportTerminateDebuggee";
    public static final String SUPPORTS_TERMINATE_REQUEST = "supportsTerminateRequest";
    public static final String SUPPORTS_TERMINATE_THREADS_REQUEST = "supportsTerminateThreadsRequest"; //$NON-NLS-1$
    public static final String SUPPORTS_VALUE_FORMATTING_OPTIONS = "supportsValueFormattingOptions"; //$NON-NLS-1$
    public static final String SUPPORTS_VARIABLE_PAGING = "supportsVariablePaging"; //$NON-NLS-1$
    public static final String SUPPORTS_VARIABLE_TYPE = "supportsVariableType"; //$NON-NLS-1$
    public static final String SYMBOL_FILE_PATH = "symbolFilePath";
	public static final String SYMBOL_STATUS = "symbolStatus";
	public static final String SYSTEM_PROCESS_ID = "systemProcessId"; //$NON-NLS-1$

	public static final String TERMINATED = "terminated";
	public static final String TERMINATE_DEBUGGEE = "terminateDebuggee";
	public static final String TERMINATE_AND_ABEND = "terminateAndAbend";
    public static final String TEXT = "text"; //$NON-NLS-1$
	public static final String THREAD = "thread"; //$NON-NLS-1$
	public static final String THREADS = "threads"; //$NON-NLS-1$
	public static final String THREAD_ID = "threadId"; //$NON-NLS-1$
	public static final String TARGET_ID = "targetId"; //$NON-NLS-1$
	public static final String TOTAL_FRAMES = "totalFrames"; //$NON-NLS-1$
	public static final String TOTAL_MODULES = "totalModules";
	public static final String TRACE = "trace";
	public static final String TYPE = "type"; //$NON-NLS-1$
	public static final String TYPE_NAME = "typeName";

    public static final String UNKNOWN = "unknown"; //$NON-NLS-1$
    public static final String URI = "uri";
    public static final String URL_LABEL = "urlLabel";
    public static final String USER = "user";
    public static final String USE_SESSION_EVENTS = "useSessionEvents";

    public static final String VALUE = "value";
    public static final String VARIABLES = "variables";
    public static final String VARIABLES_REFERENCE = "variablesReference";
	public static final String VERBOSE = "verbose";
	public static final String VERIFIED = "verified";
    public static final String VERSION = "version";
	public static final String VISIBILITY = "visibility";

    public static final String WATCH = "watch";

    /* Related to the command of type being sent */
    public static final String ATTACH_COMMAND = "attach";
	/**
	 * Command names for the "command" field. Several hold the same text as a key above:
	 * SCOPES_COMMAND and SCOPES are both "scopes", STACK_COMMAND and STACK_TRACE are both
	 * "stackTrace", and the same holds for modules, threads, variables, source and restart. Which
	 * is meant depends on where in the message the string appears.
	 */
	public static final String CONFIGURATION_DONE_COMMAND = "configurationDone";
	public static final String CONTINUE_COMMAND = "continue";
	public static final String DISCONNECT_COMMAND = "disconnect";
    public static final String DATA_BREAKPOINT_INFO_COMMAND = "dataBreakpointInfo";
    public static final String EVALUATE_COMMAND = "evaluate";
	public static final String EXCEPTION_INFO_COMMAND = "exceptionInfo"; //$NON-NLS-1$
	public static final String GOTO_COMMAND = "goto";
	public static final String GOTO_TARGETS_COMMAND = "gotoTargets";
    public static final String INITIALIZE_COMMAND = "initialize"; //$NON-NLS-1$
	public static final String LAUNCH_COMMAND = "launch";
	public static final String MODULES_COMMAND = "modules";
	public static final String NEXT_COMMAND = "next";
	public static final String PAUSE_COMMAND = "pause";
	public static final String RESTART_COMMAND = "restart";
	public static final String RESTART_FRAME_COMMAND = "restartFrame";
	public static final String REVERSE_CONTINUE_COMMAND = "reverseContinue";
	public static final String SKIP_COMMAND = "skip";
    public static final String RUN_IN_TERMINAL_COMMAND = "runInTerminal";
	public static final String STEPIN_COMMAND = "stepIn";
	public static final String STEPOUT_COMMAND = "stepOut";
	public static final String STEP_BACK_COMMAND = "stepBack";
	public static final String SCOPES_COMMAND = "scopes";
	public static final String SET_EXPRESSION_COMMAND = "setExpression";
	public static final String SET_VARIABLE_COMMAND = "setVariable";
	/**
	 * "setVariables" and "setVariable" differ only by the final "s", and DAP_COMMAND_TYPE has a
	 * separate constant for each.
	 */
	public static final String SET_VARIABLES_COMMAND = "setVariables";
	public static final String SOURCE_COMMAND = "source";
	public static final String SET_BREAKPOINTS_COMMAND = "setBreakpoints";   //$NON-NLS-1$
	public static final String SET_DATA_BREAKPOINTS_COMMAND = "setDataBreakpoints";   //$NON-NLS-1$
	/**
	 * The field name says SET_EXCEPTIONS but the value is "setExceptionBreakpoints".
	 */
	public static final String SET_EXCEPTIONS_COMMAND = "setExceptionBreakpoints";   //$NON-NLS-1$
	public static final String SET_FUNCTION_BREAKPOINTS_COMMAND = "setFunctionBreakpoints";   //$NON-NLS-1$
	/**
	 * Named STACK_COMMAND, but the value is "stackTrace", the same text as STACK_TRACE.
	 */
	public static final String STACK_COMMAND = "stackTrace";
	public static final String STEP_IN_TARGETS_COMMAND = "stepInTargets";
	public static final String TERMINATE_COMMAND = "terminate";
    public static final String TERMINATE_THREADS_COMMAND = "terminateThreads";
    public static final String THREADS_COMMAND = "threads";
    public static final String VARIABLES_COMMAND = "variables";

	/**
	 * An int compile-time constant, so it is inlined into callers like the literal strings; a new
	 * value needs those callers recompiled.
	 */
	public static final int EPDC_REQUEST_PROPERTY_BREAKPOINT_ID = 555;
	/*
	 * ENUMS
	 */
	enum DAP_COMMAND_TYPE
	{
		/**
		 * Each command string above has a constant here, and ERROR and unknown have none. The
		 * names do not match the wire text under Enum.valueOf: valueOf("goto") throws
		 * IllegalArgumentException because the constant is GO_TO. Ordinals follow this order, so
		 * inserting or moving a constant changes ordinal() and compareTo for every constant after
		 * it.
		 */
		ATTACH, CONFIGURATION_DONE, CONTINUE, DISCONNECT, DATA_BREAKPOINT_INFO, ERROR, EVALUATE, EXCEPTION_INFO, GO_TO, GO_TO_TARGETS, INITIALIZE,
		LAUNCH, NEXT, MODULES, PAUSE, RESTART, RESTART_FRAME, REVERSE_CONTINUE, RUN_IN_TERMINAL,
		SCOPES, SET_BREAKPOINTS, SET_DATA_BREAKPOINTS, SET_FUNCTION_BREAKPOINTS, SET_EXCEPTION_BREAKPOINTS, SET_EXPRESSION, SET_VARIABLE, SET_VARIABLES,
		/**
		 * STEP_IN_TARGETS comes after STEP_OUT here, so the order is not strictly alphabetical; it
		 * must not be assumed to be.
		 */
		SKIP, SOURCE, STACK_TRACE, STEP_BACK, STEP_IN, STEP_OUT , STEP_IN_TARGETS, TERMINATE, TERMINATE_THREADS,
		/**
		 * The last constant is lower case, so name() gives "unknown", the same text as UNKNOWN,
		 * while valueOf("UNKNOWN") throws IllegalArgumentException.
		 */
		THREADS, VARIABLES, unknown
	}

	/**
	 * Four scope kinds. Each name ends in _SCOPE, so the string HOVER ("hover") is not one of them
	 * under valueOf. As in DAP_COMMAND_TYPE, the ordinals follow the declared order.
	 */
	enum SCOPE
	{
		HOVER_SCOPE, LOCAL_SCOPE, GLOBAL_SCOPE, REGISTERS_SCOPE
	}

}
