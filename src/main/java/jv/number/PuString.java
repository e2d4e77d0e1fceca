package jv.number;

import java.util.regex.Pattern;

/**
 * Static utility methods on strings.
 */
public final class PuString {

	/**
	 * Returns true if the string is null or has no characters.
	 */
	public static boolean isEmpty( String str ) {
		return (str == null || str.length() == 0);
	}

	/**
	 * Split a string into the pieces between separators.
	 * @param str       String to split.
	 * @param separator Character separating the pieces.
	 * @return array of pieces, empty pieces between adjacent separators included
	 */
	public static String[] splitString( String str, char separator ) {
		// Quoting makes '|' or '.' count literally, and limit -1 keeps trailing empty pieces:
		// "a||b|" gives "a", "", "b", "".
		return str.split(Pattern.quote(String.valueOf(separator)), -1);
	}

	/**
	 * Replace every occurrence of a substring.
	 * @param str      String to search.
	 * @param oldStr   Substring to be replaced.
	 * @param newStr   Replacement of each occurrence.
	 * @return string with all occurrences replaced
	 */
	public static String replace( String str, String oldStr, String newStr ) {
		// Replaces literally, not as a regular expression, so '$' or '\' in newStr need no
		// escaping.
		return str.replace(oldStr, newStr);
	}
}
