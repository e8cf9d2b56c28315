/*
 * Tracks which views one screen region has added to its parent layout, so that RemoveAllView can
 * take them all down in one call. Callers store each view they add in the matching public field.
 * RemoveAllView detaches inner views from their holders, then the holders from MLay, and then
 * clears every reference through InitAllVar. Weather blocks use parallel arrays with one slot per
 * day, up to WEATHER_DAYS_MAX.
 */
package RegionPlayer;

import CameraPreview.CameraPreview;

import Tool.ErrLogFile.ErrLogFile;

import WeatherInfo.WeatherInfo;

import android.util.Log;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ScrollTextView.ScrollTextView;

/**
 * Keeps the views currently placed for one screen region so they can be removed together; a null
 * field means that view is not shown.
 */
public class RegionPlayer {
	
	/* Pointer to the ImageView's object */
	public ImageView m_ImageVw;
	/* Pointer to the Video's object */
	public VideoView m_VideoVw;
	/* Pointer to the WebView's Object */
	public WebView m_WebVw;
	/* Pointer to the TextVw's Object */
	public TextView m_TextVw;
	/* Pointer to the Camera View's Object */
	public CameraPreview m_CamVw;
	/* Pointer to the Scroll TextView's Object */
	public ScrollTextView m_ScrollTextVw;
	/* Pointer to the Child Layout's Object */
	public RelativeLayout m_ChildLayout;
	/* Pointer to the Camera frame layout's Object */
	public FrameLayout m_CamFrameLayout;
	/* Save current play type of this region */
	public int m_CurPlayMediaType;
	
	//***** Variable declaration for weathers *****
	public final static int WEATHER_DAYS_MAX = 6;
	/* Pointer to weathers' layout which indicate all wether blocks layout */
	public LinearLayout[] m_WeatLayout = new LinearLayout[WEATHER_DAYS_MAX];
	/* Weather Array */
	public TextView[] m_WeatDate = new TextView[WEATHER_DAYS_MAX];
	/**
	 * Slot i of each weather array belongs to the day block m_WeatLayout[i].
	 */
	public ImageView[] m_WeatImage = new ImageView[WEATHER_DAYS_MAX];
	public TextView[] m_WeatTmp = new TextView[WEATHER_DAYS_MAX];
	public TextView[] m_WeatCond = new TextView[WEATHER_DAYS_MAX];
	public TextView[] m_WeatAir = new TextView[WEATHER_DAYS_MAX];
	public TextView[] m_WeatSuggestion = new TextView[WEATHER_DAYS_MAX];
	
	/**
	 * InitAllVar does not reset this, so it survives RemoveAllView.
	 */
	public WeatherInfo myWeatInfo;
	
	// Create an Object for error logs
	private static ErrLogFile myErrLog = new ErrLogFile();
	
	// Constructor
	public RegionPlayer(){
		// Every view field starts null, so RemoveAllView on a fresh object detaches nothing and
		// only resets.
		InitAllVar();
	}
	// Initial Object Variables
	private void InitAllVar(){
		// Also runs at the end of RemoveAllView, so afterwards every view reference is null and a
		// second call removes nothing.
		m_ImageVw = null;
		m_VideoVw = null;
		m_WebVw = null;
		m_TextVw = null;
		m_CamVw = null;
		m_ScrollTextVw = null;
		m_ChildLayout = null;
		m_CamFrameLayout = null;
		// 0 is the only value this class ever writes. Other code sets the current type.
		m_CurPlayMediaType = 0;		// Set it to no refer any view
		//========== Initial weather's part ======
		for(int i=0;i<WEATHER_DAYS_MAX;i++){
			m_WeatDate[i] = null;
			m_WeatImage[i] = null;
			m_WeatTmp[i] = null;
			m_WeatCond[i] = null;
			m_WeatAir[i] = null;
			m_WeatSuggestion[i] = null;
			m_WeatLayout[i] = null;
		}
		//*******************************************
	}
	/*******************************************
	Function:
		RemoveAllView
	Description:
		Remove all views in the whiteboard under current layout
	Parameters:
		RelativeLayout MLay -- White board layout for current layout
	Return:
		NULL
	*******************************************/
	public void RemoveAllView(RelativeLayout MLay){
		//==================== Clear up Weather region's View ===========================
		for(int i=0; i<WEATHER_DAYS_MAX; i++){
			// Each child is detached from its own day block before the block leaves MLay; a
			// non-null child requires its block to be non-null too.
			if(m_WeatDate[i]!=null){
				m_WeatLayout[i].removeView(m_WeatDate[i]);
				Log2Cat("xt remove", " remove  weat Date");
			}
			if(m_WeatImage[i]!=null){
				m_WeatLayout[i].removeView(m_WeatImage[i]);
				Log2Cat("xt remove", " remove  weat Image");
			}
			if(m_WeatTmp[i]!=null){
				m_WeatLayout[i].removeView(m_WeatTmp[i]);
				Log2Cat("xt remove", " remove  weat tmp");
			}
			if(m_WeatCond[i]!=null){
				m_WeatLayout[i].removeView(m_WeatCond[i]);
				Log2Cat("xt remove", " remove  weat Cond");
			}
			if(m_WeatAir[i]!=null){
				m_WeatLayout[i].removeView(m_WeatAir[i]);
				Log2Cat("xt remove", " remove  weat Air");
			}
			if(m_WeatSuggestion[i]!=null){
				m_WeatLayout[i].removeView(m_WeatSuggestion[i]);
				Log2Cat("xt remove", " remove  weat suggestion");
			}
			// The day block leaves MLay after its tracked children are detached. A block with no
			// tracked children is still removed.
			if(m_WeatLayout[i]!=null){
				MLay.removeView(m_WeatLayout[i]);
				Log2Cat("xt remove", " remove  weat layout");
			}
		}
		//===============================================================================
		//==================== Clear up all view =======================================
		if(m_ScrollTextVw != null){
			MLay.removeView(m_ScrollTextVw);
			Log2Cat("xt remove", " remove  text");
		}
		if(m_ImageVw != null){
			MLay.removeView(m_ImageVw);
			Log2Cat("xt remove", " remove  image");
		}
		if(m_WebVw != null){
			MLay.removeView(m_WebVw);
			Log2Cat("xt remove", " remove  web");
		}
		if(m_TextVw != null){
			MLay.removeView(m_TextVw);
			Log2Cat("xt remove", " remove  text");
		}
		if(m_VideoVw != null){
			// The video view sits inside m_ChildLayout, not MLay, so it is removed from there
			// first; m_ChildLayout must be set whenever m_VideoVw is.
			m_ChildLayout.removeView(m_VideoVw);
			Log2Cat("xt remove", " remove  video  & clear");
		}
		// The child layout goes only after the video view has left it, so the video is never
		// removed along with a layout still holding it.
		if(m_ChildLayout != null){
			MLay.removeView(m_ChildLayout);
			Log2Cat("xt remove", " remove  child layout");
		}
		if(m_CamVw != null){			
			// The camera view sits inside m_CamFrameLayout; detaching it destroys its surface,
			// which releases the camera in surfaceDestroyed.
			m_CamFrameLayout.removeView(m_CamVw);
			Log2Cat("xt remove", " remove  Camera");
		}
		// Removed after the camera view, in the same inner-then-outer order as the video pair
		// above.
		if(m_CamFrameLayout != null){
			MLay.removeView(m_CamFrameLayout);
			Log2Cat("xt remove", " remove  Cam Frame Layout");
		}
		//===== Re-initial all define variables here ===========
		InitAllVar();
		//======================================================
		
	}
	
	/**
	 * Each message goes both to the error log file and to logcat at error level.
	 */
	private void Log2Cat(String strModule, String strDebug){
  		// myErrLog is static, so every RegionPlayer writes through one shared ErrLogFile.
  		myErrLog.Write(strModule + "  || " + strDebug);
  		Log.e("RegionPlay", strModule + "  || " + strDebug);
  }
}
