/*
 * Stand-in for the HeWeather x3 weather service, which cannot be reached here: plain http on
 * 127.0.0.1, answering GET /x3/weather?city=NAME&key=KEY or ?cityip=IP&key=KEY with the JSON that
 * WeatherInfo reads, worked out from a small data file (stubs/servers/weather.txt).
 * Run: java -cp target/test-classes stubs.WeatherServer PORT DATAFILE KEY
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class WeatherServer {
	private final Map<String, String[]> cities = new HashMap<String, String[]>();
	private final Map<String, String> ipCity = new HashMap<String, String>();
	private final Map<String, String> conditions = new HashMap<String, String>();
	private final String key;
	private final HttpServer server;

	public WeatherServer(int port, String dataFile, String key) throws IOException {
		this.key = key;
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|");
			if (f[0].equals("city")) cities.put(f[1], f);
			if (f[0].equals("ip")) ipCity.put(f[1], f[2]);
			if (f[0].equals("cond")) conditions.put(f[1], f[2]);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/x3/weather", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String city = query.containsKey("cityip") ? ipCity.get(query.get("cityip")) : query.get("city");
		if (city != null && city.isEmpty() || !query.containsKey("city") && !query.containsKey("cityip")) {
			reply(ex, 400, "text/plain", "missing city or cityip\n");
		} else if (!key.equals(query.get("key"))) {
			reply(ex, 200, "application/json", status("invalid key"));
		} else if (city == null || !cities.containsKey(city)) {
			reply(ex, 200, "application/json", status("unknown city"));
		} else {
			reply(ex, 200, "application/json", weather(cities.get(city)));
		}
	}

	private static String status(String status) {
		return "{\"HeWeather data service 3.0\":[{\"status\":\"" + status + "\"}]}";
	}

	/** f: city|name|country|now tmp|now code|daily codes|min|max|humidity; day i is min+i to max+i. */
	private String weather(String[] f) {
		// The live weather service reports forecast data, but here each day repeats the data
		// file's humidity, dates count from this machine's local today, and a code that has no
		// cond line in the data file is written with the text null.
		StringBuilder days = new StringBuilder();
		String[] codes = f[5].split(",");
		LocalDate today = LocalDate.now();
		for (int i = 0; i < codes.length; i++) {
			if (i > 0) days.append(',');
			days.append("{\"date\":\"" + today.plusDays(i) + "\",\"tmp\":{\"min\":\"" + (Integer.parseInt(f[6]) + i)
					+ "\",\"max\":\"" + (Integer.parseInt(f[7]) + i) + "\"},\"cond\":{\"code_d\":\"" + codes[i]
					+ "\",\"txt_d\":\"" + conditions.get(codes[i]) + "\"},\"hum\":\"" + f[8] + "\"}");
		}
		return "{\"HeWeather data service 3.0\":[{\"status\":\"ok\",\"basic\":{\"city\":\"" + f[1] + "\",\"cnty\":\"" + f[2]
				+ "\"},\"now\":{\"cond\":{\"code\":\"" + f[4] + "\",\"txt\":\"" + conditions.get(f[4]) + "\"},\"tmp\":\"" + f[3]
				+ "\"},\"daily_forecast\":[" + days + "]}]}";
	}

	private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] data = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	public static void main(String[] args) throws IOException {
		WeatherServer s = new WeatherServer(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("weather stand-in on http://127.0.0.1:" + s.port() + "/x3/weather?");
	}
}
