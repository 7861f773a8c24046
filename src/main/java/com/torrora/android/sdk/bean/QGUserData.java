package com.torrora.android.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/** The logged-in platform user, as the server describes it. */
public class QGUserData {
    /**
     * Everything but bindings and emailBound is fixed at construction.
     */
    private final String uid;
    private final String userName;
    private final String token;
    private final boolean guest;
    private final String fbUid;
    /** Third-party accounts bound to this user: open type (Facebook 6, Google 8, ...) to the provider's id. */
    private final Map<String, String> bindings = new HashMap<>();
    private boolean emailBound;

    public QGUserData(String uid, String userName, String token, boolean guest, String fbUid) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
        this.guest = guest;
        this.fbUid = fbUid;
    }

    public String getUid() { return uid; }
    public String getUserName() { return userName; }
    public String getToken() { return token; }
    public boolean isGuest() { return guest; }
    public String getFBUid() { return fbUid; }
    /**
     * Returns the map itself: changes made through it change this user.
     */
    public Map<String, String> getBindings() { return bindings; }
    public boolean isEmailBound() { return emailBound; }
    /**
     * The one flag that can change after construction; the user center reports it to the game.
     */
    public void setEmailBound(boolean emailBound) { this.emailBound = emailBound; }
}
