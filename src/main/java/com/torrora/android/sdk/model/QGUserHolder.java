package com.torrora.android.sdk.model;

/** How a login ended: state 1 success, 2 failed, 3 cancelled, with the message to show. */
public class QGUserHolder {
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
    public static final int CANCELLED = 3;

    /**
     * Fixed at construction. The constructor takes any int, not only the three constants.
     */
    private final int stateCode;
    private final String msg;

    public QGUserHolder(int stateCode, String msg) {
        this.stateCode = stateCode;
        this.msg = msg;
    }

    public int getStateCode() { return stateCode; }
    public String getMsg() { return msg; }
}
