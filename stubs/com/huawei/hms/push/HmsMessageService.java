// Stand-in for HMS Push Kit's HmsMessageService (com.huawei.hms:push, not served here): the
// Service base a push receiver extends; the HMS core would hand each message to onMessageReceived.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
