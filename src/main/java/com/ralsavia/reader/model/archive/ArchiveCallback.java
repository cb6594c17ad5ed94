/*
 * Generic single-method listener that receives a loaded archive value of any type.
 */
package com.ralsavia.reader.model.archive;

public interface ArchiveCallback <IssueArchiveType> {
	void onArchiveLoaded(IssueArchiveType archive);
}
