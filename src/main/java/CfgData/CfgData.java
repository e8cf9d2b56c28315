/*
 * Reads a short version string from one file on local storage, and first creates that file and its
 * parent folders if it is missing. ReadVerStr reads at most 100 bytes and keeps characters 1
 * through 9, so a newly created, empty file gives an empty string. Every I/O error is printed and
 * logged, and none is thrown to the caller.
 */
package CfgData;

import Tool.ErrLogFile.ErrLogFile;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a short version string from the file at the path given to the constructor.
 */
public class CfgData {
	
	  private final String DEBUG_TAG = "XY CFG";
	  private String fpath = "";
	  private ErrLogFile myErrLog = new ErrLogFile();
	  /**
	   * The path is stored as given and used unchanged on every ReadVerStr call.
	   */
	  public CfgData(String file_path){
		  fpath = file_path;
	  }
	  
	 /**
	  * For example, a file holding "#123456789xyz" returns "123456789", because index 0 is always
	  * skipped and nothing after index 9 is kept.
	  */
	 public String ReadVerStr() {
		
	    char[] tempchars = new char[200];
	    InputStream instream = null; 
	    String strStereo = "";
	    int num = 0;
	    int numSzie = 100;
	    int num2 = 10;

	    File m_file = new File(fpath);
	    boolean flag = m_file.exists();
	   
	    if(!flag){
	    	Log2Cat(DEBUG_TAG, "xy id dir ReadCfgData::  Create the file:" + fpath);
	        // fpath must name a file inside a directory, because its parent folder is created here
	        // before the file.
	        m_file.getParentFile().mkdirs();
	        try {
				m_file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	        Log2Cat(DEBUG_TAG, "xy id dir ReadCfgData::  Create the file: Success" + fpath);
	    }
		    
	     try {
	    	 instream = new FileInputStream(fpath);
	    	} catch (FileNotFoundException e) {
	    	e.printStackTrace();
	   	}
	   
	    // instream is null only when opening failed. The read is then skipped, and the empty
	    // string is returned.
	    if (instream != null) {

	     try {
	    	// available() bounds the read, capped at 100 so it fits the 200-char buffer; each byte
	    	// is cast to a char, so only single-byte text reads as written.
	    	num = instream.available();
	    	if(num >numSzie) num = numSzie;
	  	      for(int i=0; i<num;i++)
	  	     	 tempchars[i] =(char)instream.read();
	  	     // The version string is taken from characters 1..9
	  	     for(int i=1; i<num2;i++){
	  	     	// A file shorter than 10 bytes yields a shorter string.
	  	     	if(i<num)
	  	     	 strStereo = strStereo + tempchars[i];
	  	     	 	
	  	     }
	    } catch (IOException e) {
	    	e.printStackTrace();
	   	}
	    finally {
	     // Closing in finally releases the stream even when a read throws partway.
	     try {
	    	 instream.close();
	      
	     } catch (IOException e) {
	    	 e.printStackTrace();
	     	}
	   	}
	}
     
     Log2Cat(DEBUG_TAG, "ver return =="+ strStereo);
     return strStereo;
   }
	 
	 private void Log2Cat(String strModule, String strDebug){
  		myErrLog.Write(strModule + "  || " + strDebug);
  		Log.e("Cfg", strModule + "  || " + strDebug);
	  }

}
