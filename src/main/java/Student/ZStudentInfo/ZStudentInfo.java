package Student.ZStudentInfo;

/**
 * One student record, with every field held as a string.
 */
public class ZStudentInfo {

	public String student_face;	   	  //file name of student face ID
	public String check_card_list;		//RFID card ID 
	public String student_name; 
	public String student_id; 
	public String kindergarten_name;
	public String class_name;

	public ZStudentInfo()
	{
		student_face = "";	   	  //file name of student face ID
		check_card_list = "";		//RFID card ID 
		student_name = ""; 
		student_id = ""; 
		kindergarten_name = "";
		class_name = "";
	}



	/**
	 * Resets all six fields to "" so one instance can be reused for the next record.
	 */
	public void Empty()
	{
		student_face = "";	   	  //file name of student face ID
		check_card_list = "";		//RFID card ID 
		student_name = ""; 
		student_id = ""; 
		kindergarten_name = "";
		class_name = "";
	}
}
