package edu.cmu.servlet;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.component.LifeCycle;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Serves a copy of the web app (src/main/webapp) for tests, so that what the servlets write
 * never lands in src/. The copy is deleted when the server stops.
 */
public class WebAppServer {

	/**
	 * Starts Jetty with a fresh copy of the web app at context /iLogos on 127.0.0.1:port.
	 * The caller stops the returned server.
	 */
	public static Server start(int port) throws Exception {
		final Path base = Files.createTempDirectory("webapp");
		Path source = Paths.get("src/main/webapp");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = base.resolve(source.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target);
				}
			}
		}
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		server.setHandler(new WebAppContext(base.toString(), "/iLogos"));
		server.addEventListener(new LifeCycle.Listener() {
			public void lifeCycleStopped(LifeCycle event) {
				delete(base);
			}

			public void lifeCycleFailure(LifeCycle event, Throwable cause) {
				delete(base);
			}
		});
		server.start();
		return server;
	}

	private static void delete(Path dir) {
		try (Stream<Path> files = Files.walk(dir)) {
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
