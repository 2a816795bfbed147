/*
 * Stand-in for the college's web server (college.example, bemarking.example), which cannot be had.
 * It serves the announcement, post and accommodation feeds and the library catalogue search from
 * the XML files in stubs/college-server/data, working out each answer from the request: the id
 * feeds answer the items whose id is the asked id or more; the search answers the books that
 * contain each non-empty value, ignoring case. The app's addresses stay as written: start() points
 * the JVM's http.proxyHost and http.proxyPort at this server on 127.0.0.1.
 */
package collegeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class CollegeServer {
	private static final Path DATA = Paths.get("stubs", "college-server", "data");
	private static final String[] SEARCH_FIELDS = { "titel", "outeur", "onderwerp" };

	private CollegeServer() {
	}

	/** Starts the server on a free port of 127.0.0.1 and sends the JVM's HTTP through it. */
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/web/toep/afkondigingxml.php", ex -> answer(ex, "afkondigings.xml", "AfkondigId"));
		server.createContext("/web/bemarking/poste/postexml.php", ex -> answer(ex, "poste.xml", "posid"));
		server.createContext("/web/bemarking/verblyf/verblyfxml.php", ex -> answer(ex, "verblyf.xml", "VerblyfId"));
		server.createContext("/web/biblioteek/bibsoekxml.php", ex -> answer(ex, "katalogus.xml", null));
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** Answers the items of file that the request asks for: by idTag when given, else by search. */
	private static void answer(HttpExchange exchange, String file, String idTag) throws IOException {
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		int status = 200;
		byte[] body;
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(DATA.resolve(file).toFile());
			NodeList items = doc.getElementsByTagName("item");
			for (int i = items.getLength() - 1; i >= 0; i--) {
				Element item = (Element) items.item(i);
				boolean asked = idTag != null
						? Integer.parseInt(text(item, idTag)) >= Integer.parseInt(query.get("id"))
						: matches(item, query);
				if (!asked)
					item.getParentNode().removeChild(item);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
			body = out.toByteArray();
		} catch (Exception e) {
			status = 400;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static boolean matches(Element book, Map<String, String> query) {
		for (String field : SEARCH_FIELDS) {
			String value = query.getOrDefault(field, "").toLowerCase();
			if (!value.isEmpty() && !text(book, field).toLowerCase().contains(value))
				return false;
		}
		return true;
	}

	private static String text(Element item, String tag) {
		NodeList nodes = item.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> values = new HashMap<>();
		if (rawQuery != null)
			for (String pair : rawQuery.split("&")) {
				String[] parts = pair.split("=", 2);
				values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
						parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
		return values;
	}
}
