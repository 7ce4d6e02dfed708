package edu.cmu.argumentMap.diagramApp;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Reason;
import edu.cmu.argumentMap.jxta.Plumber;
import edu.cmu.argumentMap.util.UniqueId;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

import net.jxta.document.AdvertisementFactory;
import net.jxta.protocol.PipeAdvertisement;

/**
 * The message round trip through Telephone between two peers on the loopback address: a host in
 * a second JVM (this class's main) and a client in this one. Each adds a box to its history; the
 * other must receive the telephoneMessage, validate it against message.dtd and print the addBox
 * it carries. Needs tcp ports 9801 (the host's) and 9802 free on 127.0.0.1.
 */
public class TestTelephone extends TestCase {

	/** Longest wait for each step: the peers start, find each other, pass a message. */
	private static final long WAIT = 60 * 1000;

	private Process host;
	private StringBuffer hostOut = new StringBuffer();
	private ByteArrayOutputStream myOut = new ByteArrayOutputStream();
	private PrintStream systemOut;

	public TestTelephone(String name) {
		super(name);
	}

	protected void tearDown() throws Exception {
		if (systemOut != null) {
			System.setOut(systemOut);
		}
		if (host != null) {
			host.destroyForcibly();
		}
	}

	public void testRoundTrip() throws Exception {
		String hostBox = UniqueId.newId().toString();
		String clientBox = UniqueId.newId().toString();
		startHost(hostBox);
		waitFor(hostOut, "host ready");

		// what Telephone prints here is kept as well as shown
		systemOut = System.out;
		System.setOut(new PrintStream(new Tee(systemOut, myOut), true));
		CommandHistory history = CommandHistory.newInstance();
		Telephone.getClient("testClient", "testHost", 9802, history);

		// host -> client: the host adds its box every second
		waitFor(myOut, "cmd <addBox id=\"" + hostBox + "\"");
		// client -> host
		history.add(AddBoxCommand.getInstance(null, history, new Reason(),
				UniqueId.fromString(clientBox), 10, 20, 100, 30, null, null));
		waitFor(hostOut, "cmd <addBox id=\"" + clientBox + "\"");
		assertTrue(hostOut.indexOf("<clientCommand peer=\"testClient\">") >= 0);
		assertTrue(myOut.toString().indexOf("<hostCommand peer=\"testHost\" order=\"") >= 0);
	}

	/**
	 * A pipe advertisement without a description, as other programs' pipes often are, is no
	 * iLogos server pipe.
	 */
	public void testPipeAdWithoutDescription() {
		PipeAdvertisement ad = (PipeAdvertisement) AdvertisementFactory.newAdvertisement(
				PipeAdvertisement.getAdvertisementType());
		assertFalse(Plumber.isiLogosServerPipeAd(ad));
	}

	/**
	 * The host: hosts as "testHost" and adds a box with the given id every second, for a while.
	 */
	public static void main(String[] args) throws Exception {
		CommandHistory history = CommandHistory.newInstance();
		Telephone.getHost("testHost", history);
		System.out.println("host ready");
		for (int i = 0; i < 2 * WAIT / 1000; i++) {
			history.add(AddBoxCommand.getInstance(null, history, new Reason(),
					UniqueId.fromString(args[0]), 40, 50, 100, 30, null, null));
			Thread.sleep(1000);
		}
		System.exit(0);
	}

	private void startHost(String boxId) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		ProcessBuilder pb = new ProcessBuilder(java, "-Djava.awt.headless=true",
				"-cp", System.getProperty("java.class.path"), TestTelephone.class.getName(), boxId);
		pb.redirectErrorStream(true);
		host = pb.start();
		final BufferedReader in = new BufferedReader(new InputStreamReader(host.getInputStream()));
		Thread reader = new Thread() {
			public void run() {
				try {
					String line;
					while ((line = in.readLine()) != null) {
						hostOut.append(line).append('\n');
					}
				} catch (Exception e) {
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	private void waitFor(Object out, String text) throws InterruptedException {
		long end = System.currentTimeMillis() + WAIT;
		while (out.toString().indexOf(text) < 0) {
			if (System.currentTimeMillis() > end) {
				fail("no \"" + text + "\" within " + WAIT + " ms; host printed:\n" + hostOut);
			}
			Thread.sleep(200);
		}
	}

	/** Writes to two streams. */
	private static class Tee extends OutputStream {
		private OutputStream a;
		private OutputStream b;

		Tee(OutputStream a, OutputStream b) {
			this.a = a;
			this.b = b;
		}

		public synchronized void write(int c) throws java.io.IOException {
			a.write(c);
			b.write(c);
		}

		public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException {
			a.write(buf, off, len);
			b.write(buf, off, len);
		}
	}
}
