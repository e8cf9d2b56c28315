/*
 * Loads student records from a text file into an in-memory list and finds them by card ID. LoadDB
 * reads the file one character at a time and hands each character to WriteDBStateMac. That state
 * machine fills the scratch record studInfoUnit field by field (face, card list, name, ID,
 * kindergarten name), with fields split by '#' and ended by '$'. After '$' it skips two characters
 * and appends a copy of the record to StduentInfoList. DBSearchOneStudbyID then scans that list
 * for an exact card-list match.
 */
package Student.ZStudentDB;

import Student.ZStudentInfo.ZStudentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ZStudentDB {

	/**
	 * Holds one entry per completed record, in file order; it is never cleared, so each LoadDB
	 * call appends to what earlier calls loaded.
	 */
	public List<ZStudentInfo> StduentInfoList = new ArrayList<ZStudentInfo>();


	
	public final  String DEBUG_TAG = " xy stu ";
	public final  int WRDB_RST  = 0;
	public final  int WRDB_1111 = 1;
	public final  int WRDB_2222 = 2;
	public final  int WRDB_3333 = 3;
	public final  int WRDB_4444 = 4;
	public final  int WRDB_5555 = 5;
	public final  int WRDB_END  = 10;
	/**
	 * Parser state lives in fields, not locals, so a record cut off at the end of one file
	 * continues into the next LoadDB call.
	 */
	private  int iState = WRDB_1111;
	private  int iRstCharCnt = 0;
	/**
	 * Collects the characters of the field being read; it is reset after each '#' and after a
	 * record is stored.
	 */
	private  String iDataStrTmp = "";
	/**
	 * A reused scratch record; each finished record is copied into a new object because Empty()
	 * clears this one for the next record.
	 */
	private  ZStudentInfo studInfoUnit = new ZStudentInfo();
	


	//------ Load student information from file to memory----------------
	public void LoadDB(String path) throws IOException {
		Log2Cat(DEBUG_TAG,"ZStudentDB(String path) =="+path);

		if(this.fileIsExists(path))
		{
			FileInputStream fileInputStream =null;
			InputStreamReader inputStreamReader =null;

			Log2Cat(DEBUG_TAG,"File is exsit");			
			try {

				fileInputStream = new FileInputStream(path);
				// Decodes with the platform default charset.
				inputStreamReader = new InputStreamReader(fileInputStream);
				while(true){
					int inChar = inputStreamReader.read();
					if(inChar == -1)
					{
						break;
					}
					char cTmp = (char) inChar;
					Log2Cat("xy rfid", "Character Read== " + cTmp);
					WriteDBStateMac( cTmp);  

				}
			} catch (Exception e) {  
				// A read error ends the loop but keeps the records already stored; only an error
				// from close() reaches the caller.
				e.printStackTrace();  
			}finally{
				if(fileInputStream !=null){
					fileInputStream.close();
				}
				if(inputStreamReader !=null){
					inputStreamReader.close();
				}
			}
			Log2Cat("xy stu", "***************  print whole datebase" + StduentInfoList);

			//------print debug---------------------------------------------
			int sizeArra = StduentInfoList.size();
			for(int item = 0 ; item < sizeArra; item++)
			{
				String checkid = StduentInfoList.get(item).check_card_list;
				Log2Cat("xy stu", "card id no==" + item + " str==" + checkid);
			}
		}
	}

	private void WriteDBStateMac(char c)
	{
		Log2Cat("xy stu", "state ==" + iState + " tmpstr ==" + iDataStrTmp);		
		switch(iState)
		{
		// Takes the next two characters after '$', whatever they are, and then stores the record,
		// so each record must be followed by exactly two characters.
		case WRDB_RST:  //skip the two characters following $ 
			iRstCharCnt ++;
			if(iRstCharCnt == 2)  //New line
			{
				iRstCharCnt = 0;
				iState = WRDB_1111;
				Log2Cat("xy stu", " add one stud");			
				LogPrintStudInfo(studInfoUnit);

				//--- Insert new student to list ----------------------
				ZStudentInfo newStudOne = new ZStudentInfo();

				newStudOne.check_card_list =    studInfoUnit.check_card_list  ; 
				newStudOne.class_name = studInfoUnit.class_name; 
				newStudOne.kindergarten_name = studInfoUnit.kindergarten_name; 
				newStudOne.student_face =  studInfoUnit.student_face; 
				// For example, a field "2.0E3" becomes "20": the dot is dropped and the text from
				// 'E' on is cut.
				newStudOne.student_id = MakeExInt2String(studInfoUnit.student_id); 
				newStudOne.student_name =   studInfoUnit.student_name ;
				StduentInfoList.add(newStudOne);

				//--- reset for next cycle --------------------------
				studInfoUnit.Empty();
				iDataStrTmp = "";
			}
			break;

		case WRDB_1111:  //get student face
			if(c == '#')
			{
				studInfoUnit.student_face = iDataStrTmp; //get student face
				Log2Cat("xy stu", " stud face==" + studInfoUnit.student_face);			
				iDataStrTmp = "";
				iState = WRDB_2222;
			}
			// On an early '$' the later fields stay empty from Empty(); iDataStrTmp is only
			// cleared when the record is stored.
			if(c == '$')  //line ended early
			{
				studInfoUnit.student_face = iDataStrTmp;
				iState = WRDB_RST;
			}
			if ((c != '#')&&(c!='$'))
			{
				iDataStrTmp += c;
			}

			break;


		case WRDB_2222: //get check card list
			if(c == '#')
			{
				studInfoUnit.check_card_list = iDataStrTmp;
				Log2Cat("xy stu", " card list==" + studInfoUnit.check_card_list);			
				iDataStrTmp = "";
				iState = WRDB_3333;
			}
			if(c == '$') //line ended early
			{
				studInfoUnit.check_card_list = iDataStrTmp;
				iState = WRDB_RST;
			}
			if ((c != '#')&&(c!='$'))
			{
				iDataStrTmp += c;
			}
			break;

		case  WRDB_3333: // get student name
			if(c == '#')
			{
				studInfoUnit.student_name = iDataStrTmp;
				Log2Cat("xy stu", " sname==" + studInfoUnit.student_name);			
				iDataStrTmp = "";
				iState = WRDB_4444;
			}
			if(c == '$') // line ended early
			{
				studInfoUnit.student_name = iDataStrTmp;
				iState = WRDB_RST;
			}

			if ((c != '#')&&(c!='$'))
			{
				iDataStrTmp += c;
			}

			break;


		case WRDB_4444: //get student id
			if(c == '#')
			{
				studInfoUnit.student_id  = iDataStrTmp;
				Log2Cat("xy stu", " sid==" + studInfoUnit.student_id);			
				iDataStrTmp = "";
				iState = WRDB_5555;
			}
			if(c == '$' ) //line ended early
			{
				studInfoUnit.student_id = iDataStrTmp;
				iState = WRDB_RST;
			}

			if ((c != '#')&&(c!='$'))
			{
				iDataStrTmp += c;
			}
			break;

		case WRDB_5555: //get kindergarten name
			// '#' is neither stored nor a separator here, so the last field runs to '$' and any
			// '#' in it is dropped.
			if(c == '$')
			{
				studInfoUnit.kindergarten_name = iDataStrTmp;
				Log2Cat("xy stu", " kname==" + studInfoUnit.kindergarten_name);			
				iState = WRDB_RST;
			}

			if ((c != '#')&&(c!='$'))
			{
				iDataStrTmp += c;
			}
			break;

		default:
		}
	}


	// --------- Search DB for the given card ID 
	public int DBSearchOneStudbyID(String RFID)
	{
		int sizeArra = StduentInfoList.size();
		String checkid;
		// Compares against the whole card-list string, so a list with several IDs matches only the
		// same exact text; the first match wins.
		for(int item = 0 ; item < sizeArra; item++)
		{
			checkid = StduentInfoList.get(item).check_card_list;
			Log2Cat("xy stu", "DB check id ==" + checkid);   
			if(checkid.equals(RFID) == true)
			{
				Log2Cat("xy stu", "DB find same ID ");   
				return item;
			}
		}
		// 9999 means not found; callers must test for this value, not for a negative index.
		return 9999;//NO findout
	}

	//--------------- CHECK ist file Exist ----------------------------
	private  boolean fileIsExists(String fileName){
		File f;
		boolean exsit = false;
		try{
			// A null name makes the File constructor throw NullPointerException, which the catch
			// turns into false.
			f=new File(fileName);
			if(f.exists())
			{
				exsit= true;
			}
		}
		catch(Exception e)
		{
			exsit= false;
		}
		return exsit;
	}


	//======= student ID may be stored in exponent notation ==
	private String MakeExInt2String(String studentId)
	{
		// Example: "1.2345E4" gives "12345E4", and cutting at 'E' gives "12345"; an 'E' at index 0
		// is kept.
		String newid = studentId;
		newid = newid.replace(".","");
		int pos = newid.indexOf("E");
		if(pos > 0)
		{
			newid = newid.substring(0, pos);
		}

		Log2Cat("xy stud", "MakeExInt2String() org" + studentId + "new ==" + newid); 

		return newid;
	}

	private void LogPrintStudInfo( ZStudentInfo studinfo )
	{
		// Reads the field studInfoUnit, not the parameter; its only caller passes that same
		// object.
		Log2Cat("xy stu", studInfoUnit.check_card_list);
		Log2Cat("xy stu", studInfoUnit.class_name); 
		Log2Cat("xy stu", studInfoUnit.kindergarten_name);
		Log2Cat("xy stu", studInfoUnit.student_face);
		Log2Cat("xy stu", studInfoUnit.student_id);
		Log2Cat("xy stu", studInfoUnit.student_name);
	}

	/**
	 * Its body is empty, so the log calls in this class print nothing.
	 */
	private static void Log2Cat(String strModule, String strDebug) {
		
	}
}
