/*
 * Fills a panel's box slots with content fragments, one slot per call to run. Slot i takes the
 * i-th content element, or a random placeholder once the elements run out. The fragment's image is
 * loaded, and FragmentReplaceCallback then commits the fragment into the slot. After the last slot
 * the host is told once, through onBoxesLoaded.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GestureDetectorCompat;
import android.view.ViewGroup;

import com.ralsavia.reader.model.content.IssueSource;
import com.ralsavia.reader.model.content.IssueSourceList;
import com.ralsavia.reader.model.content.ContentBoxType;

public class ContentBoxInserter implements Runnable {
	private final int[] boxIds;
	final ContentBoxHost host;
	private final FragmentManager fragmentManager;
	private final IssueSourceList contentElements;
	private final ViewGroup container;
	private final String sectionId;

	private final ContentBoxFactory factory;
	private final GestureDetectorCompat gestureDetector;
	private final PlaceholderContentFactory placeholderFactory;
	private final boolean allowPlaceholders;

	/**
	 * Next slot to fill. It moves past boxIds.length after completion, so the completion check
	 * cannot fire again.
	 */
	private int index;
	private boolean finished;

	public ContentBoxInserter(ContentBoxHost host, int[] boxIds,
			FragmentManager fragmentManager, IssueSourceList contentElements,
			ViewGroup container, String sectionId, ContentBoxFactory factory,
			GestureDetectorCompat gestureDetector,
			PlaceholderContentFactory placeholderFactory,
			boolean allowPlaceholders) {
		this.host = host;
		this.boxIds = boxIds;
		this.fragmentManager = fragmentManager;
		this.contentElements = contentElements;
		this.container = container;
		this.sectionId = sectionId;
		this.factory = factory;
		this.gestureDetector = gestureDetector;
		this.placeholderFactory = placeholderFactory;
		this.allowPlaceholders = allowPlaceholders;
	}

	@Override
	public void run() {
		FragmentActivity activity = host.getActivity();
		// A detached host leaves index unchanged, so the same slot is tried again on a later call.
		if (host.isAttached() && activity != null && !finished
				&& index < boxIds.length) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();

			IssueSource el;
			// Example: with 3 slots and 2 elements, the third call asks for a placeholder. It is
			// null when none remain, and that slot then stays empty.
			if (index < contentElements.size()) {
				el = contentElements.get(index);
			} else {
				// got placeholder
				el = placeholderFactory.getNewPlaceholder();
			}

			if (el != null) {
				ContentBoxType type = el.getType();
				int id = boxIds[index];

				// A slot without a matching view in the container is skipped but still counted.
				if (container.findViewById(id) != null) {
					// placeholder exists, insert content
					String tag = String.valueOf(id);
					int boxIndex = host.getBoxIndex(id);

					GenericContentBoxFragment fragment = factory.create(type,
							el, sectionId, boxIndex, allowPlaceholders);

					// set listeners
					fragment.setGestureDetector(gestureDetector);

					// add the fragment to the container
					fragment.loadContentImage(activity.getResources(),
							new FragmentReplaceCallback(this, transaction, id,
									fragment, tag));
				}
			}

			// Advances even for skipped or empty slots.
			index++;
		}

		// Checked in the same call that fills the last slot. With no slots at all, the first call
		// completes at once.
		if (index == boxIds.length) {
			host.onBoxesLoaded();
			index++;
			finished = true;
		}
	}
}
