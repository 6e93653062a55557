// Stand-in for the dictionary server that the app asks over HTTP, which can't be had here.
// It answers android-request.php (an HTML page with the word's translations) and
// android-suggestions.php (the words that start with what was typed, tab-separated),
// computed from the English-Italian word list stubs/server/words.tsv.
// The app reaches it through the JVM's proxy settings, so its URLs stay as written.
package dictionaryserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DictionaryServer {

	private static final List<String> LANGUAGES = Arrays.asList("english", "italian");
	private final List<List<List<String>>> entries = new ArrayList<>();
	private final HttpServer server;

	/** Listens on 127.0.0.1 at the given port, 0 for a free one. */
	public DictionaryServer(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/server/words.tsv"), StandardCharsets.UTF_8)) {
			List<List<String>> entry = new ArrayList<>();
			for (String side : line.split("\t")) {
				entry.add(Arrays.asList(side.split(",")));
			}
			entries.add(entry);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/external/android/android-request.php", exchange -> answer(exchange, true));
		server.createContext("/external/android/android-suggestions.php", exchange -> answer(exchange, false));
		server.start();
	}

	/** Points the JVM's HTTP proxy at this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange, boolean page) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] nameValue = pair.split("=", 2);
			params.put(nameValue[0], nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], "UTF-8"));
		}
		String word = params.getOrDefault("txtLang", "").trim().toLowerCase();
		int from = LANGUAGES.indexOf(params.get("selectFrom"));
		int to = LANGUAGES.indexOf(params.get("selectTo"));
		Set<String> found = new LinkedHashSet<>();
		for (List<List<String>> entry : entries) {
			if (from < 0 || to < 0) {
				break;
			}
			for (String source : entry.get(from)) {
				if (page && source.equals(word)) {
					found.addAll(entry.get(to));
				} else if (!page && !word.isEmpty() && source.startsWith(word)) {
					found.add(source);
				}
			}
		}
		String body;
		if (!page) {
			body = String.join("\t", found);
		} else if (found.isEmpty()) {
			body = "<html><body><p>The word " + word + " was not found.</p></body></html>";
		} else {
			body = "<html><body><h2>" + word + "</h2><ul><li>" + String.join("</li><li>", found)
					+ "</li></ul></body></html>";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "text/plain") + "; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
