package com.ralsavia.reader.receiver;

/**
 * OrientationListener.java
 * Receiver of orientation changes, from an OrientationChangeReceiver.
 */

public interface OrientationListener {
	
	/**
	 * Receives either Configuration.ORIENTATION_LANDSCAPE or Configuration.ORIENTATION_PORTRAIT,
	 * never any other value.
	 */
	public void onOrientationChanged(int newOrientation);

}
