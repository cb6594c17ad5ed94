/*
 * Lets a running iteration signal it is finished: proceed resets the owner's completed counter and
 * starts the next iteration.
 */
package com.ralsavia.reader.util;

public class IterationCallback {

	final AsyncIterator owner;
	
	public IterationCallback(AsyncIterator owner) {
		this.owner = owner;
	}
	
	public void proceed() {
		
		this.owner.completed = -1;
		this.owner.advance();
	}
	
}
