package stubs;

/** Starts the stand-ins once for the whole test run, on 127.0.0.1 and free ports. */
public class StandIns {
	public static final String WEATHER_KEY = "test-key";

	/** WeatherInfo reads these properties once, when it is loaded: call this before. */
	public static synchronized void weather() throws Exception {
		if (System.getProperty("weather.url") == null) {
			WeatherServer server = new WeatherServer(0, "stubs/servers/weather.txt", WEATHER_KEY);
			System.setProperty("weather.key", WEATHER_KEY);
			System.setProperty("weather.url", "http://127.0.0.1:" + server.port() + "/x3/weather?");
		}
	}
}
