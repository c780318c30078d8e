/*
 * A listener that Registry calls with one argument of any type.
 */
package com.rallavo.invoke;

public interface Callback {
    void call(Object arg);
}
