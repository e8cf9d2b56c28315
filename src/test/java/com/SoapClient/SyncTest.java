/*
 * Runs SoapClient against a local SignageServer that serves copies of stubs/servers/content, with
 * SystemCfg.xlf pointed at that server. The tests cover the registration success counter, chunked
 * resource download with a resumable .tmp file and a progress percentage, and SOAP_Main saving a
 * layout and media outside the zones. They also cover reading saved schedule and layout files
 * back, and refetching a layout when the schedule changes.
 */
package com.SoapClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Layout.Layout;

import Schedule.Schedule;

import com.syriro.AppTestBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.SignageServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTestBase {
	private File content;
	private SignageServer server;
	private String work, network, res;

	@Before
	public void startServer() throws Exception {
		// The content is copied into device storage for each test, so tests can rewrite the
		// server's files without touching the copies in the repository.
		content = new File(android.os.Environment.getExternalStorageDirectory(), "server-content");
		content.mkdirs();
		for (File f : new File("stubs/servers/content").listFiles()) {
			Files.copy(f.toPath(), new File(content, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// Port 0 lets the server pick a free port, which is read back with port(). The last
		// argument is the key: a server built with a different key refuses registration below.
		server = new SignageServer(0, content, "1234");
		writeConfig("127.0.0.1", String.valueOf(server.port()), "display-01", "");
		// These are the three folders SOAP_GetResource takes. Downloads land in the network zone
		// and media in Res, and the work zone is what new downloads are compared against.
		work = sysView + "DataZone_1/";
		network = sysView + "DataZone_2/";
		res = sysView + "Res/";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void registerTakesClientIpAndCountsUp() throws Exception {
		SoapClient d = new SoapClient();
		// Each successful register adds one to NetStatusFromRegOKCnt (2 after the first call, 3
		// after the second), and the client IP comes back from the server.
		assertTrue(d.SOAP_Register());
		assertEquals("127.0.0.1", d.ClientIP);
		assertEquals("display-01", d.hardwareKey);
		assertEquals(2, d.NetStatusFromRegOKCnt);
		assertTrue(d.SOAP_Register());
		assertEquals(3, d.NetStatusFromRegOKCnt);

		// The same SoapClient follows the rewritten config to the new port, so the config is read
		// on each call. A key mismatch returns false and resets the counter to 0.
		SignageServer otherKey = new SignageServer(0, content, "5678");
		writeConfig("127.0.0.1", String.valueOf(otherKey.port()), "display-01", "");
		assertFalse(d.SOAP_Register());
		assertEquals(0, d.NetStatusFromRegOKCnt);
		otherKey.stop();
		// With the server stopped the connection fails, which also returns false and leaves the
		// counter at 0.
		assertFalse(d.SOAP_Register());
		assertEquals(0, d.NetStatusFromRegOKCnt);
	}

	@Test
	public void resourcesComeDownChunkByChunkAndOnlyNewOnesCount() throws Exception {
		// Random(7) makes the content repeatable. At 512000 bytes per chunk, 1100000 bytes take
		// three chunks: 512000, 512000 and 76000.
		byte[] big = new byte[1100000];
		new Random(7).nextBytes(big);
		write(content + "/big.bin", big);
		SoapClient d = new SoapClient();
		// Each call fetches one chunk of the big file and returns false until everything is down;
		// the partial data sits in big.bin.tmp.
		assertFalse(d.SOAP_GetResource(work, network, res));
		assertEquals(512000, new File(res + "big.bin.tmp").length());
		assertFalse(d.SOAP_GetResource(work, network, res));
		// 6 of 7 is 85.7 per cent, shown truncated to the whole number.
		assertEquals("85", d.getDowningPer());   // 6 of 7 chunks: the .tmp counts as two
		assertTrue(d.SOAP_GetResource(work, network, res));
		assertEquals("100", d.getDowningPer());

		// Once done, every text and binary file matches the server's copy, and the .tmp file is
		// renamed away.
		assertEquals(read(content + "/schedule.xml"), read(network + "Schedule_List.xlf"));
		assertEquals(read(content + "/12.xlf"), read(network + "12.xlf"));
		assertEquals(read(content + "/13.xlf"), read(network + "13.xlf"));
		assertArrayEquals(Files.readAllBytes(new File(content, "pic.png").toPath()), Files.readAllBytes(new File(res + "pic.png").toPath()));
		assertArrayEquals(big, Files.readAllBytes(new File(res + "big.bin").toPath()));
		assertFalse(new File(res + "big.bin.tmp").exists());

		// With the work zone's schedule now identical to the downloaded one, nothing is new, so
		// the call returns false.
		write(work + "Schedule_List.xlf", read(network + "Schedule_List.xlf"));
		assertFalse(d.SOAP_GetResource(work, network, res));
	}

	@Test
	public void mainRunSavesTheLayoutUnderItsNameAndGoesOnToTheFiles() throws Exception {
		// The copies under these names are what SOAP_Main stores: the layout goes into config/ and
		// the media into anim/ directly under external storage, not under SysView.
		Files.copy(new File(content, "12.xlf").toPath(), new File(content, "8.xlf").toPath());
		Files.copy(new File(content, "pic.png").toPath(), new File(content, "f10.jpg").toPath());
		new SoapClient().SOAP_Main();
		File sd = android.os.Environment.getExternalStorageDirectory();
		assertEquals(read(content + "/8.xlf"), read(sd + "/config/8.xlf"));
		assertArrayEquals(Files.readAllBytes(new File(content, "f10.jpg").toPath()), Files.readAllBytes(new File(sd, "anim/f10.jpg").toPath()));
	}

	@Test
	public void savedFilesReadBackAndAChangedScheduleRefreshesItsLayout() throws Exception {
		SoapClient d = new SoapClient();
		assertTrue(d.SOAP_GetResource(work, network, res));

		// The downloaded schedule yields two entries. Only the first has a date range that
		// contains today.
		List<Schedule> schedules = d.ReadScheduleXMLFile(network + "Schedule_List.xlf");
		assertEquals(2, schedules.size());
		Schedule s = schedules.get(0);
		assertEquals("12", s.layoutFile);
		assertEquals("12", s.defFile);
		assertEquals("50", s.volume);
		assertEquals("1", s.power);
		assertEquals("7", s.scheduleid);
		assertEquals("pic.png,logo.png", s.depFiles);
		assertEquals("<A07:30+22:00#>", s.mstime);
		assertTrue(d.CurrentDateInBetween(s.fromDT, s.toDT));
		assertFalse(d.CurrentDateInBetween(schedules.get(1).fromDT, schedules.get(1).toDT));

		// Entry 0 holds the layout's own size and background; entries 1 to 5 are regions, each
		// with its media list.
		List<Layout> layout = d.ReadLayoutXLFFile(network + "12.xlf");
		assertEquals(6, layout.size());
		assertEquals("1920", layout.get(0).width);
		assertEquals("#102030", layout.get(0).bgcolor);
		assertEquals("960", layout.get(1).width);
		assertEquals("pic.png", layout.get(1).mediaArray.get(0).uriFile);
		assertEquals("5", layout.get(1).mediaArray.get(1).duration);
		assertEquals("left", layout.get(2).mediaArray.get(0).direction);
		assertEquals("4", layout.get(2).mediaArray.get(0).scrollSpeed);
		assertEquals("Today is [Date] [Clock]", layout.get(2).mediaArray.get(0).text);
		assertEquals("<p style=\"font-size: 30px\">Welcome</p>", layout.get(3).mediaArray.get(0).xtext);
		assertEquals("Shenzhen", layout.get(4).mediaArray.get(0).cityname);
		assertEquals("FFFFFF", layout.get(4).mediaArray.get(0).bg_color);
		// The same text with <text/> is fed through parseLayoutXLFFile to show that an empty
		// element does not stop the parse.
		layout = d.parseLayoutXLFFile(new BufferedReader(new StringReader(read(network + "12.xlf").replace("<text>Today is [Date] [Clock]</text>", "<text/>"))));
		assertEquals(6, layout.size());   // an empty option is left empty, the rest still read
		assertEquals("", layout.get(2).mediaArray.get(0).text);
		assertEquals("40", layout.get(2).mediaArray.get(0).fitText);

		// Only the schedule id and the layout colour change on the server. The next sync reports
		// new data and refetches the layout, so the new colour reads back.
		write(content + "/schedule.xml", read(content + "/schedule.xml").replace("scheduleid=\"7\"", "scheduleid=\"9\""));
		write(content + "/12.xlf", read(content + "/12.xlf").replace("#102030", "#405060"));
		assertTrue(d.SOAP_GetResource(work, network, res));
		assertEquals("#405060", d.ReadLayoutXLFFile(network + "12.xlf").get(0).bgcolor);
	}
}
