// Stand-in for the WeChat SDK's response: what the WeChat app sends back, read from an intent's
// extras under the keys below.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public static final String EXTRA_TYPE = "wx_resp_type";
    public static final String EXTRA_ERR_CODE = "wx_resp_err_code";
    public static final String EXTRA_ERR_STR = "wx_resp_err_str";

    private final int type;
    public int errCode;
    public String errStr;

    public BaseResp(int type) {
        this.type = type;
    }

    /**
     * WeChat's BaseResp is abstract; its subclasses supply getType.
     */
    public int getType() {
        return type;
    }
}
