/*
 * Checked GSS-API error holding a major status code from the constants below, plus an optional
 * minor code and text from the mechanism. getMajorString maps the major code to fixed English
 * text, and toString joins both codes and texts. getMessage returns that same string. No message
 * or cause reaches the Exception superclass, so these fields are the only place the details live.
 */
package org.ietf.jgss;

public class GSSException extends Exception {
    public static final int BAD_MECH=1;
    public static final int BAD_NAME=2;
    public static final int BAD_NAMETYPE=3;
    public static final int BAD_BINDINGS=4;
    public static final int BAD_STATUS=5;
    public static final int BAD_MIC=6;
    public static final int NO_CRED=7;
    public static final int NO_CONTEXT=8;
    public static final int DEFECTIVE_TOKEN=9;
    public static final int DEFECTIVE_CREDENTIAL=10;
    public static final int CREDENTIALS_EXPIRED=11;
    public static final int CONTEXT_EXPIRED=12;
    public static final int FAILURE=13;
    public static final int BAD_QOP=14;
    public static final int UNATHORIZED=15;
    public static final int UNAVAILABLE=16;
    public static final int DUPLICATE_ELEMENT=17;
    public static final int NAME_NOT_MN=18;

    /**
     * Codes 19 to 22 cover per-message token sequencing, and they get their own cases at the end
     * of getMajorString.
     */
    public static final int DUPLICATE_TOKEN=19;
    public static final int OLD_TOKEN=20;
    public static final int UNSEQ_TOKEN=21;
    public static final int GAP_TOKEN=22;

    protected int majorCode;
    protected int minorCode;
    protected String minorString;

    /**
     * Leaves minorCode at 0 and minorString null, so toString shows "Minor Code: 0 null" until
     * setMinor is called.
     */
    public GSSException(int majorCode) {
        this.majorCode=majorCode;
    }

    public GSSException(int majorCode, int minorCode, String minorString) {
        this.majorCode=majorCode;
        this.minorCode=minorCode;
        this.minorString=minorString;
    }

    public int getMajor() {
        return majorCode;
    }

    public int getMinor() {
        return minorCode;
    }

    /**
     * Any unlisted code, such as 0 or 23, falls past the switch to the default text below.
     */
    public String getMajorString() {
        switch(majorCode) {
            case BAD_BINDINGS:
                return "Channel bindings mismatch error";
            case BAD_MECH:
                return "Unsupported mechanism requested error.";
            case BAD_NAME:
                return "Invalid name provided error.";
            case BAD_NAMETYPE:
                return "Name of unsupported type provided error.";
            case BAD_MIC:
                return "Token had invalid integrity check error.";
            case CONTEXT_EXPIRED:
                return "Specified security context expired error.";
            case CREDENTIALS_EXPIRED:
                return "Expired credentials detected error.";
            case DEFECTIVE_CREDENTIAL:
                return "Defective credential error.";
            case DEFECTIVE_TOKEN:
                return "Defective token error.";
            case DUPLICATE_ELEMENT:
                return "Duplicate credential element requested error.";
            case FAILURE:
                return "General failure, unspecified at GSS-API level.";
            case NAME_NOT_MN:
                return "Name contains multi-mechanism elements error.";
            case NO_CONTEXT:
                return "Invalid security context error.";
            case NO_CRED:
                return "Invalid credentials error.";
            case BAD_QOP:
                return "Unsupported QOP value error.";
            case UNATHORIZED:
                return "Operation unauthorized error.";
            case UNAVAILABLE:
                return "Operation unavailable error.";
            case BAD_STATUS:
                return "Invalid status code error";

            case OLD_TOKEN:
                return "The token's validity period has expired.";
            case DUPLICATE_TOKEN:
                return "The token was a duplicate of an earlier token.";
            case UNSEQ_TOKEN:
                return "A later token has already been processed.";
            case GAP_TOKEN:
                return "An expected per-message token was not received.";

        }
        return "Invalid Error Code.";
    }

    public String getMinorString() {
        return minorString;
    }

    /**
     * Overwrites both minor fields together. The major code cannot change after construction.
     */
    public void setMinor(int minor, String minorString) {
        minorCode=minor;
        this.minorString=minorString;
    }

    /**
     * For example, new GSSException(FAILURE) gives "Major Code: 13 General failure, unspecified at
     * GSS-API level.", a newline, then "Minor Code: 0 null".
     */
    public String toString() {
        StringBuffer digest=new StringBuffer();
        digest.append("Major Code: ").append(majorCode).append(" ").append(getMajorString());
        digest.append("\nMinor Code: ").append(minorCode).append(" ").append(minorString);

        return digest.toString();
    }

    /**
     * Returns the full two-line status, so code that logs only the message still sees both codes.
     */
    public String getMessage() {
        return toString();
    }
}
