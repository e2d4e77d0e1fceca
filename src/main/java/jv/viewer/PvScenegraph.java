package jv.viewer;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import jv.object.PsConfig;
import jv.object.PsDebug;

public class PvScenegraph extends Panel implements MouseListener
    , MouseMotionListener, AdjustmentListener
{

/**
 * Preferred width of panel for scene graph.
 */
protected final static int PREF_WIDTH	= 200;
protected final static int PREF_HEIGHT	= 300;

/**
 * Increment of y-coordinate for lower item.
 */
protected final static int YINCR        = 16;

/**
 * Constants for node colors.
 */
public static int BGCOLOR		= 6;
public static int TXTCOLOR      = 2;
public static int HBGCOLOR		= 2;
public static int HTXTCOLOR     = TXTCOLOR;
public static int HTXTBGCOLOR	= 5;
public static int OUTLINE   	= 10;

/**
 * Set of current interface colors.
 */
protected static final int COLOR[][] = new int[][]
{
    {255, 255, 255},        //  0: WHITE
    {150, 150, 150},        //  1: LIGHTGRAY
    {  0,   0,   0},        //  2: BLACK
    {120, 190, 190},        //  3: HIGHBLUE
    {150, 220, 220},        //  4: LIGHTBLUE
    {200, 200, 200},        //  5: LIGHTERGRAY
    { 90, 160, 160},        //  6: LOWBLUE
    {247, 156,  57},        //  7: ORANGE
    { 27, 162,  67},        //  8: GREEN
    {248, 168,  77},        //  9: LIGHTYELLOW
    { 63,  63,  63},        // 10: DARKGRAY
    {127, 127, 127},        // 11: GRAY
    {  0,   0,   0},        // 12: DARKTXTCOLOR
};

/**
 * Colors of this panel.
 */
protected Color[] m_color;
protected int m_bgColor;
protected int m_txtColor;
protected int m_hbgColor;
protected int m_htxtColor;
protected int m_htxtbgColor;

/**
 * Image field entry types.
 */
protected final static int FIELD_NONE 	 = -3;
protected final static int FIELD_APPLET	 = -2;
protected final static int FIELD_IMAGE	 = -1;
protected final static int FIELD_GRAPH 	 =  0;
protected final static int FIELD_ICON 	 =  1;
protected final static int FIELD_LABEL 	 =  2;
protected final static int FIELD_LINK 	 =  3;

/**
 * Node types.
 */
protected final static int NODE_FIRST 	 = 0;
protected final static int NODE_DIR 	 = 1;
protected final static int NODE_LEAF 	 = 2;

/**
 * Node status values.
 */
protected final static int NODE_DIR_CLOSE= 0;	// Presentation item closed.
protected final static int NODE_DIR_OPEN = 1;	// Presentation item open.

/**
 * Node emphasize values.
 */
protected final static int FIELD_EMPHASIZE_NOT  	= 0;	// No emphasis.
protected final static int FIELD_EMPHASIZE_LABEL 	= 1;	// Emphasize first label.
protected final static int FIELD_EMPHASIZE_LINK 	= 2;	// Emphasize second link.

/**
 * Field outline values.
 */
protected final static int FIELD_OUTLINE_NOT  	= 0;	// No outline.
protected final static int FIELD_OUTLINE_LABEL 	= 3;	// Outline in first label.
protected final static int FIELD_OUTLINE_LINK 	= 4;	// Outline in second link.

/**
 * Positions of current node strings.
 */
protected final static int POS_NAME			= 0;	// Name of item, empty if invisible.
protected final static int POS_LABEL	    = 5;	// Label of item, shown instead of name.
protected final static int POS_URL			= 1;	// Path of corresponding document.
protected final static int POS_TARGET		= 2;	// Target frame of document path.
protected final static int POS_HELP_URL     = 3;	// Optional Path for online help doc.
protected final static int POS_HELP_TARGET  = 4;	// Target frame of help document path.

/**
 * Indices of current node integer values.
 */
protected final static int POS_PARENT_IND	= 0;
protected final static int POS_NODE_TYPE	= 1;	// Type of node, file or directory
protected final static int POS_NODE_ICON  	= 2;	// Icon id.
protected final static int POS_LINK_ICON 	= 4;	// Icon id.
protected final static int POS_NODE_OPEN_ICON = 6;	// Icon id for open node.
protected final static int POS_NODE_STATUS  = 3;	// Current status of dir in traversed list (0, 1).
protected final static int POS_NODE_EMPHASIZE  = 5;	// Emphasize value (0, 1, 2).
protected final static int POS_NODE_OUTLINE  = 7;	// Outline value (0, 3, 4).


/**
 * Icon numbers.
 */
protected final static int ICON_OFF		=-1;	// Icon not used.
protected final static int ICON_FIRST_NODE= 0;
protected final static int ICON_DIR			= 1;	// Directory icon.
protected final static int ICON_FILE		= 2;	// File icon.
protected final static int ICON_HELP		= 3;	// Help icon.
protected final static int ICON_DIR_OPEN	= 4;	// Directory icon, open children.
protected final static int ICON_DIR_OPEN2	= 5;	// Directory icon variant, open children.
protected final static int ICON_DIR2		= 6;	// Directory icon, traversed variant.
protected final static int ICON_CHECKED		= 7;	// Check box icon, on.
protected final static int ICON_UNCHECKED	= 8;	// Check box icon, off.

/**
 * Index of root parent.
 */
protected final static int PARENT_ROOT		= 0;


/**
 * Text strings describing names and locations of directory items.
 */
protected String[][] m_nodeText;

/**
 * Integer values describing additional node information:
 *	[0]				Parent index of item.
 *	[1]				Type of node, file or directory.
 *	[2]				Icon id for item.
 *	[3]				Current status of node in traversed list (0 - 1).
 *	[4]				Icon id for Link item, -1 if not used.
 *	[5]				Emphasize text (0, 1, 2).
 *	[6]				Icon id for open dir, otherwise m_nodeIcon[2].
 *  [7]             Outline value if mouse is currently over field (0, 3, 4).
 */
protected int[][] m_nodeIcon;

/**
 * Number of nodes in table structure of browser.
 */
protected int m_numNodes;

/**
 * Number of parent nodes in tree structure table.
 */
protected int m_numParents;

/**
 * Headers of parent nodes.
 */
protected String[] m_parent;

/**
 * Index of node selected by user.
 */
public int m_nodeInd;
public int m_iconInd;

/**
 * Panel title.
 */
protected String m_title;

/**
 * Fonts of this panel.
 */
protected int m_titleFont;
protected int m_nodeFont;
protected Font[] m_font;

/**
 * Images used in this panel.
 */
protected Image[] m_nodeImg;

/**
 * Current size of drawing.
 */
protected int m_width;
protected int m_height;

/**
 * Table of field entries:
 *	[m_fieldCount][0] field type:
 *		 FIELD_GRAPH, box for opening and closing a directory node
 *		 FIELD_ICON,  icon of node
 *		 FIELD_LABEL, label of node
 *		 FIELD_LINK,  link icon of node
 *	[m_fieldCount][1] = x-start.
 *	[m_fieldCount][2] = y-start.
 *	[m_fieldCount][3] = x-end.
 *	[m_fieldCount][4] = y-end.
 *	[m_fieldCount][5] = node index.
 */
protected int[][] m_field;

/**
 * Number of current field entries.
 */
protected int m_fieldCount;

/**
 * Type of currently exposed icon.
 */
protected int m_fieldType;

/**
 * Offscreen image and corresponding graphics context for double buffering.
 */
private Image m_image;
private Graphics m_g;

/**
 * Scrollbars to handle scrolling if needed.
 */
protected Scrollbar m_vScrollbar;
protected Scrollbar m_hScrollbar;
protected int m_xScroll;
protected int m_yScroll;
protected int m_xLargestPix;
protected int m_yLargeNumLines;

/**
 * Indentation off sides and top of viewer window frame.
 */
protected int m_leftInset;
protected int m_rightInset;
protected int m_topInset;
protected int m_bottomInset;

/**
 * Global flag telling if nodes with sub-nodes should be shown open.
 */
protected boolean m_bShowOpen;

/**
 * Areas for global settings of open(0) and close(1) mode.
 */
protected int m_switchArea[][] = new int[2][4];

/**
 * Prevent multiple redraw, if there is no new original event.
 */
private boolean m_bBeenHere = false;

/**
 * Constant modes of panel.
 */
public static final int MODE_PANEL   =  0;
public static final int MODE_OVERLAY =  1;


/**
 * Current modes of panel.
 */
public int m_panelMode;

/**
 * Constructor.
 */
public PvScenegraph()
{
    m_nodeInd = -1;
    m_bShowOpen = true;
	// The left inset leaves room for the first level's boxes, drawn from x-5.
	m_leftInset = 21;
	m_topInset = 40;		// 40 including header.
    m_rightInset = 2;
    m_bottomInset = 2;
    init();
}

/**
 * Initialize.
 */
public void init()
{
	m_title = "Scene Graph";
	m_titleFont = 0;
	m_nodeFont = 1;
	m_font = new Font[2];
	m_font[m_titleFont] = PsConfig.getFont(PsConfig.FONT_HEADER4);
	m_font[m_nodeFont] = PsConfig.getFont(PsConfig.FONT_TEXT);

	m_color = new Color[COLOR.length];
	for (int i=0; i<COLOR.length; ++i)
		m_color[i] = new Color(COLOR[i][0], COLOR[i][1], COLOR[i][2]);

	// The public static color indices are copied here, so changing them affects only panels
	// initialized afterwards.
	m_bgColor   = BGCOLOR;
	m_txtColor  = TXTCOLOR;
	m_hbgColor  = HBGCOLOR;
    m_htxtColor = HTXTCOLOR;
    m_htxtbgColor = HTXTBGCOLOR;

	setLayout(new BorderLayout());
	// Visible amount 1 and block increment 1 make every scroll value one step; checkScroll sets
	// the real maximum.
	m_vScrollbar = new Scrollbar(Scrollbar.VERTICAL, 0, 1, 0, 20);
	m_vScrollbar.setBlockIncrement(1);
	m_vScrollbar.addAdjustmentListener(this); 
	add("East", m_vScrollbar);
	m_hScrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 10);
	m_hScrollbar.setBlockIncrement(1);
	m_hScrollbar.addAdjustmentListener(this); 
	add("South", m_hScrollbar);
	m_hScrollbar.setVisible(false);
	m_vScrollbar.setVisible(false);

	m_xScroll = 0;
	m_yScroll = 0;

	addMouseListener(this);
	addMouseMotionListener(this);
	
	validate();
}

/**
 * Return mode used for drawing.
 */
public int getPanelMode()
{
    return m_panelMode;
}

/**
 * Set mode used for drawing.
 */
public void setPanelMode(int mode)
{
    m_panelMode = mode;
}

/**
 * Interface of the application is asking here for the preferred size.
 */
public Dimension getPreferredSize()
{
	return new Dimension(PREF_WIDTH, PREF_HEIGHT);
}

public void setParent()
{
}

/**
 * Get index of last selected node.
 */
public int getNodeInd()
{
    return m_nodeInd;
}

/**
 * Get index of selected field in node.
 */
public int getIconInd()
{
    return m_iconInd;
}

/**
 * Get ID string of last selected node.
 */
public String getNodeID()
{
    // Requires a selected node; m_nodeInd is -1 until a press hits a field, and then this throws
    // ArrayIndexOutOfBoundsException.
    return m_nodeText[m_nodeInd][POS_NAME];
}

/**
 * Get current status of node.
 */
public String getNodeStatus()
{
    // Same precondition as getNodeID.
    return m_nodeIcon[m_nodeInd][POS_NODE_STATUS] == NODE_DIR_OPEN ? "1" : "0";
}

/**
 * Set panel title.
 */
public void setTitle(String title)
{
    m_title = title;
}

/**
 * Set colors of this panel.
 */
public void setColors(Color[] color)
{
	m_color = color;
}

/**
 * Set properties indexing previously set colors.
 */
public void selectColors(int bgColor, int txtColor, int hbgColor, int htxtColor)
{
	m_bgColor = bgColor;
	m_txtColor = txtColor;
	m_hbgColor  = hbgColor;
    m_htxtColor = htxtColor;
}

/**
 * Set fonts of this panel.
 */
public void setFonts(Font[] font)
{
	m_font = font;
}

/**
 * Set properties indexing previously set fonts.
 */
public void selectFonts(int titleFont, int nodeFont)
{
	m_titleFont = titleFont;
	m_nodeFont = nodeFont;
}

/**
 * Set node icons.
 */
public void setNodeIcons(Image[] nodeImg, int count)
{
	// The array must hold an image for every node, open and link icon id in use, since drawLeafs
	// indexes it by those ids.
	m_nodeImg = nodeImg;
}

/**
 * Set node parameters.
 * Input strings consist of the following entries separated by '|':
 *	PARENT|NODE_ID|LABEL|NODE_TYPE|NODE_URL|NODE_TARGET|HELP_URL|HELP_TARGET|NODE_ICON|LINK_ICON|OPEN_ICON|STATUS|EMPHASIZE
 *	PARENT		ID of parent node from list.
 *	NODE_ID		ID of current node, used for lookup.
 *	LABEL		Label of node, only present if version is larger than 100,
 *				otherwise NODE_ID is used as label.
 *	NODE_TYPE	Type of node, file or directory.
 *	NODE_URL	URL of current node.
 *	HELP_URL	URL of corresponding help file.
 *	NODE_ICON	Integer value telling icon number.
 *	EMPHASIZE 	Integer value (0, 1, 2) 0-nothing, 1-label, 2-link.
 */
public void setNodeParms(int version, String[] nodeParms, int numNodes)
{
	m_numNodes = numNodes;

	// Each node adds at most four fields: box, icon, label and link icon.
	m_field = new int[4*m_numNodes][6];
	m_fieldCount = 0;
	for (int i=0; i<m_numNodes; ++i)
		m_field[i][0] = FIELD_IMAGE;
	m_nodeText = new String[m_numNodes][6];
	m_nodeIcon = new int[m_numNodes][8];
	m_parent = new String[m_numNodes];
	if (m_numNodes>0)
	{
		m_parent[0] = "ROOT";
		m_numParents = 1;
	}
	else
		m_numParents = 0;

	for (int i=0; i<m_numNodes; ++i)
	{
		// StringTokenizer skips empty tokens, so "a||b" gives two tokens. An empty field therefore
		// shifts every later field one position to the left.
		StringTokenizer nodeStr = new StringTokenizer(nodeParms[i], "|");
		String parent = "";
		if (nodeStr.hasMoreTokens())
			parent = nodeStr.nextToken();
		if (nodeStr.hasMoreTokens())
			m_nodeText[i][POS_NAME] = nodeStr.nextToken();
		// Only versions above 100 carry a separate label token. Otherwise the node ID is shown as
		// the label.
		if (version > 100)
		{
		    if (nodeStr.hasMoreTokens())
			    m_nodeText[i][POS_LABEL] = nodeStr.nextToken();
	    } else
            m_nodeText[i][POS_LABEL] = m_nodeText[i][POS_NAME];
		if (nodeStr.hasMoreTokens())
			m_nodeIcon[i][POS_NODE_TYPE] = Integer.parseInt(nodeStr.nextToken());
		if (nodeStr.hasMoreTokens())
			m_nodeText[i][POS_URL] = nodeStr.nextToken();
		if (nodeStr.hasMoreTokens())
			m_nodeText[i][POS_TARGET] = nodeStr.nextToken();
		if (nodeStr.hasMoreTokens())
			m_nodeText[i][POS_HELP_URL] = nodeStr.nextToken();
		if (nodeStr.hasMoreTokens())
			m_nodeText[i][POS_HELP_TARGET] = nodeStr.nextToken();
		if (nodeStr.hasMoreTokens())
			m_nodeIcon[i][POS_NODE_ICON] = Integer.parseInt(nodeStr.nextToken());
		// A missing link icon means no link field is drawn or added.
		if (nodeStr.hasMoreTokens())
			m_nodeIcon[i][POS_LINK_ICON] = Integer.parseInt(nodeStr.nextToken());
		else
			m_nodeIcon[i][POS_LINK_ICON] = ICON_OFF;
		if (nodeStr.hasMoreTokens())
			m_nodeIcon[i][POS_NODE_OPEN_ICON] = Integer.parseInt(nodeStr.nextToken());
		else
			m_nodeIcon[i][POS_NODE_OPEN_ICON] = m_nodeIcon[i][POS_NODE_ICON];
		// A missing status leaves the node open.
		if (nodeStr.hasMoreTokens())
			m_nodeIcon[i][POS_NODE_STATUS] = Integer.parseInt(nodeStr.nextToken());
		else
			m_nodeIcon[i][POS_NODE_STATUS] = NODE_DIR_OPEN;
        if (nodeStr.hasMoreTokens())
            m_nodeIcon[i][POS_NODE_EMPHASIZE] = Integer.parseInt(nodeStr.nextToken());
        else
            m_nodeIcon[i][POS_NODE_EMPHASIZE] = FIELD_EMPHASIZE_NOT;

		// Parent names are matched ignoring case and collected in first-seen order. Index 0 is
		// "ROOT", so nodes naming ROOT as parent become the top level that drawTree starts from.
		int iparent = -1;
		for (int j=0; j<m_numParents; ++j)
		{
			if (parent.equalsIgnoreCase(m_parent[j]))
			{
				iparent = j;
				break;
			}		
		}

		if (iparent != -1)
			m_nodeIcon[i][POS_PARENT_IND] = iparent;
		else
		{
			m_parent[m_numParents] = parent;
			m_nodeIcon[i][POS_PARENT_IND] = m_numParents;
			++m_numParents;
		}	
	}
}

/**
 * Called when cursor is clicked and released on panel.
 */
public void mouseClicked(MouseEvent event)
{
}

/**
 * Called when cursor enters panel.
 */
public void mouseEntered(MouseEvent event)
{
}

/**
 * Called when cursor exits panel.
 */
public void mouseExited(MouseEvent event)
{
}

/**
 * Called when cursor released on panel.
 */
public void mouseReleased(MouseEvent event)
{
	boolean bPopup  = (event.getModifiers() & InputEvent.BUTTON3_MASK) == 1;
	int x = event.getX();
	int y = event.getY();
	int iIcon = FIELD_NONE;
	int iNode = -1;
	for (int j=0; j<m_fieldCount; ++j)
	{
		if (x > m_field[j][1] && x < m_field[j][3]
				&& y > m_field[j][2] && y < m_field[j][4])
		{
			iNode = m_field[j][5];
			iIcon = m_field[j][0];
			break;
		}
	}
	if (iNode != -1)
	{
	    m_nodeInd = iNode;
	    m_iconInd = iIcon;
		// Consume event to call only once.
	    event.consume();
		if (!bPopup)		
			return;
	}
}

/**
 * Called when cursor clicked on panel.
 */
public void mousePressed(MouseEvent event)
{
	boolean original= (event.getModifiers() & InputEvent.BUTTON1_MASK)!=0;
	int x = event.getX();
	int y = event.getY();
	// Check global open icon.
	if (x > m_switchArea[0][0] && x < m_switchArea[0][2]
		&& y > m_switchArea[0][1] && y < m_switchArea[0][3])
	{
		m_bShowOpen = true;
		globalEffect(m_bShowOpen);
	// Check global close icon.
	} else
	if (x > m_switchArea[1][0] && x < m_switchArea[1][2]
		&& y > m_switchArea[1][1] && y < m_switchArea[1][3])
	{
		m_bShowOpen = false;
		globalEffect(m_bShowOpen);
	} else {
		int iIcon = FIELD_NONE;
		int iNode = -1;
		for (int j=0; j<m_fieldCount; ++j)
		{
			if (x > m_field[j][1] && x < m_field[j][3]
					&& y > m_field[j][2] && y < m_field[j][4])
			{
				iNode = m_field[j][5];
				iIcon = m_field[j][0];
				// Only a button-1 press shows a document. Other buttons record the selection and
				// return without toggling or repainting.
				if (original)
					showDoc(iNode, iIcon);
				break;
			}
		}
		if (iNode != -1)
		{
		    m_nodeInd = iNode;
		    m_iconInd = iIcon;
			// Consume event to call only once.
		    event.consume();
		    m_nodeIcon[m_nodeInd][POS_NODE_OUTLINE] = FIELD_OUTLINE_NOT;
		    if (!original)
				return;
		}
		// After a press outside every field iIcon is still FIELD_NONE, so none of these branches
		// runs with m_nodeInd at -1.
		if (iIcon == FIELD_GRAPH
			||  iIcon == FIELD_ICON)
		{
			// This toggle also applies to leaves. For them it only switches between the open and
			// closed icon.
			m_nodeIcon[m_nodeInd][POS_NODE_STATUS] = m_nodeIcon[m_nodeInd][POS_NODE_STATUS] == NODE_DIR_CLOSE ? NODE_DIR_OPEN : NODE_DIR_CLOSE;

		} else if (iIcon == FIELD_LABEL)
		{
			// Presses on labels of the first three nodes never set label emphasis. Emphasis set
			// earlier on other nodes is not cleared here.
			if (m_nodeInd > 2)
			    m_nodeIcon[m_nodeInd][POS_NODE_EMPHASIZE] = FIELD_EMPHASIZE_LABEL;

		} else
		if (iIcon == FIELD_LINK)
			m_nodeIcon[m_nodeInd][POS_NODE_EMPHASIZE] = FIELD_EMPHASIZE_LINK;
	}
	
    // In overlay mode the host must redraw by calling paintOverlay.
    if (m_panelMode == MODE_PANEL)
        repaint();
}

/**
 * Called when cursor dragged across panel.
 */
public void mouseDragged(MouseEvent event)
{

}

/**
 * Called when cursor moved across panel.
 */
public void mouseMoved(MouseEvent event)
{
    if (m_field == null)
        return;
	// This guard returns once the field table is full. It also guarantees that row 0 exists, which
	// the do-while below reads even when m_fieldCount is 0. Unused rows have zero coordinates and
	// never match.
	if (m_fieldCount >= m_field.length)
		return;
	int x = event.getX();
	int y = event.getY();
    for (int n=0; n<m_numNodes; ++n)
		m_nodeIcon[n][POS_NODE_OUTLINE] = FIELD_OUTLINE_NOT;
	int iNode = -1;
	int iIcon = -1;
	boolean bFound = false;
	int j = 0;
	do {
		if (x > m_field[j][1] && x < m_field[j][3]
				&& y > m_field[j][2] && y < m_field[j][4])
		{
			iNode = m_field[j][5];
			iIcon = m_field[j][0];
			bFound = true;
			// Hover outlines are only set for leaf nodes. All outlines were cleared above, so at
			// most one node is outlined.
			if (m_nodeIcon[iNode][POS_NODE_TYPE] == NODE_LEAF)
			{
				if (iIcon == FIELD_LABEL)
					m_nodeIcon[iNode][POS_NODE_OUTLINE] = FIELD_OUTLINE_LABEL;
				else
				if (iIcon == FIELD_LINK)
				{
					m_nodeIcon[iNode][POS_NODE_OUTLINE] = FIELD_OUTLINE_LINK;
					m_bBeenHere = true;
				}
			}
		}
		++j;
	} while (!bFound && j<m_fieldCount);
	// The event is consumed while the cursor is over a field and for the first move after leaving
	// one, because m_bBeenHere holds the previous result.
	if (bFound || m_bBeenHere)
	{
		m_bBeenHere = bFound;
			event.consume();
	}

    if (m_panelMode == MODE_PANEL)
        repaint();
}

/**
 * Override this method, otherwise window is cleared here.
 */
public void update(Graphics g)
{
    // Calls paint directly without clearing the background; the offscreen image covers the whole
    // panel.
    paint(g);
}

/**
 * Redraw component. Need double buffering, otherwise there is flickering.
 */
public void paint(Graphics g)
{

	Dimension size = getSize();
	// A size change discards the offscreen buffer so it is recreated at the new size.
	if (m_width != size.width || m_height != size.height)
	{
	    m_width = size.width;
	    m_height = size.height;
	    m_image = null;
	    m_g = null;
	}

    // Be sure that size is initialized.
	if (m_height <= 0)
		return;
	if (m_width == 0)
	{
		PsDebug.warning("missing width of scenegraph panel");
		m_width  = PREF_WIDTH;
	}

    // Be sure that there is at least one node.
	if (m_numNodes == 0)
		return;
		
    // Produce offscreen image if not there.
	if (m_image == null)
	{
		m_image = createImage(m_width, m_height);
		m_g  = m_image.getGraphics();
	}

    // Draw now.
	if (m_g == null)
	{
		PsDebug.warning("missing offscreen graphics, should not happen");
		return;
	}
    m_g.setColor(m_color[m_bgColor]);
    m_g.fillRect(0, 0, m_width, m_height);	

	// The header is drawn last so the title and switch boxes stay on top.
	drawTree(m_g);
	drawBorder(m_g);
	drawHeader(m_g);
	
	g.drawImage(m_image, 0, 0, this);

}

/**
 * Redraw scenegraph overlay. No Background is cleared.
 */
public void paintOverlay(Graphics g, int xStart, int yStart, int width, int height)
{
    if (! (width > 0 && height > 0))
        return;

    // Be sure that there is at least one node.
	if (m_numNodes == 0)
		return;

    // These insets and the size persist, so later panel-mode paints also use them.
    m_leftInset = xStart;
    m_topInset = yStart;
	m_width  = width;
	m_height = height;

	drawHeader(g);
	drawTree(g);

}

/**
 * Draw title, and the boxes to open and close all directory nodes.
 */
private void drawHeader(Graphics g)
{
    // Write title.
	g.setColor(m_color[m_txtColor]);
	g.setFont(m_font[m_titleFont]);
	FontMetrics mF = g.getFontMetrics(m_font[m_titleFont]);
	int lF = mF.getHeight();
	// The title baseline is centered in the 40-pixel header. For a font height of 16 it is
	// (40+16)/2 = 28.
	g.drawString(m_title, 15, (40+lF)/2);

	// Draw the boxes for global open (plus) and close (minus) mode.
	for (int k=0; k<2; ++k)
	{
		// The plus box sits 40 pixels and the minus box 24 pixels from the right edge. For a width
		// of 200 their centers are at 160 and 176.
		int x = m_width-40+16*k;
		g.drawRect(x-4, 11, 8, 8);
		g.drawLine(x-2, 15, x+2, 15);
		if (k == 0)
			g.drawLine(x, 13, x, 17);
		// Each area extends one pixel beyond the drawn 8x8 box because hit tests exclude the
		// bounds.
		m_switchArea[k] = new int[] {x-5, 10, x+6, 20};
	}
}

/**
 * Draw border around panel.
 */
private void drawBorder(Graphics g)
{
    // Color indices 7 and 8 are read directly, so any array passed to setColors must have at least
    // 12 entries.
    g.setColor(m_color[7]);
	int i = 1;
	g.drawLine(0,0, m_width-1,0);
	g.drawLine(0,0, 0,m_height-1);
	g.drawLine(i,30, m_width-1-i,30);
	g.drawLine(m_width-1-i,i, m_width-1-i,30);
	g.drawLine(i,m_height-1-i, m_width-1-i,m_height-1-i);
	g.drawLine(m_width-1-i,30+i, m_width-1-i,m_height-1-i);

    g.setColor(m_color[8]);
    g.drawLine(m_width-1,0, m_width-1,m_height-1);
    g.drawLine(0,m_height-1, m_width-1,m_height-1);
    g.drawLine(i,i, m_width-1-i,i);
    g.drawLine(i,i, i,30);
    g.drawLine(i,30+i, m_width-1-i,30+i);
    g.drawLine(i,30+i, i,m_height-1-i);
}

/**
 * Draw tree structure.
 */
private void drawTree(Graphics g)
{
	// The hit table is rebuilt on every draw, so it only holds what is currently visible.
	m_fieldCount = 0;
	m_xLargestPix = 0;
	m_yLargeNumLines = 0;
	int xoff = m_leftInset;
	// With the default insets, the first baseline lies at 40+16 = 56 before scrolling.
	int yoff = m_topInset + YINCR;
	int x = xoff - m_xScroll;
	int y = yoff - m_yScroll;

    g.setFont(m_font[m_nodeFont]);
	drawLeafs(g, 0, x, y);
	
    if (m_panelMode == MODE_PANEL)
	    checkScroll();
}

/**
 * Draw all children of given parent and, recursively, the children of open nodes.
 * Items below the panel are counted in m_yLargeNumLines but not drawn.
 * Returns the y-coordinate following the last item.
 */
private int drawLeafs(Graphics g, int parentInd, int x, int y)
{
	FontMetrics mF = g.getFontMetrics(m_font[m_nodeFont]);

	int oldy = y - YINCR;

	int prevj = -1;
	int height = 8;
	boolean bMulti = false;
	for (int j=0; j<m_numNodes; ++j)
	{
		if (m_nodeIcon[j][POS_PARENT_IND] == parentInd)
		{
			++m_yLargeNumLines;
			// An item is drawn only if its baseline lies below the top inset and its lower half
			// fits above the bottom edge. Hidden items still count in m_yLargeNumLines, which
			// sizes the vertical scrollbar.
			if (y > m_topInset && y+height/2 <= m_height-1)
			{
	    	    g.setColor(m_color[11]);
				if (prevj == -1)
				{
					if (parentInd != 0)
					{
	    	    		if (bMulti)
	    	    		    g.setColor(Color.black);
						g.drawLine(x, oldy, x, y-12);
					}
				} else {
					// The connector starts below the previous sibling's box for a directory
					// (oldy-2) or at its horizontal stub for a leaf (oldy-7). For both it ends
					// above the current item's box (y-12).
					if (m_nodeIcon[prevj][POS_NODE_TYPE] == NODE_DIR)
					{
	    	    		if (bMulti)
	    	    		    g.setColor(Color.magenta);
						g.drawLine(x, oldy-2, x, y-12);
					} else {
	    	    		if (bMulti)
		    	    	    g.setColor(Color.orange);
						g.drawLine(x, oldy-7, x, y-12);
					}
				}
				/**
				 * Draw tree item representation.
				 */
				int field = -1;
	    	    if (bMulti)
	    	    	g.setColor(Color.yellow);
				if (m_nodeIcon[j][POS_NODE_TYPE] == NODE_DIR)
				{
					g.drawRect(x-4, y-11, height, height);
					addArea(FIELD_GRAPH, x-5, y-12, x+6, y-2, j);
		    		g.drawLine(x-2, y-7, x+2, y-7);
					if (m_nodeIcon[j][POS_NODE_STATUS] == NODE_DIR_CLOSE)
						g.drawLine(x, y-9, x, y-5);
		    		g.drawLine(x+5, y-7, x+8, y-7);
				} else {
	    			if (bMulti)
	    	    		g.setColor(Color.gray);
					if (j != 0)
						g.drawLine(x, y-11, x, y-7);
		    		g.drawLine(x, y-7, x+8, y-7);
				}
				if (m_nodeImg != null)
				{
					if (m_nodeIcon[j][POS_NODE_STATUS] == NODE_DIR_OPEN)
						g.drawImage(m_nodeImg[m_nodeIcon[j][POS_NODE_OPEN_ICON]], x+9, y-12, this);
					else
						g.drawImage(m_nodeImg[m_nodeIcon[j][POS_NODE_ICON]], x+9, y-12, this);
				}
				addArea(FIELD_ICON, x+8, y-12, x+24, y+2, j);
				int labelsize = mF.stringWidth(m_nodeText[j][POS_LABEL]);
				if (m_nodeIcon[j][POS_NODE_EMPHASIZE] == FIELD_EMPHASIZE_LABEL)
				{
					g.setColor(m_color[m_htxtbgColor]);
	                g.fillRect(x+25, y-13, labelsize+4, 2*height);
				}
				if (m_nodeIcon[j][POS_NODE_OUTLINE] == FIELD_OUTLINE_LABEL)
				{
					g.setColor(m_color[OUTLINE]);
					g.drawRect(x+25, y-13, labelsize+4, 2*height);
					g.setColor(m_color[11]);
					g.drawLine(x+25, y+3, x+25+4+labelsize, y+3);
					g.drawLine(x+25+4+labelsize, y+3, x+25+4+labelsize, y-13);
				}
				if (m_nodeIcon[j][POS_NODE_EMPHASIZE] == FIELD_EMPHASIZE_LABEL)
                    g.setColor(m_color[m_htxtColor]);
				else
                    g.setColor(m_color[m_txtColor]);
				g.drawString(m_nodeText[j][POS_LABEL], x+28, y);
				// Add area of label to fields list.
				addArea(FIELD_LABEL, x+25, y-12, x+25+labelsize, y+2, j);
				if (m_nodeIcon[j][POS_LINK_ICON] != ICON_OFF)
				{
					if (m_nodeIcon[j][POS_NODE_EMPHASIZE] == FIELD_EMPHASIZE_LINK)
					{
						g.setColor(m_color[m_htxtbgColor]);
		                g.fillRect(x+31+labelsize, y-13, 2*height, 2*height);
	                }
					if (m_nodeIcon[j][POS_NODE_OUTLINE] == FIELD_OUTLINE_LINK)
					{
						g.setColor(m_color[OUTLINE]);
						g.drawRect(x+31+labelsize, y-13, 2*height, 2*height);
						g.setColor(m_color[11]);
						g.drawLine(x+31+labelsize, y+3, x+47+labelsize, y+3);
						g.drawLine(x+47+labelsize, y-13, x+47+labelsize, y+3);
					}
					if (m_nodeImg != null)
						g.drawImage(m_nodeImg[m_nodeIcon[j][POS_LINK_ICON]], x+32+labelsize, y-12, this);
					addArea(FIELD_LINK, x+31+labelsize, y-12, x+47+labelsize, y+2, j);
				}
			} else if (y+height/2 > m_height-1 && oldy+height/2 <= m_height-1)
			{
				y = Math.min(m_height-1, y);
    	    	g.setColor(m_color[11]);
    	    	if (bMulti)
				    g.setColor(Color.black);
				if (prevj == -1)
				{
					if (parentInd != 0)
					{
    	    			if (bMulti)
    	    	    		g.setColor(Color.black);
						g.drawLine(x, oldy, x, y-12);
					}
				} else {
					if (m_nodeIcon[prevj][POS_NODE_TYPE] == NODE_DIR)
					{
		    	    	if (bMulti)
			    	        g.setColor(Color.magenta);
						g.drawLine(x, oldy-2, x, y-12);
					} else {
		    	    	if (bMulti)
			    	        g.setColor(Color.orange);
						g.drawLine(x, oldy-7, x, y-12);
					}
				}
			}
			oldy = y;
			// Clamped so connectors from items scrolled above the panel do not start at a negative
			// y.
			if (oldy < 0)
			    oldy = 0;
			y += YINCR;
			if (m_nodeIcon[j][POS_NODE_STATUS] == NODE_DIR_OPEN)
			{
				int iparent = 0;
				for (int i=1; i<m_numParents; ++i) 
				{
					// Children are found by exact, case-sensitive equality of this node's name
					// with a collected parent name. Index 0 (ROOT) is skipped, and a node whose
					// name matches no parent draws no children.
					if (m_nodeText[j][POS_NAME].equals(m_parent[i]))
					{
						iparent = i;
						break;
					}
				}
				if (iparent != 0)
					y = drawLeafs(g, iparent, x+16, y);
			}
			prevj = j;
		}
	}

	return y;
}

/**
 * Add item to position list which can be selected by event.
 */
private void addArea(int type, int x1, int y1, int x2, int y2, int node)
{
	if (m_field == null)
		return;
	if (m_fieldCount >= m_field.length)
	{
		PsDebug.warning("too many field entries, m_fieldCount = "+m_fieldCount);
		return;
	}

	m_field[m_fieldCount][0] = type;
	// The left edge is widened by 20 pixels beyond the one-pixel margin, so a press slightly left
	// of a box, icon or label still hits it. The margins matter because every hit test uses strict
	// inequalities: a drawn edge lies inside the stored area.
	m_field[m_fieldCount][1] = x1 - 1 - 20;
	m_field[m_fieldCount][2] = y1 - 1;
	m_field[m_fieldCount][3] = x2 + 1;
	m_field[m_fieldCount][4] = y2 + 1;
	m_field[m_fieldCount][5] = node;
	++m_fieldCount;
	// The six extra pixels keep a margin after the rightmost item when deciding on horizontal
	// scrolling.
	m_xLargestPix = Math.max(m_xLargestPix, x2+6);
}

/**
 * Check whether scrolling is needed
 */
private void checkScroll()
{
	boolean bVisible = m_hScrollbar.isVisible();
	// Adding m_xScroll back gives the unscrolled right extent, since items were drawn shifted left
	// by it.
	boolean bNowVisible = (m_xLargestPix+m_xScroll) >= m_width-9-2;
	if (bVisible != bNowVisible)
	{
		if (bNowVisible)
		{
			// One horizontal unit is 10 pixels. For an extent of 300 and a width of 200: (300 -
			// 150 + 25)/10 = 17 units, so up to 170 pixels of scroll.
			m_hScrollbar.setMaximum(((m_xLargestPix+m_xScroll) - 3*m_width/4 + 25)/10);
		} else {
			m_xScroll = 0;
			m_hScrollbar.setValue(0);
		}
		m_hScrollbar.setVisible(bNowVisible);
		// Showing or hiding a scrollbar changes the panel size. The next paint sees the new size
		// and rebuilds the offscreen image.
		validate();
		repaint();
	}

	bVisible = m_vScrollbar.isVisible();
	// For a height of 300 and a top inset of 40: (300-40)/16 = 16 whole lines.
	int lines = (m_height-m_topInset)/YINCR;
	bNowVisible = m_yLargeNumLines >= lines;
	if (bVisible && bNowVisible)
		m_vScrollbar.setMaximum(m_yLargeNumLines-lines+1+1);
	if (bVisible != bNowVisible)
	{
		if (bNowVisible)
			m_vScrollbar.setMaximum(m_yLargeNumLines-lines+1+1);
		else {
			m_yScroll = 0;
			m_vScrollbar.setValue(0);
		}
		m_vScrollbar.setVisible(bNowVisible);
		validate();
		repaint();
	}		
}

/**
 * Handle scroll action on scrollbar.
 */
public void adjustmentValueChanged(AdjustmentEvent event)
{
	Object source = event.getSource();
	if (m_vScrollbar.isVisible())
		m_yScroll = YINCR*m_vScrollbar.getValue();
	if (m_hScrollbar.isVisible())
		m_xScroll = 10*m_hScrollbar.getValue();
	if (source == m_vScrollbar || source == m_hScrollbar)
		repaint();
}

/**
 * Set global directory mode.
 */
private void globalEffect(boolean bOpen)
{
    // Mark all closed and open sub-nodes for re-direction effect.
    for (int n=0; n<m_numNodes; ++n)
    {
    	if (m_nodeIcon[n][POS_NODE_TYPE] == NODE_DIR)
    	    m_nodeIcon[n][POS_NODE_STATUS] = bOpen ? NODE_DIR_OPEN : NODE_DIR_CLOSE;
    }
}

/**
 * Determine the document belonging to the given field of a node and show it,
 * in the target frame of the applet context or, in an application, as a message.
 */
private void showDoc(int iNode, int iIcon)
{
    String doc = null;
	if (iNode < 0 || iNode>=m_nodeIcon.length)
		return;
	switch (iIcon)
	{
	case FIELD_GRAPH:
	case FIELD_ICON:
		// Graph box and icon open the node URL only if it does not name an index page.
		if (m_nodeText[iNode][POS_URL] != null &&
				!(m_nodeText[iNode][POS_URL].endsWith("index.html") ||
				m_nodeText[iNode][POS_URL].endsWith("index.htm")))
		{
			doc = m_nodeText[iNode][POS_URL];
		}
		break;
	case FIELD_LABEL:
		if (m_nodeText[iNode][POS_URL] != null)
		{
			doc = m_nodeText[iNode][POS_URL];
			// A URL without an .htm or .html suffix is taken as a directory, for example "dir/"
			// becomes "dir/applet.html", or "dir/preview.html" when global mode is closed.
			if (!doc.endsWith(".html") && !doc.endsWith(".htm"))
			{
				if (m_bShowOpen)
					doc += "applet.html";
				else				
					doc += "preview.html";
			}
		}
		break;
	case FIELD_LINK:
		if (m_nodeText[iNode][POS_HELP_URL] != null)
		{
			doc = m_nodeText[iNode][POS_HELP_URL];
			if (!doc.endsWith(".html") && !doc.endsWith(".htm"))
			{
				if (m_bShowOpen)
					doc += "applet.html";
				else				
					doc += "preview.html";
			}
		}
		break;
	}
	if (doc == null)
		return;
	Applet applet = PsConfig.getApplet();
	// Without an applet there is no context to show documents, so the path is only reported.
	if (applet == null)
	{
		PsDebug.message("Document: "+doc);
		return;
	}
	String target = m_nodeText[iNode][iIcon == FIELD_LINK ? POS_HELP_TARGET : POS_TARGET];
	try
	{
		// Relative paths resolve against the applet's document base. Without a target, the
		// document replaces the current frame.
		applet.getAppletContext().showDocument(new URL(applet.getDocumentBase(), doc),
				target == null ? "_self" : target);
	} catch (MalformedURLException e)
	{
		PsDebug.warning("wrong URL of document = "+doc);
	}
}

}
