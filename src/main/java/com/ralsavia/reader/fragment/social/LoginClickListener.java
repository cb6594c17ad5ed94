/*
 * Click handler that starts the fragment's profile login with the clicked view's context.
 */
package com.ralsavia.reader.fragment.social;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

    final SocialProfileFragment fragment;

    LoginClickListener(SocialProfileFragment parent) {
        fragment = parent;
    }

    @Override
    public void onClick(View sender) {
        fragment.login(sender.getContext());
    }
}
