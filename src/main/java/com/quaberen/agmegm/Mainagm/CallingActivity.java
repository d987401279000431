/*
 * Runs a two-way video call against an OWT conference server and ends it with a server hang-up.
 * onCreate builds the ConferenceClient and its observer, takes over audio routing, initializes
 * both renderers, and queues connectroom on a single-thread executor; connectroom fetches a token
 * over HTTP and joins the room. After the join, the permission check leads to publish, which sends
 * the camera and microphone as VP8. Once published, choosesubid subscribes to a remote stream and
 * attaches it to the full-screen renderer. remoteStreamIdList and remoteStreamMap are shared by
 * the join callback, the observer and choosesubid. Teardown runs through releaseCamera, from the
 * hang-up button or onPause, or through the static closeCall, and onDestroy restores the saved
 * audio settings.
 */
package com.quaberen.agmegm.Mainagm;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.AudioDeviceManager;
import com.quaberen.agmegm.utility.CommonAction;
import com.quaberen.agmegm.utility.Crashlytics;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.HttpUtils;
import com.quaberen.agmegm.utility.ProjectConfig;
import com.quaberen.agmegm.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

import owt.base.ActionCallback;
import owt.base.AudioCodecParameters;
import owt.base.ContextInitialization;
import owt.base.LocalStream;
import owt.base.MediaCodecs;
import owt.base.MediaConstraints;
import owt.base.OwtError;
import owt.base.Stream;
import owt.base.VideoCodecParameters;
import owt.base.VideoEncodingParameters;
import owt.conference.ConferenceClient;
import owt.conference.ConferenceClientConfiguration;
import owt.conference.ConferenceInfo;
import owt.conference.Participant;
import owt.conference.Publication;
import owt.conference.PublicationSettings;
import owt.conference.PublishOptions;
import owt.conference.RemoteStream;
import owt.conference.SubscribeOptions;
import owt.conference.Subscription;

import utils.OwtVideoCapturer;

public class CallingActivity extends AppCompatActivity {
    ImageButton dissmiss ;
    ImageButton  mic , sound, cam;
    private final int time =0;
    private RelativeLayout soundSelection;
    private ImageView outputType;
    private AudioDeviceManager audioDeviceManager;
    Camera camera;
    ConferenceClient.ConferenceClientObserver observer;
    AudioManager audioManager;
    /**
     * Captured in onCreate before the call changes the audio mode, and written back in onDestroy.
     */
    private int previousAudioMode;
    /**
     * Captured together with previousAudioMode before the speakerphone is forced on, and restored
     * in onDestroy.
     */
    private boolean previousSpeakerphoneOn;
    /**
     * Set true just before the system permission dialog is requested and cleared in
     * onRequestPermissionsResult. That dialog pauses the activity, and onPause returns early while
     * this is true, so asking for permissions does not end the call. requestPermission runs inside
     * the join success callback, not necessarily on the UI thread, hence volatile.
     */
    private volatile boolean permissionRequestPending = false;
    /**
     * Becomes true only after the server hang-up succeeds. From then on releaseCamera returns at
     * once, so a later onPause or button press does not send a second hang-up.
     */
    private volatile boolean hungUp = false;
    TextView textView;

    /*variable call*/
    String url="https://mcu.example:3004" ;
    /**
     * Replaced in onCreate by the account_call_id intent extra and passed to the server hang-up.
     */
    String account_call_id="" ;
    private SharedPreferences sharedPreferences;
    /**
     * Read from the AGM preferences in onCreate (empty string when absent) and passed to the
     * server hang-up.
     */
    private String meeting_id;

    /**
     * Matches only the becoming-noisy broadcast, which is sent when audio output is about to fall
     * back to the speaker.
     */
    private final IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

    /**
     * Reset to false on every onCreate.
     */
    public static boolean bEndCall;
    private BroadcastReceiver myNoisyAudioStreamReceiver;



    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here: the observer must exist before initConferenceClient registers it, the
     * client must exist before connectroom joins, and setlayout initializes the renderers with EGL
     * contexts that ContextInitialization set up inside initConferenceClient.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utility.fixedScreenZoom(this);
        Crashlytics.setCurrentPage(this);
        // The previous page name comes from the launching intent; an empty string is stored when
        // it is missing.
        String previousPageName = getIntent().getStringExtra("previous_page");
        if (previousPageName != null) {
            Crashlytics.setPreviousPage(previousPageName);
        }else {
            Crashlytics.setPreviousPage("");
        }
        setContentView(R.layout.activity_calling);
        GlobalData.mContext = CallingActivity.this;

        sharedPreferences = getSharedPreferences("AGM", MODE_PRIVATE);
        meeting_id = sharedPreferences.getString("meeting_id", "");

        ProjectConfig projectConfig = new ProjectConfig(getBaseContext(), true);
        // The server base URL comes from project config first. A non-empty GlobalData channel
        // value overrides it below. For example, when GlobalData names another server, the token
        // request and the stream PATCH both go to that server.
        url = projectConfig.get("web_rtc_url");

        bEndCall= false;

        if(GlobalData.name_channel_Web_rtc != null && !GlobalData.name_channel_Web_rtc.equals("")){
            url = GlobalData.name_channel_Web_rtc;
        }

        new Stream.StreamSourceInfo();

        // The screen stays lit for the whole call, because the window flag is held until the
        // activity goes away.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
        wakeLock.acquire();
        wakeLock.release();

        // The static handle closeCall uses to reach this instance. onDestroy clears it only if it
        // still points here.
        context = this;
        // Initialize global components
        bPublish = false;
        fullRenderer = null;
        smallRenderer = null;
        conferenceClient = null;
        executor = null;
        executor = Executors.newSingleThreadExecutor();
        configuration = null;
        observer = null;
        capturer = null;
        localStream = null;
        // Get reference to remote and local renderer views
        if (fullRenderer == null) {
            fullRenderer = (SurfaceViewRenderer) findViewById(R.id.full_renderer);
        }

        if (smallRenderer == null) {
            smallRenderer = (SurfaceViewRenderer) findViewById(R.id.small_renderer);
        }

        // The conference observer handles streams that appear after the join. Streams that are
        // present at join time are handled in connectroom's success callback.
        observer =new ConferenceClient.ConferenceClientObserver() {
            @Override
            public void onStreamAdded(RemoteStream remoteStream) {
                // The id list keeps arrival order, and choosesubid relies on that order when it
                // picks a stream.
                remoteStreamIdList.add(remoteStream.id());
                remoteStreamMap.put(remoteStream.id(), remoteStream);

                getParameterByRemoteStream(remoteStream);
                // A subscription is attempted only after our own stream is published and while
                // none exists yet. A stream that arrives after the first subscription therefore
                // does not replace it.
                if (publication != null && subscription == null) choosesubid();
                // Add observer here

                remoteStream.addObserver(new owt.base.RemoteStream.StreamObserver() {
                    @Override
                    public void onEnded() {
                        // Removing the stream from both collections keeps choosesubid from picking
                        // a stream that has ended.
                        remoteStreamIdList.remove(remoteStream.id());
                        remoteStreamMap.remove(remoteStream.id());
                        Log.e(LogError," : onStreamAdded->onEnded" +" ->remoteStreamIdList->" + remoteStreamIdList);
                        Log.e(LogError," : onStreamAdded->onEnded" +" ->remoteStreamMap->" + remoteStreamMap);

                    }

                    @Override
                    public void onUpdated() {
                        // Codec and simulcast information is re-read because an update can change
                        // the stream's publication settings.
                        getParameterByRemoteStream(remoteStream);
                        Log.e(LogError," : onStreamAdded->onUpdated" +" ->remoteStreamIdList->" + remoteStreamIdList);
                        Log.e(LogError," : onStreamAdded->onUpdated" +" ->remoteStreamMap->" + remoteStreamMap);

                    }
                });
            }

            @Override
            public void onStreamRemoved(String streamId) {
                for (RemoteStream remoteStream : conferenceInfo.getRemoteStreams()) {
                    remoteStream.removeObserver(new owt.base.RemoteStream.StreamObserver() {
                        @Override
                        public void onEnded() {
                            remoteStreamIdList.remove(remoteStream.id());
                            remoteStreamMap.remove(remoteStream.id());
                            Log.e(LogError," : onStreamRemoved->onEnded" +" ->remoteStreamIdList->" + remoteStreamIdList);
                            Log.e(LogError," : onStreamRemoved->onEnded" +" ->remoteStreamMap->" + remoteStreamMap);
                        }

                        @Override
                        public void onUpdated() {
                            remoteStreamIdList.remove(remoteStream.id());
                            remoteStreamMap.remove(remoteStream.id());
                            Log.e(LogError," : onStreamRemoved->onUpdated" +" ->remoteStreamIdList->" + remoteStreamIdList);
                            Log.e(LogError," : onStreamRemoved->onUpdated" +" ->remoteStreamMap->" + remoteStreamMap);
                        }
                    });
                }
            }

            @Override
            public void onStreamUpdated(String s, JSONObject jsonObject) {

            }

            @Override
            public void onMessageReceived(String s, String s1, String s2) {

            }

            @Override
            public void onParticipantJoined(Participant participant) {

            }

            @Override
            public void onServerDisconnected() {

            }

        };
        // Any exception is printed and onCreate continues. Later code then works with a null
        // conferenceClient.
        try {
            initConferenceClient();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dissmiss=findViewById(R.id.dissmiss);
        mic=findViewById(R.id.mic);
        sound=findViewById(R.id.sound);
        cam=findViewById(R.id.camera);
        soundSelection=findViewById(R.id.soundSelection);
        outputType=findViewById(R.id.outputType);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The current mode and speakerphone state are saved before the call sets speakerphone on,
        // mic unmuted and communication mode.
        previousAudioMode = audioManager.getMode();
        previousSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        audioManager.setSpeakerphoneOn(true);
        audioManager.setMicrophoneMute(false);
        mic.setSelected(false);
        // Communication mode routes audio the way a voice call does, with echo handling suited to
        // two-way speech.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        mic.setOnClickListener(this::onMicClick);
        cam.setOnClickListener(this::onCameraClick);
        sound.setOnClickListener(this::onSoundClick);
        dissmiss.setOnClickListener(this::onDismisClick);
        soundSelection.setOnClickListener(this::onSelectClick);

        /*read call data from the intent extras*/
        Bundle extras = getIntent().getExtras();
        streaming_id = extras.getString("streaming_id");
        account_call_id =  extras.getString("account_call_id");

        // Marks this stream as in a call. releaseCamera clears the mark with false before hanging
        // up.
        CommonAction.setCallState(this,streaming_id,true);
        // The join is only queued here. setlayout then runs at once on the UI thread, while the
        // token request is still going on.
        connectroom();
        setlayout() ;

        // When more than one output device is reported, the last one in the array is selected and
        // its icon is shown. For example, with speaker and wired headset reported in that order,
        // the headset is chosen and the headset icon appears. With a single device the selector is
        // hidden.
        audioDeviceManager = new AudioDeviceManager.Builder(this)
                .registerAudioChangeCallback((type, audioDeviceList) -> {
                    if (audioDeviceList.length > 1) {
                        AudioDeviceInfo audioDeviceInfo = audioDeviceList[audioDeviceList.length - 1];
                        audioDeviceManager.selectAudioDevice(audioDeviceInfo);
                        int audioType = audioDeviceInfo.getType();
                        switch (audioType) {
                            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                                outputType.setImageResource(R.drawable.headset_white);
                                break;
                            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                                outputType.setImageResource(R.drawable.bluetooth_white);
                                break;
                            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                                outputType.setImageResource(R.drawable.speaker_white);
                                break;
                        }
                        soundSelection.setVisibility(View.VISIBLE);
                    } else {
                        soundSelection.setVisibility(View.GONE);
                    }
                }).build();

        // The receiver takes no action on a noisy broadcast. It is registered so the broadcast is
        // received while the call runs.
        myNoisyAudioStreamReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                    // Nothing is done when audio becomes noisy.
                }
            }
        };

        // Registration is posted to the UI thread and skipped if the activity is already
        // finishing. onPause and onStop both unregister inside try blocks, because unregistering a
        // receiver that is not registered throws.
        runOnUiThread(()->{
            if(!isFinishing()){
                try {
                    registerReceiver(myNoisyAudioStreamReceiver,intentFilter);
                }catch (Exception ex){
                    Log.e(LogError," : onStop->onEnded->" + ex.getMessage());
                }
            }
        });


    }

    /**
     * A selected sound button means remote audio is off. Before a subscription sets
     * remoteForwardStream, the click has no effect.
     */
    private void onSoundClick(View view) {

        if(remoteForwardStream != null) {
            if (sound.isSelected()) {
                remoteForwardStream.enableAudio();
                sound.setSelected(false);
            } else {
                remoteForwardStream.disableAudio();
                sound.setSelected(true);
            }

        }
    }

    /**
     * Set true when publish starts, and flipped only on the executor thread by onCameraClick.
     */
    boolean status_cam = false ;
    /**
     * The toggle runs on the executor, so it is ordered after a queued publish; before the local
     * stream exists it does nothing. A selected camera button means camera off, and the toggle
     * also turns the local stream's audio on or off along with the video.
     */
    private void onCameraClick(View view) {
        executor.execute(() -> {
            LocalStream stream = localStream;
            if (stream == null) return;

            if(status_cam) {
                runOnUiThread(() -> cam.setSelected(true));
                status_cam = false ;
                stream.disableVideo();
                stream.disableAudio();
            }
            else {
                runOnUiThread(() -> cam.setSelected(false));
                status_cam = true ;
                stream.enableVideo();
                stream.enableAudio();
            }
        });
    }

    boolean status_mic = false ;
    /**
     * A selected mic button means muted. Muting sets both the system microphone mute and the local
     * stream's audio track. Before publish creates localStream, only the system mute changes.
     */
    private void onMicClick(View view) {

        if(!mic.isSelected()) {
            audioManager.setMicrophoneMute(true);
            mic.setSelected(true);
            if (localStream != null) localStream.disableAudio();
        }
        else {
            audioManager.setMicrophoneMute(false);
            mic.setSelected(false);
            if (localStream != null) localStream.enableAudio();
        }
    }

    /**
     * Shows a single-choice list of output devices with the current one checked. index stays -1
     * when no device id matches the selected id, which leaves nothing checked. The click handler
     * picks by position from a freshly fetched device list, then updates the icon the same way the
     * change callback does.
     */
    private void onSelectClick(View view) {


        List<AudioDeviceInfo> list = audioDeviceManager.getOutputDevice();
        String[] audioDeviceNames = list.stream().map(AudioDeviceManager::getName).toArray(String[]::new);
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (AudioDeviceManager.getSelectAudioId() == list.get(i).getId()) {
                index = i;
            }
        }
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(audioDeviceNames, index, (dialog, which) -> {
                    AudioDeviceInfo audioDeviceInfo = audioDeviceManager.getOutputDevice().get(which);
                    audioDeviceManager.selectAudioDevice(audioDeviceInfo);
                    int type = audioDeviceInfo.getType();
                    switch (type) {
                        case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                            outputType.setImageResource(R.drawable.headset_white);
                            break;
                        case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                        case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                            outputType.setImageResource(R.drawable.bluetooth_white);
                            break;
                        case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                            outputType.setImageResource(R.drawable.speaker_white);
                            break;
                    }
                    dialog.dismiss();
                })
                .create()
                .show();


    }

    /**
     * The hang-up button removes the local preview, then ends the call through releaseCamera,
     * which also finishes the screen once the server hang-up succeeds.
     */
    private void onDismisClick(View view) {
        Log.d("CallAct", "dissmiss");
        if(smallRenderer != null && localStream != null) localStream.detach(smallRenderer);
        releaseCamera();
    }

    /**
     * Called by setlayout through listener, which is this same activity, and stores the renderers
     * it has just configured.
     */
    private void onRenderer(SurfaceViewRenderer smallRenderer ,SurfaceViewRenderer fullRenderer){
        this.smallRenderer   = smallRenderer;
        this.fullRenderer   = fullRenderer;
    }

    private OwtVideoCapturer capturer=null;
    /**
     * Static, so ContextInitialization and the EGL context run once per process. An activity
     * created later leaves rootEglBase unset and reuses the earlier contexts.
     */
    private static boolean contextHasInitialized=false;

    // The component that handles all client-server communication.
    private ConferenceClient conferenceClient=null;
    ConferenceClientConfiguration configuration;
    PeerConnectionFactory peerConnectionFactory;
    PeerConnection peerConnection;
    EglRenderer eglRenderer;
    EglBase rootEglBase;
    Button refuse;

    /**
     * Single thread, so queued work runs in submission order. onCreate replaces this instance, and
     * onDestroy shuts it down, after which publish returns early.
     */
    private ExecutorService executor= Executors.newSingleThreadExecutor();

    /**
     * The subscribed remote stream, set when the subscription succeeds. The sound button and
     * onResume use it.
     */
    private RemoteStream remoteForwardStream=null;
    private SurfaceViewRenderer fullRenderer=null;
    private SurfaceViewRenderer smallRenderer=null;
    private LocalStream localStream=null;
    private ConferenceInfo conferenceInfo=null;

    private Publication publication=null;
    private CallingActivity listener = null;

    private Subscription subscription=null;

    /**
     * Ids are kept in arrival order, and choosesubid subscribes to index 0.
     */
    private final ArrayList<String> remoteStreamIdList=new ArrayList<>();
    private final HashMap<String, RemoteStream> remoteStreamMap=new HashMap<>();
    /**
     * Maps a stream id to the names of its video codecs, as collected by
     * getParameterByRemoteStream.
     */
    private final HashMap<String, List<String>> videoCodecMap = new HashMap<>();
    /**
     * Maps a stream id to its simulcast rids. An entry is written only when the stream has at
     * least one rid.
     */
    private final HashMap<String, List<String>> simulcastStreamMap = new HashMap<>();

    /**
     * Identifies the camera and microphone request in onRequestPermissionsResult.
     */
    private static final int OWT_REQUEST_CODE = 100;



    Timer timerClass = new Timer();

    /**
     * Runs on the executor. It POSTs {role, username, room} to url + "/createToken/" and passes
     * the response body straight to join as the token. An empty streaming_id sends an empty room.
     * A join failure is only logged, so the screen stays open without media.
     */
    public void connectroom(){
        executor.execute(() -> {
            String urlGetToken =url + "/createToken/";
            String bodyCreateToken ;
            String role = "presenter";
            String username = "user";

            String room = "";
            if (!streaming_id.equals("")) {
                room = streaming_id;
            }

            org.json.JSONObject parma = new org.json.JSONObject();

            try {
                parma.put("role", role);
                parma.put("username", username);
                parma.put("room", room);
            } catch ( JSONException e) {
                e.printStackTrace();
            }

            bodyCreateToken = parma.toString();
            String token = HttpUtils.request(urlGetToken, "POST", bodyCreateToken, true);
            Log.e(LogError," : urlToken->" +url);
            conferenceClient.join(token, new ActionCallback<ConferenceInfo>() {
                @Override
                public void onSuccess(ConferenceInfo conferenceInfo) {
                    CallingActivity.this.conferenceInfo = conferenceInfo;

                    // Streams already in the room are recorded and observed here, because
                    // onStreamAdded reports only streams that arrive later.
                    for (RemoteStream remoteStream : conferenceInfo.getRemoteStreams()) {

                        remoteStreamIdList.add(remoteStream.id());
                        remoteStreamMap.put(remoteStream.id(), remoteStream);
                        Log.e(LogError," : connectroom->onSuccess" +" ->remoteStreamIdList->" + remoteStreamIdList);
                        Log.e(LogError," : connectroom->onSuccess" +" ->remoteStreamMap->" + remoteStreamMap);
                        getParameterByRemoteStream(remoteStream);

                        remoteStream.addObserver(new owt.base.RemoteStream.StreamObserver() {
                            @Override
                            public void onEnded() {
                                remoteStreamIdList.remove(remoteStream.id());
                                remoteStreamMap.remove(remoteStream.id());
                                Log.e(LogError," : connectroom->onEnded" +" ->remoteStreamIdList->" + remoteStreamIdList);
                                Log.e(LogError," : connectroom->onEnded" +" ->remoteStreamMap->" + remoteStreamMap);
                            }

                            @Override
                            public void onUpdated() {
                            }
                        });
                    }
                    // The permission check comes after the streams are recorded, so the publish
                    // success path that leads to choosesubid can already see them.
                    requestPermission();
                }
                @Override
                public void onFailure(OwtError owtError) {
                    Log.e("LogError: ", owtError.toString());
                }
            });
        });
    }

    /**
     * Builds the codec list from the subscription capabilities, then adds each publication codec
     * and collects rids. For example, capabilities [VP8, H264] and settings [VP8 rid q, VP8 rid h]
     * give codecs [VP8, H264, VP8, VP8] and simulcast [q, h]. Duplicates are kept.
     */
    public void getParameterByRemoteStream(RemoteStream remoteStream) {
        List<String> videoList = new ArrayList<>();
        List<String> simulcastlist = new ArrayList<>();

        // Each put stores the same list object, so the entry ends up holding every capability
        // codec.
        for (VideoCodecParameters parameters : remoteStream.extraSubscriptionCapability.videoSubscriptionCapabilities.videoCodecs) {
            videoList.add(parameters.name.name());
            videoCodecMap.put(remoteStream.id(), videoList);
        }

        for (PublicationSettings.VideoPublicationSettings settings : remoteStream.publicationSettings.videoPublicationSettings) {
            // When there are no capability codecs but the id already has an entry from an earlier
            // call, the publication codecs are appended to that older list instead of a new one.
            if (videoCodecMap.containsKey(remoteStream.id())) {
                Objects.requireNonNull(videoCodecMap.get(remoteStream.id())).add(settings.codec.name.name());
            } else {
                videoList.add(settings.codec.name.name());
                videoCodecMap.put(remoteStream.id(), videoList);
            }
            if (settings.rid != null) {
                simulcastlist.add(settings.rid);
            }
        }
        // When no rid is found, an older simulcast entry for the id is left as it was.
        if (simulcastlist.size() != 0)
            simulcastStreamMap.put(remoteStream.id(), simulcastlist);
    }


    /**
     * Sets up the process-wide media context once, then builds a new ConferenceClient for this
     * activity with one TURN-over-TCP ICE server, a TLS setup loaded from a raw resource, and
     * continual ICE gathering.
     */
    private void initConferenceClient() {
        Log.d(TAG, "contextHasInitialized :" + contextHasInitialized);
        if(!contextHasInitialized) {
            rootEglBase=EglBase.create();
            ContextInitialization.create()
                    .setApplicationContext(this)
                    .addIgnoreNetworkType(ContextInitialization.NetworkType.LOOPBACK)
                    .setVideoHardwareAccelerationOptions(
                            rootEglBase.getEglBaseContext(), rootEglBase.getEglBaseContext())
                    .initialize();
            contextHasInitialized=true;
        }
        PeerConnection.IceServer iceServer = PeerConnection.IceServer.builder("turn:example.com?transport=tcp").setUsername("userName").setPassword("passward").createIceServer();

        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        iceServers.add(iceServer);
        PeerConnection.RTCConfiguration rtcConfiguration = new PeerConnection.RTCConfiguration(iceServers);
        // This has to run before the builder below, which reads HttpUtils.sslContext and
        // hostnameVerifier.
        HttpUtils.setUpSelfsignedSSLContext(getResources(), R.raw.client_ssl);

        // Continual gathering keeps collecting ICE candidates after the first set, so the
        // connection can adapt when the network changes.
        rtcConfiguration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;

        configuration =
                ConferenceClientConfiguration.builder()
                        .setHostnameVerifier(HttpUtils.hostnameVerifier)
                        .setSSLContext(HttpUtils.sslContext)
                        .setRTCConfiguration(rtcConfiguration)
                        .build();
        conferenceClient = new ConferenceClient(configuration);
        // The observer was built in onCreate before this call, so stream events from the join
        // reach it.
        conferenceClient.addObserver(observer);
    }

    /**
     * Both camera and microphone must already be granted for publish to run here. If either is
     * missing, both are requested and publishing continues in onRequestPermissionsResult once
     * every result is granted.
     */
    private void requestPermission() {
        String[] neededPermissions= new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        Boolean[] givenPermissions=new Boolean[]{false,false};
        for (int i = 0; i <  neededPermissions.length; i++) {
            givenPermissions[i] = (ContextCompat.checkSelfPermission(this,neededPermissions[i]) == PackageManager.PERMISSION_GRANTED);
        }
        boolean havePermissions = true;
        for (boolean permission : givenPermissions) {
            if (!permission) {
                havePermissions = false;
            }
        }
        if (!havePermissions) {
            permissionRequestPending = true;
            ActivityCompat.requestPermissions(this, neededPermissions, OWT_REQUEST_CODE);
            return;
        }
        publish();
    }


    /**
     * The small renderer shows the local preview, mirrored and drawn as an overlay on a
     * translucent surface. The full renderer shows the remote stream, scaled to fit without
     * cropping. Each renderer uses the matching local or remote EGL context.
     */
    private void setlayout( ) {

        setListener(this);
        smallRenderer.init(ContextInitialization.localContext, null);
        smallRenderer.setMirror(true);
        smallRenderer.setEnableHardwareScaler(true);
        smallRenderer.setZOrderMediaOverlay(true);
        smallRenderer.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        fullRenderer.init(ContextInitialization.remoteContext, null);
        fullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        fullRenderer.getHolder().setFormat(PixelFormat.TRANSPARENT);
        fullRenderer.setEnableHardwareScaler(true);
        fullRenderer.setZOrderMediaOverlay(true);

        listener.onRenderer(smallRenderer,fullRenderer);
    }

    /**
     * The shutdown check avoids handing work to an executor that onDestroy has shut down, since
     * execute would then throw RejectedExecutionException. Inside the task, a null smallRenderer
     * means teardown has already run, so no capturer is started.
     */
    public void publish() {
        if (executor.isShutdown()) return;

        executor.execute(() -> {
            if (smallRenderer == null) return;
            status_cam = true ;

            // Captures at 1280 by 720 and 30 frames per second.
            capturer = OwtVideoCapturer.create(1280, 720, 30, true, true);

            localStream = new LocalStream(
                    capturer, new MediaConstraints.AudioTrackConstraints());

            localStream.attach(smallRenderer);
            localStream.enableAudio();

            // On success, the publication is stored, choosesubid attempts a subscription, and then
            // the stream's info gets inViews set to common through a JSON Patch add sent as a
            // PATCH to url/rooms/{room id}/streams/{publication id}.
            ActionCallback<Publication> publishCallback=new ActionCallback<Publication>() {
                @Override
                public void onSuccess(Publication result) {
                    publication=result;
                    Log.e(LogError," : publish->onSuccess->" + publication.toString());
                    choosesubid();

                    try {
                        org.json.JSONArray parma = new org.json.JSONArray();
                        org.json.JSONObject js = new org.json.JSONObject();
                        js.put("op", "add");
                        js.put("path", "/info/inViews");
                        js.put("value", "common");

                        parma.put(js);

                        HttpUtils.request( url +  "/rooms/" +
                                        conferenceInfo.id() +
                                        "/streams/" +
                                        result.id() ,
                                "PATCH", parma.toString() , true);

                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(final OwtError error) {
                    // The failure callback can come from a background thread, so the toast is
                    // posted to the UI thread.
                    final String errorMessage= "Failed to publish " + error.errorMessage;
                    CallingActivity.this.runOnUiThread(() ->Toast.makeText(CallingActivity.this, errorMessage, Toast.LENGTH_SHORT).show());
                }
            };
            PublishOptions publishOptions = setPublishOptions();
            conferenceClient.publish(localStream, publishOptions, publishCallback);
        });
    }

    /**
     * Only VP8 is offered for the published video.
     */
    public PublishOptions setPublishOptions() {
        VideoEncodingParameters videoEncodingParameters = new VideoEncodingParameters(MediaCodecs.VideoCodec.VP8);
        // Limit the published video to VP8
        PublishOptions options = PublishOptions.builder()
                .addVideoParameter(videoEncodingParameters)
                .build();

        return options;
    }
    /**
     * Subscribes only when at least two ids are known and the map also holds more than one entry,
     * and then it takes ids[0], the earliest stream still present. For example, with ids [a, b] it
     * subscribes to a, and with only [a] it does nothing.
     */
    public void choosesubid(){
        String[] ids = remoteStreamIdList.toArray(new String[0]);
        Log.e(LogError," : choosesubid->remoteStreamIdList->" + remoteStreamIdList);
        Log.e(LogError," : choosesubid->remoteStreamMap->" + remoteStreamMap.toString());
        if(ids.length>1){
            if(remoteStreamMap!=null && remoteStreamMap.size()>1){

                Log.e(LogError," : choosesubid->remoteStreamMap->item1->" + Objects.requireNonNull(remoteStreamMap.get(ids[0])));

                chooseCodec(remoteStreamMap.get(ids[0]));
            }
        }
    }
    /**
     * Always asks for VP8 and passes no simulcast rid.
     */
    public void chooseCodec(RemoteStream remoteStream) {
        subscribeForward(remoteStream, "VP8", null);
    }

    /**
     * The codec string picks the requested video codec. Any unrecognized value falls back to H264,
     * so "AV1" would request H264. A rid is set only when one is given. Audio offers OPUS first,
     * then PCMU. On success the stream becomes remoteForwardStream and is drawn in the full
     * renderer.
     */
    public void subscribeForward(final RemoteStream remoteStream,String codecParametersId,String simulcastrid) {

        SubscribeOptions.VideoSubscriptionConstraints.Builder videoConstraintsBuilder = SubscribeOptions.VideoSubscriptionConstraints.builder();

        VideoCodecParameters vc = new VideoCodecParameters(MediaCodecs.VideoCodec.H264);

        if (codecParametersId.equals("VP8")) {
            vc = new VideoCodecParameters(MediaCodecs.VideoCodec.VP8);
        } else if (codecParametersId.equals("H264")) {
            vc = new VideoCodecParameters(MediaCodecs.VideoCodec.H264);
        } else if (codecParametersId.equals("VP9")) {
            vc = new VideoCodecParameters(MediaCodecs.VideoCodec.VP9);
        } else if (codecParametersId.equals("H265")) {
            vc = new VideoCodecParameters(MediaCodecs.VideoCodec.H265);
        }

        if (simulcastrid != null) {
            videoConstraintsBuilder.setRid(simulcastrid);
        }

        SubscribeOptions.VideoSubscriptionConstraints videoConstraints = videoConstraintsBuilder.addCodec(vc).build();
        SubscribeOptions.AudioSubscriptionConstraints audioConstraints= SubscribeOptions.AudioSubscriptionConstraints.builder().addCodec(
                new AudioCodecParameters(MediaCodecs.AudioCodec.OPUS)).addCodec(
                new AudioCodecParameters(MediaCodecs.AudioCodec.PCMU)).build();

        SubscribeOptions subOption = SubscribeOptions.builder(true, true).setAudioOption(audioConstraints).setVideoOption(videoConstraints).build();

        conferenceClient.subscribe(remoteStream, subOption,
                new ActionCallback<Subscription>() {
                    @Override
                    public void onSuccess(final Subscription result) {
                        subscription = result;
                        Log.e(LogError," : subscribeForward->onSuccess->" + subscription.toString());
                        Log.e(LogError," : mmmmmmmmmmm" + remoteStream.toString());
                        remoteForwardStream = remoteStream;
                        remoteStream.attach(fullRenderer);
                    }

                    @Override
                    public void onFailure(final OwtError error) {
                        Log.e( "TAG", "Failed to subscribe " + error.errorMessage);
                    }
                });
    }

    
    /**
     * The OK handler passes the teardown to the executor through a new thread, so it runs after
     * any publish or camera task already queued.
     */
    private void AlertEndVideoCall(){
                AlertDialog.Builder builder = new AlertDialog.Builder(CallingActivity.this);
                builder.setTitle("แจ้งเตือน");
                builder.setIcon(R.drawable.about_me);
                builder.setMessage("คุณต้องการจบการสนทนาหรือไม่");

                builder.setPositiveButton("OK", (dialog, which) -> {
                    new Thread(() -> executor.execute(()->
                    {
                        publication.stop();
                        localStream.detach(smallRenderer);
                        capturer.stopCapture();
                        capturer.dispose();
                        capturer = null;
                        subscription.stop();
                        remoteForwardStream.detach(fullRenderer);
                        localStream.dispose();
                        conferenceClient.leave();
                        localStream = null;
                    }));
                    builder.setOnCancelListener(cancelledDialog -> {
                        cancelledDialog.dismiss();
                    });
                });
    }
   
    /**
     * Releases the renderers, stops and disposes the capturer, and disposes the local stream. Each
     * field is nulled after release, so calling this again, as releaseCamera and then onDestroy
     * do, skips what is already gone.
     */
    private void ClearConnectWebRTC(){

        if (fullRenderer != null) {
            fullRenderer.release();
            fullRenderer = null;
        }

        if (smallRenderer != null) {
            smallRenderer.release();
            smallRenderer = null;
        }

        if (capturer != null) {
            capturer.stopCapture();
            capturer.dispose();
            capturer = null;
        }

        if (localStream != null) {
            localStream.dispose();
            localStream = null;
        }


    }

    String SENT = "SMS_SENT";
    String DELIVERED = "SMS_DELIVERED";
    /**
     * Ends the call: the publication, subscription and conference session are stopped and local
     * media is released first, then the call state is cleared, then the
     * server hang-up runs. Only a successful hang-up clears streaming_id and finishes the screen.
     * A SessionException shows TakeOverDialog on the UI thread with the stored account and meeting
     * ids; any other failure leaves the screen open.
     */
    public void releaseCamera() {
        // Once a hang-up has succeeded, every later call stops here.
        if (hungUp) return;

        if (publication != null) {
            publication.stop();
            publication = null;
        }
        if (subscription != null) {
            subscription.stop();
            subscription = null;
        }
        // The client leaves the conference before local media is released.
        if (conferenceClient != null) conferenceClient.leave();
        ClearConnectWebRTC();
        CommonAction.setCallState(this,streaming_id,false);
        // The result and failure handlers run on whatever thread completes the hang-up, which is
        // why the dialog is posted to the UI thread. Any failure other than SessionException is
        // swallowed, and the screen stays open.
        WebService.hangUp(meeting_id, account_call_id, streaming_id).thenAccept(result -> {
            hungUp = true;
            streaming_id = "";
            finish();
        }).exceptionally((e) -> {
            runOnUiThread(() -> {
                if (e.getCause() instanceof SessionException) {
                    String account_id = sharedPreferences.getString("account_id", "");
                    String meeting_id = sharedPreferences.getString("meeting_id", "");
                    TakeOverDialog dialog = new TakeOverDialog(this, account_id, meeting_id);
                    dialog.show();
                }
            });
            return null;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalData.mContext = CallingActivity.this;
        Log.d("CallAct", "onResume");
        // Reattaches streams that onPause detached. Each attach is skipped while its stream is
        // null, for example on the first resume before publish.
        if(remoteForwardStream != null && fullRenderer != null)  remoteForwardStream.attach(fullRenderer);
        if(localStream != null) localStream.attach(smallRenderer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Returning early here leaves the call running while the permission dialog is shown.
        if (permissionRequestPending) return;

        runOnUiThread(()-> {
            if(myNoisyAudioStreamReceiver != null) {
            try {
                unregisterReceiver(myNoisyAudioStreamReceiver);
            } catch (Exception ex) {
                Log.e(LogError," : onStop->onEnded->" + ex.getMessage());
            }
            }
        });

        // The local preview and every remote stream are detached before teardown. Each remote
        // detach sits in its own try, so one failure does not stop the others.
        if( smallRenderer != null && localStream != null) localStream.detach(smallRenderer);
        if (conferenceInfo != null && conferenceInfo.getRemoteStreams() != null) {
            for (RemoteStream remoteStream : conferenceInfo.getRemoteStreams()) {
                Log.d("CallAct", "remoteStream mmmmm"  );
                if(fullRenderer!=null) {
                    try {
                        remoteStream.detach(fullRenderer);
                    }catch (Exception ex){
                        Log.e(LogError," : onPause->" + ex.getMessage());
                    }
                }
            }
        }


        // Pausing the screen ends the call, not just the preview, except while the permission
        // request is showing.
        releaseCamera();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void setListener(CallingActivity m) {
        listener = m;
    }

    /**
     * Unregisters only when not finishing. The exception is logged when onPause has already
     * unregistered the receiver.
     */
    @Override
    protected void onStop() {
        runOnUiThread(()-> {
            if(!isFinishing()) {
                try {
                    unregisterReceiver(myNoisyAudioStreamReceiver);
                }catch (Exception ex){
                    Log.e(LogError," : onStop->onEnded->" + ex.getMessage());
                }
            }
        });
        super.onStop();
    }



    /**
     * Holds the running CallingActivity for closeCall. onDestroy resets it to null only when it
     * still points to that instance.
     */
    public static Context context;
    private static final String LogError="LogError";
    /**
     * Comes from the intent extra. It is cleared after a successful hang-up.
     */
    private String streaming_id ;
    private  final String TAG = this.getClass().getSimpleName();

    boolean bPublish ;
    /**
     * Static entry point that reaches the current instance through context and tears the call down
     * on its UI thread. Fields are copied to locals and nulled before anything is released, so
     * code running afterwards sees null instead of a released renderer. rsmall holds the small
     * renderer, which is where the local stream is attached.
     */
    public static void closeCall() {
        // Does nothing when no instance is registered, for example after onDestroy has cleared
        // context.
        if(context != null) {
            ((CallingActivity) context).runOnUiThread(() -> {

                SurfaceViewRenderer rsmall = ((CallingActivity) context).smallRenderer;
                SurfaceViewRenderer rfull = ((CallingActivity) context).fullRenderer;
                LocalStream l = ((CallingActivity) context).localStream;
                OwtVideoCapturer capturer = ((CallingActivity) context).capturer;

                ((CallingActivity) context).smallRenderer = null;
                ((CallingActivity) context).fullRenderer = null;
                ((CallingActivity) context).localStream = null;
                ((CallingActivity) context).capturer = null;


                // The local stream is detached from the small renderer before that renderer is
                // released.
                if (rsmall != null && l != null) l.detach(rsmall);
                if (rfull != null) rfull.release();
                if (rsmall != null) rsmall.release();
                if (capturer != null) {
                    capturer.stopCapture();
                    capturer.dispose();
                }
                // The local stream is disposed last, after its capturer has been stopped and
                // disposed.
                if (l != null) l.dispose();

                ((CallingActivity) context).finish();
            });
        }
    }
    /**
     * Releases media, restores the saved audio mode and speakerphone state, shuts down the
     * executor so later publish calls return early, and cancels the timer.
     */
    @Override
    public void onDestroy() {
        ClearConnectWebRTC();
        if (audioManager != null) {
            audioManager.setMode(previousAudioMode);
            audioManager.setSpeakerphoneOn(previousSpeakerphoneOn);
        }
        executor.shutdown();
        timerClass.cancel();
        // The check keeps a newer instance's handle if one was already created.
        if (context == this) context = null;
        super.onDestroy();
    }

    /**
     * Only OWT_REQUEST_CODE is handled, and it clears the pending flag so onPause ends the call
     * normally again. An empty result array, which Android delivers when the request is
     * interrupted, or any denial means no publish, and the call stays joined without sending
     * media.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != OWT_REQUEST_CODE) return;
        permissionRequestPending = false;
        if (grantResults.length == 0) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        publish();
    }

    /**
     * The back button does nothing, so leaving the screen goes through hang-up, pause or
     * closeCall.
     */
    @Override
    public void onBackPressed() {
    }
}
