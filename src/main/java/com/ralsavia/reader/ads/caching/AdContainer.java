package com.ralsavia.reader.ads.caching;

/**
 * What holds a banner for its box.
 */
public interface AdContainer {
}
