/*
 * A Robolectric shadow that replaces FlurryAgent.logEvent(String, Map) with a recorder. Each call
 * appends one string to a static list.
 */
package app.analytics;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Records the events handed to Flurry, which has no public way to read them back. */
@Implements(FlurryAgent.class)
public class ShadowFlurryAgent {

    public static final List<String> events = new ArrayList<>();

    @Implementation
    public static FlurryEventRecordStatus logEvent(String eventId, Map<String, String> parameters) {
        // The entry is the event id, a space and the name parameter. A missing name appears as
        // null.
        events.add(eventId + " " + parameters.get("name"));
        return FlurryEventRecordStatus.kFlurryEventRecorded;
    }
}
