/*
 * Tests the scene graph panel by loading node strings, painting it into an image, and sending
 * mouse and scroll events at the places it recorded while painting. Each test relies on paint() to
 * record the fields in m_field: after an open or close, the test paints again before it checks
 * which nodes are shown. Every test, with its set-up and tear-down, runs on the AWT event thread
 * so that no paint of the frame changes the recorded fields between steps. PsConfig is reset after
 * each test because one test starts an applet.
 */
package jv.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jv.object.PsConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

/**
 * Tests of the scene graph panel, driven by mouse events at the places the panel recorded.
 */
public class PvScenegraphTest {

	/** Nodes: 0 directory, 1 leaf with help link, 2 directory with index page, 3 and 4 leaves, 4 with a directory path. */
	private static final String[] NODES = {
		"ROOT|models|Models|1|models/|main|help/models.html|help|1|3|4|1|0",
		"models|torus|Torus|2|models/torus.html|view|help/torus.html|helpframe|2|3",
		"models|shapes|Shapes|1|models/shapes/index.html|main",
		"shapes|cube|Cube|2|models/cube.html",
		"shapes|ball|Ball|2|models/ball/",
	};

	/**
	 * Frame that gives the panel a size through pack(); disposed after each test.
	 */
	private Frame m_frame;
	private PvScenegraph m_panel;

	/** Each test runs with its set-up on the event thread, so that no paint of the frame comes between its steps. */
	@Rule
	public TestRule m_onEventThread = (base, description) -> new Statement() {
		public void evaluate() throws Throwable {
			// The lambda cannot throw a checked Throwable, so the failure is kept here and thrown
			// again after invokeAndWait returns, which makes it fail the test rather than the
			// event thread.
			Throwable[] thrown = new Throwable[1];
			EventQueue.invokeAndWait(() -> {
				try {
					base.evaluate();
				} catch (Throwable t) {
					thrown[0] = t;
				}
			});
			if (thrown[0] != null)
				throw thrown[0];
		}
	};

	@Before
	public void open() {
		m_panel = new PvScenegraph();
		// Version 101 reads the label as third entry; see treeFromNodeStrings for the older
		// layout.
		m_panel.setNodeParms(101, NODES, NODES.length);
		m_frame = new Frame();
		m_frame.add(m_panel);
		m_frame.pack();
		paint();
	}

	@After
	public void close() {
		m_frame.dispose();
		PsConfig.reset();
	}

	/**
	 * Paint the panel, which records the places of its fields.
	 */
	private BufferedImage paint() {
		// The image has the panel's packed size, so painting it records fields the same way
		// painting on screen would.
		BufferedImage image = new BufferedImage(m_panel.getWidth(), m_panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		m_panel.paint(image.getGraphics());
		return image;
	}

	/**
	 * Send a mouse event with the left button.
	 */
	private void mouse(int id, int x, int y) {
		m_panel.dispatchEvent(new MouseEvent(m_panel, id, 0, InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Send a mouse event to the right end of the recorded field of a node, or fail if there is none.
	 */
	private void mouseAt(int id, int type, int node) {
		// A field row holds its type at 0, its y range at 2 and 4, its right end at 3 and its node
		// at 5; the event goes two pixels left of the right end, at the vertical middle.
		for (int j=0; j<m_panel.m_fieldCount; ++j) {
			int[] field = m_panel.m_field[j];
			if (field[0] == type && field[5] == node) {
				mouse(id, field[3]-2, (field[2]+field[4])/2);
				return;
			}
		}
		throw new AssertionError("no field of type "+type+" for node "+node);
	}

	/**
	 * Return true if a field of the node is recorded, that is the node is shown.
	 */
	private boolean isShown(int node) {
		// Only painted nodes get fields, so a node inside a closed directory, or one scrolled out
		// of view, counts as not shown.
		for (int j=0; j<m_panel.m_fieldCount; ++j)
			if (m_panel.m_field[j][5] == node)
				return true;
		return false;
	}

	@Test
	public void treeFromNodeStrings() {
		// Parent indices are one more than the parent node's index, with 0 for ROOT: torus and
		// shapes have parent models (node 0), so 1, and cube and ball have parent shapes (node 2),
		// so 3-1 = 2.
		assertArrayEquals(new int[] {0, 1, 1, 2, 2}, new int[] {m_panel.m_nodeIcon[0][PvScenegraph.POS_PARENT_IND],
			m_panel.m_nodeIcon[1][PvScenegraph.POS_PARENT_IND], m_panel.m_nodeIcon[2][PvScenegraph.POS_PARENT_IND],
			m_panel.m_nodeIcon[3][PvScenegraph.POS_PARENT_IND], m_panel.m_nodeIcon[4][PvScenegraph.POS_PARENT_IND]});
		assertEquals("Cube", m_panel.m_nodeText[3][PvScenegraph.POS_LABEL]);
		assertNull(m_panel.m_nodeText[3][PvScenegraph.POS_TARGET]);
		int[] cube = m_panel.m_nodeIcon[3];
		assertEquals(PvScenegraph.ICON_OFF, cube[PvScenegraph.POS_LINK_ICON]);
		assertEquals(cube[PvScenegraph.POS_NODE_ICON], cube[PvScenegraph.POS_NODE_OPEN_ICON]);
		assertEquals(PvScenegraph.NODE_DIR_OPEN, cube[PvScenegraph.POS_NODE_STATUS]);
		assertEquals(PvScenegraph.FIELD_EMPHASIZE_NOT, cube[PvScenegraph.POS_NODE_EMPHASIZE]);

		// Before version 101 the second entry is the label.
		m_panel.setNodeParms(100, new String[] {"ROOT|cube|2"}, 1);
		// In this layout the third entry "2" is the type, here a leaf.
		assertEquals("cube", m_panel.m_nodeText[0][PvScenegraph.POS_LABEL]);
		assertEquals(PvScenegraph.NODE_LEAF, m_panel.m_nodeIcon[0][PvScenegraph.POS_NODE_TYPE]);
	}

	@Test
	public void pressOnBoxClosesAndOpensDirectory() {
		assertTrue(isShown(3));
		// A press on the graph field of directory 2 closes it and reports status "0"; a press on
		// its icon field opens it again.
		mouseAt(MouseEvent.MOUSE_PRESSED, PvScenegraph.FIELD_GRAPH, 2);
		assertEquals("0", m_panel.getNodeStatus());
		paint();
		assertFalse(isShown(3));
		mouseAt(MouseEvent.MOUSE_PRESSED, PvScenegraph.FIELD_ICON, 2);
		paint();
		assertTrue(isShown(3));
	}

	@Test
	public void pressSelectsAndEmphasizes() {
		mouseAt(MouseEvent.MOUSE_PRESSED, PvScenegraph.FIELD_LABEL, 3);
		assertEquals(3, m_panel.getNodeInd());
		assertEquals(PvScenegraph.FIELD_LABEL, m_panel.getIconInd());
		assertEquals("cube", m_panel.getNodeID());
		// A press on a leaf label selects it, reports status "1", and emphasizes its label.
		assertEquals("1", m_panel.getNodeStatus());
		assertEquals(PvScenegraph.FIELD_EMPHASIZE_LABEL, m_panel.m_nodeIcon[3][PvScenegraph.POS_NODE_EMPHASIZE]);

		mouseAt(MouseEvent.MOUSE_PRESSED, PvScenegraph.FIELD_LINK, 1);
		assertEquals(PvScenegraph.FIELD_LINK, m_panel.getIconInd());
		assertEquals(PvScenegraph.FIELD_EMPHASIZE_LINK, m_panel.m_nodeIcon[1][PvScenegraph.POS_NODE_EMPHASIZE]);

		// Directories with links have four fields each, and all of them are kept.
		m_panel.setNodeParms(101, new String[] {"ROOT|a|A|1|a/|main|help/a.html|help|1|3",
			"a|b|B|1|b/|main|help/b.html|help|1|3"}, 2);
		paint();
		mouseAt(MouseEvent.MOUSE_PRESSED, PvScenegraph.FIELD_LINK, 1);
		assertEquals(PvScenegraph.FIELD_EMPHASIZE_LINK, m_panel.m_nodeIcon[1][PvScenegraph.POS_NODE_EMPHASIZE]);
	}

	@Test
	public void mouseOverLeafLabelOutlinesIt() {
		// Moving over a leaf label outlines it; moving over a directory label outlines nothing and
		// removes the outline of the leaf.
		mouseAt(MouseEvent.MOUSE_MOVED, PvScenegraph.FIELD_LABEL, 3);
		assertEquals(PvScenegraph.FIELD_OUTLINE_LABEL, m_panel.m_nodeIcon[3][PvScenegraph.POS_NODE_OUTLINE]);
		// Directories are not outlined, and the outline moves with the mouse.
		mouseAt(MouseEvent.MOUSE_MOVED, PvScenegraph.FIELD_LABEL, 2);
		assertEquals(PvScenegraph.FIELD_OUTLINE_NOT, m_panel.m_nodeIcon[2][PvScenegraph.POS_NODE_OUTLINE]);
		assertEquals(PvScenegraph.FIELD_OUTLINE_NOT, m_panel.m_nodeIcon[3][PvScenegraph.POS_NODE_OUTLINE]);
	}

	@Test
	public void headerBoxesCloseAndOpenAll() {
		// Header switch 1 closes all directories, leaving only top node 0 shown; switch 0 opens
		// all, showing even node 4. Each press goes to the middle of the switch's rectangle.
		int[] close = m_panel.m_switchArea[1];
		mouse(MouseEvent.MOUSE_PRESSED, (close[0]+close[2])/2, (close[1]+close[3])/2);
		paint();
		assertTrue(isShown(0));
		assertFalse(isShown(1));
		int[] open = m_panel.m_switchArea[0];
		mouse(MouseEvent.MOUSE_PRESSED, (open[0]+open[2])/2, (open[1]+open[3])/2);
		paint();
		assertTrue(isShown(4));
	}

	@Test
	public void pressShowsDocumentInAppletContext() throws Exception {
		final List<String> shown = new ArrayList<String>();
		// One proxy serves as applet stub and applet context: both base getters return the page
		// URL, getAppletContext returns the proxy itself, and each showDocument call is recorded
		// as "url target".
		InvocationHandler handler = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
				if (method.getName().endsWith("Base"))
					return new URL("http://example.org/pages/index.html");
				if (method.getName().equals("getAppletContext"))
					return proxy;
				if (method.getName().equals("showDocument"))
					shown.add(args[0]+" "+args[1]);
				return null;
			}
		};
		Applet applet = new Applet();
		applet.setStub((AppletStub)Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {AppletStub.class, AppletContext.class}, handler));
		PsConfig.init(applet, null);

		// Expected documents: the torus label opens its page in "view" and its link opens help in
		// "helpframe", both resolved against the page's directory; the graph field of directory 2
		// shows nothing; ball's path ends in '/', so "applet.html" is added, and with no target it
		// opens in "_self".
		mouseAt(MouseEvent.MOUSE_PRESSED, PvScenegraph.FIELD_LABEL, 1);
		mouseAt(MouseEvent.MOUSE_PRESSED, PvScenegraph.FIELD_LINK, 1);
		mouseAt(MouseEvent.MOUSE_PRESSED, PvScenegraph.FIELD_GRAPH, 2);
		mouseAt(MouseEvent.MOUSE_PRESSED, PvScenegraph.FIELD_LABEL, 4);
		assertEquals(Arrays.asList(
				"http://example.org/pages/models/torus.html view",
				"http://example.org/pages/help/torus.html helpframe",
				"http://example.org/pages/models/ball/applet.html _self"), shown);
	}

	@Test
	public void overlayPaintsOverImage() {
		m_panel.setPanelMode(PvScenegraph.MODE_OVERLAY);
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		// Drawn at offset 60, 40; the first field's x is expected at 60-5-1-20 = 34.
		m_panel.paintOverlay(image.getGraphics(), 60, 40, 300, 300);
		assertEquals(14, m_panel.m_fieldCount);
		assertEquals(60-5-1-20, m_panel.m_field[0][1]);
		int drawn = 0;
		for (int y=0; y<300; ++y)
			for (int x=0; x<300; ++x)
				if ((image.getRGB(x, y) & 0xFFFFFF) != 0)
					++drawn;
		// Something was drawn, yet the far corner keeps the black of the fresh image, so overlay
		// mode draws over the image without filling it.
		assertTrue(drawn > 0);
		// The background is not cleared.
		assertEquals(0, image.getRGB(299, 299) & 0xFFFFFF);
	}

	@Test
	public void scrollbarsAppearForLargeTree() {
		// A closed directory of 20 nodes and 19 more nodes, more lines than the panel shows.
		String[] nodes = new String[40];
		// Node 0 is a closed directory holding nodes 1 to 20, so only node 0 and nodes 21 to 39
		// are shown at first; the long labels also make the tree wider than the panel.
		nodes[0] = "ROOT|dir|Directory|1|dir/|main|help/dir.html|help|1|-1|1|0";
		for (int i=1; i<nodes.length; ++i)
			nodes[i] = (i<=20 ? "dir" : "ROOT")+"|node"+i+"|A long label of node number "+i+" in a large tree|2";
		m_panel.setNodeParms(101, nodes, nodes.length);
		paint();
		assertTrue(m_panel.m_vScrollbar.isVisible());
		assertTrue(m_panel.m_hScrollbar.isVisible());
		// Opened, the last node can be scrolled into view.
		mouseAt(MouseEvent.MOUSE_PRESSED, PvScenegraph.FIELD_GRAPH, 0);
		paint();
		// Moving the scrollbar to its highest value that still fills the view should bring node 39
		// into view once the panel gets the event.
		m_panel.m_vScrollbar.setValue(m_panel.m_vScrollbar.getMaximum()-m_panel.m_vScrollbar.getVisibleAmount());
		m_panel.adjustmentValueChanged(new AdjustmentEvent(m_panel.m_vScrollbar,
				AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 0));
		paint();
		assertTrue(isShown(39));
		m_panel.m_vScrollbar.setValue(1);
		m_panel.adjustmentValueChanged(new AdjustmentEvent(m_panel.m_vScrollbar,
				AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 1));
		// A scrollbar value of 1 is expected to give a scroll offset of one YINCR.
		assertEquals(PvScenegraph.YINCR, m_panel.m_yScroll);
		assertNotNull(paint());
	}
}
