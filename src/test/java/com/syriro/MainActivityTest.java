/*
 * Starts MainActivity under Robolectric and checks its start-up behaviour. This covers the default
 * or saved config, the choice and recording of the data zone, the status text, and the 10-second
 * tick that writes a report and watches the player's count file. It also covers the boot receiver,
 * and the device-admin request, password and lock.
 */
package com.syriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.io.File;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	@Test
	public void firstStartWritesDefaultConfigShowsStatusAndRecordsSwitchedZone() throws Exception {
		MainActivity a = start();
		String text = a.lblTitle.getText().toString();
		// The status text is a Spanned whose first characters carry a red ForegroundColorSpan.
		assertTrue(text.startsWith("This tool only be for report"));
		ForegroundColorSpan[] red = ((Spanned) a.lblTitle.getText()).getSpans(0, 10, ForegroundColorSpan.class);
		assertEquals(Color.RED, red[0].getForegroundColor());
		assertTrue(text.contains("V2.5"));
		assertTrue(text.contains("Runing Time:  0 days 0 hours 0 min 0 sec"));
		assertTrue(text.contains("Hardware Key\t:\t" + a.mySoapClient.hardwareKey));
		// With no config on first start, the file is written with DeviceName set to the generated
		// hardware key.
		assertTrue(read(sysView + "config/SystemCfg.xlf").contains("DeviceName=\"" + a.mySoapClient.hardwareKey + "\""));
		// no Schedule_List.xlf in zone 1: zone 2 becomes the work zone and is recorded
		assertTrue(a.WorkDataDirectory.endsWith("/SysView/DataZone_2/"));
		// The chosen zone number is saved as the only content of CfgData.systech.
		assertEquals("2", read(sysView + "config/CfgData.systech"));
		// Start-up ends by moving the task to the back.
		assertTrue(shadowOf(a).isTaskMovedToBack());
	}

	@Test
	public void savedConfigAndZoneAreUsed() throws Exception {
		writeConfig("127.0.0.1", "8081", "screen-7", "L");
		// A saved zone of "2" with a schedule in that zone keeps zone 2; OtherSetting "L" gives
		// landscape orientation.
		write(sysView + "config/CfgData.systech", "2");
		write(sysView + "DataZone_2/Schedule_List.xlf", "<schedule></schedule>");
		MainActivity a = start();
		String text = a.lblTitle.getText().toString();
		assertTrue(text.contains("Hardware Key\t:\tscreen-7"));
		assertTrue(text.contains("Server IP\t:\t127.0.0.1"));
		assertTrue(text.contains("Server Port\t:\t8081"));
		assertTrue(a.WorkDataDirectory.endsWith("/SysView/DataZone_2/"));
		assertEquals("2", read(sysView + "config/CfgData.systech"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
	}

	@Test
	public void configFilesThatCannotBeOpenedAreSkipped() throws Exception {
		// Folders are created at the config files' paths so opening them as files fails. Start-up
		// still picks zone 2, and the tick still updates the running time.
		new File(sysView + "config/CfgData.systech").mkdirs();
		new File(sysView + "config/sysviewct.txt").mkdirs();
		MainActivity a = start();
		assertTrue(a.WorkDataDirectory.endsWith("/SysView/DataZone_2/"));
		tick(a);
		assertTrue(a.lblTitle.getText().toString().contains("0 min 10 sec"));
	}

	@Test
	public void destroyStopsTheTenSecondTimer() {
		// Destroy cancels FixTimer10s, and Timer.schedule on a cancelled timer throws
		// IllegalStateException.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
		try {
			a.FixTimer10s.schedule(new TimerTask() { public void run() { } }, 1000);
			fail();
		} catch (IllegalStateException cancelled) {
		}
	}

	@Test
	public void tenSecondTickWritesReportAndRunningTimeGrows() throws Exception {
		MainActivity a = start();
		tick(a);
		String rep = read(sysView + "config/sysviewrepct.txt");
		// After one tick the report holds one line: the date, a tab and two spaces, the time, then
		// CRLF, possibly after leading whitespace.
		assertTrue(rep.matches("\\s*\\d{4}-\\d\\d-\\d\\d\t  \\d\\d:\\d\\d:\\d\\d\r\n"));
		assertTrue(a.lblTitle.getText().toString().contains("0 min 10 sec"));
		// A 5001-byte report is deleted on the next tick rather than appended to.
		write(sysView + "config/sysviewrepct.txt", new byte[5001]);
		tick(a);
		assertFalse(new File(sysView + "config/sysviewrepct.txt").exists());
	}

	@Test
	public void stalledPlayerIsLaunchedAfterTwelveTicks() throws Exception {
		// The player's activity is registered with a MAIN/LAUNCHER filter so the package manager
		// can resolve a launch intent for its package.
		ComponentName player = new ComponentName("com.advmachms", "com.advmachms.MainActivity");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(player, launcher);
		MainActivity a = start();
		Application app = RuntimeEnvironment.getApplication();
		StringBuilder age = new StringBuilder();
		// For the first 13 ticks the count file grows by 10 characters each time. After that it
		// stays the same, and the launch comes on the 13th tick without growth.
		for (int i = 0; i < 13; i++) {
			age.append("0123456789");   // the player's count file grows: no launch
			write(sysView + "config/sysviewct.txt", age.toString());
			tick(a);
		}
		assertNull(shadowOf(app).getNextStartedActivity());
		for (int i = 0; i < 12; i++) tick(a);
		assertNull(shadowOf(app).getNextStartedActivity());
		tick(a);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(player, started.getComponent());
		assertEquals("Test User", started.getStringExtra("name"));
	}

	@Test
	public void stalledPlayerNotInstalledShowsToast() throws Exception {
		MainActivity a = start();
		// With no player installed and no count file at all, the 13th tick shows this toast
		// instead of starting anything.
		for (int i = 0; i < 13; i++) tick(a);
		assertEquals("Find Err ::    NOT install SysView Play App !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bootReceiverStartsMainActivity() {
		Context context = RuntimeEnvironment.getApplication();
		// The manifest declares exactly one receiver for BOOT_COMPLETED in this package. It starts
		// MainActivity with FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an
		// activity.
		assertEquals(1, context.getPackageManager().queryBroadcastReceivers(
				new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage("com.syriro"), 0).size());
		new XyReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void deviceAdminRequestThenLock() {
		MainActivity a = start();
		ComponentName admin = new ComponentName(a, MyAdmin.class);
		// While MyAdmin is not active, the request is an ACTION_ADD_DEVICE_ADMIN intent that names
		// it.
		a.startDeviceManager();
		ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
		assertEquals(admin, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		DevicePolicyManager dpm = (DevicePolicyManager) a.getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setActiveAdmin(admin);
		// Without the admin.password property no password is set; with it, that value is set. The
		// property is cleared in finally so it cannot leak into other tests.
		a.GetAdminBackUp();
		assertNull(shadowOf(dpm).getLastSetPassword());
		System.setProperty("admin.password", "4821");
		try {
			a.GetAdminBackUp();
		} finally {
			System.clearProperty("admin.password");
		}
		assertEquals("4821", shadowOf(dpm).getLastSetPassword());
		a.LockScreen();
		assertTrue(((KeyguardManager) a.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
		// Once the admin is active, no second request is started.
		a.startDeviceManager();
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		assertNotNull(request);
	}
}
