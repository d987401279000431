// Stand-in for owt.conference.ConferenceInfo (Open WebRTC Toolkit client), which no registry
// serves here.
package owt.conference;

import java.util.ArrayList;
import java.util.List;

/** The joined conference: its id and the streams in it. */
public class ConferenceInfo {

    private final String id;
    final List<RemoteStream> remoteStreams = new ArrayList<>();

    ConferenceInfo(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public List<RemoteStream> getRemoteStreams() {
        return remoteStreams;
    }
}
