/*
 * Stand-in for the device's protocol library (package JniorProtocol): a session with one device.
 * It is a TCP client of the device stand-in (standin.DeviceStandIn); each command and each answer
 * is one line of URL-encoded words separated by spaces. A line from the device that starts with
 * EVT carries a subscribed key's value and goes to the registry's subscriptions.
 */
package JniorProtocol;

import JniorProtocol.Exceptions.CommandTimeoutException;
import JniorProtocol.Exceptions.NotYetConnectedException;
import JniorProtocol.Properties.LoginProperties;
import JniorProtocol.Registry.Registry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Session
{
	public static final int DEFAULT_PORT = 9200;
	private static final long TIMEOUT_MILLIS = 5000;

	private final String m_host;
	private final int m_port;
	private final Registry m_registry = new Registry(this);
	private final BlockingQueue<String> m_answers = new LinkedBlockingQueue<String>();
	private Socket m_socket;
	private PrintWriter m_out;

	/** A port of 0 means the device's default port. */
	public Session(String host, int port)
	{
		m_host = host;
		m_port = (port == 0) ? DEFAULT_PORT : port;
	}

	public void connect() throws IOException
	{
		m_socket = new Socket(m_host, m_port);
		m_out = new PrintWriter(m_socket.getOutputStream(), true, StandardCharsets.UTF_8);
		final BufferedReader in = new BufferedReader(new InputStreamReader(m_socket.getInputStream(), StandardCharsets.UTF_8));
		Thread reader = new Thread(new Runnable() {
			public void run()
			{
				read(in);
			}
		}, "session reader");
		reader.setDaemon(true);
		reader.start();
	}

	private void read(BufferedReader in)
	{
		try
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				String[] words = fromLine(line);
				if (words[0].equals("EVT"))
				{
					m_registry.deliver(words[1], (words.length > 2) ? words[2] : null);
				} else
				{
					m_answers.add(line);
				}
			}
		} catch (IOException e)
		{
			// the session was closed
		}
	}

	/** Returns whether the device accepted the user name and password. */
	public boolean login(LoginProperties props) throws CommandTimeoutException, NotYetConnectedException
	{
		return request("LOGIN", props.getUsername(), props.getPassword())[0].equals("OK");
	}

	public Registry getRegistryInstance()
	{
		return m_registry;
	}

	/** Sends one command and waits for the device's answer, returned as its words. */
	public synchronized String[] request(String... words) throws CommandTimeoutException, NotYetConnectedException
	{
		if (m_socket == null || m_socket.isClosed())
		{
			throw new NotYetConnectedException();
		}
		m_answers.clear();
		m_out.println(toLine(words));
		String answer = null;
		try
		{
			answer = m_answers.poll(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		if (answer == null)
		{
			throw new CommandTimeoutException();
		}
		return fromLine(answer);
	}

	public void close()
	{
		try
		{
			if (m_socket != null)
			{
				m_socket.close();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static String toLine(String... words)
	{
		StringBuilder line = new StringBuilder();
		for (String word : words)
		{
			if (line.length() > 0)
			{
				line.append(' ');
			}
			line.append(URLEncoder.encode(word, StandardCharsets.UTF_8));
		}
		return line.toString();
	}

	public static String[] fromLine(String line)
	{
		String[] words = line.split(" ", -1);
		for (int i = 0; i < words.length; i++)
		{
			words[i] = URLDecoder.decode(words[i], StandardCharsets.UTF_8);
		}
		return words;
	}
}
