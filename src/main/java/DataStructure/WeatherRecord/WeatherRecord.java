/*
 * Holds one weather entry as public string fields, each starting empty rather than null.
 */
package DataStructure.WeatherRecord;

public class WeatherRecord {
	public String date = "";
	public String tmpmin = "";
	public String tmpmax = "";
	public String code_d = "";
	public String txt_d = "";
	public String hum = "";	// humidity
	
	private void Log2Cat(String strModule, String strDebug){
	}
}
