// Stand-in for OpenInstall's AppWakeUpListener (not served here): answers a wake-up attribution request.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

public interface AppWakeUpListener {
    void onWakeUpFinish(AppData appData, Error error);
}
