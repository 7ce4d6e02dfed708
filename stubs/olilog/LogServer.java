// Stand-in for the OLI log server: no such server can be had. It accepts what StreamLogger
// POSTs to <logService>/server, prints each document it gets and answers 200.
package olilog;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Usage: LogServer [PORT]
 * <p>
 * Listens on the loopback address only, port 8090 by default; a logService of
 * http://localhost:PORT/log then has its logs posted to /log/server.
 */
public class LogServer implements HttpHandler {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new LogServer());
		server.start();
		System.out.println("OLI log server stand-in on http://localhost:" + port + "/");
	}

	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		String document = new String(in.readAllBytes(), "UTF-8");
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n" + document);
		exchange.sendResponseHeaders(200, -1);
		exchange.close();
	}
}
