/*
 * Sets up the game's main screen. After Cocos2dxActivity's setup, onCreate gives NativeUtils its
 * context, starts the paste and statistics plug-ins, stores the launch data for the scripts and
 * initializes the tracker with the channel. onResume and onPause then mark the start and end of
 * each tracking session.
 */
package me.oblavel.woqi;

import android.os.Bundle;

import com.qq.e.track.GDTTracker;
import com.rallavo.pastestring.PasteString;
import com.rallavo.statisticsclick.StatisticsClick;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NativeUtils.setContext(this);
        PasteString.init(this);
        StatisticsClick.init(this);

        // the device's own id stands in for the alias "woqiDefaultAlias"
        NativeUtils.tempAlias = NativeUtils.getUUID();
        // a push notification that opened the game leaves its payload for the scripts
        NativeUtils.checkJump(getIntent());
        // a web page's link into the game, handed to the scripts by sendCustomDataBack
        if (getIntent().getData() != null) {
            NativeUtils.tempUrl = getIntent().getData().toString();
        }

        // init must run before activateApp and the session calls, which throw
        // IllegalStateException otherwise; onResume always follows onCreate, so it is covered.
        GDTTracker.init(this, NativeUtils.getChannelName());
        GDTTracker.activateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GDTTracker.onSessionStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GDTTracker.onSessionEnd(this);
    }
}
