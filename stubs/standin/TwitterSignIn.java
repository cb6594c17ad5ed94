/*
 * Stand-in for Twitter's sign-in service (the exchange of the oauth_verifier the app is sent back
 * with for the user's token and profile), a sign-in service that is not rebuilt here: any verifier
 * it is given signs in a user of its own, named after the verifier.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

public final class TwitterSignIn {

    private TwitterSignIn() {
    }

    /** The profile ("name", "profileImageUrl") of the user the verifier signs in. */
    public static JSONObject exchange(String verifier) {
        try {
            // Accepts every verifier, whereas Twitter refuses an invalid or used one.
            return new JSONObject().put("name", "@" + verifier).put("profileImageUrl", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
