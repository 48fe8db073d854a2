/*
 * Request body for the code request: account holds the phone number and operType holds one of the
 * presenter's operation codes.
 */
package com.vellarex.busintelligentonline.functional.user.verification;

public class VerificationBean {
    private String account;
    private String operType;

    public VerificationBean(String account, String operType) {
        this.account = account;
        this.operType = operType;
    }
}
