/*
 * Opens the settings dialog from the activity's menu and checks both of its save buttons. The
 * first button saves the server, port, name and orientation to SystemCfg.xlf and applies them to
 * the SoapClient, the status text and the screen orientation, and a later start reads them back.
 * The second button saves the text fields but keeps the saved orientation.
 */
package com.syriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

	private Dialog openSetting(MainActivity a) {
		// Menu item 160 opens the settings dialog; clickMenuItem is true only when the item was
		// handled.
		assertTrue(shadowOf(a).clickMenuItem(160));
		return ShadowDialog.getLatestDialog();
	}

	private static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	@Test
	public void savedSettingIsAppliedAndKeptOverRestart() throws Exception {
		MainActivity a = start();
		Dialog d = openSetting(a);
		type(d, R.id.IPSettingEditText, "127.0.0.1");
		type(d, R.id.PortSettingEditText, "8090");
		type(d, R.id.DeviceNameEditText, "hall-screen");
		// Checking landscape before clickbtn saves OtherSetting as "L".
		d.findViewById(R.id.landscape).performClick();
		d.findViewById(R.id.clickbtn).performClick();

		String cfg = read(sysView + "config/SystemCfg.xlf");
		assertTrue(cfg.contains("IPSetting=\"127.0.0.1\"  PortSetting=\"8090\"  DeviceName=\"hall-screen\"  OtherSetting=\"L\""));
		assertEquals("hall-screen", a.mySoapClient.hardwareKey);
		assertTrue(a.lblTitle.getText().toString().contains("Server IP\t:\t127.0.0.1"));
		assertTrue(a.lblTitle.getText().toString().contains("Server Port\t:\t8090"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

		// A fresh start reads the saved file, so the server and the orientation survive a restart.
		MainActivity again = start();
		assertTrue(again.lblTitle.getText().toString().contains("Server IP\t:\t127.0.0.1"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, again.getRequestedOrientation());
	}

	@Test
	public void dialogShowsSavedValuesAndSecondButtonKeepsOrientation() throws Exception {
		writeConfig("127.0.0.1", "81", "lobby", "P");
		MainActivity a = start();
		Dialog d = openSetting(a);
		assertEquals("127.0.0.1", ((EditText) d.findViewById(R.id.IPSettingEditText)).getText().toString());
		assertEquals("81", ((EditText) d.findViewById(R.id.PortSettingEditText)).getText().toString());
		assertEquals("lobby", ((EditText) d.findViewById(R.id.DeviceNameEditText)).getText().toString());
		// A saved OtherSetting of "P" shows as portrait checked and landscape unchecked.
		assertTrue(((CheckBox) d.findViewById(R.id.portrait)).isChecked());
		assertFalse(((CheckBox) d.findViewById(R.id.landscape)).isChecked());
		type(d, R.id.PortSettingEditText, "82");
		d.findViewById(R.id.landscape).performClick();
		// clickbtn2 saves the new port and applies it to ServerPort, but OtherSetting stays "P"
		// and the orientation stays portrait despite the landscape click.
		d.findViewById(R.id.clickbtn2).performClick();
		assertTrue(read(sysView + "config/SystemCfg.xlf").contains("PortSetting=\"82\"  DeviceName=\"lobby\"  OtherSetting=\"P\""));
		assertEquals("82", a.mySoapClient.ServerPort);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
	}
}
