/*
 * Gives the activity tests their shared setup and teardown. Every MainActivity made through start
 * is recorded, so that after each test its six Timers are cancelled and the saved default
 * uncaught-exception handler is put back. It also provides file helpers, a direct 10-second tick,
 * and a writer for SystemCfg.xlf.
 */
package com.syriro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Starts MainActivity as Robolectric launches it. The activity installs an uncaught-exception
 * handler that ends in System.exit and runs its Timers until onDestroy, which these tests do not
 * reach: both are undone after each test.
 */
public abstract class AppTestBase {
	/**
	 * Ends with a slash so callers append relative names such as "config/SystemCfg.xlf" directly.
	 */
	protected String sysView;
	private Thread.UncaughtExceptionHandler savedHandler;
	private final List<MainActivity> started = new ArrayList<MainActivity>();

	@Before
	public void keepHandler() {
		// Saved before any activity starts, because the activity replaces the default handler.
		savedHandler = Thread.getDefaultUncaughtExceptionHandler();
		sysView = Environment.getExternalStorageDirectory() + "/SysView/";
	}

	@After
	public void stopTimers() {
		for (MainActivity a : started) {
			// Null checks allow for timers that were never created. Cancelling stops background
			// tasks from writing files or posting work into the next test.
			for (java.util.Timer t : new java.util.Timer[] {a.FixTimer10s, a.processDataAndShowTimer, a.getNetworkDataTimer,
					a.processSimulationStaticBecomeAnimImageTimer, a.FixTimer1s, a.FixTimer20ms}) {
				if (t != null) t.cancel();
			}
		}
		Thread.setDefaultUncaughtExceptionHandler(savedHandler);
	}

	protected MainActivity start() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		started.add(a);
		return a;
	}

	/** One tick of the 10-second timer, as FixTimer10s delivers it. */
	protected static void tick(MainActivity a) {
		// Runs the task body on the test thread instead of waiting 10 s. It then drains the main
		// looper so the UI work the tick queued is done before assertions.
		a.FixTimer10sTask.run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void write(String path, String text) throws IOException {
		write(path, text.getBytes(StandardCharsets.UTF_8));
	}

	protected static void write(String path, byte[] data) throws IOException {
		// Creates missing parent folders, so the path must include a parent directory.
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data);
		}
	}

	protected static String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	protected void writeConfig(String ip, String port, String name, String other) throws IOException {
		// Writes a single system element with two spaces between attributes and CRLF line ends;
		// SettingsTest matches saved files against this exact spacing.
		write(sysView + "config/SystemCfg.xlf", "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\r\n<config>\r\n<system IPSetting=\""
				+ ip + "\"  PortSetting=\"" + port + "\"  DeviceName=\"" + name + "\"  OtherSetting=\"" + other + "\"/>\r\n</config>\r\n");
	}
}
