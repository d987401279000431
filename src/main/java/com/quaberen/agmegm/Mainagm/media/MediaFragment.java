/*
 * Shows a pull-to-refresh list of meeting media items and opens the chosen item in a player
 * activity. onCreateView builds the view once, reads the meeting, account, login type and phone
 * number from shared preferences, and installs a refresh listener that loads items through
 * WebService.getMedia into a list that the adapter displays. onResume triggers that refresh each
 * time the fragment returns, so onCreateView must have run first. A tap picks a player from the
 * provider that Utility.findVideoProvider reports. It then checks the static state in LiveActivity
 * so that a video already playing is replaced, reopened or left alone.
 */
package com.quaberen.agmegm.Mainagm.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Mainagm.EmbedLive;
import com.quaberen.agmegm.Mainagm.LiveActivity;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.Mainagm.YoutubeVideoPlayActivity;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.MediaAdapter;
import com.quaberen.agmegm.classes.MainFragment;
import com.quaberen.agmegm.classes.MediaItem;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class MediaFragment extends MainFragment implements AdapterView.OnItemClickListener, SetupLanguage {

    /**
     * Cached root view. Once it is set by the first onCreateView, later calls reuse the same
     * views, listener and adapter instead of inflating again.
     */
    private View fragmentView;
    private ListView lstMedia;
    private TextView txtRemark;

    private SharedPreferences sharedPreferences;
    private SharedPreferences observeSharedPreferences;
    private String loginType;
    private String meeting_id;
    private String account_id;
    private String mobileNumber;

    private SwipeRefreshLayout refreshLayout;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private MediaAdapter adapter;

    /**
     * Set in onResume from Language.currentLanguage and used only to choose the Thai or English
     * toast text in onItemClick.
     */
    private boolean isTH;

    public MediaFragment() {
        ordinalNumber = 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (fragmentView == null) {
            fragmentView = getLayoutInflater().inflate(R.layout.fragment_agm_media, container, false);

            // These values are read once, while fragmentView is still null, so later preference
            // changes are not seen by this fragment instance. Missing keys become empty strings
            // rather than null, so loginType.equals cannot fail on a missing key.
            sharedPreferences = requireContext().getSharedPreferences("AGM", Context.MODE_PRIVATE);
            observeSharedPreferences = requireContext().getSharedPreferences("observe", Context.MODE_PRIVATE);
            meeting_id = sharedPreferences.getString("meeting_id", "");
            account_id = sharedPreferences.getString("account_id", "");
            loginType = sharedPreferences.getString("login_type", "");
            mobileNumber = observeSharedPreferences.getString("phone_number", "");

            lstMedia = (ListView) fragmentView.findViewById(R.id.lstMedia);
            txtRemark = (TextView) fragmentView.findViewById(R.id.txtRemark);

            refreshLayout = fragmentView.findViewById(R.id.refreshView);

            lstMedia.setOnItemClickListener(this);

            // The refresh lambda clears and refills this same list object and then calls
            // adapter.notifyDataSetChanged, so the adapter is never handed a new list.
            List<MediaItem> list = new ArrayList<>();
            adapter = new MediaAdapter(requireContext(), list);
            lstMedia.setAdapter(adapter);

            // Runs both on a swipe and directly from onResume. Turning the spinner on here covers
            // the direct call, because calling onRefresh by hand does not show the indicator by
            // itself.
            refreshListener = () -> {
                refreshLayout.setRefreshing(true);
                // Both branches send the same request and handle the result in the same way. Only
                // the third argument differs: an empty string for a normal login, and the stored
                // phone number when login_type is "observe".
                if (!loginType.equals("observe")) {//user login
                    WebService.getMedia(meeting_id, account_id, "", new WebService.OnResultListener(result -> {
                        // The result arrives untyped and is cast to MediaItem[]. For example, zero
                        // items hides lstMedia, shows txtRemark in the theme colour and fills its
                        // text through setLanguage.
                        MediaItem[] items = (MediaItem[]) result;
                        list.clear();
                        Collections.addAll(list, items);
                        if (items.length > 0) {
                            txtRemark.setVisibility(View.INVISIBLE);
                            lstMedia.setVisibility(View.VISIBLE);
                        } else {
                            txtRemark.setVisibility(View.VISIBLE);
                            txtRemark.setTextColor(Color.parseColor(GlobalData.color_theme));
                            lstMedia.setVisibility(View.INVISIBLE);

                            setLanguage(Language.currentLanguage);
                        }
                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    }, error -> {
                        // On any failure the loading dialog is closed and the spinner stopped.
                        // Only a SessionException also opens TakeOverDialog for this account and
                        // meeting; other errors leave the previous list on screen.
                        DialogUtil.closeLoading();
                        refreshLayout.setRefreshing(false);
                        if (error instanceof SessionException) {
                            new TakeOverDialog(requireActivity(), account_id, meeting_id).show();
                        }
                    }));
                } else {//observe
                    WebService.getMedia(meeting_id, account_id, mobileNumber, new WebService.OnResultListener(result -> {
                        list.clear();
                        MediaItem[] items = (MediaItem[]) result;
                        Collections.addAll(list, items);
                        if (items.length > 0) {
                            txtRemark.setVisibility(View.INVISIBLE);
                            lstMedia.setVisibility(View.VISIBLE);
                        } else {
                            txtRemark.setVisibility(View.VISIBLE);
                            txtRemark.setTextColor(Color.parseColor(GlobalData.color_theme));
                            lstMedia.setVisibility(View.INVISIBLE);

                            setLanguage(Language.currentLanguage);
                        }
                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    }, error -> {
                        DialogUtil.closeLoading();
                        refreshLayout.setRefreshing(false);
                        if (error instanceof SessionException) {
                            new TakeOverDialog(requireActivity(), account_id, meeting_id).show();
                        }
                    }));
                }
            };
            refreshLayout.setOnRefreshListener(refreshListener);
        }
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputed on each resume, so the toast language follows a change made in
        // LanguageSetting while this fragment was paused.
        isTH = Language.currentLanguage == Language.Languages.TH;

        ((Main) requireActivity()).analytics.logMenuEvent(this, "MEDIA");
        // Reloads the media list every time the fragment becomes visible again, not only on a
        // swipe.
        refreshListener.onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The provider string decides the player: "mp4" or "m3u8" opens LiveActivity, "youtube"
        // opens YoutubeVideoPlayActivity and "streamyard" opens EmbedLive. An empty provider only
        // shows the not-supported toast.
        MediaItem selected = (MediaItem) adapterView.getItemAtPosition(i);
        String videoUrl =selected.link_android;
        String videoProvider = Utility.findVideoProvider(videoUrl);
        if(TextUtils.isEmpty(videoProvider)){
            Toast.makeText(requireContext(),isTH?R.string.media_not_support_th:R.string.media_not_support_en,
                    Toast.LENGTH_SHORT).show();
        }else {
            Intent intent;
            // LiveActivity.live_url is static state holding the URL now playing. An empty value
            // means nothing is playing, so the chosen player is started directly.
            if(LiveActivity.live_url.equals("")){//no live stream playing
                switch (videoProvider) {
                    case "mp4":
                    case "m3u8":
                        intent = new Intent(requireContext(), LiveActivity.class);
                        break;
                    case "youtube":
                        intent = new Intent(requireContext(), YoutubeVideoPlayActivity.class);
                        break;
                    case "streamyard":
                        intent = new Intent(requireContext(), EmbedLive.class);
                        break;
                    default:
                        intent = null;
                }
                Objects.requireNonNull(intent).putExtra("is_live", false);
                intent.putExtra("video_url", videoUrl);
                // Each intent marks the video as not live and passes its URL.
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of that activity in
                // the task to the front instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                requireActivity().startActivity(intent);
            }else{
                // A different URL is playing, so the activity held in LiveActivity.context is
                // finished first, if it exists and is not already finishing, before the new player
                // starts.
                if(!LiveActivity.live_url.equals(videoUrl)){
                    if (LiveActivity.context != null && !((Activity) LiveActivity.context).isFinishing()) {
                        ((Activity) LiveActivity.context).finish();
                    }
                    switch (videoProvider) {
                        case "mp4":
                        case "m3u8":
                            intent = new Intent(requireContext(), LiveActivity.class);
                            break;
                        case "youtube":
                            intent = new Intent(requireContext(), YoutubeVideoPlayActivity.class);
                            break;
                        case "streamyard":
                            intent = new Intent(requireContext(), EmbedLive.class);
                            break;
                        default:
                            intent = null;
                    }
                    Objects.requireNonNull(intent).putExtra("is_live", false);
                    intent.putExtra("video_url", videoUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    requireActivity().startActivity(intent);
                }else{
                    if(LiveActivity.live_url.equals(videoUrl)){
                        // The tapped URL is the one playing. The player is reopened only when
                        // LiveActivity.isStopActivity is set; otherwise the tap does nothing and
                        // the running player is left as it is.
                        if(LiveActivity.isStopActivity){
                            switch (videoProvider) {
                                case "mp4":
                                case "m3u8":
                                    intent = new Intent(requireContext(), LiveActivity.class);
                                    break;
                                case "youtube":
                                    intent = new Intent(requireContext(), YoutubeVideoPlayActivity.class);
                                    break;
                                case "streamyard":
                                    intent = new Intent(requireContext(), EmbedLive.class);
                                    break;
                                default:
                                    intent = null;
                            }
                            Objects.requireNonNull(intent).putExtra("is_live", false);
                            intent.putExtra("video_url", videoUrl);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            requireActivity().startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setLanguage(Language.Languages lang) {
        // Any language other than TH falls back to the English remark text.
        if (lang == Language.Languages.TH) {
            txtRemark.setText("ไม่มีมัลติมีเดีย");
        } else {
            txtRemark.setText("no multimedia");
        }
    }
}
