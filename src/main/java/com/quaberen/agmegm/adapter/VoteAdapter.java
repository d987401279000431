/*
 * Turns a list of meeting agenda items into list rows for a voting screen, picking one of four row
 * layouts from each item's vote_type_id. getView inflates a new row on every call and builds a
 * view holder for it (ViewHolder0, ViewHolder1_2 or ViewHolder5_2). It then sets button visibility
 * and status text from the item's "Y"/"N" flags and from the "register_id" preference, and binds
 * the choices through setChoice1 or one of the two setChoice5 overloads. A choice click puts the
 * last confirmed selection back on screen and runs permission and already-voted checks before
 * handing the click to OnChoiceClickListener, which owns the actual vote change. getItemViewType
 * refreshes isRegister as a side effect, and notifyDataSetChanged reloads status_proxy_offline
 * from the same "AGM" preferences, so both must run before rows are bound.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;

import com.quaberen.agmegm.Dialog.GeneralDialog;
import com.quaberen.agmegm.Dialog.MainDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.CompoundButtonCustom2;
import com.quaberen.agmegm.classes.ListAgenda;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Adapter over a raw List whose elements are cast to ListAgenda.AgendaAndVote on every access, so
 * any other element type fails with ClassCastException inside getView or getItemViewType.
 */
public class VoteAdapter extends BaseAdapter {
    // ViewType
    // 0 : notify
    // 1 : single vote
    // 2 : ranking vote voting
    // 3 : non notify
    private final int NOTIFY = 0;
    /**
     * The codes must stay inside 0..getViewTypeCount()-1 because ListView uses them as indexes
     * into its recycler heaps.
     */
    private final int ONE_VOTE = 1;
    private final int RANKING_VOTE = 2;
    private final int NON_NOTIFY = 3;

    private int detailWith;

    private final Context context;
    /**
     * The list is read live on every call, so edits made by the caller appear once
     * notifyDataSetChanged runs.
     */
    private final List votes;
    /**
     * Compared as a string: "3" hides the single-vote radio group and the ranking checkbox list
     * and switches the question-button rule, while "1", "2", "3", "4" and "100" pick the label
     * prefix for the total sum.
     */
    private final String meeting_type_id;
    /**
     * Not final because notifyDataSetChanged reloads it; when register_type_mobile_id is "1", the
     * value "Y" disables every choice button and makes choice clicks return silently.
     */
    private String status_proxy_offline;
    /**
     * "1" selects the proxy-offline permission branch and "2" or "3" select the
     * shareholder-vote-count branch; any other value leaves the buttons' enabled state as inflated
     * and skips both checks on click.
     */
    private String register_type_mobile_id;

    /**
     * Each label is a string resource followed by " : ", and getView prepends it to total_sum;
     * suffix 1 serves meeting type "1", 2 serves "2", 3 serves "3", and 4 serves both "4" and
     * "100".
     */
    private String totalSum1, totalSum1EN;
    private String totalSum2, totalSum2EN;
    private String totalSum3, totalSum3EN;
    private String totalSum4, totalSum4EN;

    /**
     * Templates whose "{}" is replaced with choice_number in getView, so choice_number "3" gives
     * "Maximum Vote 3 choice" in English.
     */
    private final String txtMaxChoiceTH = "ลงคะแนนได้สูงสุด {} ตัวเลือก";
    private final String txtMaxChoiceEN = "Maximum Vote {} choice";

    /**
     * The literal values are only initial values; the constructor replaces both with string
     * resources.
     */
    private String txtToKnowTH = "วาระเพื่อทราบ ไม่ต้องลงมติ";
    private String txtToKnowEN = "This agenda for acknowledgement only, no need to be adopted with resolution";

    /**
     * Private preferences file "AGM", read on every getItemViewType call for "register_id".
     */
    private SharedPreferences sharedPreferences;

    /**
     * Maps the enabled state to the theme color and the disabled state to agenda_item_close; it
     * colors row borders and the split line, so disabling a row in setStatus changes its colors.
     */
    private ColorStateList colorStateList;

    /**
     * Written by getItemViewType and read by getView right after that call, so a row always uses
     * the registration state read at its own bind.
     */
    private boolean isRegister;

    /**
     * For single votes the second argument is the agenda item itself; for ranking votes it is the
     * matching entry of ListAgendaSub, or null when no entry matches the button's tag.
     */
    public interface OnChoiceClickListener {
        void onChoiceClick(CompoundButton choiceItem, ListAgenda.AgendaAndVote agendaAndVoteItem);
    }

    /**
     * Fired by the report (btnDetail) button with the item at the row's position at click time.
     */
    public interface OnReportClickListener {
        void onClick(View view, ListAgenda.AgendaAndVote agendaAndVoteItem);
    }

    /**
     * Fired by the question button, but only when a listener has been set.
     */
    public interface OnQuestionClickListener {
        void onClick(View view, ListAgenda.AgendaAndVote agendaAndVoteItem);
    }

    private OnChoiceClickListener onChoiceClickListener;

    private OnReportClickListener onReportClickListener;

    private OnQuestionClickListener onQuestionClickListener;

    /**
     * Caches localized labels and builds the border color list once, so GlobalData.color_theme
     * must already hold a string that Color.parseColor accepts, or it throws
     * IllegalArgumentException here.
     */
    public VoteAdapter(Context context, List votes, String meeting_type_id, String status_proxy_offline, String register_type_mobile_id) {
        this.context = context;
        this.votes = votes;
        this.meeting_type_id = meeting_type_id;
        this.status_proxy_offline = status_proxy_offline;
        this.register_type_mobile_id = register_type_mobile_id;

        // Set Total Sum Languages
        totalSum2 = context.getString(R.string.total_unit_th) + " : ";
        totalSum2EN = context.getString(R.string.total_unit_en) + " : ";
        totalSum1 = context.getString(R.string.total_share_th) + " : ";
        totalSum1EN = context.getString(R.string.total_shares_en) + " : ";
        totalSum3 = context.getString(R.string.total_co_owner_ratio_single_line_th) + " : ";
        totalSum3EN = context.getString(R.string.total_co_owner_ratio_single_line_en) + " : ";
        totalSum4 = context.getString(R.string.total_vote_th) + " : ";
        totalSum4EN = context.getString(R.string.total_vote_en) + " : ";

        // Resource strings replace the literal defaults, so the shown texts come from the app's
        // resources.
        txtToKnowTH = context.getString(R.string.to_know_th);
        txtToKnowEN = context.getString(R.string.to_know_en);

        // Same preference file that notifyDataSetChanged reads for status_proxy_offline.
        sharedPreferences = context.getSharedPreferences("AGM", Context.MODE_PRIVATE);

        // ColorStateList takes the first state set that matches, so enabled is listed first and
        // the negated attribute (not enabled) catches everything else.
        int[][] state = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled}
        };

        int[] color = new int[]{
                Color.parseColor(GlobalData.color_theme),
                context.getColor(R.color.agenda_item_close)
        };

        // One shared instance serves every row, because both rows and split lines resolve their
        // color from their own enabled flag.
        colorStateList = new ColorStateList(state, color);
    }

    @Override
    public int getItemViewType(int position) {

        // "" (the default when the key is absent) and "0" both mean not registered; any other id,
        // such as "15", counts as registered.
        String isRegister = sharedPreferences.getString("register_id", "");
        this.isRegister = !(isRegister.equals("") || isRegister.equals("0"));

        // Mapping: "1", "2" and "3" become ONE_VOTE, "5" becomes RANKING_VOTE, "4" becomes
        // NON_NOTIFY, "0" becomes NOTIFY, and any other id returns -1.
        String voteTypeId = ((ListAgenda.AgendaAndVote) votes.get(position)).vote_type_id;
        switch (voteTypeId) {
            case "1":
            case "2":
            case "3":
                return ONE_VOTE;
            case "5":
                return RANKING_VOTE;
            case "4":
                return NON_NOTIFY;
            case "0":
                return NOTIFY;
            default:
                return -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // One type for each code NOTIFY, ONE_VOTE, RANKING_VOTE and NON_NOTIFY.
        return 4;
    }

    @Override
    public int getCount() {
        return votes.size();
    }

    @Override
    public Object getItem(int position) {
        return votes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered or
        // shrinks.
        return position;
    }

    /**
     * @param position    position
     * @param convertView convertView
     * @param parent      parent
     * @return View
     */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused; each branch inflates a new row, so no state from a recycled
        // row can leak into this one.
        BaseViewHolder2 btnHolder = null;
        // Called first on purpose: besides the type, it refreshes isRegister, which the branches
        // below read.
        int type = getItemViewType(position);

        // A NON_NOTIFY row has no holder; near the end of getView its root view is cast to
        // TextView and given the title.
        if (type == NON_NOTIFY) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vote_non_notify, parent, false);
            // Inflating with the ListView as parent gives AbsListView.LayoutParams, which this
            // cast relies on; the params are set back after the background changes.
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
            convertView.setBackground(genDrawable(colorStateList));
            convertView.setLayoutParams(lp);
        } else if (type == NOTIFY) {

            convertView = LayoutInflater.from(context).inflate(R.layout.vote_notify, parent, false);
            btnHolder = new ViewHolder0(context, convertView);
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
            convertView.setBackground(genDrawable(colorStateList));
            convertView.setLayoutParams(lp);

            // Records the position on the holder so later code can look the item up from the
            // holder alone.
            btnHolder.index = position;
            convertView.setTag(btnHolder);

            // Content
            ListAgenda.AgendaAndVote agendaAndVoteItem = (ListAgenda.AgendaAndVote) votes.get(position);
            ViewHolder0 viewHolder0 = (ViewHolder0) btnHolder;

            // The button background takes the secondary theme color and the icon is tinted with
            // the main theme color through SRC_IN.
            ColorStateList stateList = ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme_sub));

            viewHolder0.btnDetail.setBackgroundTintList(stateList);
            viewHolder0.btnDetail.setColorFilter(Color.parseColor(GlobalData.color_theme), PorterDuff.Mode.SRC_IN);

            // The report button shows only when show_report is "Y", end_status is "Y" and the user
            // is registered; for example end_status "N" hides it even when show_report is "Y".
            if (!agendaAndVoteItem.show_report.equals("Y") || !agendaAndVoteItem.end_status.equals("Y") || !isRegister) {
                viewHolder0.btnDetail.setVisibility(View.GONE);
            } else
                viewHolder0.btnDetail.setVisibility(View.VISIBLE);

            // For meeting type "3" the question button follows show_qa; for other types it shows
            // while the agenda is still open (end_status "N"); both cases also require
            // registration.
            if ((meeting_type_id.equals("3") && agendaAndVoteItem.show_qa.equals("Y") && isRegister) || (!meeting_type_id.equals("3") && agendaAndVoteItem.end_status.equals("N") && isRegister)) {
                viewHolder0.btnQuestion.setVisibility(View.VISIBLE);
            } else {
                viewHolder0.btnQuestion.setVisibility(View.GONE);
            }

            if (Language.currentLanguage == Language.Languages.TH) {
                viewHolder0.txtRemark.setText(txtToKnowTH);
            } else {
                viewHolder0.txtRemark.setText(txtToKnowEN);
            }

            // The lambda captures position and calls getItem at click time, so it passes whatever
            // item sits at that index when the button is tapped.
            viewHolder0.btnQuestion.setOnClickListener(view -> {
                if (onQuestionClickListener != null) {
                    onQuestionClickListener.onClick(view, (ListAgenda.AgendaAndVote) getItem(position));
                }
            });

            viewHolder0.btnDetail.setOnClickListener(view -> {
                if (onReportClickListener != null) {
                    onReportClickListener.onClick(view, (ListAgenda.AgendaAndVote) getItem(position));
                }
            });

        } else if (type == ONE_VOTE) {
            // vote_single.xml's radio group is filled with three buttons by
            // ViewHolder1_2.setChoice, and setChoice1 then labels and wires them.
            convertView = LayoutInflater.from(context).inflate(R.layout.vote_single, parent, false);
            ViewHolder1_2 viewHolder1 = new ViewHolder1_2(context, convertView);
            btnHolder = viewHolder1;

            btnHolder.index = position;
            convertView.setTag(btnHolder);
            // Set single button
            setChoice1(viewHolder1.radioGroup, ((ListAgenda.AgendaAndVote) votes.get(position)));
            // ShowContent
            ListAgenda.AgendaAndVote agendaAndVoteItem = (ListAgenda.AgendaAndVote) votes.get(position);

            // The layout is searched for a subVotes container.
            LinearLayout lstChoice = (LinearLayout) convertView.findViewById(R.id.subVotes);
            if (agendaAndVoteItem.ListAgendaSub.length > 0) {
                for (int i = 0; i < agendaAndVoteItem.ListAgendaSub[0].ListUserVote.length; i++) {

                }
            }

            // Same button tinting as the notify row: secondary theme behind, main theme on the
            // icon.
            ColorStateList stateList = ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme_sub));

            viewHolder1.btnDetail.setBackgroundTintList(stateList);
            viewHolder1.btnDetail.setColorFilter(Color.parseColor(GlobalData.color_theme), PorterDuff.Mode.SRC_IN);

            // Stricter than the notify row: the report also needs start_vote_online "N". For
            // example show_report "Y", start_vote_online "N", end_status "Y" and registered show
            // it; any single differing flag hides it.
            if (!agendaAndVoteItem.show_report.equals("Y") || !agendaAndVoteItem.start_vote_online.equals("N") || !agendaAndVoteItem.end_status.equals("Y") || !isRegister) {
                viewHolder1.btnDetail.setVisibility(View.GONE);
            } else
                viewHolder1.btnDetail.setVisibility(View.VISIBLE);

            // Set visibility for Button questions
            if ((meeting_type_id.equals("3") && agendaAndVoteItem.show_qa.equals("Y") && isRegister) || (!meeting_type_id.equals("3") && agendaAndVoteItem.end_status.equals("N") && agendaAndVoteItem.start_vote_online.equals("Y") && isRegister)) {
                viewHolder1.btnQuestion.setVisibility(View.VISIBLE);
            } else {
                viewHolder1.btnQuestion.setVisibility(View.GONE);
            }

            // If Agenda start_vote_online == N | close_agenda
            if (agendaAndVoteItem.start_vote_online.equals("N")) {
                // A closed agenda (start_vote_online "N") takes precedence over
                // permission_click_all "N"; both messages share the same color, and with neither
                // flag the status line is removed.
                viewHolder1.txtVoteStatus.setVisibility(View.VISIBLE);
                viewHolder1.txtVoteStatus.setTextColor(context.getColor(R.color.bg_color_status_now));
                if (Language.currentLanguage == Language.Languages.TH) {
                    viewHolder1.txtVoteStatus.setText(R.string.close_agenda_th);
                } else {
                    viewHolder1.txtVoteStatus.setText(R.string.close_agenda_en);
                }
            } else if (agendaAndVoteItem.permission_click_all.equals("N")) {
                // Reached only while online voting is open but the item's permission_click_all is
                // "N".
                viewHolder1.txtVoteStatus.setVisibility(View.VISIBLE);
                viewHolder1.txtVoteStatus.setTextColor(context.getColor(R.color.bg_color_status_now));
                if (Language.currentLanguage == Language.Languages.TH) {
                    viewHolder1.txtVoteStatus.setText(R.string.close_agenda_vote_th);
                } else {
                    viewHolder1.txtVoteStatus.setText(R.string.close_agenda_vote_en);
                }
            } else {
                viewHolder1.txtVoteStatus.setVisibility(View.GONE);
            }


            // The question callback checks for a null listener before firing.
            viewHolder1.btnQuestion.setOnClickListener(view -> {
                if (onQuestionClickListener != null) {
                    onQuestionClickListener.onClick(view, (ListAgenda.AgendaAndVote) getItem(position));
                }
            });

            // The report callback uses the item at the row's position at click time.
            viewHolder1.btnDetail.setOnClickListener(view -> {
                onReportClickListener.onClick(view, (ListAgenda.AgendaAndVote) getItem(position));
            });

        } else if (type == RANKING_VOTE) {
            // choice_number "1" reuses the single-vote layout so ranking with one pick is a radio
            // group; any other value uses the multiple layout with a checkbox list.
            LayoutInflater inflater = LayoutInflater.from(context);
            String choiceNumber = ((ListAgenda.AgendaAndVote)votes.get(position)).choice_number;
            if (choiceNumber.equals("1")) {
                convertView = inflater.inflate(R.layout.vote_single, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.vote_multiple, parent, false);
            }
            // The holder needs the item because its constructor creates one button for each entry
            // of ListAgendaSub.
            btnHolder = new ViewHolder5_2(context, convertView, (ListAgenda.AgendaAndVote) votes.get(position));

            btnHolder.index = position;
            convertView.setTag(btnHolder);


            choiceNumber = ((ListAgenda.AgendaAndVote) votes.get(position)).choice_number;

            ViewHolder5_2 viewHolder5 = (ViewHolder5_2) btnHolder;
            // Fills the "maximum choices" hint; ViewHolder5_2 has already hidden this view when
            // choice_number is "1".
            if (Language.currentLanguage == Language.Languages.TH)
                viewHolder5.txtRemark.setText(txtMaxChoiceTH.replace("{}", choiceNumber));
            else
                viewHolder5.txtRemark.setText(txtMaxChoiceEN.replace("{}", choiceNumber));

            ListAgenda.AgendaAndVote agendaAndVoteItem = (ListAgenda.AgendaAndVote) votes.get(position);
            // The layout is searched for a subVotes container.
            LinearLayout lstChoice = (LinearLayout) convertView.findViewById(R.id.subVotes);
            if (agendaAndVoteItem.ListAgendaSub.length > 0) {
                for (int i = 0; i < agendaAndVoteItem.ListAgendaSub[0].ListUserVote.length; i++) {
                    ListAgenda.UserVote userVote = agendaAndVoteItem.ListAgendaSub[0].ListUserVote[i];
                }
            }


            // Same tinting pattern as the other vote rows.
            ColorStateList stateList = ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme_sub));

            viewHolder5.btnDetail.setBackgroundTintList(stateList);
            viewHolder5.btnDetail.setColorFilter(Color.parseColor(GlobalData.color_theme), PorterDuff.Mode.SRC_IN);

            // Same report-button rule as single votes: report enabled, voting closed, agenda
            // ended, user registered.
            if (!agendaAndVoteItem.show_report.equals("Y") || !agendaAndVoteItem.start_vote_online.equals("N") || !agendaAndVoteItem.end_status.equals("Y") || !isRegister) {
                viewHolder5.btnDetail.setVisibility(View.GONE);
            } else
                viewHolder5.btnDetail.setVisibility(View.VISIBLE);

            // Set visibility for Button questions
            if ((meeting_type_id.equals("3") && agendaAndVoteItem.show_qa.equals("Y") && isRegister) || (!meeting_type_id.equals("3") && agendaAndVoteItem.end_status.equals("N") && agendaAndVoteItem.start_vote_online.equals("Y") && isRegister)) {
                // The question-button rule matches the single-vote branch.
                viewHolder5.btnQuestion.setVisibility(View.VISIBLE);
            } else {
                viewHolder5.btnQuestion.setVisibility(View.GONE);
            }

            // If Agenda start_vote_online == N | close_agenda
            if (agendaAndVoteItem.start_vote_online.equals("N")) {
                // Status line precedence matches the single-vote branch: closed agenda first, then
                // missing click permission.
                viewHolder5.txtVoteStatus.setVisibility(View.VISIBLE);
                viewHolder5.txtVoteStatus.setTextColor(context.getColor(R.color.bg_color_status_now));
                if (Language.currentLanguage == Language.Languages.TH) {
                    viewHolder5.txtVoteStatus.setText(R.string.close_agenda_th);
                } else {
                    viewHolder5.txtVoteStatus.setText(R.string.close_agenda_en);
                }
            } else if (agendaAndVoteItem.permission_click_all.equals("N")) {
                viewHolder5.txtVoteStatus.setVisibility(View.VISIBLE);
                viewHolder5.txtVoteStatus.setTextColor(context.getColor(R.color.bg_color_status_now));
                if (Language.currentLanguage == Language.Languages.TH) {
                    viewHolder5.txtVoteStatus.setText(R.string.close_agenda_vote_th);
                } else {
                    viewHolder5.txtVoteStatus.setText(R.string.close_agenda_vote_en);
                }
            } else {
                viewHolder5.txtVoteStatus.setVisibility(View.GONE);
            }

            // The question callback is guarded against a null listener.
            viewHolder5.btnQuestion.setOnClickListener(view -> {
                if (onQuestionClickListener != null) {
                    onQuestionClickListener.onClick(view, (ListAgenda.AgendaAndVote) getItem(position));
                }
            });

            // The report callback reads the item at the row's position when tapped.
            viewHolder5.btnDetail.setOnClickListener(view -> {
                onReportClickListener.onClick(view, (ListAgenda.AgendaAndVote) getItem(position));
            });

            // viewHolder5.index equals position here, so this is the same item; "1" picks the
            // RadioGroup overload and any other value the LinearLayout overload, matching the
            // layout inflated above.
            if (((ListAgenda.AgendaAndVote)votes.get(viewHolder5.index)).choice_number.equals("1"))
                setChoice5(viewHolder5.radioGroup, (ListAgenda.AgendaAndVote) votes.get(viewHolder5.index));
            else
                setChoice5(viewHolder5.lstChoice, (ListAgenda.AgendaAndVote) votes.get(viewHolder5.index));

        }

        // The title is built from the Thai title, followed by "<br/>" and the English title when
        // that is non-empty; for example "A" and "B" give "A<br/>B", which renders on two lines.
        String agendaTitle;
        String title_en = ((ListAgenda.AgendaAndVote) getItem(position)).agenda_title_en;
        if (title_en != null && !title_en.equals("")) {
            agendaTitle = ((ListAgenda.AgendaAndVote) getItem(position)).agenda_title_th + "<br/>" + title_en;
        } else {
            agendaTitle = ((ListAgenda.AgendaAndVote) getItem(position)).agenda_title_th;
        }

        if (type != NON_NOTIFY) {

            // Every holder-bearing branch has assigned btnHolder; requireNonNull turns a missing
            // holder into an immediate NullPointerException.
            setStatus(Objects.requireNonNull(btnHolder), ((ListAgenda.AgendaAndVote) votes.get(position)));
            btnHolder.txtAgendaTitle.setText(HtmlCompat.fromHtml(agendaTitle, HtmlCompat.FROM_HTML_MODE_LEGACY));
            // txtTotalSum is null when the inflated layout has no such view; a meeting type
            // outside "1", "2", "3", "4" and "100" leaves the text as inflated. For example type
            // "2" and total_sum "1,000" show the total-unit label, " : " and "1,000".
            if (btnHolder.txtTotalSum != null) {
                if (Language.currentLanguage == Language.Languages.TH) {
                    switch (meeting_type_id) {
                        case "4":
                        case "100":
                            btnHolder.txtTotalSum.setText(totalSum4 + ((ListAgenda.AgendaAndVote) votes.get(position)).total_sum);
                            break;
                        case "2":
                            btnHolder.txtTotalSum.setText(totalSum2 + ((ListAgenda.AgendaAndVote) votes.get(position)).total_sum);
                            break;
                        case "3":
                            btnHolder.txtTotalSum.setText(totalSum3 + ((ListAgenda.AgendaAndVote) votes.get(position)).total_sum);
                            break;
                        case "1":
                            btnHolder.txtTotalSum.setText(totalSum1 + ((ListAgenda.AgendaAndVote) votes.get(position)).total_sum);
                            break;
                    }
                } else {
                    switch (meeting_type_id) {
                        case "4":
                        case "100":
                            btnHolder.txtTotalSum.setText(totalSum4EN + ((ListAgenda.AgendaAndVote) votes.get(position)).total_sum);
                            break;
                        case "2":
                            btnHolder.txtTotalSum.setText(totalSum2EN + ((ListAgenda.AgendaAndVote) votes.get(position)).total_sum);
                            break;
                        case "3":
                            btnHolder.txtTotalSum.setText(totalSum3EN + ((ListAgenda.AgendaAndVote) votes.get(position)).total_sum);
                            break;
                        case "1":
                            btnHolder.txtTotalSum.setText(totalSum1EN + ((ListAgenda.AgendaAndVote) votes.get(position)).total_sum);
                            break;
                    }
                }
            }

        } else {
            // The NON_NOTIFY layout's root is itself a TextView; the HTML-parsed title set last is
            // what stays on screen.
            TextView noSelectedVoteHolder = (TextView) convertView;
            noSelectedVoteHolder.setText(agendaTitle);
            noSelectedVoteHolder.setText(HtmlCompat.fromHtml(agendaTitle, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

        // The returned row is always newly inflated in this call.
        return convertView;
    }

    /**
     * Draws the row border and split line from colorStateList, so enabling or disabling the view
     * is what switches between the theme color and the closed color.
     */
    public void setStatus(BaseViewHolder2 holder, ListAgenda.AgendaAndVote agendaAndVote) {

        holder.view.setBackground(genDrawable(colorStateList));
        holder.splitLine.setBackgroundTintList(colorStateList);

        // end_status "Y" marks the agenda closed: the status reads "close", and the row and split
        // line are disabled so they take the closed color; otherwise they are enabled and read
        // "open".
        if (agendaAndVote.end_status.equals("Y")) {
            holder.txtStatus.setEnabled(false);
            holder.txtStatus.setText(R.string.close_en);
            if (holder.txtRemaining != null)
                holder.txtRemaining.setVisibility(View.INVISIBLE);
            holder.view.setEnabled(false);
            holder.splitLine.setEnabled(false);
        } else {
            holder.txtStatus.setEnabled(true);
            holder.txtStatus.setText(R.string.open_en);
            if (holder.txtRemaining != null)
                holder.txtRemaining.setVisibility(View.INVISIBLE);
            holder.view.setEnabled(true);
            holder.splitLine.setEnabled(true);
        }

        // Disable choices while online voting is not open
        if (agendaAndVote.start_vote_online.equals("N")) {
            // customs stays null for ViewHolder0 and when a holder's setChoice returned early; the
            // loop condition checks for null before indexing.
            for (int i = 0; holder.customs != null && i < holder.customs.length; i++) {
                holder.customs[i].enabled(false);
            }
        } else {
            for (int i = 0; holder.customs != null && i < holder.customs.length; i++) {
                holder.customs[i].enabled(true);
            }
        }
    }

    /**
     * setChoice for viewtype Rankings voting
     * @param radioGroup
     * @param agendaAndVote
     */
    public void setChoice5(RadioGroup radioGroup, ListAgenda.AgendaAndVote agendaAndVote) {
        // By the time onClick runs, RadioGroup has already checked the tapped button, so comparing
        // with chooseChoice tells whether the tap changed the selection; the group is set back at
        // once, and only the listener and a later rebind make a change permanent.
        View.OnClickListener onClickListener = view -> {
            // if the checked id changed
            if(radioGroup.getCheckedRadioButtonId() != agendaAndVote.chooseChoice) {
                // restore last checked field
                radioGroup.check(agendaAndVote.chooseChoice);

                // check permission voting
                if (register_type_mobile_id.equals("1")) {
                    // With register type "1" and proxy-offline "Y", the tap is reverted and
                    // dropped without any message.
                    if (status_proxy_offline.equals("Y")) {
                        return;
                    }
                } else if (register_type_mobile_id.equals("2") || register_type_mobile_id.equals("3")) {
                    // For register types "2" and "3", any nonzero shareholder vote count blocks
                    // the tap unless vote_type_id is "0", "4" or "5"; for example approve "10"
                    // with type "5" continues, but with type "1" it returns. The non-short-circuit
                    // & gives the same result here.
                    if (!agendaAndVote.approve_share_holder_vote.equals("0") || !agendaAndVote.disapprove_share_holder_vote.equals("0") || !agendaAndVote.abstain_share_holder_vote.equals("0")) {
                        if (!agendaAndVote.vote_type_id.equals("0") & !agendaAndVote.vote_type_id.equals("4") & !agendaAndVote.vote_type_id.equals("5")) {
                            return;
                        }
                    }
                }

                // When vote_only_one is "N", a closed online vote shows the already-voted dialog
                // instead of forwarding the tap.
                if (agendaAndVote.data_other.vote_only_one.equals("N")) {
                    if (agendaAndVote.start_vote_online.equals("N")) {
                        // Show alert dialog
                        final MainDialog mainDialog = new MainDialog(context, false);
                        mainDialog.setIconResource(R.drawable.ic_warning_register);
                        if (Language.currentLanguage == Language.Languages.TH) {
                            mainDialog.setMessage(R.string.already_voted_th);
                            mainDialog.setButtonTitle(R.string.ok_th);
                        } else {
                            mainDialog.setMessage(R.string.already_voted_en);
                            mainDialog.setButtonTitle(R.string.ok_en);
                        }
                        mainDialog.show();
                        return;
                    }
                }

                // When vote_only_one is "Y", a user who has already voted (check_user_vote "Y")
                // gets the same dialog.
                if (agendaAndVote.data_other.vote_only_one.equals("Y")) {
                    if (agendaAndVote.check_user_vote.equals("Y")) {
                        final MainDialog mainDialog = new MainDialog(context, false);
                        mainDialog.setIconResource(R.drawable.ic_warning_register);
                        if (Language.currentLanguage == Language.Languages.TH) {
                            mainDialog.setMessage(R.string.already_voted_th);
                            mainDialog.setButtonTitle(R.string.ok_th);
                        } else {
                            mainDialog.setMessage(R.string.already_voted_en);
                            mainDialog.setButtonTitle(R.string.ok_en);
                        }
                        mainDialog.show();
                        return;
                    }
                }

                // Pass to listener
                if (onChoiceClickListener != null) {
                    // The tag set in the bind loop below holds agenda_id and agenda_sub_id; a
                    // linear search over ListAgendaSub finds the sub-item they name.
                    ListAgenda.ChoiceValueStore item = (ListAgenda.ChoiceValueStore) view.getTag();
                    ListAgenda.AgendaAndVote tempChoice = null;
                    for (ListAgenda.AgendaAndVote choice : agendaAndVote.ListAgendaSub) {
                        if (item.agenda_id.equals(choice.agenda_id) && item.agenda_sub_id.equals(choice.agenda_sub_id)) {
                            tempChoice = choice;
                            break;
                        }
                    }
                    // tempChoice stays null if no sub-item carries both ids.
                    onChoiceClickListener.onChoiceClick((CompoundButton) view, tempChoice);
                }
            } else {
                // Tapping the already selected option only shows an informational "selected"
                // dialog with a confirm button and no action.
                boolean isThai = Language.currentLanguage == Language.Languages.TH;
                GeneralDialog generalDialog = new GeneralDialog(context, isThai ? context.getString(R.string.selected_th) : context.getString(R.string.selected_en));

                generalDialog.setPositiveButton(isThai ? R.string.confirm_th : R.string.confirm_en, null);
                generalDialog.show();
            }
        };

        // -------------------- step A ---------------------------
        radioGroup.clearCheck();

        // RadioButton ----------------------------
        int itemCount = radioGroup.getChildCount();
        // The array is sized by the group's children but indexed into ListAgendaSub; ViewHolder5_2
        // adds one button per sub-item, so the counts match when it built this group.
        RadioButton[] voteRadioButton = new RadioButton[itemCount];
        for (int i = 0; i < voteRadioButton.length; i++) {
            ListAgenda.AgendaAndVote choice = agendaAndVote.ListAgendaSub[i];

            // 1. Radio button
            voteRadioButton[i] = (RadioButton) radioGroup.getChildAt(i);

            // 2. Add tag
            ListAgenda.ChoiceValueStore voteTag = new ListAgenda.ChoiceValueStore(choice.agenda_id, choice.agenda_sub_id);
            // Replaces the sub-item tag that ViewHolder5_2 attached, because the click handler
            // casts the tag to ChoiceValueStore.
            voteRadioButton[i].setTag(voteTag);

            // 3. Add item name
            String agenda_title_th = choice.agenda_title_th;
            String agenda_title_en = choice.agenda_title_en;

            String agendaTitle;
            // An English title is shown in parentheses after the Thai one, for example "A (B)";
            // with an empty English title only "A" is shown.
            if (!agenda_title_en.equals(""))
                agendaTitle = agenda_title_th + " (" + agenda_title_en + ")";
            else
                agendaTitle = agenda_title_th;

            voteRadioButton[i].setText(agendaTitle);

            // 4. Set on click listener
            voteRadioButton[i].setOnClickListener(onClickListener);

            // 5. Set check / uncheck status
            if (choice.choose_vote_ranking != null && choice.choose_vote_ranking.equals("Y")) {
                // Only checks, never unchecks: clearCheck above already cleared the group, and
                // checking a RadioButton inside a RadioGroup also updates the group's checked id
                // used for chooseChoice.
                voteRadioButton[i].setChecked(true);
            }

            // 6. Set enabled status
            if (register_type_mobile_id.equals("1")) {
                // The enabled rules mirror the permission checks in the click handler, so disabled
                // buttons match the taps that would be dropped.
                voteRadioButton[i].setEnabled(!status_proxy_offline.equals("Y"));
            } else if (register_type_mobile_id.equals("2") || register_type_mobile_id.equals("3")) {
                // && binds tighter than ||, so this reads as "all three counts are "0"" or
                // "vote_type_id is "0", "4" or "5"".
                if (agendaAndVote.approve_share_holder_vote.equals("0") && agendaAndVote.disapprove_share_holder_vote.equals("0") && agendaAndVote.abstain_share_holder_vote.equals("0") || agendaAndVote.vote_type_id.equals("0") || agendaAndVote.vote_type_id.equals("4") || agendaAndVote.vote_type_id.equals("5")) {
                    voteRadioButton[i].setEnabled(true);
                } else {
                    voteRadioButton[i].setEnabled(false);
                }
            }
        }

        // step B -------------------------------------------
        agendaAndVote.chooseChoice = radioGroup.getCheckedRadioButtonId();

    }

    /**
     * Binds the three approve, disapprove and abstain radio buttons of a single-vote row and
     * records the checked one in chooseChoice.
     */
    private void setChoice1(RadioGroup rgChoice, ListAgenda.AgendaAndVote agendaAndVote) {
        switch (meeting_type_id) {
            case "3":
                // For meeting type "3" the whole choice group is removed from the row.
                rgChoice.setVisibility(View.GONE);
                break;
            default:
                rgChoice.setVisibility(View.VISIBLE);
                break;
        }
        // Only the first three children are taken; later children, if any, are not bound.
        final int maxNumberOfRadioButton = rgChoice.getChildCount();
        RadioButton rb1 = null, rb2 = null, rb3 = null;
        // Get layout resource from vote view layout
        for (int i = 0; i < maxNumberOfRadioButton; i++) {
            switch (i) {
                case 0:
                    rb1 = (RadioButton) rgChoice.getChildAt(i);
                    break;
                case 1:
                    rb2 = (RadioButton) rgChoice.getChildAt(i);
                    break;
                case 2:
                    rb3 = (RadioButton) rgChoice.getChildAt(i);
                    break;
            }
        }

        // The last argument is the choice code: "1" for approve, "2" for disapprove and "3" for
        // abstain, matching the labels set below.
        ListAgenda.ChoiceValueStore voteTag1 = new ListAgenda.ChoiceValueStore(agendaAndVote.agenda_id, agendaAndVote.agenda_sub_id, "", "1");
        ListAgenda.ChoiceValueStore voteTag2 = new ListAgenda.ChoiceValueStore(agendaAndVote.agenda_id, agendaAndVote.agenda_sub_id, "", "2");
        ListAgenda.ChoiceValueStore voteTag3 = new ListAgenda.ChoiceValueStore(agendaAndVote.agenda_id, agendaAndVote.agenda_sub_id, "", "3");

        // requireNonNull throws if the group has fewer than three buttons, so this depends on
        // ViewHolder1_2.setChoice having added them.
        Objects.requireNonNull(rb1).setTag(voteTag1);
        Objects.requireNonNull(rb2).setTag(voteTag2);
        Objects.requireNonNull(rb3).setTag(voteTag3);

        // Same revert-then-check flow as the ranking radio handler, but it forwards the agenda
        // item itself rather than a sub-item.
        View.OnClickListener onClickListener = view -> {
            // if the checked id changed
            if (rgChoice.getCheckedRadioButtonId() != agendaAndVote.chooseChoice) {
                // restore last checked field
                rgChoice.check(agendaAndVote.chooseChoice);

                // check permission voting
                if (register_type_mobile_id.equals("1")) {
                    // A proxy-offline user of register type "1" gets no feedback; the selection
                    // simply stays as it was.
                    if (status_proxy_offline.equals("Y")) {
                        return;
                    }
                } else if (register_type_mobile_id.equals("2") || register_type_mobile_id.equals("3")) {
                    // Votes already held by shareholders block the change unless the vote type is
                    // "0", "4" or "5".
                    if (!agendaAndVote.approve_share_holder_vote.equals("0") || !agendaAndVote.disapprove_share_holder_vote.equals("0") || !agendaAndVote.abstain_share_holder_vote.equals("0")) {
                        if (!agendaAndVote.vote_type_id.equals("0") & !agendaAndVote.vote_type_id.equals("4") & !agendaAndVote.vote_type_id.equals("5")) {
                            return;
                        }
                    }
                }

                // When vote_only_one is "N" and online voting has not started, the tap is refused
                // with the already-voted dialog.
                if (agendaAndVote.data_other.vote_only_one.equals("N")) {
                    if (agendaAndVote.start_vote_online.equals("N")) {
                        // Show alert dialog
                        final MainDialog mainDialog = new MainDialog(context, false);
                        mainDialog.setIconResource(R.drawable.ic_warning_register);
                        if (Language.currentLanguage == Language.Languages.TH) {
                            mainDialog.setMessage(R.string.already_voted_th);
                            mainDialog.setButtonTitle(R.string.ok_th);
                        } else {
                            mainDialog.setMessage(R.string.already_voted_en);
                            mainDialog.setButtonTitle(R.string.ok_en);
                        }
                        mainDialog.show();
                        return;
                    }
                }

                // When vote_only_one is "Y" and this user has already voted, the same dialog
                // refuses the change.
                if (agendaAndVote.data_other.vote_only_one.equals("Y")) {
                    if (agendaAndVote.check_user_vote.equals("Y")) {
                        final MainDialog mainDialog = new MainDialog(context, false);
                        mainDialog.setIconResource(R.drawable.ic_warning_register);
                        if (Language.currentLanguage == Language.Languages.TH) {
                            mainDialog.setMessage(R.string.already_voted_th);
                            mainDialog.setButtonTitle(R.string.ok_th);
                        } else {
                            mainDialog.setMessage(R.string.already_voted_en);
                            mainDialog.setButtonTitle(R.string.ok_en);
                        }
                        mainDialog.show();
                        return;
                    }
                }

                // Pass to listener
                if (onChoiceClickListener != null) {
                    // The listener gets the tapped button, whose tag carries the choice code set
                    // above.
                    onChoiceClickListener.onChoiceClick((CompoundButton) view, agendaAndVote);
                }
            } else {
                // Re-tapping the current choice only shows an informational dialog.
                boolean isThai = Language.currentLanguage == Language.Languages.TH;
                GeneralDialog generalDialog = new GeneralDialog(context, isThai ? context.getString(R.string.selected_th) : context.getString(R.string.selected_en));

                generalDialog.setPositiveButton(isThai ? R.string.confirm_th : R.string.confirm_en, null);
                generalDialog.show();
            }
        };

        // All three buttons share one handler; the handler tells them apart through the tag.
        rb1.setOnClickListener(onClickListener);
        rb2.setOnClickListener(onClickListener);
        rb3.setOnClickListener(onClickListener);

        // The button labels come from the item's approve_name, disapprove_name and abstain_name.
        rb1.setText(agendaAndVote.approve_name);
        rb2.setText(agendaAndVote.disapprove_name);
        rb3.setText(agendaAndVote.abstain_name);

        // Set default
        if (agendaAndVote.approve != null && !agendaAndVote.approve.equals("0") && !agendaAndVote.approve.equals("")) {
            // The first counter that is non-null, non-empty and not "0" wins, in the order
            // approve, disapprove, abstain; for example approve "0" and disapprove "5" check the
            // second button.
            rgChoice.check(rb1.getId());
        } else if (agendaAndVote.disapprove != null && !agendaAndVote.disapprove.equals("0") && !agendaAndVote.disapprove.equals("")) {
            rgChoice.check(rb2.getId());
        } else if (agendaAndVote.abstain != null && !agendaAndVote.abstain.equals("0") && !agendaAndVote.abstain.equals("")) {
            rgChoice.check(rb3.getId());
        } else {
            rgChoice.clearCheck();
        }

        // step B -------------------------------------------
        agendaAndVote.chooseChoice = rgChoice.getCheckedRadioButtonId();

        // The enabled state repeats the click-handler permission rules so the buttons look
        // inactive whenever taps would be dropped.
        if (register_type_mobile_id.equals("1")) {
            if (status_proxy_offline.equals("Y")) {
                rb1.setEnabled(false);
                rb2.setEnabled(false);
                rb3.setEnabled(false);
            } else {
                rb1.setEnabled(true);
                rb2.setEnabled(true);
                rb3.setEnabled(true);
            }
        } else if (register_type_mobile_id.equals("2") || register_type_mobile_id.equals("3")) {
            // && binds tighter than ||: the buttons are enabled when all three shareholder counts
            // are "0" or when the vote type is "0", "4" or "5".
            if (agendaAndVote.approve_share_holder_vote.equals("0") && agendaAndVote.disapprove_share_holder_vote.equals("0") && agendaAndVote.abstain_share_holder_vote.equals("0") || agendaAndVote.vote_type_id.equals("0") || agendaAndVote.vote_type_id.equals("4") || agendaAndVote.vote_type_id.equals("5")) {
                rb1.setEnabled(true);
                rb2.setEnabled(true);
                rb3.setEnabled(true);
            } else {
                rb1.setEnabled(false);
                rb2.setEnabled(false);
                rb3.setEnabled(false);
            }
        }
    }

    /**
     * Binds a checkbox list that allows up to choice_number picks; the selection state is kept per
     * checkbox view id in chooseChoices.
     */
    public void setChoice5(LinearLayout linearLayout, ListAgenda.AgendaAndVote agendaAndVote) {
        switch (meeting_type_id) {
            case "3":
                // For meeting type "3" the checkbox list is removed.
                linearLayout.setVisibility(View.GONE);
                break;
            default:
                linearLayout.setVisibility(View.VISIBLE);
                break;
        }

        // A CheckBox toggles itself before onClick runs, so each refusal below undoes the tap with
        // toggle() or setChecked(false); chooseChoices still holds the state from the last bind.
        View.OnClickListener onClickListener = view -> {

            // Check CheckedId
            if (agendaAndVote.chooseChoices == null) {
                agendaAndVote.chooseChoices = new HashMap<>();
            }

            CompoundButton agendaSub = (CompoundButton) view;

            // check permission voting
            if (register_type_mobile_id.equals("1")) {
                if (status_proxy_offline.equals("Y")) {
                    // Undoes the self-toggle for a proxy-offline user of register type "1".
                    agendaSub.toggle();
                    return;
                }
            } else if (register_type_mobile_id.equals("2") || register_type_mobile_id.equals("3")) {
                if (!agendaAndVote.approve_share_holder_vote.equals("0") || !agendaAndVote.disapprove_share_holder_vote.equals("0") || !agendaAndVote.abstain_share_holder_vote.equals("0")) {
                    if (!agendaAndVote.vote_type_id.equals("0") & !agendaAndVote.vote_type_id.equals("4") & !agendaAndVote.vote_type_id.equals("5")) {
                        // Undoes the self-toggle when shareholder votes block changes for this
                        // vote type.
                        agendaSub.toggle();
                        return;
                    }
                }
            }

            if (agendaAndVote.data_other.vote_only_one.equals("N")) {
                if (agendaAndVote.start_vote_online.equals("N")) {
                    // Show alert dialog
                    agendaSub.setChecked(false);
                    final MainDialog mainDialog = new MainDialog(context, false);
                    mainDialog.setIconResource(R.drawable.ic_warning_register);
                    if (Language.currentLanguage == Language.Languages.TH) {
                        mainDialog.setMessage(R.string.already_voted_th);
                        mainDialog.setButtonTitle(R.string.ok_th);
                    } else {
                        mainDialog.setMessage(R.string.already_voted_en);
                        mainDialog.setButtonTitle(R.string.ok_en);
                    }
                    mainDialog.show();
                    return;
                }
            }

            if (agendaAndVote.data_other.vote_only_one.equals("Y")) {
                if (agendaAndVote.check_user_vote.equals("Y")) {
                    // Show alert dialog
                    agendaSub.setChecked(false);
                    final MainDialog mainDialog = new MainDialog(context, false);
                    mainDialog.setIconResource(R.drawable.ic_warning_register);
                    if (Language.currentLanguage == Language.Languages.TH) {
                        mainDialog.setMessage(R.string.already_voted_th);
                        mainDialog.setButtonTitle(R.string.ok_th);
                    } else {
                        mainDialog.setMessage(R.string.already_voted_en);
                        mainDialog.setButtonTitle(R.string.ok_en);
                    }
                    mainDialog.show();
                    return;
                }
            }

            Set<Integer> checkBoxId = agendaAndVote.chooseChoices.keySet();

            // Throws NumberFormatException if choice_number is not an integer string.
            int numberOfChoice = Integer.parseInt(agendaAndVote.choice_number);
            int numberOfVotesCheckBox = 0;
            boolean btnClickedIsChecked = false;
            // Counts the boxes stored as checked and notes whether the tapped box is one of them;
            // for example choice_number "2", two stored checks and a tap on a third box give count
            // 2 and false.
            for (Integer id : checkBoxId) {
                // If The CheckBox had checked
                if (Boolean.TRUE.equals(agendaAndVote.chooseChoices.get(id))) {
                    // Increase votes
                    numberOfVotesCheckBox++;

                    // If the clicked checkbox is already among the checked ones
                    if (!btnClickedIsChecked) {
                        // The Integer key is unboxed for the comparison with the int id.
                        if (id == agendaSub.getId()) {
                            btnClickedIsChecked = true;
                        }
                    }
                }
            }

            // Check check more than maximum
            if (numberOfVotesCheckBox == numberOfChoice & !btnClickedIsChecked) {
                agendaSub.setChecked(false);
                final MainDialog mainDialog = new MainDialog(context, false);
                mainDialog.setIconResource(R.drawable.ic_warning_register);
                if (Language.currentLanguage == Language.Languages.TH) {
                    mainDialog.setButtonTitle(R.string.ok_th);
                    mainDialog.setMessage(R.string.maximum_vote_th);
                } else {
                    mainDialog.setButtonTitle(R.string.agree_en);
                    mainDialog.setMessage(R.string.maximum_vote_en);
                }
                mainDialog.show();
                return;
            } else {
                // Pass to listener
                if (onChoiceClickListener != null) {
                    // toggle() puts the box back to its pre-tap state, so the screen changes only
                    // when the listener updates the data and the list is rebound.
                    agendaSub.toggle();
                    // The ChoiceValueStore tag set in the bind loop is used to find the matching
                    // sub-item, which may be null if none matches.
                    ListAgenda.ChoiceValueStore item = (ListAgenda.ChoiceValueStore) agendaSub.getTag();
                    ListAgenda.AgendaAndVote tempChoice = null;
                    for (ListAgenda.AgendaAndVote choice : agendaAndVote.ListAgendaSub) {
                        if (item.agenda_id.equals(choice.agenda_id) && item.agenda_sub_id.equals(choice.agenda_sub_id)) {
                            tempChoice = choice;
                            break;
                        }
                    }
                    onChoiceClickListener.onChoiceClick(agendaSub, tempChoice);
                }
            }
        };

        // If the number of checkboxes differs from the number of sub-items, a toast shows both
        // counts and the loop condition below skips the whole bind.
        int itemCount = linearLayout.getChildCount();
        int choiceCount = agendaAndVote.ListAgendaSub.length;
        if (itemCount != choiceCount) {
            Toast toast = Toast.makeText(context, "Choice " + itemCount + "AgendaSub " + choiceCount, Toast.LENGTH_LONG);
            toast.show();
        }

        for (int i = 0; i < itemCount && itemCount == choiceCount; i++) {
            ListAgenda.AgendaAndVote choice = agendaAndVote.ListAgendaSub[i];

            // 1. Check box
            CheckBox voteRadioButton = (CheckBox) linearLayout.getChildAt(i);

            // 2. Add item name
            String agenda_title_th = choice.agenda_title_th;
            String agenda_title_en = choice.agenda_title_en;

            String agendaTitle;
            if (!agenda_title_en.equals(""))
                agendaTitle = agenda_title_th + " (" + agenda_title_en + ")";
            else
                agendaTitle = agenda_title_th;

            // The Thai title with the English title in parentheses, or the Thai title alone when
            // the English one is empty.
            voteRadioButton.setText(agendaTitle);

            // 3. Set on click listener and tag
            voteRadioButton.setOnClickListener(onClickListener);

            // Replaces the sub-item tag that ViewHolder5_2 set, because the click handler casts
            // the tag to ChoiceValueStore.
            ListAgenda.ChoiceValueStore voteTag = new ListAgenda.ChoiceValueStore(choice.agenda_id, choice.agenda_sub_id);
            voteRadioButton.setTag(voteTag);

            // 4. Set check / uncheck status
            if (!agendaAndVote.chooseChoices.containsKey(voteRadioButton.getId())) {
                agendaAndVote.chooseChoices.put(voteRadioButton.getId(), false);
            }

            // Unlike the radio overload, this one unchecks as well, since checkboxes are not
            // cleared as a group beforehand.
            if (choice.choose_vote_ranking != null && choice.choose_vote_ranking.equals("Y")) {
                voteRadioButton.setChecked(true);
            } else {
                voteRadioButton.setChecked(false);
            }

            // 5. Update Data this
            agendaAndVote.chooseChoices.replace(voteRadioButton.getId(), voteRadioButton.isChecked());

            // 6. Set enabled status
            if (register_type_mobile_id.equals("1")) {
                // The same permission rules as the click handler decide each checkbox's enabled
                // state.
                voteRadioButton.setEnabled(!status_proxy_offline.equals("Y"));
            } else if (register_type_mobile_id.equals("2") || register_type_mobile_id.equals("3")) {
                // && binds tighter than ||: the box is enabled when every shareholder count is "0"
                // or the vote type is "0", "4" or "5".
                if (agendaAndVote.approve_share_holder_vote.equals("0") && agendaAndVote.disapprove_share_holder_vote.equals("0") && agendaAndVote.abstain_share_holder_vote.equals("0") || agendaAndVote.vote_type_id.equals("0") || agendaAndVote.vote_type_id.equals("4") || agendaAndVote.vote_type_id.equals("5")) {
                    voteRadioButton.setEnabled(true);
                } else {
                    voteRadioButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Reloads status_proxy_offline before the refresh so the rows rebuilt next use the current
     * value; a missing key reads as "", which is not "Y".
     */
    @Override
    public void notifyDataSetChanged() {
        status_proxy_offline = context.getSharedPreferences("AGM", Context.MODE_PRIVATE).getString("status_proxy_offline", "");
        super.notifyDataSetChanged();
    }

    /**
     * The listener set here receives every choice tap that passes the checks.
     */
    public void setOnChoiceClickListener(OnChoiceClickListener listener) {
        this.onChoiceClickListener = listener;
    }

    /**
     * The question listener can be null; the question buttons check for that.
     */
    public void setOnQuestionClickListener(OnQuestionClickListener listener) {
        this.onQuestionClickListener = listener;
    }

    /**
     * The report listener set here is called by every report button.
     */
    public void setOnReportClickListener(OnReportClickListener listener) {
        this.onReportClickListener = listener;
    }

    /**
     * Looks up the ids shared by every vote layout; findViewById returns null for an id a layout
     * lacks, which is why txtRemaining and txtTotalSum are null-checked before use.
     */
    public static class BaseViewHolder2 {
        public LayoutInflater inflater;
        public TextView txtStatus;
        public TextView txtRemaining;
        public TextView txtAgendaTitle;
        public TextView txtTotalSum;

        /**
         * Themed wrappers around the choice buttons, created by subclass setChoice methods and
         * enabled or disabled in setStatus.
         */
        public CompoundButtonCustom2[] customs;

        public View splitLine;

        public Context context;
        public View view;
        /**
         * The adapter position of the row this holder was built for.
         */
        public int index;

        /**
         * ViewHolder1_2 and ViewHolder5_2 declare their own txtVoteStatus, which hides this field;
         * getView reads it through the subclass types, so the subclass field is the one filled.
         */
        public TextView txtVoteStatus;

        public BaseViewHolder2(Context context, View view) {
            // The inflater is kept for subclasses to inflate choice buttons into the row.
            inflater = LayoutInflater.from(context);

            this.context = context;
            this.view = view;
            txtStatus = (TextView) view.findViewById(R.id.txtStatus);

            splitLine = this.view.findViewById(R.id.splitLine);

            txtRemaining = (TextView) this.view.findViewById(R.id.txtRemaining);
            txtAgendaTitle = (TextView) this.view.findViewById(R.id.txtAgendaTitle);
            txtTotalSum = (TextView) this.view.findViewById(R.id.txtTotalSum);
        }
    }

    // ViewType 0
    public static class ViewHolder0 extends BaseViewHolder2 {
        public ImageButton btnDetail;
        public ImageButton btnQuestion;

        public TextView txtRemark;

        /**
         * Styles the remark once at creation: no padding, centered text and the regular plex sans
         * thai font.
         */
        public ViewHolder0(Context context, View view) {
            super(context, view);
            txtRemark = (TextView) this.view.findViewById(R.id.txtRemark);

            txtRemark.setPadding(0, 0, 0, 0);
            txtRemark.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            txtRemark.setTypeface(ResourcesCompat.getFont(this.context, R.font.ibm_plexsansthai_regular));

            btnQuestion = (ImageButton) this.view.findViewById(R.id.btnQuestion);

            btnDetail = (ImageButton) this.view.findViewById(R.id.btnDetail);

        }
    }

    // ViewType 1
    public static class ViewHolder1_2 extends BaseViewHolder2 {
        public RadioGroup radioGroup;

        public ImageButton btnDetail;
        public ImageButton btnQuestion;

        public TextView txtVoteStatus;

        /**
         * Collects the single-vote views and fills the radio group; the remark is collapsed by
         * zeroing its layout height rather than by hiding it.
         */
        public ViewHolder1_2(Context context, View view) {
            super(context, view);

            radioGroup = (RadioGroup) this.view.findViewById(R.id.radioGroup);

            btnQuestion = (ImageButton) this.view.findViewById(R.id.btnQuestion);

            btnDetail = (ImageButton) this.view.findViewById(R.id.btnDetail);

            txtTotalSum = (TextView) this.view.findViewById(R.id.txtTotalSum);

            txtVoteStatus = (TextView) this.view.findViewById(R.id.txtVoteStatus);

            ((TextView) this.view.findViewById(R.id.txtRemark)).getLayoutParams().height = 0;

            // Runs inside the constructor, so the three buttons exist before setChoice1 looks them
            // up.
            setChoice();
        }

        /**
         * Adds exactly three themed radio buttons, and only if the group is empty; setChoice1
         * later expects exactly these three.
         */
        public void setChoice() {
            if (radioGroup.getChildCount() != 0)
                return;
            RadioButton btn1 = (RadioButton) inflater.inflate(R.layout.single_choice_item, radioGroup, false);
            RadioButton btn2 = (RadioButton) inflater.inflate(R.layout.single_choice_item, radioGroup, false);
            RadioButton btn3 = (RadioButton) inflater.inflate(R.layout.single_choice_item, radioGroup, false);

            // A holder whose group already had children returns above and keeps customs null,
            // which setStatus tolerates.
            customs = new CompoundButtonCustom2[3];
            customs[0] = new CompoundButtonCustom2(btn1);
            customs[1] = new CompoundButtonCustom2(btn2);
            customs[2] = new CompoundButtonCustom2(btn3);

            customs[0].setColor(GlobalData.color_theme, GlobalData.color_theme_sub);
            customs[1].setColor(GlobalData.color_theme, GlobalData.color_theme_sub);
            customs[2].setColor(GlobalData.color_theme, GlobalData.color_theme_sub);

            radioGroup.addView(btn1);
            radioGroup.addView(btn2);
            radioGroup.addView(btn3);
        }
    }

    // ViewType 5
    public static class ViewHolder5_2 extends BaseViewHolder2 {
        public RadioGroup radioGroup;
        public LinearLayout lstChoice;

        public ImageButton btnDetail;
        public ImageButton btnQuestion;

        public TextView txtRemark;
        public TextView txtVoteStatus;

        public ListAgenda.AgendaAndVote agendaAndVoteItem;

        /**
         * Keeps the item so setChoice can create one button per sub-item and hide the remark when
         * only one pick is allowed.
         */
        public ViewHolder5_2(Context context, View view, ListAgenda.AgendaAndVote agendaAndVoteItem) {
            super(context, view);
            btnQuestion = (ImageButton) this.view.findViewById(R.id.btnQuestion);

            txtRemark = (TextView) this.view.findViewById(R.id.txtRemark);

            btnDetail = (ImageButton) this.view.findViewById(R.id.btnDetail);

            this.agendaAndVoteItem = agendaAndVoteItem;

            txtVoteStatus = (TextView) this.view.findViewById(R.id.txtVoteStatus);

            if (this.agendaAndVoteItem.choice_number.equals("1"))
                txtRemark.setVisibility(View.GONE);

            setChoice();
        }

        /**
         * choice_number other than "1" adds one themed CheckBox per sub-item to lstChoice; "1"
         * adds one RadioButton per sub-item to radioGroup, unless the group already has children.
         */
        public void setChoice() {
            // Add item to ranking
            if (!agendaAndVoteItem.choice_number.equals("1")) {
                lstChoice = (LinearLayout) view.findViewById(R.id.lstChoice);

                customs = new CompoundButtonCustom2[agendaAndVoteItem.ListAgendaSub.length];
                for (int i = 0; i < agendaAndVoteItem.ListAgendaSub.length; i++) {
                    CheckBox btn = (CheckBox) inflater.inflate(R.layout.multi_choice_item, lstChoice, false);
                    CompoundButtonCustom2 btnDesign = new CompoundButtonCustom2(btn);
                    btnDesign.setColor(GlobalData.color_theme, GlobalData.color_theme_sub);
                    customs[i] = btnDesign;
                    // The sub-item tag is temporary; setChoice5 replaces it with a
                    // ChoiceValueStore that the click handlers read.
                    btn.setTag(agendaAndVoteItem.ListAgendaSub[i]);
                    lstChoice.addView(btn);
                }
            }
            // Add item to single
            else {
                radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
                // Leaves an already filled group as it is, with customs still null.
                if (radioGroup.getChildCount() != 0)
                    return;

                RadioButton[] rb = new RadioButton[agendaAndVoteItem.ListAgendaSub.length];
                customs = new CompoundButtonCustom2[agendaAndVoteItem.ListAgendaSub.length];

                for (int i = 0; i < agendaAndVoteItem.ListAgendaSub.length; i++) {
                    rb[i] = (RadioButton) inflater.inflate(R.layout.single_choice_item, radioGroup, false);
                    customs[i] = new CompoundButtonCustom2(rb[i]);
                    customs[i].setColor(GlobalData.color_theme, GlobalData.color_theme_sub);
                    rb[i].setTag(agendaAndVoteItem.ListAgendaSub[i]);
                    radioGroup.addView(rb[i]);
                }
            }
        }
    }

    /**
     * Loads the bg_vote_item_now shape, which must be a GradientDrawable for the cast, and gives
     * it a 3-pixel stroke from the state list, so the border color follows the row's enabled
     * state.
     */
    private Drawable genDrawable(ColorStateList colorStateList) {
        GradientDrawable gradientDrawable = (GradientDrawable) context.getDrawable(R.drawable.bg_vote_item_now);

        gradientDrawable.setStroke(3, colorStateList);
        return gradientDrawable;
    }
}
