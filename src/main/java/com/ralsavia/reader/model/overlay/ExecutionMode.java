/*
 * How an ActionGroup runs its children; SEQUENCE is the default.
 */
package com.ralsavia.reader.model.overlay;

public enum ExecutionMode {

	PARALLEL,
	SEQUENCE
}
