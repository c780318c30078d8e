// Stand-in for the WeChat SDK's factory: its API reads the response that the WeChat app sends back
// in an intent's extras and hands it to the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Always calls onResp, never onReq, which WeChat's API calls for incoming
                // requests.
                if (intent == null || !intent.hasExtra(BaseResp.EXTRA_TYPE)) {
                    return false;
                }
                BaseResp resp = new BaseResp(intent.getIntExtra(BaseResp.EXTRA_TYPE, 0));
                resp.errCode = intent.getIntExtra(BaseResp.EXTRA_ERR_CODE, 0);
                resp.errStr = intent.getStringExtra(BaseResp.EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
