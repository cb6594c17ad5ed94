/*
 * Receives the loaded AppConfig once loading has finished.
 */
package com.ralsavia.reader.model;

public interface ItemLoadedListener {

    void onLoaded(AppConfig pMag);

}
