/*
 * Reports a named click event to Umeng analytics using the context stored by init, so init must
 * run before statistics.
 */
package com.rallavo.statisticsclick;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class StatisticsClick{
    public static Context context;

    public static void init(Context c){
        context = c;
    }

    public static Object statistics( Object arg ){
        String btn_name = "";

        if( arg instanceof String ){
            btn_name = (String)arg;
        }

        MobclickAgent.onEvent(context, btn_name);
        return null;
    }
}
