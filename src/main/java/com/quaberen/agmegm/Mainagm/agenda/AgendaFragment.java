/*
 * Shows the agenda of the current meeting under a header with the company, the meeting name and
 * share and vote totals, and lets a non-observer vote on agenda choices. Session values come from
 * the "AGM" shared preferences, and each onResume runs the refresh listener built in onCreateView,
 * which rereads registration values and then calls setAgenda, setLanguage and initial in that
 * order. setAgenda picks one of two paths by login_type: the vote path loads a ListAgenda from
 * WebService.getAgendaVote, orders it with sortAgenda and feeds VoteRecycleAdapter, and the
 * observe path goes through setAgendaObserve into AgendaObserveRecycleAdapter. On the vote path a
 * choice click goes through a register check and then an approve dialog or a PIN screen before
 * submitVote sends it, and an accepted vote makes the stored agenda service run again so the list
 * reloads.
 */
package com.quaberen.agmegm.Mainagm.agenda;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaberen.agmegm.Dialog.ApproveVoteDialog;
import com.quaberen.agmegm.Dialog.OpenRegisterDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Dialog.WarningRegisterDialog;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.Mainagm.MeetingReport;
import com.quaberen.agmegm.Mainagm.PINCodeAGM;
import com.quaberen.agmegm.Mainagm.QuestionActivity;
import com.quaberen.agmegm.Mainagm.ReportAgendaActivity;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.AgendaObserveRecycleAdapter;
import com.quaberen.agmegm.adapter.VoteRecycleAdapter;
import com.quaberen.agmegm.classes.AgendaObserve;
import com.quaberen.agmegm.classes.ListAgenda;
import com.quaberen.agmegm.classes.MainFragment;
import com.quaberen.agmegm.classes.SubVote;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Implements SetupLanguage for header texts and OnClickListener for the document button, which
 * initial wires to this fragment.
 */
public class AgendaFragment extends MainFragment implements SetupLanguage,View.OnClickListener{
    /**
     * Set by setAgenda on each vote-path refresh; submitVote calls callBackgroundService on it to
     * reload the agenda after the server accepts a vote.
     */
    private WebService getAgendaVoteService;
    /**
     * Latest vote-path result; submitVote reads its share field for one-share-one-vote
     * submissions.
     */
    public ListAgenda listAgenda;
    /**
     * Raw observe result, still holding the meeting entry (ismeeting "Y") that setAgenda reads the
     * header from.
     */
    public AgendaObserve[] agendaObserves;
    /**
     * Ordered observe list from sortAgenda, which leaves out entries with ismeeting "Y".
     */
    public AgendaObserve[] sortAgendaObserve;

    /**
     * Built in onCreateView and invoked by onResume, so the view must have been created before the
     * fragment resumes.
     */
    public SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    /**
     * Registered in onCreate; its result is forwarded to resultCallback, which each PIN vote
     * replaces before launching.
     */
    private ActivityResultLauncher<Intent> pinVoteResult;
    private ActivityResultCallback<ActivityResult> resultCallback;

    /**
     * Read from preferences once, when the view is first inflated; register_id and proxy_id are
     * reread on every refresh, and register_id is also updated by the register lookup in the
     * choice click.
     */
    private String meeting_id,
            account_id,
            register_id,
            company_id,
            meeting_type_id,
            companyTH,
            companyEN,
            proxy_id;

    /**
     * Header label pairs in Thai and English; setAgendaInfo and setLanguage choose one by
     * Language.currentLanguage.
     */
    private final String txtLabelShareTH = "จำนวนหุ้น :";
    private final String txtLabelShareEN = "Total shares :";

    private final String txtLabelOwnershipTH = "จำนวนอัตราส่วนกรรมสิทธิ์ :";
    private final String txtLabelOwnershipEN = "Number of ownership ratio :";

    private final String txtLabelVoteTH = "จำนวนเสียง :";
    private final String txtLabelVoteEN = "Number of voices :";

    /**
     * The value "observe" selects the observe path, both for the adapter set up in onCreateView
     * and for the loading in setAgenda.
     */
    private String loginType;

    private VoteRecycleAdapter voteAdapter;
    private AgendaObserveRecycleAdapter agendaObserveRecycleAdapter;
    private String status_proxy_offline = "";
    private ImageButton btnDocument;
    private SharedPreferences sharedPreferences;
    private String register_type_mobile_id;
    /**
     * Reread on every refresh. status_register "Y" shows the document button and the vote count,
     * and "N" sends a choice click to a register dialog instead of voting.
     */
    private String register_timestamp,
            time_pre_register,
            time_register_status,
            status_register;

    /**
     * The same list object is handed to VoteRecycleAdapter, so setAgenda clears and refills it in
     * place rather than assigning a new list.
     */
    public ArrayList arrayListAgenda = new ArrayList<>();
    /**
     * Shared with AgendaObserveRecycleAdapter in the same way; the field must not be reassigned
     * after the adapter is built.
     */
    public ArrayList<AgendaObserve> arrayListagendaObserves = new ArrayList<>();

    private RecyclerView lstVote;

    private LinearLayout shareArea, voteArea;


    private SwipeRefreshLayout refreshView;
    private TextView txtCompany, txtMeetingName, txtShare, txtVote, txtLabelShare, txtLabelVote;

    private View tabLine;
    /**
     * fragmentVie is kept across view recreations, so the inflation and adapter setup in
     * onCreateView happen only while it is still null.
     */
    private View headerView, fragmentVie;

    /**
     * Sets the ordinalNumber inherited from MainFragment to 0.
     */
    public AgendaFragment() {
        ordinalNumber = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);
        // The launcher has to be registered here, before the fragment is started; the lambda reads
        // resultCallback at delivery time, so whichever callback the latest vote click stored
        // handles the result.
        pinVoteResult =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(), result -> resultCallback.onActivityResult(result));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getLayoutInflater();

        // Everything inside this block runs once per fragment instance; returning to the fragment
        // reuses the cached views, adapters and listeners.
        if (fragmentVie == null) {
            fragmentVie = layoutInflater.inflate(R.layout.agenda_fragment, container, false);
            // Inflated with no parent because the adapters add it as the first row of the
            // RecyclerView, not as a child of the fragment layout.
            headerView = layoutInflater.inflate(R.layout.agenda_info, null, false);

            sharedPreferences = requireContext().getSharedPreferences("AGM", android.content.Context.MODE_PRIVATE);
            register_type_mobile_id = sharedPreferences.getString("register_type_mobile_id", "");
            lstVote = fragmentVie.findViewById(R.id.lstVote);
            time_pre_register = sharedPreferences.getString("time_pre_register", "");
            status_proxy_offline = sharedPreferences.getString("status_proxy_offline", "");

            meeting_id = sharedPreferences.getString("meeting_id", "");
            account_id = sharedPreferences.getString("account_id", "");
            register_id = sharedPreferences.getString("register_id", "");

            company_id = sharedPreferences.getString("company_id", "");
            meeting_type_id = sharedPreferences.getString("meeting_type_id", "");
            companyTH = sharedPreferences.getString("company_title_th", "");
            companyEN = sharedPreferences.getString("company_title_en", "");

            loginType = sharedPreferences.getString("login_type", "");

            // Keeps the global register id in step with the stored one so other screens see the
            // same value.
            GlobalData.RegisterID = register_id;

            tabLine = headerView.findViewById(R.id.tabLine);

            txtCompany = headerView.findViewById(R.id.txtCompany);
            txtMeetingName = headerView.findViewById(R.id.txtMeetingName);

            shareArea = headerView.findViewById(R.id.shareArea);
            voteArea = headerView.findViewById(R.id.voteArea);
            btnDocument = headerView.findViewById(R.id.btnDocument);
            txtShare = headerView.findViewById(R.id.txtShare);
            txtVote = headerView.findViewById(R.id.txtVote);

            txtLabelShare = headerView.findViewById(R.id.txtLabelShare);
            txtLabelVote = headerView.findViewById(R.id.txtLabelVote);

            lstVote.setLayoutManager(new LinearLayoutManager(requireContext()));
            refreshView = fragmentVie.findViewById(R.id.refreshView);

            // Needs tabLine, the share and vote areas and btnDocument found first, since setColor
            // tints them.
            setColor();
            refreshView.setNestedScrollingEnabled(true);
            // Because the header scrolls inside the RecyclerView, pull-to-refresh may start only
            // when the first row (position 0) sits at offset 0; each check also posts
            // setSizScreenView.
            refreshView.setOnChildScrollUpCallback((parent, child) -> {
                View topView = lstVote.getChildAt(0);
                int top = (topView != null) ? topView.getTop() : 0;

                setSizScreenView();

                // the list can still scroll up unless the header is at the very top
                return top != 0 || (topView != null && Objects.requireNonNull(lstVote.getLayoutManager()).getPosition(topView) != 0);
            });

            // Observers get a read-only list without vote choices; every other login type gets the
            // vote adapter.
            if (!loginType.equals("observe")) {
                voteAdapter = new VoteRecycleAdapter(
                        requireContext(),
                        arrayListAgenda,
                        sharedPreferences.getString("meeting_type_id", ""),
                        status_proxy_offline,
                        register_type_mobile_id);

                // Opens the question screen for the tapped agenda, keyed by agenda_id.
                voteAdapter.setOnQuestionClickListener((view, vote) -> {

                    Intent intent;

                    intent = new Intent(requireContext(), QuestionActivity.class);
                    intent.putExtra("agenda_id", vote.agenda_id);
                    startActivity(intent);
                });

                // Passes the reserve flag, sub id, id, level and recheck number so the report
                // screen can find the exact agenda or sub-agenda.
                voteAdapter.setOnReportClickListener((view, vote) -> {
                    Intent intent;

                    intent = new Intent(requireContext(), ReportAgendaActivity.class);
                    intent.putExtra("agenda_reserve", vote.agenda_reserve);
                    intent.putExtra("agenda_sub_id", vote.agenda_sub_id);
                    intent.putExtra("agenda_id", vote.agenda_id);
                    intent.putExtra("level", vote.level);
                    intent.putExtra("recheck_number", vote.recheck_number);
                    startActivity(intent);
                });

                // The header is attached before setAdapter so the first layout pass already
                // includes it.
                voteAdapter.setHeaderView(headerView);
                lstVote.setAdapter(voteAdapter);
            } else {
                agendaObserveRecycleAdapter = new AgendaObserveRecycleAdapter(requireContext(), arrayListagendaObserves);
                agendaObserveRecycleAdapter.setOnQuestionClickListener((view, observe) -> {
                    Intent intent;

                    intent = new Intent(requireContext(), QuestionActivity.class);
                    intent.putExtra("agenda_id", observe.agenda_id);
                    startActivity(intent);
                });

                agendaObserveRecycleAdapter.setHeaderView(headerView);
                lstVote.setAdapter(agendaObserveRecycleAdapter);
            }

            // Each refresh rereads the registration values, so anything written to the preferences
            // since the last refresh, such as by the register lookup below, is used by setAgenda.
            onRefreshListener = () -> {
                refreshView.setRefreshing(true);

                setSizScreenView();

                proxy_id = sharedPreferences.getString("proxy_user_id", "");
                status_proxy_offline = sharedPreferences.getString("status_proxy_offline", "");
                register_timestamp = sharedPreferences.getString("register_timestamp", "");
                register_id = sharedPreferences.getString("register_id", "");

                // An empty timestamp is sent to getAgendaVote as "0001-01-01 00:00:00" instead of
                // an empty string.
                if (register_timestamp.equals("")) register_timestamp = "0001-01-01 00:00:00";
                status_register = sharedPreferences.getString("status_register", "");
                time_pre_register = sharedPreferences.getString("time_pre_register", "");
                time_register_status = sharedPreferences.getString("time_register_status", "");
                // setAgenda starts the asynchronous load; setLanguage and initial run immediately
                // and do not wait for it.
                setAgenda();

                setLanguage(Language.currentLanguage);
                initial();
            };

            refreshView.setOnRefreshListener(onRefreshListener);
        }

        // Runs on every onCreateView, not only on first inflation. For meeting type "4" the parent
        // of voteArea is emptied and refilled with voteArea then shareArea, and shareArea is
        // hidden with INVISIBLE so it still takes its space.
        if (meeting_type_id.equals("4")) {
            ViewGroup parent = (ViewGroup) voteArea.getParent();
            if (parent != null) {
                parent.removeAllViews();
                parent.addView(voteArea);
                parent.addView(shareArea);
                voteArea.setVisibility(View.VISIBLE);
                shareArea.setVisibility(View.INVISIBLE);
            }
        }

        return fragmentVie;
    }

    /**
     * Refreshes every time the fragment resumes, including on return from the PIN, question,
     * report and document screens.
     */
    @Override
    public void onResume() {
        super.onResume();

        onRefreshListener.onRefresh();
    }

    /**
     * The share and vote areas get color_theme_sub at 30% alpha; for "#FF0000" argb(0.3f, 1, 0, 0)
     * gives alpha round(0.3 × 255) = 77, that is 0x4DFF0000.
     */
    public void setColor() {
        tabLine.setBackgroundColor(Color.parseColor(GlobalData.color_theme));

        Color rgbTheme = Color.valueOf(Color.parseColor(GlobalData.color_theme_sub));
        float alpha = 0.3f;
        int color = android.graphics.Color.argb(alpha, rgbTheme.red(), rgbTheme.green(), rgbTheme.blue());

        if (shareArea != null) {
            // SRC_OVER draws the translucent tint over the background drawable rather than
            // replacing it.
            shareArea.setBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
            shareArea.setBackgroundTintList(ColorStateList.valueOf(color));
        }

        if (voteArea != null) {
            voteArea.setBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
            voteArea.setBackgroundTintList(ColorStateList.valueOf(color));
        }

        if (btnDocument != null) {
            // The document button takes the solid sub color as its background and the main theme
            // color for its icon.
            btnDocument.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme_sub)));
            btnDocument.setColorFilter(Color.parseColor(GlobalData.color_theme), android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Called on every refresh; setting the same listener again has no extra effect.
     */
    private void initial() {
        btnDocument.setOnClickListener(this);
    }


    private void setAgenda() {

        // The document button shows only for a registered user ("Y") in a meeting whose type is
        // not "4"; INVISIBLE keeps its space in the header.
        if (status_register.equals("Y") && !meeting_type_id.equals("4")) {
            btnDocument.setVisibility(View.VISIBLE);
        } else btnDocument.setVisibility(View.INVISIBLE);


        if (!loginType.equals("observe")) {
            // The returned service object is stored so submitVote can rerun this same request
            // after a vote.
            getAgendaVoteService = WebService.getAgendaVote(status_register, account_id, meeting_id, company_id, register_timestamp, proxy_id,
                    new WebService.OnResultListener((o) -> {
                listAgenda = (ListAgenda) o;

                // An empty meeting_id makes the host, which must be Main, refresh its register
                // status; the list and header are left as they were.
                if (listAgenda.meeting_id.equals("")) {
                    Objects.requireNonNull(((Main) getActivity())).refreshRegisterStatus();
                } else {
                    setAgendaInfo(listAgenda);
                    arrayListAgenda.clear();
                    // The cast holds because sortAgenda builds a ListAgenda.AgendaAndVote[] when
                    // given a ListAgenda.
                    ListAgenda.AgendaAndVote[] agendaAndVotes = (ListAgenda.AgendaAndVote[]) sortAgenda(listAgenda);

                    arrayListAgenda.addAll(Arrays.asList(agendaAndVotes));

                    // Attached again after each successful load; the lambda receives the tapped
                    // button and its agenda entry.
                    voteAdapter.setOnChoiceClickListener((v, vote) -> {


                        if (!loginType.equals("observe")) {

                            // The Handler is bound to the looper of the thread handling the click.
                            // The check runs after 100 ms, or once a needed register lookup has
                            // completed, and the button is re-enabled after 500 ms whatever path
                            // the check took.
                            Handler handler = new Handler();
                            Runnable check = () -> {
                                // With status "N" the user is not registered: if
                                // time_register_status is not "Y", every dialog is closed and a
                                // warning with the pre-register time and the stored messages is
                                // shown and tracked in GlobalData.activeDialog; otherwise a
                                // register dialog hands its button to Main.checkSignatureRegister.
                                if (status_register.equals("N")) {
                                    if (!time_register_status.equals("Y")) {
                                        Main.closeAllDialogs();
                                        String message_director_show_th = sharedPreferences.getString("message_director_show_th", "");
                                        String message_director_show_en = sharedPreferences.getString("message_director_show_en", "");

                                        WarningRegisterDialog dialog = new WarningRegisterDialog(requireContext(), time_pre_register, message_director_show_th, message_director_show_en);
                                        dialog.show();
                                        GlobalData.activeDialog.add(dialog);
                                    } else {
                                        OpenRegisterDialog dialog = new OpenRegisterDialog(requireContext());
                                        dialog.setOnButtonClickListener((ds, i) -> {
                                            ((Main) requireActivity()).checkSignatureRegister(ds);
                                        });
                                        dialog.show();
                                    }
                                } else {
                                    // With skip_pin_vote "Y" the vote goes through an approve
                                    // dialog instead of the PIN screen. The button text is split
                                    // on "/": "Agree/Yes" gives v1 "Agree" and v2 "Yes", a text
                                    // without "/" gives both "Agree", and v2 is passed ahead of
                                    // v1.
                                    if (GlobalData.skip_pin_vote.equals("Y")) {
                                        String[] votingResult = v.getText().toString().split("/");
                                        String v1, v2;
                                        if (votingResult.length > 1) {
                                            v1 = votingResult[0];
                                            v2 = votingResult[1];
                                        } else {
                                            v1 = v2 = votingResult[0];
                                        }

                                        ApproveVoteDialog dialog = new ApproveVoteDialog(
                                                requireContext(),
                                                v,
                                                v2,
                                                v1,
                                                vote
                                        );

                                        // The vote is sent before the dialog is dismissed; closing
                                        // the dialog any other way sends nothing.
                                        dialog.setOnApproveClickListener(vw -> {
                                            submitVote(v, vote);
                                            dialog.dismiss();
                                        });
                                        dialog.show();
                                    } else {
                                        // The callback is replaced before launch so that only a
                                        // "pin_result" of true submits this vote; leaving the PIN
                                        // screen with back returns no data.
                                        resultCallback = result -> {
                                            if (result.getData() != null && result.getData().getBooleanExtra("pin_result", false)) {
                                                submitVote(v, vote);
                                            }
                                        };
                                        // The "caller" extra set to "vote" is sent to the PIN
                                        // screen along with the launch.
                                        Intent intent = new Intent(requireContext(), PINCodeAGM.class);
                                        intent.putExtra("caller", "vote");
                                        pinVoteResult.launch(intent);
                                    }
                                }
                            };

                            // The register lookup runs only with a real account ("" and "0" are
                            // excluded) and no register_id yet. Its result is applied on the
                            // handler's thread before the check runs.
                            if (!account_id.equals("") && !account_id.equals("0") && register_id.equals("")) {
                                // The future's result is posted to the handler so the fields and
                                // preferences change on the handler's thread before check runs; on
                                // failure nothing is stored and check runs with the old status
                                // values.
                                WebService.checkRegisterJoinMeeting(company_id, meeting_id, account_id, register_type_mobile_id).whenComplete((register, throwable) -> handler.post(() -> {
                                    if (throwable == null) {
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("meeting_date_time", register.meeting_date_time);
                                        editor.putString("time_register_status", register.time_register_status);
                                        editor.putString("time_pre_register", register.time_pre_register);
                                        editor.putString("register_id", register.register_id);
                                        editor.putString("status_register", register.status_register);
                                        // apply updates the in-memory preferences at once, so the
                                        // next refresh reads the new register values.
                                        editor.apply();
                                        time_register_status = register.time_register_status;
                                        time_pre_register = register.time_pre_register;

                                        register_id = register.register_id;
                                        GlobalData.RegisterID = register.register_id;

                                        status_register = register.status_register;
                                    }

                                    check.run();
                                }));

                            } else handler.postDelayed(check, 100);

                            Runnable runnable = () -> {
                                v.setEnabled(true);
                            };
                            handler.postDelayed(runnable, 500);
                        }
                    });
                    // The list was refilled in place above, so a full data change notice redraws
                    // every row.
                    voteAdapter.notifyDataSetChanged();
                }

                refreshView.setRefreshing(false);

            }, (error) -> {
                // Closes any loading dialog, such as one opened by submitVote, and stops the
                // spinner.
                DialogUtil.closeLoading();
                refreshView.setRefreshing(false);

                // Only a SessionException leads to the take-over dialog. Other errors just close
                // the loading dialog and stop the refresh.
                if (error instanceof SessionException) {
                    new TakeOverDialog(requireActivity(), account_id, meeting_id).show();
                }
            }));
        } else {
            // The listener ignores its argument and reads the fields setAgendaObserve filled. The
            // header uses the entry with ismeeting "Y": with several the last one wins, and with
            // none the header keeps its previous text.
            setAgendaObserve(getActivity(), meeting_id, new WebService.OnResultListener((o) -> {
                for (AgendaObserve agendaObserve : agendaObserves) {
                    if (agendaObserve.ismeeting.equals("Y")) {
                        setAgendaInfo(agendaObserve);
                    }
                }

                arrayListagendaObserves.clear();
                arrayListagendaObserves.addAll(Arrays.asList(sortAgendaObserve));
                agendaObserveRecycleAdapter.notifyDataSetChanged();
                refreshView.setRefreshing(false);
            }));
        }
    }

    /**
     * Posts to the next pass of the looper; isAdded is checked because the fragment may be
     * detached by then, and the context is cast to Activity.
     */
    private void setSizScreenView() {
        Handler handler = new Handler();
        Runnable setSizScreenView = () -> {
            if (isAdded()) Utility.fixedScreenZoom((Activity) requireContext());
        };
        handler.post(setSizScreenView);
    }

    /**
     * Shows the loading dialog, which each response or error path below closes. The button tag is
     * either a SubVote.Choice, whose choiceValue is used, or the ChoiceValueStore itself.
     */
    private void submitVote(CompoundButton v, ListAgenda.AgendaAndVote vote) {

        DialogUtil.showLoading(requireContext());
        ListAgenda.ChoiceValueStore choiceValue;
        if (v.getTag() instanceof SubVote.Choice)
            choiceValue = ((SubVote.Choice) v.getTag()).choiceValue;
        else choiceValue = (ListAgenda.ChoiceValueStore) v.getTag();

        String register_id;

        // Vote types "1", "2" and "3" share one branch and type "5" uses ranking.
        if (vote.vote_type_id.equals("1") || vote.vote_type_id.equals("2") || vote.vote_type_id.equals("3")) {


            // A register_id of "-1" votes once for the whole account with the meeting-level share
            // with commas stripped, e.g. "1,250,000" becomes "1250000"; any other id votes
            // separately with that choice's own share, register id and vote type.
            if (choiceValue.register_id.equals("-1")) {
                WebService.voteOneShareOneVote(meeting_id, account_id, vote.agenda_id, vote.agenda_sub_id, choiceValue.vote_result_id, listAgenda.share.replace(",", ""), company_id, new WebService.OnResultListener((o) -> {
                    // The reply is pipe-separated and only its first field is checked; "1" or "0"
                    // reloads the agenda here, while the separate vote below reloads only on "1".
                    String[] result = o.toString().split("\\|");

                    if (result[0].equals("1") || result[0].equals("0")) {
                        getAgendaVoteService.callBackgroundService();
                    }

                    DialogUtil.closeLoading();

                }, (error) -> {
                    DialogUtil.closeLoading();

                    if (error instanceof SessionException) {
                        new TakeOverDialog(requireActivity(), account_id, meeting_id).show();
                    }
                }));
            } else {
                WebService.voteOneShareOneVoteSeparate(meeting_id, account_id, choiceValue.agenda_id, choiceValue.agenda_sub_id, choiceValue.vote_result_id, choiceValue.share, company_id, choiceValue.register_id, vote.vote_type_id, new WebService.OnResultListener((o) -> {

                    String[] result = o.toString().split("\\|");

                    if (result[0].equals("1")) {
                        getAgendaVoteService.callBackgroundService();
                    }

                    DialogUtil.closeLoading();

                }, (error) -> {
                    DialogUtil.closeLoading();

                    if (error instanceof SessionException) {
                        new TakeOverDialog(requireActivity(), account_id, meeting_id).show();
                    }
                }));
            }
        } else if (vote.vote_type_id.equals("5")) {



            register_id = choiceValue.register_id;

            // Ranking is sent with "0" where the choice carries "-1"; other ids are passed
            // unchanged.
            if (register_id.equals("-1")) register_id = "0";




            WebService.voteRanking(meeting_id, choiceValue.agenda_id, choiceValue.agenda_sub_id, register_id, new WebService.OnResultListener((o) -> {
                String[] result = o.toString().split("\\|");

                if (result[0].equals("1") || result[0].equals("0")) {
                    getAgendaVoteService.callBackgroundService();
                }

                DialogUtil.closeLoading();

            }, (error) -> {
                DialogUtil.closeLoading();

                if (error instanceof SessionException) {
                    new TakeOverDialog(requireActivity(), account_id, meeting_id).show();
                }
            }));
        }

    }

    /**
     * The argument is a ListAgenda on the vote path and an AgendaObserve on the observe path,
     * chosen by loginType, so a caller must pass the type that matches the login.
     */
    private void setAgendaInfo(Object o) {


        if (!loginType.equals("observe")) {
            ListAgenda listAgenda = (ListAgenda) o;
            String meeting_name = Language.currentLanguage == Language.Languages.TH ? listAgenda.meeting_name_th : listAgenda.meeting_name_en;
            if (meeting_name == null) meeting_name = "";
            txtMeetingName.setText(HtmlCompat.fromHtml(meeting_name, HtmlCompat.FROM_HTML_MODE_LEGACY));
            txtShare.setText(Utility.getNumberFormat(listAgenda.share));

            // The vote count is the shareholder figure only when registered ("Y"); otherwise it
            // reads "0".
            if (status_register.equals("Y")) {
                txtVote.setText(Utility.getNumberFormat(listAgenda.shareInShareHolder));
            } else txtVote.setText("0");

            if (Language.currentLanguage == Language.Languages.TH) {
                // The share label follows meeting_type_id; a type not listed leaves the label text
                // as it was.
                switch (meeting_type_id) {
                    case "1":
                        txtLabelShare.setText(txtLabelShareTH);
                        break;
                    case "2":
                        txtLabelShare.setText(requireContext().getString(R.string.label_unit_th) + " : ");
                        break;
                    case "3":
                        txtLabelShare.setText(requireContext().getString(R.string.ownership_ratio_th) + " : ");
                        break;
                    case "4":
                    case "100":
                        txtLabelShare.setText(txtLabelVoteTH);
                        break;
                }
            } else if (Language.currentLanguage == Language.Languages.EN) {
                switch (meeting_type_id) {
                    case "1":
                        txtLabelShare.setText(txtLabelShareEN);
                        break;
                    case "2":
                        txtLabelShare.setText(requireContext().getString(R.string.total_unit_en) + " : ");
                        break;
                    case "3":
                        txtLabelShare.setText(txtLabelOwnershipEN);
                        break;
                    case "4":
                    case "100":
                        txtLabelShare.setText(txtLabelVoteEN);
                        break;
                }
            }
        } else {
            // The observe branch has no case for type "4", and afterwards it hides both the share
            // and vote areas with GONE, so they take no space.
            AgendaObserve agendaObserve = (AgendaObserve) o;
            String meeting_name = Language.currentLanguage == Language.Languages.TH ? agendaObserve.meeting_name_th : agendaObserve.meeting_name_en;
            if (meeting_name == null) meeting_name = "";
            txtMeetingName.setText(meeting_name);

            txtMeetingName.setText(HtmlCompat.fromHtml(meeting_name, HtmlCompat.FROM_HTML_MODE_LEGACY));

            if (Language.currentLanguage == Language.Languages.TH) {
                switch (meeting_type_id) {
                    case "1":
                        txtLabelShare.setText(txtLabelShareTH);
                        break;
                    case "2":
                        txtLabelShare.setText(requireContext().getString(R.string.label_unit_th) + " : ");
                        break;
                    case "3":
                        txtLabelShare.setText(requireContext().getString(R.string.ownership_ratio_th) + " : ");
                        break;
                    case "100":
                        txtLabelShare.setText(txtLabelVoteTH);
                        break;
                }
            } else if (Language.currentLanguage == Language.Languages.EN) {
                switch (meeting_type_id) {
                    case "1":
                        txtLabelShare.setText(txtLabelShareEN);
                        break;
                    case "2":
                        txtLabelShare.setText(requireContext().getString(R.string.total_unit_en) + " : ");
                        break;
                    case "3":
                        txtLabelShare.setText(txtLabelOwnershipEN);
                        break;
                    case "100":
                        txtLabelShare.setText(txtLabelVoteEN);
                        break;
                }
            }

            voteArea.setVisibility(View.GONE);
            shareArea.setVisibility(View.GONE);
        }

    }

    /**
     * Only TH and EN change the vote label and company title; any other value leaves them
     * unchanged.
     */
    @Override
    public void setLanguage(Language.Languages languages) {

        if (languages == Language.Languages.TH) {
            txtLabelVote.setText(txtLabelVoteTH);
            txtCompany.setText(companyTH);
        } else if (languages == Language.Languages.EN) {
            txtLabelVote.setText(txtLabelVoteEN);
            txtCompany.setText(companyEN);
        }

    }

    /**
     * Both the raw and the sorted arrays are stored in fields before the listener runs. setAgenda
     * reads those fields rather than the listener's argument. On error only the listener's error
     * callback, if it has one, is called.
     */
    public void setAgendaObserve(Activity activity, String meeting_id, WebService.OnResultListener onResultListener) {
        WebService.getAgendaObserve(meeting_id, new WebService.OnResultListener((o) -> {
            agendaObserves = (AgendaObserve[]) o;
            // sortAgenda drops the ismeeting "Y" entry, which is why the raw array is kept too.
            sortAgendaObserve = (AgendaObserve[]) sortAgenda(agendaObserves);



            if (onResultListener != null) onResultListener.success.onResult(sortAgendaObserve);


        }, (error) -> {
            DialogUtil.closeLoading();

            if (error instanceof SessionException) {
                new TakeOverDialog(activity, account_id, meeting_id).show();
            }
            // An error listener, if present, runs after the loading dialog is closed and any
            // take-over dialog is shown.
            if (onResultListener != null && onResultListener.error != null) onResultListener.error.onError(error);
        }));
    }

    // Orders agendas by ascending level, placing agendas with agenda_reserve "N" before the others
    public Object[] sortAgenda(Object obj) {
        // A null input gives null, so a caller that casts and then uses the result must check for
        // it.
        if (obj == null) {
            return null;
        }

        List normalAgenda, localAgenda;
        Object[] result;

        // A ListAgenda takes the vote branch; anything else is cast to AgendaObserve[].
        if (obj instanceof ListAgenda) {
            normalAgenda = new ArrayList();
            localAgenda = new ArrayList();

            ListAgenda agenda = (ListAgenda) obj;
            // Entries are grouped by their level string, keeping input order within each group.
            HashMap<String, ArrayList<ListAgenda.AgendaAndVote>> levelMap = new HashMap<>();


            for (int i = 0; i < agenda.ListAgendaAndVote.length; i++) {
                if (!levelMap.containsKey(agenda.ListAgendaAndVote[i].level)) {
                    levelMap.put(agenda.ListAgendaAndVote[i].level, new ArrayList<>());
                }
                Objects.requireNonNull(levelMap.get(agenda.ListAgendaAndVote[i].level)).add(agenda.ListAgendaAndVote[i]);
            }

            List<String> keys = new ArrayList<>(levelMap.keySet());
            int[] intKeys = new int[keys.size()];

            for (int i = 0; i < intKeys.length; i++) {
                // Levels are compared as numbers, so "10" comes after "2"; a level that is not an
                // integer string makes parseInt throw NumberFormatException.
                intKeys[i] = Integer.parseInt(keys.get(i));
            }
            Arrays.sort(intKeys);

            keys.clear();

            for (int i : intKeys) {
                // Each rebuilt key must equal a map key, so levels are expected in plain integer
                // form: "02" would come back as "2", the lookup below would return null and
                // requireNonNull would throw.
                keys.add(String.valueOf(i));
            }

            // Levels 1:A(N), 1:B(Y), 2:C(N), 0:D(Y) give keys 0,1,2, local [A, C] and normal [D,
            // B], so the result is A, C, D, B.
            for (String key : keys) {
                for (ListAgenda.AgendaAndVote v : Objects.requireNonNull(levelMap.get(key))) {
                    if (v.agenda_reserve.equals("N")) {
                        localAgenda.add(v);
                    } else {
                        normalAgenda.add(v);
                    }
                }
            }

            localAgenda.addAll(normalAgenda);
            // A typed array is built so the caller's cast to AgendaAndVote[] succeeds.
            result = new ListAgenda.AgendaAndVote[localAgenda.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = (ListAgenda.AgendaAndVote) localAgenda.get(i);
            }
        } else {
            normalAgenda = new ArrayList();
            localAgenda = new ArrayList();

            AgendaObserve[] agendaObserves = (AgendaObserve[]) obj;
            HashMap<String, ArrayList<AgendaObserve>> levelMap = new HashMap<>();


            for (AgendaObserve agendaObs : agendaObserves) {
                // The meeting entry is left out here, so it never appears as a row in the observe
                // list.
                if (!agendaObs.ismeeting.equals("Y")) {
                    if (!levelMap.containsKey(agendaObs.level)) {
                        levelMap.put(agendaObs.level, new ArrayList<>());
                    }

                    Objects.requireNonNull(levelMap.get(agendaObs.level)).add(agendaObs);
                }
            }

            List<String> keys = new ArrayList<>(levelMap.keySet());
            int[] intKeys = new int[keys.size()];

            for (int i = 0; i < intKeys.length; i++) {
                intKeys[i] = Integer.parseInt(keys.get(i));
            }

            Arrays.sort(intKeys);

            keys.clear();

            for (int i : intKeys) {
                keys.add(String.valueOf(i));
            }

            for (String key : keys) {
                for (AgendaObserve v : Objects.requireNonNull(levelMap.get(key))) {
                    if (v.agenda_reserve.equals("N")) {
                        localAgenda.add(v);
                    } else {
                        normalAgenda.add(v);
                    }
                }
            }

            localAgenda.addAll(normalAgenda);
            // Built as AgendaObserve[] so setAgendaObserve can cast the result.
            result = new AgendaObserve[localAgenda.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = (AgendaObserve) localAgenda.get(i);
            }
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // Only the document button is wired to this listener; it opens the meeting report screen.
        if (v == btnDocument) {
            Intent intent;
            intent = new Intent(requireContext(), MeetingReport.class);
            startActivity(intent);
        }
    }
}
