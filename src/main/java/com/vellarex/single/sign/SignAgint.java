package com.vellarex.single.sign;

import android.content.Context;
import android.text.TextUtils;

import com.vellarex.ibd.base.model.cache.UserLoginCache;

/**
 * Request signing and decoding of the encoded fields of line/bus/positionsencode.
 * <p>
 * The encoding used here is the identity: the server sends seqEncode, the bus number (after its
 * first character), relativePosition and lat/lng as plain values, so each decode* only parses the
 * text into the field's type (a value that does not parse gives 0, and a null bus number stays
 * null).
 * <p>
 * Every request of the older API carries the header getAuth(): getAuthValue(), i.e. the
 * logged-in user's token ("" when nobody is logged in), and "authCode": getNativeCode(), the
 * package name recorded by initSDK ("" before it).
 */
public final class SignAgint {

    private static final String AUTH_HEADER = "Authorization";

    private static String nativeCode = "";

    private SignAgint() {
    }

    /**
     * Records the app's package name as the native code. Safe to call more than once.
     */
    public static void initSDK(Context context) {
        if (context != null) {
            nativeCode = context.getPackageName();
        }
    }

    /**
     * Name of the signing header.
     */
    public static String getAuth() {
        return AUTH_HEADER;
    }

    /**
     * Value of the signing header: the login token, or "" when not logged in.
     */
    public static String getAuthValue() {
        String token = UserLoginCache.getToken();
        return token == null ? "" : token;
    }

    /**
     * Value of the "authCode" header: the package name given to initSDK, "" before it.
     */
    public static String getNativeCode() {
        return nativeCode;
    }

    /**
     * Station sequence of a bus from seqEncode (a plain integer); 0 when it does not parse.
     */
    public static int decodeBusSeq(String seqEncode) {
        if (TextUtils.isEmpty(seqEncode)) {
            return 0;
        }
        try {
            return Integer.parseInt(seqEncode.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Bus number (without its first character, which is never encoded); returned as it is.
     */
    public static String decodeBusNum(String busNum) {
        return busNum;
    }

    /**
     * Position of a bus along the line from relativePosition (a plain decimal); 0 when it does
     * not parse.
     */
    public static double decodePosition(String relativePosition) {
        return parseDouble(relativePosition);
    }

    /**
     * A latitude or longitude (a plain decimal); 0 when it does not parse.
     */
    public static double decodeLatlng(String latlng) {
        return parseDouble(latlng);
    }

    private static double parseDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
