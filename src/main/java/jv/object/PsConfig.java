package jv.object;

import java.applet.Applet;
import java.awt.Font;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import jv.number.PuString;

/**
 * Static configuration for project and program specific settings.
 */
public final class PsConfig {

	// Program and Version Information.
    protected final static String PROGRAM			= "JavaView";
    protected final static String PROJECT			= "Visual Geometry Pages";
    protected final static String VERSION 			= "4.09.001";
	protected final static String TOPIC 			= "scene graph in display, new parameter instBase, image source.";
	protected final static String COPYRIGHT 		= "\u00A9 1996-2014";
    public final static String[] AUTHOR 			= {
        "Anna Berger",
        "Martin Kluge",
        "Sofia Lang",
        "Daniel Roth"
    };
	/**
	 * Stays null until getContributors fills it.
	 */
	public  static String[] CONTRIBUTOR;

	/**
	 * Must equal the length of ARCHIVE_NAME and of both archive flag arrays.
	 */
	public  final static int NUM_OF_ARCHIVES 	    = 5;
	public  final static boolean JV_LITE 			= false;

	public  static String EMAIL 					= "support@geometry-viewer.example";
	public  static String HOMEPAGE 					= "www.geometry-viewer.example";
	public  static String HELP_HTML					= "jars/help.html";
	public  static String FONTS_HTML				= "jars/systemFonts.html";
	public  static String JAVAVIEW_LOGO				= "images/JavaViewLogo.gif";
	private static String JAVAVIEW_ICON				= "images/jvIcon.gif";
	private static String JAVAVIEW_LAUNCH			= "images/jvLaunch.jpg";
	private static String JAVAVIEW_TOOLBAR			= "rsrc/jvToolbar16.gif";
	private static String JAVAVIEW_SCENEGRAPH		= "rsrc/jvScenegraph14.gif";
	
	// Version definitions for dtds of files read or written by JavaView.
	public	final static int VERSION_DTD_JVX		= 11;
	public	final static int VERSION_DTD_JVD		= 12;
	public	final static int VERSION_DTD_JVR		= 13;
	public	final static int VERSION_DTD_JVF		= 14;
	public	final static int VERSION_DTD_JVV		= 15;
	public	final static int VERSION_DTD_JVA		= 16;
	public	final static int VERSION_DTD_LIC		= 17;
	// Specific JavaView version 3.1.0 .
	protected final static int m_versionDtdJvx[]    = { 3, 1, 0 };
	// Specific display file version 1.10.02.
	protected final static int m_versionDtdJvd[]    = { 1, 10, 2 };
	// Specific JavaView version 0.99.12 .
	protected final static int m_versionDtdJvr[]    = { 0, 99, 12 };
	// Specific JavaView file version 0.00.1 .
	protected final static int m_versionDtdJvf[]    = { 0, 0, 1 };
	// Specific JavaView version file version 0.00.2 .
	protected final static int m_versionDtdJvv[]    = { 0, 0, 2 };
	// Specific JavaView animation file version 0.90.1 .
	protected final static int m_versionDtdJva[]    = { 0, 90, 1 };
	// Version of license file format.
	protected final static int m_versionDtdLic[]    = { 1, 0, 0 };

	// Language and Country specific information.
	protected static Locale				 m_locale;
	protected static ResourceBundle[]	 m_messages;

	// Operation dependent information on application environment.
	protected static String  m_codeBase 		= null;
	protected static String  m_instBase 		= null;
	protected static String  m_userBase 		= null;
	protected static char    m_fileSeparator 	= '/';
	protected static boolean m_bStandAlone 		= true;
	protected static Applet  m_applet;
	protected static Frame 	 m_frame;
	protected static Frame   m_dialogFrame;
	protected static boolean m_bIsInitialized 	= false;
	protected static PsViewerIf m_viewer;


	//--- OPERATING SYSTEM AND FONT INFORMATION ---

	public  final static int OS_WIN     		= 0;
	public  final static int OS_IRIX    		= 1;
	public  final static int OS_SOLARIS 		= 2;
	public  final static int OS_LINUX   		= 3;
	public  final static int OS_OTHER   		= 4;

	// Operating dependencies.
	public	static int  			m_osId 		= OS_WIN;
	protected static String 		m_osName 	= null;
	// Font array.
	protected static final int 		m_numFonts 	= 5;
	public  final static int 		FONT_TEXT 	= 0;
	public  final static int 		FONT_FIXED 	= 1;
	public  final static int 		FONT_MENU 	= 2;
	public  final static int 		FONT_HEADER2= 3;
	public  final static int 		FONT_HEADER4= 4;
	protected static Font[] 		m_font 		= new Font[ m_numFonts ];
	/**
	 * Rows are indexed by OS id from OS_WIN to OS_OTHER, columns by font type from FONT_TEXT to
	 * FONT_HEADER4. All three rule tables must keep 5 by 5 entries.
	 */
	protected static String 		m_fontName[][] = {
		{ "SansSerif","Monospaced","SansSerif",  "SansSerif", "SansSerif" },
		{ "SansSerif","Monospaced","SansSerif",  "SansSerif", "SansSerif" },
		{ "SansSerif","Monospaced","SansSerif",  "SansSerif", "SansSerif" },
		{ "SansSerif","Monospaced","SansSerif",  "SansSerif", "SansSerif" },
		{ "SansSerif","Monospaced","SansSerif",  "SansSerif", "SansSerif" }
	};
	protected static int 			m_fontStyle[][] = {
		{ Font.PLAIN, Font.PLAIN,  Font.BOLD,    Font.BOLD,   Font.BOLD},
		{ Font.PLAIN, Font.PLAIN,  Font.BOLD,    Font.BOLD,   Font.BOLD},
		{ Font.PLAIN, Font.PLAIN,  Font.BOLD,    Font.BOLD,   Font.BOLD},
		{ Font.PLAIN, Font.PLAIN,  Font.BOLD,    Font.BOLD,   Font.BOLD},
		{ Font.PLAIN, Font.PLAIN,  Font.BOLD,    Font.BOLD,   Font.BOLD}
	};
	/**
	 * For example, row OS_IRIX, column FONT_TEXT gives an 8 point text font.
	 */
	protected static int 			m_fontSize[][]  = {
		{ 12, 12, 12, 14, 12 },
		{ 8,  8,  10, 10,  8 },
		{ 12, 12, 14, 14, 12 },
		{ 10, 10, 12, 12, 10 },
		{ 8,  8,  10, 10,  8 }
	};

	// Version number of panel settings.
	protected static int  m_panelVersion= 0;


    //--- ARCHIVE INFORMATION ---
    
	public  static final int ARCHIVE_JV  = 0;
	public  static final int ARCHIVE_JVX = 1;
	public  static final int ARCHIVE_VGP = 2;
	public  static final int ARCHIVE_DEV = 3;
	public  static final int ARCHIVE_DEV6= 4;
	public	static final String ARCHIVE_NAME[] = { "jv", "jvx", "vgp", "dev" , "dev6" };
	/**
	 * DEV and DEV6 start as already tested and absent, so they are never probed by class loading.
	 * DEV becomes available only through the 'archive.dev' hint in parseSystemProperties, and that
	 * same hint clears DEV6's tested flag so DEV6 gets probed on the next hasArchive call.
	 */
	private static boolean  m_bIsArchiveTested[] = { false, false, false, true, true };
	private static boolean  m_bHasArchive[] = { false, false, false, false, false };

	public  static final int NUM_OF_RESOURCES = 3;
	/**
	 * This is the same array object as ARCHIVE_NAME, not a copy. Only the first NUM_OF_RESOURCES
	 * entries (jv, jvx, vgp) are used as message file names.
	 */
	public	static final String RESOURCE_NAME[] = ARCHIVE_NAME;


	/**
	 * Returns true if application is run standalone, otherwise false for applet
	 */
	public static boolean isApplication() {
		return m_bStandAlone;
	}

	/**
	 * Set state whether application is run standalone or in an applet.
	 * @param bAppl If true application is run standalone, otherwise false for applet
	 */
	public static void setApplication( boolean bAppl ) {
		m_bStandAlone = bAppl;
	}

	/**
	 * Get pointer to calling applet
	 */
	public static Applet getApplet() {
		return m_applet;
	}

	/**
	 * Get pointer to calling frame
	 */
	public static Frame getFrame() {
		// Lazily creates a frame of its own titled with program and version. It is independent of
		// the frame passed to init.
		if (m_dialogFrame == null) {
			m_dialogFrame = new Frame(getProgramAndVersion());
		}
		return m_dialogFrame;
	}

	/**
	 * Get pointer to calling viewer.
	 */
	public static PsViewerIf getViewer() {
		return m_viewer;
	}

	/**
	 * Run the garbage collector.
	 */
	public static void runGC() {
		runGC(1, 1);
	}

	/**
	 * Run the garbage collector several times and at most a prescribed number
	 * of collection cycles.
	 */
	public static void runGC(int numRuns, int maxSteps) {
		Runtime runtime = Runtime.getRuntime();
		for (int i = 0; i < numRuns; ++i) {
			try {
				// Any exception abandons all remaining runs.
				_runGC(runtime, maxSteps );
			} catch (Exception e) {
				// Give up and return quietly.
				return;
			}
		}
	}

	/**
	 * Run the garbage collector at most a prescribed number of times.
	 */
	private static void _runGC(Runtime runtime, int maxSteps) throws Exception {
		// Memory currently in use.
		long usedAmount = runtime.totalMemory() - runtime.freeMemory();
		// Starting at Long.MAX_VALUE makes the loop run at least once whenever maxSteps > 0. It
		// stops as soon as used memory no longer shrinks or after maxSteps rounds. A maxSteps of 0
		// or less runs no collection at all.
		long prevAmount = Long.MAX_VALUE;
		
		// Repeat GC as long as amount of used memory decreases.
		int step = 0;
		while ((usedAmount < prevAmount) && (step < maxSteps)) {
			runtime.runFinalization();
			runtime.gc();
			Thread.yield();
			prevAmount = usedAmount;
			usedAmount = runtime.totalMemory() - runtime.freeMemory();
			step++;
		}
	}

	/**
	 * Reset pointers to parent structures.
	 */
	public static void reset() {
	    // Locale, messages, code base and other bases read by init are kept. Only the parent
	    // pointers and the init flag are cleared.
	    m_applet 	= null;
	    m_frame 	= null;
	    m_dialogFrame= null;
	    m_viewer   	= null;
	    m_bIsInitialized = false;
	}

	/**
	 * Initialize the static configuration.
	 * @param applet This parameter is nonnull, if the JavaView process is running as an applet.
	 * @param viewer Viewer to be stored in the configuration.
	 * @param frame  This parameter is nonnull, if the JavaView process is running as an application.
	 */
	public static void init( Applet applet, PsViewerIf viewer, Frame frame ) {
	    m_viewer   = viewer;
	    init( applet, frame );
	}

	public static void init( Applet applet, Frame frame ) {
	    m_applet 	= applet;
	    m_frame 	= frame;

		String language= null;
		m_locale 		= Locale.ENGLISH;
		// Keeps DEV away from class probing on every init.
		m_bIsArchiveTested[ARCHIVE_DEV] = true;

		// Set the operation mode.
		setApplication( (m_frame != null) || (applet == null) );

		// Read the system properties available in an application context.
		parseSystemProperties();

		// Read information for Applet.
		if (!isApplication()) {
			// Post the applet info text.
			String appletInfo = m_applet.getAppletInfo();
			if (appletInfo != null) {
				appletInfo = appletInfo.replace('\n', '\t' );
				// The order of these two replacements matters: line breaks become tabs first, and
				// only then do carriage returns become line breaks. For example "a\r\nb" turns
				// into "a\r\tb" and then "a\n\tb". In the reverse order every '\r' would end up as
				// a tab.
				appletInfo = appletInfo.replace('\r', '\n' );
				PsDebug.message("*** Info of Current Applet ***\n\t"+appletInfo, false);
			}

			// Get the code base of the applet.
			setCodeBase( m_applet.getCodeBase().toString() );
			// Get the language.
			language = applet.getParameter("language");

		// Get the application properties.
		} else {
			String userBase= null;

			// Save the current directory as the user base path.
			try {
				userBase = System.getProperty("user.dir");
				if (userBase != null) {
					// Normalize file separator in different OS
					userBase = PsUtil.assureFileSeparator(userBase, true);
					setUserBase( userBase );
				}
				PsDebug.message("Property: userBase = "+userBase, false);
			} catch (SecurityException e) {
				;
			}

			// Try to get the installation directory for JavaView,
			// if not set explicitly.
			String instBase = getInstBase();
			if (PuString.isEmpty(instBase)) {
				try {
					String pathSeparator = System.getProperty("path.separator");
					String javaClassPath = System.getProperty("java.class.path");
					if (pathSeparator!=null && javaClassPath!=null) {
						char pathSep = pathSeparator.charAt(0);
						String[] paths = PuString.splitString( javaClassPath , pathSep );
						for (int i = 0; i < paths.length; i++) {
							// m_fileSeparator was set by parseSystemProperties just above.
							// instBase becomes the prefix before the first match in the first
							// matching class path entry. For example "C:\jv\jars\javaview.jar"
							// gives "C:\jv\".
							int jvIndex = paths[i].indexOf("jars"+m_fileSeparator+"javaview.jar");
							if (jvIndex > -1) {
								instBase = paths[i].substring(0, jvIndex);
									break;
							}
							jvIndex= paths[i].indexOf("javaview.exe");
							if (jvIndex > -1) {
								instBase = paths[i].substring(0, jvIndex);
								break;
							}
						}
						if (instBase != null) {
							// Normalize file separator in different OS
							instBase = PsUtil.assureFileSeparator(instBase, true);
							setInstBase( instBase );
						}
                        PsDebug.message("Property: instBase = "+instBase, false);
					}
				} catch (SecurityException e) {
					;
				}
			}

			// Try to get the codebase, if not set before.
			String codeBase = getCodeBase();
			if (PuString.isEmpty(codeBase)) {
				try {
					codeBase = System.getProperty("codebase");
                    PsDebug.message("Property: codebase = "+codeBase, false);
				} catch (SecurityException e) {
					;
				}
				// Fallback order for the code base is the 'codebase' property, then the
				// installation base, then the user directory. userBase here is the local value,
				// which stays null if reading 'user.dir' failed.
				if (PuString.isEmpty(codeBase) && (instBase != null))
					codeBase  = instBase;
				if (PuString.isEmpty(codeBase) && (userBase != null))
					codeBase  = userBase;
				if (!PuString.isEmpty(codeBase)) {
					// Normalize file separator in different OS
					setCodeBase( codeBase );
				}
			}
			// Retrieve the property for the language.
			try {
				language = System.getProperty("language");
			} catch (SecurityException e) {
				;
			}
		}

		if (language != null) {
			PsDebug.message("Argument: language = "+language, false);
		} else {
            // Set the default language to english.
			language = "en";
		}
		setLanguage( language );

		// Expand Windows file paths to normalized paths.
		if (!m_bIsInitialized && isApplication() && (m_fileSeparator != '/')){
			HELP_HTML			= PsUtil.assureFileSeparator(HELP_HTML,          false);
			FONTS_HTML			= PsUtil.assureFileSeparator(FONTS_HTML,         false);
			JAVAVIEW_LOGO		= PsUtil.assureFileSeparator(JAVAVIEW_LOGO ,     false);
			JAVAVIEW_ICON 		= PsUtil.assureFileSeparator(JAVAVIEW_ICON ,     false);
			JAVAVIEW_LAUNCH 	= PsUtil.assureFileSeparator(JAVAVIEW_LAUNCH ,   false);
			JAVAVIEW_TOOLBAR	= PsUtil.assureFileSeparator(JAVAVIEW_TOOLBAR ,  false);
			JAVAVIEW_SCENEGRAPH = PsUtil.assureFileSeparator(JAVAVIEW_SCENEGRAPH,false);
		}

		m_bIsInitialized = true;
	}


	/**
	 * Get the version number of the current DTD file format.
	 */
	public static int[] getVersion( int formatId ) {
		// The returned array is the stored one, not a copy, so writing to it changes the version
		// seen by every caller. An unknown id logs a warning and yields null.
		switch (formatId ) {
			case VERSION_DTD_JVX : return m_versionDtdJvx;
			case VERSION_DTD_JVD : return m_versionDtdJvd;
			case VERSION_DTD_JVR : return m_versionDtdJvr;
			case VERSION_DTD_JVF : return m_versionDtdJvf;
			case VERSION_DTD_JVV : return m_versionDtdJvv;
			case VERSION_DTD_JVA : return m_versionDtdJva;
			case VERSION_DTD_LIC : return m_versionDtdLic;
			default : PsDebug.warning("unknown version id = "+formatId);
		}
		return null;
	}

	/**
	 * Returns the locale, corresponding to current language.
	 */
	public static Locale getLocale() {
		// m_locale is null before the first init.
		if (m_locale == null) {
			return Locale.ENGLISH;
		}
		return m_locale;
	}

	/**
	 * Increment the version used to recompute font settings.
	 */
	private static void incrementPanelVersion() {
		++m_panelVersion;
	}

	/**
	 * Get the current configuration version of panel fonts.
	 * The panel version is incremented each time a set-method for the configuration changes.
	 * In particular the version is incremented when the language changes,
	 * or a font rule changes. 
	 */
	public static int getPanelVersion() {
		return m_panelVersion;
	}

    /**
     * Get the language frequently used within application.
     * The language is read from the key '_language' of the first loaded message file.
     * If no message file is loaded, a default of language 'en' for English is used.
     * @return language string
     */
	public static String getLanguage() {
		if (m_messages != null && m_messages[0] != null) {
			// m_messages[0] is only kept by setLanguage if its '_language' key matched the locale,
			// so this key exists here.
			return m_messages[0].getString("_language");
		} else {
			return "en";
		}
	}

	/**
	 * Set the language. It superseeds the language given at init time
	 * and loads new message files from resources or jar file.
	 * @param language String giving language for message file.
	 */
	public static void setLanguage( String language ) {
		incrementPanelVersion();

		// Set default language to English if no language given.
		if (language == null || language.equalsIgnoreCase("en")) {
			// English text comes from PsResource through getMessage, so no bundles are loaded. The
			// panel version is still incremented, even when the language has not changed.
			m_messages = null;
			return;
		}

		// Construct locale string with two letter allowed for language.
		m_locale = Locale.ENGLISH;
		if (language.equalsIgnoreCase( "de" )) {
			m_locale = Locale.GERMAN;
		} else if (language.equalsIgnoreCase( "fr" )) {
			m_locale = Locale.FRENCH;
		} else if (language.equalsIgnoreCase( "zh" )) {
			m_locale = Locale.CHINESE;
		} else if (language.equalsIgnoreCase( "it" )) {
			m_locale = Locale.ITALIAN;
		} else if (language.equalsIgnoreCase( "jp" )) {
			m_locale = Locale.JAPANESE;
		} else {
			// Codes not listed above become a bare language locale. "jp" maps to Locale.JAPANESE,
			// whose language code differs from the string used in fileName.
			m_locale = new Locale( language, "" );
		}

		m_messages = new ResourceBundle[ NUM_OF_RESOURCES ];
		for (int i = 0; i < NUM_OF_RESOURCES; i++) {
			String msgFile = "rsrc/Messages_"+RESOURCE_NAME[i];
			String fileName = msgFile + "_"+ language + ".properties";
			try {
				// Construct new message resource. In case of wrong values for
				// the property key '_language' the resource is discarded.
				m_messages[i] = ResourceBundle.getBundle(msgFile, m_locale);
				if (m_messages[i] != null) {
					String resLang = m_messages[i].getString("_language");
					// ResourceBundle.getBundle falls back to the base bundle or the default-locale
					// bundle when no file exists for the requested locale. Comparing the
					// '_language' key rejects such a fallback, so a kept bundle always declares
					// the requested language.
					if ( !m_locale.getLanguage().equals( resLang )) {
						m_messages[i] = null;
					}
				}

				// Report a missing or non-matching message resource.
				if (m_messages[i] == null) {
					String country = m_locale.getCountry();
					if (country.length()!=0)
						country = "' and country '"+country;
					PsDebug.warning("Property file: "+fileName);
					PsDebug.message("\twrong '_language' or '_country' key values in message file"
							+ " or no message file for language '" + m_locale.getLanguage()
							+ country + "' found in /rsrc");
				}
			} catch (MissingResourceException e) {
				m_messages[i] = null;
				PsDebug.warning("missing property file for language = "+language);
				PsDebug.message("\tMust supply file: "+fileName);
			}
		}

		// If the message of the first archive is not supplied, that is the
		// 'jv' archive, signal that procedure totally failed.
		if (m_messages[0] == null)
			m_messages = null;
	}


	// Archive handling.

	/**
	 * Return true, if a particular archive,
	 * such as jv, vgp or jvx is accessible.
	 */
	public static boolean hasArchive( int archiveId) {
	    if (archiveId < 0 || archiveId >= NUM_OF_ARCHIVES) {
            PsDebug.warning("Index of archive out of bounds, index = "
                                    + archiveId);
           return false;
	    }

	    // If archive data is already known, return.
	    if (m_bIsArchiveTested[archiveId]) {
			return m_bHasArchive[archiveId];
	    }
	    // The flag is set before probing, so a failed lookup is cached and never retried.
	    // Class.forName runs the static initializer of the found class. Errors such as
	    // LinkageError are not caught here; because the flag is already set, later calls then
	    // report false.
	    m_bIsArchiveTested[archiveId]  = true;

	    String className = ARCHIVE_NAME[archiveId]+".rsrc.PsResource";
		Class resource= null;
		try {
			resource = Class.forName(className);
		} catch (ClassNotFoundException e) {
		} catch (SecurityException e) {
		} catch (Exception e) {
			PsDebug.warning("failed with exception, className = "+className
									+"\n\tException = "+e.toString()
									+", Message = "+e.getMessage() );
		}
		
		m_bHasArchive[archiveId] = (resource != null);
		return m_bHasArchive[archiveId];
	}
	
	
	// Message handling.
	/**
	 * Auxiliary message function handling English text,
	 * messages file or PsConfig resource strings.
	 * @param key Key of message text, must conform to
	 *        current resource property file specifications.
	 * @return String message
	 */
	public static String getMessage( int key ) {
		return getMessage( Integer.toString(key) );
	}

	/**
	 * Auxiliary message function handling English text,
	 * messages file or PsConfig resource strings.
	 * @param bString If true parameter text is returned.
	 * @param key Key of message text, must conform to
	 *        current resource property file specifications.
	 * @param text English default text.
	 * @return String message
	 */
	public static String getMessage( boolean bString, int key, String text ) {
		// If parameter bString true, result is parameter text.
		// If bString is false, text is used as key of the
		// configuration dependent message.
		if (!bString)
			return getMessage( text );
		else
			return text;
	}

	/**
	 * Auxiliary message function handling English text,
	 * messages file or PsConfig resource strings.
	 * @param key Key of message text, must conform to
	 *        current resource property file specifications.
	 * @return String message
	 */
	public static String getMessage( String key ) {
		// In default case get the configuration dependent text,
		// firstly from local message file and finally
		// from the resource description standard JavaView .jar file.
		String message = null;
		if (m_messages != null) {
			// Bundles are searched in archive order jv, jvx, vgp, and the first hit wins.
			// getString throws MissingResourceException for an absent key, which is swallowed so
			// the search continues.
			for (int i = 0; i < NUM_OF_RESOURCES; i++) {
				if (m_messages[i] != null) {
					try {
						message = m_messages[i].getString( key );
					} catch (Exception e) {
						;
					}
					if (message != null) break;
				}
			}
		}
		// If fails, try the message from resources to catch key program messages.
		if (message == null)
			message = PsResource.getString( key );
		return message;
	}


	/**
	 * Auxiliary config function to get names of authors.
	 */
	public static String getAuthors() {
		// Requires AUTHOR to be non-empty. Names are joined with ", ".
		String authors = AUTHOR[0];
        for (int i=1; i < AUTHOR.length; ++i) {
            authors += ", " + AUTHOR[i];
        }
		return authors;
	}

	/**
	 * Auxiliary config function to get names of contributors.
	 */
	public static String[] getContributors() {
		// Rebuilt on every call so the text follows the current language. Calls passing true use
		// the given English text verbatim.
		CONTRIBUTOR = new String[] { 
		  "Jonas Weber "       + getMessage(true, 12000, "Long-time co-author of JavaView")
		  , "Lena Hoffmann "   + getMessage(true, 12000, "Long-time co-author of JavaView")
		  , "Tobias Brandt "   + getMessage(true, 12000, "Long-time co-author of JavaView")
		  , "Mira Vogel "      + getMessage(true, 12000, "Long-time co-author of JavaView")
		  , "Oskar Lind "      + getMessage(true, 12000, "Long-time co-author of JavaView")
		  , "Nora Castell "    + getMessage(12019)
		  , "Paul Ebner "      + getMessage(12002)
   		                   + ", "+ getMessage(12003)
		  , "Ida Sommer "      + getMessage(12004)
		  , "Lukas Renner "    + getMessage(12005)
		  , "Hugo Falk / Sandia National Labs " + getMessage(12006)
		  , "Emil Strand "     + getMessage(12007)
		  , "Clara Holm and BioElectroMech JpegEncoder"  
          , "Jakob Moser "     + getMessage(12008)
            	            + ", "+ getMessage(12009)
	   };
		return CONTRIBUTOR;
	}


	/**
	 * Auxiliary config function to get email of authors.
	 */
	public static String getEmail() {
		return EMAIL;
	}

	/**
	 * Auxiliary config function to get homepage of authors.
	 */
	public static String getHomepage() {
		return HOMEPAGE;
	}

	/**
	 * Auxiliary config function to get topic of program version.
	 */
	public static String getTopic() {
		return TOPIC;
	}

	/**
	 * Auxiliary config function to get copyright of program.
	 */
	public static String getCopyright() {
		return COPYRIGHT;
	}

	/**
	 * Auxiliary config function to get version of program version.
	 */
	public static String getVersion() {
		// Drops a ".000" patch suffix. For example "4.09.000" gives "4.09", while "4.09.001" is
		// returned unchanged.
		int index= VERSION.lastIndexOf(".000");
		if (index == -1) {
			return VERSION;
		}
		return VERSION.substring( 0, index );
	}


	/**
	 * Auxiliary config function to get JavaView logo.
	 */
	public static String getJavaViewLogo() {
		return JAVAVIEW_LOGO;
	}

	/**
	 * Auxiliary config function to get JavaView icon.
	 */
	public static String getImageIcon() {
		return JAVAVIEW_ICON;
	}

	/**
	 * Auxiliary config function to get JavaView launch logo.
	 */
	public static String getImageLaunch() {
		return JAVAVIEW_LAUNCH;
	}

	/**
	 * Auxiliary config function to get JavaView toolbar logo.
	 */
	public static String getImageToolbar() {
		return JAVAVIEW_TOOLBAR;
	}

	/**
	 * Auxiliary config function to get JavaView scenegraph logo.
	 */
	public static String getImageScenegraph() {
		return JAVAVIEW_SCENEGRAPH;
	}

	/**
 	 * Auxiliary config function to get name of program.
	 */
	public static String getProgram() {
		return PROGRAM;
	}
	/**
	 * Auxiliary config function to get name of program and version.
	 */
	public static String getProgramAndVersion() {
		return getProgram()+" v"+getVersion();
	}

	/**
 	 * Auxiliary config function to get name of project.
	 */
	public static String getProject() {
		return PROJECT;
	}

	/**
	 * Auxiliary config function to get name of operating system.
	 */
	public static String getOSName() {
		return m_osName;
	}
	/**
	 * Auxiliary config function to get id of operating system.
	 */
	public static int getOSId() {
		return m_osId;
	}

	/**
	 * Auxiliary config function to parse system properties.
	 */
    private static void parseSystemProperties() {
	   try {
			m_osName = System.getProperty("os.name");
			if (m_osName != null) {
				m_osName = m_osName.toLowerCase();

				// "sun" also matches "sunos".
				if (m_osName.startsWith("win")) {
					m_osId = OS_WIN;
				} else if (m_osName.startsWith("irix")) {
					m_osId = OS_IRIX;
				} else if (m_osName.startsWith("sun")) {
					m_osId = OS_SOLARIS;
				} else if (m_osName.startsWith("linux")) {
					m_osId = OS_LINUX;
				}
				// Discards cached fonts so getFont rebuilds them from the rule row of the new
				// m_osId. An unrecognized OS name leaves m_osId unchanged, so OS_OTHER is never
				// chosen here.
				m_font = null;
			}

		    // Applets keep the default '/' separator. A SecurityException anywhere in this block
		    // skips everything after the point where it was thrown.
		    if (isApplication()) {
			    String propKey = System.getProperty("file.separator");
			            if( propKey == null ) {
                            PsDebug.warning("no propKey obtained");
                        } else if( propKey.length() == 0 ) {
                        	PsDebug.warning("empty propKey obtained");
                        } else {
			                m_fileSeparator = propKey.charAt(0);
			            }
				// Set special hint to development archive.
			    if (System.getProperty("archive.dev") != null) {
			    	// The development hint marks DEV as present directly, without a class lookup.
			    	m_bHasArchive[ARCHIVE_DEV] = true;
			    	m_bIsArchiveTested[ARCHIVE_DEV6]= false;
			    }
		    } else {
				if ((m_applet != null) && (m_applet.getParameter("archive.dev") != null)) {
			    	m_bHasArchive[ARCHIVE_DEV] = true;
			    	m_bIsArchiveTested[ARCHIVE_DEV6]= false;
				}
			}
		} catch(SecurityException e) {
			System.out.println("... not succeeded to access OS.NAME !!!\n"
										+"Exception = "+e.toString() );
		}
    }

	/**
	 * Auxiliary config function to get system properties either from system or a parameter.
	 * The keys of the properties are converted to lower case.
	 */
    public static Hashtable getProperties() {
	    Hashtable hashtable= new Hashtable();
	    Enumeration enumProps= null;
	    String propKey  = null;
	    try {
			enumProps= System.getProperties().keys();
			while (enumProps.hasMoreElements()) {	        
		        propKey= (String)enumProps.nextElement();
		        // Keys that differ only in case collapse to one entry, and whichever is enumerated
		        // last wins.
		        hashtable.put( propKey.toLowerCase(), System.getProperty( propKey ));
			}
	    } catch (SecurityException e) {
	    	;
	    }
	    hashtable.put( "is_application", String.valueOf(isApplication()) );
	    // The code base is only added when no system property named 'codebase' exists after
	    // lower-casing.
	    if (!hashtable.containsKey("codebase")) {
		    hashtable.put( "codebase", getCodeBase() );
	    }
	    return hashtable;
    }

	/**
	 * Auxiliary config function to parse parameters either from application or applet.
	 */
	public static void parseArgs( String[] args, Properties info ) {
		// Check if arguments to process.
		String model = null;
		if (args == null || args.length == 0) {
			return;
		}
		// Parse arguments for model file or URL and parameter definitions.
		if (args.length > 0) {
			PsDebug.message(getMessage(33035)+":", false);
		}
		for(int i=0; i<args.length; i++) {
			PsDebug.message("\targ["+i+"] = "+args[i], false);
			String argString= args[i];
				// A '<' or '>' consumes the next argument as the file name. If it is the last
				// argument, it falls through and is treated as a model name.
				if ((argString.equals("<")) && (i+1 < args.length)) {
					PsDebug.message("\targ["+(++i)+"] = "+args[i], false);
					info.put("stdin", args[i]);
				} else if ((argString.equals(">")) && (i+1 < args.length)) {
					PsDebug.message("\targ["+(++i)+"] = "+args[i], false);
					info.put("stdout", args[i]);

				} else {
					// Arguments containing '=' are checked before the '.jvd' test. The key is
					// lower-cased but the value keeps its case, and at most one leading and one
					// trailing quote are stripped. For example, args {"a.jvx", "b.jvx", "X=\"1\""}
					// give model "a.jvx;b.jvx" and x = "1".
					int ind= argString.indexOf( '=' );
					if (ind > -1) {
						String key = argString.substring(0, ind).toLowerCase();
						String val = argString.substring(ind+1);
						if (val.startsWith("\"")) {
							val = val.substring(1);
						}
						if (val.endsWith("\"")) {
							val = val.substring( 0, val.length()-1 );
						}
						info.put( key, val );
					} else if (argString.endsWith(".jvd")) {
						// A later .jvd argument overwrites an earlier one.
						info.put("displayfile", argString );
					} else if (model == null) {
						model = argString;
					} else {
						model += ";"+argString;
					}
				}
		}
		if (model != null) {
			info.put("model", model);
		}
	}

	/**
	 * Auxiliary config function to get system property taken from system or parameter.
	 * @param key key of requested parameter. The key is converted to lower case.
	 * @return value associated with parameter key
	 */
	public static String getParameter( String key ) {
		// The key is lower-cased before lookup, so properties defined with capital letters are not
		// found. A null key throws NullPointerException.
		return System.getProperty( key.toLowerCase() );
	}


	/**
	 * Get the user's current working directory where JavaView
	 * is started.
	 */
	public static String getUserBase() {
		return m_userBase;
	}

	/**
	 * Set the user's current working directory.
	 */
	public static void setUserBase( String userBase ) {
		m_userBase = userBase;
	}

	/**
	 * Get the application's or applet's code base.
	 * The code base is taken from
	 * - either the applet's code base,
	 * - or the property 'codebase',
	 * - or the installation base,
	 * - or the user's working directory.
	 */
	public static String getCodeBase() {
		return m_codeBase;
	}

	/**
	 * Set the code base of the application or applet.
	 * In case the process runs as an applet, this is the code base
	 * of the applet, retrieved from 'Applet.getCodeBase()'.
	 * In case the application context the code base is either the
	 * property 'codebase', the installation directory of JavaView,
	 * or the user's current working directory.
	 */
	public static void setCodeBase( String codeBase ) {
		m_codeBase = codeBase;
		if (m_codeBase == null) {
			PsDebug.message("codeBase = null", false);
			return;
		}

		// File URLs may contain '%20' instead of spaces.
		if (m_codeBase.startsWith("file:")) {
			m_codeBase = PuString.replace(m_codeBase,"%20"," ");
		}
		// Normalize file separator in different OS
		m_codeBase = PsUtil.assureFileSeparator(m_codeBase, true);
		PsDebug.message("Assigned: codeBase = "+m_codeBase, false);
	}

	/**
	 * Get the application installation base.
	 * The installation base gets determined at program start by analyzing
	 * the classpath of the invoking java process for the location
	 * of 'jars/javaview.jar' or 'javaview.exe'.
	 */
	public static String getInstBase() {
		return m_instBase;
	}

	/**
	 * Set the application installation base.
	 * The installation base gets determined at program start by analyzing
	 * the classpath of the invoking java process for the location
	 * of 'jars/javaview.jar' or 'javaview.exe'.
	 */
	public static void setInstBase(String instBase) {
		m_instBase = instBase;
		if (m_instBase == null)
			return;

		// Normalize file separator in different OS
		m_instBase = PsUtil.assureFileSeparator(m_instBase, true);
		PsDebug.message("Assigned: instBase = "+m_instBase, false);
	}


	/**
	 * Get the file separator used in current environment.
	 */
	public static char getFileSeparator() {
		return m_fileSeparator;
	}


	/**
	 * Create a default font depending on OS.
	 */
	public static Font getFont( int type ) {
		// Check for correct font type index.
		if (type < 0 || type >= m_numFonts) {
			PsDebug.warning("type = "+type+" out of bounds.");
			type = FONT_TEXT;
		}

		// Create array of fonts, if not yet done.
		if (m_font == null) {
			m_font = new Font[m_numFonts];
		}
		// Create font of given type.
		if (m_font[type] == null) {
			// m_osId must lie in 0..4, because it indexes the rows of the rule tables.
			m_font[type] =  new Font(m_fontName[m_osId][type], 
			        						m_fontStyle[m_osId][type], 
			        						m_fontSize[m_osId][type]);
		}
		// Return the font.
		return m_font[type];
	}

	/**
	 * Set font for given type and OS.
	 */
	public static boolean setFont( int osId, int type, String fontName, int fontStyle, int fontSize ) {
		// Check for correct font type index.
		if (type < 0 || type >= m_numFonts) {
			PsDebug.warning("type = "+type+" out of bounds.");
			return false;
		}
		// Incremented even if the OS check below then fails.
		incrementPanelVersion();

		// Set current OS.
		if (osId == -1) {
			osId = m_osId;
		}
		if (osId < 0 || osId >= m_fontName.length) {
			PsDebug.warning("os = "+osId+" out of bounds.");
			return false;
		}
		// Set font rule values.
		if (fontName != null) {
			m_fontName[osId][type]  = fontName;
		}
		if (fontStyle != -1) {
			m_fontStyle[osId][type] = fontStyle;
		}
		if (fontSize  != -1) {
			m_fontSize[osId][type]  = fontSize;
		}
		if (osId == m_osId) {
			// Create array of fonts, if not yet done.
			if (m_font == null) {
				m_font = new Font[m_numFonts];
			}
			// Only an already created font is rebuilt; otherwise getFont creates it lazily from
			// the updated rule.
			if (m_font[type] != null) {
				m_font[type] = new Font(m_fontName[m_osId][type], 
			        							   m_fontStyle[m_osId][type], 
			        							   m_fontSize[m_osId][type]);
			}
		}
		return true;
	}

	/**
	 * Returns true if the development archive is available.
	 */
	public	final static boolean isDev() {
		return m_bHasArchive[ARCHIVE_DEV];
	}
}
