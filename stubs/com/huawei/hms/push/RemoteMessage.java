// Stand-in for HMS Push Kit's RemoteMessage (com.huawei.hms:push, not served here): a push
// message's data payload as a map.
package com.huawei.hms.push;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    /**
     * It is built from a map here, while the HMS class is built from a Bundle.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getDataOfMap() {
        return data;
    }
}
