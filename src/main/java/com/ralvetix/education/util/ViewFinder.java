/*
 * Finds a child by id, cast unchecked to whatever View subtype the caller assigns it to.
 */
package com.ralvetix.education.util;

import android.view.View;

public class ViewFinder {

    public static < T extends View > T findView(View parent, int rid) {
        return (T) parent.findViewById(rid);
    }




}
