package com.ralsavia.reader.model.archive;

/**
 * Archive type enumeration
 */
public enum ArchiveType {
	/**
	 * The local archive of downloaded issues.
	 */
	LOCAL_ARCHIVE,
	/**
	 * The archive held on the server.
	 */
	REMOTE_ARCHIVE
}
