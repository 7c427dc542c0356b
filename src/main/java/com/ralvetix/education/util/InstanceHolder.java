/*
 * Holds the one shared QuickActionPopup, created when this holder class first loads.
 */
package com.ralvetix.education.util;

class InstanceHolder {
    public static QuickActionPopup instance = new QuickActionPopup();
}
