/*
 * Callback with a single action that takes no arguments and returns nothing.
 */
package com.ralvetix.education.ue.adapter;

public interface SimpleCallback {
    public void execute();
}
