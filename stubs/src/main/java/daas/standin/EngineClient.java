// Stand-in for a z/OS debug engine inside its debuggee, which cannot run here.
package daas.standin;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Connects to the service as a debuggee under the debugger would, sends its handshake and program
 * files, and stays connected until the connection is closed from either side.
 * Usage: EngineClient port user file [file…] [-program=NAME] [-uuid=UUID]
 */
public class EngineClient
{
	public static void main(String[] args) throws IOException
	{
		List<String> names = new ArrayList<String>();
		List<String> texts = new ArrayList<String>();
		String program = null;
		String uuid = "";
		for (int i = 2; i < args.length; i++)
		{
			if (args[i].startsWith("-program="))
			{
				program = args[i].substring(9);
			}
			else if (args[i].startsWith("-uuid="))
			{
				uuid = args[i].substring(6);
			}
			else
			{
				Path file = Path.of(args[i]);
				names.add(file.getFileName().toString());
				texts.add(Files.readString(file));
			}
		}
		if (program == null)
		{
			program = names.get(0).replaceFirst("\\.[^.]*$", "");
		}
		Socket socket;
		try
		{
			socket = new Socket("localhost", Integer.parseInt(args[0]));
		}
		catch (IOException e)
		{
			System.err.println(e);
			System.exit(1);
			return;
		}
		try
		{
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			// A version that is neither "Cont" nor "STOP", so the daemon takes this for an engine.
			out.writeInt(1);
			out.writeInt(4);
			for (String s : new String[] {args[1], program, uuid, "LOAD"})
			{
				out.writeUTF(s);
			}
			out.writeInt(names.size());
			for (int i = 0; i < names.size(); i++)
			{
				out.writeUTF(names.get(i));
				out.writeUTF(texts.get(i));
			}
			out.flush();
			socket.getInputStream().transferTo(OutputStream.nullOutputStream());
		}
		catch (SocketException e)
		{
			// closed from the other side, also when the service refused this engine
		}
	}
}
