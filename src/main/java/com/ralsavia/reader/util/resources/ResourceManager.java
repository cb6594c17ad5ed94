/*
 * Keeps the latest JSON data of each named resource and passes every update to all registered
 * listeners. A cached value stays until it is invalidated by name, until the whole cache is
 * cleared, or until the resource registered as its trigger is updated. When nothing is cached for
 * a name, requestResource sends the name to every listener as an event, and the answer comes back
 * through notifyResourceUpdate. The two maps are guarded by this object's lock, and the listener
 * list takes care of its own concurrency.
 */
package com.ralsavia.reader.util.resources;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands resource updates to the web panels that listen. A resource is named JSON data a page
 * publishes; it is kept until it is invalidated, by name, all at once, or when another resource
 * it depends on is updated.
 */
public class ResourceManager {

    /**
     * A copy-on-write list, so the loops in notifyResourceUpdate and requestResource go over a
     * snapshot and can run while listeners are added or removed without taking the lock.
     */
    private final List<ResourceListener> listeners = new CopyOnWriteArrayList<ResourceListener>();
    private final Map<String, String> resources = new HashMap<String, String>();
    /** For each resource, the one its update invalidates. */
    private final Map<String, String> invalidations = new HashMap<String, String>();

    public void addListener(ResourceListener listener) {
        // A listener that is already registered is not added a second time, so it gets each update
        // only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ResourceListener listener) {
        listeners.remove(listener);
    }

    public synchronized String getResource(String name) {
        return resources.get(name);
    }

    /** Keeps the data and hands it to every panel. */
    public void notifyResourceUpdate(String name, String jsonData) {
        synchronized (this) {
            resources.put(name, jsonData);
            // Each trigger has only one dependent. For example, after invalidateResourceOn("b",
            // "a"), an update of "a" stores the new "a" and removes the cached "b".
            String dependent = invalidations.get(name);
            if (dependent != null) {
                resources.remove(dependent);
            }
        }
        // Listeners are called after the lock is released, so a slow listener does not hold up
        // getResource or invalidation on other threads.
        for (ResourceListener listener : listeners) {
            listener.onResourceUpdated(name, jsonData);
        }
    }

    /** Asks the pages for a resource that isn't kept: they publish it when they have it. */
    public void requestResource(String name) {
        for (ResourceListener listener : listeners) {
            listener.fireEvent(name);
        }
    }

    public synchronized void invalidateResource(String name) {
        resources.remove(name);
    }

    public synchronized void invalidateResourceOn(String name, String trigger) {
        // Keyed by trigger, so a second call with the same trigger replaces the earlier dependent.
        invalidations.put(trigger, name);
    }

    public synchronized void invalidateAllResources() {
        resources.clear();
    }
}
