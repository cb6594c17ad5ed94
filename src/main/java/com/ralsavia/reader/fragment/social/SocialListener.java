/*
 * Callbacks the profile fragment sends its host when the login prompt shows and when a login
 * succeeds.
 */
package com.ralsavia.reader.fragment.social;

public interface SocialListener {

	void showLoginButton(SocialProfileFragment sender);

	void onLoginPromptShown();

}
