/*
 * Stand-in for the outside feed server, which can't be reached from these machines; it is not
 * part of the library. Run it with the JDK's source launcher, `java stubs/FeedServer.java PORT
 * [DATA]`, and point a client at it as its HTTP proxy: it answers requests for any host itself.
 *
 * Its catalog is the data file (stubs/catalog.txt unless named), read anew for every request, one
 * rendition a line: episode uri, segment uri, device, media URL, split by white space.
 *   .../mrss?uri=EPISODE              an MRSS feed with one media:content a segment of the episode,
 *                                     whose url is this host's mediagen address with {device} in it
 *   .../mediagen?uri=SEGMENT&device=D a package with one rendition src a media URL of it for D
 * An episode or segment that the data does not hold, or any other path, answers 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class FeedServer {

	public static void main(String[] args) throws IOException {
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/catalog.txt");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> answer(exchange, data));
		server.start();
	}

	static void answer(HttpExchange exchange, Path data) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String uri = query.get("uri");
		boolean feed = path.endsWith("/mrss");
		Set<String> found = new LinkedHashSet<String>();
		StringBuilder xml = new StringBuilder();
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f.length < 4) {
				continue;
			}
			if (feed && f[0].equals(uri) && found.add(f[1])) {
				String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/feeds/mediagen?uri="
						+ URLEncoder.encode(f[1], "UTF-8") + "&device={device}";
				xml.append("<item><media:group><media:content url=\"").append(escape(url)).append("\"/></media:group></item>");
			} else if (!feed && path.endsWith("/mediagen") && f[1].equals(uri)) {
				found.add(f[1]);
				if (f[2].equals(query.get("device"))) {
					xml.append("<rendition><src>").append(escape(f[3])).append("</src></rendition>");
				}
			}
		}
		byte[] body = (feed
				? "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>" + xml + "</channel></rss>"
				: "<package><video><item>" + xml + "</item></video></package>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(found.isEmpty() ? 404 : 200, found.isEmpty() ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (!found.isEmpty()) {
				out.write(body);
			}
		}
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

}
