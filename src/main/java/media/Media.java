/*
 * Holds one item's settings as public string fields that start out empty, plus a flag, with no
 * methods of its own.
 */
package media;

public class Media {
	public String type="";
	public String duration = "";
	public String uriFile = "";
	public String defFile = "";
	public String direction = "";
	public String scrollSpeed = "";
	public String color = "";
	public String text = "";
	public String xtext = "";
	public String fitText = "";
	public String offsetLeft = "";
	public String offsetTop = "";
	public String scaling = "";
	public String transparent = "";
	public String days = "";
	public String citychoose ="";
	public String cityname = "";
	public String textcolor = "";
	public String bg_color = "";
	
	public String address = "";
	
	/**
	 * Starts false and is not changed anywhere in this class.
	 */
	public boolean bUpdateNeed = false;
}
