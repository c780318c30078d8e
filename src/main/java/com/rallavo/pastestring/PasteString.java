/*
 * Copies a string to the system clipboard as a plain-text clip labelled "Content", doing the
 * clipboard work on the activity's UI thread.
 */
package com.rallavo.pastestring;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PasteString {
    /**
     * Must be set by init before paste runs, because paste dereferences it.
     */
    public static Cocos2dxActivity context = null;

    public static void init(Cocos2dxActivity c)
    {
        context = c;
    }

    /**
     * Returns null at once, before the posted clipboard write runs; a non-String argument copies
     * null text.
     */
    public static Object paste(Object arg0) {
        String s = null;
        if (arg0 instanceof String) {
            s = (String) arg0;
        }
        final String text = s;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip;
                myClip = ClipData.newPlainText("Content", text);
                myClipboard.setPrimaryClip(myClip);
            }
        });

        return null;
    }
}
