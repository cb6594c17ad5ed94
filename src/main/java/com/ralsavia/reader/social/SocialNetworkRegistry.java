/*
 * Creates each provider the first time its name is asked for and caches it by that name.
 */
package com.ralsavia.reader.social;

import com.ralsavia.reader.social.twitter.TwitterProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The networks by name ("facebook", "twitter"; any other name is the app's own account), each
 * made on first use.
 */
public class SocialNetworkRegistry {

    private final Map<String, SocialProvider> providers = new HashMap<String, SocialProvider>();

    /**
     * Synchronized, so two threads asking for the same name get the same instance.
     */
    public synchronized SocialProvider get(String name) {
        SocialProvider provider = providers.get(name);
        if (provider == null) {
            // The choice ignores case but the cache key does not, so "Facebook" and "facebook"
            // make two FacebookProvider objects, both storing under the facebook key.
            if ("facebook".equalsIgnoreCase(name)) {
                provider = new FacebookProvider();
            } else if ("twitter".equalsIgnoreCase(name)) {
                provider = new TwitterProvider();
            } else {
                // Any other name, null included, becomes an account provider keyed by that name.
                provider = new AccountProvider(name);
            }
            providers.put(name, provider);
        }
        return provider;
    }
}
