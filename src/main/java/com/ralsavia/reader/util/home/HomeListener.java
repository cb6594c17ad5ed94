/*
 * A single callback, given the list of home sections that changed.
 */
package com.ralsavia.reader.util.home;

import java.util.List;

/**
 * Told which sections of the home changed when a configuration update changes only the panels.
 */
public interface HomeListener {

    void onStructureUpdate(List<String> sections);
}
