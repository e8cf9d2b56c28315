/*
 * Talks to a SOAP display-management service through ksoap2 and mirrors its replies into files on
 * external storage, then parses those XML files with DOM into Schedule, Layout, RequireFile and
 * SystemConfig objects. The main path is SOAP_GetResource. It registers through SOAP_Register,
 * which first runs SOAP_Init to read or create SystemCfg.xlf and set the endpoint and hardwareKey.
 * It then fetches the schedule, compares it with the working copy and the previous download,
 * fetches the required-files list, and pulls each missing file chunk by chunk through
 * SOAP_GetMuliCommonFileAndSave. Instance fields carry the state these calls share: the endpoint,
 * hardwareKey, screen size, the chunk counters read by getDowningPer, and flags that alter file
 * names and add extra downloads. Every SOAP call sleeps two seconds and then blocks the calling
 * thread until the reply arrives.
 */
package com.SoapClient;

import Layout.Layout;

import Schedule.Schedule;

import Tool.ErrLogFile.ErrLogFile;

import Student.ZStudentDB.ZStudentDB;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import media.Media;

import org.apache.http.util.EncodingUtils;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParserException;

import systemConfig.SystemConfig;

public class SoapClient
{
	//PUBLIC VARIABLE 
    public int FileTotalSize = 0;
    /**
     * FileTotalSize and FileDownSize count chunks, not bytes. SOAP_GetResource sets the total to
     * the sum of size/512000+1 over the listed files, and sets the downloaded count from files and
     * .tmp files already on disk. getDowningPer and the schedule request turn the pair into a
     * percentage.
     */
    public int FileDownSize = 0;
    /**
     * Filled by parseSysCfgFileXML from the OtherSetting attribute; with several system elements
     * the last one wins.
     */
    public String OtherSetting = "";

    /**
     * Schedule text from the previous SOAP_GetResource call on this instance. The starting
     * placeholder makes the first download compare as changed unless the reply is that exact text.
     */
    public String NewSchLastDown = "aaaaaa";
    /**
     * Set true when a chunk request is built in SOAP_GetCommonFileAndSave; SOAP_GetResource sets
     * it false before its download loop and again on completion.
     */
    public boolean FileDownStatus = false;
    /**
     * When true, media file names go through KKTransVideoFileName, both when counting existing
     * files and when downloading, so the two passes agree on the name.
     */
    public boolean CT_KONKA_SCREENPORT = false;
    /**
     * When true, parseRequiredFilesXML appends a "<hardwareKey>_stud.txt" media entry, SOAP_Init
     * writes its other default config, changed layouts also delete the stud file, and a finished
     * stud download is loaded into myStudDb.
     */
    public boolean CT_QIZHI_PICTURE = false;
    /**
     * Must be assigned before a stud file finishes downloading with CT_QIZHI_PICTURE on, because
     * SOAP_GetMuliCommonFileAndSave calls LoadDB on it.
     */
    public ZStudentDB myStudDb = null;
    /**
     * SOAP_Register resets this to 0 and, when a reply property contains "Display", sets it to the
     * previous value plus one. Values above 10000 fold back to 100 first, so after 10001 the next
     * success gives 101. A value of 0 marks a failed or unrecognised registration.
     */
    public int NetStatusFromRegOKCnt=1;
    /**
     * Ends up holding the mstime attribute of the last layout element that parseScheduleFileXML
     * read.
     */
    public String myPowerMgCtrlStrxy = "";

	/**
	 * Default endpoint until SOAP_Init reads a config file; every call uses nameSpace+methodName
	 * as its SOAP action and posts to serviceURL.
	 */
	public String nameSpace = "http://203.0.113.1:81/systech/xmds.php";
	public String serviceURL = "http://203.0.113.1:81/systech/xmds.php"; 
	/**
	 * Overwritten with hardwareKey by SOAP_Init and SOAP_Register.
	 */
	public String displayName = "";
	/**
	 * Stays null until SOAP_Init reads DeviceName from the config file; getSystemConfig may
	 * shorten it to its last 12 characters.
	 */
	public String hardwareKey = null;

	/**
	 * ServerIP and ServerPort are copied from the config by SOAP_Init; ClientIP comes from the
	 * registration reply.
	 */
	public String ServerIP = "";
	public String ServerPort = "";
	public String ClientIP = "";
	/**
	 * Screen size sent in the registration "data" property; the caller sets these before
	 * SOAP_Register.
	 */
	public int Width = 0;
	public int Height = 0;

	/**
	 * Resolved once per instance at construction time; every default config, Res and anim path is
	 * built on it.
	 */
	String sdCardDir = getSDCardDir();
	
	/**
	 * Each SOAP call sleeps this many milliseconds before it sends.
	 */
	private static final int m_nDelayMS = 2000;
	/**
	 * Chunk size requested from GetFile and the divisor for the progress chunk counts. A reply of
	 * exactly this many data characters plus the 10-character offset header means more chunks
	 * remain.
	 */
	private static final int m_nBytesPerRequest = 512000;
	/**
	 * Attempt counter for the chunk loop; it is static, so all instances share it.
	 */
	private static int m_nCount = 0;
	/**
	 * Sent as "appver" at registration and embedded in the schedule request's datapara.
	 */
	private static final String VER_TAG = "370";

	//Logger
	private static ErrLogFile myErrLog  = new ErrLogFile();
	private static final String DEBUG_TAG = "REPORT-SoapClient";

	
	
	/**
	 * Deletes only regular files; directories and missing paths return false without any change.
	 */
	public boolean deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.isFile() && file.exists()) {
		    return file.delete();
		} else {
			return false;
		}
	}

	/**
	 * 刪除文件夾和文件夾裡面的文件
	 * @param filePath
	 * @return
	 */
	public boolean deleteDirectory(String filePath) {

		// Removes the tree depth-first and stops at the first entry that fails, leaving the
		// remaining entries and the directory in place. The directory itself is deleted only once
		// everything inside it is gone.
		boolean flag = false;
		// 如果filePath不以文件分隔符结尾，自动添加文件分隔符
		if (!filePath.endsWith(File.separator)) {
			filePath = filePath + File.separator;
		}
		File dirFile = new File(filePath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		// Starts true so that an empty directory goes straight to deleting itself.
		flag = true;
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

    public boolean fileIsExists(String fileName) 
    {
    	// Returns true for directories as well as files; any exception from building or probing
    	// the path is reported as false.
    	try {
    		File f = new File(fileName);
    		if (!f.exists()) {
    			return false;
    		}
		} catch (Exception e) {
			return false;
		}
    	return true;
    }


	/**
	 * Parses both bounds as UTC "yyyy-MM-dd HH:mm:ss" and compares them with the current epoch
	 * time. Both comparisons are strict, so a time exactly on either bound gives false. Parse
	 * failures propagate as exceptions.
	 */
	public boolean CurrentDateInBetween(String  fromdt , String todt) throws Exception {
		// 小时 12 或24
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Without the UTC zone the strings would be read as device-local time, and the comparisons
		// below would shift by the device offset.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		Date curDate = new Date(System.currentTimeMillis());
		java.util.Date d1from = sdf.parse(fromdt);
		java.util.Date d2to = sdf.parse(todt);
		String sCurrDate = sdf.format(curDate);

		Log2Cat(DEBUG_TAG, " sCurrDate is " + sCurrDate);
		Log2Cat(DEBUG_TAG, " fromdt is " + fromdt);
		Log2Cat(DEBUG_TAG, " todt is " + todt);		


		if (curDate.getTime() > d1from.getTime() && curDate.getTime() < d2to.getTime()) {
			Log2Cat(DEBUG_TAG, " CurrentDateInBetween is TRUE ");
			return true;
		} else {

			Log2Cat(DEBUG_TAG, " CurrentDateInBetween is FALSE");
		}
		return false;
	}


	/**
	 * Parses both strings in UTC and returns true only when they name the same millisecond.
	 */
	public boolean DateCompare(String  dt1  , String dt2) throws Exception {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		Date curDate = new Date(System.currentTimeMillis());
		java.util.Date d1 = sdf.parse(dt1);
		java.util.Date d2 = sdf.parse(dt2);


		if (d1.getTime() == d2.getTime()) {

			Log2Cat(DEBUG_TAG, " d1 == d2 ");
			return true;
		} else {

			Log2Cat(DEBUG_TAG, " d1 != d2");
		}
		return false;
	}


	/**
	 * Returns true once the current time is strictly after dt2, read as UTC.
	 */
	public boolean DateCompareCur(String  dt2) throws Exception {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		Date curDate = new Date(System.currentTimeMillis());
		Log2Cat(DEBUG_TAG, " xysch   Cur shc end time " + dt2);
		java.util.Date d2to = sdf.parse(dt2);
		String sCurrDate = sdf.format(curDate);
		Log2Cat(DEBUG_TAG, " xysch  sCurrDate is " + sCurrDate);

		if (curDate.getTime() > d2to.getTime()) {
			Log2Cat(DEBUG_TAG, " xysch  this layout time finish ");
			return true;
		}
		return false;
	}
	//获取指定文件名的Schedule
	public Schedule getOneFromLayoutList(String strFileName, List<Schedule> LayoutList) {
		// Linear scan that returns the first Schedule whose layoutFile equals strFileName. It
		// returns null both for a null list and when nothing matches.
		Schedule Layout = null;
		if (LayoutList != null){
			Iterator<Schedule> it = LayoutList.iterator();
			while (it.hasNext()){
				Schedule itSchedule = it.next();
				Log2Cat(DEBUG_TAG, "!!!!!Schedule: layoutFile= " +itSchedule.layoutFile);
				String fileName = itSchedule.layoutFile;
				if (fileName.equals(strFileName)) {
					Log2Cat(DEBUG_TAG, "getOneFromLayoutList()  !!!  "+fileName+"Is Exists");
					return (Layout = itSchedule);
				}
			}
		}else{
			Log2Cat(DEBUG_TAG, "!!!!!getOneFromLayoutList():LayoutList is NULL");
			return null;
		}
		return Layout;	
	}	

//写字符串文件
	@SuppressWarnings("resource")
	public void writeStrToFile(String str, String filePath, String fileName) {
		// Appends the UTF-8 bytes of str to filePath+fileName, creating the file first if needed.
		// filePath must end with a separator because the two parts are joined directly.
		Log2Cat("xy file write", "go into writeStrToFileA  path=="+ filePath + " ++ " + fileName);
		makeFilePath(filePath, fileName);
		String strFilePath = filePath + fileName;
		try {
			File file = new File(strFilePath);
			// makeRootDirectory creates only the last directory level, so the file may still be
			// missing here; mkdirs creates any missing parents before retrying.
			if (!file.exists()) {
				Log2Cat(DEBUG_TAG, "Create the file:" + strFilePath);
				file.getParentFile().mkdirs();
				file.createNewFile();
				Log2Cat(DEBUG_TAG, "Create the file: Success" + strFilePath);
			}
			// "rwd" mode writes file content through to storage on every write.
			try (RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
				// Seeking to the current length makes this an append, which is how several SOAP
				// reply properties end up concatenated into one file.
				raf.seek(file.length());
				raf.write(str.getBytes("UTF-8"));
			}
		} catch (Exception e) {
			Log2Cat(DEBUG_TAG, "Error on write File:" + e);
		}
	}


	//写字符串文件
	@SuppressWarnings("resource")
	public void writeStrToFile(String str, String filePath, String fileName , int seekLen) {
		// Writes str at byte offset seekLen, overwriting whatever is there, rather than appending.
		Log2Cat("xy file write", "go into writeStrToFileB  path=="+ filePath + " ++ " + fileName);
		makeFilePath(filePath, fileName);
		String strFilePath = filePath + fileName;

		try {
			File file = new File(strFilePath);
			if (!file.exists()) {
				Log2Cat(DEBUG_TAG, "Create the file:" + strFilePath);
				file.getParentFile().mkdirs();
				file.createNewFile();
				Log2Cat(DEBUG_TAG, "Create the file: Success" + strFilePath);
			}
			try (RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
				raf.seek(seekLen);
				// ISO-8859-1 turns each character 0–255 into exactly one byte, so chunk data that
				// SOAP_GetCommonFileAndSave decoded the same way becomes its original bytes again.
				raf.write(str.getBytes("ISO-8859-1"));
			}

		} catch (Exception e) {
			Log2Cat(DEBUG_TAG, "Error on write File:" + e);
		}		
	}




	//读取字符串文件
	@SuppressWarnings("resource")
	public String AdVReadFile(String filePath, String fileName){

		// Returns the whole file as text in the platform default charset. A missing file is
		// created empty, so the result is "" rather than null; null comes back only when an
		// exception is caught.
		String strFilePath;
		makeFilePath(filePath, fileName);
		strFilePath = filePath + fileName;
		String strContent = null;
		try {
			File file = new File(strFilePath);
			if (!file.exists()) {
				Log2Cat(DEBUG_TAG, "Create the file:" + strFilePath);
				file.getParentFile().mkdirs();
				file.createNewFile();
				Log2Cat(DEBUG_TAG, "Create the file: Success" + strFilePath);
			}
			RandomAccessFile raf = new RandomAccessFile(file, "rwd");
			raf.seek(0);
			// The length is cast to int, and the whole file is read into one array.
			int len = (int)file.length();
			byte[] b = new byte[len];
			raf.readFully(b);
			strContent = new String(b);
			raf.close();
		} catch (Exception e) {
			Log2Cat(DEBUG_TAG, "Error on write File:" + e);
		}
		return strContent;
	}

	//Make directory and file
	public File makeFilePath(String filePath, String fileName) {

		// Ensures the directory exists (one level only), then creates an empty file if absent.
		// Exceptions are only printed, and the File object is returned either way.
		File file = null;
		makeRootDirectory(filePath);
		try {
			file =  new File(filePath + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Uses mkdir, not mkdirs, so the parent of filePath must already exist; callers that need
	 * deeper paths rely on writeStrToFile's own mkdirs.
	 */
	public static void makeRootDirectory(String filePath) {
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			Log2Cat(DEBUG_TAG, "" +e);
		}
	}

	//获取SD卡路径
	private String getSDCardDir()
	{
		//得到路径
        String sdpath = Environment.getExternalStorageDirectory().toString();
        // Logged through Log2Cat while the instance field is being set; the static logger is
        // already initialised by then.
        Log2Cat(DEBUG_TAG,"getDIR"+ sdpath);
        return sdpath;
	}

	//true when the relative file name has no ".." component
	private static boolean staysInDir(String fileName) {
		// Splits on both slash kinds and rejects any component that is exactly "..". So "a/../b"
		// and null give false, while "a..b" and "..x" pass.
		if (fileName == null) return false;
		for (String part : fileName.split("[/\\\\]")) {
			if ("..".equals(part)) return false;
		}
		return true;
	}

	//XML parser factory that does not load external entities
	private static DocumentBuilderFactory newSafeFactory() {
		// Turns off external general and parameter entities. If the parser rejects either feature,
		// the exception is printed and the factory is returned with its defaults.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return factory;
	}

	/**
	 * 解析xml文件
	 * 
	 * @param strFilePath
	 */


	public List<Layout> ReadLayoutXLFFile(String strFilePath) {

		// Returns null when the path is a directory or cannot be opened; otherwise it returns
		// parseLayoutXLFFile's list.
		List<Layout> list= null;
		File file = new File(strFilePath);  
		if(file.isDirectory()){
			Log2Cat(DEBUG_TAG, "The File doesn't not exist.");  
		}else{
			try {
				FileInputStream instream;
				instream = new FileInputStream(file);  
				// Passing a Reader makes the parser use UTF-8 no matter what encoding the XML
				// declaration names.
				BufferedReader br = new BufferedReader(new InputStreamReader(instream, "utf-8"));
				if (br != null) {  
					list = parseLayoutXLFFile(br);
					instream.close();  
				} 
			} catch (FileNotFoundException e) {
				Log.d(DEBUG_TAG, "The File doesn't not exist.");  
			} catch (IOException e) {
				Log.d(DEBUG_TAG, e.getMessage());  
			}  
		}
		return list;

	}  

	
	/**
	 * 使用dom方式解析layout xlf文件
	 * 
	 * @param is
	 * @return
	 */
	public List<Layout> parseLayoutXLFFile(BufferedReader br) {

		// Element 0 always holds the root's width, height and bgcolor. Each later element is one
		// region, with position, size and its media, and only regions with at least one media are
		// added. A parse error returns whatever was added before it.
		List<Layout> list = new ArrayList<Layout>();
		try {
			InputSource is = new InputSource(br); 
			DocumentBuilderFactory factory = newSafeFactory();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);
			document.normalize(); 

			Element root = document.getDocumentElement(); 
			Layout myRootLayout = new Layout(); 
			myRootLayout.width = root.getAttribute("width");
			myRootLayout.height = root.getAttribute("height");
			myRootLayout.bgcolor = root.getAttribute("bgcolor");
			Log2Cat("xy xml", "main reg spec ==" + myRootLayout.width + "   "+ myRootLayout.height + "   "+  myRootLayout.bgcolor);	
			

			list.add(myRootLayout);


			// getElementsByTagName matches region elements at any depth below the root, in
			// document order.
			NodeList regionNodes = root.getElementsByTagName("region");  
			for (int i = 0; i < regionNodes.getLength(); i++) {
				Layout myLayout = new Layout();
				Element regionNode = (Element) regionNodes.item(i);
				myLayout.width = regionNode.getAttribute("width");
				myLayout.height = regionNode.getAttribute("height");
				myLayout.top = regionNode.getAttribute("top");
				myLayout.left = regionNode.getAttribute("left");

				// Every media element anywhere under this region is collected, in document order.
				NodeList mediaChildNodes = regionNode.getElementsByTagName("media");
				for (int j = 0; j < mediaChildNodes.getLength(); j++) {
					Element mediaChildNode = (Element) mediaChildNodes.item(j);
					Media mediaTemp = new Media();
					mediaTemp.type = mediaChildNode.getAttribute("type");
					mediaTemp.duration = mediaChildNode.getAttribute("duration");
					Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.type =" + mediaTemp.type);
					Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.duration =" + mediaTemp.duration);

					NodeList optionsChildNodes = mediaChildNode.getElementsByTagName("options");
					for (int k = 0; k < optionsChildNodes.getLength(); k++) {
						Element optionsChildNode = (Element) optionsChildNodes.item(k);
						// Only direct children of options are read; each recognised tag name sets
						// one Media field, and a repeated tag overwrites the earlier value.
						NodeList uriChildNodes = optionsChildNode.getChildNodes();
						for (int l = 0; l < uriChildNodes.getLength(); l++) {
							Node node = uriChildNodes.item(l);
							// Empty elements have no first child and are skipped. Otherwise only
							// the first child's value is taken, which is the text when the element
							// holds plain text.
							if (node.getNodeType() == Node.ELEMENT_NODE && node.getFirstChild() != null) {
								Element element = (Element) node;
								if ("uri".equals(element.getNodeName())) {
									mediaTemp.uriFile = element.getFirstChild().getNodeValue();
									Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.uriFile ="+mediaTemp.uriFile);                              		
								}
								else if ("direction".equals(element.getNodeName())){
									mediaTemp.direction = element.getFirstChild().getNodeValue();
									Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.direction ="+mediaTemp.direction);
								}
								else if ("scrollSpeed".equals(element.getNodeName())){
									mediaTemp.scrollSpeed= element.getFirstChild().getNodeValue();
									Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.scrollSpeed ="+mediaTemp.scrollSpeed);
								}
								else if ("color".equals(element.getNodeName())){
									mediaTemp.color= element.getFirstChild().getNodeValue();
									Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.color ="+mediaTemp.color);
								}
								else if ("text".equals(element.getNodeName())){
									mediaTemp.text= element.getFirstChild().getNodeValue();
									Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.text ="+mediaTemp.text);									
								}
								else if ("xtext".equals(element.getNodeName())){
									mediaTemp.xtext= element.getFirstChild().getNodeValue();
									Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.xtext ="+mediaTemp.xtext);
								}
								else if ("fitText".equals(element.getNodeName())){
									mediaTemp.fitText= element.getFirstChild().getNodeValue();
									Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.fitText ="+mediaTemp.fitText);
								}
								else if ("age".equals(element.getNodeName())){
									// ignored
								}
								else if ("scaling".equals(element.getNodeName())){
									mediaTemp.scaling= element.getFirstChild().getNodeValue();
									Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.scaling ="+mediaTemp.scaling);
								}
								else if ("offsetLeft".equals(element.getNodeName())){
									mediaTemp.offsetLeft= element.getFirstChild().getNodeValue();
									Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.offsetLeft ="+mediaTemp.offsetLeft);
								}
								else if ("offsetTop".equals(element.getNodeName())){
									mediaTemp.offsetTop= element.getFirstChild().getNodeValue();
									Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.offsetTop ="+mediaTemp.offsetTop);
								}
								else if ("days".equals(element.getNodeName())){
									mediaTemp.days= element.getFirstChild().getNodeValue();
									Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.days ="+mediaTemp.days);
								}
								else if ("citychoose".equals(element.getNodeName())){
									mediaTemp.citychoose= element.getFirstChild().getNodeValue();
									Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.citychoose ="+mediaTemp.citychoose);
								}
								else if ("cityname".equals(element.getNodeName())){
									mediaTemp.cityname= element.getFirstChild().getNodeValue();
									Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.cityname ="+mediaTemp.cityname);
								}
								else if ("address".equals(element.getNodeName())){
									mediaTemp.address= element.getFirstChild().getNodeValue();
									Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.address ="+mediaTemp.address);
								}
								else if ("textcolor".equals(element.getNodeName())){
									mediaTemp.textcolor= element.getFirstChild().getNodeValue();
									Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.textcolor ="+mediaTemp.textcolor);
								}
								else if ("bg_color".equals(element.getNodeName())){
									mediaTemp.bg_color= element.getFirstChild().getNodeValue();
									Log2Cat(DEBUG_TAG, "myLayout.mediaTemp.bg_color ="+mediaTemp.bg_color);
								}								
							}
						}
					}
					// A media element is added even when it has no options, keeping only its type
					// and duration.
					myLayout.mediaArray.add(mediaTemp);
				}

				//只添加一个非空区域
				if(myLayout.mediaArray.size()!=0)
					list.add(myLayout);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}  
		return list;
	}


	private List<RequireFile> ReadRequiredFilesXMLFile(String strFilePath) {
		// Same open-and-delegate pattern as ReadLayoutXLFFile: null for a directory or an
		// unopenable file, otherwise the parsed list.
		List<RequireFile> list = null;
		Log2Cat(DEBUG_TAG, "ReadRequiredFilesXMLFile  !!!  "+strFilePath);
		File file = new File(strFilePath);  
		if(file.isDirectory()){
			Log2Cat(DEBUG_TAG, "The File doesn't not exist.");  
		}else{
			try {
				InputStream instream = new FileInputStream(file);  
				if (instream != null) {  
					list = parseRequiredFilesXML(instream);
					instream.close();
				} 
			} catch (FileNotFoundException e) {
				Log.d(DEBUG_TAG, "The File doesn't not exist.");  
			} catch (IOException e) {
				Log.d(DEBUG_TAG, e.getMessage());  
			}  
		}
		return list;

	}

	public List<RequireFile> parseRequiredFilesXML(InputStream is) {
		// Builds one RequireFile per file element with its type, path and size. An error keeps the
		// entries added so far, and the stud entry below is appended even after a parse failure.
		List<RequireFile> list = new ArrayList<RequireFile>();
		DocumentBuilderFactory factory = newSafeFactory();
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);

			Element root = document.getDocumentElement();
			NodeList fileNodes = root.getElementsByTagName("file");

			for (int i = 0; i < fileNodes.getLength(); i++) {
				RequireFile requireFile = new RequireFile();
				Element fileNode = (Element) fileNodes.item(i);
				String type = fileNode.getAttribute("type");
				String path = fileNode.getAttribute("path");
				String size = fileNode.getAttribute("size");

				requireFile.type = type;
				requireFile.path = path;

				// getAttribute returns "" for a missing attribute. That is stored as "0", which
				// SOAP_GetResource treats as "leave out of the chunk counts".
				if (size.length() == 0) {
					requireFile.size = "0";
				}else {
					requireFile.size = size;
				}

				Log2Cat(DEBUG_TAG, "requireFile.type =" + requireFile.type);
				Log2Cat(DEBUG_TAG, "requireFile.path =" + requireFile.path);
				Log2Cat(DEBUG_TAG, "requireFile.size =" + requireFile.size);
				list.add(requireFile);

			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(CT_QIZHI_PICTURE){
			Log2Cat("xy stud", "add stud file in REQ list");
			RequireFile requireFile = new RequireFile();
			requireFile.type = "media";
			// Relies on hardwareKey being set by SOAP_Init; string concatenation with a null key
			// gives "null_stud.txt".
			requireFile.path = hardwareKey + "_stud.txt";
			requireFile.size = "500000";				
			list.add(requireFile);
		}
		return list;
	}

//Read Setting file
	public SystemConfig ReadgetSysCfgFromXLFFile(String strFilePath) {
		// Returns null for a directory or an unopenable file; otherwise it returns
		// parseSysCfgFileXML's result.
		SystemConfig SysConfig = null;
		File file = new File(strFilePath);  
		if(file.isDirectory()){
			Log2Cat(DEBUG_TAG, "The File doesn't not exist.");  
		}else{
			try {
				InputStream instream = new FileInputStream(file);  
				if (instream != null) {  
					SysConfig = parseSysCfgFileXML(instream);
					instream.close();
				} 
			} catch (FileNotFoundException e) {
				Log.d(DEBUG_TAG, "The File doesn't not exist.");  
			} catch (IOException e) {
				Log.d(DEBUG_TAG,   e.getMessage());  
			}  
		}
		return SysConfig;

	}

	public SystemConfig parseSysCfgFileXML(InputStream is) {

		// Reads every system element, and the last one wins. DeviceName is a static field of
		// SystemConfig, so it is shared by every SystemConfig instance, while OtherSetting is
		// stored on this client. Even on a parse failure a SystemConfig is returned, holding
		// whatever defaults it was created with.
		SystemConfig SysConfig = new SystemConfig();
		DocumentBuilderFactory factory = newSafeFactory();
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);
			Element root = document.getDocumentElement();
			NodeList fileNodes = root.getElementsByTagName("system");

			for (int i = 0; i < fileNodes.getLength(); i++) {
				Element fileNode = (Element) fileNodes.item(i);
				SysConfig.IPSetting =fileNode.getAttribute("IPSetting");
				SysConfig.PortSetting =fileNode.getAttribute("PortSetting");
				SystemConfig.DeviceName =fileNode.getAttribute("DeviceName");

				OtherSetting = fileNode.getAttribute("OtherSetting");

				Log2Cat(DEBUG_TAG, "SysConfig.IPSetting ="+SysConfig.IPSetting);
				Log2Cat(DEBUG_TAG, "SysConfig.PortSetting ="+SysConfig.PortSetting);
				Log2Cat(DEBUG_TAG, "SysConfig.DeviceName ="+SystemConfig.DeviceName);
				Log2Cat(DEBUG_TAG, "xy check SysConfig.OtherSetting ="+OtherSetting);

			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SysConfig;
	}
//Layout List
	public List<Schedule> ReadLayoutListXMLFile(String strFilePath) {

		// Returns null for a directory or an unopenable file; otherwise it returns
		// parseLayoutListFileXML's list.
		List<Schedule> list= null;
		File file = new File(strFilePath);  
		if(file.isDirectory()){
			Log2Cat(DEBUG_TAG, "The File doesn't not exist.");  
		}else{
			try {
				InputStream instream = new FileInputStream(file);  
				if (instream != null) {  
					list = parseLayoutListFileXML(instream);
					instream.close();
				} 
			} catch (FileNotFoundException e) {
				Log.d(DEBUG_TAG, "The File doesn't not exist.");  
			} catch (IOException e) {
				Log.d(DEBUG_TAG, e.getMessage());  
			}  
		}
		return list;
	}  

	public List<Schedule> parseLayoutListFileXML(InputStream is) {
		// default elements are only logged. Each layout element becomes a Schedule with just
		// layoutFile and moutDT filled.
		List<Schedule> list = new ArrayList<Schedule>();
		DocumentBuilderFactory factory = newSafeFactory();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);

			Element root = document.getDocumentElement(); 
			NodeList fileNodes = root.getElementsByTagName("default");

			for (int i = 0; i < fileNodes.getLength(); i++) {
				Element fileNode = (Element) fileNodes.item(i);
				String defaultFile = fileNode.getAttribute("file");
				Log2Cat(DEBUG_TAG, "defaultFile =" + defaultFile);
			}

			fileNodes = root.getElementsByTagName("layout");

			for (int i = 0; i < fileNodes.getLength(); i++) {
				Schedule schedule = new Schedule();
				Element fileNode = (Element) fileNodes.item(i);
				schedule.layoutFile =fileNode.getAttribute("file");
				schedule.moutDT = fileNode.getAttribute("mout");

				Log2Cat(DEBUG_TAG, "schedule.layoutFile =" + schedule.layoutFile);
				Log2Cat(DEBUG_TAG, "schedule.moutDT =" + schedule.moutDT);

				list.add(schedule);
			}
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	//Schedule
	public List<Schedule> ReadScheduleXMLFile(String strFilePath) {
		Log2Cat("xy sch", "sch parse xml file dir==" + strFilePath)   ;
		// Returns null only for a directory or a file that cannot be opened; an unparsable file
		// gives an empty list.
		List<Schedule> list= null;
		File file = new File(strFilePath);  
		if(file.isDirectory()){
			Log2Cat(DEBUG_TAG, "The File doesn't not exist.");  
		}else{
			try {
				InputStream instream = new FileInputStream(file);  
				if (instream != null) {  
					list = parseScheduleFileXML(instream);
					instream.close();
				} 
			} catch (FileNotFoundException e) {
				Log.d(DEBUG_TAG, "The File doesn't not exist.");  
			} catch (IOException e) {
				Log.d(DEBUG_TAG, e.getMessage());  
			}  
		}
		return list;
	}  

	public List<Schedule> parseScheduleFileXML(InputStream is) {
		// Every Schedule gets the file attribute of the last default element as defFile, or ""
		// when there is none. Missing attributes come through as "".
		List<Schedule> list = new ArrayList<Schedule>();
		DocumentBuilderFactory factory = newSafeFactory();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);

			Element root = document.getDocumentElement();
			String defaultFile = "";
			NodeList fileNodes = root.getElementsByTagName("default");

			for (int i = 0; i < fileNodes.getLength(); i++) {
				Element fileNode = (Element) fileNodes.item(i);
				defaultFile = fileNode.getAttribute("file");
				Log2Cat(DEBUG_TAG, "defaultFile =" + defaultFile);
			}

			fileNodes = root.getElementsByTagName("layout");

			for (int i = 0; i < fileNodes.getLength(); i++) {
				Schedule schedule = new Schedule();
				Element fileNode = (Element) fileNodes.item(i);
				schedule.layoutFile =fileNode.getAttribute("file");

				schedule.fromDT =fileNode.getAttribute("fromdt");
				schedule.toDT = fileNode.getAttribute("todt");
				schedule.moutDT = fileNode.getAttribute("mout");

				schedule.volume =fileNode.getAttribute("vol");
				schedule.power =fileNode.getAttribute("pr");
				schedule.scheduleid =fileNode.getAttribute("scheduleid");
				schedule.depFiles =fileNode.getAttribute("dependents");
				schedule.mstime=fileNode.getAttribute("mstime");
				// Overwritten on every layout, so the last layout decides the value; with no
				// layout elements the previous value stays.
				myPowerMgCtrlStrxy = schedule.mstime;


				schedule.defFile = defaultFile;

				Log2Cat(DEBUG_TAG, "schedule.layoutFile =" + schedule.layoutFile);
				Log2Cat(DEBUG_TAG, "schedule.fromDT =" + schedule.fromDT);
				Log2Cat(DEBUG_TAG, "schedule.toDT =" +schedule.toDT);
				Log2Cat(DEBUG_TAG, "schedule.moutDT =" +schedule.moutDT);
				Log2Cat(DEBUG_TAG, "schedule.volume =" +schedule.volume);
				Log2Cat(DEBUG_TAG, "schedule.power =" +schedule.power);
				Log2Cat(DEBUG_TAG, "schedule.scheduleid =" +schedule.scheduleid);
				Log2Cat(DEBUG_TAG, "schedule.depFiles =" +schedule.depFiles);
				Log2Cat(DEBUG_TAG, "schedule.mstime =" + schedule.mstime);

				list.add(schedule);
			}

			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


	/**
	 * 读取xml文件
	 * 
	 * @param strFilePath
	 */

	private String ReadXMLFile(String strFilePath) {

		// Parses the file into Person objects through parseXML and discards the list; the return
		// value is "" on every path.
		String content = "";
		File file = new File(strFilePath);  
		if(file.isDirectory()){
			Log.d(DEBUG_TAG, "The File doesn't not exist.");  
		}else{
			try {
				InputStream instream = new FileInputStream(file);  
				if (instream != null) {  
					parseXML(instream);
					instream.close();
				} 
			} catch (FileNotFoundException e) {
				Log.d(DEBUG_TAG, "The File doesn't not exist.");  
			} catch (IOException e) {
				Log.d(DEBUG_TAG, e.getMessage());  
			}  
		}
		return content;

	}  

	private List<String> parse(String str) {
		Log2Cat(DEBUG_TAG, "!!!!!parse()Receive Data : " + str);

		// Returns an empty list for null or empty input. Otherwise it keeps the text from the
		// first "string" up to three characters before the last ';', splits it on ';', drops 7
		// leading characters from the first piece and 8 from each later one, and keeps each piece
		// up to its first comma.
		List<String> list = new ArrayList<String>();
		if(str!=null&&str.length()>0){
			int start=str.indexOf("string");  
			int end=str.lastIndexOf(";");
			String test = str.substring(start,end-3);
			String[] strlist=test.split(";");  
			String temp;
			for(int i=0;i<strlist.length;i++){ 
				if(i==0){
					temp=strlist[i].substring(7);
				}else{
					temp=strlist[i].substring(8);  
				}
				int index=temp.indexOf(",");  
				list.add(temp.substring(0,index));    

			}
		} 
		return list;
	}

	public List<Person> parseXML(InputStream is) {
		// One Person per person element at any depth: id from the attribute, name and age from
		// child elements. A non-numeric id or age ends parsing through the catch, and the persons
		// built so far are returned.
		List<Person> list = new ArrayList<Person>();
		DocumentBuilderFactory factory = newSafeFactory();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);

			Element root = document.getDocumentElement();

			NodeList personNodes = root.getElementsByTagName("person");

			for (int i = 0; i < personNodes.getLength(); i++) {
				Person person = new Person();
				Element personNode = (Element) personNodes.item(i);
				person.setId(Integer.parseInt(personNode.getAttribute("id")));

				NodeList childNodes = personNode.getChildNodes();
				for (int j = 0; j < childNodes.getLength(); j++) {
					Node node = childNodes.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("name".equals(childNode.getNodeName())) {
							person.setName(childNode.getFirstChild()
									.getNodeValue());
							Log2Cat(DEBUG_TAG, "Name ="
									+ childNode.getFirstChild().getNodeValue());
						} else if ("age".equals(childNode.getNodeName())) {
							person.setAge(new Short(childNode.getFirstChild()
									.getNodeValue()).shortValue());
						}
					}
				}
				list.add(person);

			}
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


	public boolean getDowningStatus(){
		return FileDownStatus;
	}

	public String getDowningPer(){
		// Returns "???" while FileTotalSize is 0. Otherwise the integer percentage is clamped to
		// 0–100; for example 3 of 8 chunks gives 300/8 = 37, so "37".
		String downstr="???";
		if(FileTotalSize > 0){
			int downper = FileDownSize * 100 / FileTotalSize;
			if(downper > 100) downper = 100;
			if(downper < 0) downper = 0;
			downstr = Integer.toString(downper);
			Log2Cat(DEBUG_TAG, "xy soap down file= "+FileDownSize +"/"+FileTotalSize+"   %%%=  "+ downstr);
		}
		Log2Cat(DEBUG_TAG, "xy soap down per= "+ downstr);
		return downstr;
	}

	//////////////// CT START   ///////////

	public String KKTransVideoFileName(String filename){
		// Inserts "17003" just before the first ".mp4", so "clip.mp4" becomes "clip17003.mp4". The
		// name is left unchanged when ".mp4" is absent or starts the name at position 0.
		Log2Cat(DEBUG_TAG, "xy kk  old  file= "+ filename);
		int pos = filename.indexOf(".mp4");  

		if(pos > 0){                                              
			StringBuffer xstrbuf = new StringBuffer(filename);
			xstrbuf.insert(pos, "17003");
			filename = xstrbuf.toString();
			Log2Cat(DEBUG_TAG, "xy soap kk   new file= "+ filename);
		}
		return filename;
	}

	//////////////// CT END   ///////////

	//////////////// SOAP NAMESPACE START   ///////////
	public boolean SOAP_Init(){ 
		// With a config file present, it builds the endpoint from IPSetting and PortSetting, takes
		// hardwareKey from DeviceName and returns true. Otherwise it restores the default
		// endpoint, writes a default config containing the current hardwareKey (possibly "null")
		// and returns false; the next call then reads that file.
		boolean IsOK =false;
		String filePath =sdCardDir + "/SysView" + "/config/";
		String fileName = "SystemCfg.xlf";
		Log2Cat(DEBUG_TAG,"init config file  !!!  xy id "+filePath+fileName);
		if(fileIsExists(filePath + fileName)){
			SystemConfig SysConfig = ReadgetSysCfgFromXLFFile(filePath+fileName);

			nameSpace = "http://" + SysConfig.IPSetting+":"+SysConfig.PortSetting+"/systech/xmds.php"; 
			serviceURL = "http://" + SysConfig.IPSetting+":"+SysConfig.PortSetting+"/systech/xmds.php";
			// Read from the static field that parseSysCfgFileXML just set, not from the SysConfig
			// instance.
			this.hardwareKey = SystemConfig.DeviceName;
			this.displayName= this.hardwareKey;
			this.ServerIP= SysConfig.IPSetting;
			this.ServerPort=SysConfig.PortSetting;

			IsOK=true;
			Log2Cat(DEBUG_TAG,"SOAP_Init()  !!! xy id  read config file= " + hardwareKey);
		}else{
			nameSpace = "http://203.0.113.1:81/systech/xmds.php"; 
			serviceURL = "http://203.0.113.1:81/systech/xmds.php"; 

			Log2Cat(DEBUG_TAG,"SOAP_Init()  !!!  xy id "+filePath+fileName + "Is not Existed");
			String congfigXML;
			if(CT_QIZHI_PICTURE)
			{
				congfigXML = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?> \r\n" +
						"<config>\r\n<system IPSetting=\"203.0.113.2\"  PortSetting=\"80\"  DeviceName=\""+ hardwareKey + "\"/>\r\n</config>\r\n";
			}
			else
			{
				congfigXML = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?> \r\n" +
						"<config>\r\n<system IPSetting=\"203.0.113.1\"  PortSetting=\"81\"  DeviceName=\""+ hardwareKey + "\"/>\r\n</config>\r\n";
			}
			Log2Cat(DEBUG_TAG,"!!!!!xy id congfigXML is " + congfigXML);

			// writeStrToFile appends, so the file is removed first to make sure it holds only this
			// XML.
			deleteFile(filePath+fileName);
			writeStrToFile(congfigXML, filePath, fileName);
		}
		return IsOK;
	}

	public SystemConfig getSystemConfig(){
		String filePath =sdCardDir + "/SysView" + "/config/";
		String fileName = "SystemCfg.xlf";

		// Without a config file it returns a new SystemConfig whose static DeviceName is
		// hardwareKey cut to its last 12 characters; a 16-character key keeps characters 4 to 15.
		// hardwareKey itself is shortened too and must not be null on this path.
		SystemConfig SysConfig ; 
		if(!fileIsExists(filePath+fileName)){
			SysConfig = new SystemConfig();
			if(hardwareKey.length() > 12)
				hardwareKey = hardwareKey.substring(hardwareKey.length() - 12, hardwareKey.length());
			SystemConfig.DeviceName =hardwareKey;

			Log2Cat(DEBUG_TAG, "getSystemConfig()  !!!  "+filePath+fileName + "Is not Existed");
		}else{
			SysConfig = ReadgetSysCfgFromXLFFile(filePath+fileName);
		}

		return SysConfig;
	}

	
	//Register method
	public boolean SOAP_Register(){
		// Returns true only when a reply property contains the "active and ready" text. Transport
		// errors, a null body or any other reply give false.
		boolean m_bIsOK = false;
		int RegOkSave;
		SOAP_Init();

		// The counter is zeroed before the call, so it stays 0 unless a reply mentions "Display".
		RegOkSave = NetStatusFromRegOKCnt;
		NetStatusFromRegOKCnt = 0; //reset
		String methodName= "RegisterDisplay"; //the name of remote function
		SoapObject request = new SoapObject(nameSpace, methodName); 
		Log2Cat(DEBUG_TAG,"!!!!! "+methodName);

		request.addProperty("serverKey", "1234");

		request.addProperty("hardwareKey", hardwareKey);

		displayName = this.hardwareKey;
		request.addProperty("displayName", displayName);
		request.addProperty("version", "3");

		// Width and height are sent twice in the form "#W+H*W+H"; for 1920 by 1080 that is
		// "#1920+1080*1920+1080".
		String WidthAndHeight = "#" + this.Width +"+" +this.Height + "*" + this.Width +"+" +this.Height;
		request.addProperty("data", WidthAndHeight);  //screen update

		request.addProperty("appver", VER_TAG);

		Log2Cat(DEBUG_TAG, "xy soap  !!!!!SOAP_Register(): WidthAndHeight  is  "+ WidthAndHeight);
		Log2Cat(DEBUG_TAG, "xy soap  !!!!!SOAP_Register(): hardwareKey  is  "+ hardwareKey);
		Log2Cat(DEBUG_TAG, "xy soap  !!!!!SOAP_Register(): displayName  is  "+ displayName);
		SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request; //request is a Object class for web service
		// Registers ksoap2's base64 marshaller so that byte[] values are carried as base64 in the
		// envelope.
		new MarshalBase64().register(envelope); 
		AndroidHttpTransport transport= new AndroidHttpTransport(serviceURL) ;//serviceURL is your web service address 
		// debug makes the transport keep the raw request and response dumps.
		transport.debug = true; //set debug properties true
		try {
			Thread.sleep(m_nDelayMS);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} ;
		try {
			transport.call(nameSpace+methodName, envelope);
			Log2Cat(DEBUG_TAG,"!!!!! transport.call --- "+methodName);
		} catch (IOException e) {
			e.printStackTrace();
			// On transport failure the counter stays 0 and false is returned.
			return m_bIsOK;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return m_bIsOK;
		} 

		Log2Cat(DEBUG_TAG, "xy soap ************ Called Reg ----  hardkey ==   "+hardwareKey);
		SoapObject result = (SoapObject) envelope.bodyIn;
		if(result != null){

			Log2Cat(DEBUG_TAG, "xy soap ----  Called Reg  02  ");
			int  count = result.getPropertyCount(); 
			Log2Cat(DEBUG_TAG, "xy soap ----  Called Reg  03  ");
			for(int i=0; i<count; i++){ 
				String strResult = result.getProperty(i).toString();
				Log2Cat(DEBUG_TAG, "xy soap  !!!!!SOAP_Register()  Receive Data : " + strResult);	

				if(strResult.indexOf("Display")>=0)
				{
					// Folds large values back to 100 before incrementing, keeping the count
					// nonzero and bounded.
					if(RegOkSave > 10000) RegOkSave = 100;
					NetStatusFromRegOKCnt = RegOkSave + 1;
				}

				if((strResult.indexOf("Display is active and ready to start.")>=0)){
					Log2Cat(DEBUG_TAG, "xy soap  !!!!!SOAP_Register()  is OK ");
					m_bIsOK = true;
					// reply carries '#'-delimited fields; the second one is the client IP
					int startp = strResult.indexOf("#",0);
					if(startp < 0) return m_bIsOK; 
					// The second search starts right after the first '#', and the next pair starts
					// at endp itself. So for "x#A#B#", strx is "A" first and then "B", which
					// becomes ClientIP.
					int endp = strResult.indexOf("#",startp + 1);
					// A reply without enough '#' still counts as success; ClientIP is simply left
					// unchanged.
					if(endp < 0) return m_bIsOK; 
					String strx= strResult.substring(startp + 1, endp);

					Log2Cat(DEBUG_TAG, "xy soap  !!!!!SOAP_Register()  is OK  Replay  data1== "+  strx+ "start== " + startp + "end"
							+ "  ==  "+ endp  );

					startp = strResult.indexOf("#",endp);
					if(startp < 0) return m_bIsOK; 

					endp = strResult.indexOf("#",startp + 1);
					if(endp < 0) return m_bIsOK; 				
					strx= strResult.substring(startp + 1, endp);

					Log2Cat(DEBUG_TAG, "xy soap  !!!!!SOAP_Register()  is OK  Replay  data2/IP == " + strx );

					this.ClientIP = strx;

					return m_bIsOK;
				}
			}
			// Reached when no property carried the success text.
			Log2Cat(DEBUG_TAG, "xy soap ****** Called Reg  04 *******  FAIL in END  ");
		}else{
			Log2Cat(DEBUG_TAG, "xy soap  !!!!!SOAP_Register: SoapObject result is NULL ");
		}
		return m_bIsOK;	
	}

	//GetSchedule in SOAP
	public void SOAP_GetScheduleXLFFileAndSave(String filePath, String fileName){  
		// Sends the download progress as datapara "*<VER_TAG>*<percent>*", for example "*370*37*",
		// or with "???" before any totals exist. When the reply arrives it replaces the schedule
		// file with the reply's properties joined in order.
		Log2Cat("xy sch", "SOAP_GetScheduleXLFFileAndSave() file dir=="+ filePath + "   " + fileName);
		String methodName= "Schedule"; //the name of remote function
		SoapObject request = new SoapObject(nameSpace, methodName); 
		Log2Cat(DEBUG_TAG,"!!!!! "+methodName);
		request.addProperty("serverKey", "1234");  
		request.addProperty("hardwareKey", hardwareKey);
		request.addProperty("version", "3");

		int downper;
		String downstr="???";
		// Same clamped percentage as getDowningPer, computed here without its logging.
		if(FileTotalSize > 0){
			downper = FileDownSize * 100 / FileTotalSize;
			if(downper > 100) downper = 100;
			if(downper < 0) downper = 0;
			downstr = Integer.toString(downper);
		}
		String xypara = "*" + VER_TAG+ "*" + downstr + "*";
		Log2Cat(DEBUG_TAG, "xy soap sch para= "+ xypara);

		request.addProperty("datapara", xypara);

		SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request; //request is a Object class for web service
		new MarshalBase64().register(envelope); 
		AndroidHttpTransport transport= new AndroidHttpTransport(serviceURL) ;//serviceURL is your web service address 
		transport.debug = true; //set debug properties true
		try {
			Thread.sleep(m_nDelayMS);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} ;

		try {
			// Transport errors are only printed; the null check on bodyIn below decides whether
			// anything is written.
			transport.call(nameSpace+methodName, envelope);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} 

		SoapObject result = (SoapObject) envelope.bodyIn;
		if(result == null){
			Log2Cat(DEBUG_TAG, "!!!!!SOAP_GetScheduleXLFFileAndSave(): SoapObject result is NULL ");
		}else{

			int  count = result.getPropertyCount(); 
			// The old file is deleted only once a reply exists, so a failed call keeps the
			// previous schedule on disk.
			deleteFile(filePath + fileName);
			for(int i=0; i<count; i++){
				Log2Cat(DEBUG_TAG, "!!!!!SOAP_GetScheduleXLFFileAndSave() Receive Data : " + result.getProperty(i).toString());	
				writeStrToFile(result.getProperty(i).toString(),filePath, fileName);
			}
		}
	}

	//getcommonfile for layout  
	public void SOAP_GetLayoutXLFFileAndSave(String filePath, String fileName){  
		// Requests the fixed file "8.xlf" with offset and size 0 and sends the chunk size in the
		// version property. Each property is decoded from bytes as UTF-8 and appended to the
		// target without deleting it first, so repeated calls keep appending to the same file.
		String methodName= "GetFile"; //the name of remote function
		SoapObject request = new SoapObject(nameSpace, methodName); 
		Log2Cat(DEBUG_TAG,"!!!!! "+methodName+"_LayoutXLFFile");

		request.addProperty("serverKey", "1234"); 
		request.addProperty("hardwareKey", hardwareKey);
		request.addProperty("filePath", "8.xlf");  
		request.addProperty("fileType", "layout");  
		request.addProperty("chunkOffset", "0"); 
		request.addProperty("chunkSize", "0");  
		request.addProperty("version", Integer.toString(m_nBytesPerRequest));  

		SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request; //request is a Object class for web service
		new MarshalBase64().register(envelope); 
		AndroidHttpTransport transport= new AndroidHttpTransport(serviceURL) ;//serviceURL is your web service address 
		transport.debug = true; //set debug properties true
		//delay 2s
		try {
			Thread.sleep(m_nDelayMS);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} ;

		try {
			transport.call(nameSpace+methodName, envelope);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} 

		SoapObject result = (SoapObject) envelope.bodyIn;
		if(result == null){
			Log2Cat(DEBUG_TAG, "!!!!!SOAP_GetLayoutXLFFileAndSave(): SoapObject result is NULL ");
		}else{

			int  count = result.getPropertyCount(); 
			for(int i=0; i<count; i++){

				// The cast expects each property to arrive as byte[], which the registered
				// MarshalBase64 produces for base64 content.
				String str =  EncodingUtils.getString((byte[]) result.getProperty(i),"UTF-8");
				writeStrToFile(str,filePath, fileName);
				Log2Cat(DEBUG_TAG, "!!!!!SOAP_GetLayoutXLFFileAndSave() Receive Data : " + str);	

			}

		}
	}

	//RequiredFiles
	public void SOAP_GetRequiredFilesXLFFileAndSave(String filePath, String fileName){  
		// Same request-and-save pattern as the schedule call: the target is deleted only when a
		// reply body exists, then every property is appended in order.
		String methodName= "RequiredFiles"; //the name of remote function
		SoapObject request = new SoapObject(nameSpace, methodName); 
		Log2Cat(DEBUG_TAG,"!!!!! "+methodName);

		request.addProperty("serverKey", "1234"); 


		request.addProperty("hardwareKey", hardwareKey);
		request.addProperty("version", "3");

		SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request; //request is a Object class for web service
		new MarshalBase64().register(envelope); 
		AndroidHttpTransport transport= new AndroidHttpTransport(serviceURL) ;//serviceURL is your web service address 
		transport.debug = true; //set debug properties true
		try {
			Thread.sleep(m_nDelayMS);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} ;

		try {
			Log2Cat(DEBUG_TAG,"#######Before!!!!!SOAP_GetRequiredFilesXLFFileAndSave  !!! transport.call(nameSpace+methodName, envelope) Success  ");
			transport.call(nameSpace+methodName, envelope);
			Log2Cat(DEBUG_TAG,"#######Behind!!!!!SOAP_GetRequiredFilesXLFFileAndSave  !!! transport.call(nameSpace+methodName, envelope) Success  ");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} 

		SoapObject result = (SoapObject) envelope.bodyIn;
		if(result == null){
			Log2Cat(DEBUG_TAG, "!!!!!SOAP_GetRequiredFilesXLFFileAndSave(): SoapObject result is NULL ");
		}else{

			int  count = result.getPropertyCount(); 
			deleteFile(filePath + fileName);
			for(int i=0; i<count; i++){
				Log2Cat(DEBUG_TAG, "!!!!!SOAP_GetRequiredFilesXLFFileAndSave() Receive Data : " + result.getProperty(i).toString());	
				writeStrToFile(result.getProperty(i).toString(),filePath, fileName);
			}

		}
	}

	//getcommonfile for pic or txt or mp3
	public boolean SOAP_GetCommonFileAndSave(String filePath, String fileName, String fileType) {

		// Fetches one chunk per call. It returns true when the reply is shorter than a full chunk,
		// meaning the .tmp file is complete. It returns false when more remains, when the call
		// fails, when the body is null, or when the final file already exists.
		long  chunkOffset = 0;

		String strFilePath = filePath + fileName;

		// resume from the size of the partial .tmp file
		try {
			File file = new File(strFilePath+".tmp");  
			if (file.exists()) {  
				// The .tmp length in bytes is the offset the server is asked to continue from.
				chunkOffset = file.length();  
				Log2Cat(DEBUG_TAG, "Create the file: Success" + strFilePath+".tmp");  
			}else{
				chunkOffset = 0 ;
			}       
		} catch (Exception e) {
			Log2Cat(DEBUG_TAG, "Error on Read File:" + e);
		}
		String m_strchunkOffset = Long.toString(chunkOffset);

		String methodName= "GetFile"; //the name of remote function
		SoapObject request = new SoapObject(nameSpace, methodName); 
		Log2Cat(DEBUG_TAG,"!!!!! "+methodName+"_CommonFile");

		request.addProperty("serverKey", "1234"); 

		request.addProperty("hardwareKey", this.hardwareKey);
		request.addProperty("filePath", fileName);  
		request.addProperty("fileType", fileType);  

		Log2Cat(DEBUG_TAG,"#######SOAP_GetCommonFileAndSave  !!!  "+filePath+fileName + "  m_strchunkOffset = "+ m_strchunkOffset);
		FileDownStatus = true;
		request.addProperty("chunkOffset", m_strchunkOffset);

		// chunkSize and version both carry the same 512000 value.
		request.addProperty("chunkSize", Long.toString(m_nBytesPerRequest));
		request.addProperty("version", Long.toString(m_nBytesPerRequest));

		request.addProperty("formatver", "200");

		SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request; //request is a Object class for web service
		new MarshalBase64().register(envelope); 
		AndroidHttpTransport transport= new AndroidHttpTransport(serviceURL) ;//serviceURL is your web service address 
		transport.debug = true; //set debug properties true

		try {
			Thread.sleep(m_nDelayMS);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} ;

		try {
			Log2Cat(DEBUG_TAG,"#######Before!!!!!SOAP_GetCommonFileAndSave  !!! transport.call(nameSpace+methodName, envelope) Success  "+filePath+ fileName+"  m_strchunkOffset = "+ m_strchunkOffset );
			transport.call(nameSpace+methodName, envelope);
			Log2Cat(DEBUG_TAG,"#######Behind!!!!!SOAP_GetCommonFileAndSave  !!! transport.call(nameSpace+methodName, envelope) Success  "+filePath+ fileName+"  m_strchunkOffset = "+ m_strchunkOffset);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;
		} 

		SoapObject result = (SoapObject) envelope.bodyIn;
		if(result == null){
			Log2Cat(DEBUG_TAG, "!!!!!SOAP_GetCommonFileAndSave(): SoapObject result is NULL ");
			return false;
		}else{
			int  count = result.getPropertyCount(); 
			for(int i=0; i<count; i++){

				byte[] test = (byte[]) result.getProperty(i);
				// ISO-8859-1 maps every byte to one character, so substring counts below are byte
				// counts and the data re-encodes to the same bytes.
				String str =  EncodingUtils.getString(test,"ISO-8859-1");

				// the first 10 characters hold the write offset, the rest is file data
				int seekLen = 0;

				try{
					seekLen = Integer.parseInt(str.substring(0,10)); 
					Log2Cat(DEBUG_TAG, "seekLen =  "+ seekLen);
				}catch (Exception e){};

				// An existing final file stops the write and returns false, which
				// SOAP_GetMuliCommonFileAndSave treats as giving up on the first attempt.
				if (fileIsExists(strFilePath )){
					Log2Cat(DEBUG_TAG, strFilePath + " is existed");
					return false;
				} else {

					writeStrToFile(str.substring(10), filePath, fileName + ".tmp", seekLen);
					Log2Cat(DEBUG_TAG, "str. =  "+ str);
					Log2Cat(DEBUG_TAG, "str.length =  "+ str.length());
					// a full chunk means more data remains on the server
					if(str.length()== m_nBytesPerRequest+10){
						return false;
					}else{							
						Log2Cat(DEBUG_TAG, "!!!!!SOAP_GetCommonFileAndSave() Write File Successfully " + filePath + fileName);
						return true;
					}
				}
			}
		}
		// Reached only when the reply body has no properties.
		return false;
	}

	public boolean SOAP_GetMuliCommonFileAndSave(String filePath, String fileName, String fileType){
		// Repeats SOAP_GetCommonFileAndSave, and each new request resumes from the grown .tmp
		// file. A false on the very first attempt ends the loop with false; a false on any later
		// attempt requests again.
		m_nCount = 0;
		while(true){
			m_nCount ++;
			Log2Cat(DEBUG_TAG, "!!!!!SOAP_GetMuliCommonFileAndSave():m_nCount  =  " + m_nCount +" File = "+ filePath  + fileName);
			if(SOAP_GetCommonFileAndSave(filePath, fileName, fileType)){
				File fileOld = new File(filePath  + fileName+".tmp");
				if(fileOld.exists()){

					//get down file len
					int flen = (int)(fileOld.length()/10);
					Log2Cat(DEBUG_TAG, "************ xy soap  --down file len= "+ flen);

					File from = new File(filePath  + fileName+".tmp");   
					File to = new File(filePath  + fileName);   
					// The .tmp file becomes the final name only after the last, shorter chunk has
					// been written, so the final name marks a complete file.
					from.renameTo(to);
					Log2Cat(DEBUG_TAG, "Create the file: Success"+filePath+ fileName);  
					// indexOf(...) > 0 requires "stud" after the first character, which the
					// "<hardwareKey>_stud.txt" name satisfies.
					if(CT_QIZHI_PICTURE && fileName.indexOf("stud")>0){
						Log2Cat("xy stud", "down new file OK =="+ filePath + fileName);
						if(fileIsExists(filePath+fileName)){
							try {
								myStudDb.LoadDB(filePath + fileName);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}   
				return true;
			}else{
				if(m_nCount ==1) 
					return false;
			}
		}
	}

	//getResource in Main
	public boolean SOAP_GetResource(String WorkDataDirectoryParam, String NetworkDataDirectoryParam, String ResDataDirectoryParam) throws Exception
	{
		// Returns true only when every required entry is accounted for and either a file was newly
		// downloaded or the schedule content changed. It returns false when registration fails,
		// the new schedule list or the required list is null, or nothing new completed. A
		// NumberFormatException from a non-numeric size propagates to the caller.
		List<Schedule> ScheduleListNew;
		List<RequireFile> Requirelist;
		String filePath;
		String fileName ;
		String NewScheduleContent;
		String oldScheduleContent;
		int RequirelistSize = 0;

		int savedFileNum = 0;
		boolean m_bIsOK;
		boolean m_bScheduleIsUpdated = false;
		boolean m_bLastschIsUp = false;

		boolean m_bHaveNewFileIsUpdated = false;//file updated 
		// Registration also reruns SOAP_Init, so the endpoint and hardwareKey are reloaded from
		// config first.
		m_bIsOK = SOAP_Register();
		if(!m_bIsOK){
			Log2Cat(DEBUG_TAG, "!!!!!SOAP_GetResource():Register is not OK , network is wrong ");
			return false;
		}

		//saveold
		filePath = WorkDataDirectoryParam;
		fileName = "Schedule_List.xlf";

		//old list
		List<Schedule> ScheduleList = ReadScheduleXMLFile(filePath+fileName);
		//old str
		oldScheduleContent = AdVReadFile(filePath,fileName);

		filePath = NetworkDataDirectoryParam;
		// The fresh schedule goes to the network directory under the same file name, leaving the
		// working copy untouched.
		SOAP_GetScheduleXLFFileAndSave(filePath,fileName);

		ScheduleListNew = ReadScheduleXMLFile(filePath+fileName);
		//new str
		NewScheduleContent = AdVReadFile(filePath,fileName);
		Log2Cat(DEBUG_TAG, "!!!!! xy sch get new sch=  "+ NewScheduleContent);

		//schedule update check
		if(!NewScheduleContent.equals(oldScheduleContent)){
			m_bScheduleIsUpdated = true;
			Log2Cat(DEBUG_TAG, "!!!!! xy sch m_bScheduleIsUpdated=  true");
		}
		// Differs from what this instance fetched last time. Both flags must hold for layouts to
		// be deleted below, so a change that was already downloaded does not delete them again on
		// every call.
		if(!NewScheduleContent.equals(NewSchLastDown)){
			m_bLastschIsUp = true;
			Log2Cat(DEBUG_TAG, "!!!!! xy sch m_bLastschIsUp=  true");
		}
		NewSchLastDown = NewScheduleContent;

		// Null only when the schedule path is a directory or cannot be opened; a reply that does
		// not parse yields an empty list and continues.
		if(ScheduleListNew != null){
			Log2Cat(DEBUG_TAG, "!!!!! xy sch read layout file from sch");

			Iterator it = ScheduleListNew.iterator();
			while (it.hasNext()){
				Schedule itScheduleNew = (Schedule) it.next();
				Log2Cat(DEBUG_TAG, "!!!!!Schedule: layoutFile= " +itScheduleNew.layoutFile);
				filePath = NetworkDataDirectoryParam;
				fileName = itScheduleNew.layoutFile + ".xlf";

				//delete layout file if update 
				if(staysInDir(fileName) && (fileIsExists(filePath+fileName)) && (m_bScheduleIsUpdated) && ( m_bLastschIsUp)){

					Log2Cat(DEBUG_TAG, "xy sch del file="+ filePath+ fileName);
					deleteFile(filePath+fileName);

					if(CT_QIZHI_PICTURE)
					{
						String ResDataDirectory =sdCardDir + "/SysView" + "/Res/";
						String studpath = ResDataDirectory + hardwareKey + "_stud.txt";
						Log2Cat("xy sch del file", " stud file path00 == " + studpath);

						if(fileIsExists(studpath)){
							Log2Cat("xy sch del file", " stud file path00 == " + studpath);
							deleteFile(studpath);
						}
					}
				}
			}

			filePath = ResDataDirectoryParam;
			fileName = "RequiredFiles.xlf";

			//way to getcommonfile
			SOAP_GetRequiredFilesXLFFileAndSave(filePath,fileName);
			Requirelist = ReadRequiredFilesXMLFile(filePath+fileName);

			if(Requirelist == null){
				Log2Cat(DEBUG_TAG, "!!!!!SOAP_GetResource: Requirelist is NULL ");
				return false;
			}

			// A size of 1200000 gives 1200000/512000 + 1 = 3 chunks, and exactly 512000 gives 2.
			// Entries with size "0" are left out of the total.
			FileTotalSize = 0;
			it = Requirelist.iterator();
			while (it.hasNext()){
				RequireFile i = (RequireFile)it.next();

				if(!"0".equals(i.size)){
					int m = Integer.parseInt(i.size);
					int n = m / m_nBytesPerRequest + 1;
					Log2Cat(DEBUG_TAG, "xy soap:: one file size=" +Integer.toString(n)+ "name="+ i.path+i.type + i.size);
					FileTotalSize = FileTotalSize + n;
				}
			}
			Log2Cat(DEBUG_TAG, "xy soap:: total size=" + Integer.toString(FileTotalSize));

			//count chunks that are already downloaded
			FileDownSize = 0;
			it = Requirelist.iterator();
			while (it.hasNext()) {
				RequireFile i = (RequireFile)it.next();
				//judge exists
				if(i.type.equals("media")){
					filePath = ResDataDirectoryParam;
					fileName = i.path;
					// Must match the name used in the download loop so that both passes check the
					// same path.
					if(CT_KONKA_SCREENPORT) fileName = KKTransVideoFileName(fileName);
				}else if(i.type.equals("layout")){
					filePath = NetworkDataDirectoryParam ;
					fileName = i.path + ".xlf";
				}
				else if(i.type.equals("resource")){
					// Only media and layout entries are stored locally; every other type is
					// skipped.
					continue; 
				}
				else{
					continue; 
				}

				if(!staysInDir(fileName)){
					continue;
				}

				Log2Cat(DEBUG_TAG, "xy soap:: check file is had =" + filePath + fileName );

				// A finished file counts all of its chunks, worked out from the listed size.
				if(fileIsExists(filePath+fileName )){
					Log2Cat(DEBUG_TAG, "SOAP_GetResource()  !!!  "+filePath+fileName + "Is Exists");
					if(!"0".equals(i.size)){
						int m = Integer.parseInt(i.size);
						int n = m / m_nBytesPerRequest + 1;
						Log2Cat(DEBUG_TAG, "xy soap:: one down size=" +Integer.toString(n) + "name"+ fileName);

						FileDownSize = FileDownSize + n;
					}
					continue; //next
				}

				// A partial file counts its bytes divided by the chunk size plus one; 600000 bytes
				// gives 2. It is counted even when the listed size is "0".
				if(fileIsExists(filePath+fileName + ".tmp")){
					Log2Cat(DEBUG_TAG, "xy soap:: one tmp file=" +fileName  + ".tmp");

					File f=new File(filePath+fileName + ".tmp");     
					FileInputStream fis= new FileInputStream(f);  
					int m = fis.available();
					fis.close();
					int n = m / m_nBytesPerRequest + 1;
					Log2Cat(DEBUG_TAG, "xy soap:: one tmp down size=" +Integer.toString(m) + "name"+ fileName);

					FileDownSize = FileDownSize + n;
				}

			}
			Log2Cat(DEBUG_TAG, "xy soap:: total down size=" + Integer.toString(FileDownSize));

			RequirelistSize = Requirelist.size();

			//down this files
			FileDownStatus = false;

			it = Requirelist.iterator();
			while (it.hasNext()) {
				RequireFile i = (RequireFile)it.next();
				Log2Cat(DEBUG_TAG, "!!!!!ReadRequiredFilesXMLFile: i.type = " +i.type + " & i.path="+ i.path);

				if(i.type.equals("media")){
					filePath = ResDataDirectoryParam;
					fileName = i.path;
					if(CT_KONKA_SCREENPORT) fileName = KKTransVideoFileName(fileName);

				}else if(i.type.equals("layout")){
					filePath = NetworkDataDirectoryParam ;
					fileName = i.path + ".xlf";
				}
				else if(i.type.equals("resource")){
					// Entries that are never downloaded still count as saved, so they cannot keep
					// RequirelistSize and savedFileNum apart.
					savedFileNum = savedFileNum + 1; 
					continue; 
				}
				else{
					savedFileNum = savedFileNum + 1; 
					continue; 
				}

				if(!staysInDir(fileName)){
					Log2Cat(DEBUG_TAG, "SOAP_GetResource()  !!!  skip file name " + fileName);
					// Rejected names also count as saved, so they do not hold back completion.
					savedFileNum = savedFileNum + 1;
					continue;
				}

				if(fileIsExists(filePath + fileName)){
					Log2Cat(DEBUG_TAG, "SOAP_GetResource()  !!!  "+filePath+fileName + "Is Exists");
					savedFileNum = savedFileNum + 1; 
					continue; //next
				}

				//getcommonfile 
				if( SOAP_GetMuliCommonFileAndSave( filePath, fileName,  i.type)){
					m_bHaveNewFileIsUpdated = true;
					savedFileNum = savedFileNum + 1; 
				}
			}
			// If the chunk counters claim completion while some entry is still unsaved, progress
			// is pinned one chunk short; with a total of 10 that is 9, shown as 90.
			if((FileDownSize >= FileTotalSize) && (RequirelistSize != savedFileNum )){
				FileDownSize = FileTotalSize - 1;
				Log2Cat(DEBUG_TAG, "xy soap:: force:: not finish &&&&&&&&&&&&&&&&&&&&&&&");
			}
			Log2Cat(DEBUG_TAG, "xy soap:: reqF size=" +Integer.toString(RequirelistSize) + " savedF="+Integer.toString(savedFileNum));
			// Success needs every entry saved, plus either a new file or a changed schedule; a
			// complete but unchanged set returns false.
			if(((RequirelistSize == savedFileNum)&&m_bHaveNewFileIsUpdated) || ((RequirelistSize == savedFileNum)&&m_bScheduleIsUpdated)){
				FileDownStatus = false;
				Log2Cat(DEBUG_TAG, "SOAP_GetResource()  !!!  m_bLayouFileIsUpdated = true ");

				return true;
			}
		}else{
			Log2Cat(DEBUG_TAG, "!!!!!SOAP_GetResource(): ScheduleListNew is NULL ");
			return false;
		}
		return false;
	}

	public boolean SOAP_GetResource_Test(String WorkDataDirectoryParam, String NetworkDataDirectoryParam, String ResDataDirectoryParam) throws Exception
	{

		// Writes "123456789" as ISO-8859-1 at byte offset 10 of test.txt in the network directory,
		// then always returns true.
		String filePath;
		String fileName ;

		filePath = NetworkDataDirectoryParam ;
		fileName = "test.txt";   

		writeStrToFile("123456789", filePath, fileName,10);


		Log2Cat("REPORT-SoapClient", "!!!!SOAP_GetResource_Test ()  !!!  m_bLayouFileIsUpdated = true ");

		return true;
	}


	//Layout
	public void SOAP_Main()
	{

		// Runs register, schedule, layout "8.xlf", required-files list and the fixed media
		// "f10.jpg" in turn, using fixed paths under sdCardDir. Each lookup that yields null ends
		// the run early, and the parsed results are only logged.
		boolean m_bIsOK;
		String filePath;
		String fileName ;

		m_bIsOK = SOAP_Register();
		if(!m_bIsOK){
			Log2Cat(DEBUG_TAG, "!!!!!SOAP_Main():Register is not OK , network is wrong ");
			return;
		}

		filePath = sdCardDir + "/config/";
		fileName = "Schedule.xlf";                
		SOAP_GetScheduleXLFFileAndSave(filePath,fileName);

		List<Schedule> ScheduleList = ReadScheduleXMLFile(filePath+fileName);
		if(ScheduleList != null){
			Iterator<Schedule> it = ScheduleList.iterator();
			while (it.hasNext()){
				Schedule i = it.next();
				Log2Cat(DEBUG_TAG, "!!!!!Schedule: layoutFile= " +i.layoutFile + " depFiles="+ i.depFiles);
			}
		}else{
			Log2Cat(DEBUG_TAG, "!!!!!SOAP_Main(): ScheduleList is NULL ");
			return;
		}

		//getcommonfile for layout  
		filePath = sdCardDir + "/config/";
		fileName = "8.xlf";                
		// Goes through the chunked loop, so an existing 8.xlf makes the first attempt return false
		// and nothing is fetched.
		SOAP_GetMuliCommonFileAndSave(filePath,fileName,"layout");

		List<Layout> LayoutList = ReadLayoutXLFFile(filePath+fileName);
		if (LayoutList == null){
			Log2Cat(DEBUG_TAG, "!!!!!SOAP_Main(): LayoutList is NULL ");
			return;
		}else{
			Iterator<Layout> it = LayoutList.iterator();
			// Only walks the list; nothing is done with each Layout.
			while (it.hasNext()) {
				Layout i = it.next();
			}
		} 

		filePath = sdCardDir + "/config/";
		fileName = "RequiredFiles.xlf";              
		SOAP_GetRequiredFilesXLFFileAndSave(filePath,fileName);

		List<RequireFile> Requirelist = ReadRequiredFilesXMLFile(filePath+fileName);
		if(Requirelist == null){
			Log2Cat(DEBUG_TAG, "!!!!!SOAP_Main(): Requirelist is NULL ");
			return;
		}else{
			Iterator<RequireFile> it = Requirelist.iterator();
			while (it.hasNext()) {
				RequireFile i = it.next();
				Log2Cat(DEBUG_TAG, "!!!!!ReadRequiredFilesXMLFile: i.type = " +
						i.type + " & i.path="+ i.path);
			}    
		}    

		filePath = sdCardDir + "/anim/";
		fileName = "f10.jpg";
		// The result is not checked, since this is the last step.
		SOAP_GetMuliCommonFileAndSave(filePath,fileName,"media");
	} 

	//////////////////// SOAP NAMESPACE END   ///////////////
	////////////////////////////////////////////////////////

	//Logger
	private static void Log2Cat(String strModule, String strDebug) {
		// The same line goes to the error log file and to logcat at error level, prefixed with the
		// module name.
		myErrLog.Write(strModule + "  || " + strDebug);                
		Log.e("SOAP", strModule + "  || " + strDebug);
	}

}
