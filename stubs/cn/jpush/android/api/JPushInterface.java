// Stand-in for the push service's client: there is no push server here, so the alias that would be
// registered is written to the log.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static final String TAG = "JPushInterface";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        Log.i(TAG, "alias " + alias);
        if (callback != null) {
            // Answers at once with code 0, while JPush answers after its server replies.
            callback.gotResult(0, alias, null);
        }
    }
}
