package com.ralsavia.reader.util.resources;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands resource updates to the web panels that listen.
 */
public class ResourceManager {

    private final List<ResourceListener> listeners = new CopyOnWriteArrayList<ResourceListener>();

    public void addListener(ResourceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ResourceListener listener) {
        listeners.remove(listener);
    }
}
