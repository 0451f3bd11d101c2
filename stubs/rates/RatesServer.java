// Stand-in for the two rate services that the app names by host, which are gone. A small HTTP
// server that the app reaches as its proxy (the JVM's http.proxyHost and http.proxyPort set to
// 127.0.0.1 and this port), so the URLs in the app stay as they are. It answers both queries
// from a rate table in units per US dollar, read from a file on every request:
//   .../allcurrencies/quote          the quote list, as XML, one quote per currency but USD
//   .../yql?q=... pair in ("EURGBP")  one pair's rate (GBP per EUR), as JSON
// Run from the project's root: java stubs/rates/RatesServer.java PORT [TABLE]
// TABLE defaults to stubs/rates/rates.txt.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RatesServer {

	private static final Pattern PAIR = Pattern.compile("pair in \\(\"([A-Z]{3})([A-Z]{3})\"\\)");

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path table = Paths.get(args.length > 1 ? args[1] : "stubs/rates/rates.txt");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> answer(exchange, table));
		server.start();
		System.out.println("rates server on 127.0.0.1:" + port + ", table " + table);
	}

	private static void answer(HttpExchange exchange, Path table) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		Map<String, Double> rates = readTable(table);
		ZonedDateTime now = ZonedDateTime.now(ZoneId.of("America/New_York"));
		Matcher pair = PAIR.matcher(query == null ? "" : query);
		String body;
		if (path.endsWith("/allcurrencies/quote")) {
			body = quoteList(rates, now.toEpochSecond());
		} else if (path.endsWith("/yql") && pair.find()) {
			body = pairRate(rates, pair.group(1), pair.group(2), now);
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Reads "CODE rate" lines; blank lines and lines starting with # are skipped. */
	private static Map<String, Double> readTable(Path table) throws IOException {
		Map<String, Double> rates = new LinkedHashMap<>();
		for (String line : Files.readAllLines(table, StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] parts = line.split("\\s+");
			rates.put(parts[0], Double.parseDouble(parts[1]));
		}
		return rates;
	}

	private static String quoteList(Map<String, Double> rates, long timestamp) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<list version=\"1.0\">\n"
				+ "<meta><type>resource-list</type></meta>\n");
		xml.append("<resources start=\"0\" count=\"").append(rates.size() - (rates.containsKey("USD") ? 1 : 0)).append("\">\n");
		for (Map.Entry<String, Double> rate : rates.entrySet()) {
			if (rate.getKey().equals("USD")) {
				continue; // the app adds USD at 1 itself
			}
			xml.append("<resource classname=\"Quote\">")
					.append("<field name=\"name\">USD/").append(rate.getKey()).append("</field>")
					.append("<field name=\"price\">").append(rate.getValue()).append("</field>")
					.append("<field name=\"symbol\">").append(rate.getKey()).append("=X</field>")
					.append("<field name=\"ts\">").append(timestamp).append("</field>")
					.append("<field name=\"type\">currency</field>")
					.append("</resource>\n");
		}
		return xml.append("</resources>\n</list>\n").toString();
	}

	/** The rate of one unit of from in units of to; a pair with a code that the table lacks gets "N/A". */
	private static String pairRate(Map<String, Double> rates, String from, String to, ZonedDateTime now) {
		String rate = rates.containsKey(from) && rates.containsKey(to) ? String.format(Locale.US, "%.4f", rates.get(to) / rates.get(from)) : "N/A";
		String date = now.format(DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US));
		String time = now.format(DateTimeFormatter.ofPattern("h:mma", Locale.US)).toLowerCase(Locale.US);
		return "{\"query\":{\"count\":1,\"results\":{\"rate\":{\"id\":\"" + from + to + "\",\"Name\":\"" + from + "/" + to
				+ "\",\"Rate\":\"" + rate + "\",\"Date\":\"" + date + "\",\"Time\":\"" + time + "\"}}}}";
	}
}
