/*
 * Lists multimedia videos from LoadData.getList_multi with an empty-state image and warning text.
 * A tap closes any open player activity, records the current playback time on the previously
 * played item, stores the new choice in multiVideo, and starts a YouTube or a plain video player
 * depending on the link. As with the document list, the inflated view is cached in a static field,
 * so the adapter, row listener and button are set up only on the first build. Later calls look the
 * widgets up again and bind swipe refresh again, which reloads the list and either toggles the
 * empty state or shows a "no new video" toast.
 */
package com.quaberen.agmegm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaberen.agmegm.Activity.PlayVideo.VideoViewPlayActivity;
import com.quaberen.agmegm.Mainagm.YoutubeVideoPlayActivity;
import com.quaberen.agmegm.Class.ClassMultiVideo;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.AdapterMultiVideo;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.LoadData;

import java.util.ArrayList;
import java.util.Calendar;

public class Fragment_MultiMedia extends Fragment {
    static int tempCount;
    ListView list_multimedia;
    ImageView img_video;
    /**
     * The video chosen by the most recent tap.
     */
    public static ClassMultiVideo multiVideo;
    /**
     * Static list shared by the row listener and the refresh handler; because the row listener
     * reads this field, taps after a refresh index the reloaded list.
     */
    public static ArrayList<ClassMultiVideo> list_multi;
    public static View view;
    String url;
    /**
     * Treated as one-based: index tempPosition - 1 gets the saved playback time, and 0 means no
     * earlier item. It is reset to 0 on first build.
     */
    public static int tempPosition;
    /**
     * Video count from the last load, used by refresh to detect a change.
     */
    public static int temp_size_media;
    public static boolean playMedia;
    /**
     * Unlike the document screen, this is reassigned on every onCreateView, so the static
     * CheckTypeLive starts activities from the newest instance's context.
     */
    static public Context context;
    public static TextView tv_warning;
    public static Button btn_m;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        try {
            // Assigned before the cached-view check, so it is updated even when the build step is
            // skipped.
            context = this.getContext();
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_multimedia, container, false);

                tempPosition = 0;

                // Loaded only at first build; the count becomes the baseline for later refreshes.
                list_multi = LoadData.getList_multi();
                temp_size_media = list_multi.size();

                list_multimedia = (ListView) view.findViewById(R.id.list_multimedia);
                tv_warning = (TextView) view.findViewById(R.id.tv_warning);
                String str_warning = "No video";
                // Only "TH" uses the string resource; any other language keeps the English text.
                if (Login.Lang.equals("TH")) {
                    str_warning = getString(R.string.no_media);
                }
                tv_warning.setText(str_warning);

                img_video = (ImageView) view.findViewById(R.id.img_video);

                // A non-empty list hides the empty state; an empty one shows it.
                if (list_multi.size() != 0) {

                    img_video.setVisibility(View.GONE);
                    tv_warning.setVisibility(View.GONE);
                } else {
                    img_video.setVisibility(View.VISIBLE);
                    tv_warning.setVisibility(View.VISIBLE);
                }

                tempCount = list_multi.size();

                list_multimedia.setAdapter(new AdapterMultiVideo(getActivity(), list_multi));
                list_multimedia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                        try {
                            // A player is closed only when both its activity context and its view
                            // are set, so that only one player runs at a time.
                            if((Activity) VideoViewPlayActivity.context != null && VideoViewPlayActivity.videoView!=null) {
                                ((Activity) VideoViewPlayActivity.context).finish();
                            }
                            if((Activity) YoutubeVideoPlayActivity.context != null && YoutubeVideoPlayActivity.youTubePlayerView!=null) {
                                ((Activity) YoutubeVideoPlayActivity.context).finish();
                            }


                            playMedia = true;
                            // Example: with tempPosition 3, item at index 2 is given
                            // Main.currentTime as its duration; with tempPosition 0 nothing is
                            // saved.
                            if (tempPosition - 1 != -1) {
                                list_multi.get(tempPosition - 1).setTime_duration(Main.currentTime);
                            }
                            multiVideo = list_multi.get(position);

                            //Notify
                            ((BaseAdapter) list_multimedia.getAdapter()).notifyDataSetChanged();

                            url = multiVideo.getLink_android();
                            // Both flags are cleared before the new video starts.
                            Main.CheckLive = false;
                            Main.closeVideo = false;
                            multiVideo.getTime_duration();
                            new Main();
                            // Picks the player from the link and starts it; any exception it
                            // throws is caught below, so the tap then starts nothing.
                            CheckTypeLive(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                btn_m = (Button) view.findViewById(R.id.btn_m);
                // The button only makes the list redraw; it does not reload data.
                btn_m.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Notify
                        ((BaseAdapter) list_multimedia.getAdapter()).notifyDataSetChanged();
                    }
                });
            }

            // These are instance fields, so a new instance that reuses the cached view must look
            // them up again before refresh can use them.
            list_multimedia = (ListView) view.findViewById(R.id.list_multimedia);
            img_video = (ImageView) view.findViewById(R.id.img_video);
                /* Refresh */
                final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        list_multi = LoadData.getList_multi();
                        // A new adapter is created over the reloaded list.
                        list_multimedia.setAdapter(new AdapterMultiVideo(getActivity(), list_multi));
                        // Example: with a baseline of 2, a reload of 4 stores 4 and hides the
                        // empty state, and a reload of 0 stores 0 and shows it. A reload of 2
                        // keeps the baseline and shows the toast, even if the videos themselves
                        // differ.
                        if (temp_size_media != list_multi.size()) {
                            temp_size_media = list_multi.size();
                            if (temp_size_media > 0) {
                                img_video.setVisibility(View.GONE);
                                tv_warning.setVisibility(View.GONE);
                            } else if (temp_size_media == 0) {
                                tv_warning.setVisibility(View.VISIBLE);
                                img_video.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // With an unchanged count, the empty state is still set to match,
                            // which covers views whose state was lost.
                            if (temp_size_media == 0) {
                                img_video.setVisibility(View.VISIBLE);
                                tv_warning.setVisibility(View.VISIBLE);
                            } else {
                                img_video.setVisibility(View.GONE);
                                tv_warning.setVisibility(View.GONE);
                            }
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_vedio_new), Toast.LENGTH_SHORT).show();
                        }
                        // Stops the spinner once the list and the empty state are updated.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "Fragment_MultiMedia " + Calendar.getInstance().getTime());
        }

        return view;
    }

    /**
     * Any link containing "youtube", in any case, goes to the YouTube player; every other link
     * goes to the plain video player. Both branches first close any player that is open.
     */
    private static void CheckTypeLive(String URL) {
        if (URL.toLowerCase().indexOf("youtube") > -1) {

            if((Activity) YoutubeVideoPlayActivity.context != null && YoutubeVideoPlayActivity.youTubePlayerView!=null) {
                ((Activity) YoutubeVideoPlayActivity.context).finish();
            }
            if((Activity) VideoViewPlayActivity.context != null && VideoViewPlayActivity.videoView!=null) {
                ((Activity) VideoViewPlayActivity.context).finish();
            }

            // The id is everything after the first "v=". For example, "...watch?v=abc&t=5" gives
            // "abc&t=5". A link with no "v=" throws ArrayIndexOutOfBoundsException, which the
            // caller's catch absorbs.
            String[] arrUrl = URL.split("v=");
            Intent intent = new Intent(context, YoutubeVideoPlayActivity.class);
            // CLEAR_TOP brings an existing player instance to the top instead of stacking another
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("videoURL", arrUrl[1]);
            context.startActivity(intent);


            // Cleared after the start request has been sent.
            YoutubeVideoPlayActivity.bCreateYoutubeFirst = false;
        } else {

            if((Activity) YoutubeVideoPlayActivity.context != null && YoutubeVideoPlayActivity.youTubePlayerView!=null) {
                ((Activity) YoutubeVideoPlayActivity.context).finish();
            }
            if((Activity) VideoViewPlayActivity.context != null && VideoViewPlayActivity.videoView!=null) {
                ((Activity) VideoViewPlayActivity.context).finish();
            }

            // For links containing "vimeo", the query is cut off and "/config" is added, for
            // example ".../video/123?x=1" becomes ".../video/123/config". That address is fetched
            // and parsed by Main into the stream URL.
            if (URL.toLowerCase().indexOf("vimeo") > -1) {
                URL = Main.parseJson(Main.makeServiceCall(URL.split("\\?")[0] + "/config"));
            }

            // If the resulting URL is empty, no player is started.
            if (!URL.equals("")) {
                Intent intent = new Intent(context, VideoViewPlayActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("videoURL", URL);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(tv_warning!=null){
            String str_warning = "No video";
            if (Login.Lang.equals("TH")) {
                str_warning = getString(R.string.no_media);
            }
            tv_warning.setText(str_warning);
        }

    }
    /**
     * Static version for callers without an instance; the Thai branch needs the stored context to
     * be an Activity.
     */
    public static void getMedeiLang(){
        if(tv_warning!=null){
            String str_warning = "No video";
            if (Login.Lang.equals("TH")) {
                str_warning = ((Activity) context).getString(R.string.no_media);
            }
            tv_warning.setText(str_warning);
        }
    }
}
