/*
 * Runs a full-screen player that reads a schedule list and layout files from one of two data zones
 * on external storage. It picks the next schedule whose date range covers the current time and
 * builds one RegionPlayer per layout region, showing images, videos, web pages, text, weather, a
 * stream or a camera preview scaled to the real screen size. java.util.Timer tasks post what-codes
 * to a main-thread Handler. The 10 s tick (what 11) drives the run-time counter, the status text,
 * a report-file heartbeat and a liveness check that launches another package when its count file
 * stops growing. MainProcess clears the old layout with RemoveAllCtrls before ProcessOneSchedule
 * draws the new one, and DurationSwitch then steps each region through its media list. The Draw
 * methods share CurLayRuningList, CurRegionPlayerList and CurRegionPlayerNo, and read
 * CurRegionPlayerNo as the index of the region being drawn.
 */
package com.syriro;

import CameraPreview.CameraPreview;

import Layout.Layout;

import RegionPlayer.RegionPlayer;

import Schedule.Schedule;

import Tool.ErrLogFile.ErrLogFile;
import Tool.XyPowerManage.XyPowerManage;

import WeatherInfo.WeatherInfo;

import Student.ZStudentDB.ZStudentDB;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.SoapClient.SoapClient;
import com.customDialog.MyCustomDialog;
import com.ScrollTextView.ScrollTextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;

public class MainActivity extends Activity  implements Camera.PictureCallback{
	
	private static final boolean LOGWRITE_CANCEL_ALL = true;	
	private static final String DEBUG_TAG = "SYSVIEW MONI REPdg";   //xy debug
	private static final String DEBUG_XY_TEXT = "xy text ";   //xy debug text
	private static final String DEBUG_XY_TM_DUR = "xy dur tm ";   //xy duration time
	private static final String DEBUG_SCH_XY= "REPORT  sch xy";   //xy debug schedule
	private static final String VER_TAG = "V2.5";    //APP version seting
	private static final String TIPS_START = "Starting";
	private static final String TIPS_STARTFIN = "StartFin";
	private static final String TIPS_DOWN = "Downing";
	private static final String TIPS_RUN = "playing";
	private static final String TIPS_NOLAY = "NoLayout";
	private static final String TIPS_NETCONNECTING = "NETConnecting";
	private static final String TIPS_NETERR = "NETErr";
	
	//xy define media type
	private static final int  MTYPE_NULL  =     0;
	/**
	 * Media-type codes stored in RegionPlayer.m_CurPlayMediaType. The _ForUp draw methods compare
	 * a region's stored code with their own to decide between tearing down and re-adding the
	 * region's views (type changed) and only refilling content (same type).
	 */
	private static final int  MTYPE_VIDEO  =    1;
	private static final int  MTYPE_IMAGE =     2;
	private static final int  MTYPE_WEBPAGE =    3;
	private static final int  MTYPE_CAMERA =     4;
	private static final int  MTYPE_TEXT =     5;
	private static final int  MTYPE_WEATHER =     6;
	private static final int  MTYPE_RTSP =    7;
	private static final int  MTYPE_NOTICE =    20;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;//设置App内存占有率参数   
	
	//xy sysview age check
	private static final int SYSVIEWAGE_DIFF_STD_Offset = 8;
	/**
	 * Report file length in bytes above which SaveShareData sets bSysViewRepFileDel.
	 * FixTimer10sRunCode then deletes the file in that same tick.
	 */
	private static final int SYSVIEWAGE_DTAE_LEN_MAX = 5000;
	/**
	 * Number of consecutive stalled 10 s ticks that FixTimer10sRunCode tolerates. A tick is
	 * stalled when the watched count file grew by 8 bytes or less. The relaunch fires on the 13th
	 * stalled tick in a row, about 130 s without enough growth.
	 */
	private static final int SYSVIEWAGE_ERR_COUNT_MAX = 12;
	
	private int iCardSimDoCnt = 50;   //xy cardsim count 
	private static final boolean CT_QIZHI_PICTURE = false;   //xy qizhi picture
	private static final boolean CT_QIZHI_PICTURE_CARDSIM= false;    //xy cardsim  default: false
	private static final boolean CT_KONKA_LOGO = false;  //xy konka logo hide
	private static final boolean CT_KONKA_SCREENPORT = false;  //xy konka screen port
	private static final boolean CT_IGAP_LOGO = false;  //xy igap logo hide

	/**
	 * Set by tScrollAdjustAsScreen to 'l' for a horizontal marquee, 'v' for a vertical one and 'n'
	 * otherwise. tMakeLayoutText2HTML reads it immediately afterwards for the same text.
	 */
	private char TextScrollDirFlg = 0x6E;     //xy debug text scroll direction,normal
	private int KKTvPortWidth = 900;  //based on port
	private int KKTvPortHeight = 1500;  //based on port
	/**
	 * RFIDStringRcv collects raw input. RFIDTouchEventRecv counts RFIDOneWordTm down and, at zero,
	 * reduces the input into RFIDStringEnd. RFIDStringEnd is copied into RFIDStringShowWin, which
	 * the rfid web regions display.
	 */
	private String RFIDStringEnd = "0000000000";   //xy rfid
	private String RFIDStringShowWin = "0000000000";   //xy rfid  win show string
	private String RFIDStringRcv = "";    //xy rfid string
	private int RFIDOneWordTm = 0;    //xy rfid string
	
	private String CamCurPictureFileName = "";    //xy cam current pic file name
	private ImageView CamCurPictureView = null;
	private Layout CamCurPictureLayoutReg = null;     //xy cam
	/**
	 * Set to 550 by CamPictureTakeOne and lowered by one per what-13 message in
	 * CamPictureShowCtrl. The taken picture is shown at 500 and removed at 0.
	 */
	private int CamCurPicViewAddTimeCnt = 0;   //xy cap
	
	private int NetErrTipsCnt = 0;    //xy  net tips
	private int NetErrTipsWaittingTime = 0;   //xy  tips waitting 
	private int TimerOneMinCnt = 0;
	private ErrLogFile myErrLog = new ErrLogFile();
	private int RestartAPPTimer  =0;
	private String TipsOutStr = "";
	private boolean bCameraLockedProtect = false;   //xy  only one camera region is supported
	/**
	 * True between onPause/onStop and the next onResume.
	 */
	private boolean bActiveBackGroundRunning = false;   //xy  active
	private int ActiveBackGroundTimeCnt =0;  //cnt to go back to normal run
	private XyPowerManage myPowerMgxy = null;
	private boolean bCreateDelayInitFinished = false;
	/**
	 * Byte size of the watched count file as read by LoadShareData on each 10 s tick. The _Old
	 * copy keeps the previous tick's size so FixTimer10sRunCode can measure growth per tick.
	 */
	private int nSysViewAgeRead=0;
	private int nSysViewAgeRead_Old = 0;
	private int nSysViewAgeErrCnt = 0;
	/**
	 * Set by SaveShareData when the report file has grown past SYSVIEWAGE_DTAE_LEN_MAX, and
	 * cleared by FixTimer10sRunCode when it deletes the file.
	 */
	private boolean bSysViewRepFileDel = false;
	DevicePolicyManager devicePolicyManager;//策略管理器 

	ComponentName componentName;//控件名 
	
	ZStudentDB myStudDb = null;    //db file class
	ImageView frameAnimImageView;
	boolean QZSendRFID2DuckStatus = false;   //xy send ok block caution
	/**
	 * Compared with 0 in RFIDTouchEventRecv; there it is reset to 60 after a successful read.
	 */
	int QZStudInfoShowHideCnt = 120;
	private int nMoveBackTm = 30;
	
	/**
	 * Counts 10 s ticks, not seconds; SetBlackScreen multiplies it by 10 before splitting it into
	 * days, hours, minutes and seconds.
	 */
	private long nRunningTotalSecond = 0;
	WebView wv;
	View main;
	int nResumeActCnt=0;   //xy to know if there is a first resume in one life cycle
	List<RegionPlayer> CurRegionPlayerList= new ArrayList<RegionPlayer>();  //xy all region players' controls array list
	/**
	 * Starts at -1. Every loop over CurLayRuningList increments it before drawing, so inside the
	 * loop it is the zero-based index of the matching RegionPlayer in CurRegionPlayerList. The
	 * Draw methods index with it, so they must only be called from inside such a loop.
	 */
	int CurRegionPlayerNo = -1;   //xy index of the current region player
	List<Layout> CurLayRuningList = null;  //xy current runing task layout
	/**
	 * Static handle to the most recently created instance, assigned at the start of onCreate.
	 */
	protected static MainActivity xyinstance; 
	/**
	 * Static, so it survives a recreated activity. MainProcess sets it once a layout is drawn, and
	 * RemoveAllCtrls clears it. DurationSwitch, RFIDTouchEventRecv and
	 * CheckPlayLayoutResIsAvailable do nothing while it is false.
	 */
	private static boolean b_DurSwitch_En = false;         //each region switch data flag
	/**
	 * True while a layout plays, which blanks the status label in SetBlackScreen. False after
	 * MainProcess finds no runnable schedule, which brings the status text back.
	 */
	private static boolean bBlackScreen = false;
	/**
	 * Offset and zoom of the web page set up most recently in any region. They are fields rather
	 * than locals so the WebChromeClient callback can read them after loading completes. A later
	 * page set up in another region overwrites them before the first one finishes.
	 */
	String offX = "99";
	String offY = "99";
	String scale = "99";
	/**
	 * FIFO of tip constants. SystemTipsListWrite appends at most 11 and SystemTipOut consumes one
	 * per call.
	 */
	List<String> SystemTipStrList= new ArrayList<String>();  //xy system tips list
	
	/**
	 * Index of the schedule tried last; MainProcess starts its round-robin search one after it.
	 */
	private static int m_currScheduleSeq = -1;
	/**
	 * Index of the schedule currently on screen, or -1; lets MainProcess skip redrawing a schedule
	 * that is still valid.
	 */
	private static int m_prevScheduleSeq = -1;
	private static int m_totalScheduleNum = 0;
	
	private static boolean m_bStaticLayouFileIsUpdated = false;
	private static boolean m_bStaticLayoutListIsUpdated = true;
	private static int m_VideoCount = 0;
	/**
	 * Period of the what-2 timer: 300 000 ms, five minutes.
	 */
	private static final int TIME_PCS_LAYOUT = 300 * 1000;  //ms
	private static final int TIME_PCS_WEAT_FAST = 30;
	/**
	 * Menu item id shared by onCreateOptionsMenu and onOptionsItemSelected.
	 */
	private static final int ITEM1 = 160;
	 
	List<Schedule> StaticScheduleList = null;
	/**
	 * gXScreenDivLayout and gYScreenDivLayout are real screen pixels per layout unit, set from the
	 * first layout entry in ProcessOneSchedule, and every region size and position is multiplied
	 * by them. Example: a 1920 px wide screen and a design width of 960 give an x factor of 2.0,
	 * so a region with left 100 gets a 200 px margin.
	 */
	double gScreenDivLayout = 0.0;
	double gXScreenDivLayout = 0.0;
	double gYScreenDivLayout = 0.0;

	String VideoFileName = "";//xy 
	RelativeLayout mainLayout;
	ScrollTextView scrollTextView;
	Layout mVideoLayout = null;
	
	TextView lblTitle;
	
	/**
	 * Computed during field initialisation, before onCreate runs. The two DataZone paths swap
	 * roles in SetWorkDataZone and SwitchWorkDataZone. Schedules and layouts are always read from
	 * WorkDataDirectory, while media files always come from ResDataDirectory.
	 */
	String sdCardDir = getSDCardDir();
	String WorkDataDirectory = sdCardDir + "/SysView"+ "/DataZone_1/";      //xy double zone
	String NetworkDataDirectory = sdCardDir + "/SysView"+ "/DataZone_2/";
	String ResDataDirectory = sdCardDir + "/SysView"+ "/Res/";
	
	List<WebView> WebpageViewList = new ArrayList<WebView>();
	List<ScrollTextView> scrollTextViewList = new ArrayList<ScrollTextView>();
	List<TextView> TextViewList = new ArrayList<TextView>();
	Schedule currSchedule = null;
	SoapClient mySoapClient = null;   
	
	Timer processDataAndShowTimer = new Timer();
	/**
	 * Posts what 2 so the work happens on the main thread. onCreate schedules it first after 500
	 * ms and then every TIME_PCS_LAYOUT.
	 */
	TimerTask processDataAndShowTimerTask = new TimerTask()
	{
		public void run()
		{
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}		
	};
	

	Timer getNetworkDataTimer = new Timer();
	/**
	 * Posts what 1, which the handler only logs.
	 */
	TimerTask getNetworkDataTimerTask = new TimerTask()
	{
		public void run()
		{
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}		
	};
	
	Timer processSimulationStaticBecomeAnimImageTimer = new Timer();
	/**
	 * Posts what 3, which the handler has no case for and so ignores in its default branch.
	 */
	TimerTask processSimulationStaticBecomeAnimImageTimerTask = new TimerTask()
	{
		public void run()
		{
			Message message = new Message();
			message.what = 3;
			handler.sendMessage(message);
		}		
	};
	
	Timer FixTimer10s = new Timer();
	/**
	 * Posts what 11. onCreate schedules it first after 10 s and then every 10 s, and it drives
	 * most periodic work.
	 */
	TimerTask FixTimer10sTask = new TimerTask()
	{
		public void run()
		{
			Message message = new Message();
			message.what = 11;
			handler.sendMessage(message);
		}		
	};
	
	Timer FixTimer1s = new Timer();
	/**
	 * Posts what 12, which falls to the handler's default branch.
	 */
	TimerTask FixTimer1sTask = new TimerTask()
	{
		public void run()
		{
			Message message = new Message();
			message.what = 12;
			handler.sendMessage(message);
		}		
	};
	
	Timer FixTimer20ms = new Timer();
	/**
	 * Posts what 13, which runs CamPictureShowCtrl, the camera picture countdown.
	 */
	TimerTask FixTimer20msTask = new TimerTask()
	{
		public void run()
		{
			Message message = new Message();
			message.what = 13;
			handler.sendMessage(message);
		}		
	};
	
	/**
	 * Built during field initialisation on the main thread, so it is bound to the main looper.
	 * Every timer tick and orientation change is turned into a message here, so all view work runs
	 * on the UI thread.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:				
				Log2Cat(DEBUG_TAG,"handleMessage getNetworkData  Timer  ");
				break;
				
			case 2:
				Log2Cat(DEBUG_TAG,"handleMessage processDataAndShow  Timer  ");
				//xy update the layout task scheduler list
				m_bStaticLayoutListIsUpdated = false;
				m_bStaticLayoutListIsUpdated = true;				
				break;
				
			//xy switch to landscape/portrait mode
			case 4:
				// Posted by onConfigurationChanged and by every onResume after the first.
				ReDrawMain();
				break;
				
			case 11:
				// One tick per 10 s.
				nRunningTotalSecond++;
				Log2Cat("xy timer","nMoveBackTm ==  " + nMoveBackTm);
				nMoveBackTm--;
				// After 30 ticks, 300 s, the task is pushed behind other apps again. The counter
				// runs whether or not the activity is currently in front.
				if(nMoveBackTm <= 0)
				{					
					//xy back down to desktop
					nMoveBackTm = 30;
					moveTaskToBack(true);					
				}
				// Refreshes the status label with the new run time, or blanks it while a layout
				// plays.
				SetBlackScreen();  //xy timer black  screen show  
				FixTimer10sRunCode();
				break;
				
			case 13:
				CamPictureShowCtrl();
				break;
			default:
				break;
			
			}
			super.handleMessage(msg);
		}
	};
    //xy for camera
    private View.OnClickListener clickListenerCamTakePhotoBtn=new View.OnClickListener(){
		
		// For every region, asks the region's camera preview to take a picture for each camera
		// entry with a positive duration. CurRegionPlayerNo is advanced before the inner loop so
		// CamPictureTakeOne uses the RegionPlayer of that region. Needs CurLayRuningList to be
		// set, which holds while the camera region and its button are on screen.
		@Override
		public void onClick(View v) {
			Log2Cat("xy cam", "btn: take phot ==" + v);
			Log2Cat(DEBUG_TAG, "xy dur tm go into CAM SW ");			
			CurRegionPlayerNo = -1;
			int tosize = 0;
			for (Layout i : CurLayRuningList)       //xy every region to enter
			{
				CurRegionPlayerNo++;     //xy reg no++;
				tosize = i.mediaArray.size();					
				for(int k = 0; k < tosize; k++)
				{
					// An empty duration counts as 60 and an unparseable one as 0, which skips the
					// entry.
					int mediadur = MakeString2Int(i.mediaArray.get(k).duration, 60);
					if(mediadur > 0)
					{
					
						Log2Cat(DEBUG_TAG,"xy cam  this file="+ i.mediaArray.get(k).uriFile
	   							+ "  type=" + i.mediaArray.get(k).type 
	   							+ "  k=" + Integer.toString(k));
					    if(i.mediaArray.get(k).type.equals("camera"))
					    {
					    	CamPictureTakeOne(i);
					    }
					}				
				}	
			}			
		}
	};
	  
	 //xy failure to auto restart
	private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
		// Installed for all threads in onCreate. Any uncaught throwable, from any thread,
		// relaunches the app and kills the current process.
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			//xy restart the app when it crashes
			Log2Cat("xy crash", "############# UncaughtExceptionHandler=" + thread + " throw=" + ex);
			restartApp();
		}
	}; 
		
	/**
	 * Startup order matters. The SOAP client gets its hardware key before SOAP_Init. ReadCfgData
	 * chooses the work zone before InitScheduleList reads from it, and the timers start only after
	 * both. The activity then sends itself to the background with moveTaskToBack, so it normally
	 * runs behind other apps.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{

			
			super.onCreate(savedInstanceState);
		 
			xyinstance = this;
			
			// From here on, a crash on any thread restarts the app through restartHandler.
			Thread.setDefaultUncaughtExceptionHandler(restartHandler);
			
	        LayoutInflater inflater = LayoutInflater.from(this);//得到一个LayoutInfalter对象用来导入我们自己定制的Layout布局文件 
			main = inflater.inflate(R.layout.activity_main, null);
			// Starts with the navigation bar hidden; onClick cycles this flag.
			main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			setContentView(main);             //应用该View 
			//xy re- init scheduler data
			m_currScheduleSeq = -1;
			m_prevScheduleSeq = -1;
			Log2Cat(DEBUG_TAG, "begin  resume==   " + nResumeActCnt + "   " + m_currScheduleSeq + "    " + m_prevScheduleSeq);
			
		    mySoapClient = new SoapClient();  
		    //xy create power class to init
			myPowerMgxy = new XyPowerManage(this);
			MyKeyguardManager();
			Log2Cat(DEBUG_TAG, "After  MyKeyguardManager ");
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			//xy text test
			String xytests = getString(R.string.hello);
			Log2Cat(DEBUG_TAG, "text test=" + xytests);
			mainLayout = (RelativeLayout) findViewById(R.id.MainRelativeLayout);
			lblTitle = (TextView) findViewById(R.id.lblTitle);
			lblTitle.setTextSize(18);
			//xy get hardware key for server app input
			String thardwareKey = getMac();
			Log2Cat(DEBUG_TAG, "!!!!! xy id hardwareKey mac=  "+thardwareKey);
			if(thardwareKey == null)
			{
				String ANDROID_ID = Settings.System.getString(this.getContentResolver(),Settings.System.ANDROID_ID);
				Log2Cat(DEBUG_TAG, "!!!!! xy id hardwareKey id=  "+ANDROID_ID);
				thardwareKey = ANDROID_ID;
			}
			if(thardwareKey == null)
			{
				thardwareKey = "886688668866";
				Log2Cat(DEBUG_TAG, "!!!!!xy id  hardwareKey fin=  "+thardwareKey);
			}
			if((thardwareKey.length()) > 12)
			{
				thardwareKey = thardwareKey.substring(thardwareKey.length()-12, thardwareKey.length());
				Log2Cat(DEBUG_TAG, "!!!!!xy id  hardwareKey cut=  "+thardwareKey);
			}
			// The same value serves as key and display name, and both are set before SOAP_Init
			// runs.
			mySoapClient.hardwareKey = thardwareKey;
			mySoapClient.displayName= thardwareKey;
			Log2Cat(DEBUG_TAG, "!!!!! Installation.id(this) =  "+mySoapClient.hardwareKey);
			mySoapClient.SOAP_Init();      //get installation id   and so on
			
						
			//read cfg data tone read
			ReadCfgData();      //xy read det data dir
			
			// ReadCfgData must have run first because it may swap WorkDataDirectory. If the work
			// zone holds no schedule list, InitScheduleList swaps the zones once more and saves
			// that choice.
			InitScheduleList(mySoapClient);
			
			// Times are in milliseconds. The 10 s timer waits one full period before its first
			// tick.
			processDataAndShowTimer.schedule(processDataAndShowTimerTask, 500, TIME_PCS_LAYOUT);
			FixTimer10s.schedule(FixTimer10sTask, 10 * 1000, 10 * 1000);			
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Applies the orientation letter at the start of the SOAP client's OtherSetting.
			SetScreenOrientation();
			// bBlackScreen is still false here, so the full status text is shown.
			SetBlackScreen();      //xy show title message
			
			TVRotatePortShow();
			//xy default out a "" tips
			SystemTipOut("");
			moveTaskToBack(true);  //xy  below to run on back ground
			Log2Cat(DEBUG_TAG, "!!!!!MainActivity: OnCreate() End  resume==   " + nResumeActCnt);
			Log2Cat(DEBUG_TAG, "End  resume==   " + nResumeActCnt + "      " + m_currScheduleSeq + "    " + m_prevScheduleSeq);
	}
	
    /**
     * Runs every 10 s on the main thread. It appends a timestamp to the report file, re-reads the
     * size of the watched count file and deletes the report file once it grew too long. It
     * relaunches the other package when the count file has not grown enough for too many ticks in
     * a row.
     */
    private void FixTimer10sRunCode()
    {
        //xy 10s timer code
		Log2Cat(DEBUG_TAG,"FixTimer10sRunCode()----");
		CreateDelayInit();
        SaveShareData();
        LoadShareData();
        // Set by the SaveShareData call just above, so an oversized file is deleted in the same
        // tick it was found.
        if(bSysViewRepFileDel)
        {
        	bSysViewRepFileDel = false;
    		Log2Cat(DEBUG_TAG,"clear sysview rep file");
	        String  filePath = sdCardDir + "/SysView"+ "/config/";
	        String 	fileName = "sysviewrepct.txt";
	        // Uses this class's deleteFile override, which takes a full path.
	        boolean ret = deleteFile(filePath + fileName);
	        Log2Cat(DEBUG_TAG,"clear sysview rep file 02 ==   file == " + filePath + fileName + "ret==   " + ret);
        }
        Log2Cat(DEBUG_TAG,"nSysViewAge UI  Read==  " + nSysViewAgeRead + "    UI Old ==  " + nSysViewAgeRead_Old);
		//xy if the age does not grow enough then sysview is not running
		if(nSysViewAgeRead <= (nSysViewAgeRead_Old + SYSVIEWAGE_DIFF_STD_Offset))
		{
			nSysViewAgeErrCnt++;
		}
		else
		{
			if(nSysViewAgeRead > 0)
			{
				nSysViewAgeErrCnt = 0;
			}
		}
		// The current size becomes the baseline for the next tick.
		nSysViewAgeRead_Old= nSysViewAgeRead;
		Log2Cat(DEBUG_TAG,"nSysViewAgeErrCnt UI ==" + nSysViewAgeErrCnt);
			//xy sysview dead then restart it
		if(nSysViewAgeErrCnt > SYSVIEWAGE_ERR_COUNT_MAX)
		{
			nSysViewAgeErrCnt = 0;
		    // Looks up the other package's launcher intent by package name; null means it is not
		    // installed, which gives a toast instead.
		    Intent intent = getPackageManager().getLaunchIntentForPackage("com.advmachms");
			if(intent !=null)
			{
				intent.putExtra("name","Test User");
				intent.putExtra("birthday", "2000-1-1");
				// NEW_TASK with CLEAR_TASK starts the other app in a fresh task, dropping any
				// activities it had stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				Log2Cat(DEBUG_TAG,"new app UI  01");
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Find Err ::    NOT install SysView Play App !", Toast.LENGTH_LONG).show();
				Log2Cat(DEBUG_TAG,"new app err 02");
			}
		
		}
    }
	
    /**
     * Advances each region's playlist by one step per call. It first redraws the current entry if
     * TextClockRegRefresh flagged it with bUpdateNeed. It then counts durationPass down and, at
     * zero, moves CurPlayNo to the next entry with wrap-around and loads that entry's duration.
     * Does nothing unless b_DurSwitch_En, CurLayRuningList and bBlackScreen are all set.
     */
    public void DurationSwitch()
    {
    	int n = 0;
    	int k = 0;
    	int tosize = 0;
    	if(b_DurSwitch_En)
    	{
	    	if(CurLayRuningList != null)
	    	{
		    	if(bBlackScreen)
		        {
		    		Log2Cat(DEBUG_TAG,"xy dur tm go into SW ");			
					CurRegionPlayerNo = -1;
					for (Layout i : CurLayRuningList)       //xy every region to enter
					{
						CurRegionPlayerNo++;     //xy reg no++;
						//xy every region to refresh the screen
						n = i.CurPlayNo; 
						// Guards against CurPlayNo lying beyond the region's list.
						if(n < i.mediaArray.size())
						{
							if(i.mediaArray.get(n).bUpdateNeed)
							{
								Log2Cat("xy dur text","update Cur Reg 02 ==" + n);
								// Cleared before redrawing so each flag causes exactly one redraw.
								i.mediaArray.get(n).bUpdateNeed = false;
		
		   		     	        if(i.mediaArray.get(n).type.equals("image"))
		   		     	        {
		   		     	        	DrawStaticImageViewCtrl_ForUp(i,n);
		   		     	        }
		   		     	        else if(i.mediaArray.get(n).type.equals("video"))
		   		     	        {
		   		     	        	DrawVideoViewCtrl_ForUp(i,n);
		   		     	        }
		   		     	        else if(i.mediaArray.get(n).type.equals("webpage"))
		   		     	        {
		   		     	        	DrawWebpageViewCtrl_ForUp(i,n);
		   		     	        }
		   		     	        else if(i.mediaArray.get(n).type.equals("weather"))
		   		     	        {
		   		     	        	DrawWeatherViewCtrl(i,n);
		   		     	        }
		    	     	        else if(i.mediaArray.get(n).type.equals("rtsp"))
		    	     	        {
		    	     	        	DrawRTSPViewCtrl(i,n);
		    	     	        }
		   		     	        else if(i.mediaArray.get(n).type.equals("text"))
		   		     	        {
		   		     	        	// Text scrolling left or right uses the ScrollTextView; any
		   		     	        	// other direction is rendered as HTML in the region's WebView.
		   		     	        	if("right".equals(i.mediaArray.get(n).direction) || "left".equals(i.mediaArray.get(n).direction))
		   		     	        	{
		   		     	        		DrawScrollTextViewCtrl(i,n);
		   		     	        	}
		   		     	        	else
		   		     	        	{
		   		     	        	    //xy hmtl change
		   		     	        		DrawWebpageViewCtrl_ForUp(i,n); 	
		   		     	        		
		   		     	        	}
		   		     	        }
							}
						}
						tosize = i.mediaArray.size();					
						boolean bNext = false;
						// Regions with a single media entry are never switched, only refreshed
						// above.
						if(tosize > 1)
						{
							// Example: after a switch durationPass is 3. The next three calls
							// lower it to 0 and the fourth call switches again, so an entry with
							// duration d stays d + 1 calls.
							if(i.durationPass > 0)
							{
								i.durationPass--;
								Log2Cat(DEBUG_TAG,"xy dur  Region No= "+ MakeInt2Strimg(CurRegionPlayerNo) + "   media Curno=" + i.CurPlayNo + "  file=" + i.mediaArray.get(i.CurPlayNo).uriFile
							                                        + "  tm running= " + Integer.toString(i.durationPass));
							}
							else
							{
								bNext = true;
							}
							if(bNext)
							{
								bNext = false;
								Log2Cat(DEBUG_TAG, "xy dur tm ---one Reg need SW**************************** ");
								{
								k = i.CurPlayNo;
								Log2Cat(DEBUG_TAG,"xy dur tm  this  file="+ i.mediaArray.get(k).uriFile
		   						         + "  type=" + i.mediaArray.get(k).type
		   				                 + "  idx=  " +MakeInt2Strimg(k) + "/" +MakeInt2Strimg(tosize));
								}
								//switch one region' connect media data
								i.CurPlayNo++;
								// Wraps to the first entry after the last, so a list of 3 cycles
								// 0, 1, 2, 0.
								if(i.CurPlayNo == tosize)
								{
									i.CurPlayNo = 0;
								}
								{
								 k = i.CurPlayNo;
								 // An empty duration becomes 60. An unparseable one becomes 0,
								 // which switches away on the very next call.
								 i.durationPass = MakeString2Int(i.mediaArray.get(k).duration, 60);
								 Log2Cat(DEBUG_TAG,"xy dur tm  next file="+ i.mediaArray.get(k).uriFile 
			                                               + "  type=" + i.mediaArray.get(k).type 
			                                               + "  next no=" + Integer.toString(k) 
			                                               + "total  cnt="+ Integer.toString(i.durationPass));
								}
			     	     	    //xy begin to replace the very media
		     	     	        if(i.mediaArray.get(k).type.equals("image"))
		     	     	        {
		     	     	        	DrawStaticImageViewCtrl_ForUp(i,k);
		     	     	        }
		     	     	        else if(i.mediaArray.get(k).type.equals("video"))
		     	     	        {
		     	     	        	DrawVideoViewCtrl_ForUp(i,k);
		     	     	        }
		     	     	        else if(i.mediaArray.get(k).type.equals("webpage"))
		     	     	        {
		     	     	        	DrawWebpageViewCtrl_ForUp(i,k);
		     	     	        }
		     	     	        else if(i.mediaArray.get(k).type.equals("weather"))
		     	     	        {
		     	     	        	DrawWeatherViewCtrl(i,k);
		     	     	        }
		    	     	        else if(i.mediaArray.get(k).type.equals("rtsp"))
		    	     	        {
		    	     	        	DrawRTSPViewCtrl(i,k);
		    	     	        }
		     	     	        else if(i.mediaArray.get(k).type.equals("text"))
		     	     	        {
		     	     	        	if("right".equals(i.mediaArray.get(k).direction)
		     	     	        			|| "left".equals(i.mediaArray.get(k).direction))
		     	     	        	{
		     	     	        		DrawScrollTextViewCtrl(i,k);
		     	     	        	}
		     	     	        	else
		     	     	        	{
		     	     	        	    //xy hmtl change
		     	     	        		DrawWebpageViewCtrl_ForUp(i,k); 	
		     	     	        		
		     	     	        	}
		     	     	        }
								 Log2Cat("xy dur", "xy dur tm ---one Reg need SW------------end----------------- ");
							}
						}
					}
		        }
	    	}
    	}
    }
    
    /**
     * While a layout plays, blanks the status label. Otherwise it rebuilds lblTitle from spans: a
     * red notice, the version line, the elapsed run time, and the device key, server IP and server
     * port from the SOAP client.
     */
    public void SetBlackScreen()
    {
    	 String xydate = "";
    	if(bBlackScreen)
    	{
    		lblTitle.setText("");
    		Log2Cat(DEBUG_TAG, "xy timer  black screen  ::remove black tips"); 
    	}
    	else
    	{
    		Log2Cat(DEBUG_TAG, "xy timer  black screen start ");   		
    		String bgstr;
    		SpannableString spanTextBG;
    		bgstr = "This tool only be for report  & log recording, \n and it should be running on background !";
            spanTextBG = new SpannableString(bgstr);
            spanTextBG.setSpan(new ForegroundColorSpan(Color.RED), 0, spanTextBG.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lblTitle.setText(spanTextBG);
    		//Date and time
    		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd\t  HH:mm:ss");
    		 xydate = sDateFormat.format(new java.util.Date());
    		Log2Cat(DEBUG_TAG, "textview=" + xydate);    		
    		String dsstr;
    		SpannableString spanText;
    		//log wrt tip
    		String logwrtip = "";
            dsstr = "SysView Log & Report Tool    "+ VER_TAG  + logwrtip + " \n \t ";
            spanText = new SpannableString(dsstr);
    		spanText.setSpan(new RelativeSizeSpan(1.0f), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		// append keeps the red span set just before and adds the next part on a new line.
    		lblTitle.append("\n");
    		lblTitle.append(spanText);
    		//Start run time counter, one tick is 10s
    		{
    			Log2Cat("xy timer", "nRunningTotalSecond  ==  " + nRunningTotalSecond);
    	        // mss holds seconds, ten per tick. Example: 400 ticks give 4000 s, shown as 0
    	        // days, 1 hours, 6 min, 40 sec.
    	        long mss = nRunningTotalSecond*10;
    			
    	        long days = mss / ( 60 * 60 * 24);
    	        long hours = (mss % (60 * 60 * 24)) / (60 * 60);
    	        long minutes = (mss % (60 * 60)) / 60;
    	        long seconds = mss % 60;
    	                
    	        SpannableString spanTextA = new SpannableString("Runing Time:  "+days+" days "+hours+" hours "+minutes+" min "+seconds+" sec ");
    	        spanTextA.setSpan(new RelativeSizeSpan(0.5f), 0, spanTextA.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        		lblTitle.append("\n");
    	        lblTitle.append(spanTextA);

    		}
    		//End run time counter
    		
    		String deviceinfo = "\n\n"+this.getString(R.string.HardKey) + "\t:\t" + mySoapClient.hardwareKey;
    		SpannableString spanText1 = new SpannableString(deviceinfo);
    		spanText1.setSpan(new RelativeSizeSpan(0.5f), 0, spanText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		lblTitle.append("\n");
    		lblTitle.append(spanText1);
    		//
    		String serverip = this.getString(R.string.ServerIP) + "\t:\t" + mySoapClient.ServerIP;
    		SpannableString spanText2 = new SpannableString(serverip);
    		spanText2.setSpan(new RelativeSizeSpan(0.5f), 0, spanText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		lblTitle.append("\n");
    		lblTitle.append(spanText2);
    		//	
    		String serverport = this.getString(R.string.ServerPort) + "\t:\t" + mySoapClient.ServerPort;
    		SpannableString spanText3 = new SpannableString(serverport);
    		spanText3.setSpan(new RelativeSizeSpan(0.5f), 0, spanText3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		lblTitle.append("\n");
    		lblTitle.append(spanText3);
    		
    		Log2Cat(DEBUG_TAG, "xy timer  black screen= " + xydate);
    	}
    }
    
    /**
     * Takes the oldest queued tip and maps it to a string resource to toast. outstr is used only
     * for the download percentage. The tip is consumed even when it maps to nothing, so each call
     * removes one queue entry.
     */
    public void SystemTipOut(String outstr)
    {
		//listsystem tips
		String strtip = ""; 
		String tips = SystemTipsListRead();
		// Matching is by reference against the TIPS_ constants queued by SystemTipsListWrite.
		// TIPS_RUN and TIPS_NETCONNECTING have no branch and give no toast.
		if (tips == TIPS_NOLAY)
		{
			strtip = getString(R.string.SchNoLayout);
		}
		else if (tips == TIPS_START)
		{
			strtip = getString(R.string.AppStarting);
		}	
		else if (tips == TIPS_STARTFIN)
		{
			strtip = getString(R.string.AppStartFin);
		}	
		else if (tips == TIPS_DOWN)
		{
			strtip = getString(R.string.LayoutDowning);
			strtip = strtip + "  " + outstr + " " + "%";   //"Downing  : xx%"
		}
		else if (tips == TIPS_NETERR)
		{
			strtip = getString(R.string.FindErr);
			strtip = strtip + "    " + getString(R.string.NotConnSer);
		}
		Log2Cat(DEBUG_TAG, "xytimer  sys tips string=" + strtip);		
	    // An empty string, from an empty queue or an unmapped tip, is not toasted.
	    if(strtip.length() > 5)
	    {
	    	Toast.makeText(MainActivity.this, strtip, Toast.LENGTH_LONG).show();
	    }
    }

	//xy string to int, empty string gives the default value, bad string gives 0
	private static int MakeString2Int(String s, int defvalue)
	{
		try
		{
			if(s.length() != 0)
			{
				defvalue = Integer.parseInt(s);
			}
		}
		catch(Exception e)
		{
			defvalue = 0;
		}
		return defvalue;
	}

    //xy new int to string fun
	private static String MakeInt2Strimg(int   m)     
	{   
	   	String s = "0"; 
	   	try
	    {
	   	    s = Integer.toString(m);
	    }
	    catch(Exception ex)
	    {
	    	s = "0"; 
	    }
	    return s; 
	}      
	
	//xy scale the marquee scroll speed to the screen
	private String tScrollAdjustAsScreen(String xText)
	{
		Log2Cat(DEBUG_TAG, "xy text ----into  tScrollAdjustAsScreen----------------------------------------------- ");
		Log2Cat(DEBUG_TAG, "xy text ---into  tScrollAdjustAsScreen---org = " + xText);
		int ScrollPos = xText.indexOf("scrollamount=");
		if(ScrollPos >= 0)
		{
			ScrollPos += 13;
			// Without a direction= attribute, indexOf gives -1 and DirPos becomes 9, so the letter
			// tested is the tenth character of the text.
			int DirPos = xText.indexOf("direction=");
			DirPos += 10;
			// The first character after scrollamount= is always taken. With a quoted value the
			// parsed text starts with a quote, becomes 0 through MakeString2Int and is written
			// back as 0.
			int ScrollEnd = ScrollPos + 1;
			while(ScrollEnd < xText.length() && Character.isDigit(xText.charAt(ScrollEnd)))
			{
				ScrollEnd++;
			}
			int speed = MakeString2Int(xText.substring(ScrollPos, ScrollEnd), 5);
			String dir = xText.substring(DirPos, DirPos + 1);
			Log2Cat(DEBUG_TAG, "xy text scroll = " + ScrollPos + "dirpos=   " + DirPos + "sp=  " + speed + "dir=  " + dir);
			TextScrollDirFlg = 'n';
			if(dir.equals("l") || dir.equals("r"))
			{
				speed = (int) (speed * gXScreenDivLayout);
				TextScrollDirFlg = 'l';
			}
			if(dir.equals("u") || dir.equals("d"))
			{
				speed = (int) (speed * gYScreenDivLayout);
				TextScrollDirFlg = 'v';
			}
			Log2Cat(DEBUG_TAG, "xy text scroll 2  before fix scale--  sp=" + speed);
			int fixsale = 2;
			speed *= fixsale;
			Log2Cat(DEBUG_TAG, "xy text scroll 2  after fix scale--  sp= " + speed);
			String str2 = "" + speed;
			Log2Cat(DEBUG_TAG, "xy text scroll 3= " + speed + "string=  " + str2);
			StringBuffer xstrbuf = new StringBuffer(xText);
			// Replaces only the digits, leaving the attribute name and the rest of the tag
			// unchanged.
			xstrbuf.replace(ScrollPos, ScrollEnd, str2);
			xText = xstrbuf.toString();
		}
		return xText;
	}
	
	//xy scale every "font-size: NNpx" to the screen
	private String tFontAdjustAsScreen(String xText)
	{
		Log2Cat(DEBUG_TAG, "xy text ----into  tFontAdjustAsScreen----------------------------------------------- ");
		Log2Cat(DEBUG_TAG, "xy text ---into  tFontAdjustAsScreen---org = " + xText);
		int totaloffset = 0;
		Pattern pattern = Pattern.compile("font-size:\\s*(\\d{1,4})\\s*px");
		Matcher matcher = pattern.matcher(xText);
		while(matcher.find())
		{
			String FontNumStr = matcher.group(0);
			Log2Cat(DEBUG_XY_TEXT, "xy text Group 0:" + FontNumStr);
			int startp = matcher.start(0);
			int endp = matcher.end(0);
			Log2Cat(DEBUG_XY_TEXT, "xy text  Start :" + startp + " End :" + endp);
			String str2 = "";
			// Collects only the digits of the match, so any spaces inside it disappear in the
			// rewrite.
			for(int i = 0; i < FontNumStr.length(); i++)
			{
				if(FontNumStr.charAt(i) >= '0' && FontNumStr.charAt(i) <= '9')
				{
					str2 = str2 + FontNumStr.charAt(i);
				}
			}
			Log2Cat(DEBUG_TAG, "xy text  font number org = " + str2);
			int newFontsize = MakeString2Int(str2, 12);
			newFontsize = (int) (newFontsize * gXScreenDivLayout);
			str2 = "font-size:  " + newFontsize + "px";
			Log2Cat(DEBUG_TAG, "xy text font number new= " + str2);
			//xy the matcher positions are on the original text, so shift them by the growth so far
			StringBuffer xstrbuf = new StringBuffer(xText);
			xstrbuf.replace(startp + totaloffset, endp + totaloffset, str2);
			xText = xstrbuf.toString();
			int k = str2.length() - FontNumStr.length();
			totaloffset += k;
			Log2Cat(DEBUG_TAG, "xy text  new offset= " + k + "  total=  " + totaloffset);
		}
		return xText;
	}
	
	//xy wrap the region text into a centered html block
	private String tMakeLayoutText2HTML(Layout layoutParams, int MediaIndex)
	{
		int k = MediaIndex;
		String xText = parseText(layoutParams.mediaArray.get(k).xtext);
		String scrollSpeed = layoutParams.mediaArray.get(k).scrollSpeed;
		String direction = layoutParams.mediaArray.get(k).direction;
		// Region size in screen pixels, so the scale factors from ProcessOneSchedule must already
		// be set.
		int xwid = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.width));
		int xhigh = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.height));
		Log2Cat(DEBUG_TAG, "xy text org xText = " + xText);
		xText = tFontAdjustAsScreen(xText);
		Log2Cat(DEBUG_TAG, "xy text new xText --font end= " + xText);
		xText = tScrollAdjustAsScreen(xText);
		Log2Cat(DEBUG_TAG, "xy text new xText --scroll end= " + xText);
		String sText = "";
		sText = sText + "<div style=\"";
		sText = sText + "  width:" + xwid + "px;  " + "  height:" + xhigh + "px;  " + "  display:table-cell;   ";
		sText = sText + "  text-align:center; vertical-align:middle; \">";
		sText = sText + xText;
		sText = sText + "</div>";
		Log2Cat(DEBUG_XY_TEXT, "xy text TextScrollDirFlg =" + TextScrollDirFlg);
		// Relies on the tScrollAdjustAsScreen call above having just set TextScrollDirFlg for this
		// same text.
		if(TextScrollDirFlg == 'v')
		{
			//xy vertical marquee needs an explicit height
			int ScrollPos = sText.indexOf("scrollamount=");
			// Inserts a height attribute right before scrollamount=, inside the same marquee tag,
			// so a vertical marquee gets the region's pixel height.
			if(ScrollPos > 5)
			{
				String insertstr = "   height=\"" + xhigh + "px\"  ";
				Log2Cat(DEBUG_XY_TEXT, "xy text marquee insert height =" + insertstr);
				StringBuffer xstrbuf = new StringBuffer(sText);
				xstrbuf.insert(ScrollPos, insertstr);
				sText = xstrbuf.toString();
			}
		}
		Log2Cat(DEBUG_TAG, "xy text new sText 6 = " + sText);
		return sText;
	}
	
	/**
	 * Cycles the system UI flag from hide-navigation to visible to low-profile and back to
	 * hide-navigation. Any other combined flag value leaves it as it is.
	 */
	public void onClick(View v)
	{
		int i = main.getSystemUiVisibility();
		if(i == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
		{
			main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
		else if(i == View.SYSTEM_UI_FLAG_VISIBLE)
		{
			main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		else if(i == View.SYSTEM_UI_FLAG_LOW_PROFILE)
		{
			main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}
    
	/**
	 * Cancels the repeating timers so their tasks stop posting to the handler once the activity is
	 * gone. FixTimer10s is never set to null, so it needs no null check.
	 */
	@Override
    protected void onDestroy() {
        if (getNetworkDataTimer != null) {
            getNetworkDataTimer.cancel();
            getNetworkDataTimer = null;
        }
        if (processDataAndShowTimer != null) {
            processDataAndShowTimer.cancel();
            processDataAndShowTimer = null;
        }
        FixTimer10s.cancel();
        super.onDestroy();
    }
    
    /**
     * Formats a byte as two hex digits plus a colon. A negative byte gives eight sign-extended hex
     * digits, so only the last three characters are kept. Example: byte 5 gives 005:, kept as 05:;
     * byte -16 gives 00fffffff0:, kept as f0:.
     */
    private static String parseByte(byte b) 
    {
        String s = "00" + Integer.toHexString(b) + ":";
        return s.substring(s.length() - 3);
    }
    /**
     * Scans all interfaces for an IPv4 address that is neither wildcard nor loopback. A site-local
     * match records the interface's hardware address and scanning goes on. A routable,
     * non-link-local match records it and leaves only that interface's address loop, so a later
     * interface can still overwrite mac. Returns null when nothing matches.
     */
    public static final String getMac() {
	    byte[] mac = null;
	    StringBuffer sb = new StringBuffer();
	    try {
	    	Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
	        while (netInterfaces.hasMoreElements()) { 
	            NetworkInterface ni = netInterfaces.nextElement();
	            Enumeration<InetAddress> address = ni.getInetAddresses();
	            while (address.hasMoreElements()){
	                InetAddress ip = address.nextElement();
	                if (!ip.isAnyLocalAddress() && ip instanceof Inet4Address && !ip.isLoopbackAddress()){
	                	if(ip.isSiteLocalAddress()){
	                        mac = ni.getHardwareAddress();
	                    } else if(!ip.isLinkLocalAddress()){
	                    	mac = ni.getHardwareAddress();
	                    	break;
	                    }
	                }
	            }
	        }       
	    } catch (SocketException e) {
	        e.printStackTrace();
	    }
	    if (mac != null) {
	        for (int i = 0; i < mac.length; i++) {
	            sb.append(parseByte(mac[i]));
	        }
	        // Drops the trailing colon to get aa:bb:cc:dd:ee:ff. The digit pairs at offsets 0, 3,
	        // 6, 9, 12 and 15 are then joined into 12 hex digits, which expects a 6-byte address.
	        String m_strTemp = sb.substring(0, sb.length() - 1);
	        String strreal = m_strTemp.substring(0, 2) + m_strTemp.substring(3, 5) + m_strTemp.substring(6, 8) + m_strTemp.substring(9, 11) 
					         + m_strTemp.substring(12, 14) + m_strTemp.substring(15, 17);
	        return strreal;
	    }
	    return null;
	}
    
    /**
     * Sets devicePolicyManager and componentName for MyAdmin. When the admin is not active, it
     * opens the system screen asking the user to enable it, with request code 1.
     */
    public void GetAdminBackUp()
    {
    	devicePolicyManager=(DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		componentName=new ComponentName(this, MyAdmin.class);
		boolean isAdminActive=devicePolicyManager.isAdminActive(componentName);
		
		if (isAdminActive) 
		{
			//xy the lock password comes from the setting admin.password; without it the password stays as it is
			String password = System.getProperty("admin.password");
			if (password != null)
				devicePolicyManager.resetPassword(password, 0);
		} 
		else 
		{
			Intent intent = new Intent();
			intent.setAction(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
			startActivityForResult(intent, 1);
		}
		
    }
    //xy setting for systempower
	public boolean SystemPowerManager(String power)
	{
        startDeviceManager();// 启动设备管理
		return true;
	}
    
    
  //启动设备管理器 
	public void startDeviceManager(){ 
	    devicePolicyManager=(DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
	    componentName=new ComponentName(this, MyAdmin.class);
	    Log2Cat(DEBUG_TAG, "startDeviceManager ");
	    Toast.makeText(this, "startDeviceManager", Toast.LENGTH_SHORT).show();
		if (!devicePolicyManager.isAdminActive(componentName)) //判断是否激活
		{
		        Intent intent=new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN); //请求权限 
		        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,componentName);  
		        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,"提示文字"); //显示文字
		      startActivityForResult(intent, 1);
		} 
	} 
  
	//停止设备管理器
	private void stopDeviceManager() 
	{
	    Log2Cat(DEBUG_TAG, "stopDeviceManager ");
	    Toast.makeText(this, "stopDeviceManager", Toast.LENGTH_SHORT).show();
	    // Removes this app as device admin only when it is currently active.
	    boolean isAdminActive=devicePolicyManager.isAdminActive(componentName); //判断是否在激活 
	    if (isAdminActive) 
	    {
	            devicePolicyManager.removeActiveAdmin(componentName); //清除该组件 
	    } 
	     
	} 

	//锁屏
	public void LockScreen() 
	{
		    // Locks the screen only while the admin is active; otherwise does nothing.
		    boolean isAdminActive=devicePolicyManager.isAdminActive(componentName); //判断是否激活 
		    if (isAdminActive) 
		    {
		            devicePolicyManager.lockNow(); //锁定屏幕 
		    } 
	} 

	//清除设备数据
    public void MyWipeData()
    {
	    // Wipes the device data with flags 0, only while the admin is active.
	    boolean isAdminActive=devicePolicyManager.isAdminActive(componentName); //判断是否激活 
	    if (isAdminActive) 
	    {
	        devicePolicyManager.wipeData(0); //清除设备数据 
	    } 
	   
    }
	
    //设置新的锁屏密码
	public void UnLockScreen() 
	{
		Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD"); 
		// Requires an active admin, since DevicePolicyManager refuses setPasswordQuality for an
		// inactive one. The quality is set before the system password screen opens.
		devicePolicyManager.setPasswordQuality(componentName,DevicePolicyManager.PASSWORD_QUALITY_NUMERIC); 
		startActivity(intent); 
} 
	
	/**
	 * Opens the system screen for a new lock password without touching the quality setting.
	 */
	public void btnszmm(View v) {         
		    Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD"); 
		    
		    startActivity(intent); 
    }
	
	/**
	 * Takes the Wi-Fi MAC in its 17-character colon form and keeps the six digit pairs, giving 12
	 * hex digits.
	 */
	public String getLocalMacAddress() {   
		WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);       
		String m_strTemp = wifi.getConnectionInfo().getMacAddress();   
		String strreal = m_strTemp.substring(0, 2) + m_strTemp.substring(3, 5) + m_strTemp.substring(6, 8) + m_strTemp.substring(9, 11) 
		         + m_strTemp.substring(12, 14) + m_strTemp.substring(15, 17);
		return strreal;  
	}	
	
	//锁屏处理
	@SuppressWarnings("deprecation")
	public void MyKeyguardManager()
	{
	    // Disables the keyguard through the deprecated KeyguardLock API. The lock object is not
	    // kept, so nothing here re-enables it.
	    KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
	    KeyguardManager.KeyguardLock kl = km.newKeyguardLock("keyguard");
	    //禁用显示键盘锁定 
	    kl.disableKeyguard();
	    Log2Cat(DEBUG_TAG, "remove SCREEN_LOCK");
	}
	
	//xy swith to land scape port
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig); 
	if(newConfig.orientation== Configuration.ORIENTATION_PORTRAIT)
		{
	        Toast.makeText(this,"现在是竖屏",Toast.LENGTH_SHORT).show();   
	        Log2Cat(DEBUG_TAG,"现在是竖屏");
	        Message message = new Message();
	        message.what = 4;
	        handler.sendMessage(message);
        }
		if(newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE)
		{ 
	        Toast.makeText(this,"sceen dir 01",Toast.LENGTH_SHORT).show();   
	        Log2Cat(DEBUG_TAG,"sceen dir 01");
	        Message message = new Message();
	        message.what = 4;
	        handler.sendMessage(message);
	    } 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, ITEM1, 0, "Setting");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Opens the settings dialog filled with the SOAP client's current configuration;
		// settingListener handles the answer.
		if (item.getItemId() == ITEM1)
		{
			new MyCustomDialog(this, "Setting", mySoapClient.getSystemConfig(), mySoapClient.OtherSetting, settingListener).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	//xy the setting dialog's answer is saved to the config file and applied
	private MyCustomDialog.OnCustomDialogListener settingListener = new MyCustomDialog.OnCustomDialogListener() {
		// back carries a new screen setting; back2 keeps the SOAP client's current OtherSetting.
		public void back(String IPSetting, String port, String nameDevice, String strScreenF) {
			SaveSystemSetting(IPSetting, port, nameDevice, strScreenF);
		}
		public void back2(String IPSetting, String port, String nameDevice) {
			SaveSystemSetting(IPSetting, port, nameDevice, mySoapClient.OtherSetting);
		}
	};

	/**
	 * Order matters: the old SystemCfg.xlf is deleted, the new XML is written, and SOAP_Init runs
	 * again afterwards. The status text and the orientation are then refreshed from the SOAP
	 * client's values.
	 */
	private void SaveSystemSetting(String IPSetting, String port, String nameDevice, String strScreenF)
	{
		String filePath = sdCardDir + "/SysView" + "/config/";
		String fileName = "SystemCfg.xlf";
		String congfigXML = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?> \r\n" +
				"<config>\r\n<system IPSetting=\"" + IPSetting + "\"  PortSetting=\"" + port + "\"  DeviceName=\"" + nameDevice
				+ "\"  OtherSetting=\"" + strScreenF + "\"/>\r\n</config>\r\n";
		Log2Cat(DEBUG_TAG, "xy check save setting == " + congfigXML);
		mySoapClient.deleteFile(filePath + fileName);
		mySoapClient.writeStrToFile(congfigXML, filePath, fileName);
		mySoapClient.SOAP_Init();
		SetBlackScreen();
		SetScreenOrientation();
	}

	//xy port/landscape check and set
	private void SetScreenOrientation()
	{
			char screenori = 78;   //xy 78="N"
			if (mySoapClient.OtherSetting.length() > 0)
			{
				screenori = mySoapClient.OtherSetting.charAt(0);
			}
			if (screenori == 'L')
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				Log2Cat(DEBUG_TAG, "xy check --on create -- effect Land");
			}
			if (screenori == 'P')
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Log2Cat(DEBUG_TAG, "xy check  --on create -- effect Port");
			}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);	
		Log2Cat(DEBUG_TAG, "###onWindowFocusChanged.");
	}
	
	/* 停止帧动画 */
	public void stopFrame(View view)
	 {
		AnimationDrawable anim = (AnimationDrawable) frameAnimImageView.getBackground();
		if(anim.isRunning())
		{
			anim.stop();
		}
	}
	/** 读取SD卡中的文件图片 **/
    private Drawable getDrawable(String VideoFileName) 
    {
    	File file = new File(VideoFileName);
    	if (file.isDirectory()) 
    	{
    		Log.d(DEBUG_TAG, "The File doesn't not exist.");
    	}
    	else 
    	{
    		try 
    	    {
    			InputStream instream = new FileInputStream(file);
	    		if (instream != null) 
	    		{
	    			Drawable drawable = Drawable.createFromStream(instream, "tackpic");
	    			instream.close();
	    			return drawable;
	    		}
    	    } 
    	    catch (FileNotFoundException e) 
    	    {
    	    	Log.d(DEBUG_TAG, "The File doesn't not exist.");
    	    } 
    	    catch (IOException e) 
    	    {
    	    	Log.d(DEBUG_TAG, e.getMessage());
    	    }
    	}
        Log2Cat(DEBUG_TAG, "return null;");
    	return null;
    }
    
	/**
	 * Builds a looping frame animation from every media file of the region found in
	 * ResDataDirectory, 10 s per frame, and starts it as the view's background. Files that fail
	 * fileIsExists, including Res files under 200 bytes, are skipped. The region needs at least
	 * one entry because entry 0 is read first.
	 */
	public void runFrame(View view, ImageView frameAnimImageViewParams,Layout layoutParams) 
	 {
		String uriFile = layoutParams.mediaArray.get(0).uriFile;
		int size = layoutParams.mediaArray.size();
		AnimationDrawable anim = new AnimationDrawable();
		for (int i = 0; i < size; i++) 
		{
			String filePath = ResDataDirectory;
			String fileName = layoutParams.mediaArray.get(i).uriFile;
			if (!fileIsExists(filePath + fileName))
	   		{
				Log2Cat(DEBUG_TAG, "runFrame()  !!!  " + filePath + fileName + "Is not Existed");
	   		}
			else
			{
				Drawable drawable = getDrawable(filePath + fileName);
				anim.addFrame(drawable, 10000);
			}
		 }

		anim.setOneShot(false);
		frameAnimImageViewParams.setBackgroundDrawable(anim);
		anim.start();
	 }
	 
	/**
	 * Loops f7.jpg to f10.jpg from the anim folder with durations of (i − 6) × 1000 ms: 1, 2, 3
	 * and 4 s.
	 */
	public void runFrame(View view ) 
	 {
		String VideoFileName = sdCardDir + "/anim/";
		 
		AnimationDrawable anim = new AnimationDrawable();
		for (int i = 7; i <= 10; i++) 
		{
			
			Drawable drawable = getDrawable(VideoFileName + "f" + i + ".jpg");
			anim.addFrame(drawable, (i - 6) * 1000);
		 }

		 anim.setOneShot(false);
		 frameAnimImageView.setBackgroundDrawable(anim);
		 anim.start();
	  }
	 
	/**
	 * The argument is not used; it always animates frameAnimImageView.
	 */
	private void PlayFrameAnimImageView(ImageView mframeAnimation)
	{
		runFrame(null);
	}
	
	/**
	 * Configures a ScrollTextView from entry k. Speed and font size are scaled by the x factor and
	 * truncated; for example speed 3 with factor 1.5 becomes 4. scrollSpeed and fitText must be
	 * plain integers, since Integer.parseInt throws otherwise. The colour must be accepted by
	 * Color.parseColor.
	 */
	private void PlayContextByScrollTextView(ScrollTextView mScrollTextView,Layout layoutParams, int MediaIndex)
	{
		int k = MediaIndex;
		Log2Cat(DEBUG_XY_TEXT, "PlayContextByScrollTextView() start---");
		String gtext = layoutParams.mediaArray.get(k).type;
		Log2Cat(DEBUG_XY_TEXT, "PlayContextByScrollTextView() 00aa == text==" + gtext);				
		int sp = Integer.parseInt(layoutParams.mediaArray.get(k).scrollSpeed);
		Log2Cat(DEBUG_XY_TEXT, "PlayContextByScrollTextView() 00aa speed org ==" + sp);
		int newsp = (int) (sp * gXScreenDivLayout);
		Log2Cat(DEBUG_XY_TEXT, "PlayContextByScrollTextView() aa speed new == " + newsp);
		mScrollTextView.setScrollSpeed(newsp);
		
		int size = Integer.parseInt(layoutParams.mediaArray.get(k).fitText);
		Log2Cat(DEBUG_XY_TEXT, "PlayContextByScrollTextView() bb size org == " + size);
		int newFontsize = (int) (size * gXScreenDivLayout);
		Log2Cat(DEBUG_XY_TEXT, "PlayContextByScrollTextView() bb size new == " + newFontsize);
		mScrollTextView.setfitText(newFontsize);
		
		String textDir = layoutParams.mediaArray.get(k).direction;
		Log2Cat(DEBUG_XY_TEXT, "PlayContextByScrollTextView() dir == " + textDir);
	    //0 = none, 1 = left, 2 = right
		if("left".equals(layoutParams.mediaArray.get(k).direction))
		{
			mScrollTextView.setTextDirection(1);
		}
		else if ("right".equals(layoutParams.mediaArray.get(k).direction))
		{
			mScrollTextView.setTextDirection(2);
		}
		else if ("none".equals(layoutParams.mediaArray.get(k).direction))
		{
			mScrollTextView.setTextDirection(0);
		}
		else
		{
			mScrollTextView.setTextDirection(0);
		}
		
		String rText = layoutParams.mediaArray.get(k).text;
		Log2Cat(DEBUG_XY_TEXT, "PlayContextByScrollTextView()00  ==  " + rText);
		mScrollTextView.setText(rText);
		mScrollTextView.setTextColor(Color.parseColor(layoutParams.mediaArray.get(k).color));  
		Log2Cat(DEBUG_XY_TEXT, "PlayContextByScrollTextView()01 ");
		// init gets the region width in screen pixels before scrolling starts.
		float inViewWidth = (float)(gXScreenDivLayout * Double.parseDouble(layoutParams.width));
		mScrollTextView.init(inViewWidth);
		Log2Cat(DEBUG_XY_TEXT, "PlayContextByScrollTextView()02 ");
		mScrollTextView.startScroll(); 
	}	
	
	/**
	 * Starts the file and keeps it looping: onPrepared turns on MediaPlayer looping, and the
	 * completion listener reloads the same path if playback still ends. Nothing happens when the
	 * file check fails, which for Res files includes any below 200 bytes.
	 */
	private void PlayFileByVideoView(final VideoView mVideoView, final String strPath)
	{
		
		if(strPath != "")
		{			
			if (fileIsExists(strPath))
	   		{	
		   		mVideoView.setVideoPath(strPath);					
		   		mVideoView.start();
		   		// Preparation completes later through the main looper, so listeners attached right
		   		// after start() are in place when it does.
		   		mVideoView.setOnPreparedListener(
		   				new MediaPlayer.OnPreparedListener() 
		   				{
							@Override
							public void onPrepared(MediaPlayer mp) 
							{
								Log2Cat(DEBUG_TAG, "videoloop videoView.onPrepared() 00");						
								mp.start();
								mp.setLooping(true);
								Log2Cat(DEBUG_TAG, "videoloop videoView.onPrepared() end");
							}
		   					
					    }
		   		);
		   		
		   		//xy replay the video when it ends
		   		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		   		{
		   			@Override
					public void onCompletion(MediaPlayer mp) 
		   			{
		   				Log2Cat(DEBUG_TAG, "videoloop videoView.setOnCompletionListener() 00");
						mVideoView.setVideoPath(strPath);			
		                mVideoView.start();
		                Log2Cat(DEBUG_TAG, "videoloop videoView.setOnCompletionListener() end");
		   			}
		   					
		   		});
	   		}
		}
	}
	
	/**
	 * Reads the whole file into memory, decodes it as BIG5 and logs the text and then one line per
	 * byte, so large files produce very long logs.
	 */
	public void OpenRandomAccessFile(String fileName) throws Exception 
	{       
		// 参数1为文件路径名，参数2为读写权限  
		Log2Cat(DEBUG_TAG,"Before new RandomAccessFile ");
		RandomAccessFile file = new RandomAccessFile(fileName, "r");                
		Log2Cat(DEBUG_TAG,"Behind new RandomAccessFile ");
		int len = (int) file.length();           
		byte[] bytes = new byte[len];           
		file.readFully(bytes);		
		file.close();
		String decoded = EncodingUtils.getString(bytes, "BIG5");  
		Log2Cat(DEBUG_TAG,"str =  " + decoded);
		for(int i = 0; i < len;i++)
		{
			Log2Cat(DEBUG_TAG,"b[i] =  " + bytes[i]);
		}
	}
	
	private void productWebByWebView(WebView mWebpageView, Layout layoutParams)
	{
		// 启用支持javascript
		mWebpageView.getSettings().setJavaScriptEnabled(true);
		mWebpageView.getSettings().setSupportZoom(true);
		mWebpageView.getSettings().setBuiltInZoomControls(true);
		
		// 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
		mWebpageView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = mWebpageView.getSettings();
		//启用Web视图的文件访问 
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);//显示可放大或缩小 	
		if(layoutParams.mediaArray.get(0).type.equals("text"))
		{
			//xy text play
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
			// A fully transparent background lets the layout's background colour show behind the
			// text.
			mWebpageView.setBackgroundColor(0x00000000);
	        String xText = parseText(layoutParams.mediaArray.get(0).xtext);
	        xText = tMakeLayoutText2HTML(layoutParams,0);
	        mWebpageView.setInitialScale(100);
	        Log2Cat(DEBUG_TAG, "xy text  DrawText ");
	        mWebpageView.loadDataWithBaseURL("", xText, "text/html" ,"utf-8", "");
		}
		else if(layoutParams.mediaArray.get(0).type.equals("webpage"))
		{
	        String uriFile = layoutParams.mediaArray.get(0).uriFile;
			offX = layoutParams.mediaArray.get(0).offsetLeft;
			offY = layoutParams.mediaArray.get(0).offsetTop;
			scale = layoutParams.mediaArray.get(0).scaling;
			// An empty scale gives 100 through the default. An unparseable scale gives 0, and any
			// result below 10 falls back to 100 percent.
			int ss = MakeString2Int(scale,100);
			if(ss < 10)
			{
				ss = 100;
			}
			String strtmp = Integer.toString(ss);
			Log2Cat(DEBUG_TAG, "web scale=" + strtmp);
			mWebpageView.setInitialScale(ss);
	        mWebpageView.loadUrl("http://"+ uriFile);
	        Log2Cat(DEBUG_TAG, "xy dur web  loadUrl = http://"+ uriFile);
		}
		else if(layoutParams.mediaArray.get(0).type.equals("rfid"))
		{
			 mWebpageView.setBackgroundColor(0x00000000);
		    //xy rfid
			mWebpageView.setInitialScale(100);
			String rfid = RFIDStringShowWin ;   
			String rfText = "<p><strong><span style=\"font-size:  43px;\"><span style=\"color:#FF0000;\">";
			rfText = rfText + rfid;
			rfText = rfText + "</span></span></strong></p>";
	        Log2Cat(DEBUG_TAG, "xy rfid  DrawText =="+rfText);
	        mWebpageView.loadDataWithBaseURL("", rfText, "text/html" ,"utf-8", "");
		}
		
		mWebpageView.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(mWebpageView.getWindowToken(), 0);
		mWebpageView.setWebChromeClient(new WebChromeClient() 
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress) 
			{	
			// Progress 100 means loading finished. The offsets are read from the fields at that
			// moment, so they belong to whichever page was set up last.
			if (newProgress == 100) 
			{
				int x;
				int y;
				x = MakeString2Int(offX, 0);
				y = MakeString2Int(offY, 0);
				Log2Cat(DEBUG_TAG, "offX=" + offX);
				Log2Cat(DEBUG_TAG, "offY=" + offY);
				Log2Cat(DEBUG_TAG, "scale=" + scale);
				// 网页已经加载完成
				Log2Cat(DEBUG_TAG, "web2 progress chang 100");
				view.scrollTo(x, y);
				Log2Cat(DEBUG_TAG, "web2 progress chang 100--end22");
				Log.v(DEBUG_TAG, "加载完成");
				MainActivity.this.setTitle("加载完成");
			}
			else 
			{
				// 加载中
				MainActivity.this.setTitle("加载中.......");
				Log.v(DEBUG_TAG, "加载中.......");
			}
			}
		});
		
		mWebpageView.setWebViewClient(new WebViewClient() 
		{
			// Returning true after loadUrl keeps every navigation inside this WebView instead of
			// handing the link to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				Log2Cat(DEBUG_TAG, "url");
				view.loadUrl(url);
				Log2Cat(DEBUG_TAG, "url" + url);
				return true;
			}		
		});
	 }
	
	/**
	 * Same setup as productWebByWebView but for entry MediaIndex. It is used when DurationSwitch
	 * or RFIDTouchEventRecv refreshes a region whose WebView may already be attached.
	 */
	private void productWebByWebView_ForUp(WebView mWebpageView, Layout layoutParams,int MediaIndex)
	{
		int k = MediaIndex;
		// 启用支持javascript
		mWebpageView.getSettings().setJavaScriptEnabled(true);
		mWebpageView.getSettings().setSupportZoom(true);
		mWebpageView.getSettings().setBuiltInZoomControls(true);
		// 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
		mWebpageView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = mWebpageView.getSettings();
		//启用Web视图的文件访问 
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);//显示可放大或缩小 	
		if(layoutParams.mediaArray.get(k).type.equals("text"))
		{
			//xy text play
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
			mWebpageView.setBackgroundColor(0x00000000);
	        String xText = parseText(layoutParams.mediaArray.get(k).xtext);
	        xText = tMakeLayoutText2HTML(layoutParams,k);
	        mWebpageView.setInitialScale(100);
	        Log2Cat(DEBUG_TAG, "xy text  DrawText  up ");
	        mWebpageView.loadDataWithBaseURL("", xText, "text/html" ,"utf-8", "");
		}
		else if(layoutParams.mediaArray.get(k).type.equals("webpage"))
		{
	        String uriFile = layoutParams.mediaArray.get(k).uriFile;
			offX = layoutParams.mediaArray.get(k).offsetLeft;
			offY = layoutParams.mediaArray.get(k).offsetTop;
			scale = layoutParams.mediaArray.get(k).scaling;
			// An empty scale gives 100, and an unparseable or below-10 scale falls back to 100
			// percent.
			int ss = MakeString2Int(scale,100);
			if(ss < 10)
			{
				ss = 100;
			}
			String strtmp = Integer.toString(ss);
			Log2Cat(DEBUG_TAG, "web scale=" + strtmp);
			mWebpageView.setInitialScale(ss);
	        mWebpageView.loadUrl("http://"+ uriFile);
	        Log2Cat(DEBUG_TAG, "xy dur web  loadUrl = http://"+ uriFile);
		}
		else if(layoutParams.mediaArray.get(k).type.equals("rfid"))
		{
			 mWebpageView.setBackgroundColor(0x00000000);
		    //xy rfid
			mWebpageView.setInitialScale(100);
			String rfid = RFIDStringShowWin ;   
			String rfText = "<p><strong><span style=\"font-size:  43px;\"><span style=\"color:#FF0000;\">";
			rfText = rfText + rfid;
			rfText = rfText + "</span></span></strong></p>";
	        Log2Cat(DEBUG_TAG, "xy rfid  DrawText =="+rfText);
	        mWebpageView.loadDataWithBaseURL("", rfText, "text/html" ,"utf-8", "");
		}
		
		mWebpageView.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(mWebpageView.getWindowToken(), 0);
		mWebpageView.setWebChromeClient(new WebChromeClient() 
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress) 
			{	
			if (newProgress == 100) 
			{
				int x;
				int y;
				x = MakeString2Int(offX, 0);
				y = MakeString2Int(offY, 0);
				Log2Cat(DEBUG_TAG, "offX=" + offX);
				Log2Cat(DEBUG_TAG, "offY=" + offY);
				Log2Cat(DEBUG_TAG, "scale=" + scale);
				// 网页已经加载完成
				Log2Cat(DEBUG_TAG, "web2 progress chang 100");
				view.scrollTo(x, y);
				Log2Cat(DEBUG_TAG, "web2 progress chang 100--end22");
				Log.v(DEBUG_TAG, "加载完成");
				MainActivity.this.setTitle("加载完成");
			}
			else 
			{
				// 加载中
				MainActivity.this.setTitle("加载中.......");
				Log.v(DEBUG_TAG, "加载中.......");
			}
			}
		});
		
		mWebpageView.setWebViewClient(new WebViewClient() 
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				Log2Cat(DEBUG_TAG, "url");
				view.loadUrl(url);
				Log2Cat(DEBUG_TAG, "url" + url);
				return true;
			}		
		});
	 }
	
	/**
	 * Back navigates wv's history while it can go back; every other key, and Back without history,
	 * gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Log2Cat("xy key","###### onKeyDown  key =="+keyCode);
		boolean z;
		if (wv != null && keyCode == KeyEvent.KEYCODE_BACK && this.wv.canGoBack()) 
		{
	            wv.goBack();
	    		Log2Cat(DEBUG_TAG, "wv.goBack()");
			   z = true;
		}
		else 
		{
			z = super.onKeyDown(keyCode, event);
		}
		return z;
	}
	 
	/**
	 * The thrown Error reaches restartHandler as an uncaught throwable and relaunches the app.
	 */
	public void forceError() {
		throw new Error("Whoops");
	}
	
	/**
	 * Runs during field initialisation, when sdCardDir is computed, before onCreate.
	 */
	private String getSDCardDir()
	{
		String sdpath = Environment.getExternalStorageDirectory().toString();
		Log2Cat(DEBUG_TAG, "getDIR" + sdpath);
		return sdpath;
	}
	
	//xy a file in the Res dir must be at least 200 bytes to count as existing
	public boolean fileIsExists(String fileName) 
	{
		boolean FileExist = false;
		try 
		{
			File f = new File(fileName);
			if (f.exists()) 
			{			
				if(fileName.indexOf("Res") > 0)
				{
					int flen = (int)(f.length() / 100) ;
					Log2Cat("xy dur", "Res dir, file ==" + fileName + "  len==  " + flen);
					if(flen < 2)
					{
						Log2Cat("xy dur", "find ZERO-LEN file, file ==" + fileName);
						return false;
					}
				}
				FileExist = true;
			}
		} 
		catch (Exception e) 
		{
		}
		return FileExist;
	}
	
	/**
	 * Subtracts n days; Calendar normalises across month and year boundaries, and a negative n
	 * moves forward.
	 */
	public Date getDateBefore(Date date, int n) {
		Calendar now = Calendar.getInstance();
		now.setTime(date);
		now.set(Calendar.DATE, now.get(Calendar.DATE) - n);
		return now.getTime();
		}
	
	private void TestData()
	{
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss");
		String date = sDateFormat.format(new java.util.Date());
		Log2Cat(DEBUG_TAG, "date" + date);
	}
	//xy check whether the schedule may run at the current time
	public Boolean CanBeRuning(SoapClient mSoapClient, Schedule mScheduleParam)  
	{		
		String WorkDataDir = WorkDataDirectory;
		boolean bCanBeRuning = false;
		if (mScheduleParam == null)
		{
			Log2Cat(DEBUG_TAG, "!!!!!ProcessOneSchedule: mScheduleParam is NULL ");
			return false;
		}
		String layoutFile = mScheduleParam.layoutFile;
		Log2Cat(DEBUG_TAG, "!!!!!Schedule: layoutFile= " + mScheduleParam.layoutFile + " depFiles=" + mScheduleParam.depFiles);

		try {
			bCanBeRuning = mSoapClient.CurrentDateInBetween(mScheduleParam.fromDT, mScheduleParam.toDT);  //if in suitable time then run out
		} 
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}
		if (!bCanBeRuning) 
		{
			Log2Cat(DEBUG_TAG, "!!!!!Schedule: Current Date in not range from fromDT to i.toDT");
			return false;
		}
		return true;
	}
	//xy load the schedule's layout and draw every region
	public Boolean ProcessOneSchedule(SoapClient mSoapClient, Schedule mScheduleParam)  
	{		
		String WorkDataDir = WorkDataDirectory;
		boolean bCanBeRuning = false;
		if (mScheduleParam == null)
		{
			Log2Cat(DEBUG_TAG, "!!!!!ProcessOneSchedule: mScheduleParam is NULL ");
			return false;
		}
		String layoutFile = mScheduleParam.layoutFile;
		Log2Cat(DEBUG_TAG, "!!!!!Schedule: layoutFile= " + mScheduleParam.layoutFile + " depFiles=" + mScheduleParam.depFiles);

		try {
			bCanBeRuning = mSoapClient.CurrentDateInBetween(mScheduleParam.fromDT, mScheduleParam.toDT);  //if in suitable time then run out
		} 
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}
		if (!bCanBeRuning) 
		{
			Log2Cat(DEBUG_TAG, "!!!!!Schedule: Current Date in not range from fromDT to i.toDT");
			return false;
		}
		String filePath = WorkDataDirectory;
		String fileName = layoutFile + ".xlf";
		//xy get all layouts organization design
		List<Layout> layoutList = mSoapClient.ReadLayoutXLFFile(filePath + fileName);   
		if (layoutList == null)
		{
			Log2Cat(DEBUG_TAG, "xy sch  !!!!!MainProcess: LayoutList is NULL ");
			return false;
		}
		//xy create one region player for every region
		CurLayRuningList = layoutList;
		for (Layout j : CurLayRuningList) 
		{
			Log2Cat(DEBUG_TAG, "!!!!!xy dur ------------init timer----------");
			// Playback of every region starts at entry 0; DurationSwitch advances it from there.
			j.CurPlayNo = 0;     // xy first init pos=0
			
			RegionPlayer tRP = new RegionPlayer();
			CurRegionPlayerList.add(tRP);

		}
		// The first entry's width and height serve as the design size for the whole screen and
		// must parse as integers.
		Layout layOutWidthAndHeight = layoutList.get(0);
		gXScreenDivLayout = getXScreenDivLayout(layOutWidthAndHeight);
		gYScreenDivLayout = getYScreenDivLayout(layOutWidthAndHeight);
		//xy for background color
		String bgcolor = layOutWidthAndHeight.bgcolor;
		Log2Cat("xy dur", "main lay  bgcolor== " + bgcolor);
		// bgcolor must be a form Color.parseColor accepts, such as #RRGGBB, or drawing stops with
		// an exception.
		mainLayout.setBackgroundColor(Color.parseColor(bgcolor));
		CurRegionPlayerNo = -1;
		for (Layout i2 : layoutList) 
		{
			// Advanced before drawing so every Draw method picks the RegionPlayer created for this
			// region above.
			CurRegionPlayerNo ++;
				Log2Cat(DEBUG_TAG, "!!!!!ReadLayoutXLFFile  ################################");
				Log2Cat(DEBUG_TAG, "!!!!!ReadLayoutXLFFile  left = " + i2.left + " top=" + i2.top);
				Log2Cat(DEBUG_TAG, "!!!!!ReadLayoutXLFFile  width = " + i2.width + " height=" + i2.height);
				
				// A region without media keeps its RegionPlayer, so the indexes stay aligned, but
				// no view is created for it.
				if(i2.mediaArray.size() > 0)
				{
					if (i2.mediaArray.get(0).type.equals("image"))
					{
					  DrawStaticImageViewCtrl(i2);
					}
					else if (i2.mediaArray.get(0).type.equals("video")) 
					{															
					  DrawVideoViewCtrl(i2);
					}
					else if (i2.mediaArray.get(0).type.equals("text")) 
					{
						if("right".equals(i2.mediaArray.get(0).direction) || "left".equals(i2.mediaArray.get(0).direction))
						{
							DrawScrollTextViewCtrl(i2, 0);
						}
						else
						{
							DrawWebpageViewCtrl(i2);	
						}
					}
					else if (i2.mediaArray.get(0).type.equals("webpage")) 
					{
						DrawWebpageViewCtrl(i2);
					}
					else if (i2.mediaArray.get(0).type.equals("camera")) 
					{
						DrawCameraViewCtrl(i2);
					}		
					else if (i2.mediaArray.get(0).type.equals("rfid")) 
					{
						DrawWebpageViewCtrl(i2);
					}
					//xy weather
					else if (i2.mediaArray.get(0).type.equals("weather")) 
					{
						DrawWeatherViewCtrl(i2,0);
					}
    				//xy rtsp
					else if (i2.mediaArray.get(0).type.equals("rtsp"))
					{
						DrawRTSPViewCtrl(i2, 0);	
					}
					else
					{
						Log2Cat("xy dur", " ***************** app NOT support this type == " + i2.mediaArray.get(0).type);
					}
				}
		}	
		return true;
	} 
	
	//xy read the schedule list, switching the data zone if the work zone is empty
	public Boolean InitScheduleList(SoapClient mSoapClient)  
	{
		String WorkDataDir = WorkDataDirectory;
		Log2Cat(DEBUG_TAG, "xy sch init Work Tone = " + WorkDataDir);
		String fileName = "Schedule_List.xlf";
		StaticScheduleList = mSoapClient.ReadScheduleXMLFile(WorkDataDir + fileName);
		if (StaticScheduleList != null)
		{
			m_totalScheduleNum = StaticScheduleList.size();
			Log2Cat(DEBUG_TAG, "!!!!!InitScheduleList: m_totalScheduleNum = " + m_totalScheduleNum);
			return true;
		} else {
			SwitchWorkDataZone();
			WorkDataDir = WorkDataDirectory;
			fileName = "Schedule_List.xlf";
			StaticScheduleList = mSoapClient.ReadScheduleXMLFile(WorkDataDir + fileName);
			if (StaticScheduleList != null)
			{
				m_totalScheduleNum = StaticScheduleList.size();
				Log2Cat(DEBUG_TAG, "!!!!!InitScheduleList: m_totalScheduleNum = " + m_totalScheduleNum);
				return true;
			} 
			else 
			{
				Log2Cat(DEBUG_TAG, "!!!!!InitScheduleList: NetworkDataDirectory & WorkDataDirectory  are both EMPTY !!!");
				return false;
			}
		}
	}
	
	/**
	 * Empties the list in place from the end and resets the static counters, so the next
	 * MainProcess search starts at schedule 0.
	 */
	private void RemoveScheduleList() 
	{
		if (StaticScheduleList != null) {
			int size = StaticScheduleList.size();
			for (int item = size; item >= 1; item--) {
				StaticScheduleList.remove(item - 1);
			}
			m_currScheduleSeq = -1;
			m_prevScheduleSeq = -1;
			m_totalScheduleNum = 0;
		}
		else
		{
			Log2Cat(DEBUG_TAG, "!!!!!RemoveScheduleList(): StaticScheduleList is NULL ");
		}
	}
	
	//xy find the next schedule that may run and play it
	public Boolean MainProcess(SoapClient mSoapClient)  
	{
		if (StaticScheduleList != null)
		{
			boolean bReval = false;
			int size = StaticScheduleList.size();
			Log2Cat(DEBUG_TAG, "!!!!!MainProcess(): StaticScheduleList.size() ==  " + size);
			Log2Cat(DEBUG_TAG, "xysch--- shc total size= " + size);
			int item = 0;
			for (item = 0; item < size; item++) {
				m_currScheduleSeq ++;
				if (m_currScheduleSeq >= size) {
					m_currScheduleSeq = 0;
				}
				Schedule i = StaticScheduleList.get(m_currScheduleSeq);
				if(!CanBeRuning(mSoapClient, i))
				{
					Log2Cat(DEBUG_TAG, "xysch---go to next, this layout=" + m_currScheduleSeq);
				}
				else
				{
					Log2Cat(DEBUG_TAG, "xysch--- find one correct layout= " + m_currScheduleSeq);
					// The same schedule is still valid. break leaves item below size, so the
					// no-layout branch below is skipped and the screen stays as it is.
					if(m_prevScheduleSeq == m_currScheduleSeq)
					{
						//xy same task not be refreshed
						Log2Cat(DEBUG_TAG, "xysch--- same layout ==  "+m_prevScheduleSeq + "  " +m_currScheduleSeq);
						bReval = false;
						break;
					}
					// Sleeps 10 s if a layout was playing, then clears every region before the new
					// layout is drawn.
					RemoveAllCtrls();			
					currSchedule = i;
					
					// If drawing fails after RemoveAllCtrls, the loop goes on to the next
					// candidate with the screen already cleared.
					if (ProcessOneSchedule(mSoapClient, i))
					{
						m_prevScheduleSeq = m_currScheduleSeq;
						Log2Cat(DEBUG_TAG, "xysch   Process One Sch= " + m_currScheduleSeq);
						bReval = true;
						
						b_DurSwitch_En = true;
						SystemTipsListWrite(TIPS_RUN);
						bBlackScreen = true;
						break;
					}
				}
			}
			// item equals size only when the loop ran out without a break: nothing was runnable,
			// or every runnable candidate failed to draw.
			if (item == size)
			{
				//xy not suiteble layout data be found.
				RemoveAllCtrls();
				currSchedule = null;
				m_prevScheduleSeq = -1;
				SystemTipsListWrite(TIPS_NOLAY);
				// With bBlackScreen false, the next SetBlackScreen call shows the status text
				// again.
				bBlackScreen = false;
				bReval = false;
			}
			
			return bReval;
		}
		else
		{
			Log2Cat(DEBUG_TAG, "!!!!!MainProcess(): StaticScheduleList is NULL ");
			return false;
		}
	}
	 
	/**
	 * Stops duration switching, removes every region's views from mainLayout and releases the
	 * weather lists. CurRegionPlayerList is emptied from the end so indexes stay valid while
	 * removing. Then the background is turned black and the camera lock is released, so the next
	 * layout can claim the camera.
	 */
	private void RemoveAllCtrls()
	{
		int sizeArra = 0;
		//xy to stop duration switch
		if(b_DurSwitch_En == true)
		{
			b_DurSwitch_En = false;
			try
			{
				// Blocks the calling thread for 10 s after b_DurSwitch_En is cleared; this happens
				// only when a layout was playing.
				Thread.sleep(10000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}				
		}
		Log2Cat(DEBUG_TAG,"RemoveAllCtrls() ");

		CurRegionPlayerNo = -1; 
		for(RegionPlayer i : CurRegionPlayerList)
		{
		    i.RemoveAllView(mainLayout);
		}
		sizeArra = CurRegionPlayerList.size();
		for(int item = sizeArra;item >= 1;item--)
		{
			//xy free the memory of weather information  list
			if (CurRegionPlayerList.get(item -1).myWeatInfo != null)
			{
				CurRegionPlayerList.get(item -1).myWeatInfo.ClearWeatList();
			    CurRegionPlayerList.get(item -1).myWeatInfo = null;
			}
			CurRegionPlayerList.remove(item -1);
		}
		CurLayRuningList = null;
		mainLayout.setBackgroundColor(Color.parseColor("#000000"));
		//xy for camera set false
		bCameraLockedProtect = false;
		Log2Cat("xy dur", "RemoveAllCtrls() end -----------");
	}
	 
	/**
	 * First draw of an image region: creates or reuses the region's ImageView, positions it and
	 * loads entry 0 with inSampleSize 2, halving each side. addView is always called, so the view
	 * must not be attached yet, as after RemoveAllCtrls.
	 */
	private void DrawStaticImageViewCtrl(Layout layoutParams)
	{
		if(!layoutParams.mediaArray.get(0).type.equals("image"))
		{
        	Log2Cat(DEBUG_TAG, "!!!!!DrawStaticImageViewCtrl() is not   type = image");
		}
		else
		{    	
       	 //xy set region properties and make it start to play
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int) (gXScreenDivLayout * Double.parseDouble(layoutParams.width)),(int) (gYScreenDivLayout * Double.parseDouble(layoutParams.height)));
			lp1.leftMargin = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.left));
			lp1.topMargin = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.top));		
			Log2Cat(DEBUG_TAG, "!!!!!xy dur  image play");
			
			ImageView tImageVw  = CurRegionPlayerList.get(CurRegionPlayerNo).m_ImageVw;
			if(tImageVw == null)
			{
			     tImageVw = new ImageView(this);
			     tImageVw.setScaleType(ImageView.ScaleType.FIT_XY);
			     CurRegionPlayerList.get(CurRegionPlayerNo).m_ImageVw = tImageVw;
			     Log2Cat(DEBUG_TAG,"!!!!!xy dur  create one image view");
			}
				
			mainLayout.addView(tImageVw,lp1);
        CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType = MTYPE_IMAGE;
		String filePath = ResDataDirectory;
		String fileName = layoutParams.mediaArray.get(0).uriFile;
	
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
	   		if (!fileIsExists(filePath + fileName))
	   		{
				Log2Cat(DEBUG_TAG, "DrawStaticImageViewCtrl()  !!!  " + filePath + fileName + "Is not Existed");
	   		}
	   		else
	   		{
	   			Bitmap bm = BitmapFactory.decodeFile(filePath + fileName, options);
	   			tImageVw.setImageBitmap(bm);
	   		}
	 	
		}
		}
	}
	
	/**
	 * Refresh used when a region moves to entry MediaIndex. If the region showed another media
	 * type, its views are removed and the ImageView is added again. If it already shows an image,
	 * only the bitmap is replaced, so addView is not called on an attached view.
	 */
	private void DrawStaticImageViewCtrl_ForUp(Layout layoutParams,int MediaIndex)
	{
		int k = MediaIndex;
		if(!layoutParams.mediaArray.get(k).type.equals("image"))
		{
        	Log2Cat(DEBUG_TAG, "!!!!!DrawStaticImageViewCtrl() is not   type = image");
		}
		else
		{    	
       	 //xy set region properties and make it start to play
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int) (gXScreenDivLayout * Double.parseDouble(layoutParams.width)),(int) (gYScreenDivLayout * Double.parseDouble(layoutParams.height)));
			lp1.leftMargin = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.left));
			lp1.topMargin = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.top));		
			Log2Cat(DEBUG_TAG, "!!!!!xy dur  image play");

			if(CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType != MTYPE_IMAGE)
			{
				Log2Cat(DEBUG_TAG, "!!!!!xy dur  change media type");
				CurRegionPlayerList.get(CurRegionPlayerNo).RemoveAllView(mainLayout);
			}
			
			ImageView tImageVw  = CurRegionPlayerList.get(CurRegionPlayerNo).m_ImageVw;
			if(tImageVw == null)
			{
			     tImageVw = new ImageView(this);
			     tImageVw.setScaleType(ImageView.ScaleType.FIT_XY);
			     CurRegionPlayerList.get(CurRegionPlayerNo).m_ImageVw = tImageVw;
			     Log2Cat(DEBUG_TAG,"!!!!!xy dur  create one image view");
			}
			if(CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType != MTYPE_IMAGE)
			{
				Log2Cat(DEBUG_TAG, "!!!!!xy dur  mainlayout add one image_view");
				mainLayout.addView(tImageVw,lp1);
				CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType = MTYPE_IMAGE;
			}
			
		String filePath = ResDataDirectory;
		String fileName = layoutParams.mediaArray.get(k).uriFile;

		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
	   		if (!fileIsExists(filePath + fileName))
	   		{
				Log2Cat(DEBUG_TAG, "DrawStaticImageViewCtrl()  !!!  " + filePath + fileName + "Is not Existed");
	   		}
	   		else
	   		{
	   			Bitmap bm = BitmapFactory.decodeFile(filePath + fileName, options);
	   			tImageVw.setImageBitmap(bm);
	   		}
	 	
		}
		}
	}
	
	/**
	 * First draw of a video region: the VideoView sits inside a centring RelativeLayout the size
	 * of the region, and entry 0 is then played in a loop. The error listener returns true,
	 * marking errors as handled, so no completion callback and no replay follow an error.
	 */
	private void DrawVideoViewCtrl(Layout layoutParams)   
	{ 
		if(!layoutParams.mediaArray.get(0).type.equals("video"))
		{
        	Log2Cat(DEBUG_TAG, "!!!!!DrawVideoViewCtrl() is not   type = video");
		}
		else
		{
   
       	 		//xy set region properties and make it start to play
				int xwid = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.width));
				int xhigh = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.height));
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(xwid,xhigh);
				lp1.leftMargin = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.left));
				lp1.topMargin = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.top));
				Log2Cat(DEBUG_TAG, "!!!!!xy dur  video play");

				Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawVideoViewCtrl() left==" + lp1.leftMargin);
				Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawVideoViewCtrl() top==" + lp1.topMargin);
				Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawVideoViewCtrl() width==" + xwid);
				Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawVideoViewCtrl() heig==" + xhigh);
				
				VideoView tVideoVw = CurRegionPlayerList.get(CurRegionPlayerNo).m_VideoVw;
				RelativeLayout tLineLay = CurRegionPlayerList.get(CurRegionPlayerNo).m_ChildLayout;
				if(tLineLay == null)
				{
					tLineLay = new RelativeLayout(this);
				    tLineLay.setGravity(Gravity.CENTER);
					CurRegionPlayerList.get(CurRegionPlayerNo).m_ChildLayout = tLineLay;
				    Log2Cat(DEBUG_TAG, "!!!!!xy dur  create one child layout");
				}
				if(tVideoVw == null)
				{
					tVideoVw = new VideoView(this);
				    tVideoVw.setOnErrorListener(new MediaPlayer.OnErrorListener() 
					{	
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra)
						{
							Log2Cat(DEBUG_TAG, "!!!!!xy dur  Draw video_up    On error ==" + what + "   " + extra);
							return true; 
						}				
					});
					CurRegionPlayerList.get(CurRegionPlayerNo).m_VideoVw = tVideoVw;
					
					Log2Cat(DEBUG_TAG, "!!!!!xy dur  create one video view");
				}
				
		        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(xwid,xhigh);
		        lp2.leftMargin = 0;
		        lp2.topMargin = 0;
		        
		        tLineLay.addView(tVideoVw, lp2);
		        
			mainLayout.addView(tLineLay,lp1);	
			CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType = MTYPE_VIDEO;

			// These hold the last video drawn in any region; a later video region overwrites them.
			m_VideoCount = 0;
			mVideoLayout = layoutParams;
			String filePath = ResDataDirectory;
			String fileName = layoutParams.mediaArray.get(0).uriFile;
			VideoFileName = filePath + fileName;
				Log2Cat(DEBUG_TAG, "!!!!!xy dur  video play file=  " + VideoFileName + " region no=  " + MakeInt2Strimg(CurRegionPlayerNo));
				PlayFileByVideoView(tVideoVw, VideoFileName);
		}
	}
	
	/**
	 * Refresh for entry MediaIndex. After a media-type change, the container and the VideoView are
	 * added again; otherwise only the new path is set on the attached view.
	 */
	private void DrawVideoViewCtrl_ForUp(Layout layoutParams,int MediaIndex)   
	{ 
		int k = MediaIndex;
		if(!layoutParams.mediaArray.get(k).type.equals("video"))
		{
        	Log2Cat(DEBUG_TAG, "!!!!!DrawVideoViewCtrl() is not   type = video");
		}
		else
		{
   
       	 		//xy set region properties and make it start to play
				int xwid = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.width));
				int xhigh = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.height));
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(xwid,xhigh);
				lp1.leftMargin = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.left));
				lp1.topMargin = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.top));
				Log2Cat(DEBUG_TAG, "!!!!!xy dur  video play");

				Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawVideoViewCtrl() left==" + lp1.leftMargin);
				Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawVideoViewCtrl() top==" + lp1.topMargin);
				Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawVideoViewCtrl() width==" + xwid);
				Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawVideoViewCtrl() heig==" + xhigh);
			    
				//种类改变
				if(CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType != MTYPE_VIDEO)
				{
					Log2Cat(DEBUG_TAG, "!!!!!xy dur  change media type");
					CurRegionPlayerList.get(CurRegionPlayerNo).RemoveAllView(mainLayout);

				}
				VideoView tVideoVw = CurRegionPlayerList.get(CurRegionPlayerNo).m_VideoVw;
				RelativeLayout tLineLay = CurRegionPlayerList.get(CurRegionPlayerNo).m_ChildLayout;
				if(tLineLay == null)
				{
					tLineLay = new RelativeLayout(this);
				    tLineLay.setGravity(Gravity.CENTER);
					CurRegionPlayerList.get(CurRegionPlayerNo).m_ChildLayout = tLineLay;
				    Log2Cat(DEBUG_TAG, "!!!!!xy dur  create one child layout");
				}
				if(tVideoVw == null)
				{
					tVideoVw = new VideoView(this);
				    tVideoVw.setOnErrorListener(new MediaPlayer.OnErrorListener() 
					{	
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra)
						{
							Log2Cat(DEBUG_TAG, "!!!!!xy dur  Draw video_up    On error ==" + what + "   " + extra);
							return true; 
						}				
					});
					CurRegionPlayerList.get(CurRegionPlayerNo).m_VideoVw = tVideoVw;
					
					Log2Cat(DEBUG_TAG, "!!!!!xy dur  create one video view");
				}
				
		        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(xwid,xhigh);
		        lp2.leftMargin = 0;
		        lp2.topMargin = 0;
		        //xy layout
				if(CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType != MTYPE_VIDEO)
				{
		        tLineLay.addView(tVideoVw, lp2);
				mainLayout.addView(tLineLay,lp1);	
				CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType = MTYPE_VIDEO;
				}

			m_VideoCount = 0;
			mVideoLayout = layoutParams;
			String filePath = ResDataDirectory;
			String fileName = layoutParams.mediaArray.get(k).uriFile;
			VideoFileName = filePath + fileName;
				Log2Cat(DEBUG_TAG, "!!!!!xy dur  video play file=  " + VideoFileName + " region no=  " + MakeInt2Strimg(CurRegionPlayerNo));
				PlayFileByVideoView(tVideoVw, VideoFileName);
		}
	}
	
	
	/**
	 * Accepts webpage, text and rfid entries, all shown in the region's WebView; any other type
	 * only logs.
	 */
	private void DrawWebpageViewCtrl(Layout layoutParams)
	{
		if((!layoutParams.mediaArray.get(0).type.equals("webpage")) && (!layoutParams.mediaArray.get(0).type.equals("text"))  && (!layoutParams.mediaArray.get(0).type.equals("rfid")))
		{
        	Log2Cat(DEBUG_TAG, "!!!!!DrawWebpageViewCtrl() is not   type = webpage");
		}
		else
		{
       	 //xy set region properties and make it start to play
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int) (gXScreenDivLayout * Double.parseDouble(layoutParams.width)),(int) (gYScreenDivLayout * Double.parseDouble(layoutParams.height)));
			lp1.leftMargin = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.left));
			lp1.topMargin = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.top));		
		
			Log2Cat(DEBUG_TAG, "!!!!!xy dur  webpage play");
			WebView tWebVw = CurRegionPlayerList.get(CurRegionPlayerNo).m_WebVw;
			if(tWebVw == null)
			{
			     tWebVw = new WebView(this);
			     CurRegionPlayerList.get(CurRegionPlayerNo).m_WebVw = tWebVw;
				Log2Cat(DEBUG_TAG,"!!!!!xy dur  create one webpage view");
			}
			mainLayout.addView(tWebVw,lp1);	
			CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType = MTYPE_WEBPAGE;

			productWebByWebView(tWebVw,layoutParams);
		}
	}
	
	/**
	 * Refresh for entry MediaIndex. The WebView is added again only after a media-type change, and
	 * its content is reloaded every time.
	 */
	private void DrawWebpageViewCtrl_ForUp(Layout layoutParams,int MediaIndex)
	{
		int k = MediaIndex;
		if((!layoutParams.mediaArray.get(k).type.equals("webpage")) && (!layoutParams.mediaArray.get(k).type.equals("text"))  && (!layoutParams.mediaArray.get(k).type.equals("rfid")))
		{
        	Log2Cat(DEBUG_TAG, "!!!!!DrawWebpageViewCtrl() is not   type = webpage");
		}
		else
		{
       	 //xy set region properties and make it start to play
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int) (gXScreenDivLayout * Double.parseDouble(layoutParams.width)),(int) (gYScreenDivLayout * Double.parseDouble(layoutParams.height)));
			lp1.leftMargin = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.left));
			lp1.topMargin = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.top));		
		
			Log2Cat(DEBUG_TAG, "!!!!!xy dur  webpage play");
			Log2Cat("xy rf", "  mediatype==" + CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType);
			Log2Cat("xy rf", " curRegNo==" + CurRegionPlayerNo );

			if(CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType != MTYPE_WEBPAGE)
			{
				Log2Cat(DEBUG_TAG, "!!!!!xy dur  change media type");
				CurRegionPlayerList.get(CurRegionPlayerNo).RemoveAllView(mainLayout);

			}
		
			
			WebView tWebVw = CurRegionPlayerList.get(CurRegionPlayerNo).m_WebVw;
			if(tWebVw == null)
			{
			     tWebVw = new WebView(this);
			     CurRegionPlayerList.get(CurRegionPlayerNo).m_WebVw = tWebVw;
				Log2Cat(DEBUG_TAG,"!!!!!xy dur  create one webpage view");
			}
			if(CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType != MTYPE_WEBPAGE)
			{
				mainLayout.addView(tWebVw,lp1);
				CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType = MTYPE_WEBPAGE;
			}
			
			productWebByWebView_ForUp(tWebVw,layoutParams,k);
		}
	}
	
	/**
	 * Used both for first draws and for refreshes. The view is added whenever the recorded type is
	 * not MTYPE_TEXT, which covers a fresh region as well as a type change, and the content is
	 * always reapplied.
	 */
	private void DrawScrollTextViewCtrl(Layout layoutParams,int MediaIndex)
	{
		int k = MediaIndex;
		if(!layoutParams.mediaArray.get(k).type.equals("text"))
		{
        	Log2Cat(DEBUG_XY_TEXT, "!!!!!DrawScrollTextView() is not   type = text");
		}
		else
		{
       	 //xy set region properties and make it start to play
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int) (gXScreenDivLayout * Double.parseDouble(layoutParams.width)),(int) (gYScreenDivLayout * Double.parseDouble(layoutParams.height)));
			lp1.leftMargin = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.left));
			lp1.topMargin = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.top));		
		
			if(CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType != MTYPE_TEXT)
			{
				Log2Cat(DEBUG_TAG, "!!!!!xy dur  change media type");
				CurRegionPlayerList.get(CurRegionPlayerNo).RemoveAllView(mainLayout);

			}
		
			
			Log2Cat(DEBUG_XY_TEXT, "!!!!!xy dur  text play");
			ScrollTextView tSTextVw = CurRegionPlayerList.get(CurRegionPlayerNo).m_ScrollTextVw;
			if(tSTextVw == null)
			{
			     tSTextVw = new ScrollTextView(this);
			     CurRegionPlayerList.get(CurRegionPlayerNo).m_ScrollTextVw= tSTextVw;
				Log2Cat(DEBUG_XY_TEXT,"!!!!!xy dur  create one text view");
			}
			if(CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType != MTYPE_TEXT)
			{
				mainLayout.addView(tSTextVw,lp1);
				CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType = MTYPE_TEXT;

			}
			
			PlayContextByScrollTextView(tSTextVw, layoutParams,k);	    
		}
	}

	/**
	 * Shows a notice instead when the device reports no camera, or when another region already
	 * claimed the camera through bCameraLockedProtect. Otherwise a CameraPreview fills a
	 * FrameLayout the size of the region, with a 350 × 120 px TakePhoto button at its top-left
	 * corner that runs clickListenerCamTakePhotoBtn.
	 */
	private void DrawCameraViewCtrl(Layout layoutParams)
	{
		if(!layoutParams.mediaArray.get(0).type.equals("camera"))
		{
        	Log2Cat(DEBUG_TAG, "!!!!!DrawCameraViewCtrl() is not   type = camera");
		}
		else
		{
			// do we have a camera?
			int mNumberOfCameras = Camera.getNumberOfCameras();
			Log2Cat(DEBUG_TAG, "Demo ,   find camera num ==" + mNumberOfCameras);
			if (mNumberOfCameras < 1) 
			{
				DrawNoticeViewCtrl(layoutParams,"Find Err :: Camera not be connected !");

			}
			else
			{ 
				if (bCameraLockedProtect)
				{
					DrawNoticeViewCtrl(layoutParams,"Find Err :: APP only support one region for camera !");

				}
				else
				{
					// Claimed before any view work; only RemoveAllCtrls releases it.
					bCameraLockedProtect = true;   //xy for cam
					
			       	 		//xy set region properties and make it start to play
							int xwid = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.width));
							int xhigh = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.height));
							RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(xwid,xhigh);
							lp1.leftMargin = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.left));
							lp1.topMargin = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.top));
							Log2Cat(DEBUG_TAG, "!!!!!xy dur  camera play");
			
							Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawCameraViewCtrl() left==" + lp1.leftMargin);
							Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawCameraViewCtrl() top==" + lp1.topMargin);
							Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawCameraViewCtrl() width==" + xwid);
							Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawCameraViewCtrl() heig==" + xhigh);

							CameraPreview tCamVw = CurRegionPlayerList.get(CurRegionPlayerNo).m_CamVw;
							FrameLayout tCamLay = CurRegionPlayerList.get(CurRegionPlayerNo).m_CamFrameLayout;
							if(tCamLay == null)
							{
								tCamLay = new FrameLayout(this);
								CurRegionPlayerList.get(CurRegionPlayerNo).m_CamFrameLayout = tCamLay;
							    Log2Cat(DEBUG_TAG, "!!!!!xy dur  create one CAM child layout");
							}
							if(tCamVw == null)
							{
								tCamVw = new CameraPreview(this);
							    CurRegionPlayerList.get(CurRegionPlayerNo).m_CamVw = tCamVw;
							    Log2Cat(DEBUG_TAG, "!!!!!xy dur  create one camera view");
							}
							
					        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(xwid,xhigh);
					        lp2.leftMargin = 0;
					        lp2.topMargin = 0;
					        tCamLay.addView(tCamVw, lp2);
				
							//add btn in cam to allow take picture
					        Log2Cat(DEBUG_TAG, "!!!!!xy dur  create one btn");
					        RelativeLayout.LayoutParams lpbtn = new RelativeLayout.LayoutParams(350,120);
					        lpbtn.leftMargin = 0;
					        lpbtn.topMargin = 0;
				
							//new a btn instance
							Button btCamPic;
							btCamPic = new Button(this);
							btCamPic.setText("TakePhoto");
							btCamPic.setOnClickListener(clickListenerCamTakePhotoBtn);
							tCamLay.addView(btCamPic, lpbtn);
							mainLayout.addView(tCamLay,lp1);	
							CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType = MTYPE_CAMERA;
				}
			}
		}
	}
	
	//xy weather pro
	private void DrawWeatherViewCtrl(Layout layoutParams,int MediaIndex)
	{
		int k = MediaIndex;
		if(!layoutParams.mediaArray.get(k).type.equals("weather"))
		{
        	Log2Cat(DEBUG_TAG, "xy weat !!!!!DrawWeatherViewCtrl() is not   type = weather");
		}
		else
		{
			Log2Cat(DEBUG_TAG, "xy weat   DrawWeatherViewCtrl() --Weat Playing");
			WeatherInfo myWeatInfo =  CurRegionPlayerList.get(CurRegionPlayerNo).myWeatInfo; 
			if (myWeatInfo == null)
			{
				myWeatInfo = new WeatherInfo();
				CurRegionPlayerList.get(CurRegionPlayerNo).myWeatInfo = myWeatInfo;
				Log2Cat(DEBUG_TAG, "xy weat   DrawWeatherViewCtrl() ----create WeatInfo == " + CurRegionPlayerNo + "**==" + myWeatInfo);			
			}
		     //xy get para from server info
			String strd =  layoutParams.mediaArray.get(k).days; 
			// Defaults to 3 days and is clamped to 1 to 5. It is later cut to the number of days
			// actually received.
			int nDays = MakeString2Int(strd, 3); 
			if(nDays < 1)
			{
				nDays = 1;
			}
			if (nDays > 5)
			{
				nDays = 5;
			}
			myWeatInfo.Media_CityChoose = layoutParams.mediaArray.get(k).citychoose;
			myWeatInfo.Media_CityName =  layoutParams.mediaArray.get(k).cityname;
			//xy set color
			String TextColorChoose = layoutParams.mediaArray.get(k).textcolor; 
			
			//xy for  weat color input
			String TextColorVal = layoutParams.mediaArray.get(k).bg_color;
			int nTextColor = 0;
			boolean bTextSet = false;
			// A custom text colour applies only when textcolor is set. The hex digits come from
			// bg_color without the leading #.
			if(TextColorChoose.equals("set"))
			{
				bTextSet = true;
				nTextColor = Color.parseColor("#"+ TextColorVal); 
			}
			Log2Cat(DEBUG_TAG,"xy weat  text color == " + TextColorChoose + "--" + TextColorVal + "--" + bTextSet + "--" + nTextColor);
			Log2Cat(DEBUG_TAG,"xy weat\t DrawWeatherViewCtrl() --- para == " + nDays + "  " +  myWeatInfo.Media_CityChoose + "  " + myWeatInfo.Media_CityName);
			if (myWeatInfo.CheckWeatherListDataIsOK())
			{
				
			  	if(CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType != MTYPE_WEATHER)
				{
					Log2Cat(DEBUG_TAG, "!!!!!xy dur  change media type");
					CurRegionPlayerList.get(CurRegionPlayerNo).RemoveAllView(mainLayout);
				}
		
				int xwid = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.width));             //xy width of the column
				int xhigh = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.height));          //xy heith

				//xy today column is 1.5 wide, every other day 1 wide
				int nColumnWid = xwid / (nDays + 2);
				int mainwid = (int)((double)nColumnWid * 1.5);
				int subwid = nColumnWid;
				
		     //xy control number of weather days
				int wSize = myWeatInfo.WeatherDayList.size();
				if(nDays > wSize)
				{
					Log2Cat(DEBUG_TAG, "!!!!!xy weat  data NOT enough ==" + nDays + "  " + wSize);
					nDays = wSize;
				}
				{ 
					int widoffset = 0;
					//xy weather backgroup picture
						int h = xhigh;
						// Example: a height of 350 px gives 50 px text; the current temperature
						// uses 2.1 times that, 105 px.
						int textsize = h / 7;
						int w = mainwid;
						int left = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.left));
						int top = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.top));
						RelativeLayout.LayoutParams lpcv = new RelativeLayout.LayoutParams(w,h);
						lpcv.leftMargin = left;
						lpcv.topMargin = top;
						// Slot 0 of the weather arrays holds the background panel. Day n uses slot
						// n + 1, so with at most 5 days slots 1 to 5 are used.
						LinearLayout cvLineLay = CurRegionPlayerList.get(CurRegionPlayerNo).m_WeatLayout[0];
						if(cvLineLay == null)
						{
							cvLineLay = new LinearLayout(this);
							CurRegionPlayerList.get(CurRegionPlayerNo).m_WeatLayout[0] = cvLineLay;
							Log2Cat("xy weat", "!!!!!xy dur  create one weat child layout");
							cvLineLay.setOrientation(LinearLayout.VERTICAL);
						}
						ImageView cvImageVw = CurRegionPlayerList.get(CurRegionPlayerNo).m_WeatImage[0];
						if(cvImageVw == null)
						{
							cvImageVw = new ImageView(this);
							CurRegionPlayerList.get(CurRegionPlayerNo).m_WeatImage[0] = cvImageVw;
							Log2Cat("xy weat", "!!!!!xy dur  create one weat cloud image view");
							cvImageVw.setScaleType(ImageView.ScaleType.FIT_XY);
						}
						// Views are attached only on the first weather draw in this region; later
						// refreshes reuse them and change only their content.
						if(CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType != MTYPE_WEATHER)
						{
						LinearLayout.LayoutParams lpx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,
								Gravity.CENTER);
						cvImageVw.setLayoutParams(lpx);
						cvLineLay.addView(cvImageVw);
						mainLayout.addView(cvLineLay,lpcv);	
						}
						// The current-condition icon is an asset named by the condition code plus
						// .png. A missing asset is logged and the previous image stays.
						String strtodays = myWeatInfo.NowCondCode;
			 			strtodays += ".png";
		 				Log2Cat("xy weat", "xy dur DrawWeatViewCtrl()  ----  set show today str ==  " + strtodays);
		 				try 
		 				{		 					
		 					Bitmap bm = BitmapFactory.decodeStream(new BufferedInputStream(getAssets().open(strtodays)));
		 					cvImageVw.setImageBitmap(bm);
		 				} catch (Exception e) 
		 				{
		 					e.printStackTrace();
		 					Log2Cat("xy weat ", "==========file not found======" + e);
		 				} 	     
						// Day columns start right after the panel.
						widoffset += w;
					for (int n = 0; n < nDays; n++)
					{
						int m = n + 1;     //xy slot 0 is the background picture
							w = subwid;
							if(n == 0)
							{
								w = mainwid;
							}

			 			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(w,h);
			 			lp1.leftMargin = left + widoffset;
			 			lp1.topMargin = top;
						
						widoffset += w;
						Log2Cat(DEBUG_TAG, "!!!!!xy dur  weat play");
			
						Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawWeatViewCtrl()"+ "ColNo==  " + m + "pos==  " + lp1.leftMargin + "  " + lp1.topMargin);
						Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawWeatViewCtrl()"+"ColNo==  " + m+ "size==  " + w + "  " + h + " text size ==" + textsize);
						//weather layout control
						
						LinearLayout tLineLay = CurRegionPlayerList.get(CurRegionPlayerNo).m_WeatLayout[m];
						if(tLineLay == null)
						{
							tLineLay = new LinearLayout(this);
							CurRegionPlayerList.get(CurRegionPlayerNo).m_WeatLayout[m] = tLineLay;
							Log2Cat("xy weat", "!!!!!xy dur  create one weat child layout");
							tLineLay.setOrientation(LinearLayout.VERTICAL);
						}
						
						//xy draw date show control  1
						TextView tDateVw = CurRegionPlayerList.get(CurRegionPlayerNo).m_WeatDate[m];
						if(tDateVw == null)
						{
							tDateVw = new TextView(this);
							CurRegionPlayerList.get(CurRegionPlayerNo).m_WeatDate[m] = tDateVw;
							Log2Cat("xy weat", "!!!!!xy dur  create one weat date view");
							tDateVw.setGravity(Gravity.CENTER);  //xy text display layout
							tDateVw.setTextSize(TypedValue.COMPLEX_UNIT_PX,textsize);
							tDateVw.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
							if(bTextSet)
							{
								tDateVw.setTextColor(nTextColor);
							}
						}
						//xy draw image show control  2
						ImageView tImageVw = CurRegionPlayerList.get(CurRegionPlayerNo).m_WeatImage[m];
						// The first day column gets no icon, because the panel already shows the
						// current one; that slot's ImageView stays unused.
						if( n > 0)
						{
							if(tImageVw == null)
							{
								tImageVw = new ImageView(this);
								CurRegionPlayerList.get(CurRegionPlayerNo).m_WeatImage[m] = tImageVw;
								Log2Cat("xy weat", "!!!!!xy dur  create one weat cloud image view");
								tImageVw.setScaleType(ImageView.ScaleType.FIT_XY);
							}
						}
						//xy draw temp show control  3
						TextView tTmpVw = CurRegionPlayerList.get(CurRegionPlayerNo).m_WeatTmp[m];
						if(tTmpVw == null)
						{
							tTmpVw = new TextView(this);
							CurRegionPlayerList.get(CurRegionPlayerNo).m_WeatTmp[m] = tTmpVw;
							Log2Cat("xy weat", "!!!!!xy dur  create one tmp text view");
							tTmpVw.setGravity(Gravity.CENTER);  //xy text display layout
							if(n == 0)
							{
								tTmpVw.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(textsize * 2.1));
							}
							else
							{
								tTmpVw.setTextSize(TypedValue.COMPLEX_UNIT_PX,textsize);
							}
							tTmpVw.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
							if(bTextSet)
							{
								tTmpVw.setTextColor(nTextColor);
							}
						}
						//xy draw condition show control  4
						TextView tCondVw = CurRegionPlayerList.get(CurRegionPlayerNo).m_WeatCond[m];
						if(tCondVw == null)
						{
							tCondVw = new TextView(this);
							CurRegionPlayerList.get(CurRegionPlayerNo).m_WeatCond[m] = tCondVw;
							Log2Cat("xy weat", "!!!!!xy dur  create one Cond text view");
							tCondVw.setGravity(Gravity.CENTER);  //xy text display layout
							tCondVw.setTextSize(TypedValue.COMPLEX_UNIT_PX,textsize);
							tCondVw.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
							if(bTextSet)
							{
								tCondVw.setTextColor(nTextColor);
							}
						}
		
						int xh = h;
						//xy the column height is split into five parts
						int highpcs = xh / 5;
						if(CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType != MTYPE_WEATHER)
						{
						LinearLayout.LayoutParams lpx = new LinearLayout.LayoutParams(w, highpcs,
						Gravity.CENTER);
						
						int dwh = (int)((double)(highpcs) * 1.6);
						LinearLayout.LayoutParams lpdw16 = new LinearLayout.LayoutParams(w, dwh,
								Gravity.CENTER);
						dwh = highpcs * 2;
						LinearLayout.LayoutParams lpdw20 = new LinearLayout.LayoutParams(w, dwh,
								Gravity.CENTER);
						dwh = (int)((double)(highpcs) * 2.4);
						LinearLayout.LayoutParams lpdw24 = new LinearLayout.LayoutParams(w, dwh,
								Gravity.CENTER);
						
						if(n == 0)
						{
							tDateVw.setLayoutParams(lpdw16);        //xy date/image/temperature/xweek
							tLineLay.addView(tDateVw);	    								
						}
						else
						{	
							tDateVw.setLayoutParams(lpx);        //xy date/image/temperature/xweek
							tLineLay.addView(tDateVw);	    								
						}

						if( n > 0)
						{
							tImageVw.setLayoutParams(lpdw20);        //xy date/image/temperature/xweek
							tLineLay.addView(tImageVw);
						}
						if(n == 0)
						{
							tTmpVw.setLayoutParams(lpdw24);        //xy date/image/temperature/xweek
							tLineLay.addView(tTmpVw);	    								
						}
						else
						{
							tTmpVw.setLayoutParams(lpx);        //xy date/image/temperature/xweek
							tLineLay.addView(tTmpVw);	    								
						}
						tCondVw.setLayoutParams(lpx);        //xy date/image/temperature/xweek
						tLineLay.addView(tCondVw);
						mainLayout.addView(tLineLay,lp1);
						}
						
						Log2Cat("xy weat", "xy dur DrawWeatViewCtrl() 12");
						{
		    							
		 			{
		 				//xy show date
		 				String str = myWeatInfo.WeatherDayList.get(n).date;
		 				Log2Cat("xy weat", "xy dur DrawWeatViewCtrl()  ----  set show date str ==  "+str);
		 				if(n == 0)
		 				{
		 					// Drops the first five characters of the yyyy-MM-dd date, keeping
		 					// month and day, and adds the city on a second line.
		 					str = str.substring(5, str.length());
		 					str = str + "\n" + myWeatInfo.City;
		 					Log2Cat("xy weat", "xy dur DrawWeatViewCtrl()  ----  set show date&city str ==  "+str);
		 					tDateVw.setText(str);
		 				}
		 				else
		 				{	

		 					Log2Cat("xy weat", "xy dur DrawWeatViewCtrl()  ----  set show week str 00aa==  " + str);
		 					// getWeekOfDate results 0 to 6 map to the resources w0 to w6; any
		 					// other value shows err.
		 					switch(myWeatInfo.getWeekOfDate(str))
		 					{
		 						case 0:
		 							str = getString(R.string.w0);
		 							break;
		 						case 1:
		 							str = getString(R.string.w1);
		 							break;
		 						case 2:
		 							str = getString(R.string.w2);
		 							break;
		 						case 3:
		 							str = getString(R.string.w3);
		 							break;
		 						case 4:
		 							str = getString(R.string.w4);
		 							break;
		 						case 5:
		 							str = getString(R.string.w5);
		 							break;
		 						case 6:
		 							str = getString(R.string.w6);
		 							break;	
		 						default:
		 							str = "err";
		 							break;
		 					}
		 					Log2Cat("xy weat", "xy dur DrawWeatViewCtrl()  ----  set show week str ==  "+ str);
		 					tDateVw.setSingleLine(true);
		 					tDateVw.setText(str);
		 	
		 				}
		 				
		 				//xy  code show
		 				str = myWeatInfo.WeatherDayList.get(n).code_d;
		 				str += ".png";
		 				Log2Cat("xy weat", "xy dur DrawWeatViewCtrl()  ----  set show code str ==  "+ str);
		 				if (n > 0)
		 				{
		 					try 
		 					{		 					
		 						Bitmap bm = BitmapFactory.decodeStream(new BufferedInputStream(getAssets().open(str)));
		 						tImageVw.setImageBitmap(bm);
		 					} catch (Exception e) 
		 					{
		 						e.printStackTrace();
		 						Log2Cat("xy weat ", "==========file not found======" + e);
		 					} 	
		 				}
		 	
		 				//xy show tmp
		 				if(n == 0)
		 				{
		 					str = myWeatInfo.NowTmp;
		 					tTmpVw.setText(str);
		 				}
		 				else
		 				{
		 					str = myWeatInfo.WeatherDayList.get(n).tmpmin + "~" + myWeatInfo.WeatherDayList.get(n).tmpmax + " c";
		 					Log2Cat("xy weat", "xy dur DrawWeatViewCtrl()  ----  set show tmp str ==  "+ str);
		 					tTmpVw.setSingleLine(true);
		 					tTmpVw.setText(str);
		 				}
		 				

		 				if(n == 0)
		 				{
		 					str = myWeatInfo.NowCondTxt;
		 					tCondVw.setText(str);
		 				}
		 				else
		 				{
		 					str = myWeatInfo.WeatherDayList.get(n).txt_d;
		 					Log2Cat("xy weat", "xy dur DrawWeatViewCtrl()  ----  set show day con str ==  "+ str);
		 					tCondVw.setSingleLine(true);
		 					tCondVw.setText(str);
		 				}
		 				
		 				Log2Cat("xy weat", "xy dur DrawWeatViewCtrl() 13");
		 			}			
					}
				}
				CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType = MTYPE_WEATHER;
				Log2Cat("xy weat", "xy dur DrawWeatViewCtrl() End");
				return;
			}
			}
			else
			{
					if (myWeatInfo.DataStatus.length() > 4)
				    {
						DrawNoticeViewCtrl(layoutParams, myWeatInfo.DataStatus);
				    }
					else
					{
						DrawNoticeViewCtrl(layoutParams, "Waitting Data from Internet...");
					}
			}
				
		}
	}
	
	//xy show trip info
	private void DrawNoticeViewCtrl(Layout layoutParams,String strNote)
	{	
		Log2Cat("xy weat dur ", " DrawNoticeViewCtrl() enter");
       //xy set region properties and make it start to play
		int xwid = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.width));
		int xhigh = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.height));
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(xwid,xhigh);
		lp1.leftMargin = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.left));
		lp1.topMargin = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.top));
	
		int textsize = xwid / 20;
		if(CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType != MTYPE_NOTICE)
		{
			Log2Cat(DEBUG_TAG, "!!!!!xy dur  change media type");
			CurRegionPlayerList.get(CurRegionPlayerNo).RemoveAllView(mainLayout);
		}
		Log2Cat(DEBUG_XY_TEXT, "!!!!!xy dur  text play");
		TextView tNoteVw = CurRegionPlayerList.get(CurRegionPlayerNo).m_TextVw;
		if(tNoteVw == null)
		{
		     tNoteVw = new TextView(this);
		     CurRegionPlayerList.get(CurRegionPlayerNo).m_TextVw = tNoteVw;
			 Log2Cat(DEBUG_XY_TEXT,"!!!!!xy dur  create one notice view");
		     tNoteVw.setTextColor(Color.RED);
		     tNoteVw.setTextSize(TypedValue.COMPLEX_UNIT_PX,textsize);
		}
		if(CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType != MTYPE_NOTICE)
		{
		  mainLayout.addView(tNoteVw,lp1);
		  CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType = MTYPE_NOTICE;

		}
		
		tNoteVw.setText(strNote);
	}
	
	//xy rtsp pro
	private void DrawRTSPViewCtrl(Layout layoutParams,int MediaIndex)
	{
		int k = MediaIndex;
		if(!layoutParams.mediaArray.get(k).type.equals("rtsp"))
		{
        	Log2Cat(DEBUG_TAG, "!!!!!DrawRTSPViewCtrl() is not   type = rtsp");
		}
		else
		{
			 //xy set region properties and make it start to play
				int xwid = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.width));
				int xhigh = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.height));
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(xwid,xhigh);
				lp1.leftMargin = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.left));
				lp1.topMargin = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.top));
				Log2Cat(DEBUG_TAG, "!!!!!xy dur  rtsp play");

				Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawRTSPViewCtrl() left==" + lp1.leftMargin);
				Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawRTSPViewCtrl() top==" + lp1.topMargin);
				Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawRTSPViewCtrl() width==" + xwid);
				Log2Cat(DEBUG_TAG, "!!!!!xy dur DrawRTSPViewCtrl() heig==" + xhigh);

				if(CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType != MTYPE_RTSP)
				{
					Log2Cat(DEBUG_TAG, "!!!!!xy dur  change media type");
					CurRegionPlayerList.get(CurRegionPlayerNo).RemoveAllView(mainLayout);
				}
				VideoView tVideoVw = CurRegionPlayerList.get(CurRegionPlayerNo).m_VideoVw;
				RelativeLayout tLineLay = CurRegionPlayerList.get(CurRegionPlayerNo).m_ChildLayout;
				if(tLineLay == null)
				{
					tLineLay = new RelativeLayout(this);
				    tLineLay.setGravity(Gravity.CENTER);
					CurRegionPlayerList.get(CurRegionPlayerNo).m_ChildLayout = tLineLay;
				    Log2Cat(DEBUG_TAG, "!!!!!xy dur  create one child layout");
				}
				
				if(tVideoVw == null)
				{
					tVideoVw = new VideoView(this);
				    tVideoVw.setOnErrorListener(new MediaPlayer.OnErrorListener() 
					{					
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra)
						{
							// Returning true marks the error as handled, so playback just stops
							// without a dialog or completion callback.
							return true; 
						}				
					});

					CurRegionPlayerList.get(CurRegionPlayerNo).m_VideoVw = tVideoVw;
				    Log2Cat(DEBUG_TAG, "!!!!!xy dur  create one video view");
				}
				
		        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(xwid,xhigh);
		        lp2.leftMargin = 0;
		        lp2.topMargin = 0;
		        if(CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType != MTYPE_RTSP)
				{
			        tLineLay.addView(tVideoVw, lp2);
			        mainLayout.addView(tLineLay,lp1);	
					CurRegionPlayerList.get(CurRegionPlayerNo).m_CurPlayMediaType = MTYPE_RTSP;
				}
		        
				String addr = layoutParams.mediaArray.get(k).address;
				Log2Cat("xy dur", "RTSP addr==" + addr);
				Uri uri = Uri.parse(addr); 
				tVideoVw.setMediaController(new MediaController(this));
				/** 设置视频URI **/
				tVideoVw.setVideoURI(uri);				
				/** 定位焦点 **/
				tVideoVw.requestFocus();				
				/** 播放 **/
				tVideoVw.start();		    		
		}
	}

	/**
	 * Uniform factor: the smaller of the width and height ratios, so content scaled by it fits
	 * both ways. Example: a 1920 × 1080 screen and a 1280 × 960 design give 1.5 and 1.125, so the
	 * result is 1.125.
	 */
	private double getScreenDivLayout(Layout layOutWidthAndHeight) 
	{
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		
		Log2Cat(DEBUG_TAG, "getScreenDivLayout(Layout)() width = " + width);
		Log2Cat(DEBUG_TAG, "getScreenDivLayout(Layout)() height = " + height);

		double ScreenDivLayoutWidth = (double) width / (double) Integer.parseInt(layOutWidthAndHeight.width);
		double ScreenDivLayoutHeight = (double) height / (double) Integer.parseInt(layOutWidthAndHeight.height);
		double ScreenDivLayout;
		if (ScreenDivLayoutWidth < ScreenDivLayoutHeight) 
		{
			ScreenDivLayout = ScreenDivLayoutWidth;
		} 
		else 
		{
			ScreenDivLayout = ScreenDivLayoutHeight;
		}
		
		Log2Cat(DEBUG_TAG, "getScreenDivLayout() ScreenDivLayout = " + ScreenDivLayout);
		return ScreenDivLayout;
	}
	
	//xy for auto full-screen areas -- x -- axis double
	private double getXScreenDivLayout(Layout layOutWidthAndHeight) 
	{
		Point point = new Point();
		WindowManager wm = this.getWindowManager();
    	wm.getDefaultDisplay().getRealSize(point);
        int width = point.x;
		
		mySoapClient.Width = width;
		
		Log2Cat(DEBUG_TAG, "getScreenDivLayout(Layout)() width = " + width);

		double ScreenDivLayoutWidth = (double) width / (double) Integer.parseInt(layOutWidthAndHeight.width);
		
		Log2Cat(DEBUG_TAG, "getScreenDivLayout() ScreenDivLayoutWidth = " + ScreenDivLayoutWidth);
		return ScreenDivLayoutWidth;
	}
	
	//xy for auto full-screen areas  -- y -- axis  double screen axis
	private double getYScreenDivLayout(Layout layOutWidthAndHeight) 
	{
		Point point = new Point();
		WindowManager wm = this.getWindowManager();
    	wm.getDefaultDisplay().getRealSize(point);
		int height = point.y;
		
		mySoapClient.Height = height;
		
		Log2Cat(DEBUG_TAG, "getScreenDivLayout(Layout)() height = " + height);

		double ScreenDivLayoutHeight = (double) height / (double) Integer.parseInt(layOutWidthAndHeight.height);
		
		Log2Cat(DEBUG_TAG, "getScreenDivLayout() ScreenDivLayoutHeight = " + ScreenDivLayoutHeight);
		return ScreenDivLayoutHeight;
	}	
			
	private void getPictureWidthAndHeight() 
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		String filePath = sdCardDir + "/res/" + "5.jpg";
		// Only the image's dimensions are read into options; no bitmap is allocated.
		options.inJustDecodeBounds = true;  //只读取图片尺寸
		BitmapFactory.decodeFile(filePath, options);
		Log2Cat("Test", "getPictureWidthAndHeight() Bitmap Height == " + options.outHeight);
		Log2Cat("Test", "getPictureWidthAndHeight() Bitmap Width == " + options.outWidth);
	}
	
	//xy replace the first [Date] and [Clock] with the current date and time
	public String parseText(final String strText) 
	{
		Log2Cat(DEBUG_TAG, "xy text !!!!!parse()Receive Data : " + strText);
		String m_sBefore = null;
		String m_sBehind = null;
		Date date = new Date();
		SimpleDateFormat sdformatDate = new SimpleDateFormat("yyyy-MM-dd");
		String sCurrDate = sdformatDate.format(date);
		SimpleDateFormat sdformatClock = new SimpleDateFormat("HH:mm");
		String sCurrClock = sdformatClock.format(date);
		final String sDate = "[Date]";
		final String sClock = "[Clock]";
		String sTemp = strText;

		int startDate = sTemp.indexOf(sDate);
		if (startDate != -1) {
			int endDate = startDate + sDate.length();
			m_sBefore = sTemp.substring(0, startDate);
			m_sBehind = sTemp.substring(endDate);
			sTemp = m_sBefore + sCurrDate + m_sBehind;
		}

		int startClock = sTemp.indexOf(sClock);
		if (startClock != -1) {
			int endClock = startClock + sClock.length();
			m_sBefore = sTemp.substring(0, startClock);
			m_sBehind = sTemp.substring(endClock);
			sTemp = m_sBefore + sCurrClock + m_sBehind;
		}

		return sTemp;
	}
	
	
	/******************************************************************
	 * 方法名称	: 	MySleep
	 * 功能描述	:	可用于 Thread.sleep 的函数 
	 * 参数说明	:	m_nMillSecond : 休眠毫秒数
	 ******************************************************************/
	public void MySleep(int m_nMillSecond)
	{
		try
		{
			Thread.sleep(m_nMillSecond);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}	
	//xy read cfg data file to check which dir to be used to install on
	public boolean ReadCfgData() 
	{
		String filePath = sdCardDir + "/SysView"+ "/config/";
		String fileName = "CfgData.systech";
		String strFilePath = filePath + fileName;
   		File file = new File(strFilePath);
   		//首先判断文件是否存在，不存在则创建.
		if (!file.exists()) 
		{ 
			Log2Cat(DEBUG_TAG, "xy id dir ReadCfgData::  Create the file:" + strFilePath);   			
			file.getParentFile().mkdirs();   
			try   
			{    
				file.createNewFile();            
			}   
			catch (IOException e) 
			{    
				e.printStackTrace();    
			}  
			Log2Cat(DEBUG_TAG, "xy id dir ReadCfgData::  Create the file: Success" + strFilePath);   			
		}       	
		InputStream in = null;
      		try 
      		{
                in = new FileInputStream(filePath + fileName);
      		} catch (FileNotFoundException e) 
      		{
    			e.printStackTrace();
    			return false;
      		}
		try 
		{
			int size = in.available();
			
			if (size > 100) 
			{
				size = 100;
			}
			// Holds at most 100 read characters; unread slots stay 0, so an empty file fails the
			// check below.
			char cfgChars[] = new char[200];
			for (int i = 0; i < size; i++) 
			{
				cfgChars[i] = (char) in.read();
				System.out.print(cfgChars[i]);              
			}
			if(cfgChars[0] == 0x31 || cfgChars[0] == 0x32)
			{
				//have data to set work dir:
				Log2Cat(DEBUG_TAG, "!!!!!xy id dir ReadCfgData::  workdir= " + cfgChars[0]);
				SetWorkDataZone(cfgChars[0]);
				return true;
			}
			else
			{
				//get no data
				Log2Cat(DEBUG_TAG, "!!!!!xy id dir ReadCfgData::  data is not exsit");
				return false;
				
			}
		}
		catch (IOException ex) 
		{
			ex.printStackTrace();
		} 
		finally 
		{
			try {
				in.close();
			} 
			catch (IOException ex) 
			{
				ex.printStackTrace();
			}
		}   
		return true;
	}
	//xy write config data to file
	public void WriteCfgData() 
	{
		String filePath = sdCardDir + "/SysView"+ "/config/";
		String fileName = "CfgData.systech";
      	OutputStream out = null;
          	try 
          	{
      			out  = new FileOutputStream(filePath + fileName);
          	} 
          	catch (FileNotFoundException e) 
          	{
      			e.printStackTrace();
      			return;
          	}
          	byte [] cfgByte = new byte[1];
          	// The zone name always follows the storage path, so a match is at a positive index.
          	if(WorkDataDirectory.indexOf("DataZone_1")>0)
          	{
          		cfgByte[0] = 0x31;
          	}
          	else
          	{
          		cfgByte[0] = 0x32;
          	}
			Log2Cat(DEBUG_TAG, "!!!!!xy id dir WriteCfgData:: WorkCfgData::  workdir= " + cfgByte[0]);
			try 
			{
				out.write(cfgByte);    						
			} catch (IOException ex1) 
			{
				ex1.printStackTrace();
			}
			finally 
			{
				try 
				{
					out.close();
				} 
				catch (IOException ex) 
				{
					ex.printStackTrace();
				}
			}      			      			
		return;
	}
	
	//xy set working or caching data  zone
	public void SetWorkDataZone(char flag) 
	{
		if(flag == 0x31)
		{
			//set work dir 1
			WorkDataDirectory = sdCardDir + "/SysView" + "/DataZone_1/";
			NetworkDataDirectory = sdCardDir + "/SysView" + "/DataZone_2/";
		}
		if(flag == 0x32)
		{
			//set work dir 2
			NetworkDataDirectory = sdCardDir + "/SysView" + "/DataZone_1/";
			WorkDataDirectory = sdCardDir + "/SysView" + "/DataZone_2/";
		}
    	Log2Cat(DEBUG_TAG, "!!!!! xy id dir  SetWorkDataZone::  workdir= " + WorkDataDirectory);
    	Log2Cat(DEBUG_TAG, "!!!!! xy id dir SetWorkDataZone::  netdir= " + NetworkDataDirectory);
	}
	
	/**
	 * Swaps the two zone directories. NewSchLastDown on the SOAP client is set to a fixed value,
	 * and the new choice is saved so ReadCfgData restores it on the next start.
	 */
	public void SwitchWorkDataZone()
	{
		Log2Cat(DEBUG_TAG, "!!!!! xy id dir   SwitchWorkDataZone, old work dir=  " + WorkDataDirectory); 
		String m_temp = WorkDataDirectory;
		WorkDataDirectory = NetworkDataDirectory;
		NetworkDataDirectory = m_temp;
		mySoapClient.NewSchLastDown = "aaaaa";
		//To record the work data zone
		WriteCfgData();
	}
	
	
	/**
	 * The first resume belongs to onCreate and is skipped. Each later one posts what 4, so
	 * ReDrawMain runs after the activity returns to the front.
	 */
	@Override
	protected void onResume()
	{
		bActiveBackGroundRunning = false;
     	nResumeActCnt ++;
     	Log2Cat(DEBUG_TAG,"xy act resume cnt=  " + nResumeActCnt + bActiveBackGroundRunning);
     	if (nResumeActCnt >1)
     	{
     		Log2Cat(DEBUG_TAG, "xy act resume ---run redraw&reload ==" + nResumeActCnt);
     		Message message = new Message();
     		message.what = 4;
     		handler.sendMessage(message);
     	}
     	super.onResume();
	}
	

	public void TVRotatePortShow() 
	{  		
	}
	//xy rfid input handling
	public void RFIDTouchEventRecv()
	{
		if(b_DurSwitch_En)
    	{
	    	if(CurLayRuningList != null)
	    	{
		    	if(bBlackScreen)
		        {
		    		if(RFIDOneWordTm > 0)
		    		{
		    			RFIDOneWordTm --;
		    			if(RFIDOneWordTm == 0)
		    			{
		    				
							Log2Cat("xy rfid", " RFID String End  org==  " + RFIDStringRcv);
		    				RFIDStringEnd = "";
							if(RFIDStringRcv.length() == 20)
							{
								//xy keep every second char
								for(int i =0;i < 20;i += 2)
				    			{
									RFIDStringEnd += RFIDStringRcv.charAt(i);
				    			}
							}
							else
							{
								RFIDStringEnd = "000";
							}
							
							// With the counter at 0, a 000 result ends processing here, leaving
							// RFIDStringRcv uncleared; otherwise the counter is reset to 60.
							if(QZStudInfoShowHideCnt == 0)
							{
								if(RFIDStringEnd == "000")
								{
									return;
								}
								QZStudWinShowCtrl(false);
		    					QZStudInfoShowHideCnt = 60;
							}
							RFIDStringRcv = "";
	
							Log2Cat("xy rfid", " RFID String End =  " + RFIDStringEnd);						
							{
								String rfid, rfText;
								rfid = RFIDStringEnd ;
								rfText = "";
								int item = 9999;
								if( item == 9999)
								{
									rfText = rfText + rfid;
								}
								RFIDStringShowWin = rfText;
						        Log2Cat(DEBUG_TAG, "xy rfid  DrawText =="+RFIDStringShowWin);
							}
							
							Log2Cat(DEBUG_TAG, "xy dur tm go into rfid SW ");			
							CurRegionPlayerNo = -1;
							for (Layout i : CurLayRuningList)       //xy every region to enter
							{
								CurRegionPlayerNo++;     //xy reg no++;
								int tosize = i.mediaArray.size();
								// Redraws every rfid entry in the region, not only the one
								// currently playing.
								for(int k = 0; k < tosize; k++)
								{
									int mediadur = MakeString2Int(i.mediaArray.get(k).duration, 60);
									if(mediadur > 0)
									{
										Log2Cat(DEBUG_TAG,"xy rf  this file="+ i.mediaArray.get(k).uriFile
					   							+ "  type=" + i.mediaArray.get(k).type 
					   							+ "  k=" + Integer.toString(k));
									    if(i.mediaArray.get(k).type.equals("rfid"))
									    {
			   		     	        		DrawWebpageViewCtrl_ForUp(i,k);
			   		     	        	}	
									}				
								}	
							}
		    			}
		    		}
		        }
	    	}
    	}
	}
	
	/**
	 * Reads all lines and appends a newline after each, so non-empty output always ends with one,
	 * then closes the stream. Bytes are decoded with the platform default charset.
	 */
	public static String convertStreamToString(InputStream is)
	{
		    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		    StringBuilder sb = new StringBuilder();
		    String line = null;
		    try 
		    {
		        while ((line = reader.readLine()) != null) 
		        {
		            sb.append(line + "\n");
		        }
		    } 
		    catch (IOException e) 
		    {
		        e.printStackTrace();
		    } 
		    finally 
		    {
		        try 
		        {
		            is.close();
		        } 
		        catch (IOException e)
		        {
		            e.printStackTrace();
		        }
		    }
		    return sb.toString();
	}
	
	/**
	 * Countdown started at 550 by CamPictureTakeOne, one step per what-13 message. At 500 the
	 * taken picture is laid over the camera region; at 0 it is removed and the camera fields are
	 * cleared.
	 */
	public void CamPictureShowCtrl()
	{
		if(CamCurPicViewAddTimeCnt > 0)
		{
			CamCurPicViewAddTimeCnt --;
			if(CamCurPicViewAddTimeCnt == 500)
			{
				DrawCamCurPictureLoad(CamCurPictureLayoutReg);
			}
			if(CamCurPicViewAddTimeCnt == 0)
			{
				mainLayout.removeView(CamCurPictureView);
				CamCurPictureView = null;
				CamCurPictureLayoutReg = null;     //xy cam
				CamCurPictureFileName = "";    //xy cam current pic file name
			}
		}
		
	}
	
	/**
	 * Writes the JPEG bytes to a new timestamped file in the public Pictures directory. The
	 * preview is restarted afterwards because capturing stops it.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera)
	{
	    File pictureFile = getOutputMediaFile();
	    if (pictureFile == null) 
	    {
	        Log2Cat("xy cam","Error creating media file, check storage permissions: ");
	        return;
	    } 

	    try (FileOutputStream fos = new FileOutputStream(pictureFile))
	    {
	        fos.write(data);
	    } 
	    catch (FileNotFoundException e) 
	    {
	        Log2Cat("xy cam","File not found: " + e.getMessage());
	    } 
	    catch (IOException e) 
	    {
	        Log2Cat("xy cam","Error accessing file: " + e.getMessage());
	    }  

	    camera.startPreview();
	}
	
	/**
	 * Also stores the path in CamCurPictureFileName for DrawCamCurPictureLoad. Two captures within
	 * the same second get the same name.
	 */
	private File getOutputMediaFile()
	{

	    File picDir = Environment.
	        getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    CamCurPictureFileName = picDir.getPath() + File.separator +"SysImg_"+ timeStamp + ".jpg";
	    Log2Cat("xy cam"," take one picture  == " + CamCurPictureFileName);
	    return new File(CamCurPictureFileName);
	}
	
	/**
	 * Lays the last picture over the camera region at half resolution. Does nothing until both a
	 * file name and a region are recorded.
	 */
	private void DrawCamCurPictureLoad(Layout layoutParams)
	{
		if((CamCurPictureFileName != "")&& (CamCurPictureLayoutReg != null))
		{
	   		//xy set region properties and make it start to play
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int) (gXScreenDivLayout * Double.parseDouble(layoutParams.width)),(int) (gYScreenDivLayout * Double.parseDouble(layoutParams.height)));
			lp1.leftMargin = (int) (gXScreenDivLayout * Double.parseDouble(layoutParams.left));
			lp1.topMargin = (int) (gYScreenDivLayout * Double.parseDouble(layoutParams.top));		
	
			Log2Cat("xy cam", "!!!!! CAM  image play");
			
			if(CamCurPictureView == null)
			{
			     CamCurPictureView = new ImageView(this);
			     CamCurPictureView.setScaleType(ImageView.ScaleType.FIT_XY);
			     Log2Cat("xy cam", "!!!!! create one  CAM image view");
			}
			
			mainLayout.addView(CamCurPictureView,lp1);
				
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
	   		if (!fileIsExists(CamCurPictureFileName))
	   		{
				Log2Cat("xy cam", "DrawCamCurPictureLoad()  !!!  " + CamCurPictureFileName + "Is not Existed");
	   		}
	   		else
	   		{
	   			Bitmap bm = BitmapFactory.decodeFile(CamCurPictureFileName,options);
	   			CamCurPictureView.setImageBitmap(bm);
	   		}
		}
	}
		
	/**
	 * Uses CurRegionPlayerNo as set by the caller's loop. The 550-step display countdown starts
	 * only when that region has a camera preview.
	 */
	private void CamPictureTakeOne(Layout iReg)
	{
		CameraPreview tCamVw = CurRegionPlayerList.get(CurRegionPlayerNo).m_CamVw;
		if(tCamVw != null)
		{
			Log2Cat("xy cam", "take one photo  ");
			tCamVw.takePicture(this);
			CamCurPictureLayoutReg = iReg;     //xy cam
			CamCurPicViewAddTimeCnt = 550;    //x cam 
		}
	}
	
	private void ReDrawMain()
	{
		Log2Cat(DEBUG_TAG,"xy dur   ReDrawMain()");
		m_bStaticLayoutListIsUpdated = false;
		m_bStaticLayoutListIsUpdated = true;
	}		
 
	//xy send the rfid card clock record to the attendance server
	private boolean QZSendRFID2Duck()
	{
		int errcode = 1;
		HttpClient httpclient = new DefaultHttpClient();
		Log2Cat("xy rfid", "http 001");
		String ServerName = "http://attendance.example";
		String InterWay = "/Shuttle_submitStudentClock.do";
		String CardID = "attendance_card_id=";
		CardID = CardID + RFIDStringEnd;
		
		//now get pm/am  定时上班2 3
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a"); 
		String xysdf = sdf.format(new Date());   
		Log2Cat("xy rfid", "am/pm time=" + xysdf);
		
		String ActionType = "action_type=";
		if(xysdf.indexOf("上") > 0)
		{
			ActionType += "2";
		}
		else
		{
			ActionType += "3";
		}
		
		String ClockTime = "&clock_time=";
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String xydate = sDateFormat.format(new java.util.Date()); 
		Log2Cat("xy rfid", "time=" + xydate);
		ClockTime += xydate;
		
		String myurl = ServerName + InterWay + "?" + CardID + "&" + ActionType + "&" + ClockTime;
		Log2Cat("xy rfid", "get org url==" + myurl);  
		// Only spaces are encoded, which the clock_time value contains between date and time.
		myurl = myurl.replaceAll(" ","%20");
		try
		{                                                                                                  
		  Log2Cat("xy rfid", "get encode url==" + myurl);  
		  HttpGet httpgets = new HttpGet(myurl);   
		  HttpResponse response = httpclient.execute(httpgets);
		  Log2Cat("xy rfid", "http 002");
		  HttpEntity entity = response.getEntity(); 
		  Log2Cat("xy rfid", "http 003");
		  if (entity != null) 
		  {  
			  Log2Cat("xy rfid", "http 004");
		   String str = convertStreamToString(entity.getContent());
		   Log2Cat("xy rfid", "Do something");
		   Log2Cat("xy rfid", "ret===" + str);
		   httpgets.abort();  
		   JSONArray jsonArray = new JSONArray("[" + str + "]");
		   int iSize = jsonArray.length();
		   System.out.println("Size:" + iSize);
		   for (int i = 0; i < iSize; i++)
		   {
		      jsonArray.getJSONObject(i);
		   }
		  }
		}
		catch (Exception e)
		{
			  Log2Cat("xy rfid", "http err ==" + e);
			  e.printStackTrace();
		}

		return errcode == 0;
	}
	
	private void QZStudWinShowCtrl(boolean bHide)
	{
	}
	
	//xy add one tip to the tip list, at most 11 tips are kept
	private int SystemTipsListWrite(String tip)
	{
		int ret = 0;
		int sizeArra = SystemTipStrList.size();
		if(sizeArra > 10)
		{
			Log2Cat("xy tip", "size beyond== " + sizeArra);
		}
		else
		{
			ret = sizeArra + 1;
			Log2Cat("xy tip", "add one tips == " + tip + "   size ==   " + ret);
			SystemTipStrList.add(tip);
		}
		return ret;
	}
	//xy for read the tip and delete the tip
	private String SystemTipsListRead()
	{
		String str = "";
		int sizeArra = SystemTipStrList.size();
		if(sizeArra != 0)
		{
			str = SystemTipStrList.get(0);
			SystemTipStrList.remove(0);
		}
		return str;
	}
	
	
	
	//xy tip the network error
	private void NetStatusOutErrTip() 
	{
		if((mySoapClient.NetStatusFromRegOKCnt == 0) && (NetErrTipsWaittingTime == 0))
		{
			if(NetErrTipsCnt < 10)
			{
				SystemTipsListWrite(TIPS_NETERR);
				NetErrTipsCnt ++;        //xy situation to add the count
			}
			else
			{
				NetErrTipsCnt = 0;
				NetErrTipsWaittingTime = 60*3;
			}
		}
		Log2Cat("xy soap", "Com Status tips ::\tNetStatusFromRegOKCnt== " + mySoapClient.NetStatusFromRegOKCnt);
		Log2Cat("xy soap", "Com Status tips ::\t NetErrTipsCnt == " + NetErrTipsCnt + "   NetErrTipsWaittingTime ==  " + NetErrTipsWaittingTime);
	}
	
	
	//xy check whether a layout is playing
	private boolean CheckPlayLayoutResIsAvailable()
	{
		boolean bRet = false;
		// The same three conditions guard the top of DurationSwitch.
		if(b_DurSwitch_En)     //xy normal
		{
			Log2Cat("xy weat", "check play 0");
			if(CurLayRuningList != null)
			{
				Log2Cat("xy weat", "check play 1");
		    	if(bBlackScreen)
		        {
					Log2Cat("xy weat", "check play 2");
					bRet = true;
		        }
	    	}
    	}
		return bRet; 
	}
	
	private void WeatherRegRefresh()
	{
	}
	    	
		//xy for app exit    quit hard close
		public void AppExit(Context context)
		{
			Log2Cat("xy crash", "app exit  00");
		    try 
		    {
				Log2Cat("xy crash", "app exit  01");
		        android.os.Process.killProcess(android.os.Process.myPid());
				Log2Cat("xy crash", "app exit  02");
		        System.exit(0);
				Log2Cat("xy crash", "app exit  03");
		    } 
		    catch (Exception e) 
		    {
				Log2Cat("xy crash", "app exit  err==" + e);
		    }
		}
	
		//xy relaunch the app and kill the current process
		public void restartApp() {
				Log2Cat("xy crash", "################### restartApp()");
				Log2Cat("xy crash", "################### restartApp() 01");
				Log2Cat("xy crash", "################### restartApp() 02");
				Intent i = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				Log2Cat("xy crash", "################### restartApp() 03");
				
				AppExit(MainActivity.this);
				Log2Cat("xy crash", "################### restartApp() 04");
		}
		 
	@Override
	protected void onStop()
	{
		Log2Cat(DEBUG_TAG, "xy act onStop ()");
	 	super.onStop();
		// Marked after super.onStop; onResume clears it again.
		bActiveBackGroundRunning = true;
	 	Log2Cat(DEBUG_TAG, "xy act onStop () 01 ==" + bActiveBackGroundRunning);
	}
	
	@Override
	protected void onPause() 
	{
		Log2Cat(DEBUG_TAG, "xy act onPause ()");
		super.onPause();
		bActiveBackGroundRunning = true;
		Log2Cat(DEBUG_TAG, "xy  act  pause 01 == " + bActiveBackGroundRunning);
	}
	
	//xy mark text regions that show [Date] or [Clock] for refresh
	private void TextClockRegRefresh()
	{
		if(CheckPlayLayoutResIsAvailable())
		{
			Log2Cat("xy dur text","TextClockRegRefresh()");
			CurRegionPlayerNo = -1;
			for (Layout i : CurLayRuningList)
			{
				CurRegionPlayerNo ++;   //xy how many region for refresh
				int tosize = i.mediaArray.size();		
				for(int k = 0; k < tosize; k++)
				{
					if(i.mediaArray.get(k).type.equals("text"))
					{
						String rText = i.mediaArray.get(k).text;
						Log2Cat("xy dur text","find one text WinReg, Reg no==" + CurRegionPlayerNo + "   " + rText);
						if((rText.indexOf("[Date]") >= 0) || (rText.indexOf("[Clock]") >= 0))
						{
							i.mediaArray.get(k).bUpdateNeed = true;
							Log2Cat("xy dur text","set text clock true");
						}
					}	
				}	
			}
		}
	}
	 
	
	//xy append the current time to the report file
	public void SaveShareData()
	{
        String  filePath = sdCardDir + "/SysView"+ "/config/";
        String 	fileName = "sysviewrepct.txt";
		BufferedWriter fw = null;
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd\t  HH:mm:ss");
		String xydate = sDateFormat.format(new java.util.Date());   
		String strtmp = xydate + "\r\n";
		
		Log2Cat(DEBUG_TAG, "SaveShareData()----rep age =    " + strtmp);
		try
		{
			//xy check file len 2 del
            File file = new File(filePath + fileName);
            long size = file.length();
            Log2Cat(DEBUG_TAG, "SaveShareData()----rep file len =    " + size);
            if (size > SYSVIEWAGE_DTAE_LEN_MAX)
            {
            	bSysViewRepFileDel = true;
            }
            
			fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
	    	fw.newLine();
			fw.append(strtmp);
			fw.flush();
		}
		catch (Exception e) 
    	{
			e.printStackTrace();
		}
		finally
		{
			if (fw != null) 
			{
				try 
				{
					fw.close();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	
	//xy the sysview age is the size of its count file
	public void LoadShareData()
	{
        String  filePath = sdCardDir + "/SysView"+ "/config/";
        String 	fileName = "sysviewct.txt";
        String strFilePath = filePath + fileName;
   		File file = new File(strFilePath);
		if (!file.exists()) 
		{ 
			Log2Cat(DEBUG_TAG, " sysview cn  file not exist" + strFilePath);   			
			nSysViewAgeRead = 0;
		}
		else 
		{
			InputStream in = null;
	      	try 
	      	{
	                in = new FileInputStream(filePath + fileName);
	      	} 
	      	catch (FileNotFoundException e) 
	      	{
	    		e.printStackTrace();
	    		return;
	      	}
			try 
			{
				int size = in.available();
				nSysViewAgeRead =  size; 
				
				Log2Cat(DEBUG_TAG, " sysview cn  file   age ==" + nSysViewAgeRead);
			}
			catch (IOException ex) 
			{
				ex.printStackTrace();
			} 
			finally 
			{
				try 
				{
					in.close();
				} 
				catch (IOException ex) 
				{
					ex.printStackTrace();
				}
			}


		}
	}

	/**
	 * Overrides Context.deleteFile to take a full path rather than a name in the app's private
	 * files directory. Returns false when the path is not an existing regular file.
	 */
	@Override
    public boolean deleteFile(String filePath)
    {
    	boolean   ret = false;
        File file = new File(filePath);
        if(file.isFile() && file.exists())
        {
        	ret = file.delete();
        	
        }
		return ret; 
    }
	
	/**
	 * Its body runs only on the first 10 s tick; later calls return at once.
	 */
	private void CreateDelayInit()
	{
		if (!bCreateDelayInitFinished )
		{
			bCreateDelayInitFinished = true;
			Log2Cat("xy time", "CreateDelayInit");
		}   
	}	 
	

	/**
	 * Every message goes out at error level under tag MAIN, with the module name first.
	 */
	private void Log2Cat(String strModule, String strDebug)
	{
		Log.e("MAIN", strModule + "  || " + strDebug);
	}

	
}
