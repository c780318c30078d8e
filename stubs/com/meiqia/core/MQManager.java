// Stand-in for the customer-service chat's client: the chat server can't be had here, so the
// messages it holds unread are the ones in the list below.
package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;

import java.util.ArrayList;
import java.util.List;

public class MQManager {
    private static MQManager instance;

    public final List<MQMessage> unreadMessages = new ArrayList<MQMessage>();

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    /**
     * Always succeeds, copying the list, while the library's client can call onFailure.
     */
    public void getUnreadMessages(OnGetMessageListCallback callback) {
        callback.onSuccess(new ArrayList<MQMessage>(unreadMessages));
    }
}
