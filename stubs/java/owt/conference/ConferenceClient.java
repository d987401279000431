// Stand-in for owt.conference.ConferenceClient (Open WebRTC Toolkit client), which no registry
// serves here and whose media engine cannot run in the host: join and publish go to the conference
// server that the token names, subscribe and leave are checked here; no media is sent.
package owt.conference;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;

import owt.base.ActionCallback;
import owt.base.LocalStream;
import owt.base.OwtError;

/**
 * A conference session. Callbacks run on the calling thread. A token is the JSON object (plain or
 * Base64) that the token service returns; its "host" is the conference server, which takes the
 * token at /conference/join and answers the room's id and streams.
 */
public class ConferenceClient {

    private final ConferenceClientConfiguration configuration;
    private final List<ConferenceClientObserver> observers = new CopyOnWriteArrayList<>();
    private ConferenceInfo conferenceInfo;
    private String server;
    private String tokenId;

    public ConferenceClient(ConferenceClientConfiguration configuration) {
        this.configuration = configuration;
    }

    public void addObserver(ConferenceClientObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    /** Joins the conference of the token; fails for an empty token or one the server refuses. */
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
        try {
            String url = (json.optBoolean("secure", true) ? "https://" : "http://") + json.getString("host") + "/conference/";
            JSONObject room = new JSONObject(post(url + "join", token.trim()));
            ConferenceInfo info = new ConferenceInfo(room.getString("id"));
            JSONArray streams = room.getJSONArray("streams");
            for (int i = 0; i < streams.length(); i++) {
                info.remoteStreams.add(new RemoteStream(streams.getString(i)));
            }
            server = url;
            tokenId = json.getString("tokenId");
            conferenceInfo = info;
        } catch (IOException | JSONException e) {
            callback.onFailure(new OwtError(e.getMessage()));
            return;
        }
        callback.onSuccess(conferenceInfo);
    }

    /** Publishes a local stream into the joined room; fails when not joined. */
    public synchronized void publish(LocalStream stream, PublishOptions options, ActionCallback<Publication> callback) {
        if (conferenceInfo == null) {
            callback.onFailure(new OwtError("Not in a conference"));
        } else if (stream == null) {
            callback.onFailure(new OwtError("No stream to publish"));
        } else {
            try {
                String reply = post(server + "publish", new JSONObject().put("tokenId", tokenId).toString());
                callback.onSuccess(new Publication(new JSONObject(reply).getString("id")));
            } catch (IOException | JSONException e) {
                callback.onFailure(new OwtError(e.getMessage()));
            }
        }
    }

    /** Receives a stream of the joined room; fails for any other stream. */
    public synchronized void subscribe(RemoteStream stream, SubscribeOptions options, ActionCallback<Subscription> callback) {
        if (conferenceInfo == null || !conferenceInfo.remoteStreams.contains(stream)) {
            callback.onFailure(new OwtError("Unknown stream"));
        } else {
            callback.onSuccess(new Subscription("sub-" + stream.id()));
        }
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

    /** POSTs the text to the conference server with the configured TLS trust; its reply or an error. */
    private String post(String url, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c instanceof HttpsURLConnection && configuration.sslContext != null) {
            ((HttpsURLConnection) c).setSSLSocketFactory(configuration.sslContext.getSocketFactory());
            ((HttpsURLConnection) c).setHostnameVerifier(configuration.hostnameVerifier);
        }
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            String reply = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (status >= 400) {
                throw new IOException(status + " " + reply);
            }
            return reply;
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
