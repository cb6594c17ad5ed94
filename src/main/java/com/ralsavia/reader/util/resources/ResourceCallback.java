/*
 * Receives the JSON data of one resource each time that resource is updated.
 */
package com.ralsavia.reader.util.resources;

/**
 * Waits for the data of one resource.
 */
public interface ResourceCallback {

    void onResourceUpdated(String jsonData);
}
