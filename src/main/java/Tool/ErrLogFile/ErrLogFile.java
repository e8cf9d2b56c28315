/*
 * Appends numbered, timestamped entries, cut to 150 characters plus a marker, to RepErrorLog.txt
 * in SysView/config under external storage. After 200 entries the file is renamed to an archive
 * name built from the digits of the first entry's timestamp, and the next entry starts a fresh
 * file. The counter and the archive name live in the instance.
 */
package Tool.ErrLogFile;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrLogFile										//错误追踪记录
{
	public boolean WrEnable=true;							//允许写错误回记文件，这个就是只是否写入文件，也就是写入文件的开关
	private int m_MaxLine=200;								//最大行数
	String sdCardDir = getSDCardDir();						//SDCARD 地址
	
	/**
	 * Counts Write calls since the last rollover. It lives only in the instance, so a new instance
	 * restarts at zero while still appending to the same file.
	 */
	private int ErrLogFileLineMax=0;						//我们写入的行数
	private String LogFileName="";							//记录文件的名称

	private String getSDCardDir() 							//获取SD卡目录
	{
		String sdpath = Environment.getExternalStorageDirectory().toString();

		return sdpath;
	}
	
	/**
	 * Returns true only when the path names an existing regular file that was then deleted.
	 * Directories and missing paths give false.
	 */
	public boolean deleteFile(String filePath) 
	{     
		   File file = new File(filePath);   
		   if (file.isFile() && file.exists()) 
		   {   
		    return file.delete();   
		   }   
		   return false;   
	}
	
	private void renameFile(String file, String toFile)
	{  
	        File toBeRenamed = new File(file);  
	        if (!toBeRenamed.exists() || toBeRenamed.isDirectory())
	        {  
	            return;  
	        }  
	        File newFile = new File(toFile);  
	        toBeRenamed.renameTo(newFile);  
	    } 
	

	

	public void Write(String errorlog)
	{
		if(this.WrEnable==false)
		{
			
		}
		else
		{
			int len=errorlog.length();
			if(len>150)
			{
				errorlog=errorlog.substring(0, 150);
				errorlog+="............more >150";
			}
	
			SimpleDateFormat sDateFormat   =   new SimpleDateFormat("yyyy-MM-dd\t  HH:mm:ss");
			String xydate=sDateFormat.format(new   Date());
			
			// The number is the counter before it is incremented, so the entries in each file run
			// from 0 to 199.
			errorlog=String.valueOf(this.ErrLogFileLineMax)+"  :  "+xydate+"::  "+errorlog+"\r\n";
			
			// The name is empty after creation and after each rollover, so it is rebuilt from this
			// call's timestamp: RepErrorLog, then its fourteen digits, then .txt.
			if(LogFileName.length()< 5)
			{
				LogFileName="RepErrorLog";
				
				for(int m=0;m<xydate.length();m++)
				{
					char ch=xydate.charAt(m);
					if(ch>='0' && ch<='9')
						LogFileName+=ch;
				}
				LogFileName+=".txt";
			}
			
			
			String filePath=sdCardDir+"/SysView"+"/config/";
			
			String fileName="RepErrorLog.txt";
			//如果日志条数太多，那么就把当前日志文件改名
			this.ErrLogFileLineMax++;
			// The 201st call since the last reset renames the file instead of writing, and its own
			// entry is dropped. The next call recreates RepErrorLog.txt through the appending
			// stream.
			if(this.ErrLogFileLineMax>this.m_MaxLine)
			{
	
				this.ErrLogFileLineMax=0;
				renameFile(filePath+fileName, filePath+this.LogFileName);
				
				this.LogFileName="";
			}
			else
			//只有这里才记录日志，当日志文件被改名的时候，不记录
			{
			//写操作
			BufferedWriter fileWriter = null;
			try{
				 File file = new File(filePath+fileName);
				 fileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"));
				 // Each entry is preceded by a line separator and ends in CRLF.
				 fileWriter.newLine();
				 fileWriter.append(errorlog);
				 fileWriter.flush();	
			
			}catch(Exception e)
			{
				e.printStackTrace();
			}finally
			{
				if(fileWriter != null)
				{
					try{
						fileWriter.close();
					}catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		}
	}
}
