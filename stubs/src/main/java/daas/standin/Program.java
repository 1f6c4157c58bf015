package daas.standin;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the z/OS debug engine, which cannot run here: it runs the program files that the
 * engine client sends, written in the small literal language the README describes, statement by
 * statement on its own thread, and stops where a debugger would stop it. Every frame, value, stop
 * and output is computed from the program text.
 */
public class Program
{
	/** Stop reasons handed to {@link Listener#stopped}; they match the ProcessStopInfo codes. */
	public static final int STOP_STEP = 0; // entry stop and the end of a step
	public static final int STOP_BREAKPOINT = 1; // line or entry breakpoint
	public static final int STOP_WATCH = 2; // watch (data) breakpoint
	public static final int STOP_EXCEPTION = 5; // ABEND
	public static final int STOP_HALT = 9; // halt of a running program

	/** Called on the program's own thread. */
	public interface Listener
	{
		/** The program stopped; breakpointId is the breakpoint that stopped it (or -1), text the ABEND text (or null). */
		void stopped(int reason, int breakpointId, String text);

		/** One line of program output (error is true for DISPLAY ERROR). */
		void output(String line, boolean error);

		/** The program ended (end of the main routine, or terminate). */
		void ended(int returnCode);
	}

	/** A routine: the label that starts it, and where. */
	public static class Routine
	{
		public final String name;
		public final int file;
		public final int line;

		public Routine(String name, int file, int line)
		{
			this.name = name;
			this.file = file;
			this.line = line;
		}
	}

	/** A frame of the call stack. */
	public static class Frame
	{
		/** Unique within the program, 1 for the main routine, never reused; at most 200. */
		public final int id;
		/** The routine's name; the main routine is named after the first file (without extension). */
		public final String routine;
		public int file;
		/** 1-based line of the statement that runs next. */
		public int line;

		public Frame(int id, String routine, int file, int line)
		{
			this.id = id;
			this.routine = routine;
			this.file = file;
			this.line = line;
		}
	}

	/** A value: a scalar (Long or String) or a group of named fields. */
	public static class Value
	{
		/** Long or String; null for a group. */
		public final Object scalar;
		/** The fields of a group in the order they were first assigned; null for a scalar. */
		public final Map<String, Value> fields;

		public Value(Object scalar, Map<String, Value> fields)
		{
			this.scalar = scalar;
			this.fields = fields;
		}

		public boolean isGroup()
		{
			return fields != null;
		}

		/** "12", "'text'" or "(2 fields)". */
		@Override
		public String toString()
		{
			throw new UnsupportedOperationException();
		}
	}

	/** Thrown for a statement or expression that cannot be parsed or run; the message says why. */
	public static class ProgramException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public ProgramException(String message)
		{
			super(message);
		}
	}

	/** Parses the files; nothing runs before {@link #start()}. */
	public Program(List<String> fileNames, List<String> texts, Listener listener)
	{
		throw new UnsupportedOperationException();
	}

	// --- the program text ---

	public int getFileCount() { throw new UnsupportedOperationException(); }

	/** The name as the client sent it. */
	public String getFileName(int file) { throw new UnsupportedOperationException(); }

	public List<String> getLines(int file) { throw new UnsupportedOperationException(); }

	/** The main routine (first file, line 1) first, then each LABEL: in file and line order. */
	public List<Routine> getRoutines() { throw new UnsupportedOperationException(); }

	// --- run control: each returns at once; the result is a later stopped() or ended() ---

	/** Starts the program thread, which stops at entry: line 1 of the first file (STOP_STEP). */
	public void start() { throw new UnsupportedOperationException(); }

	public void resume() { throw new UnsupportedOperationException(); }

	/** Runs the current statement; a CALL runs the whole routine (breakpoints still stop). */
	public void stepOver() { throw new UnsupportedOperationException(); }

	/** Like stepOver, but a CALL stops at the first statement of the routine. */
	public void stepInto() { throw new UnsupportedOperationException(); }

	/** Runs until the current routine returns, and stops in its caller (the main routine: like resume). */
	public void stepReturn() { throw new UnsupportedOperationException(); }

	/** Stops a running program (STOP_HALT) before its next statement, also during WAIT. */
	public void halt() { throw new UnsupportedOperationException(); }

	/** Ends the program: ended(returnCode) follows. */
	public void terminate(int returnCode) { throw new UnsupportedOperationException(); }

	/** While stopped: the top frame continues at that line of its own file. */
	public void jump(int line) throws ProgramException { throw new UnsupportedOperationException(); }

	public boolean isRunning() { throw new UnsupportedOperationException(); }

	public boolean isEnded() { throw new UnsupportedOperationException(); }

	/** While stopped: the call stack, top frame first (a copy). */
	public List<Frame> getFrames() { throw new UnsupportedOperationException(); }

	// --- breakpoints: each returns an id unique within the program ---

	/**
	 * Condition: "expr op expr" (op one of = <> < > <= >=) evaluated in the frame that reaches the
	 * line, or null. hitCount: 0 stops on every hit; N > 0 stops from the Nth hit on.
	 */
	public int addLineBreakpoint(int file, int line, String condition, int hitCount) { throw new UnsupportedOperationException(); }

	/** Stops at the first statement of the routine (names compare ignoring case). */
	public int addEntryBreakpoint(String routine, String condition, int hitCount) { throw new UnsupportedOperationException(); }

	/** Stops (STOP_WATCH) after a statement changes that variable: NAME (a local of any frame or a global), GRP.FIELD or %Rn. */
	public int addWatchBreakpoint(String variable, String condition, int hitCount) { throw new UnsupportedOperationException(); }

	public void removeBreakpoint(int id) { throw new UnsupportedOperationException(); }

	// --- data, while stopped ---

	/** The frame's locals, by name, as the enabled filters leave them. */
	public Map<String, Value> getLocals(Frame frame) { throw new UnsupportedOperationException(); }

	public Map<String, Value> getGlobals() { throw new UnsupportedOperationException(); }

	/** R0 to R15 of the frame (0 until set). */
	public Map<String, Value> getRegisters(Frame frame) { throw new UnsupportedOperationException(); }

	/** Evaluates an expression (12, 'text', NAME, GRP.FIELD, GRP, %R1, expr + expr, expr - expr) in the frame. */
	public Value evaluate(Frame frame, String expression) throws ProgramException { throw new UnsupportedOperationException(); }

	/** Sets NAME, GRP.FIELD, a global or %Rn, as seen from the frame, to the value of the expression. */
	public void assign(Frame frame, String target, String expression) throws ProgramException { throw new UnsupportedOperationException(); }

	/** The engine command log: runs one statement in the frame, without moving it, and returns the output it gave. */
	public String execute(Frame frame, String statement) throws ProgramException { throw new UnsupportedOperationException(); }

	/** The local filters offered, by label (at least one: it hides the variables not named on the current line). */
	public List<String> getFilterLabels() { throw new UnsupportedOperationException(); }

	public void setFilterEnabled(String label, boolean enabled) { throw new UnsupportedOperationException(); }
}
