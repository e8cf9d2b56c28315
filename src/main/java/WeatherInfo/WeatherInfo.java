/*
 * Fetches weather as JSON over HTTP and keeps the latest result in public fields: city, country,
 * current temperature and condition, and WeatherDayList with one WeatherRecord per forecast day.
 * GetDataByIP and GetDataByName build a request, parse the reply and refill that list, and
 * CheckWeatherListDataIsOK decides whether the list is usable. WeatherUpDate is the entry point.
 * Called on a timer, it counts UpTimeCnt down and, when a fetch is due, starts a thread that
 * chooses IP or city from Media_CityChoose and stores the outcome in bRegReDraw. That thread
 * writes the same fields that other code reads.
 */
package WeatherInfo;

import DataStructure.WeatherRecord.WeatherRecord;

import Tool.ErrLogFile.ErrLogFile;
import Tool.XyHttpGetTool.XyHttpGetTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches weather from the HeWeather x3 service by client IP or by city name. It keeps the current
 * conditions and a daily forecast list, and WeatherUpDate schedules each fetch on a background
 * thread.
 */
public class WeatherInfo
{
	/**
	 * Each value can come from a JVM system property of the same name, with the built-in text as
	 * the fallback. Both are read once, when the class loads.
	 */
	static final String SERVICE_KEY=System.getProperty("weather.key", "YOUR_HEWEATHER_KEY");
	/**
	 * The URL already ends in '?', so the request builders append their parameters directly.
	 */
	static final String SERVICE_URL=System.getProperty("weather.url", "https://api.heweather.com/x3/weather?");
	
	private XyHttpGetTool myHttpObj=new XyHttpGetTool();
	public String City="";
	public String Country="";
	public String NowTmp="";
	public String NowCondCode="";
	public String NowCondTxt="";
	public String DataStatus="";
	/**
	 * It is cleared and refilled only on an "ok" reply. CheckWeatherListDataIsOK and WeatherUpDate
	 * both inspect it.
	 */
	public List<WeatherRecord>  WeatherDayList= new ArrayList<WeatherRecord>();	// 装载天气日历记录的表
	
	
	/**
	 * Three or more characters selects a fetch by Media_CityName. Anything shorter, including
	 * empty, selects a fetch by ClientIP.
	 */
	public String Media_CityChoose="";
	/**
	 * Used only when it is longer than one character.
	 */
	public String Media_CityName="";
	/**
	 * Starts at 1 so that the first WeatherUpDate call fetches at once.
	 */
	public int  UpTimeCnt =1;
	/**
	 * Written by the fetch thread. It stays false when no request is made or the fetch fails.
	 */
	public boolean bRegReDraw =false; // 取数线程的结果，标记是否需要重绘
	/**
	 * A fetch by IP happens only when this is longer than 7 characters.
	 */
	public String ClientIP="";
	/**
	 * Appears only in log text, where it tells objects apart.
	 */
	public int ObjID=100;
    private ErrLogFile myErrLog=new ErrLogFile();

	public WeatherInfo()
	{
	}
	// 按 IP 获取天气
	public boolean GetDataByIP(String strIP)
	{
		// Returns true on an "ok" reply whose list passes the check, and also on any other status.
		// Returns false on a JSON error or when CheckWeatherListDataIsOK rejects the parsed list.
		boolean bRetval=false;

		// Cleared before each request, so a failure before the status is read leaves it empty.
		DataStatus="";
		String  strReq=SERVICE_URL;
		// The IP is appended as given, without URL encoding.
		strReq=strReq+"cityip="+strIP;
	    strReq=strReq+"&key="+SERVICE_KEY;
	    
	    Log2Cat("xy weat","thread  WeatInfo ObjID=="+ObjID+"req city str=="+strReq);
		// A reply that is not valid JSON text ends in the JSONException handler below, with the
		// list and current fields untouched.
		String  weatstr=myHttpObj.SendHTTPReq(strReq);
		try 
		{
			String myparsestr="",mybasestr="";
			JSONObject  jsonObj=new  JSONObject(weatstr);
			Log2Cat("xy weat","weatinfo parse 01");
			// The reply wraps its data in an array under this key, and only the first element is
			// read.
			JSONArray  jsonArray=(JSONArray)jsonObj.get("HeWeather data service 3.0");	
			JSONObject  jsonObj2=jsonArray.getJSONObject(0);
			// The key must be present and hold a string. A missing key makes get() throw
			// JSONException.
			DataStatus=(String)jsonObj2.get("status");
			Log2Cat("xy weat"," Status info =="+DataStatus);
			// The list and the current-condition fields change only on "ok", so any other status
			// leaves the previous data in place.
			if(DataStatus.equals("ok"))
			{
				// 清空天气列表
			   ClearWeatList();
			   // 读取天气列表
			   JSONObject  jsonObj3=(JSONObject)jsonObj2.get("basic");
			   // These fields are written one at a time. If a later key is missing, the earlier
			   // fields keep their new values and the rest keep their old ones.
			   City=(String)jsonObj3.get("city");
			   Country=(String)jsonObj3.get("cnty");
			   JSONObject  jsonObjNow=(JSONObject)jsonObj2.get("now");//now 字段
			   JSONObject  jsonObjNow_Cond=(JSONObject)jsonObjNow.get("cond");//cond 字段
			   NowCondCode=(String)jsonObjNow_Cond.get("code");
			   NowCondTxt=(String)jsonObjNow_Cond.get("txt");
			   NowTmp=(String)jsonObjNow.get("tmp");
			   
			   Log2Cat("xy weat"," Now info =="+NowCondCode+"\t"+NowCondTxt+"    "+NowTmp);
			   
               // Every day must carry date, tmp.min, tmp.max, cond.code_d, cond.txt_d and hum, or
               // JSONException ends the parse partway through the list.
               JSONArray  jsonArray3=(JSONArray)jsonObj2.get("daily_forecast");//daily_forecast 字段
               int iSize=jsonArray3.length();
               for(int n=0;n<iSize;n++)
        	   {
            	   WeatherRecord myRecord=new WeatherRecord();
            	   
            	   JSONObject  jsonObj4=jsonArray3.getJSONObject(n);
            	   //对于date字段
            	   myparsestr=(String)jsonObj4.get("date");
            	   // Used only for logging. It grows across all days, so two days give twelve
            	   // '#'-terminated values.
            	   mybasestr=mybasestr+myparsestr+"#";
            	   myRecord.date=myparsestr;
            	   //对于tmp字段
            	   JSONObject  jsonObj5=(JSONObject)jsonObj4.get("tmp");
            	   myparsestr=(String)jsonObj5.get("min");
                   mybasestr=mybasestr+myparsestr+"#";
                   myRecord.tmpmin=myparsestr;
            	   myparsestr=(String)jsonObj5.get("max");
                   mybasestr=mybasestr+myparsestr+"#";
                   myRecord.tmpmax=myparsestr;
                   //对于cond字段
                   JSONObject  jsonObj51=(JSONObject)jsonObj4.get("cond");
            	   myparsestr=(String)jsonObj51.get("code_d");
                   mybasestr=mybasestr+myparsestr+"#";
                   myRecord.code_d=myparsestr;
            	   myparsestr=(String)jsonObj51.get("txt_d");
                   mybasestr=mybasestr+myparsestr+"#";
                   myRecord.txt_d=myparsestr;
            	   //对于hum字段
            	   myparsestr=(String)jsonObj4.get("hum");
                   mybasestr=mybasestr+myparsestr+"#";
                   myRecord.hum=myparsestr;
         
                   Log2Cat("xy weat","parse ="+jsonObj51);	           
                   Log2Cat("xy weat","base ="+mybasestr);
                   
                   PrintRecord(myRecord);
                   // Records are appended in reply order, so index 0 is the first forecast day.
                   WeatherDayList.add(myRecord);
        	   }              
               // Records already added stay in the list when this check fails.
               if(!CheckWeatherListDataIsOK())
               {	
            	   // For example, three days with code_d "100", "101" and "30" fail the check,
            	   // because the third code has two characters. False comes back, and all three
            	   // records stay in the list.
            	   return bRetval;
               }
               Log2Cat("xy weat","LIST data is OK ");
		       // This second pass only logs each stored record again.
		       int k=WeatherDayList.size();
		       for(int item=0;item<k;item++)
		       {	       
		    	   PrintRecord(WeatherDayList.get(item));
		       }
		       
		       // True here means the current fields were updated and the list passed the check.
		       bRetval=true;
			}
			else
			{
				// 非 ok 状态同样返回 true
				bRetval=true;
			}
		}
		catch (JSONException e)
		{
			// A parse error after ClearWeatList has run can leave the list empty or partly filled,
			// and the return value stays false.
			Log2Cat("xy weat","weatinfo err="+e);
			e.printStackTrace();
		}
		// Reached with false after a JSONException. An "ok" reply that was parsed and passed the
		// check, or any non-"ok" status, sets true first.
		return bRetval;
	
	}
	// 按城市名获取天气
	public boolean GetDataByName(String strName)
	{
		// Same parsing and return rules as GetDataByIP; only the query parameter differs.
		boolean bRetval=false;

		DataStatus="";
		String  strReq=SERVICE_URL;
		// The name is appended as given, without URL encoding.
		strReq=strReq+"city="+strName;
	    strReq=strReq+"&key="+SERVICE_KEY;
	    
	    Log2Cat("xy weat","thread  WeatInfo ObjID=="+ObjID+"req IP str=="+strReq);
		String  weatstr=myHttpObj.SendHTTPReq(strReq);
		try 
		{
			String myparsestr="",mybasestr="";
			JSONObject  jsonObj=new  JSONObject(weatstr);
			Log2Cat("xy weat","weatinfo parse 01");
			JSONArray  jsonArray=(JSONArray)jsonObj.get("HeWeather data service 3.0");	
			JSONObject  jsonObj2=jsonArray.getJSONObject(0);
			DataStatus=(String)jsonObj2.get("status");
			Log2Cat("xy weat"," Status info =="+DataStatus);
			if(DataStatus.equals("ok"))
			{
			   // 清空天气列表
			   ClearWeatList();
			   // 读取天气列表
			   JSONObject  jsonObj3=(JSONObject)jsonObj2.get("basic");
			   City=(String)jsonObj3.get("city");
			   Country=(String)jsonObj3.get("cnty");
			   JSONObject  jsonObjNow=(JSONObject)jsonObj2.get("now");//now 字段
			   JSONObject  jsonObjNow_Cond=(JSONObject)jsonObjNow.get("cond");//cond 字段
			   NowCondCode=(String)jsonObjNow_Cond.get("code");
			   NowCondTxt=(String)jsonObjNow_Cond.get("txt");
			   NowTmp=(String)jsonObjNow.get("tmp");
			   
			   Log2Cat("xy weat"," Now info =="+NowCondCode+" "+NowCondTxt+"\t  "+NowTmp);
			   
               JSONArray  jsonArray3=(JSONArray)jsonObj2.get("daily_forecast");//daily_forecast 字段
               int iSize=jsonArray3.length();
               for(int n=0;n<iSize;n++)
        	   {
            	   WeatherRecord myRecord=new WeatherRecord();
            	   
            	   JSONObject  jsonObj4=jsonArray3.getJSONObject(n);
            	   //对于date字段
            	   myparsestr=(String)jsonObj4.get("date");
            	   mybasestr=mybasestr+myparsestr+"#";
            	   myRecord.date=myparsestr;
            	   //对于tmp字段
            	   JSONObject  jsonObj5=(JSONObject)jsonObj4.get("tmp");
            	   myparsestr=(String)jsonObj5.get("min");
                   mybasestr=mybasestr+myparsestr+"#";
                   myRecord.tmpmin=myparsestr;
            	   myparsestr=(String)jsonObj5.get("max");
                   mybasestr=mybasestr+myparsestr+"#";
                   myRecord.tmpmax=myparsestr;
                   //对于cond字段
                   JSONObject  jsonObj51=(JSONObject)jsonObj4.get("cond");
            	   myparsestr=(String)jsonObj51.get("code_d");
                   mybasestr=mybasestr+myparsestr+"#";
                   myRecord.code_d=myparsestr;
            	   myparsestr=(String)jsonObj51.get("txt_d");
                   mybasestr=mybasestr+myparsestr+"#";
                   myRecord.txt_d=myparsestr;
            	   //对于hum字段
            	   myparsestr=(String)jsonObj4.get("hum");
                   mybasestr=mybasestr+myparsestr+"#";
                   myRecord.hum=myparsestr;
         
                   Log2Cat("xy weat","parse ="+jsonObj51);	           
                   Log2Cat("xy weat","base ="+mybasestr);
                   PrintRecord(myRecord);
                   WeatherDayList.add(myRecord);
        	   }              
               if(!CheckWeatherListDataIsOK())
               {	
            	   return bRetval;
               }
		       Log2Cat("xy weat","LIST data is OK ");
		       int k=WeatherDayList.size();
		       for(int item=0;item<k;item++)
		       {	       
		    	   PrintRecord(WeatherDayList.get(item));
		       }
		       bRetval=true;
			}
			else
			{
				// 非 ok 状态同样返回 true
				bRetval=true;
			}
		}
		catch (JSONException e)
		{
			Log2Cat("xy weat","weatinfo err="+e);
			e.printStackTrace();
		}
	
		return bRetval;
	}
	
	/**
	 * Only writes the six record fields to the log on one line. It changes nothing.
	 */
	public void PrintRecord(WeatherRecord mRecord)
	{
		String str="";
		str=str+"     date= "+mRecord.date;
		str=str+"     tmpmin= "+mRecord.tmpmin;
		str=str+"     tmpmax= "+mRecord.tmpmax;
		str=str+"     code_d= "+mRecord.code_d;
		str=str+"     txt_d= "+mRecord.txt_d;
		str=str+"     hum= "+mRecord.hum;
		Log2Cat("xy weat","Record :::: "+str);
	}

	/**
	 * True only when there are at least three days and each of the first three has a code_d of
	 * exactly three characters. An empty or shorter list fails, and days after the third are not
	 * checked.
	 */
	public boolean CheckWeatherListDataIsOK()
	{
		boolean bDataIsOk=true;
		
		int sizeArra=WeatherDayList.size();
		Log2Cat("xy weat","data check ok***** size ==  "+sizeArra);
		if(sizeArra>=3)
		{
		   for(int item=0;item<3;item++)
		   {
			   Log2Cat("xy weat","txt == "+WeatherDayList.get(item).code_d);
			   // For example, a code of "100" passes, while "99" or "1001" fails.
			   if(WeatherDayList.get(item).code_d.length()!=3)
			   {
				   bDataIsOk=false;
			   }
		   }
		}
		else 
		{
			bDataIsOk=false;
		}
		
		
		return bDataIsOk;
		
	}
	
	public void ClearWeatList()
	{
		Log2Cat("xy weat","Clear Weat List");
		// An empty list makes the loop run zero times.
		int k=WeatherDayList.size();
		// Removes from the end so that the indices of the remaining items do not shift.
		for(int item=k;item>=1;item--)
		{
		   WeatherDayList.remove(item-1);
		}
	}

	/**
	 * Returns 0 for Sunday through 6 for Saturday, or 100 when the text does not parse as
	 * yyyy-MM-dd.
	 */
	public int getWeekOfDate(String str) 
	{	      
	      // date stays null when parsing fails, and the check below turns that into 100.
	      Date date=null;
	      String dateString=str;
   	      SimpleDateFormat sdf=null;
   	  		
	      try
	      {	
		      // parse() reads from the start of the text and ignores anything after the matched
		      // pattern.
		      sdf=new SimpleDateFormat("yyyy-MM-dd");
		      try 
		      {
			      date = sdf.parse(dateString);
			  } 
		      catch (ParseException e) 
		      {
			      e.printStackTrace();
			  }	      
	      }
	      catch(android.net.ParseException e)
	      {
	    	   Log2Cat("xy weat","err="+e.getMessage());      
	      }
	      //日期解析失败返回 100
	      if(date==null)
	      {
	    	  return  100;
	      }
	      // Used only to label the log line. The method returns the number, not the label.
	      String[] weekDaysCode={"w0","w1","w2","w3","w4","w5","w6"};
	      Calendar calendar = Calendar.getInstance();
	      calendar.setTime(date);
	      // Calendar numbers Sunday as 1, so subtracting 1 gives 0..6, which also indexes
	      // weekDaysCode.
	      int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
	      Log2Cat("xy weat","week "+weekDaysCode[intWeek]);
	      return intWeek;
	}

	/**
	 * Meant to be called at a fixed rate, with each call counting UpTimeCnt down by one. With
	 * FastTime 5, a valid list waits 60 calls for the next fetch and an invalid one waits 5.
	 * FastTime must be positive, because 0 or less leaves the counter at or below 0 and no fetch
	 * happens again.
	 */
	public void WeatherUpDate(int FastTime) 
	{
		Log2Cat("xy weat"," weather up fun enter-point");
		int WEATHER_UP_WAIT_FAST=FastTime;
		int WEATHER_UP_WAIT_SlOW=FastTime*12;
	 	boolean bGet=false;	
	 	// 计数到 0 时取数；数据正常则慢速刷新，否则快速重试
	 	if(UpTimeCnt>0)
	 	{
	 		// From the starting value 1, the first call drops the counter to 0 and fetches at
	 		// once. The list is still empty then, so the counter is set to FastTime.
	 		UpTimeCnt--;
	 		if(UpTimeCnt==0)
	 		{
	 			bGet=true;
	 			// This checks the list from the previous fetch, since the new fetch runs later on
	 			// its own thread.
	 			if(CheckWeatherListDataIsOK())
	 			{
	 			   UpTimeCnt=WEATHER_UP_WAIT_SlOW;
	 			}
	 			else
	 			{
	 			   UpTimeCnt=WEATHER_UP_WAIT_FAST;	   
	 			}
	 		}
	 	}
	 	Log2Cat("xy weat","weather up fun 01 ---- time cnt==  "+UpTimeCnt);
		if(bGet)
		{
			Log2Cat("xy weat"," thread WeatInfo ObjID=="+ObjID+"--city choose == "+Media_CityChoose+"  name=="+Media_CityName+"   ipadd=="+ClientIP);
			// The thread is neither kept nor joined, so this method returns before the fetch
			// finishes. The result shows up later in bRegReDraw and the data fields.
			new Thread()
			{
				public void run()
				{	
					// Reset at the start of each fetch, so a true from an earlier fetch does not
					// carry over.
					bRegReDraw=false;
					// A choice shorter than 3 characters means fetch by IP.
					if(Media_CityChoose.length()<3)
					{
						Log2Cat("xy weat"," thread WeatInfo ObjID=="+ObjID+" thread by ip== "+ClientIP);
						// An IP of 7 characters or fewer, including an empty one, is skipped.
						if(ClientIP.length()>7)
						{
						   bRegReDraw=GetDataByIP(ClientIP);
						}
					}
					else //指定了城市
					{
						// A chosen city whose name has one character or fewer makes no request.
						if(Media_CityName.length()>1)
						{
							Log2Cat("xy weat"," thread WeatInfo ObjID=="+ObjID+" thread by name");
						   bRegReDraw=GetDataByName(Media_CityName);			   
						}
					}	
				}
			}.start();
		}	
	}

	// 日志打印方法
	private void  Log2Cat(String strModule,String strDebug)
	{
	    // Unlike the other Log2Cat helpers, this one writes only to the error log file, not to
	    // logcat.
	    myErrLog.Write(strModule+"  || "+strDebug);
	}
}
