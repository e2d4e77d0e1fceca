package jv.object;

/**
 * Static utility methods of the library.
 */
public final class PsUtil {

	/**
	 * Normalize file separator in different OS: each '/' and '\' of the path
	 * becomes the file separator of the current environment.
	 * @param path  Path of a file or directory, an empty path stays empty.
	 * @param bDir  If true, the path is a directory and ends with one separator.
	 * @return normalized path
	 */
	public static String assureFileSeparator( String path, boolean bDir ) {
		char sep = PsConfig.getFileSeparator();
		// Both separators are replaced, so "a\b/c" becomes "a/b/c" where the separator is '/'.
		path = path.replace('/', sep).replace('\\', sep);
		// The length check keeps an empty path empty, and no separator is added twice.
		if (bDir && path.length() > 0 && path.charAt(path.length()-1) != sep)
			path += sep;
		return path;
	}
}
