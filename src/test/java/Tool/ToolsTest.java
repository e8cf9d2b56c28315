/*
 * Robolectric tests that write fixture files under the SysView/config folder of emulated external
 * storage, then check the student-database loader, the power-schedule broadcasts, error-log
 * numbering and rotation, and version-string reading. The broadcasts helper empties the shadow
 * application's broadcast queue on each call, so each assertion sees only the intents sent since
 * the previous call.
 */
package Tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import CfgData.CfgData;

import Student.ZStudentDB.ZStudentDB;

import Tool.ErrLogFile.ErrLogFile;
import Tool.XyPowerManage.XyPowerManage;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.syriro.AppTestBase;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest extends AppTestBase {
	/**
	 * Every test reads and writes in this one directory.
	 */
	private final String config = Environment.getExternalStorageDirectory() + "/SysView/config/";

	@Test
	public void studentDbLoadsRecordsIncludingOneEndingEarly() throws Exception {
		File db = new File(config, "stud.txt");
		// The first record ends at '$' right after its card id. The second record gives its id in
		// float form: 1.23456789E8 is expected back as 123456789.
		write(db.getPath(), "f1.jpg#CARD01$\r\nf2.jpg#CARD02#Ann#1.23456789E8#Sunny$\r\n");
		ZStudentDB students = new ZStudentDB();
		students.LoadDB(db.getPath());
		assertEquals(2, students.StduentInfoList.size());
		assertEquals("", students.StduentInfoList.get(0).student_name);
		assertEquals("Ann", students.StduentInfoList.get(1).student_name);
		assertEquals("123456789", students.StduentInfoList.get(1).student_id);
		assertEquals("Sunny", students.StduentInfoList.get(1).kindergarten_name);
		assertEquals(1, students.DBSearchOneStudbyID("CARD02"));
		// An unknown card id returns 9999, not -1.
		assertEquals(9999, students.DBSearchOneStudbyID("CARD99"));
		ZStudentDB none = new ZStudentDB();
		// A missing file leaves the list empty and does not throw.
		none.LoadDB(config + "missing.txt");
		assertEquals(0, none.StduentInfoList.size());
	}

	private static List<String> broadcasts(Application app) {
		List<String> list = new ArrayList<String>();
		// Each intent is recorded as action=message, which gives one string to compare.
		for (Intent i : shadowOf(app).getBroadcastIntents()) list.add(i.getAction() + "=" + i.getStringExtra("message"));
		shadowOf(app).clearBroadcastIntents();
		return list;
	}

	@Test
	public void powerTimesAreSentOnTheSeventhCallForEachDayInTwoWeeks() {
		Locale saved = Locale.getDefault();
		// The test runs under a Sunday-first locale and a Monday-first locale, so the weekday
		// matching must not depend on which day starts the week.
		for (Locale locale : new Locale[] {Locale.US, Locale.FRANCE}) try {   // weeks start on Sunday, on Monday
			Locale.setDefault(locale);
			Application app = RuntimeEnvironment.getApplication();
			XyPowerManage bad = new XyPowerManage(app);
			// Without the leading '<', seven calls still send nothing.
			for (int i = 0; i < 7; i++) bad.UpdateCtrlStr("A07:30+22:00#C8:05+23:15#>");
			assertTrue(broadcasts(app).isEmpty());

			XyPowerManage power = new XyPowerManage(app);
			String ctrl = "<A07:30+22:00#C8:05+23:15#>";
			// Six identical calls send nothing. Only the seventh sends.
			for (int i = 0; i < 6; i++) power.UpdateCtrlStr(ctrl);
			assertTrue(broadcasts(app).isEmpty());
			power.UpdateCtrlStr(ctrl);
			List<String> expected = new ArrayList<String>();
			SimpleDateFormat date = new SimpleDateFormat("yy,MM,dd");
			// The expected list covers today plus the next 13 days. Per these expectations, block
			// A maps to Monday and block C to Wednesday, each sending a boot broadcast and then a
			// shutdown broadcast dated yy,MM,dd.
			for (int dd = 0; dd < 14; dd++) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DATE, dd);
				String d = date.format(c.getTime());
				if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
					expected.add("com.example.jt.boottime=1,0,0,07,30," + d);
					expected.add("com.example.jt.shutdowntime=1,0,0,22,00," + d);
				}
				if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
					// The hour "8" is expected exactly as written in the control string, without a
					// leading zero.
					expected.add("com.example.jt.boottime=1,0,0,8,05," + d);
					expected.add("com.example.jt.shutdowntime=1,0,0,23,15," + d);
				}
			}
			assertEquals(expected, broadcasts(app));
			assertEquals(18, power.TimerUpdateCnt);
			// An eighth identical call sends nothing more.
			power.UpdateCtrlStr(ctrl);
			assertTrue(broadcasts(app).isEmpty());

			power.CancelAll();
			List<String> cancel = broadcasts(app);
			// Cancelling sends a boot intent with all-zero fields and a shutdown intent whose
			// message is "cancel".
			assertTrue(cancel.contains("com.example.jt.boottime=0,0,0,0,0,0,0,0"));
			assertTrue(cancel.contains("com.example.jt.shutdowntime=cancel"));
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void errorLogNumbersCutsAndRotatesAfterTwoHundredEntries() throws Exception {
		new File(config).mkdirs();
		File log = new File(config, "RepErrorLog.txt");
		ErrLogFile off = new ErrLogFile();
		// With writing disabled, Write must not create the file.
		off.WrEnable = false;
		off.Write("nothing");
		assertFalse(log.exists());

		ErrLogFile errLog = new ErrLogFile();
		errLog.Write("first");
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 160; i++) longText.append('x');
		errLog.Write(longText.toString());
		String text = read(log.getPath());
		// Each entry starts on a new line and has the form index, two-space colons, date, tab,
		// time, "::", then the message and CRLF.
		assertTrue(text.matches("(?s)\r?\n0  :  \\d{4}-\\d\\d-\\d\\d\t  \\d\\d:\\d\\d:\\d\\d::  first\r\n.*"));
		assertTrue(text.contains("\n1  :  "));
		// A message longer than 150 characters is cut to 150 and followed by a marker.
		assertTrue(text.contains(longText.substring(0, 150) + "............more >150\r\n"));
		// This brings the total to 201 writes, indexes 0 to 200. After that, the live log is gone
		// and exactly one copy with a 14-digit timestamp in its name holds entry 199.
		for (int i = 2; i < 201; i++) errLog.Write("entry " + i);
		assertFalse(log.exists());
		String[] rotated = new File(config).list((dir, name) -> name.matches("RepErrorLog\\d{14}\\.txt"));
		assertEquals(1, rotated.length);
		assertTrue(read(config + rotated[0]).contains("\n199  :  "));
		errLog.Write("again");
		// After rotation, numbering restarts at 0 in a new file.
		assertTrue(read(log.getPath()).contains("\n0  :  "));
	}

	@Test
	public void versionStringIsCharactersOneToNine() throws Exception {
		File ver = new File(config, "ver.txt");
		write(ver.getPath(), "V1234567890ABC");
		// Characters 1 to 9 are returned, so the leading 'V' and everything after the ninth digit
		// are dropped.
		assertEquals("123456789", new CfgData(ver.getPath()).ReadVerStr());
		write(ver.getPath(), "Vab");
		assertEquals("ab", new CfgData(ver.getPath()).ReadVerStr());
		File missing = new File(config, "new/dir/ver.txt");
		// A missing file inside missing directories gives an empty string, and the file is created
		// along with its directories.
		assertEquals("", new CfgData(missing.getPath()).ReadVerStr());
		assertTrue(missing.exists());
	}
}
