package com.ralsavia.reader.util.home;

/**
 * The newsstand home with its sidebar, which follows the panel structure of the configuration.
 */
public interface HomeSidebar extends HomeLifecycle, HomeListener {
}
