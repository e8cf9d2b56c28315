/*
 * A plain data holder for one screen region. Other code reads and writes its public fields
 * directly, with no checks. Geometry and colour stay as text and are not parsed here, and
 * mediaArray starts empty rather than null.
 */
package Layout;

import java.util.ArrayList;
import java.util.List;

import media.Media;

/**
 * Holds one region's position, size and colour as strings, plus its media list and playback
 * counters.
 */
public class Layout {
	
	//----------------
    //  Declare the layout data structure
	//----------------
	public String width = "";
	public String height = "";
	public String top = "";
	public String left = "";
	public String bgcolor = "";
	//----------------
	// media data
	//----------------
	public int nCurrMediaNum = 0;
	public int durationPass = 0;
	/**
	 * Set by other code. Nothing in this class bounds it against the size of mediaArray.
	 */
	public int CurPlayNo = 0;
	
	public int ViewID = 0;	// refer to the current region's View ID
	
	public List<Media> mediaArray = new ArrayList<Media>();
	 
}
