/*
 * Stores callbacks in insertion order under increasing ids, and add returns the id that remove
 * later takes.
 */
package com.rallavo.invoke;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Registry {
    private LinkedHashMap<Object, Callback> callbacks = new LinkedHashMap<Object, Callback>();
    private int lastId = 0;

    // 保存回调并返回它的 id
    public Object add(Callback ev) {
        // Ids are boxed Integers starting at 1, so remove needs the returned object or an equal
        // Integer.
        Object uid = ++lastId;
        callbacks.put(uid, ev);
        return uid;
    }

    public void remove(Object uid) {
        callbacks.remove(uid);
    }

    // 按添加顺序调用所有回调
    public void call(Object arg) {
        // Iterating a copy lets a callback add or remove entries mid-call without a
        // ConcurrentModificationException.
        for (Callback ev : new ArrayList<Callback>(callbacks.values())) {
            ev.call(arg);
        }
    }
}
