// Stand-in for the z/OS debug engine, which cannot run here: the engine model behind the stand-in debug core.
package daas.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
		/** Unique among the frames on the stack, 1 for the main routine; at most 200. */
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
			return fields != null ? "(" + fields.size() + " fields)" : scalar instanceof String ? "'" + scalar + "'" : scalar.toString();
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

	private static final String ID = "[A-Z_]\\w*";
	private static final Pattern LABEL = p("\\s*(" + ID + "):\\s*");
	private static final Pattern ASSIGN = p("\\s*(GLOBAL\\s+\\w+|[\\w.%]+)\\s*=(.*)");
	private static final Pattern DISPLAY = p("\\s*DISPLAY(\\s+ERROR)?\\s+(.*)");
	private static final Pattern CONTROL = p("\\s*(CALL|RETURN|WAIT|ABEND)\\b\\s*(.*)");
	private static final Pattern TARGET = p("GLOBAL\\s+(" + ID + ")|(" + ID + ")(?:\\.(" + ID + "))?|%R(\\d{1,2})");
	private static final Pattern OPERAND = p("\\s*('[^']*'|-?\\d{1,18}|%R\\d{1,2}|" + ID + "(?:\\." + ID + ")?)");
	private static final Pattern OPERATOR = p("\\s*([+-])");
	private static final Pattern CONDITION = p("((?:'[^']*'|[^'<>=])*)(<>|<=|>=|[=<>])(.*)");
	private static final String FILTER = "Variables on the current line";
	private static final Value ZERO = new Value(0L, null);
	/** How the program goes on after a stop; INTO also makes the entry stop and the stop after a jump. */
	private static final int RUN = 0, INTO = 1, OVER = 2, OUT = 3;
	/** Frame ids stay at most this, and so does the depth of the call stack. */
	private static final int MAX_FRAMES = 200;

	private record Line(String text, boolean error)
	{
	}

	private record Stop(int reason, int breakpointId, String text)
	{
	}

	/** A frame with its locals and registers. */
	private static class Context
	{
		final Frame frame;
		final Map<String, Value> locals = new LinkedHashMap<>();
		final Map<String, Value> registers = new LinkedHashMap<>();
		/** No statement of the routine ran yet: entry breakpoints apply. */
		boolean entry = true;

		Context(Frame frame)
		{
			this.frame = frame;
			for (int r = 0; r < 16; r++)
			{
				registers.put("R" + r, ZERO);
			}
		}
	}

	private static class Breakpoint
	{
		final int file, line;
		/** The routine of an entry breakpoint or the variable of a watch breakpoint; null for a line breakpoint. */
		final String name;
		final boolean watch;
		int id, count, hits;
		String condition;

		Breakpoint(int file, int line, String name, boolean watch)
		{
			this.file = file;
			this.line = line;
			this.name = name == null ? null : name.trim().toUpperCase();
			this.watch = watch;
		}
	}

	private final List<String> names;
	private final List<List<String>> files = new ArrayList<>();
	private final List<Routine> routines = new ArrayList<>();
	private final Listener listener;
	/** The call stack, top frame last. */
	private final List<Context> stack = new ArrayList<>();
	private final Map<String, Value> globals = new LinkedHashMap<>();
	private final List<Breakpoint> breakpoints = new ArrayList<>();
	private int nextFrame = 1, nextBreakpoint = 1, mode = INTO, depth;
	private Thread thread;
	/** fresh: the statement the program stopped at runs without a stop check. */
	private boolean stopped, ended, halt, abended, fresh, filter;
	private Integer exitCode;
	/** A watch breakpoint hit, reported before the next statement. */
	private Stop watch;

	/** Parses the files; nothing runs before {@link #start()}. */
	public Program(List<String> fileNames, List<String> texts, Listener listener)
	{
		names = List.copyOf(fileNames);
		this.listener = listener;
		routines.add(new Routine(names.get(0).replaceAll("^.*[/\\\\]|\\.[^.]*$", ""), 0, 1));
		for (int f = 0; f < texts.size(); f++)
		{
			List<String> lines = texts.get(f).lines().toList();
			files.add(lines);
			for (int i = 0; i < lines.size(); i++)
			{
				Matcher m = LABEL.matcher(lines.get(i));
				if (m.matches())
				{
					routines.add(new Routine(m.group(1).toUpperCase(), f, i + 1));
				}
			}
		}
	}

	// --- the program text ---

	public int getFileCount() { return files.size(); }

	/** The name as the client sent it. */
	public String getFileName(int file) { return names.get(file); }

	public List<String> getLines(int file) { return files.get(file); }

	/** The main routine (first file, line 1) first, then each LABEL: in file and line order. */
	public List<Routine> getRoutines() { return List.copyOf(routines); }

	// --- run control: each returns at once; the result is a later stopped() or ended() ---

	/** Starts the program thread, which stops at entry: line 1 of the first file (STOP_STEP). */
	public synchronized void start()
	{
		if (thread == null)
		{
			stack.add(new Context(newFrame(routines.get(0).name, 0, 1)));
			thread = new Thread(this::run, "Program " + names.get(0));
			thread.setDaemon(true);
			thread.start();
		}
	}

	public void resume() { go(RUN); }

	/** Runs the current statement; a CALL runs the whole routine (breakpoints still stop). */
	public void stepOver() { go(OVER); }

	/** Like stepOver, but a CALL stops at the first statement of the routine. */
	public void stepInto() { go(INTO); }

	/** Runs until the current routine returns, and stops in its caller (the main routine: like resume). */
	public void stepReturn() { go(OUT); }

	/** Stops a running program (STOP_HALT) before its next statement, also during WAIT. */
	public synchronized void halt()
	{
		if (isRunning())
		{
			halt = true;
			notifyAll();
		}
	}

	/** Ends the program: ended(returnCode) follows. */
	public synchronized void terminate(int returnCode)
	{
		if (exitCode == null)
		{
			exitCode = returnCode;
			start();
			notifyAll();
		}
	}

	/** While stopped: the top frame continues at that line of its own file. */
	public synchronized void jump(int line) throws ProgramException
	{
		if (stopped)
		{
			Frame top = top().frame;
			if (line < 1 || next(top.file, line) != line)
			{
				throw new ProgramException("Line " + line + " of " + names.get(top.file) + " is not a statement");
			}
			top.line = line;
			abended = false;
			go(INTO);
			fresh = false;
		}
	}

	public synchronized boolean isRunning() { return thread != null && !stopped && !ended; }

	public synchronized boolean isEnded() { return ended; }

	/** While stopped: the call stack, top frame first (a copy). */
	public synchronized List<Frame> getFrames()
	{
		List<Frame> frames = new ArrayList<>();
		for (Context c : stack)
		{
			frames.add(0, new Frame(c.frame.id, c.frame.routine, c.frame.file, c.frame.line));
		}
		return frames;
	}

	// --- breakpoints: each returns an id unique within the program ---

	/**
	 * Condition: "expr op expr" (op one of = <> < > <= >=) evaluated in the frame that reaches the
	 * line, or null. hitCount: 0 stops on every hit; N > 0 stops from the Nth hit on.
	 */
	public synchronized int addLineBreakpoint(int file, int line, String condition, int hitCount)
	{
		return add(new Breakpoint(file, line, null, false), condition, hitCount);
	}

	/** Stops at the first statement of the routine (names compare ignoring case). */
	public synchronized int addEntryBreakpoint(String routine, String condition, int hitCount)
	{
		return add(new Breakpoint(-1, 0, routine, false), condition, hitCount);
	}

	/** Stops (STOP_WATCH) after a statement changes that variable: NAME (a local of any frame or a global), GRP.FIELD or %Rn. */
	public synchronized int addWatchBreakpoint(String variable, String condition, int hitCount)
	{
		return add(new Breakpoint(-1, 0, variable, true), condition, hitCount);
	}

	public synchronized void removeBreakpoint(int id)
	{
		breakpoints.removeIf(b -> b.id == id);
	}

	// --- data, while stopped ---

	/** The frame's locals, by name, as the enabled filters leave them. */
	public synchronized Map<String, Value> getLocals(Frame frame)
	{
		Map<String, Value> locals = new LinkedHashMap<>();
		Context c = find(frame);
		if (c != null)
		{
			List<String> lines = files.get(c.frame.file);
			String line = c.frame.line <= lines.size() ? lines.get(c.frame.line - 1) : "";
			Set<String> words = new HashSet<>(Arrays.asList(line.replaceAll("'[^']*'", "").toUpperCase().split("\\W+")));
			c.locals.forEach((name, v) ->
			{
				if (!filter || words.contains(name))
				{
					locals.put(name, copy(v));
				}
			});
		}
		return locals;
	}

	public synchronized Map<String, Value> getGlobals() { return new LinkedHashMap<>(globals); }

	/** R0 to R15 of the frame (0 until set). */
	public synchronized Map<String, Value> getRegisters(Frame frame)
	{
		Context c = find(frame);
		return c == null ? new LinkedHashMap<>() : new LinkedHashMap<>(c.registers);
	}

	/** Evaluates an expression (12, 'text', NAME, GRP.FIELD, GRP, %R1, expr + expr, expr - expr) in the frame. */
	public synchronized Value evaluate(Frame frame, String expression) throws ProgramException
	{
		return copy(eval(need(frame), expression));
	}

	/** Sets NAME, GRP.FIELD, a global or %Rn, as seen from the frame, to the value of the expression. */
	public synchronized void assign(Frame frame, String target, String expression) throws ProgramException
	{
		Context c = need(frame);
		store(c, target, eval(c, expression), false, null);
	}

	/** The engine command log: runs one statement in the frame, without moving it, and returns the output it gave. */
	public synchronized String execute(Frame frame, String statement) throws ProgramException
	{
		List<Line> out = new ArrayList<>();
		if (exec(need(frame), statement, out, null) != null)
		{
			throw new ProgramException(statement.trim() + " cannot run from the command log");
		}
		return String.join("\n", out.stream().map(Line::text).toList());
	}

	/** The local filters offered, by label (at least one: it hides the variables not named on the current line). */
	public List<String> getFilterLabels() { return List.of(FILTER); }

	public synchronized void setFilterEnabled(String label, boolean enabled)
	{
		if (FILTER.equals(label))
		{
			filter = enabled;
		}
	}

	// --- the program thread ---

	private void run()
	{
		try
		{
			while (true)
			{
				List<Line> out = new ArrayList<>();
				Stop stop;
				synchronized (this)
				{
					stop = step(out);
				}
				// the listener is called without the lock, so that it may call back from any thread
				for (Line line : out)
				{
					listener.output(line.text, line.error);
				}
				if (ended)
				{
					listener.ended(exitCode);
					return;
				}
				if (stop != null)
				{
					listener.stopped(stop.reason, stop.breakpointId, stop.text);
					synchronized (this)
					{
						while (stopped && exitCode == null)
						{
							wait();
						}
						if (abended && exitCode == null)
						{
							exitCode = 8;
						}
					}
				}
			}
		}
		catch (InterruptedException e)
		{
			// nothing interrupts the program thread
		}
	}

	/** Moves the top frame to its next statement, then stops there (the stop) or runs it (null). */
	private Stop step(List<Line> out) throws InterruptedException
	{
		if (exitCode != null)
		{
			ended = true;
			stopped = false;
			stack.clear();
			return null;
		}
		Context c = top();
		int line = next(c.frame.file, c.frame.line);
		if (line == 0)
		{
			leave();
			return null;
		}
		c.frame.line = line;
		Stop stop = watch != null ? watch : halt ? new Stop(STOP_HALT, -1, null) : null;
		if (stop == null && !fresh)
		{
			int id = -1;
			for (Breakpoint b : breakpoints)
			{
				if (!b.watch && (b.name == null ? b.file == c.frame.file && b.line == line : c.entry && b.name.equalsIgnoreCase(c.frame.routine)) && test(b, c) && id < 0)
				{
					id = b.id;
				}
			}
			if (mode == INTO || mode == OVER && stack.size() <= depth || mode == OUT && stack.size() < depth)
			{
				stop = new Stop(STOP_STEP, -1, null);
			}
			else if (id > 0)
			{
				stop = new Stop(STOP_BREAKPOINT, id, null);
			}
		}
		if (stop == null)
		{
			fresh = c.entry = false;
			Set<String> changed = new HashSet<>();
			try
			{
				Matcher m = exec(c, files.get(c.frame.file).get(line - 1), out, changed);
				if (m == null)
				{
					c.frame.line++;
				}
				else if (m.group(1).equalsIgnoreCase("CALL"))
				{
					call(m.group(2).trim());
				}
				else if (m.group(1).equalsIgnoreCase("RETURN"))
				{
					leave();
				}
				else if (m.group(1).equalsIgnoreCase("WAIT"))
				{
					Value n = eval(c, m.group(2));
					if (!(n.scalar instanceof Long seconds))
					{
						throw new ProgramException("WAIT needs a number of seconds");
					}
					c.frame.line++;
					long end = System.currentTimeMillis() + 1000 * seconds;
					for (long left; !halt && exitCode == null && (left = end - System.currentTimeMillis()) > 0;)
					{
						wait(left);
					}
				}
				else
				{
					throw new ProgramException(text(eval(c, m.group(2))));
				}
			}
			catch (ProgramException e)
			{
				abended = true;
				stop = new Stop(STOP_EXCEPTION, -1, e.getMessage());
			}
			for (Breakpoint b : breakpoints)
			{
				if (b.watch && changed.contains(b.name) && test(b, c) && watch == null)
				{
					watch = new Stop(STOP_WATCH, b.id, null);
				}
			}
		}
		if (stop != null)
		{
			stopped = true;
			halt = false;
			watch = null;
		}
		return stop;
	}

	/** Runs an assignment or DISPLAY (null) or returns the match of a CALL, RETURN, WAIT or ABEND statement. */
	private Matcher exec(Context c, String statement, List<Line> out, Set<String> changed) throws ProgramException
	{
		Matcher m = ASSIGN.matcher(statement);
		if (m.matches())
		{
			store(c, m.group(1), eval(c, m.group(2)), true, changed);
			return null;
		}
		m = DISPLAY.matcher(statement);
		if (m.matches())
		{
			out.add(new Line(text(eval(c, m.group(2))), m.group(1) != null));
			return null;
		}
		m = CONTROL.matcher(statement);
		if (m.matches())
		{
			return m;
		}
		throw new ProgramException("Not a statement: " + statement.trim());
	}

	/** The next statement line of the file from line on, or 0 where the routine ends (a label line or the end of the file). */
	private int next(int file, int line)
	{
		List<String> lines = files.get(file);
		for (; line <= lines.size(); line++)
		{
			String s = lines.get(line - 1).trim();
			if (LABEL.matcher(s).matches())
			{
				return 0;
			}
			if (!s.isEmpty() && !s.startsWith("*"))
			{
				return line;
			}
		}
		return 0;
	}

	private void call(String name) throws ProgramException
	{
		if (stack.size() >= MAX_FRAMES)
		{
			throw new ProgramException("Call stack too deep at CALL " + name);
		}
		for (Routine r : routines.subList(1, routines.size()))
		{
			if (r.name.equalsIgnoreCase(name))
			{
				stack.add(new Context(newFrame(r.name, r.file, r.line + 1)));
				return;
			}
		}
		throw new ProgramException("No routine " + name.toUpperCase() + " to CALL");
	}

	/** Leaves the top routine: the caller goes on after its CALL; leaving the main routine ends the program. */
	private void leave()
	{
		stack.remove(stack.size() - 1);
		if (!stack.isEmpty())
		{
			top().frame.line++;
		}
		else if (exitCode == null)
		{
			exitCode = 0;
		}
	}

	/** A frame with the next id not on the stack, counting up to MAX_FRAMES and then again from 1. */
	private Frame newFrame(String routine, int file, int line)
	{
		int id = nextFrame;
		while (id > MAX_FRAMES || find(new Frame(id, null, 0, 0)) != null)
		{
			id = id > MAX_FRAMES ? 1 : id + 1;
		}
		nextFrame = id + 1;
		return new Frame(id, routine, file, line);
	}

	private synchronized void go(int how)
	{
		if (stopped)
		{
			mode = how;
			depth = stack.size();
			fresh = true;
			stopped = false;
			notifyAll();
		}
	}

	private int add(Breakpoint b, String condition, int hitCount)
	{
		b.id = nextBreakpoint++;
		b.condition = condition == null || condition.isBlank() ? null : condition;
		b.count = hitCount;
		breakpoints.add(b);
		return b.id;
	}

	/** The condition holds (an invalid one does not) and the hit count is reached. */
	private boolean test(Breakpoint b, Context c)
	{
		if (b.condition != null)
		{
			Matcher m = CONDITION.matcher(b.condition);
			try
			{
				if (!m.matches() || !compare(eval(c, m.group(1)), m.group(2), eval(c, m.group(3))))
				{
					return false;
				}
			}
			catch (ProgramException e)
			{
				return false;
			}
		}
		return ++b.hits >= b.count;
	}

	private static boolean compare(Value a, String op, Value b)
	{
		int r = a.scalar instanceof Long x && b.scalar instanceof Long y ? Long.compare(x, y) : text(a).compareTo(text(b));
		return switch (op)
		{
			case "=" -> r == 0;
			case "<>" -> r != 0;
			case "<" -> r < 0;
			case ">" -> r > 0;
			case "<=" -> r <= 0;
			default -> r >= 0;
		};
	}

	private Value eval(Context c, String expression) throws ProgramException
	{
		Matcher m = OPERAND.matcher(expression);
		Value value = null;
		char op = '+';
		int pos = 0;
		while (true)
		{
			if (!m.usePattern(OPERAND).region(pos, expression.length()).lookingAt())
			{
				throw new ProgramException("Cannot evaluate " + expression.trim());
			}
			Value v = operand(c, m.group(1));
			value = value == null ? v : combine(value, op, v);
			pos = m.end();
			if (!m.usePattern(OPERATOR).region(pos, expression.length()).lookingAt())
			{
				break;
			}
			op = m.group(1).charAt(0);
			pos = m.end();
		}
		if (!expression.substring(pos).isBlank())
		{
			throw new ProgramException("Cannot evaluate " + expression.trim());
		}
		return value;
	}

	private Value operand(Context c, String token) throws ProgramException
	{
		char first = token.charAt(0);
		if (first == '\'')
		{
			return new Value(token.substring(1, token.length() - 1), null);
		}
		if (first == '-' || Character.isDigit(first))
		{
			return new Value(Long.parseLong(token), null);
		}
		if (first == '%')
		{
			return c.registers.get("R" + register(token.substring(2)));
		}
		String[] parts = token.toUpperCase().split("\\.");
		Value v = c.locals.getOrDefault(parts[0], globals.get(parts[0]));
		if (v != null && parts.length > 1)
		{
			v = v.isGroup() ? v.fields.get(parts[1]) : null;
		}
		if (v == null)
		{
			throw new ProgramException("Unknown variable " + token.toUpperCase());
		}
		return v;
	}

	private static Value combine(Value a, char op, Value b) throws ProgramException
	{
		if (a.isGroup() || b.isGroup())
		{
			throw new ProgramException("A group cannot be added or subtracted");
		}
		if (a.scalar instanceof Long x && b.scalar instanceof Long y)
		{
			return new Value(op == '+' ? x + y : x - y, null);
		}
		if (op == '-')
		{
			throw new ProgramException("Text cannot be subtracted");
		}
		return new Value(text(a) + text(b), null);
	}

	/**
	 * Sets the target to v. A plain NAME is a local when local is true (a statement), else an existing
	 * local, else an existing global, else a new local. The names of what changed go to changed.
	 */
	private void store(Context c, String target, Value v, boolean local, Set<String> changed) throws ProgramException
	{
		Matcher m = TARGET.matcher(target.trim());
		if (!m.matches() || v.isGroup())
		{
			throw new ProgramException("Cannot assign " + v + " to " + target.trim());
		}
		Map<String, Value> map;
		String name, key;
		if (m.group(4) != null)
		{
			if (!(v.scalar instanceof Long))
			{
				throw new ProgramException("A register holds a number");
			}
			map = c.registers;
			name = "R" + register(m.group(4));
			key = "%" + name;
		}
		else if (m.group(1) != null)
		{
			map = globals;
			key = name = m.group(1).toUpperCase();
		}
		else if (m.group(3) != null)
		{
			String group = m.group(2).toUpperCase();
			Value g = c.locals.computeIfAbsent(group, k -> new Value(null, new LinkedHashMap<>()));
			if (!g.isGroup())
			{
				throw new ProgramException(group + " is not a group");
			}
			map = g.fields;
			name = m.group(3).toUpperCase();
			key = group + "." + name;
		}
		else
		{
			key = name = m.group(2).toUpperCase();
			map = local || c.locals.containsKey(name) || !globals.containsKey(name) ? c.locals : globals;
		}
		Value old = map.put(name, v);
		if (changed != null && (old == null || !v.scalar.equals(old.scalar)))
		{
			// a field's change is also its group's
			changed.add(key);
			changed.add(key.replaceAll("\\..*", ""));
		}
	}

	private static int register(String number) throws ProgramException
	{
		int r = Integer.parseInt(number);
		if (r > 15)
		{
			throw new ProgramException("There is no register R" + r);
		}
		return r;
	}

	private Context top()
	{
		return stack.get(stack.size() - 1);
	}

	private Context find(Frame frame)
	{
		for (Context c : stack)
		{
			if (c.frame.id == frame.id)
			{
				return c;
			}
		}
		return null;
	}

	private Context need(Frame frame) throws ProgramException
	{
		Context c = find(frame);
		if (c == null)
		{
			throw new ProgramException("Frame " + frame.id + " is not on the stack");
		}
		return c;
	}

	private static String text(Value v)
	{
		return v.isGroup() ? v.toString() : v.scalar.toString();
	}

	/** A group is copied, so that the caller's view does not change while the program runs. */
	private static Value copy(Value v)
	{
		return v.isGroup() ? new Value(null, new LinkedHashMap<>(v.fields)) : v;
	}

	private static Pattern p(String regex)
	{
		return Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
	}
}
