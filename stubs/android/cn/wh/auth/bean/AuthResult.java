/*
 * Stand-in for the cn.wh.auth real-name authentication SDK (not served by the registries): the
 * result handed to WAuthService's callback ("C0000000" means authorised).
 */
package cn.wh.auth.bean;

public class AuthResult {
    private final String resultCode;
    private final String resultDesc;
    private final ResultData resultData;

    public AuthResult(String resultCode, String resultDesc, ResultData resultData) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
        this.resultData = resultData;
    }

    public String getResultCode() { return resultCode; }

    public String getResultDesc() { return resultDesc; }

    public ResultData getResultData() { return resultData; }

    public static class ResultData {
        String idCardAuthData;
        String certPwdData;
        String extrasData;

        public String getIdCardAuthData() { return idCardAuthData; }

        public String getCertPwdData() { return certPwdData; }

        public String getExtrasData() { return extrasData; }
    }
}
