/*
 * The constants are declared in order of growing change.
 */
package com.ralsavia.reader.model;

/**
 * What a new home package changes: nothing, only the panel structure, or more (a full update,
 * applied through the splash screen).
 */
public enum ConfigurationUpdateType {
    NONE,
    STRUCTURE,
    FULL
}
