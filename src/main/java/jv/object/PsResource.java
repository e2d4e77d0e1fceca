package jv.object;

import java.io.InputStream;
import java.util.Properties;

/**
 * English texts of program messages, read from the message file of the jv archive.
 */
public final class PsResource {

	/** Name of the English message file of the jv archive. */
	protected final static String MESSAGE_FILE = "/rsrc/Messages_jv.properties";

	/** Messages, read on first use. */
	protected static Properties m_messages;

	/**
	 * Get the English text of a program message.
	 * @param key Key of message text.
	 * @return String message, or null if the key is unknown
	 */
	public static String getString( String key ) {
		// The file is read only once. If reading fails, m_messages stays empty and is not retried,
		// so every key yields null.
		if (m_messages == null) {
			m_messages = new Properties();
			try {
				// A missing resource gives null, which makes load throw and ends in the warning
				// below.
				InputStream in = PsResource.class.getResourceAsStream(MESSAGE_FILE);
				m_messages.load(in);
				in.close();
			} catch (Exception e) {
				PsDebug.warning("missing message file = "+MESSAGE_FILE);
			}
		}
		return m_messages.getProperty( key );
	}
}
