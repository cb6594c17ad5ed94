package com.ralsavia.reader;

import com.ralsavia.reader.ads.caching.AdCache;
import com.ralsavia.reader.billing.samsung.PurchaseHandler;
import com.ralsavia.reader.billing.samsung.model.Product;
import com.ralsavia.reader.util.LayoutMode;
import com.ralsavia.reader.util.ProgressReporter;
import com.ralsavia.reader.util.StringCallback;
import com.ralsavia.reader.util.home.HomeObserver;
import com.ralsavia.reader.util.settings.SettingsStore;

import java.util.List;

/**
 * <p>Interface depicting the methods exposed by the reader.</p>
 */
public interface ReaderContext {

  /**
   * Register a callback.
   *
   * @param callback the callback to add
   */
  void addCallback(StringCallback callback);

  /**
   * Register a home observer.
   *
   * @param observer the observer to add
   */
  void addHomeListener(HomeObserver observer);

  /**
   * @return the ad cache
   */
  AdCache getAdCache();

  LayoutMode getLayoutMode();

  /**
   * @param key the name of the string to retrieve
   * @return the value of the named string
   */
  String getStringValue(String key);

  /**
   * @param key the name of the string to retrieve
   * @return the alternate value of the named string
   */
  String getAlternateValue(String key);

  /**
   * Store a string value.
   *
   * @param key   the string reference to store
   * @param value the String value to store
   */
  void putString(String key, String value);

  /**
   * Set the list of products for this context.
   *
   * @param products the list of products
   */
  void setProducts(List<Product> products);

  /**
   * @return the PurchaseHandler for this context
   */
  PurchaseHandler getPurchaseHandler();

  /**
   * @return the SettingsStore object
   */
  SettingsStore getSettingsStore();

  /**
   * @return the ProgressReporter
   */
  ProgressReporter getProgressReporter();

  /**
   * Unregister a callback.
   *
   * @param callback the callback to remove
   */
  void removeCallback(StringCallback callback);

  /**
   * Unregister a home observer.
   *
   * @param observer the observer to remove
   */
  void removeHomeListener(HomeObserver observer);
}
