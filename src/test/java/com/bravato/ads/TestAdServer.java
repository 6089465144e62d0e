/*
 * Shared by all tests. start() launches AdServer as a child java process on a free local port and
 * waits until it accepts connections. It then sets http.proxyHost and http.proxyPort, so every
 * plain-HTTP URLConnection in this JVM goes to that server, and the proxy port property doubles as
 * the once-only flag. await pumps the main looper so that AsyncTask callbacks can run.
 */
package com.bravato.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/** Starts stubs/AdServer.java once per JVM on a free port and points the ad URLs at it. */
public class TestAdServer {

	public static synchronized void start() throws Exception {
		if (System.getProperty("http.proxyPort") != null) {
			return;
		}
		int port;
		// Port 0 asks the OS for a free port, which is released again so the child process can
		// bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/AdServer.java", String.valueOf(port)).redirectErrorStream(true)
				.redirectOutput(new File("target/AdServer.log")).start();
		// Kills the child process when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Polls every 100 ms for up to 30 seconds, and a successful connect means the server is
		// listening. A child process that has already exited fails at once instead of waiting out
		// the timeout.
		for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				if (System.currentTimeMillis() > end || !server.isAlive()) {
					throw new IllegalStateException("AdServer did not start, see target/AdServer.log");
				}
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Runs the main looper, where AsyncTask results arrive, until the condition holds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Checks the condition first, then idles the looper and sleeps 20 ms, and gives up with an
		// AssertionError after 20 seconds.
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
