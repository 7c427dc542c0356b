/*
 * Handles the address screen's messages on the thread that created it. Message 1 starts the city
 * data load on a new thread, and message 2 marks the data ready for the region picker.
 */
package com.ralvetix.education.ue.ui;

import android.os.Handler;
import android.os.Message;

class AddressHandler extends Handler {
  final AddAddressActivity activity;
  AddressHandler(AddAddressActivity activity){
    super();
    this.activity = activity;
  }
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        // The null check means a repeated message 1 never starts a second load.
        if (activity.loadThread == null) {
          activity.loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
              activity.loadCityData();
            }
          });
          activity.loadThread.start();
        }
        break;

      case 2:
        activity.dataReady = true;
        break;

      default:
        break;
    }
  }
}
