// Stand-in for owt.conference.RemoteStream (Open WebRTC Toolkit client), which no registry serves
// here.
package owt.conference;

/** A stream in the conference, with its publication settings and subscription capabilities. */
public class RemoteStream extends owt.base.RemoteStream {

    public final SubscriptionCapabilities extraSubscriptionCapability = new SubscriptionCapabilities();
    public final PublicationSettings publicationSettings = new PublicationSettings();

    RemoteStream(String id) {
        super(id);
    }
}
