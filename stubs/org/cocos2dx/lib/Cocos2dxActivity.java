// Stand-in for the cocos2d-x engine's activity: the engine, its GL view and the Lua scripts are not
// here. It only makes itself the running activity, as the engine does.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike cocos2d-x, no GL view or native engine starts here.
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }
}
