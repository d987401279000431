// Stand-in for owt.conference.ConferenceClient (Open WebRTC Toolkit client), which no registry
// serves here and whose media engine cannot run in the host: join, publish, subscribe and leave
// are checked and answered through the given callbacks, with no media sent.
package owt.conference;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import owt.base.ActionCallback;
import owt.base.LocalStream;
import owt.base.OwtError;

/**
 * A conference session. Callbacks run on the calling thread. A token is the JSON object (plain or
 * Base64) that the token service returns; its "room" (else "tokenId") names the conference.
 */
public class ConferenceClient {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final List<ConferenceClientObserver> observers = new CopyOnWriteArrayList<>();
    private ConferenceInfo conferenceInfo;

    public ConferenceClient(ConferenceClientConfiguration configuration) {
    }

    public void addObserver(ConferenceClientObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    /** Joins the conference the token names; fails for an empty or unreadable token. */
    public synchronized void join(String token, ActionCallback<ConferenceInfo> callback) {
        if (token == null || token.trim().isEmpty()) {
            callback.onFailure(new OwtError("Token is empty"));
            return;
        }
        JSONObject json = parseToken(token.trim());
        if (json == null) {
            callback.onFailure(new OwtError("Unknown token"));
            return;
        }
        conferenceInfo = new ConferenceInfo(json.optString("room", json.optString("tokenId", "")));
        callback.onSuccess(conferenceInfo);
    }

    /** Publishes a local stream; fails when not joined. */
    public synchronized void publish(LocalStream stream, PublishOptions options, ActionCallback<Publication> callback) {
        if (conferenceInfo == null) {
            callback.onFailure(new OwtError("Not in a conference"));
        } else if (stream == null) {
            callback.onFailure(new OwtError("No stream to publish"));
        } else {
            callback.onSuccess(new Publication("pub-" + NEXT_ID.getAndIncrement()));
        }
    }

    /** Always fails: no conference here holds remote streams. */
    public void subscribe(RemoteStream stream, SubscribeOptions options, ActionCallback<Subscription> callback) {
        callback.onFailure(new OwtError("Unknown stream"));
    }

    /** Leaves the conference and tells the observers that the server link is closed. */
    public void leave() {
        synchronized (this) {
            if (conferenceInfo == null) {
                return;
            }
            conferenceInfo = null;
        }
        for (ConferenceClientObserver o : observers) {
            o.onServerDisconnected();
        }
    }

    /** The token as a JSON object, read as plain JSON or as Base64 of JSON; null when neither. */
    private static JSONObject parseToken(String token) {
        String text = token;
        if (!token.startsWith("{")) {
            try {
                text = new String(Base64.decode(token, Base64.DEFAULT), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Told of conference events. */
    public interface ConferenceClientObserver {
        void onStreamAdded(RemoteStream remoteStream);

        void onStreamRemoved(String streamId);

        void onStreamUpdated(String streamId, JSONObject updateInfo);

        void onMessageReceived(String message, String from, String to);

        void onParticipantJoined(Participant participant);

        void onServerDisconnected();
    }
}
