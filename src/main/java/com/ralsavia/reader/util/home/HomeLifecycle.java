/*
 * Receives the events the home activity forwards. initialize is called once with the panel factory
 * and styling values. After that come the start, resume, pause, intent, result, configuration,
 * menu and back events as they arrive, plus generic events through dispatchEvent.
 */
package com.ralsavia.reader.util.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.ralsavia.reader.fragment.panels.HomePanelFactory;

/**
 * The newsstand home as its activity drives it: set up once, then told the activity's events.
 */
public interface HomeLifecycle {

	void initialize(ActionBarActivity activity, HomePanelFactory panelFactory, int background, int mode, int style,
			int color, Uri backgroundUri, int option);

	void onStart();

	void onResume();

	void onPause();

	void onNewIntent(Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Configuration newConfig);

	void onCreateOptionsMenu(Menu menu);

	void onPrepareOptionsMenu(Menu menu);

	boolean onOptionsItemSelected(MenuItem item);

	boolean handleBackPressed();

	Object dispatchEvent(String event, Object data);

	void trackNewsstandSection();
}
