package jv.object;

/**
 * Interface of a viewer which a caller hands to the static configuration
 * in <code>PsConfig.init(Applet, PsViewerIf, Frame)</code>.
 */
public interface PsViewerIf {
}
