/*
 * Builds an AlertDialog from content supplied by subclasses: the title and body may each be a
 * String or a View, and the button mode picks which buttons are added. Button taps go through
 * PositiveClickListener and NegativeClickListener back to onPositiveClicked and onNegativeClicked,
 * which dismiss by default and can be overridden.
 */
package com.ralsavia.reader.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.ralsavia.android.lanuovanz.R;

public abstract class BaseMessageDialog extends DialogFragment {

    protected abstract Object getTitleContent();
    @NonNull protected abstract Object getBodyContent();

    /**
     * 0 adds no buttons, 1 the positive one, 2 the negative one and 3 both; any other value also
     * adds none.
     */
    protected int getButtonMode() {
        return 0;
    }

    /**
     * null makes addPositiveButton fall back to R.string.ok; a null negative label likewise falls
     * back to R.string.cancel.
     */
    protected String getPositiveLabel() {
        return null;
    }

    protected String getNegativeLabel() {
        return null;
    }

    protected void onPositiveClicked() {
        this.dismiss();
    }

    protected void onNegativeClicked() {
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fragment, and any state a subclass holds, across
        // configuration changes.
        this.setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        applyContent(builder, getTitleContent(), "title");
        applyContent(builder, getBodyContent(), "body");

        // Buttons are added only when arguments are set, so a dialog without arguments shows none
        // whatever its mode.
        if (getArguments() != null) {
            switch (getButtonMode()) {
                case 1:
                    addPositiveButton(builder);
                    break;
                case 2:
                    addNegativeButton(builder);
                    break;
                case 3:
                    addPositiveButton(builder);
                    addNegativeButton(builder);
                    break;
            }
        }

        return builder.create();

    }

    /**
     * Strings become the title or message text and Views the custom title or body view; other
     * types are ignored. Null content of either kind clears the custom title.
     */
    private void applyContent(final AlertDialog.Builder builder, final Object content, final String type) {

        boolean isTitle = type.compareTo("title") == 0;
        if (content != null) {
            if (content instanceof String) {
                if (isTitle) {
                    builder.setTitle((String) content);
                } else {
                    builder.setMessage((String) content);
                }
            } else if (content instanceof View) {
                if (isTitle) {
                    builder.setCustomTitle((View) content);
                } else {
                    builder.setView((View) content);
                }
            }
        } else {
            builder.setCustomTitle(null);
        }
    }

    private void addPositiveButton(final AlertDialog.Builder builder) {

        String buttonText = getPositiveLabel();
        if(buttonText == null) {
            buttonText = getResources().getString(R.string.ok);
        }

        builder.setPositiveButton(buttonText, new PositiveClickListener(this));
    }

    private void addNegativeButton(final AlertDialog.Builder builder) {

        String buttonText = getNegativeLabel();
        if(buttonText == null) {
            buttonText = getResources().getString(R.string.cancel);
        }

        builder.setNegativeButton(buttonText, new NegativeClickListener(this));
    }
}
