/*
 * Called by SocialProvider right after its stored profile is removed.
 */
package com.ralsavia.reader.social;

/**
 * Told when the user is (or stays) signed out of a network, so the login prompt is due.
 */
public interface SocialProfileListener {

    void showLoginPrompt();
}
