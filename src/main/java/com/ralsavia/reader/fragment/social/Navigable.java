package com.ralsavia.reader.fragment.social;

/**
 * Navigation and evaluation instructions for a hosted view.
 */
public interface Navigable {
	/**
	 * Go to previous state.
	 */
	void goBack();
	/**
	 * Go to next state.
	 */
	void goForward();
	/**
	 * Evaluate some code in this view.
	 * @return The result of the evaluation, if any.
	 */
	Object evaluate(String function, Object arguments);
}
