// Stand-in for owt.conference.Participant (Open WebRTC Toolkit client), which no registry serves here.
package owt.conference;

/** Another user in the conference. */
public class Participant {
}
