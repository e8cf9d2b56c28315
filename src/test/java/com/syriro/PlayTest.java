/*
 * Plays a schedule from zone 1 through MainActivity.MainProcess and DurationSwitch. It checks that
 * each region of layout 12 gets its view, scaled from the 1920x1080 design to the screen, and that
 * the weather region turns into per-day views once its WeatherInfo holds good data. It also checks
 * that a media item moves on after its duration, and that a schedule outside its dates shows
 * nothing.
 */
package com.syriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ScrollTextView.ScrollTextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import RegionPlayer.RegionPlayer;

import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends AppTestBase {

	@BeforeClass
	public static void standIn() throws Exception {
		// Runs before any activity is started, as in WeatherTest, so the weather region's
		// WeatherInfo can fetch.
		StandIns.weather();
	}

	private MainActivity startWith(String schedule) throws Exception {
		// Zone 1 is made current and given the schedule, layout 12 and its two images from the
		// same content folder SyncTest serves.
		write(sysView + "config/CfgData.systech", "1");
		write(sysView + "DataZone_1/Schedule_List.xlf", schedule);
		for (String name : new String[] {"12.xlf", "pic.png", "logo.png"}) {
			String to = name.endsWith(".xlf") ? "DataZone_1/" : "Res/";
			write(sysView + to + name, Files.readAllBytes(new File("stubs/servers/content", name).toPath()));
		}
		return start();
	}

	/**
	 * The cast holds because every region view is added to mainLayout, a RelativeLayout.
	 */
	private static RelativeLayout.LayoutParams at(android.view.View v) {
		return (RelativeLayout.LayoutParams) v.getLayoutParams();
	}

	@Test
	public void mainProcessPlaysTheCurrentLayoutAndSwitchesByDuration() throws Exception {
		MainActivity a = startWith(read("stubs/servers/content/schedule.xml"));
		// True when the schedule has a layout for now; the background comes from the layout's
		// "#102030" with full alpha.
		assertTrue(a.MainProcess(a.mySoapClient));
		assertEquals(0xFF102030, ((ColorDrawable) a.mainLayout.getBackground()).getColor());
		Point screen = new Point();
		a.getWindowManager().getDefaultDisplay().getRealSize(screen);
		// Region sizes and margins are the design values times these ratios, cut to int. For
		// example, a 1280-pixel-wide screen gives x = 0.667 and a width of (int) 640.0 = 640.
		double x = screen.x / 1920.0, y = screen.y / 1080.0;

		RegionPlayer image = a.CurRegionPlayerList.get(1);
		assertEquals(a.mainLayout, image.m_ImageVw.getParent());
		assertEquals((int) (x * 960), at(image.m_ImageVw).width);
		assertEquals((int) (y * 540), at(image.m_ImageVw).height);
		// The pixel colour tells which of the two images is showing.
		assertEquals(0xFF2080E0, ((BitmapDrawable) image.m_ImageVw.getDrawable()).getBitmap().getPixel(2, 2));
		ScrollTextView scroll = a.CurRegionPlayerList.get(2).m_ScrollTextVw;
		assertEquals((int) (y * 960), at(scroll).topMargin);
		assertTrue(scroll.isStarting);
		WebView web = a.CurRegionPlayerList.get(3).m_WebVw;
		assertEquals((int) (x * 960), at(web).leftMargin);
		assertEquals((int) (y * 600), at(web).topMargin);
		TextView weather = a.CurRegionPlayerList.get(4).m_TextVw;
		// Before any weather data arrives the region shows this waiting text; region 5 shows the
		// camera error text.
		assertEquals("Waitting Data from Internet...", weather.getText().toString());
		assertEquals("Find Err :: Camera not be connected !", a.CurRegionPlayerList.get(5).m_TextVw.getText().toString());

		// the weather region shows its days once its WeatherInfo holds a good list
		RegionPlayer region = a.CurRegionPlayerList.get(4);
		// The fetch is done on the test thread so the next DurationSwitch sees a good list, and
		// bUpdateNeed makes that switch redraw the region.
		assertTrue(region.myWeatInfo.GetDataByName(region.myWeatInfo.Media_CityName));
		a.CurLayRuningList.get(4).mediaArray.get(0).bUpdateNeed = true;
		ImageView first = image.m_ImageVw;
		a.DurationSwitch();
		// The redraw drops the text view for per-day views. Day 1 shows "MM-dd" plus the city with
		// the current temperature and condition, day 2 shows tomorrow's weekday in US English with
		// "min~max c", and index 4 stays empty.
		assertNull(region.m_TextVw);
		assertEquals(a.mainLayout, region.m_WeatLayout[0].getParent());
		assertNotNull(region.m_WeatImage[0].getDrawable());
		assertEquals(new SimpleDateFormat("MM-dd").format(Calendar.getInstance().getTime()) + "\nShenzhen",
				region.m_WeatDate[1].getText().toString());
		assertEquals("24", region.m_WeatTmp[1].getText().toString());
		assertEquals("Cloudy", region.m_WeatCond[1].getText().toString());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		assertEquals(new SimpleDateFormat("EEEE", java.util.Locale.US).format(tomorrow.getTime()), region.m_WeatDate[2].getText().toString());
		assertEquals("20~28 c", region.m_WeatTmp[2].getText().toString());
		assertNotNull(region.m_WeatImage[2].getDrawable());
		assertNull(region.m_WeatDate[4]);

		// the image region had no time left: it moved on to its second media for 5 ticks
		assertEquals(1, a.CurLayRuningList.get(1).CurPlayNo);
		// The second media lasts 5, so durationPass restarts at 5. The same ImageView is reused
		// and only its drawable changes.
		assertEquals(5, a.CurLayRuningList.get(1).durationPass);
		assertEquals(first, image.m_ImageVw);
		assertEquals(0xFFE06020, ((BitmapDrawable) image.m_ImageVw.getDrawable()).getBitmap().getPixel(2, 2));
		// Five more switches keep media 1, and the sixth wraps back to media 0.
		for (int i = 0; i < 5; i++) a.DurationSwitch();
		assertEquals(1, a.CurLayRuningList.get(1).CurPlayNo);
		a.DurationSwitch();
		assertEquals(0, a.CurLayRuningList.get(1).CurPlayNo);
	}

	@Test
	public void scheduleOutsideItsDatesShowsNoLayout() throws Exception {
		// With the end date moved into the past no schedule is current. MainProcess returns false
		// and leaves no running list, no region players and only mainLayout's single child.
		MainActivity a = startWith(read("stubs/servers/content/schedule.xml").replace("2099-12-31", "2001-01-01"));
		assertFalse(a.MainProcess(a.mySoapClient));
		assertNull(a.CurLayRuningList);
		assertEquals(1, a.mainLayout.getChildCount());
		assertEquals(0, a.CurRegionPlayerList.size());
	}
}
