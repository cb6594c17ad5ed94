/*
 * The loading states an item moves through, including a failed state.
 */
package com.ralsavia.reader.model;

public enum LoadStatus {

	NEEDSLOADING,
	LOADING,
	LOADED,
	ERROR;
}
