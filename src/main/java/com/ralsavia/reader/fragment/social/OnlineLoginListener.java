/*
 * Click handler that starts a provider login only when the network is available, and otherwise
 * shows an offline alert.
 */
package com.ralsavia.reader.fragment.social;

import android.content.Context;
import android.view.View;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.social.SocialLoginListener;
import com.ralsavia.reader.util.PPUtilities;

class OnlineLoginListener implements View.OnClickListener {

    final SocialProfileFragment fragment;

    OnlineLoginListener(SocialProfileFragment parent) {
        fragment = parent;
    }

    @Override
    public void onClick(View view) {
        boolean available = PPApplication.getInstance().isNetworkAvailable();
        if (available)
            fragment.provider.login(view.getContext(), (SocialLoginListener) fragment);
        else
            PPUtilities.showAlert((Context) fragment.getActivity(), R.string.fb_offline_message, R.string.ok);
    }
}
