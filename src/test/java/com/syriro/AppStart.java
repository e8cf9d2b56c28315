/*
 * Runs the app the way a device would, for the number of seconds in the seconds system property
 * (35 by default), pumping the main looper every 100 ms. It prints the status text whenever it
 * changes, then renders the window to a PNG and lists the files startup left in SysView/config.
 */
package com.syriro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would and lets it run: mvn -q test -Dtest=AppStart [-Dseconds=35].
 * Prints the status text after each 10-second tick and saves a screenshot to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void run() throws Exception {
		// Long.getLong falls back to 35 when the property is unset or not a number.
		long seconds = Long.getLong("seconds", 35);
		MainActivity a = start();
		System.out.println("data folder: " + Environment.getExternalStorageDirectory() + "/SysView");
		String last = a.lblTitle.getText().toString();
		System.out.println("---- started ----\n" + last);
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();   // handles the timers' messages
			String text = a.lblTitle.getText().toString();
			// Printing only on change gives one block per timer update rather than one every 100
			// ms.
			if (!text.equals(last)) {
				last = text;
				System.out.println("---- 10-second tick ----\n" + text);
			}
		}
		// NATIVE graphics mode makes draw produce real pixels; the bitmap takes the decor view's
		// laid-out size.
		View decor = a.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		File png = new File("target/app-start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
		// The config folder exists by now because startup writes SystemCfg.xlf into it.
		for (String f : new File(Environment.getExternalStorageDirectory(), "SysView/config").list()) {
			System.out.println("config/" + f);
		}
	}
}
