/*
 * Robolectric tests for three custom views. The first covers the scrolling text view: its [Date]
 * and [Clock] placeholders, the text size it fits, how its step moves and wraps in both
 * directions, how a click pauses and resumes it, and how its state survives a Parcel. The second
 * follows the camera preview's Camera through the surface callbacks, taking a picture, and a
 * camera whose open() fails. The third checks that a region player removes every view it put into
 * the activity's main layout. The scroll position is read through SavedState, and the camera is
 * reached by reflection on the private mCamera field.
 */
package com.syriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import CameraPreview.CameraPreview;

import RegionPlayer.RegionPlayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Parcel;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ScrollTextView.ScrollTextView;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest extends AppTestBase {

	/**
	 * The view offers its scroll position only through the SavedState that onSaveInstanceState
	 * builds, so each check takes a fresh state.
	 */
	private static float step(ScrollTextView w) {
		return ((ScrollTextView.SavedState) w.onSaveInstanceState()).step;
	}

	@Test
	public void scrollingTextParsesSizesMovesWrapsAndKeepsItsState() {
		ScrollTextView w = new ScrollTextView(RuntimeEnvironment.getApplication());
		Date now = new Date();
		// Both placeholders are expected to become the current time, [Date] as yyyy-MM-dd and
		// [Clock] as HH:mm.
		assertEquals("On " + new SimpleDateFormat("yyyy-MM-dd").format(now) + " at " + new SimpleDateFormat("HH:mm").format(now),
				w.parseText("On [Date] at [Clock]"));
		w.setText("Welcome");
		w.setfitText(500);
		w.setScrollSpeed(4);
		w.setTextDirection(1);
		w.init(800);
		// With fitText 500 on an 800-wide view the test expects a text size of 300. Later it
		// expects 40 for fitText 40, and 800 for empty text with fitText 0.
		assertEquals(300f, w.getPaint().getTextSize(), 0);
		float textLength = w.getPaint().measureText("Welcome");
		// Direction 1 starts the step at exactly one text length.
		assertEquals(textLength, step(w), 0.01);
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		w.onDraw(canvas);
		// At speed 4, one draw in direction 1 moves the step up by 2, from textLength to
		// textLength + 2.
		assertEquals(textLength + 2, step(w), 0.01);
		w.setScrollSpeed(40000);
		w.onDraw(canvas);
		// A speed of 40000 overshoots the range in one draw, and the step is expected to wrap back
		// to its start value, textLength.
		assertEquals(textLength, step(w), 0.01);

		w.setTextDirection(2);
		w.setScrollSpeed(4);
		w.init(800);
		// Direction 2 starts at the width plus two text lengths, 800 + 2 * textLength, and each
		// draw at speed 4 takes 2 off.
		assertEquals(800 + 2 * textLength, step(w), 0.01);
		w.onDraw(canvas);
		assertEquals(800 + 2 * textLength - 2, step(w), 0.01);
		w.setScrollSpeed(40000);
		w.onDraw(canvas);
		assertEquals(800 + 2 * textLength, step(w), 0.01);

		// A click pauses the scroll. isStarting turns false, and the draw below must leave the
		// step unchanged even though the speed is nonzero.
		w.performClick();
		assertFalse(w.isStarting);
		w.setScrollSpeed(4);
		float stopped = step(w);
		w.onDraw(canvas);
		assertEquals(stopped, step(w), 0);
		// A second click resumes the scroll.
		w.performClick();
		assertTrue(w.isStarting);
		w.setfitText(40);
		w.init(800);
		assertEquals(40f, w.getPaint().getTextSize(), 0);
		w.setText("");
		w.setfitText(0);
		w.init(800);
		assertEquals(800f, w.getPaint().getTextSize(), 0);   // narrower than one size unit: one character

		Parcel parcel = Parcel.obtain();
		w.onSaveInstanceState().writeToParcel(parcel, 0);
		// The read position must go back to 0 before createFromParcel, or reading would start
		// after the data just written.
		parcel.setDataPosition(0);
		ScrollTextView.SavedState saved = ScrollTextView.SavedState.CREATOR.createFromParcel(parcel);
		ScrollTextView restored = new ScrollTextView(RuntimeEnvironment.getApplication());
		// The restored view must come back running and at the same step, which checks that
		// SavedState writes and reads both values.
		restored.onRestoreInstanceState(saved);
		assertTrue(restored.isStarting);
		assertEquals(step(w), step(restored), 0);
	}

	@Test
	public void cameraPreviewFollowsItsSurfaceAndPictureIsSaved() throws Exception {
		MainActivity a = start();
		CameraPreview cam = new CameraPreview(a);
		SurfaceHolder holder = cam.getHolder();
		cam.surfaceCreated(holder);
		// mCamera is private, so reflection is used to reach the Camera whose Robolectric shadow
		// reports its preview display, preview state and release.
		Field field = CameraPreview.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(cam);
		assertEquals(holder, shadowOf(camera).getPreviewDisplay());
		cam.surfaceChanged(holder, 0, 320, 240);
		// surfaceChanged is expected to leave the preview running.
		assertTrue(shadowOf(camera).isPreviewing());

		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The pictures folder is created first so that takePicture has somewhere to write. The
		// filter then expects one file named SysImg_, eight digits, an underscore, six digits and
		// .jpg.
		pictures.mkdirs();
		cam.takePicture(a);
		String[] saved = pictures.list((dir, name) -> name.matches("SysImg_\\d{8}_\\d{6}\\.jpg"));
		assertEquals(1, saved.length);
		// The preview must be running again after the picture is taken.
		assertTrue(shadowOf(camera).isPreviewing());

		cam.surfaceDestroyed(holder);
		assertFalse(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).isReleased());
		// After the surface is destroyed, the preview must be stopped, the camera released and the
		// field cleared.
		assertNull(field.get(cam));
	}

	/** A camera that another app holds: open() throws, as the platform does. */
	@Implements(Camera.class)
	public static class ShadowBusyCamera {
		/**
		 * Under this shadow every Camera.open() call throws, so CameraPreview never gets a camera.
		 */
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/**
	 * This test has no assertion: it passes as long as none of the surface, picture or destroy
	 * calls throws after open() has failed.
	 */
	@Test
	@Config(shadows = ShadowBusyCamera.class)
	public void busyCameraLeavesThePreviewBlank() throws Exception {
		MainActivity a = start();
		CameraPreview cam = new CameraPreview(a);
		cam.surfaceCreated(cam.getHolder());
		cam.surfaceChanged(cam.getHolder(), 0, 320, 240);
		cam.takePicture(a);
		cam.surfaceDestroyed(cam.getHolder());
	}

	@Test
	public void regionRemovesEveryViewItHolds() {
		MainActivity a = start();
		RelativeLayout main = a.mainLayout;
		RegionPlayer region = new RegionPlayer();
		region.m_ImageVw = new ImageView(a);
		main.addView(region.m_ImageVw);
		region.m_ChildLayout = new RelativeLayout(a);
		region.m_VideoVw = new VideoView(a);
		region.m_ChildLayout.addView(region.m_VideoVw);
		main.addView(region.m_ChildLayout);
		region.m_CamFrameLayout = new FrameLayout(a);
		region.m_CamVw = new CameraPreview(a);
		region.m_CamFrameLayout.addView(region.m_CamVw);
		main.addView(region.m_CamFrameLayout);
		// Only slot 1 of the weather arrays is filled, along with its layout.
		LinearLayout day = new LinearLayout(a);
		region.m_WeatLayout[1] = day;
		region.m_WeatDate[1] = new TextView(a);
		region.m_WeatImage[1] = new ImageView(a);
		day.addView(region.m_WeatDate[1]);
		day.addView(region.m_WeatImage[1]);
		main.addView(day);
		// These views are kept in locals because RemoveAllView sets region fields to null, and the
		// checks below still need the views.
		VideoView video = region.m_VideoVw;
		FrameLayout frame = region.m_CamFrameLayout;

		region.RemoveAllView(main);
		assertEquals(1, main.getChildCount());   // the status text stays
		// The nested containers must be emptied too, not just detached from the main layout.
		assertEquals(0, day.getChildCount());
		assertEquals(0, frame.getChildCount());
		assertNull(video.getParent());
		assertNull(region.m_ImageVw);
		assertNull(region.m_ChildLayout);
		assertNull(region.m_CamVw);
		assertNull(region.m_WeatLayout[1]);
		assertNull(region.m_WeatDate[1]);
		// The region's current media type must be reset to 0.
		assertEquals(0, region.m_CurPlayMediaType);
	}
}
