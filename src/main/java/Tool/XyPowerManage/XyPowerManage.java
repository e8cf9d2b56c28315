/*
 * Turns a weekly power schedule string into timed power-on and power-off broadcasts for the next
 * two weeks. UpdateCtrlStr is meant to be called repeatedly: it validates the string, throttles
 * how often it is applied with a countdown, and parses each weekday's on and off times into three
 * seven-slot arrays. Then, for every enabled day among the next 14, SendPowerMsg extracts the hour
 * and minute and calls setPowerOn and setPowerOff, which add the day offset and broadcast a
 * comma-separated time message. The cancel methods broadcast fixed messages that clear both
 * settings.
 */
package Tool.XyPowerManage;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;
import java.util.Calendar;

public class XyPowerManage
{
	  private final String TAG = "xy power";
	    
    /**
     * Static, so every instance uses the context passed to the most recently constructed one.
     */
    private static Context mContext;									//主窗口的上下文
    private final int TIME_PCS_UPDATE=18;								//更新间隔的计数
    private String[] PwOnTimeArr=new String[7];							//每天开机的时间点
    private String[] PwOFFTimeArr=new String[7];						//每天关机的时间点	    
    private boolean[] bDayEnableArr= new boolean[7];					//每天是否启用开关机
    public int   TimerUpdateCnt=this.TIME_PCS_UPDATE;					//距离下次更新的计数
    /**
     * Starts empty, so the first valid string always counts as changed.
     */
    private String CtrlStrOldBak="";									//上次的控制字符串
    
    public XyPowerManage(Context context) 								//构造函数
    {
        mContext = context;           //获取父窗口上下文
         
        for(int i=0;i<7;i++)
        {
        PwOnTimeArr[i]="";
        PwOFFTimeArr[i]="";
        bDayEnableArr[i]=false;
        }
    }
    
    
    /**
     * Checks only a length of at least 8 with '<' first and '>' last. The text between them is not
     * examined, and a shorter string is rejected without logging.
     */
    private boolean CheckCtrStrIsCorrect(String ctrlstr)      ///判断取得的控制字符是否是符合标准格式
    {
    	boolean bRet=false;
    	char ch;
    	Log2Cat(TAG,"CheckCtrStrIsCorrect()  ==  "+ctrlstr);
    	if(ctrlstr.length()>=8)
    	{
    		ch=ctrlstr.charAt(0);
    		if(ch!='<')
    		{
    			Log2Cat(TAG,"wrong start ch=="+ch);
    		}
    		else
    		{
    	    	ch=ctrlstr.charAt(ctrlstr.length()-1);
    	    	if(ch!='>')
    	    	{
        			Log2Cat(TAG,"wrong end ch=="+ch);
    	    	}
        		else
        		{
        			bRet=true;
        		}
    		}
    	}
    	return bRet;
    }

    public void UpdateCtrlStr(String ctrlstr)             //ctrlstr是一周内所有开关机设置
    {
    	Log2Cat(TAG,"update enter   timer ==   "+String.valueOf(TimerUpdateCnt)+"   now ctrlstr==  "+ctrlstr+"     old str==   "+CtrlStrOldBak);
    	// An invalid string leaves both the countdown and the saved string untouched.
    	if(CheckCtrStrIsCorrect(ctrlstr)==true)
    	{
    		
    		
    		if(ctrlstr.equals(CtrlStrOldBak)==false)
    		{
    			Log2Cat(TAG,"ctrl str changed");
    			
    			// Trace: the countdown is set to 6 and then drops by one on each call, so a new
    			// string is applied on the seventh consecutive call that carries it. An unchanged
    			// string, with the countdown reset to 18, is reapplied on every 19th call.
    			this.TimerUpdateCnt=TIME_PCS_UPDATE/3;
    		}
    	    CtrlStrOldBak=ctrlstr;
    	    
    	    if(this.TimerUpdateCnt<=0)
    	    {
    	    	TimerUpdateCnt= this.TIME_PCS_UPDATE;
    		Log2Cat(TAG,"ctrl store=="+ctrlstr);
    		
    		String[] weekstr={"A","B","C","D","E","F","G"};
    		
			for(int ii=0;ii<7;ii++)
			{
				String weekdaystr =weekstr[ii];        //取出一周中每一天的标记字符
				// Only the first occurrence of the letter is used, and its times are read up to
				// the first '+' and the first '#' after it. For example, in
				// <A07:30+18:00#C08:00+17:30#> day A gets 07:30 and 18:00, and day C gets 08:00
				// and 17:30.
				int pos=ctrlstr.indexOf(weekdaystr);   //把这每一天标记字符的位置取到
				
				if(pos<0)                             //如果不存在该天标记字符，说明该天不需要开关机
				{
    				bDayEnableArr[ii]=false;
    				PwOnTimeArr[ii]="";
    				PwOFFTimeArr[ii]="";
				}
				else
				{
					String newstr=ctrlstr.substring(pos+1, ctrlstr.length());   //把剩下的 开关机时间 字符串切出来
					Log2Cat(TAG,"$newstr=="+newstr);
			       		
					int startp,endp;        //这地方就需要先把每一天字符串中的开关机时间取出来
					// Positions are relative to newstr, the text after the letter, so a letter
					// that is present must be followed by a '+' and later a '#'.
					endp=newstr.indexOf("+");					
					String onstr=newstr.substring(0,endp);
					Log2Cat(TAG,"$onstr=="+onstr);
					startp=endp+1;
					endp=newstr.indexOf("#");
					String offstr=newstr.substring(startp,endp);
					Log2Cat(TAG,"$offstr=="+offstr);
					
    				bDayEnableArr[ii]=true;
    				PwOnTimeArr[ii]=onstr;
    				PwOFFTimeArr[ii]=offstr;
				}				
			}
			Log2Cat(TAG,"String parse check=="+Arrays.toString(bDayEnableArr));
			Log2Cat(TAG,"String parse pwon=="+Arrays.toString(PwOnTimeArr));
			Log2Cat(TAG,"String parse pwoff=="+Arrays.toString(PwOFFTimeArr));
			
			Calendar now=Calendar.getInstance();     //取得系统当前日期时间
			// DAY_OF_WEEK is Sunday=1 to Saturday=7 in every locale, so it is always shifted to
			// Monday=1 and Sunday=7: index 0 (A) is Monday.
			boolean bPreMon=true;
			int NowWeekDay=now.get(Calendar.DAY_OF_WEEK);          //取得星期几
			if(bPreMon==true)
			{
				NowWeekDay--;
				if(NowWeekDay==0)
					NowWeekDay=7;
			}
			Log2Cat(TAG,"nowweekday=="+NowWeekDay);
			
			for(int dd=0;dd<14;dd++)         //连续向后找14天，这样就能百分之百覆盖未来一周的所有可能
			{
			  // dd is the number of days from today, and index is that day's slot. On a Wednesday
			  // NowWeekDay is 3, so dd=0 gives index 2 (C), dd=5 gives index 0 (A, the next
			  // Monday), and dd=7 gives C again. Each enabled day is therefore sent for two
			  // successive dates.
			  int index=NowWeekDay-1+dd;     //因为是一星期
			  index=index%7;		
			  Log2Cat(TAG,"data index == "+ String.valueOf(index));
			 if(bDayEnableArr[index]==true)
			 {
				 SendPowerMsg(index,true,dd);        //dd是今天以后X天
                 SendPowerMsg(index,false,dd);    
			 }
			}	    	    	
    	    }//if(this.TimerUpdateCnt<=0)
    	    else
    	    {
    	      this.TimerUpdateCnt--;	    	    
    	    }
    	}
    }
    
    /**
     * Builds 1,0,0,hour,minute,year,month,day for the date mdayadd days from now and broadcasts it
     * with the boot-time action. The year is reduced by 2000 and the month and day are padded to
     * two digits, while the hour and minute are passed exactly as extracted.
     */
    private void  setPowerOn (String strHour,String strMin,int mdayadd)
    {
    	Calendar c = Calendar.getInstance();     //取得系统当前日期时间
		// Calendar.add carries over month and year ends; for example, adding 5 days to the 29th of
		// a 30-day month gives the 4th of the next month.
		c.add(Calendar.DATE,mdayadd);
		int mYearOn = c.get(Calendar.YEAR)-2000; // 年
        int mMonthOn = c.get(Calendar.MONTH)+1; // 月，因为Calendar里的月是从0开始，所以要加1
        int mDateOn = c.get(Calendar.DAY_OF_MONTH); // 日
        
        String strMon=""+mMonthOn;
        if(mMonthOn<10)
        	strMon="0"+strMon;
        String strDate=""+mDateOn;
        if(mDateOn<10)
        	strDate="0"+strDate;
        
      
		String boottime="1,0,0,"+strHour+","+strMin+","+mYearOn+","+strMon+","+strDate;
		Log2Cat(TAG,"boottime=="+boottime);
		Intent bootintent = new Intent("com.example.jt.boottime");  
		bootintent.putExtra("message", boottime); 
		mContext.sendBroadcast(bootintent);  
		Log2Cat(TAG,"OKOK,  setPowerOn");
	
    }
    /**
     * Builds the same message as setPowerOn but sends it with the shutdown-time action. It is
     * public, so callers can also use it directly with any day offset.
     */
    public  void setPowerOff (String strHour,String strMin,int mdayadd)
    {
    	Calendar c = Calendar.getInstance();     //取得系统当前日期时间
		c.add(Calendar.DATE,mdayadd);
		int mYearOff = c.get(Calendar.YEAR)-2000; // 年
        int mMonthOff = c.get(Calendar.MONTH)+1; // 月，因为Calendar里的月是从0开始，所以要加1
        int mDateOff = c.get(Calendar.DAY_OF_MONTH); // 日
        
        
        
        String strMon=""+mMonthOff;
        if(mMonthOff<10)
        	strMon="0"+strMon;
        String strDate=""+mDateOff;
        if(mDateOff<10)
        	strDate="0"+strDate;
        
      
		String shutdownTime="1,0,0,"+strHour+","+strMin+","+mYearOff+","+strMon+","+strDate;
		Log2Cat(TAG,"shutdownTime=="+shutdownTime);
		Intent shutdownintent = new Intent("com.example.jt.shutdowntime");  
		shutdownintent.putExtra("message", shutdownTime); 
		Log2Cat(TAG, "Jordan ::   the poweroff time if is "+shutdownTime);
		mContext.sendBroadcast(shutdownintent);
		Log2Cat(TAG,"OKOK,  setPowerOff");
    }
    
    public void CancelAll()
    {
    	this.cancelPowerOff();
    	this.cancelPowerOn();
    	
    }
    
    public void cancelPowerOn()
    {
    	Log2Cat(TAG,"cancelPowerOn::   0,0,0,0,0,0,0,0");
    	Intent bootintent = new Intent("com.example.jt.boottime");  
    	bootintent.putExtra("message", "0,0,0,0,0,0,0,0"); 
    	mContext.sendBroadcast(bootintent);  
    	Log.e("OKOK", "cancelPowerOn");
    }
    
    public void cancelPowerOff()
    {
    	Intent bootintent = new Intent("com.example.jt.shutdowntime");  
    	// Power-off is cleared with the word cancel, while power-on is cleared with eight zero
    	// fields.
    	bootintent.putExtra("message", "cancel"); 
    	mContext.sendBroadcast(bootintent);  
    	Log.e("OKOK", "cancelPowerOff");
    }
    
 
    /**
     * Digits before the first colon build the hour and digits after it build the minute; every
     * other character is skipped. For example, 7:05 gives hour 7 and minute 05, while 0730 with no
     * colon gives hour 0730 and an empty minute.
     */
    private void SendPowerMsg(int idx,boolean bOn,int dayadd )
    {
    	String tips=" send power";
    	if(bOn)
    		tips+="  ON ";
    	else
    		tips+="  OFF ";
    	Log2Cat(TAG, tips+"   ---   idx==  "+String.valueOf(idx));
    	
    	
    	String hour="",min="";
    	String strtmp="";
    	if(bOn)
    		strtmp=PwOnTimeArr[idx];
    	else
    		strtmp=PwOFFTimeArr[idx];
    	Log2Cat(TAG, tips+" step01"+" strtmp == "+strtmp);
    	
    	char ch;
    	boolean bMao=false;

		
		for(int k=0;k<strtmp.length();k++)
		{
			Log2Cat(TAG, tips+" step02");
			
			ch=strtmp.charAt(k);
			if(ch>='0' && ch<='9')
			{
				if(bMao==true)
			    	min+=String.valueOf(ch);
				else
					hour+=String.valueOf(ch);
			}
			if(ch==':')
			{
				bMao=true;
			}
		}
     		Log2Cat(TAG, tips+"pick up hour & min =="+hour+"  "+min);
    		
    	
    	if(bOn)
    		setPowerOn(hour,min,dayadd);
    	else
    		setPowerOff(hour,min,dayadd);
    }
    
    /**
     * Writes to logcat at error level under a fixed tag, not to the error log file used by
     * XyHttpGetTool.
     */
    private void Log2Cat(String strModule,String strDebug)
    {
        Log.e("POWERMANAGE",strModule+"  || "+strDebug);
    }

}
