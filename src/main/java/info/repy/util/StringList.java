/*
 * Joins strings with an optional divider over an index range, either on a StringList itself or
 * through static helpers for any List<String>; each overload fills in an empty divider or the
 * range 0 to size and ends at the four-argument join.
 */
package info.repy.util;

import java.util.ArrayList;
import java.util.List;

public class StringList extends ArrayList<String>{
	private static final long serialVersionUID = -8908860229740449545L;

	public String join(){
		return join(this);
	}
	public String join(String divide){
		return join(this, divide);
	}
	public String join(int startIndex, int endIndex){
		return join(this, startIndex, endIndex);
	}
	public String join(String divide, int startIndex, int endIndex) {
		return join(this, divide, startIndex, endIndex);
	}

	public static String join(List<String> strings){
		return join(strings,0,strings.size());
	}
	public static String join(List<String> strings, String divide){
		return join(strings,divide,0,strings.size());
	}
	public static String join(List<String> strings, int startIndex, int endIndex){
		return join(strings,"",startIndex,endIndex);
	}
	/**
	 * The divider goes only between elements and endIndex is exclusive: ["a","b","c"] with ","
	 * from 0 to 3 gives "a,b,c"; an empty range gives "".
	 */
	public static String join(List<String> strings, String divide, int startIndex, int endIndex){
		StringBuilder buffer = new StringBuilder();
		boolean underway = false;
		for (int i = startIndex; i < endIndex; i++){
			if(underway)
				buffer.append(divide);
			buffer.append(strings.get(i));
			underway = true;
		}
		return buffer.toString();
	}
}
