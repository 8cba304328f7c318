package stubserver;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts the stub server as its own process once for the test run, unless one is already up. */
public final class StubServerProcess {

	private static Process process;

	private StubServerProcess() {
	}

	public static synchronized void ensureRunning() throws Exception {
		// If anything already listens on 443, it is reused, no child is started, and process stays
		// null.
		if (listening()) {
			return;
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "stubserver.StubServer", "stubs")
				.inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// Polls every 100 ms for up to 30 s, failing early if the child has exited.
		long end = System.currentTimeMillis() + 30000;
		while (!listening()) {
			if (System.currentTimeMillis() > end || !process.isAlive()) {
				throw new IllegalStateException("stub server did not start");
			}
			Thread.sleep(100);
		}
	}

	private static boolean listening() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
