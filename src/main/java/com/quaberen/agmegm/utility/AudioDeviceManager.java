/*
 * Tracks which audio output devices are available for a call and routes call audio to one of them.
 * The constructor registers an AudioDeviceCallback. Added devices are filtered into a static list
 * of speaker, wired headset and Bluetooth SCO sinks, removed ones are dropped, and the caller's
 * AudioDeviceCallBack hears about each change. selectAudioDevice routes audio through the
 * communication-device API on Android 12 and later, or through speakerphone and SCO toggles on
 * older versions, and records the chosen id. Because the list and the selected id are static, all
 * instances and the static getters share one state.
 */
package com.quaberen.agmegm.utility;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AudioDeviceManager {
    private AudioManager manager;
    private AudioDeviceCallback callback;
    /**
     * Static, so it outlives instances and is shared by them; each construction replaces it with
     * the Builder's new empty list.
     */
    private static ArrayList<AudioDeviceInfo> outputDevice;
    /**
     * Id of the device currently chosen for output, or -1 when none is known.
     */
    private static int selectAudioId = -1;
    private AudioDeviceCallBack myCallBack;
    public enum DeviceChange {
        ADDED,
        REMOVED
    }

    /**
     * Looks up the AudioManager from the Context and takes the change callback; build hands both
     * to the manager.
     */
    public static class Builder {
        private AudioManager manager;
        private ArrayList<AudioDeviceInfo> outputDevice = new ArrayList<>();
        private AudioDeviceCallBack myCallback;

        public Builder(Context context) {
            manager = ContextCompat.getSystemService(context, AudioManager.class);
        }

        /**
         * Both device events invoke this callback without a null check, so it must be set before
         * build.
         */
        public Builder registerAudioChangeCallback(AudioDeviceCallBack callBack) {
            this.myCallback = callBack;
            return this;
        }

        public AudioDeviceManager build() {
            return new AudioDeviceManager(this);
        }
    }

    public interface AudioDeviceCallBack {
        void onDeviceChange(DeviceChange changeState, AudioDeviceInfo[] audioDeviceInfo);
    }

    public AudioDeviceManager(Builder builder) {
        outputDevice = builder.outputDevice;
        this.manager = builder.manager;
        this.myCallBack = builder.myCallback;

        // AudioManager calls onAudioDevicesAdded once on registration with the devices already
        // connected, which is how the list gets its first entries.
        callback = new AudioDeviceCallback() {
            @Override
            public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                for (AudioDeviceInfo info : addedDevices) {
                    int type = info.getType();
                    // Only output sinks whose id is not yet listed are considered, so repeated
                    // reports of the same device do not duplicate it.
                    if (info.isSink()
                            && outputDevice.stream().noneMatch(t -> t.getId() == info.getId()))
                        switch (type) {
                            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                                outputDevice.add(info);
                                break;
                            // A Bluetooth SCO device is added only if no A2DP entry is already in
                            // the list.
                            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                                if (outputDevice.stream().noneMatch(t -> t.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP))
                                    outputDevice.add(info);
                                break;
                        }
                }
                // The selection is re-read from the system after every addition, and the callback
                // receives the whole current list, not just the new devices.
                selectAudioId = findDeviceSelectId();
                if (!outputDevice.isEmpty()) myCallBack.onDeviceChange(DeviceChange.ADDED, outputDevice.toArray(new AudioDeviceInfo[0]));
            }

            @Override
            public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
                // Collects only devices that were actually in the list, so the REMOVED callback
                // ignores devices that were never tracked.
                ArrayList<AudioDeviceInfo> removeList = new ArrayList<>();

                for (AudioDeviceInfo info : removedDevices) {
                    if (outputDevice.removeIf(t -> t.getId() == info.getId()))
                        removeList.add(info);
                }

                // Fall back to the built-in speaker when the selected device is gone
                if (outputDevice.stream().noneMatch(t -> t.getId() == selectAudioId)) {
                    // selectAudioDevice also updates selectAudioId, so later removals are checked
                    // against the speaker; if no speaker is listed, the old id stays.
                    for (AudioDeviceInfo info : outputDevice)
                        if (info.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                            selectAudioDevice(info);
                            break;
                        }
                }

                if (!removeList.isEmpty()) myCallBack.onDeviceChange(DeviceChange.REMOVED, removeList.toArray(new AudioDeviceInfo[0]));
            }
        };
        manager.registerAudioDeviceCallback(callback, null);
    }

    public void unregisterCallback() {
        manager.unregisterAudioDeviceCallback(callback);
    }

    public static int getSelectAudioId() {
        return selectAudioId;
    }

    /**
     * Asks the system which device is in use. On Android 12 and later it returns the communication
     * device's id, or -1 if there is none. On earlier versions it returns the first listed SCO
     * entry if SCO is on, else the speaker if speakerphone is on, else the first wired headset or
     * -1.
     */
    private int findDeviceSelectId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AudioDeviceInfo current = manager.getCommunicationDevice();
            return current == null ? -1 : current.getId();
        }

        if (manager.isBluetoothScoOn())
            return outputDevice.stream().filter(t -> t.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO).findFirst().get().getId();

        if (manager.isSpeakerphoneOn())
            return outputDevice.stream().filter(t -> t.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).findFirst().get().getId();

        return outputDevice.stream().filter(t -> t.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET).findFirst().map(AudioDeviceInfo::getId).orElse(-1);
    }

    /**
     * Stores the id before routing, so getSelectAudioId reflects the choice at once. On Android
     * 12+ the previous communication device is cleared and the mode set before the new device is
     * set. On older versions, speaker and wired headset stop SCO and turn speakerphone on or off,
     * while both Bluetooth types start SCO.
     */
    public void selectAudioDevice(AudioDeviceInfo device) {
        selectAudioId = device.getId();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            manager.clearCommunicationDevice();
            manager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            manager.setCommunicationDevice(device);
        } else {
            manager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            switch (device.getType()) {
                case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                    manager.stopBluetoothSco();
                    manager.setBluetoothScoOn(false);
                    manager.setSpeakerphoneOn(true);
                    break;
                case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                    manager.stopBluetoothSco();
                    manager.setBluetoothScoOn(false);
                    manager.setSpeakerphoneOn(false);
                    break;
                case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                    manager.startBluetoothSco();
                    manager.setBluetoothScoOn(true);
            }
        }
    }

    /**
     * Speaker and headset get a fixed English or Thai label chosen by Language.currentLanguage,
     * Bluetooth devices report their product name, and any other type gets an empty string.
     */
    public static String getName(AudioDeviceInfo info) {
        boolean thai = Language.currentLanguage == Language.Languages.TH;
        switch (info.getType()) {
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return thai ? "ลำโพง" : "Speaker";
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                return thai ? "หูฟัง" : "Headset";
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                return info.getProductName().toString();
        }
        return "";
    }

    /**
     * Returns the shared static list itself, not a copy, so callers see later additions and
     * removals, and any change they make affects the manager.
     */
    public List<AudioDeviceInfo> getOutputDevice() {
        return outputDevice == null ? null :outputDevice;
    }
}
