/*
 * Callbacks a panel provides so that ContentBoxInserter and FragmentReplaceCallback can check its
 * state and place box fragments.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.support.v4.app.FragmentActivity;

public interface ContentBoxHost {

	boolean canCommit();
	
	boolean isAttached();
	
	FragmentActivity getActivity();
	
	void onBoxesLoaded();
	
	void attachBox(int boxId, GenericContentBoxFragment fragment);

	int getBoxIndex(int boxId);
}
