/*
 * Tests the static configuration held by PsConfig: how start as application or applet sets bases,
 * language and development mode, plus message lookup, argument parsing, archive lookup, fonts and
 * versions. The static state is shared by all tests and across the JVM, so each test changes
 * system properties only through setProperty, and restore() puts back both those properties and
 * the configuration after every test.
 */
package jv.object;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Font;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/**
 * Tests of the static configuration. Each test restores what it changed.
 */
public class PsConfigTest {

	/** Original values of the system properties changed by a test. */
	private final Map<String, String> m_savedProperties = new HashMap<String, String>();

	/**
	 * Set or, for a null value, clear a system property and remember its original value.
	 */
	private void setProperty(String key, String value) {
		// Only the first change of a key records the original, so setting a key twice in one test
		// still restores the value from before the test; a null original means the property was
		// absent and restore() clears it.
		if (!m_savedProperties.containsKey(key))
			m_savedProperties.put(key, System.getProperty(key));
		if (value == null)
			System.clearProperty(key);
		else
			System.setProperty(key, value);
	}

	/**
	 * Start as an application with the given class path, codebase and language properties.
	 */
	private void startApplication(String classPath, String codeBase, String language) {
		// The bases are cleared first so that init derives them again from the properties below
		// rather than keeping values from an earlier start.
		PsConfig.setInstBase(null);
		PsConfig.setCodeBase(null);
		setProperty("java.class.path", classPath);
		setProperty("codebase", codeBase);
		setProperty("language", language);
		PsConfig.init(null, null);
	}

	/**
	 * Restore system properties and the static configuration.
	 */
	@After
	public void restore() {
		// System properties are restored before the configuration is reset, so the reset sees the
		// properties from before the test.
		for (Map.Entry<String, String> entry : m_savedProperties.entrySet()) {
			if (entry.getValue() == null)
				System.clearProperty(entry.getKey());
			else
				System.setProperty(entry.getKey(), entry.getValue());
		}
		PsConfig.setLanguage("en");
		PsConfig.setInstBase(null);
		PsConfig.setCodeBase(null);
		PsConfig.reset();
	}

	@Test
	public void applicationStartFindsBasesAndLanguage() {
		String userBase = System.getProperty("user.dir")+"/";
		// The class path entry in a jars directory gives the directory above it, "/opt/jv/", as
		// the installation base, which then also serves as the codebase.
		startApplication("lib.jar:/opt/jv/jars/javaview.jar", null, "de");
		assertTrue(PsConfig.isApplication());
		assertEquals(userBase, PsConfig.getUserBase());
		assertEquals("/opt/jv/", PsConfig.getInstBase());
		assertEquals("/opt/jv/", PsConfig.getCodeBase());
		assertEquals("de", PsConfig.getLanguage());

		// The codebase property is URL-decoded ("%20" becomes a space) and ends with a separator;
		// with no language given, the language is "en".
		startApplication("lib.jar", "file:/my%20models", null);
		assertNull(PsConfig.getInstBase());
		assertEquals("file:/my models/", PsConfig.getCodeBase());
		assertEquals("en", PsConfig.getLanguage());

		// With neither an installation base nor a codebase property, the codebase falls back to
		// the user base.
		startApplication("lib.jar", null, null);
		assertEquals(userBase, PsConfig.getCodeBase());
	}

	@Test
	public void appletStartTakesCodeBaseAndParameters() {
		final Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("language", "de");
		parameters.put("archive.dev", "true");
		// The applet stands in for a browser: it supplies the codebase URL, and getParameter
		// replaces the system properties for language and archive.dev.
		Applet applet = new Applet() {
			public URL getCodeBase() {
				try {
					return new URL("http://example.org/jv/classes/");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			public String getParameter(String name) {
				return parameters.get(name);
			}
		};
		PsConfig.init(applet, null);
		assertFalse(PsConfig.isApplication());
		assertSame(applet, PsConfig.getApplet());
		assertEquals("http://example.org/jv/classes/", PsConfig.getCodeBase());
		assertEquals("de", PsConfig.getLanguage());
		assertTrue(PsConfig.isDev());
	}

	@Test
	public void languageSwitchChangesMessages() {
		PsConfig.setLanguage("de");
		assertEquals("de", PsConfig.getLanguage());
		assertEquals("Argumente", PsConfig.getMessage(33035));
		// Keys that have a German text use it; keys without one fall back to the English text, and
		// unknown keys give null.
		assertTrue(PsConfig.getContributors()[5].endsWith("Diskrete Differentialgeometrie"));
		// Not translated: the English text.
		assertEquals("VRML export", PsConfig.getMessage(12007));
		assertNull(PsConfig.getMessage("no such key"));

		PsConfig.setLanguage("en");
		assertEquals("en", PsConfig.getLanguage());
		assertEquals("Arguments", PsConfig.getMessage(33035));

		// No message file for French: stays English.
		PsConfig.setLanguage("fr");
		assertEquals("en", PsConfig.getLanguage());
		assertEquals("Discrete differential geometry", PsConfig.getMessage(12019));
	}

	@Test
	public void parseArgsSortsArguments() {
		Properties info = new Properties();
		// Expected sorting: model files are joined by ';', the .jvd file becomes the display file,
		// "Title" is lowercased with its quotes removed, and '<' and '>' take the next argument as
		// stdin and stdout; the size check rules out any other entry.
		PsConfig.parseArgs(new String[] { "torus.jvx", "knot.obj", "scene.jvd", "Title=\"My Torus\"",
				"<", "in.txt", ">", "out.txt" }, info);
		assertEquals("torus.jvx;knot.obj", info.get("model"));
		assertEquals("scene.jvd", info.get("displayfile"));
		assertEquals("My Torus", info.get("title"));
		assertEquals("in.txt", info.get("stdin"));
		assertEquals("out.txt", info.get("stdout"));
		assertEquals(5, info.size());
	}

	@Test
	public void archivesAndDevelopmentHint() {
		// ARCHIVE_JV is found through the marker class jv.rsrc.PsResource on the test class path;
		// NUM_OF_ARCHIVES lies past the last archive index and gives false.
		assertTrue(PsConfig.hasArchive(PsConfig.ARCHIVE_JV));
		assertFalse(PsConfig.hasArchive(PsConfig.ARCHIVE_JVX));
		assertFalse(PsConfig.hasArchive(PsConfig.NUM_OF_ARCHIVES));
		// The property is only set, with an empty value, and development mode is still expected.
		setProperty("archive.dev", "");
		PsConfig.init(null, null);
		assertTrue(PsConfig.isDev());
	}

	@Test
	public void fontRulesAndPanelVersion() {
		Font text = PsConfig.getFont(PsConfig.FONT_TEXT);
		// An index of -1 is expected to give the text font.
		assertSame(text, PsConfig.getFont(-1));
		int version = PsConfig.getPanelVersion();
		try {
			// OS -1 and style -1 are expected to change only name and size, keeping the old style,
			// and to raise the panel version so panels can notice the change.
			assertTrue(PsConfig.setFont(-1, PsConfig.FONT_TEXT, "Serif", -1, 30));
			assertTrue(PsConfig.getPanelVersion() > version);
			Font font = PsConfig.getFont(PsConfig.FONT_TEXT);
			assertEquals("Serif", font.getName());
			assertEquals(text.getStyle(), font.getStyle());
			assertEquals(30, font.getSize());
			// An OS index past OS_OTHER or an unknown font index makes setFont return false.
			assertFalse(PsConfig.setFont(PsConfig.OS_OTHER+1, PsConfig.FONT_TEXT, "Serif", -1, 30));
			assertFalse(PsConfig.setFont(-1, 99, "Serif", -1, 30));
		} finally {
			// Puts the text font back even after a failed assertion, since the font is static and
			// other tests would see it.
			PsConfig.setFont(-1, PsConfig.FONT_TEXT, text.getName(), text.getStyle(), text.getSize());
		}
	}

	@Test
	public void versions() {
		assertEquals("JavaView v4.09.001", PsConfig.getProgramAndVersion());
		assertArrayEquals(new int[] { 1, 10, 2 }, PsConfig.getVersion(PsConfig.VERSION_DTD_JVD));
		assertArrayEquals(new int[] { 0, 90, 1 }, PsConfig.getVersion(PsConfig.VERSION_DTD_JVA));
		// An unknown version index gives null.
		assertNull(PsConfig.getVersion(99));
	}
}
