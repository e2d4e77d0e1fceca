package jv.object;

/**
 * Messages and warnings of the library, printed to the console.
 */
public final class PsDebug {

	/**
	 * Print a message, for example a continuation line of a warning.
	 */
	public static void message( String message ) {
		System.out.println(message);
	}

	/**
	 * Print a message.
	 * @param message  Text of the message.
	 * @param bCaller  If true, the calling method is named in front of the message.
	 */
	public static void message( String message, boolean bCaller ) {
		System.out.println(bCaller ? getCaller()+": "+message : message);
	}

	/**
	 * Print a warning, headed by the calling method.
	 */
	public static void warning( String message ) {
		System.out.println("Warning in "+getCaller()+": "+message);
	}

	/**
	 * Get class and method that called the public method of this class.
	 */
	private static String getCaller() {
		// Element 0 is this method, 1 the public method of this class, 2 its caller. Calling
		// getCaller from anywhere else names the wrong method.
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		return caller.getClassName()+"."+caller.getMethodName()+"()";
	}
}
