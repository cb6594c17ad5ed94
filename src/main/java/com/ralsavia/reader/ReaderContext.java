package com.ralsavia.reader;

import com.ralsavia.reader.ads.caching.AdCache;
import com.ralsavia.reader.billing.samsung.PurchaseHandler;
import com.ralsavia.reader.billing.samsung.model.OwnedItem;
import com.ralsavia.reader.util.LayoutMode;
import com.ralsavia.reader.util.ProgressReporter;
import com.ralsavia.reader.util.StringCallback;
import com.ralsavia.reader.util.download.DownloadManager;
import com.ralsavia.reader.util.home.HomeListener;
import com.ralsavia.reader.util.resources.ResourceManager;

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
  void addStateListener(StringCallback callback);

  /**
   * Register a home observer.
   *
   * @param observer the observer to add
   */
  void addHomeListener(HomeListener observer);

  /**
   * @return the ad cache
   */
  AdCache getAdCache();

  LayoutMode getLayoutMode();

  /**
   * @param key the name of the string to retrieve
   * @return the value of the named string
   */
  String getMetadata(String key);

  /**
   * @param key the name of the string to retrieve
   * @return the alternate value of the named string
   */
  String getProductPrice(String key);

  /**
   * @param productCode the store's code of a product
   * @return the id of the item the store sells under that code
   */
  String getItemId(String productCode);

  /**
   * Store a string value.
   *
   * @param key   the string reference to store
   * @param value the String value to store
   */
  void putMetadata(String key, String value);

  /**
   * Set the list of products for this context.
   *
   * @param products the list of products
   */
  void setSamsungProducts(List<OwnedItem> products);

  /**
   * @return the PurchaseHandler for this context
   */
  PurchaseHandler getPurchaseHandler();

  /**
   * @return the SettingsStore object
   */
  DownloadManager getDownloadManager();

  /**
   * @return the ProgressReporter
   */
  ProgressReporter getProgressReporter();

  /**
   * Unregister a callback.
   *
   * @param callback the callback to remove
   */
  void removeStateListener(StringCallback callback);

  /**
   * Unregister a home observer.
   *
   * @param observer the observer to remove
   */
  void removeHomeListener(HomeListener observer);

  /**
   * @return the hub that tells web panels of updated resources
   */
  ResourceManager getResourceManager();
}
