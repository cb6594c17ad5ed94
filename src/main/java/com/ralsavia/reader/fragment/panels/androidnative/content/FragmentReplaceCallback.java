/*
 * Commits a content box fragment into its slot once the box's image load calls back.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.support.v4.app.FragmentTransaction;

import com.ralsavia.reader.fragment.panels.androidnative.singlepage.Refreshable;

class FragmentReplaceCallback implements
		Refreshable {
	final ContentBoxInserter inserter;
	final FragmentTransaction transaction;
	final int boxId;
	final GenericContentBoxFragment fragment;
	final String tag;

	FragmentReplaceCallback(ContentBoxInserter contentBoxInserter,
			FragmentTransaction transaction, int boxId,
			GenericContentBoxFragment fragment, String tag) {
		inserter = contentBoxInserter;
		this.transaction = transaction;
		this.boxId = boxId;
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void refresh() {
		// Nothing happens if the host has detached in the meantime. When the host cannot commit
		// now, it takes the fragment through attachBox. A transaction can be committed only once,
		// so refresh should run at most once per callback.
		if (inserter.host.isAttached()) {
			if (inserter.host.canCommit()) {
				transaction.replace(boxId, fragment, tag);
				transaction.commitAllowingStateLoss();
			} else {
				inserter.host.attachBox(boxId, fragment);
			}
		}
	}
}
