/*
 * Interface for a web panel that caches named JSON resources for its pages, relays named events to
 * them and is told when a resource changes.
 */
package com.ralsavia.reader.util.resources;

/**
 * A web panel that keeps resources (named JSON data) for the pages in it.
 */
public interface ResourceListener {

    void onResourcesReady();

    void registerCallback(ResourceCallback callback, String eventName);

    void fireEvent(String eventName);

    void onResourceUpdated(String eventName, String jsonData);
}
