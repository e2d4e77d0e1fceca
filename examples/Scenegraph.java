import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Properties;
import java.util.Vector;

import jv.object.PsConfig;
import jv.viewer.PvScenegraph;

/**
 * Example: shows the scene graph read from a node file in a frame.
 * Usage: java -cp jars/javaview.jar examples/Scenegraph.java examples/nodes.txt
 * Each non-empty line of the node file is a node in the format of
 * <code>PvScenegraph.setNodeParms</code>, version 101 with labels.
 */
public class Scenegraph {

	/**
	 * Read the node file given as model argument and show its scene graph.
	 */
	public static void main(String[] args) throws Exception {
		Properties info = new Properties();
		// Plain file arguments end up in "model", joined by ';' when there are several, so only a
		// single node file opens below.
		PsConfig.parseArgs(args, info);
		final Frame frame = new Frame();
		PsConfig.init(null, frame);

		Vector<String> nodes = new Vector<String>();
		BufferedReader reader = new BufferedReader(new FileReader(info.getProperty("model")));
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			// Blank lines are skipped and the rest trimmed, so each array element holds exactly
			// one node string.
			if (line.trim().length() > 0)
				nodes.addElement(line.trim());
		}
		reader.close();
		String[] nodeParms = new String[nodes.size()];
		nodes.copyInto(nodeParms);

		PvScenegraph scenegraph = new PvScenegraph();
		// Version 101 reads the third entry as the label; before 101 the second entry is the
		// label.
		scenegraph.setNodeParms(101, nodeParms, nodeParms.length);
		frame.setTitle(PsConfig.getProgramAndVersion());
		frame.add(scenegraph);
		// Without this listener the close button of an AWT frame does nothing; disposing the frame
		// closes the window.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				frame.dispose();
			}
		});
		frame.pack();
		frame.setVisible(true);
	}
}
