/*
 * Carries no result or error, so implementers learn only that the task completed.
 */
package com.ralsavia.reader.util;

/**
 * This interface defines a callback that gets invoked
 * by a subsystem when a task completes.
 *
 */
public interface DoneListener {
	
	void onDone();
}
