/*
 * Sidebar profile panel for a social provider. onAttach looks up the provider from the arguments.
 * onCreateView builds the views, shows the local icon and asks the provider for the profile, with
 * this fragment as the callback. A loaded profile sets the name and image and tells the listener
 * to show the login button. A failure or a login prompt instead binds a root click that logs in
 * only when online. The prompt and success paths both call the listener given to setListener, so
 * it must be set before either runs.
 */
package com.ralsavia.reader.fragment.social;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.social.SocialLoginListener;
import com.ralsavia.reader.social.SocialProfileListener;
import com.ralsavia.reader.social.SocialProvider;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.image.BitmapCache;
import com.ralsavia.reader.view.PPTextView;
import com.ralsavia.reader.view.roundedimageview.RoundedImageView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialProfileFragment extends Fragment implements SocialLoginListener, SocialProfileListener, SocialListener {

    private int textColor;
    SocialProvider provider;
    private PPTextView nameView;
    ImageView profileImage;
    private SocialListener listener;
    private RelativeLayout root;

    private void loadProfileImage() {
        // A missing icon file clears the image instead of leaving an earlier bitmap in place.
        String iconPath = PPUtilities.getHomeFolderPath() + "/assets/ui-facebook-icon.png";
        File file = new File(iconPath);
        if (file.exists())
            profileImage.setImageURI(Uri.fromFile(file));
        else
            profileImage.setImageBitmap(null);
    }

    private void bindLoginClick() {
        root.setOnClickListener(new OnlineLoginListener(this));
    }

    @Override
    public void showLoginPrompt() {
        nameView.setText(R.string.fb_log_in_message);
        loadProfileImage();
        listener.onLoginPromptShown();
        bindLoginClick();
    }

    /** The host told when the prompt shows and when a profile has loaded. */
    public void setListener(SocialListener listener) {
        this.listener = listener;
    }

    public void login(Context context) {
        // Passes this fragment as the profile listener so the login result reaches its callbacks.
        provider.login(context, (SocialProfileListener) this);
    }

    @Override
    public void showLoginButton(SocialProfileFragment sender) {
        // Binds a root click that calls login() directly, with no network check.
        root.setOnClickListener(new LoginClickListener(this));
    }

    @Override
    public void onSuccess(JSONObject me) {
        try {
            // If either key is missing, the exception is thrown before any view changes, so the
            // name, the image load and the listener call are all skipped.
            String name = me.getString("name");
            String imageUrl = me.getString("profileImageUrl");
            nameView.setText(name);
            BitmapCache.getInstance().load(imageUrl, new ProfileImageCallback(this));
            listener.showLoginButton(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(JSONObject error) {
        bindLoginClick();
    }

    @Override
    public void onLoginPromptShown() {
        // NOOP
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        provider = PPApplication.getInstance().getSocialNetwork(getArguments()
                .getString("provider"));
        // A missing key reads as 0, which as a color is fully transparent.
        textColor = getArguments().getInt("textColor");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (RelativeLayout) inflater.inflate(R.layout.home_sidebar_social_profile, container, false);
        profileImage = (RoundedImageView) root.findViewById(R.id.social_profile_image);
        nameView = (PPTextView) root.findViewById(R.id.social_profile_name);
        nameView.setTextColor(textColor);
        loadProfileImage();
        // The profile is requested only after the views exist, because its callbacks write to
        // them.
        provider.fetchProfile(root.getContext(), this);
        return root;
    }
}
