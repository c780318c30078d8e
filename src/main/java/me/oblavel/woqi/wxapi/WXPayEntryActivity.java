/*
 * Receives WeChat payment results, passes them to Pay, then closes itself. onCreate and
 * onNewIntent hand each incoming intent to the WeChat API, which calls back onResp. For a pay
 * response, the outcome is written to the static Pay.wechatMsg before a MSG_WECHAT_RESULT message
 * goes to Pay.sHandler. Every response then posts MSG_FINISH to a static handler, which finishes
 * the activity through the static instance set in onCreate.
 */
package me.oblavel.woqi.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rallavo.pay.Pay;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    public static WXPayEntryActivity instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recorded so that the static handler can reach this activity and finish it.
        instance = this;

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest intent delivered to a reused activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Incoming requests are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "onPayFinish, errStr = " + resp.errStr);

        // 5: pay response
        if(resp.getType() == 5){
            if( resp.errCode == 0 ){
                // 支付成功
                Message msg = new Message();
                msg.what = Pay.MSG_WECHAT_RESULT;
                // The result string is set before sending, so the handler reads a value that is
                // already in place.
                Pay.wechatMsg = "success";
                Pay.sHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = Pay.MSG_WECHAT_RESULT;
                Pay.wechatMsg = "error";
                Pay.sHandler.sendMessage(msg);
            }
        }

        // Sent for every response type, so non-payment responses also close the activity.
        Message msg = new Message();
        msg.what = MSG_FINISH;
        mHandler.sendMessage(msg);
    }

    private static final int MSG_FINISH = 1;

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that loads
     * this class.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH:
                    instance.finish();
                    break;

                default:
                    break;
            }
        }
    };
}
