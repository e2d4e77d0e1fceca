package jv.rsrc;

/**
 * Marker of the jv archive. <code>PsConfig.hasArchive(ARCHIVE_JV)</code> looks up
 * this class by name to tell whether the archive is on the class path.
 */
public final class PsResource {
}
