/*
 * Stand-in for the cn.wh.auth real-name authentication SDK (not served by the registries): only
 * the members this app calls. The parameters of one authorisation request.
 */
package cn.wh.auth.bean;

public class WParams {
    private final String orgId;
    private final String appId;
    private final String bizSeq;
    private final int type;

    public WParams(String orgId, String appId, String bizSeq, int type) {
        this.orgId = orgId;
        this.appId = appId;
        this.bizSeq = bizSeq;
        this.type = type;
    }

    public String getOrgId() { return orgId; }

    public String getAppId() { return appId; }

    public String getBizSeq() { return bizSeq; }

    public int getType() { return type; }
}
