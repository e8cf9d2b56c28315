/*
 * Tests WeatherInfo's fetches by city name and by client IP, and how it keeps or replaces its
 * current-condition fields and six-entry day list depending on the reply. It also covers how
 * WeatherUpDate counts down and starts a fetch on another thread, the list check, and the weekday
 * helper. All tests share whatever StandIns.weather() sets up once for the class.
 */
package WeatherInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import DataStructure.WeatherRecord.WeatherRecord;

import java.time.LocalDate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	@BeforeClass
	public static void standIn() throws Exception {
		// Runs once before any test in the class, so every WeatherInfo below fetches from what
		// this sets up.
		StandIns.weather();
	}

	@Test
	public void byNameAndByIpHoldWhatTheServiceSent() {
		WeatherInfo w = new WeatherInfo();
		// A successful fetch returns true and overwrites City, Country, the Now* fields and the
		// day list in place.
		assertTrue(w.GetDataByName("Shenzhen"));
		assertEquals("Shenzhen", w.City);
		assertEquals("China", w.Country);
		assertEquals("24", w.NowTmp);
		assertEquals("101", w.NowCondCode);
		assertEquals("Cloudy", w.NowCondTxt);
		assertEquals(6, w.WeatherDayList.size());
		// Entry 3 is three days ahead, compared in ISO yyyy-MM-dd form against today's clock, so
		// the test holds on any date.
		WeatherRecord day = w.WeatherDayList.get(3);
		assertEquals(LocalDate.now().plusDays(3).toString(), day.date);
		assertEquals("22", day.tmpmin);
		assertEquals("30", day.tmpmax);
		assertEquals("305", day.code_d);
		assertEquals("Light Rain", day.txt_d);
		assertEquals("70", day.hum);

		// A second fetch on the same object replaces the fields, and the list still has 6 entries,
		// so it is rebuilt rather than appended to.
		assertTrue(w.GetDataByIP("192.0.2.40"));
		assertEquals("Harbin", w.City);
		assertEquals("-12", w.NowTmp);
		assertEquals("401", w.WeatherDayList.get(1).code_d);
		assertEquals(6, w.WeatherDayList.size());
	}

	@Test
	public void otherStatusKeepsEarlierDataAndNonJsonFails() {
		WeatherInfo w = new WeatherInfo();
		assertTrue(w.GetDataByName("Taipei"));
		// The reply here carries a status other than success: the call still returns true and
		// DataStatus holds that status text, but City and the day list keep Taipei's values.
		assertTrue(w.GetDataByName("Atlantis"));
		assertEquals("unknown city", w.DataStatus);
		assertEquals("Taipei", w.City);
		assertEquals(6, w.WeatherDayList.size());
		assertTrue(w.GetDataByIP("198.51.100.1"));
		assertEquals("unknown city", w.DataStatus);
		// An empty name gets a reply that is not JSON, and only then does the call return false;
		// the earlier city is kept.
		assertFalse(w.GetDataByName(""));
		assertEquals("Taipei", w.City);
	}

	/**
	 * Polls up to 100 times, 50 ms apart (about 5 s), until the background fetch has set
	 * bRegReDraw and the expected City. It then asserts both, so a timeout fails with a clear
	 * message.
	 */
	private static void waitForFetch(WeatherInfo w, String city) throws InterruptedException {
		for (int i = 0; i < 100 && !(w.bRegReDraw && city.equals(w.City)); i++) Thread.sleep(50);
		assertTrue(w.bRegReDraw);
		assertEquals(city, w.City);
	}

	@Test
	public void updateFetchesOnItsThreadFastUntilTheListIsGoodThenSlow() throws Exception {
		WeatherInfo w = new WeatherInfo();
		w.Media_CityChoose = "byname";
		w.Media_CityName = "Taipei";
		// The list is still empty, so the call starts a fetch and sets the count to 2; the fetch
		// runs on another thread, so the test must wait for it.
		w.WeatherUpDate(2);
		assertEquals(2, w.UpTimeCnt);
		waitForFetch(w, "Taipei");
		w.Media_CityChoose = "";
		w.ClientIP = "192.0.2.15";
		w.WeatherUpDate(2);
		// This call only counts down from 2 to 1; no new fetch is expected yet.
		assertEquals(1, w.UpTimeCnt);
		w.WeatherUpDate(2);
		// The count runs out here and a fetch starts. Because the list now holds Taipei's good
		// days, the count is reset to 24 instead of 2.
		assertEquals(24, w.UpTimeCnt);
		waitForFetch(w, "Shenzhen");
	}

	@Test
	public void listCheckAndWeekday() {
		WeatherInfo w = new WeatherInfo();
		for (String code : new String[] {"100", "101"}) {
			WeatherRecord r = new WeatherRecord();
			r.code_d = code;
			w.WeatherDayList.add(r);
		}
		// Two entries fail the check. A third entry with code "99" still fails, but "999" passes,
		// so the check needs at least three entries and looks at the codes' form.
		assertFalse(w.CheckWeatherListDataIsOK());
		WeatherRecord third = new WeatherRecord();
		third.code_d = "99";
		w.WeatherDayList.add(third);
		assertFalse(w.CheckWeatherListDataIsOK());
		third.code_d = "999";
		assertTrue(w.CheckWeatherListDataIsOK());
		// 2026-12-13 is a Sunday, giving 0, and the Wednesday three days later gives 3; a string
		// that cannot be parsed gives 100.
		assertEquals(0, w.getWeekOfDate("2026-12-13"));
		assertEquals(3, w.getWeekOfDate("2026-12-16"));
		assertEquals(100, w.getWeekOfDate("no date"));
	}
}
