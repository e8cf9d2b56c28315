/*
 * Performs an HTTP GET with a new Apache client on each call and returns the response body as
 * text. It returns an empty string when there is no entity or any exception occurs. Each step is
 * logged through an ErrLogFile instance, so every request adds several entries to the rolling log
 * file that ErrLogFile keeps.
 */
package Tool.XyHttpGetTool;

import Tool.ErrLogFile.ErrLogFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class XyHttpGetTool {
	private ErrLogFile myErrLog= new ErrLogFile();	

    /**
     * Reads with the platform default charset, line by line, so every line, including the last,
     * ends with a single \n whatever its original terminator was. An IOException returns the text
     * read so far, and the stream is closed either way.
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
    
    //请求网络
    public String SendHTTPReq(String myurl)
    {
    String RetStr="";
    HttpClient httpclient = new DefaultHttpClient();
    HttpResponse response;

   
         Log2Cat("xy weat","http 001");
     
         Log2Cat("xy weat","get org url=="+myurl);
         // Only spaces are escaped. For example, "a b?x=c d" becomes "a%20b?x=c%20d", and every
         // other character passes through unchanged.
         String encodedUrl = myurl.replaceAll(" ", "%20");
        
         
        
            // A malformed URL or any network failure lands in the catch and leaves RetStr empty.
            try {  
            	 
            	Log2Cat("xy weat","get encode url=="+encodedUrl);                 

                HttpGet httpgets = new HttpGet(encodedUrl);
            response = httpclient.execute(httpgets);
                 
                 Log2Cat("xy weat","http 002");
                    
                HttpEntity entity = response.getEntity();

                 Log2Cat("xy weat","http 003");
                 
                if (entity != null) {   //这里对返回的数据进行处理，如果entity不是空，则代表获取到了内容
                
                	Log2Cat("xy weat","http 004");
                        java.io.InputStream instreams = entity.getContent();
                        
                        String content = convertStreamToString(instreams);
                        
                        Log2Cat("xy weat","Do something");

                        // The whole body is passed in, but ErrLogFile keeps only its first 150
                        // characters in the entry.
                        Log2Cat("xy weat","ret==="+content);
                        RetStr=content;
                   
                httpgets.abort();
                
                }
            } catch (Exception e) {
            	
            	Log2Cat ("xy weat","http err =="+e);
            	
            	e.printStackTrace();
            }
            // Runs on success and on failure, releasing the connections of the client that was
            // created for this call alone.
            httpclient.getConnectionManager().shutdown();
            return RetStr;

    }
    
    
    private void Log2Cat(String strModule,String strDebug)
    {
    	myErrLog.Write(strModule+"  || "+strDebug );
    }
}
