package standin.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the third-party sign-in SDKs (Google, Naver, Twitter, Line, VK): one per provider.
 * A sign-in starts the provider's (absent) screen for a result, or with requestCode -1 answers
 * through the main looper; it succeeds with the account handed in by setAccount (a test's or a
 * run's own call), else it is cancelled.
 */
public class SignInSdk {
    private static final HashMap<String, SignInSdk> sProviders = new HashMap<>();
    private final String provider;
    private String accountId, accountName, accountToken;
    private boolean connected;
    private boolean signedIn;

    public interface Listener {
        void onSignedIn(String accountId, String name, String token);

        void onCancelled();
    }

    private SignInSdk(String provider) {
        this.provider = provider;
    }

    public static synchronized SignInSdk get(String provider) {
        SignInSdk sdk = sProviders.get(provider);
        if (sdk == null) {
            sdk = new SignInSdk(provider);
            sProviders.put(provider, sdk);
        }
        return sdk;
    }

    /** The account that the next sign-in returns; null makes sign-ins cancel. */
    public void setAccount(String id, String name, String token) {
        accountId = id;
        accountName = name;
        accountToken = token;
    }

    public void connect() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void signIn(Activity activity, int requestCode, final Listener listener) {
        if (requestCode >= 0) {
            activity.startActivityForResult(new Intent("standin.signin." + provider), requestCode);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handleResult(Activity.RESULT_OK, listener);
                }
            });
        }
    }

    public void handleResult(int resultCode, Listener listener) {
        if (resultCode == Activity.RESULT_OK && accountId != null) {
            signedIn = true;
            listener.onSignedIn(accountId, accountName, accountToken);
        } else {
            listener.onCancelled();
        }
    }

    public void signOut() {
        signedIn = false;
    }
}
