// Stand-in for the customer-service chat's screen builder: the intent it builds opens the chat
// screen with the client's info and id.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class MQIntentBuilder {
    public static final String ACTION_CHAT = "com.meiqia.meiqiasdk.CHAT";
    public static final String EXTRA_CLIENT_INFO = "clientInfo";
    public static final String EXTRA_CUSTOMIZED_ID = "customizedId";

    private final Intent intent;

    public MQIntentBuilder(Context context) {
        // Targets an action here, while the library's builder targets its chat activity class.
        intent = new Intent(ACTION_CHAT).setPackage(context.getPackageName());
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        intent.putExtra(EXTRA_CLIENT_INFO, clientInfo);
        return this;
    }

    public MQIntentBuilder setCustomizedId(String customizedId) {
        intent.putExtra(EXTRA_CUSTOMIZED_ID, customizedId);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
