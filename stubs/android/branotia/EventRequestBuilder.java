package branotia;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the two-factor payment SDK's event builder (the SDK is not served by Maven
 * Central): the screen, the event and the bank.
 */
public class EventRequestBuilder {

    public static JSONObject build(Activity activity, Object device, SdkConfig config, Object paymentInfo,
                                   Object orderInfo, String screen, String eventType, Object data, boolean withDevice) {
        JSONObject event = new JSONObject();
        try {
            event.put("screen", screen);
            event.put("event_type", eventType);
            event.put("bank", config == null ? null : config.getBank().name());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return event;
    }
}
