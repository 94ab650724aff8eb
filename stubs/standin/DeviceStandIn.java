/*
 * Stand-in for the networked I/O device: a TCP server on loopback that holds the device's registry
 * in memory and answers the protocol library's stand-in (JniorProtocol.Session) with its plain line
 * protocol. It checks logins against the user name and password it was started with, refuses
 * writes before a login, sends each subscribed key's value on subscribing and after each write,
 * lists the names of the keys under a node, and prints each write.
 * Usage: DeviceStandIn [port [user [password]]]; the defaults are 9200, admin and admin.
 */
package standin;

import JniorProtocol.Session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class DeviceStandIn
{
	/** The registry, key by key; every command is answered under its lock. */
	public final Map<String, String> m_registry = new TreeMap<String, String>();
	private final Map<PrintWriter, Set<String>> m_subscribers = new HashMap<PrintWriter, Set<String>>();
	private final String m_user;
	private final String m_password;
	private final ServerSocket m_server;

	public DeviceStandIn(int port, String user, String password) throws IOException
	{
		m_user = user;
		m_password = password;
		m_server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(new Runnable() {
			public void run()
			{
				accept();
			}
		}, "device").start();
	}

	public static void main(String[] args) throws IOException
	{
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : Session.DEFAULT_PORT;
		new DeviceStandIn(port, (args.length > 1) ? args[1] : "admin", (args.length > 2) ? args[2] : "admin");
		System.out.println("device stand-in listening on port " + port);
	}

	public void close() throws IOException
	{
		m_server.close();
	}

	private void accept()
	{
		try
		{
			while (true)
			{
				final Socket socket = m_server.accept();
				new Thread(new Runnable() {
					public void run()
					{
						serve(socket);
					}
				}, "device client").start();
			}
		} catch (IOException e)
		{
			// the server was closed
		}
	}

	private void serve(Socket socket)
	{
		Set<String> subscribed = new HashSet<String>();
		boolean loggedIn = false;
		PrintWriter out = null;
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
			synchronized (m_registry)
			{
				m_subscribers.put(out, subscribed);
			}
			String line;
			while ((line = in.readLine()) != null)
			{
				String[] words = Session.fromLine(line);
				synchronized (m_registry)
				{
					if (words[0].equals("LOGIN"))
					{
						loggedIn = words[1].equals(m_user) && words[2].equals(m_password);
						out.println(loggedIn ? "OK" : "ERR");
					} else if (words[0].equals("WRITE") && loggedIn)
					{
						m_registry.put(words[1], words[2]);
						System.out.println("write " + words[1] + " = " + words[2]);
						for (Map.Entry<PrintWriter, Set<String>> subscriber : m_subscribers.entrySet())
						{
							if (subscriber.getValue().contains(words[1]))
							{
								subscriber.getKey().println(Session.toLine("EVT", words[1], words[2]));
							}
						}
						out.println("OK");
					} else if (words[0].equals("SUB"))
					{
						subscribed.add(words[1]);
						String value = m_registry.get(words[1]);
						out.println((value == null) ? Session.toLine("EVT", words[1]) : Session.toLine("EVT", words[1], value));
						out.println("OK");
					} else if (words[0].equals("LIST"))
					{
						Set<String> names = new TreeSet<String>();
						for (String key : m_registry.keySet())
						{
							if (key.startsWith(words[1] + "/"))
							{
								names.add(key.substring(words[1].length() + 1).split("/")[0]);
							}
						}
						List<String> answer = new ArrayList<String>(names);
						answer.add(0, "OK");
						out.println(Session.toLine(answer.toArray(new String[0])));
					} else
					{
						out.println("ERR");
					}
				}
			}
			socket.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			synchronized (m_registry)
			{
				m_subscribers.remove(out);
			}
		}
	}
}
