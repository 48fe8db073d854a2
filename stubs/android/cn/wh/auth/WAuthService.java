/*
 * Stand-in for the cn.wh.auth real-name authentication SDK (not served by the registries): only
 * the members this app calls. A plain stand-in: the real-name service (an identity-card reader
 * app and its authority) does not exist here, so every authorisation answers on the main thread
 * with a failure code and a description saying so.
 */
package cn.wh.auth;

import android.app.Activity;

import cn.wh.auth.bean.AuthResult;
import cn.wh.auth.bean.WParams;

public class WAuthService {
    public static final String CODE_SUCCESS = "C0000000";
    public static final String CODE_NO_SERVICE = "C0000010";

    public interface AuthCallback {
        void onResult(AuthResult result);
    }

    private final Activity activity;
    private final WParams params;

    public WAuthService(Activity activity, WParams params) {
        this.activity = activity;
        this.params = params;
    }

    public void getAuthResult(AuthCallback callback) {
        AuthResult result = new AuthResult(CODE_NO_SERVICE, "未找到实名认证服务", new AuthResult.ResultData());
        activity.runOnUiThread(() -> callback.onResult(result));
    }
}
