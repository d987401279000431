/*
 * Binds a list of agenda items to a RecyclerView of voting cards and picks a row layout for each
 * item from its vote_type_id, choice_number and the stored register_type_id. An optional header
 * view takes adapter position 0 and moves every data row down by one. getItemCount reloads
 * registration state from the "AGM" shared preferences. onBindViewHolder fills the title, total,
 * status text and buttons, then hands off to each holder's setSubVote and setChoice, which build
 * radio buttons, checkboxes or SubVote rows. A click on any of these is checked against proxy,
 * registration and vote-limit rules before it reaches onChoiceClickListener, and the holders write
 * the chosen state back into the bound AgendaAndVote (chooseChoice, chooseChoices).
 */
package com.quaberen.agmegm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaberen.agmegm.Dialog.GeneralDialog;
import com.quaberen.agmegm.Dialog.MainDialog;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.CompoundButtonCustom2;
import com.quaberen.agmegm.classes.ListAgenda;
import com.quaberen.agmegm.classes.SubVote;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Extends the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to the class
 * that matches the view type computed for its position.
 */
public class VoteRecycleAdapter extends RecyclerView.Adapter {

    /**
     * Picks the total label and the unit text (values "1" to "4" and "100"). The value "3" also
     * makes the question button depend on show_qa instead of end_status.
     */
    private final String meeting_type_id;
    /**
     * With "1", clicks depend on status_proxy_offline. With "2", "3" or "7", choices are enabled
     * only for vote_type_id "0", "4" or "5". With "3", the multi-choice holders also refuse clicks
     * on other vote types.
     */
    private final String register_type_mobile_id;

    /**
     * Backing list, kept by reference. A null list gives zero data rows in getItemCount.
     */
    private final List<ListAgenda.AgendaAndVote> votes;
    /**
     * When non-null, it takes adapter position 0. Every bind and type lookup then subtracts one to
     * get the list index.
     */
    private View headerView;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder. Only their
     * being distinct matters: CUSTODIAN_VOTE is 6 even though it is declared before NON_NOTIFY and
     * HEADER.
     */
    private final int NOTIFY = 0;
    private final int ONE_VOTE = 1;
    private final int RANKING_VOTE_SINGLE = 2;
    private final int RANKING_VOTE_MULTIPLE = 3;
    private final int CUSTODIAN_VOTE = 6;
    private final int NON_NOTIFY = 4;
    private final int HEADER = 5;

    private VoteAdapter.OnQuestionClickListener onQuestionClickListener;
    private VoteAdapter.OnReportClickListener onReportClickListener;
    private VoteAdapter.OnChoiceClickListener onChoiceClickListener;

    /**
     * Remark shown above the choices when an item has more than one ListUserVote and its
     * vote_type_id is not "0".
     */
    private final String txtAllVoteTH = "ลงคะแนนทั้งหมด";
    private final String txtAllVoteEN = "Vote all";

    /**
     * onBindViewHolder replaces {} with choice_number, so choice_number "3" gives "Maximum Vote 3
     * choice".
     */
    private final String txtMaxChoiceTH = "ลงคะแนนได้สูงสุด {} ตัวเลือก";
    private final String txtMaxChoiceEN = "Maximum Vote {} choice";

    /**
     * Localized total labels, each ending in " : ". onBindViewHolder picks one by meeting_type_id
     * and puts the formatted total_sum after it.
     */
    private final String totalSum2;
    private final String totalSum2EN;
    private final String totalSum1;
    private final String totalSum1EN;
    private final String totalSum3;
    private final String totalSum3EN;
    private final String totalSum4;
    private final String totalSum4EN;

    /**
     * These defaults are always replaced in the constructor with values from string resources.
     */
    private String txtToKnowTH = "วาระเพื่อทราบ ไม่ต้องลงมติ";
    private String txtToKnowEN = "This agenda for acknowledgement only, no need to be adopted with resolution";

    /**
     * Set in the constructor, then reloaded from preferences on every getItemCount call. It is
     * read by the click listeners when the user taps.
     */
    private String status_proxy_offline;
    /**
     * "Y" means a registered user. onBindViewHolder reloads it with an empty default, not the
     * constructor's "N", so an unset value there is neither "Y" nor "N".
     */
    private String status_register;
    /**
     * Reloaded in both onBindViewHolder and getItemViewType. The value "3" turns vote types "1" to
     * "3" into CUSTODIAN_VOTE rows.
     */
    private String register_type_id= "";

    private final SharedPreferences sharedPreferences;
    private final Context context;
    private final ColorStateList colorStateList;
    /**
     * True when the stored register_id is neither empty nor "0". It is set only in getItemCount
     * and controls whether the report and question buttons can show.
     */
    private boolean isRegister;

    public VoteRecycleAdapter(Context context, List<ListAgenda.AgendaAndVote> votes, String meeting_type_id, String status_proxy_offline, String register_type_mobile_id) {
        this.context = context;
        this.votes = votes;
        this.meeting_type_id = meeting_type_id;
        this.status_proxy_offline = status_proxy_offline;
        this.register_type_mobile_id = register_type_mobile_id;

        // Labels are built once here. A language change picks the other label at bind time but
        // does not rebuild them. The trailing " : " lets the formatted number go straight after
        // the label.
        this.totalSum2 = context.getString(R.string.total_unit_th) + " : ";
        this.totalSum2EN = context.getString(R.string.total_unit_en) + " : ";
        this.totalSum1 = context.getString(R.string.total_share_th) + " : ";
        this.totalSum1EN = context.getString(R.string.total_shares_en) + " : ";
        this.totalSum3 = context.getString(R.string.total_co_owner_ratio_single_line_th) + " : ";
        this.totalSum3EN = context.getString(R.string.total_co_owner_ratio_single_line_en) + " : ";
        this.totalSum4 = context.getString(R.string.total_vote_th) + " : ";
        this.totalSum4EN = context.getString(R.string.total_vote_en) + " : ";

        this.txtToKnowTH = context.getString(R.string.to_know_th);
        this.txtToKnowEN = context.getString(R.string.to_know_en);

        // Every preference read in this adapter uses this "AGM" file.
        sharedPreferences = context.getSharedPreferences("AGM", Context.MODE_PRIVATE);
        status_register = sharedPreferences.getString("status_register", "N");

        // ColorStateList uses the first state that matches. An enabled view matches state_enabled
        // and gets the theme colour; a disabled view falls through to agenda_item_close. setStatus
        // switches the card border and split line between the two by toggling enabled.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},// enabled
                new int[]{-android.R.attr.state_enabled}// disabled
        };
        int etxtColor = context.getColor(R.color.agenda_item_close);
        // Color.parseColor throws on text it cannot parse, so GlobalData.color_theme must hold a
        // valid colour string when the adapter is built.
        int[] colors = new int[]{
                Color.parseColor(GlobalData.color_theme),
                etxtColor,
        };

        colorStateList = new ColorStateList(states, colors);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RANKING_VOTE_SINGLE reuses the vote_single layout and CUSTODIAN_VOTE reuses
        // vote_multiple, so each pair of holders finds the same view ids. HEADER wraps the header
        // view passed to setHeaderView instead of inflating one.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        switch (viewType) {
            case NOTIFY:
                view = inflater.inflate(R.layout.vote_notify, parent, false);
                return new ViewHolder0(context, view);
            case ONE_VOTE:
                view = inflater.inflate(R.layout.vote_single, parent, false);
                return new ViewHolder1(context, view);
            case RANKING_VOTE_SINGLE:
                view = inflater.inflate(R.layout.vote_single, parent, false);
                return new ViewHolder5Single(context, view);
            case RANKING_VOTE_MULTIPLE:
                view = inflater.inflate(R.layout.vote_multiple, parent, false);
                return new ViewHolder5Multiple(context, view);
            case CUSTODIAN_VOTE:
                view = inflater.inflate(R.layout.vote_multiple, parent, false);
                return new ViewHolder6Multiple(context, view);
            case HEADER:
                return new BaseViewHolder(headerView);
            case NON_NOTIFY:
                view = inflater.inflate(R.layout.vote_non_notify, parent, false);
                return new ViewHolder4(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Preferences are reloaded on every bind, so a registration change set elsewhere shows up
        // the next time each row is bound.
        status_register = sharedPreferences.getString("status_register", "");
        register_type_id = sharedPreferences.getString("register_type_id", "");

        String totalSum = "";
        // isThai only chooses the total label near the end of the method; the branches above check
        // Language.currentLanguage directly.
        boolean isThai = Language.currentLanguage == Language.Languages.TH;
        // The type is looked up before the header shift because getItemViewType expects an adapter
        // position.
        int viewType = getItemViewType(position);
        // Turns the adapter position into a list index. With a header, adapter position 0 becomes
        // -1; that is the header row, and the method returns here without reading the list.
        position = headerView == null ? position : position - 1;

        if (position == -1) {
            return;
        }
        // This local votes hides the list field. For the rest of the method, and in the click
        // lambdas that capture it, votes is this row's item.
        ListAgenda.AgendaAndVote votes = getItem(position);
        String agenda_title_en = votes.agenda_title_en;
        String agenda_title_th = votes.agenda_title_th;
        // Adds the English title on a new line as HTML. For example, "Title A" and "Title B"
        // become "Title A<br/>Title B", which fromHtml later shows as two lines.
        if (!TextUtils.isEmpty(agenda_title_en)) {
            agenda_title_th += "<br/>" + agenda_title_en;
        }
        if (viewType == NON_NOTIFY) {
            // The root of vote_non_notify is itself the TextView. After the second setText it
            // shows the title rendered from HTML.
            TextView itemView = (TextView) ((ViewHolder4) holder).itemView;
            itemView.setText(agenda_title_th);
            itemView.setText(HtmlCompat.fromHtml(agenda_title_th, HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else if (viewType == NOTIFY) {
            ViewHolder0 holder1 = (ViewHolder0) holder;
            // The button background takes the secondary theme colour. SRC_IN keeps the icon's
            // shape but fills it with the main theme colour.
            holder1.btnDetail.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme_sub)));
            holder1.btnDetail.setColorFilter(Color.parseColor(GlobalData.color_theme), PorterDuff.Mode.SRC_IN);
            // On notify rows the report button needs show_report "Y", end_status "Y" and a
            // registered user. Unlike the voting rows, it does not look at start_vote_online.
            if (votes.show_report.equals("Y") && votes.end_status.equals("Y") && isRegister) {
                holder1.btnDetail.setVisibility(View.VISIBLE);
            } else {
                holder1.btnDetail.setVisibility(View.GONE);
            }
            // && binds tighter than ||, so this reads: (meeting type "3" and show_qa "Y" and
            // registered) or (any other meeting type and end_status "N" and registered).
            if ((meeting_type_id.equals("3") && votes.show_qa.equals("Y")) && isRegister || (!meeting_type_id.equals("3") && votes.end_status.equals("N")) && isRegister) {
                holder1.btnQuestion.setVisibility(View.VISIBLE);
            } else {
                holder1.btnQuestion.setVisibility(View.GONE);
            }

            // Notify rows always show the acknowledgement text in place of a choice list.
            holder1.txtRemark.setText(isThai ? txtToKnowTH : txtToKnowEN);

            // finalPosition keeps the list index from bind time, so each listener fetches its item
            // from the list when the button is tapped.
            int finalPosition = position;
            holder1.btnQuestion.setOnClickListener(v -> {
                if (onQuestionClickListener != null) {
                    onQuestionClickListener.onClick(v, getItem(finalPosition));
                }
            });

            holder1.btnDetail.setOnClickListener(v -> {
                if (onReportClickListener != null) {
                    onReportClickListener.onClick(v, getItem(finalPosition));
                }
            });
        } else if (viewType == ONE_VOTE) {
            ViewHolder1 holder1 = (ViewHolder1) holder;
            // Fills the tags, checked state and enabled state of the three radio buttons that the
            // holder's constructor created once.
            holder1.setChoice(votes);
            // The two language branches differ only in the text. Multi-voter items with a
            // vote_type_id other than "0" get the remark at wrap_content height; all others
            // collapse it to zero height, so a recycled holder does not keep an old remark. Size
            // 50 is in raw pixels.
            if (Language.currentLanguage == Language.Languages.TH) {
                if ((votes.ListUserVote.length > 1) && !votes.vote_type_id.equals("0")) {
                    holder1.txtRemark.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder1.txtRemark.setText(txtAllVoteTH);
                    // When color_theme is empty, the text falls back to black instead of parsing
                    // the empty string.
                    holder1.txtRemark.setTextColor(!Objects.equals(GlobalData.color_theme, "") ? Color.parseColor(GlobalData.color_theme) : context.getColor(R.color.black));
                    holder1.txtRemark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
                } else {
                    holder1.txtRemark.getLayoutParams().height = 0;
                }
            } else {
                if ((votes.ListUserVote.length > 1) && !votes.vote_type_id.equals("0")) {
                    holder1.txtRemark.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder1.txtRemark.setText(txtAllVoteEN);
                    holder1.txtRemark.setTextColor(!GlobalData.color_theme.equals("") ? Color.parseColor(GlobalData.color_theme) : context.getColor(R.color.black));
                    holder1.txtRemark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
                } else {
                    holder1.txtRemark.getLayoutParams().height = 0;
                }
            }

            // The same theme tinting as on notify rows, reapplied on each bind because a recycled
            // holder may have come from another item.
            holder1.btnDetail.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme_sub)));
            holder1.btnDetail.setColorFilter(Color.parseColor(GlobalData.color_theme), PorterDuff.Mode.SRC_IN);

            // On voting rows the report also needs start_vote_online to be "N".
            if (votes.show_report.equals("Y") && votes.start_vote_online.equals("N") && votes.end_status.equals("Y") && isRegister) {
                holder1.btnDetail.setVisibility(View.VISIBLE);
            } else {
                holder1.btnDetail.setVisibility(View.GONE);
            }

            // Same rule as on notify rows, except that a meeting type other than "3" also needs
            // start_vote_online "Y".
            if ((meeting_type_id.equals("3") && votes.show_qa.equals("Y")) && isRegister || (!meeting_type_id.equals("3") && votes.end_status.equals("N") && votes.start_vote_online.equals("Y")) && isRegister) {
                holder1.btnQuestion.setVisibility(View.VISIBLE);
            } else {
                holder1.btnQuestion.setVisibility(View.GONE);
            }
            // Builds one SubVote row per ListUserVote only when the item has more than one voter.
            // Single-voter items use the radio group alone.
            holder1.setSubVote(votes);
            // Status line order: start_vote_online "N" shows close_agenda. Otherwise
            // permission_click_all "N" shows a message that depends on the user. Otherwise the
            // line is hidden.
            if (votes.start_vote_online.equals("N")) {
                holder1.txtVoteStatus.setVisibility(View.VISIBLE);
                holder1.txtVoteStatus.setTextColor(context.getColor(R.color.bg_color_status_now));
                if (Language.currentLanguage == Language.Languages.TH) {
                    holder1.txtVoteStatus.setText(R.string.close_agenda_th);
                } else {
                    holder1.txtVoteStatus.setText(R.string.close_agenda_en);
                }
            } else if (votes.permission_click_all.equals("N")) {
                if (votes.ListUserVote.length > 0) {
                    holder1.txtVoteStatus.setVisibility(View.VISIBLE);
                    holder1.txtVoteStatus.setTextColor(context.getColor(R.color.bg_color_status_now));
                    ListAgenda.UserVote userVote = votes.ListUserVote[0];
                    // Only ListUserVote[0] is checked. If its approve, disapprove and abstain are
                    // all "0", register_after_agenda_vote is shown; any other value shows
                    // close_agenda_vote.
                    if (userVote.approve.equals("0") && userVote.disapprove.equals("0") && userVote.abstain.equals("0")) {
                        holder1.txtVoteStatus.setText(Language.currentLanguage == Language.Languages.TH ? R.string.register_after_agenda_vote_th : R.string.register_after_agenda_vote_en);
                    } else {
                        // ปิดการลงคะแนน
                        holder1.txtVoteStatus.setText(Language.currentLanguage == Language.Languages.TH ? R.string.close_agenda_vote_th : R.string.close_agenda_vote_en);
                    }
                }
            } else {
                holder1.txtVoteStatus.setVisibility(View.GONE);
            }

            // The question listener keeps the bound item and checks for a null listener when
            // tapped.
            holder1.btnQuestion.setOnClickListener(v -> {
                if (onQuestionClickListener != null) {
                    onQuestionClickListener.onClick(v, votes);
                }
            });

            // onReportClickListener is called here without a null check, so
            // setOnReportClickListener must run before a visible report button is tapped.
            holder1.btnDetail.setOnClickListener(v -> onReportClickListener.onClick(v, votes));
        } else if (viewType == RANKING_VOTE_MULTIPLE || viewType == RANKING_VOTE_SINGLE || viewType == CUSTODIAN_VOTE) {
            // The ranking and custodian holders all extend ViewHolder5. The remark, buttons,
            // status line and sub-votes are handled once here, and only setChoice differs between
            // them.
            ViewHolder5 holder1 = (ViewHolder5) holder;

            // Height is set back to wrap_content first because an earlier bind of this holder may
            // have collapsed it to 0.
            holder1.txtRemark.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (Language.currentLanguage == Language.Languages.TH) {
                // choice_number "1" with several voters shows the vote-all text. Any other
                // choice_number shows the maximum, e.g. "2" puts 2 in place of {}. vote_type_id
                // "0", or choice_number "1" with at most one voter, collapses the remark.
                if (votes.choice_number.equals("1") && (votes.ListUserVote.length > 1 && !votes.vote_type_id.equals("0"))) {
                    holder1.txtRemark.setText(txtAllVoteTH);
                    holder1.txtRemark.setTextColor(!Objects.equals(GlobalData.color_theme, "") ? Color.parseColor(GlobalData.color_theme) : context.getColor(R.color.black));
                    holder1.txtRemark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
                } else if (!votes.choice_number.equals("1") && !votes.vote_type_id.equals("0")) {
                    holder1.txtRemark.setText(txtMaxChoiceTH.replace("{}", votes.choice_number));
                } else {
                    holder1.txtRemark.getLayoutParams().height = 0;
                }
            } else {
                if (votes.choice_number.equals("1") && (votes.ListUserVote.length > 1 && !votes.vote_type_id.equals("0"))) {
                    holder1.txtRemark.setText(txtAllVoteEN);
                    holder1.txtRemark.setTextColor(!Objects.equals(GlobalData.color_theme, "") ? Color.parseColor(GlobalData.color_theme) : context.getColor(R.color.black));
                    holder1.txtRemark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
                } else if (!votes.choice_number.equals("1") && !votes.vote_type_id.equals("0")) {
                    holder1.txtRemark.setText(txtMaxChoiceEN.replace("{}", votes.choice_number));
                } else {
                    holder1.txtRemark.getLayoutParams().height = 0;
                }
            }


            // In ViewHolder5 the sub-vote rows are built only when the item has sub-agendas as
            // well as more than one voter.
            holder1.setSubVote(votes);

            // Button tinting matches the other row types.
            holder1.btnDetail.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme_sub)));
            holder1.btnDetail.setColorFilter(Color.parseColor(GlobalData.color_theme), PorterDuff.Mode.SRC_IN);

            // Same report and question rules as the ONE_VOTE branch.
            if (votes.show_report.equals("Y") && votes.start_vote_online.equals("N") && votes.end_status.equals("Y") && isRegister) {
                holder1.btnDetail.setVisibility(View.VISIBLE);
            } else {
                holder1.btnDetail.setVisibility(View.GONE);
            }

            if ((meeting_type_id.equals("3") && votes.show_qa.equals("Y")) && isRegister || (!meeting_type_id.equals("3") && votes.end_status.equals("N") && votes.start_vote_online.equals("Y")) && isRegister) {
                holder1.btnQuestion.setVisibility(View.VISIBLE);
            } else {
                holder1.btnQuestion.setVisibility(View.GONE);
            }

            // Same status order as the ONE_VOTE branch, but here permission_click_all "N" always
            // shows close_agenda_vote without looking at ListUserVote.
            if (votes.start_vote_online.equals("N")) {
                holder1.txtVoteStatus.setVisibility(View.VISIBLE);
                holder1.txtVoteStatus.setTextColor(context.getColor(R.color.bg_color_status_now));
                if (Language.currentLanguage == Language.Languages.TH) {
                    holder1.txtVoteStatus.setText(R.string.close_agenda_th);
                } else {
                    holder1.txtVoteStatus.setText(R.string.close_agenda_en);
                }
            } else if (votes.permission_click_all.equals("N")) {
                holder1.txtVoteStatus.setVisibility(View.VISIBLE);
                holder1.txtVoteStatus.setTextColor(context.getColor(R.color.bg_color_status_now));
                if (Language.currentLanguage == Language.Languages.TH) {
                    holder1.txtVoteStatus.setText(R.string.close_agenda_vote_th);
                } else {
                    holder1.txtVoteStatus.setText(R.string.close_agenda_vote_en);
                }
            } else {
                holder1.txtVoteStatus.setVisibility(View.GONE);
            }

            holder1.btnQuestion.setOnClickListener(v -> {
                if (onQuestionClickListener != null) {
                    onQuestionClickListener.onClick(v, votes);
                }
            });

            // Same precondition as the ONE_VOTE row: the report listener must be set before the
            // button is tapped.
            holder1.btnDetail.setOnClickListener(v -> onReportClickListener.onClick(v, votes));

            // For multi-voter items, the checkbox holders hide their own list in setChoice, so
            // those votes go only through the sub-vote rows built above.
            holder1.setChoice(votes);

        }


        // Every typed voting row is a BaseViewHolder1, so status, title and total are filled here
        // once, after the branch for each type.
        if (viewType != NON_NOTIFY && viewType != HEADER) {
            BaseViewHolder1 holder1 = (BaseViewHolder1) holder;

            // setStatus enables or disables the customs wrappers that setChoice just created, so
            // it has to run after the branches above.
            holder1.setStatus(votes);

            // The title is rendered as HTML so the <br/> added above becomes a line break.
            holder1.txtAgendaTitle.setText(HtmlCompat.fromHtml(agenda_title_th, HtmlCompat.FROM_HTML_MODE_LEGACY));

            // Some layouts may lack txtTotalSum, hence the null check. An unknown meeting_type_id
            // leaves the label empty, so only the number is shown.
            if (holder1.txtTotalSum != null) {
                switch (meeting_type_id) {
                    case "1":
                        totalSum = isThai ? this.totalSum1 : this.totalSum1EN;
                        break;
                    case "2":
                        totalSum = isThai ? this.totalSum2 : this.totalSum2EN;
                        break;
                    case "3":
                        totalSum = isThai ? this.totalSum3 : this.totalSum3EN;
                        break;
                    case "4":
                    case "100":
                        totalSum = isThai ? this.totalSum4 : this.totalSum4EN;
                        break;
                }
                holder1.txtTotalSum.setText(totalSum + Utility.getNumberFormat(votes.total_sum));
            }
        }

        ((BaseViewHolder) holder).isBindView = true;
    }

    @Override
    public int getItemCount() {
        // Besides counting, this reloads isRegister and status_proxy_offline from preferences;
        // binds see the values from the latest count query. For example, three agenda items plus a
        // header give 4.
        String register_id = sharedPreferences.getString("register_id", "");
        isRegister = !register_id.equals("") && !register_id.equals("0");
        status_proxy_offline = sharedPreferences.getString("status_proxy_offline", "");
        return (votes == null ? 0 : votes.size()) + (headerView == null ? 0 : 1);
    }

    /**
     * Adapter position 0 is the header when one is set, and every data row is shifted down by one.
     * vote_type_id picks the row type: "5" splits on choice_number, "4" is NON_NOTIFY, "0" is
     * NOTIFY, and "1" to "3" depend on register_type_id. register_type_id is re-read from
     * preferences here, as it is in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // The header check uses the adapter position before the shift.
        if (position == 0 && headerView != null) {
            return HEADER;
        }
        if (votes == null || votes.size() == 0) {
            position = 0;
        }
        // Turns the adapter position into a list index: with a header, adapter position 1 reads
        // votes.get(0).
        position = headerView == null ? position : position - 1;
        ListAgenda.AgendaAndVote votes = Objects.requireNonNull(this.votes).get(position);
        switch (votes.vote_type_id) {
            case "5":
                if (votes.choice_number.equals("1")) {
                    return RANKING_VOTE_SINGLE;
                } else {
                    return RANKING_VOTE_MULTIPLE;
                }
            case "4":
                return NON_NOTIFY;
            case "3":
            case "2":
            case "1":
                // register_type_id is shared adapter state, so this read also updates the value
                // onBindViewHolder has just loaded.
                register_type_id = sharedPreferences.getString("register_type_id", "");
                if (register_type_id.equals("3")) {
                    return CUSTODIAN_VOTE;
                } else {
                    return ONE_VOTE;
                }
            case "0":
                return NOTIFY;
        }
        return -1;
    }

    /**
     * Changes the row count and the position shift for every row. The adapter sends no change
     * notification itself.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Takes a list index, not an adapter position. Callers in this class subtract the header
     * offset first.
     */
    public ListAgenda.AgendaAndVote getItem(int position) {
        return votes.get(position);
    }

    /**
     * Draws a 3 px stroke from the given state list onto the bg_vote_item_now shape, so the border
     * colour follows the card's enabled state. The resource must load as a GradientDrawable or the
     * cast fails.
     */
    private Drawable genDrawable(ColorStateList colorStateList) {
        @SuppressLint("UseCompatLoadingForDrawables") GradientDrawable drawable = ((GradientDrawable) context.getDrawable(R.drawable.bg_vote_item_now));
        Objects.requireNonNull(drawable).setStroke(3, colorStateList);
        return drawable;
    }

    /**
     * Gets choice clicks only after the row's checks pass. Depending on the holder, the argument
     * is the row item, the SubVote's item or the matching sub-agenda.
     */
    public void setOnChoiceClickListener(VoteAdapter.OnChoiceClickListener onChoiceClickListener) {
        this.onChoiceClickListener = onChoiceClickListener;
    }

    /**
     * Used by the question buttons; a null listener makes a tap do nothing.
     */
    public void setOnQuestionClickListener(VoteAdapter.OnQuestionClickListener onQuestionClickListener) {
        this.onQuestionClickListener = onQuestionClickListener;
    }

    /**
     * Used by the report buttons, which call it without a null check.
     */
    public void setOnReportClickListener(VoteAdapter.OnReportClickListener onReportClickListener) {
        this.onReportClickListener = onReportClickListener;
    }

    /**
     * The base holder for all row types, so onBindViewHolder can set isBindView through a single
     * cast.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set to true at the end of every onBindViewHolder. setSubVote reads it to force a full
         * rebuild on a holder's first bind.
         */
        public boolean isBindView = false;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * An inner (non-static) class, so setStatus can use the adapter's genDrawable and
     * colorStateList. findViewById returns null for ids missing from the layout, and only
     * txtTotalSum is checked for null by the adapter.
     */
    public class BaseViewHolder1 extends VoteRecycleAdapter.BaseViewHolder {
        public View view;
        public Context context;
        public LayoutInflater inflater;
        /**
         * Wrappers around the row's choice buttons, created by the subclasses. setStatus enables
         * or disables them as a group.
         */
        public CompoundButtonCustom2[] customs;
        public TextView txtAgendaTitle;
        public TextView txtStatus;
        public View splitLine;
        public LinearLayout subVote;
        public TextView txtTotalSum;

        public BaseViewHolder1(Context context, View itemView) {
            super(itemView);
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.view = itemView;
            this.txtStatus = itemView.findViewById(R.id.txtStatus);

            splitLine = this.view.findViewById(R.id.splitLine);

            txtAgendaTitle = this.view.findViewById(R.id.txtAgendaTitle);

            txtTotalSum = this.view.findViewById(R.id.txtTotalSum);

            subVote = this.view.findViewById(R.id.subVotes);
        }

        /**
         * end_status "Y" disables the card, split line and status text, so they take the closed
         * colour and the text reads close_en; otherwise it reads open_en. The choices are enabled
         * only when start_vote_online and permission_click_all are both "Y", whatever end_status
         * is. For example, end_status "N" with permission_click_all "N" gives an open card with
         * disabled choices.
         */
        public void setStatus(ListAgenda.AgendaAndVote item) {
            // A new border drawable is set on every bind and coloured by the state list built in
            // the constructor.
            view.setBackground(genDrawable(colorStateList));
            splitLine.setBackgroundTintList(colorStateList);
            boolean isEnable = item.end_status.equals("Y") ? false : true;
            boolean permissionClickAll = item.start_vote_online.equals("Y") && item.permission_click_all.equals("Y") ? true : false;
            txtStatus.setEnabled(isEnable);
            txtStatus.setText(isEnable ? R.string.open_en : R.string.close_en);

            view.setEnabled(isEnable);
            splitLine.setEnabled(isEnable);

            // Notify rows never create customs, so this loop runs only for rows with choice
            // buttons.
            if (customs != null) {
                for (int i = 0; i < customs.length; i++) {
                    customs[i].enabled(permissionClickAll);
                }
            }
        }
    }

    /**
     * Abstract base for the ranking and custodian rows. onBindViewHolder reaches the remark,
     * buttons, status line, setSubVote and setChoice through this type, and the subclasses supply
     * only setChoice.
     */
    public abstract class ViewHolder5 extends BaseViewHolder1 {
        public TextView txtVoteStatus;
        public TextView txtRemark;
        public ImageButton btnQuestion;
        public ImageButton btnDetail;
        public SubVote[] subVotes;

        public ViewHolder5(Context context, View itemView) {
            super(context, itemView);

            this.btnQuestion = itemView.findViewById(R.id.btnQuestion);
            this.txtRemark = itemView.findViewById(R.id.txtRemark);
            this.btnDetail = itemView.findViewById(R.id.btnDetail);
            this.txtVoteStatus = itemView.findViewById(R.id.txtVoteStatus);
        }

        /**
         * Runs only when the item has sub-agendas and more than one voter. Each SubVote's user
         * comes from the first sub-agenda's ListUserVote at the same index, so that array must be
         * at least as long as the item's ListUserVote.
         */
        public void setSubVote(ListAgenda.AgendaAndVote agendaAndVote) {

            if (agendaAndVote.ListAgendaSub.length > 0) {
                if (agendaAndVote.ListUserVote.length > 1) {
                    // isLogin turns true when an existing row has an empty register_id while
                    // status_register is now "Y". That forces a rebuild so the rows pick up the
                    // registered state.
                    boolean isLogin = false;
                    if (subVotes != null) {
                        for (SubVote subVote : subVotes) {
                            if (subVote.getUserVote().register_id.equals("") && status_register.equals("Y")) {
                                isLogin = true;
                                break;
                            }
                        }
                    }

                    // Rows are rebuilt on the holder's first bind, when none exist, when the voter
                    // count changed, when the first row's agenda_id differs (the holder was reused
                    // for another item), or after registration. Otherwise the existing rows are
                    // updated in place.
                    if (!this.isBindView || subVotes == null || subVotes.length != agendaAndVote.ListUserVote.length || !subVotes[0].getUserVote().agenda_id.equals(agendaAndVote.ListUserVote[0].agenda_id) || isLogin) {
                        subVotes = new SubVote[agendaAndVote.ListUserVote.length];

                        // Old SubVote views are removed so the layout holds exactly the rows
                        // created in this loop.
                        this.subVote.removeAllViews();
                        for (int i = 0; i < agendaAndVote.ListUserVote.length; i++) {
                            final ListAgenda.UserVote userVote = agendaAndVote.ListAgendaSub[0].ListUserVote[i];
                            // The callback disables the tapped view first. The warning branches
                            // turn it back on and return; the success path leaves it disabled and
                            // passes it to onChoiceClickListener, which has no null check here.
                            SubVote subVote = new SubVote(context, meeting_type_id, agendaAndVote, userVote, (v, chooseChoice, agendaAndVote1, subVote1, warningStatus) -> {

                                v.setEnabled(false);
                                // MAXVOTE shows the maximum-vote dialog and SAMECHOICE shows the
                                // already-selected dialog; neither reaches the listener.
                                if (warningStatus == SubVote.WarningStatus.MAXVOTE) {
                                    MainDialog dialog = new MainDialog(context, false);
                                    dialog.setIconResource(R.drawable.ic_warning_register);

                                    if (Language.currentLanguage == Language.Languages.TH) {
                                        dialog.setButtonTitle(R.string.ok_th);
                                        dialog.setMessage(R.string.maximum_vote_th);
                                    } else {
                                        dialog.setButtonTitle(R.string.agree_en);
                                        dialog.setMessage(R.string.maximum_vote_en);
                                    }
                                    dialog.show();

                                    v.setEnabled(true);
                                    return;
                                } else if (warningStatus == SubVote.WarningStatus.SAMECHOICE) {
                                    boolean isThai = Language.currentLanguage == Language.Languages.TH;
                                    GeneralDialog dialog = new GeneralDialog(context, isThai ? context.getString(R.string.selected_th) : context.getString(R.string.selected_en));
                                    dialog.setPositiveButton(isThai ? R.string.confirm_th : R.string.confirm_en, null);
                                    dialog.show();
                                    v.setEnabled(true);
                                    return;
                                }

                                onChoiceClickListener.onChoiceClick(v, agendaAndVote1);
                            });

                            this.subVote.addView(subVote.getView());

                            // The array keeps the same order as ListUserVote, which the in-place
                            // update below relies on when it matches rows by index.
                            subVotes[i] = subVote;
                        }
                    } else {
                        // The in-place update keeps the same SubVote views and only swaps their
                        // item, user and meeting type before refreshView redraws them.
                        for (int i = 0; i < subVotes.length; i++) {
                            ListAgenda.UserVote userVote = agendaAndVote.ListAgendaSub[0].ListUserVote[i];
                            SubVote subVote = subVotes[i];
                            subVote.setAgendaAndVote(agendaAndVote);
                            subVote.setUserVote(userVote);
                            subVote.setMeetingTypeId(meeting_type_id);
                            subVote.refreshView();
                        }
                    }
                }
            }
        }

        /**
         * Each subclass builds or rebinds its own choice widgets and usually sets customs for
         * setStatus.
         */
        public abstract void setChoice(ListAgenda.AgendaAndVote votes);
    }

    /**
     * Notify rows show only the acknowledgement remark and the two buttons. They never set
     * customs, so setStatus skips the choice loop for them.
     */
    public class ViewHolder0 extends BaseViewHolder1 {
        public TextView txtRemark;
        public ImageButton btnQuestion;
        public ImageButton btnDetail;

        public ViewHolder0(Context context, View itemView) {
            super(context, itemView);
            this.txtRemark = itemView.findViewById(R.id.txtRemark);
            this.txtRemark.setPadding(0, 0, 0, 0);
            this.txtRemark.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            this.txtRemark.setTypeface(ResourcesCompat.getFont(this.context, R.font.ibm_plexsansthai_regular));

            this.btnQuestion = itemView.findViewById(R.id.btnQuestion);

            this.btnDetail = itemView.findViewById(R.id.btnDetail);
        }
    }

    /**
     * Approve, disapprove and abstain radio buttons, created once in the constructor and rebound
     * on every bind. This holder also keeps its own SubVote rows for multi-voter items.
     */
    public class ViewHolder1 extends BaseViewHolder1 {
        public TextView txtVoteStatus;
        public TextView txtRemark;
        public ImageButton btnQuestion;
        public ImageButton btnDetail;
        public RadioGroup radioGroup;
        public SubVote[] subVotes;

        public ViewHolder1(Context context, View itemView) {
            super(context, itemView);
            this.radioGroup = this.view.findViewById(R.id.radioGroup);
            this.btnQuestion = itemView.findViewById(R.id.btnQuestion);
            this.btnDetail = itemView.findViewById(R.id.btnDetail);
            this.txtTotalSum = itemView.findViewById(R.id.txtTotalSum);
            this.txtVoteStatus = itemView.findViewById(R.id.txtVoteStatus);
            this.txtRemark = itemView.findViewById(R.id.txtRemark);

            // Builds the three buttons right away, so setChoice(item) can always find three
            // children.
            setChoice();
        }

        private void setChoice() {
            // The guard stops the buttons from being added a second time to a group that already
            // has children.
            if (radioGroup.getChildCount() != 0) return;
            RadioButton rdApprove = (RadioButton) inflater.inflate(R.layout.single_choice_item, radioGroup, false);

            RadioButton rdDisapprove = (RadioButton) inflater.inflate(R.layout.single_choice_item, radioGroup, false);

            RadioButton rdAbstain = (RadioButton) inflater.inflate(R.layout.single_choice_item, radioGroup, false);

            // customs[0] to [2] match child order approve, disapprove, abstain, the same order
            // setChoice(item) uses when it reads the children by index.
            super.customs = new CompoundButtonCustom2[3];
            super.customs[0] = new CompoundButtonCustom2(rdApprove);
            super.customs[1] = new CompoundButtonCustom2(rdDisapprove);
            super.customs[2] = new CompoundButtonCustom2(rdAbstain);
            super.customs[0].setColor(GlobalData.color_theme, GlobalData.color_theme_sub);
            super.customs[1].setColor(GlobalData.color_theme, GlobalData.color_theme_sub);
            super.customs[2].setColor(GlobalData.color_theme, GlobalData.color_theme_sub);

            this.radioGroup.addView(rdApprove);
            this.radioGroup.addView(rdDisapprove);
            this.radioGroup.addView(rdAbstain);

        }

        /**
         * Reads the three buttons back by child index and tags each with a ChoiceValueStore
         * holding its code ("1" approve, "2" disapprove, "3" abstain). It then restores the saved
         * selection and sets whether the buttons are enabled. chooseChoice on the item records the
         * checked button id, which the click listener uses for the same-choice test.
         */
        private void setChoice(ListAgenda.AgendaAndVote agendaAndVote) {
            // These defaults are kept when ListUserVote is empty. Several voters replace only
            // account_id, from preferences. A single voter fills register_id, vote_id (from
            // total_sum) and name.
            String _register_id = "-1";
            String _account_id = "0";
            String _vote_id = "0";
            String name = "";
            int count = radioGroup.getChildCount();
            RadioButton rdApprove = null;
            RadioButton rdDisapprove = null;
            RadioButton rdAbstain = null;
            for (int i = 0; i < count; i++) {
                switch (i) {
                    case 0:
                        rdApprove = (RadioButton) radioGroup.getChildAt(i);
                        break;
                    case 1:
                        rdDisapprove = (RadioButton) radioGroup.getChildAt(i);
                        break;
                    case 2:
                        rdAbstain = (RadioButton) radioGroup.getChildAt(i);
                        break;
                }
            }

            if (agendaAndVote.ListUserVote.length > 1) {
                _account_id = sharedPreferences.getString("account_id", "");
                _vote_id = "0";
            } else if (agendaAndVote.ListUserVote.length == 1) {
                ListAgenda.UserVote userVote = agendaAndVote.ListUserVote[0];
                _register_id = userVote.register_id;
                _vote_id = userVote.total_sum;
                name = userVote.name;
            }

            String finalVote_id = _vote_id;
            String finalName = name;
            String finalRegister_id = _register_id;
            String finalAccount_id = _account_id;
            final ListAgenda.ChoiceValueStore approveStore =
                    new ListAgenda.ChoiceValueStore(agendaAndVote.agenda_id, agendaAndVote.agenda_sub_id, finalName, "1", finalRegister_id, finalAccount_id, finalVote_id);

            final ListAgenda.ChoiceValueStore abstainStore =
                    new ListAgenda.ChoiceValueStore(agendaAndVote.agenda_id, agendaAndVote.agenda_sub_id, finalName, "3", finalRegister_id, finalAccount_id, finalVote_id);

            final ListAgenda.ChoiceValueStore disapproveStore =
                    new ListAgenda.ChoiceValueStore(agendaAndVote.agenda_id, agendaAndVote.agenda_sub_id, finalName, "2", finalRegister_id, finalAccount_id, finalVote_id);

            // The stores differ only in the choice code, so the tag is what tells the listener's
            // receiver which button was tapped.
            Objects.requireNonNull(rdApprove).setTag(approveStore);
            Objects.requireNonNull(rdDisapprove).setTag(disapproveStore);
            Objects.requireNonNull(rdAbstain).setTag(abstainStore);

            // A tap has already checked the tapped button. Tapping the button that equals
            // chooseChoice shows the already-selected dialog. Any other tap is reverted to
            // chooseChoice before the remaining checks, so the visible check does not move until
            // the listener responds.
            View.OnClickListener onClickListener = v -> {

                v.setEnabled(false);

                if (this.radioGroup.getCheckedRadioButtonId() == agendaAndVote.chooseChoice) {
                    boolean isThai = Language.currentLanguage == Language.Languages.TH;
                    GeneralDialog dialog = new GeneralDialog(context, isThai ? context.getString(R.string.selected_th) : context.getString(R.string.selected_en));
                    dialog.setPositiveButton(isThai ? R.string.confirm_th : R.string.confirm_en, null);
                    dialog.show();
                    v.setEnabled(true);
                    return;
                }

                // With nothing saved, chooseChoice is -1, and check(-1) clears the group.
                radioGroup.check(agendaAndVote.chooseChoice);

                // Type "1" with proxy offline stops silently, and the button is enabled again.
                if (register_type_mobile_id.equals("1")) {
                    if (status_proxy_offline.equals("Y")) {
                        v.setEnabled(true);
                        return;
                    }
                } else if (register_type_mobile_id.equals("3")) {
                    // For type "3", a tap goes on only when the first voter's three
                    // share_holder_vote values are all "0", or the vote type is "0", "4" or "5".
                    // With no voters it goes on. && binds tighter than ||.
                    boolean isEnV = true;
                    if (agendaAndVote.ListUserVote.length > 0) {
                        ListAgenda.UserVote votes = agendaAndVote.ListUserVote[0];
                        isEnV = votes.approve_share_holder_vote.equals("0") && votes.disapprove_share_holder_vote.equals("0") && votes.abstain_share_holder_vote.equals("0") || agendaAndVote.vote_type_id.equals("0") || agendaAndVote.vote_type_id.equals("4") || agendaAndVote.vote_type_id.equals("5");
                    }
                    if (!isEnV) {
                        v.setEnabled(true);
                        return;
                    }
                }

                // vote_only_one "N" with start_vote_online "N", or vote_only_one "Y" with
                // check_user_vote "Y", shows the already-voted dialog instead of passing the tap
                // on.
                if (agendaAndVote.data_other.vote_only_one.equals("N") && agendaAndVote.start_vote_online.equals("N")) {
                    MainDialog dialog = new MainDialog(context, false);
                    dialog.setIconResource(R.drawable.ic_warning_register);

                    if (Language.currentLanguage == Language.Languages.TH) {
                        dialog.setMessage(R.string.already_voted_th);
                        dialog.setButtonTitle(R.string.ok_th);
                    } else {
                        dialog.setMessage(R.string.already_voted_en);
                        dialog.setButtonTitle(R.string.ok_en);
                    }
                    dialog.show();
                    v.setEnabled(true);
                } else if (agendaAndVote.data_other.vote_only_one.equals("Y") && agendaAndVote.check_user_vote.equals("Y")) {
                    MainDialog dialog = new MainDialog(context, false);
                    dialog.setIconResource(R.drawable.ic_warning_register);

                    if (Language.currentLanguage == Language.Languages.TH) {
                        dialog.setMessage(R.string.already_voted_th);
                        dialog.setButtonTitle(R.string.ok_th);
                    } else {
                        dialog.setMessage(R.string.already_voted_en);
                        dialog.setButtonTitle(R.string.ok_en);
                    }
                    dialog.show();
                    v.setEnabled(true);
                } else {
                    // On success the tapped button stays disabled. Only the enabling block at the
                    // end of a later setChoice call turns it back on.
                    if (onChoiceClickListener != null) {
                        onChoiceClickListener.onChoiceClick((CompoundButton) v, agendaAndVote);
                    }
                }

            };

            rdApprove.setOnClickListener(onClickListener);
            rdDisapprove.setOnClickListener(onClickListener);
            rdAbstain.setOnClickListener(onClickListener);

            // Button labels come from the item on every bind, since the buttons are shared across
            // items.
            rdApprove.setText(agendaAndVote.approve_name);
            rdDisapprove.setText(agendaAndVote.disapprove_name);
            rdAbstain.setText(agendaAndVote.abstain_name);

            // All_vote_id takes priority over Default_vote_id. "1", "2" and "3" check approve,
            // disapprove or abstain, and anything else clears. For example, All_vote_id "" with
            // Default_vote_id "2" checks disapprove. An unregistered user always sees nothing
            // selected.
            String vote_id = "0";
            if (!agendaAndVote.All_vote_id.isEmpty()) {
                vote_id = agendaAndVote.All_vote_id;
            } else if (agendaAndVote.Default_vote_id != null) {
                vote_id = agendaAndVote.Default_vote_id;
            }


            if (status_register.equals("Y")) {
                switch (vote_id) {
                    case "1":
                        this.radioGroup.check(rdApprove.getId());
                        break;
                    case "2":
                        this.radioGroup.check(rdDisapprove.getId());
                        break;
                    case "3":
                        this.radioGroup.check(rdAbstain.getId());
                        break;
                    default:
                        this.radioGroup.clearCheck();
                }
            } else {
                this.radioGroup.clearCheck();
            }
            // Holds the id of the restored button, or -1 when cleared. The click listener compares
            // against this value and reverts to it.
            agendaAndVote.chooseChoice = radioGroup.getCheckedRadioButtonId();


            // Type "1" enables the buttons unless the proxy is offline, status_register is "N" or
            // permission_click_all is "N". Types "2", "3" and "7" also need vote_type_id "0", "4"
            // or "5". Any other type leaves the enabled state as it was.
            if (register_type_mobile_id.equals("1")) {
                if (!status_proxy_offline.equals("Y") && !status_register.equals("N") && !agendaAndVote.permission_click_all.equals("N")) {
                    rdApprove.setEnabled(true);
                    rdDisapprove.setEnabled(true);
                    rdAbstain.setEnabled(true);
                } else {
                    rdApprove.setEnabled(false);
                    rdDisapprove.setEnabled(false);
                    rdAbstain.setEnabled(false);
                }
            } else if (register_type_mobile_id.equals("2") || register_type_mobile_id.equals("3") || register_type_mobile_id.equals("7")) {
                if ((agendaAndVote.vote_type_id.equals("0")
                        || agendaAndVote.vote_type_id.equals("4")
                        || agendaAndVote.vote_type_id.equals("5"))
                        && !agendaAndVote.permission_click_all.equals("N")
                        && !status_register.equals("N")) {
                    rdApprove.setEnabled(true);
                    rdDisapprove.setEnabled(true);
                    rdAbstain.setEnabled(true);
                } else {
                    rdApprove.setEnabled(false);
                    rdDisapprove.setEnabled(false);
                    rdAbstain.setEnabled(false);
                }
            }
        }

        /**
         * Same rebuild rules as ViewHolder5.setSubVote, but each row's user comes straight from
         * the item's ListUserVote, and sub-agendas are not required. The callback ignores a null
         * item.
         */
        public void setSubVote(ListAgenda.AgendaAndVote agendaAndVote) {
            if (agendaAndVote.ListUserVote.length > 1) {
                boolean isLogin = false;
                if (subVotes != null) {
                    for (SubVote subVote : subVotes) {
                        if (subVote.getUserVote().register_id.equals("") && status_register.equals("Y")) {
                            isLogin = true;
                            break;
                        }
                    }
                }

                if (!this.isBindView || subVotes == null || subVotes.length != agendaAndVote.ListUserVote.length || !subVotes[0].getUserVote().agenda_id.equals(agendaAndVote.ListUserVote[0].agenda_id) || isLogin) {
                    subVotes = new SubVote[agendaAndVote.ListUserVote.length];

                    this.subVote.removeAllViews();
                    for (int i = 0; i < agendaAndVote.ListUserVote.length; i++) {
                        final ListAgenda.UserVote userVote = agendaAndVote.ListUserVote[i];
                        // Unlike ViewHolder5, this callback does not disable the view first; it
                        // only turns it back on after a warning dialog.
                        SubVote subVote = new SubVote(context, meeting_type_id, agendaAndVote, userVote, (v, chooseChoice, agendaAndVote1, subVote1, warningStatus) -> {
                            if (agendaAndVote1 == null) return;
                            if (warningStatus == SubVote.WarningStatus.MAXVOTE) {
                                MainDialog dialog = new MainDialog(context, false);
                                dialog.setIconResource(R.drawable.ic_warning_register);

                                if (Language.currentLanguage == Language.Languages.TH) {
                                    dialog.setButtonTitle(R.string.ok_th);
                                    dialog.setMessage(R.string.maximum_vote_th);
                                } else {
                                    dialog.setButtonTitle(R.string.agree_en);
                                    dialog.setMessage(R.string.maximum_vote_en);
                                }
                                dialog.show();
                                v.setEnabled(true);
                                return;
                            } else if (warningStatus == SubVote.WarningStatus.SAMECHOICE) {
                                boolean isThai = Language.currentLanguage == Language.Languages.TH;
                                GeneralDialog dialog = new GeneralDialog(context, isThai ? context.getString(R.string.selected_th) : context.getString(R.string.selected_en));
                                dialog.setPositiveButton(isThai ? R.string.confirm_th : R.string.confirm_en, null);
                                dialog.show();
                                v.setEnabled(true);
                                return;
                            }

                            onChoiceClickListener.onChoiceClick(v, agendaAndVote1);
                        });

                        this.subVote.addView(subVote.getView());

                        subVotes[i] = subVote;
                    }
                } else {
                    for (int i = 0; i < subVotes.length; i++) {
                        ListAgenda.UserVote userVote = agendaAndVote.ListUserVote[i];
                        SubVote subVote = subVotes[i];
                        subVote.setAgendaAndVote(agendaAndVote);
                        subVote.setUserVote(userVote);
                        subVote.setMeetingTypeId(meeting_type_id);
                        subVote.refreshView();
                    }
                }
            }
        }
    }

    /**
     * Holder for NON_NOTIFY rows, whose root is a single TextView. It is left out of the
     * BaseViewHolder1 block at the end of onBindViewHolder.
     */
    public static class ViewHolder4 extends BaseViewHolder {
        public View view;

        public ViewHolder4(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }

    /**
     * Single-choice ranking: one radio button per sub-agenda, rebuilt from nothing on every bind.
     */
    public class ViewHolder5Single extends ViewHolder5 {
        public RadioGroup radioGroup;

        public ViewHolder5Single(Context context, View itemView) {
            super(context, itemView);
            this.radioGroup = this.view.findViewById(R.id.radioGroup);
        }

        @Override
        public void setChoice(ListAgenda.AgendaAndVote agendaAndVote) {
            // Old buttons are removed so the group always matches this item's ListAgendaSub.
            if (radioGroup.getChildCount() != 0) radioGroup.removeAllViews();

            if (!agendaAndVote.choice_number.equals("1")) {
                txtRemark.setVisibility(View.GONE);
            }

            // The tag read here is the ChoiceValueStore set at the end of setChoice; its
            // chooseChoice holds the id that was checked at bind time. Tapping that same button
            // shows the selected dialog. Any other tap is reverted to that id before the proxy and
            // already-voted checks, and only a tap that passes all of them reaches the listener
            // with the parent item.
            View.OnClickListener onClickListener = v -> {
                CompoundButton compoundButton = (CompoundButton) v;
                v.setEnabled(false);
                ListAgenda.ChoiceValueStore valueStore = (ListAgenda.ChoiceValueStore) compoundButton.getTag();

                if (this.radioGroup.getCheckedRadioButtonId() == valueStore.chooseChoice) {
                    boolean isThai = Language.currentLanguage == Language.Languages.TH;
                    GeneralDialog dialog = new GeneralDialog(context, isThai ? context.getString(R.string.selected_th) : context.getString(R.string.selected_en));
                    dialog.setPositiveButton(isThai ? R.string.confirm_th : R.string.confirm_en, null);
                    dialog.show();
                    v.setEnabled(true);
                    return;
                }

                radioGroup.check(valueStore.chooseChoice);

                if (register_type_mobile_id.equals("1")) {
                    if (status_proxy_offline.equals("Y")) {
                        compoundButton.setEnabled(true);
                        return;
                    }
                }

                if (agendaAndVote.data_other.vote_only_one.equals("N") && agendaAndVote.start_vote_online.equals("N")) {
                    MainDialog dialog = new MainDialog(context, false);
                    dialog.setIconResource(R.drawable.ic_warning_register);

                    if (Language.currentLanguage == Language.Languages.TH) {
                        dialog.setMessage(R.string.already_voted_th);
                        dialog.setButtonTitle(R.string.ok_th);
                    } else {
                        dialog.setMessage(R.string.already_voted_en);
                        dialog.setButtonTitle(R.string.ok_en);
                    }
                    dialog.show();
                    v.setEnabled(true);
                } else if (agendaAndVote.data_other.vote_only_one.equals("Y") && agendaAndVote.check_user_vote.equals("Y")) {
                    MainDialog dialog = new MainDialog(context, false);
                    dialog.setIconResource(R.drawable.ic_warning_register);

                    if (Language.currentLanguage == Language.Languages.TH) {
                        dialog.setMessage(R.string.already_voted_th);
                        dialog.setButtonTitle(R.string.ok_th);
                    } else {
                        dialog.setMessage(R.string.already_voted_en);
                        dialog.setButtonTitle(R.string.ok_en);
                    }
                    dialog.show();
                    v.setEnabled(true);
                } else {
                    if (onChoiceClickListener != null) {
                        onChoiceClickListener.onChoiceClick((CompoundButton) v, agendaAndVote);
                    }
                }
            };

            // With no sub-agendas the group stays empty and the listener is never attached.
            if (agendaAndVote.ListAgendaSub.length == 0) return;

            int count = agendaAndVote.ListAgendaSub.length;
            RadioButton[] radioButtons = new RadioButton[count];
            // One wrapper per button, so setStatus can enable or disable every choice.
            super.customs = new CompoundButtonCustom2[count];

            for (int i = 0; i < count; i++) {
                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.single_choice_item, radioGroup, false);
                radioButtons[i] = radioButton;
                ListAgenda.AgendaAndVote agendaSub = agendaAndVote.ListAgendaSub[i];
                super.customs[i] = new CompoundButtonCustom2(radioButton);

                super.customs[i].setColor(GlobalData.color_theme, GlobalData.color_theme_sub);
                // This sub-agenda tag does not last: the loop at the end replaces every tag with
                // the ChoiceValueStore the listener expects.
                radioButton.setTag(agendaSub);
                String agenda_title_en = agendaSub.agenda_title_en;
                String agenda_title_th = agendaSub.agenda_title_th;
                // The English title is added in parentheses, e.g. "Title A" and "Title B" give
                // "Title A (Title B)". agenda_title_en must not be null here.
                if (!agenda_title_en.equals("")) {
                    agenda_title_th += " (" + agenda_title_en + ")";
                }
                radioButton.setText(agenda_title_th);
                radioButton.setOnClickListener(onClickListener);

                radioGroup.addView(radioButton);
            }

            // All_vote_id is a 1-based index into the buttons: "2" checks the second button and
            // "0" clears. Otherwise Default_vote_id is used only when is_default is "Y", and "0"
            // gives index -1, which checks nothing. With status_register "N" nothing is checked.
            if (status_register.equals("N")) {
                radioGroup.clearCheck();
            } else {
                if (!agendaAndVote.All_vote_id.isEmpty()) {
                    if (!agendaAndVote.All_vote_id.equals("0")) {
                        int index = Integer.parseInt(agendaAndVote.All_vote_id) - 1;
                        radioGroup.check(radioButtons[index].getId());
                    } else {
                        radioGroup.clearCheck();
                    }
                } else if (agendaAndVote.Default_vote_id != null) {
                    if (agendaAndVote.is_default.equals("Y")) {
                        int index = Integer.parseInt(agendaAndVote.Default_vote_id) - 1;
                        if (index != -1)
                            radioGroup.check(radioButtons[index].getId());
                    }
                }
            }

            // A single voter supplies register_id and name. Otherwise register_id is "-1" and the
            // name stays empty.
            String register_id;
            String name = "";

            if (agendaAndVote.ListUserVote.length == 1) {
                register_id = agendaAndVote.ListUserVote[0].register_id;
                name = agendaAndVote.ListUserVote[0].name;
            } else {
                register_id = "-1";
            }

            // The tags are built after the restore, so every store records the same checked id (or
            // -1) as its chooseChoice.
            for (int i = 0; i < count; i++) {
                ListAgenda.ChoiceValueStore valueStore =
                        new ListAgenda.ChoiceValueStore(agendaAndVote.ListAgendaSub[i].agenda_id, agendaAndVote.ListAgendaSub[i].agenda_sub_id, name, "0", register_id, "0", "0", radioGroup.getCheckedRadioButtonId());

                radioButtons[i].setTag(valueStore);
            }

        }


    }

    /**
     * Multi-choice ranking: one checkbox per sub-agenda, reused across binds. The checked state is
     * kept in the item's chooseChoices map, keyed by checkbox view id.
     */
    public class ViewHolder5Multiple extends ViewHolder5 {
        public LinearLayout lstChoice;

        public ViewHolder5Multiple(Context context, View itemView) {
            super(context, itemView);
            this.lstChoice = this.view.findViewById(R.id.lstChoice);
        }

        @Override
        public void setChoice(ListAgenda.AgendaAndVote agendaAndVote) {

            // Multi-voter items hide the list; their votes go through the sub-vote rows built by
            // setSubVote.
            if (agendaAndVote.ListUserVote.length > 1) {
                lstChoice.setVisibility(View.GONE);
                return;
            }

            lstChoice.setVisibility(View.VISIBLE);
            if (agendaAndVote.choice_number.equals("1") || agendaAndVote.ListUserVote.length <= 1) {
                String register_id;
                String name = "";

                if (agendaAndVote.ListUserVote.length == 1) {
                    register_id = agendaAndVote.ListUserVote[0].register_id;
                    name = agendaAndVote.ListUserVote[0].name;
                } else {
                    register_id = "-1";
                }

                String finalRegister_id = register_id;
                String finalName = name;
                // The tap has already toggled the checkbox. The proxy-offline and vote-type exits
                // toggle it back, and the already-voted cases force it unchecked, so a refused tap
                // leaves the box as the user saw it before, or cleared.
                View.OnClickListener onClickListener = v -> {
                    v.setEnabled(false);
                    if (agendaAndVote.chooseChoices == null) {
                        agendaAndVote.chooseChoices = new HashMap<>();
                    }

                    CompoundButton compoundButton = (CompoundButton) v;
                    if (register_type_mobile_id.equals("1")) {
                        if (status_proxy_offline.equals("Y")) {
                            compoundButton.toggle();
                            v.setEnabled(true);
                            return;
                        }
                    } else if (register_type_mobile_id.equals("3")) {
                        if (!(agendaAndVote.vote_type_id.equals("0") || agendaAndVote.vote_type_id.equals("4") || agendaAndVote.vote_type_id.equals("5"))) {
                            compoundButton.toggle();
                            v.setEnabled(true);
                            return;
                        }
                    }

                    if (agendaAndVote.data_other.vote_only_one.equals("N") && agendaAndVote.start_vote_online.equals("N")) {
                        compoundButton.setChecked(false);
                        MainDialog dialog = new MainDialog(context, false);
                        dialog.setIconResource(R.drawable.ic_warning_register);

                        if (Language.currentLanguage == Language.Languages.TH) {
                            dialog.setMessage(R.string.already_voted_th);
                            dialog.setButtonTitle(R.string.ok_th);
                        } else {
                            dialog.setMessage(R.string.already_voted_en);
                            dialog.setButtonTitle(R.string.ok_en);
                        }
                        dialog.show();
                        v.setEnabled(true);
                        return;
                    } else if (agendaAndVote.data_other.vote_only_one.equals("Y") && agendaAndVote.check_user_vote.equals("Y")) {
                        compoundButton.setChecked(false);
                        MainDialog dialog = new MainDialog(context, false);
                        dialog.setIconResource(R.drawable.ic_warning_register);

                        if (Language.currentLanguage == Language.Languages.TH) {
                            dialog.setMessage(R.string.already_voted_th);
                            dialog.setButtonTitle(R.string.ok_th);
                        } else {
                            dialog.setMessage(R.string.already_voted_en);
                            dialog.setButtonTitle(R.string.ok_en);
                        }
                        dialog.show();
                        v.setEnabled(true);
                        return;
                    } else {


                        // Counts the boxes marked true in chooseChoices. If that count already
                        // equals choice_number and the tapped box is not one of them, the tap
                        // would go over the limit, so the box is unchecked and the maximum dialog
                        // shown. For example, with choice_number "2" and A and B true, tapping C
                        // gives itemCount 2 with contains false and is refused; tapping A passes.
                        Set<Integer> keys = agendaAndVote.chooseChoices.keySet();
                        int chooseCount = Integer.parseInt(agendaAndVote.choice_number);
                        int itemCount = 0;
                        boolean contains = false;
                        for (int key : keys) {
                            Boolean isCheck = agendaAndVote.chooseChoices.get(key);
                            if (Boolean.TRUE.equals(isCheck)) {
                                itemCount++;
                                if (!contains && key == compoundButton.getId()) {
                                    contains = true;
                                }
                            }
                        }
                        if (itemCount == chooseCount && contains == false) {

                            compoundButton.setChecked(false);
                            MainDialog dialog = new MainDialog(context, false);
                            dialog.setIconResource(R.drawable.ic_warning_register);

                            if (Language.currentLanguage == Language.Languages.TH) {
                                dialog.setButtonTitle(R.string.ok_th);
                                dialog.setMessage(R.string.maximum_vote_th);
                            } else {
                                dialog.setButtonTitle(R.string.agree_en);
                                dialog.setMessage(R.string.maximum_vote_en);
                            }
                            dialog.show();
                            v.setEnabled(true);
                            return;
                        }
                    }
                    // The box is toggled back to its state before the tap, then the listener gets
                    // it along with the sub-agenda whose agenda_id and agenda_sub_id match the
                    // tag, or null if none match. chooseChoices is not changed here; it is next
                    // synced on bind. Without a listener the box keeps the tap's state and stays
                    // disabled.
                    if (onChoiceClickListener != null) {
                        compoundButton.toggle();
                        ListAgenda.ChoiceValueStore valueStore = (ListAgenda.ChoiceValueStore) compoundButton.getTag();
                        ListAgenda.AgendaAndVote agenda = null;
                        for (ListAgenda.AgendaAndVote agenda1 : agendaAndVote.ListAgendaSub) {
                            if (valueStore.agenda_id.equals(agenda1.agenda_id) && valueStore.agenda_sub_id.equals(agenda1.agenda_sub_id)) {
                                agenda = agenda1;
                                break;
                            }
                        }

                        onChoiceClickListener.onChoiceClick(compoundButton, agenda);
                    }
                };

                // New checkboxes are created only when the child count differs from ListAgendaSub.
                // Otherwise the existing boxes are relabelled and rebound in the loop below.
                if (lstChoice.getChildCount() != agendaAndVote.ListAgendaSub.length) {
                    super.customs = new CompoundButtonCustom2[agendaAndVote.ListAgendaSub.length];
                    for (int i = 0; i < agendaAndVote.ListAgendaSub.length; i++) {
                        CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.multi_choice_item, lstChoice, false);
                        CompoundButtonCustom2 customs = new CompoundButtonCustom2(checkBox);
                        customs.setColor(GlobalData.color_theme, GlobalData.color_theme_sub);
                        super.customs[i] = customs;
                        lstChoice.addView(checkBox);
                    }
                }

                for (int i = 0; i < agendaAndVote.ListAgendaSub.length; i++) {
                    ListAgenda.AgendaAndVote agendaSub = agendaAndVote.ListAgendaSub[i];
                    // Children are read by index, so box i always belongs to sub-agenda i.
                    CheckBox checkBox = (CheckBox) lstChoice.getChildAt(i);

                    String agenda_title_en = agendaSub.agenda_title_en;
                    String agenda_title_th = agendaSub.agenda_title_th;
                    if (!agenda_title_en.equals("")) {
                        agenda_title_th += " (" + agenda_title_en + ")";
                    }

                    checkBox.setText(agenda_title_th);
                    checkBox.setOnClickListener(onClickListener);
                    // The tag holds only the ids, name and register_id; the listener uses the ids
                    // to find the sub-agenda.
                    checkBox.setTag(new ListAgenda.ChoiceValueStore(agendaSub.agenda_id, agendaSub.agenda_sub_id, finalName, finalRegister_id));

                    // Each checkbox id gets a false entry the first time it is seen, so the limit
                    // check has an entry for every box.
                    if (!agendaAndVote.chooseChoices.containsKey(checkBox.getId())) {
                        agendaAndVote.chooseChoices.put(checkBox.getId(), false);
                    }


                    boolean isCheck = false;

                    // For a registered user, a box is checked when its 1-based position equals
                    // Default_vote_id, e.g. "2" checks the second box. With a single voter that is
                    // replaced by the sub-agenda's own choose_vote_ranking flag. When
                    // status_register is not "Y", the box is disabled here.
                    if (status_register.equals("Y")) {
                        isCheck = (i + 1 + "").equals(agendaAndVote.Default_vote_id);

                        if (!finalRegister_id.equals("-1")) {
                            isCheck = agendaSub.ListUserVote[0].choose_vote_ranking.equals("Y");
                        }
                        checkBox.setChecked(isCheck);
                    } else {
                        checkBox.setEnabled(false);
                    }
                    // The map copies the box's state after the restore, so the limit check starts
                    // from what is on screen.
                    agendaAndVote.chooseChoices.replace(checkBox.getId(), checkBox.isChecked());

                    // Type "1" enables the box unless the proxy is offline. Types "2", "3" and "7"
                    // enable it for vote types "0", "4" or "5", or when permission_click_all is
                    // not "N".
                    if (register_type_mobile_id.equals("1")) {
                        checkBox.setEnabled(!status_proxy_offline.equals("Y"));
                    } else if (register_type_mobile_id.equals("2") || register_type_mobile_id.equals("3") || register_type_mobile_id.equals("7")) {
                        checkBox.setEnabled(agendaAndVote.vote_type_id.equals("0") || agendaAndVote.vote_type_id.equals("4") || agendaAndVote.vote_type_id.equals("5") || !agendaAndVote.permission_click_all.equals("N"));
                    }


                }
            }

        }
    }

    /**
     * Custodian row, used for vote types "1" to "3" when register_type_id is "3". It has three
     * fixed checkboxes for approve, disapprove and abstain, and each one shows the first voter's
     * amount with the meeting's unit.
     */
    public class ViewHolder6Multiple extends ViewHolder5 {
        public LinearLayout lstChoice;

        public ViewHolder6Multiple(Context context, View itemView) {
            super(context, itemView);
            this.lstChoice = this.view.findViewById(R.id.lstChoice);
        }

        @Override
        public void setChoice(ListAgenda.AgendaAndVote agendaAndVote) {
            if (agendaAndVote.ListUserVote.length > 1) {
                lstChoice.setVisibility(View.GONE);
                return;
            }

            lstChoice.setVisibility(View.VISIBLE);

            String _register_id;
            String name;

            if (agendaAndVote.ListUserVote.length == 1) {
                _register_id = agendaAndVote.ListUserVote[0].register_id;
                name = agendaAndVote.ListUserVote[0].name;
            } else {
                _register_id = "-1";
                name = "";
            }

            // finalRegister_id carries the single voter's register_id, or "-1" when there is not
            // exactly one voter.
            final String finalRegister_id = _register_id;
            final String finalName = name;
            // Same click rules and limit check as ViewHolder5Multiple. All three tags carry the
            // row's own agenda_id and agenda_sub_id, so the sub-agenda lookup finds something only
            // if ListAgendaSub has an entry with those ids; otherwise the listener gets null.
            View.OnClickListener onClickListener = v -> {
                v.setEnabled(false);
                if (agendaAndVote.chooseChoices == null) {
                    agendaAndVote.chooseChoices = new HashMap<>();
                }

                CompoundButton compoundButton = (CompoundButton) v;
                if (register_type_mobile_id.equals("1")) {
                    if (status_proxy_offline.equals("Y")) {
                        compoundButton.toggle();
                        v.setEnabled(true);
                        return;
                    }
                } else if (register_type_mobile_id.equals("3")) {
                    if (!(agendaAndVote.vote_type_id.equals("0") || agendaAndVote.vote_type_id.equals("4") || agendaAndVote.vote_type_id.equals("5"))) {
                        compoundButton.toggle();
                        v.setEnabled(true);
                        return;
                    }
                }

                if (agendaAndVote.data_other.vote_only_one.equals("N") && agendaAndVote.start_vote_online.equals("N")) {
                    compoundButton.setChecked(false);
                    MainDialog dialog = new MainDialog(context, false);
                    dialog.setIconResource(R.drawable.ic_warning_register);

                    if (Language.currentLanguage == Language.Languages.TH) {
                        dialog.setMessage(R.string.already_voted_th);
                        dialog.setButtonTitle(R.string.ok_th);
                    } else {
                        dialog.setMessage(R.string.already_voted_en);
                        dialog.setButtonTitle(R.string.ok_en);
                    }
                    dialog.show();
                    v.setEnabled(true);
                    return;
                } else if (agendaAndVote.data_other.vote_only_one.equals("Y") && agendaAndVote.check_user_vote.equals("Y")) {
                    compoundButton.setChecked(false);
                    MainDialog dialog = new MainDialog(context, false);
                    dialog.setIconResource(R.drawable.ic_warning_register);

                    if (Language.currentLanguage == Language.Languages.TH) {
                        dialog.setMessage(R.string.already_voted_th);
                        dialog.setButtonTitle(R.string.ok_th);
                    } else {
                        dialog.setMessage(R.string.already_voted_en);
                        dialog.setButtonTitle(R.string.ok_en);
                    }
                    dialog.show();
                    v.setEnabled(true);
                    return;
                } else {


                    Set<Integer> keys = agendaAndVote.chooseChoices.keySet();
                    int chooseCount = Integer.parseInt(agendaAndVote.choice_number);
                    int itemCount = 0;
                    boolean contains = false;
                    for (int key : keys) {
                        Boolean isCheck = agendaAndVote.chooseChoices.get(key);
                        if (Boolean.TRUE.equals(isCheck)) {
                            itemCount++;
                            if (!contains && key == compoundButton.getId()) {
                                contains = true;
                            }
                        }
                    }
                    if (itemCount == chooseCount && contains == false) {

                        compoundButton.setChecked(false);
                        MainDialog dialog = new MainDialog(context, false);
                        dialog.setIconResource(R.drawable.ic_warning_register);

                        if (Language.currentLanguage == Language.Languages.TH) {
                            dialog.setButtonTitle(R.string.ok_th);
                            dialog.setMessage(R.string.maximum_vote_th);
                        } else {
                            dialog.setButtonTitle(R.string.agree_en);
                            dialog.setMessage(R.string.maximum_vote_en);
                        }
                        dialog.show();
                        v.setEnabled(true);
                        return;
                    }
                }
                if (onChoiceClickListener != null) {
                    compoundButton.toggle();
                    ListAgenda.ChoiceValueStore valueStore = (ListAgenda.ChoiceValueStore) compoundButton.getTag();
                    ListAgenda.AgendaAndVote agenda = null;
                    for (ListAgenda.AgendaAndVote agenda1 : agendaAndVote.ListAgendaSub) {
                        if (valueStore.agenda_id.equals(agenda1.agenda_id) && valueStore.agenda_sub_id.equals(agenda1.agenda_sub_id)) {
                            agenda = agenda1;
                            break;
                        }
                    }

                    onChoiceClickListener.onChoiceClick(compoundButton, agenda);
                }
            };

            // Unit text placed after each amount shown; "100" and "4" both use vote_unit. An
            // unknown meeting_type_id leaves it empty, so only the number is shown.
            String unit = "";
            boolean isThai = Language.currentLanguage == Language.Languages.TH;
            switch (meeting_type_id) {
                case "1":
                    unit = isThai ? context.getString(R.string.share_unit_th) : context.getString(R.string.share_unit_en);
                    break;
                case "2":
                    unit = isThai ? context.getString(R.string.unit_th) : context.getString(R.string.unit_en);
                    break;
                case "3":
                    unit = isThai ? context.getString(R.string.co_owner_ratio_unit_th) : context.getString(R.string.co_owner_ratio_unit_en);
                    break;
                case "100":
                case "4":
                    unit = isThai ? context.getString(R.string.vote_unit_th) : context.getString(R.string.vote_unit_en);
                    break;
            }
            // The three rows are inflated again on every bind. lstChoice is passed only for layout
            // params, with attach set to false.
            @SuppressLint("InflateParams") RelativeLayout lstLayout0 = (RelativeLayout) inflater.inflate(R.layout.multi_choice_item_custodian, lstChoice, false);
            TextView textShowPoints0 = lstLayout0.findViewById(R.id.textShowPoints);
            CheckBox checkboxShowPoints0 = lstLayout0.findViewById(R.id.checkboxShowPoints);
            checkboxShowPoints0.setText(agendaAndVote.approve_name);
            // All three tags carry the same ids, name and register_id; only the label text differs
            // between the boxes.
            checkboxShowPoints0.setTag(new ListAgenda.ChoiceValueStore(agendaAndVote.agenda_id, agendaAndVote.agenda_sub_id, finalName, finalRegister_id));
            CompoundButtonCustom2 customs = new CompoundButtonCustom2(checkboxShowPoints0);
            customs.setColor(GlobalData.color_theme, GlobalData.color_theme_sub);
            // Seeds a map entry for this box, then copies its current state into it, so the limit
            // check has a value for it.
            if (!agendaAndVote.chooseChoices.containsKey(checkboxShowPoints0.getId())) {
                agendaAndVote.chooseChoices.put(checkboxShowPoints0.getId(), false);
            }
            textShowPoints0.setVisibility(View.GONE);
            agendaAndVote.chooseChoices.replace(checkboxShowPoints0.getId(), checkboxShowPoints0.isChecked());
            checkboxShowPoints0.setOnClickListener(onClickListener);

            @SuppressLint("InflateParams") RelativeLayout lstLayout1 = (RelativeLayout) inflater.inflate(R.layout.multi_choice_item_custodian, lstChoice, false);
            TextView textShowPoints1 = lstLayout1.findViewById(R.id.textShowPoints);
            CheckBox checkboxShowPoints1 = lstLayout1.findViewById(R.id.checkboxShowPoints);
            checkboxShowPoints1.setText(agendaAndVote.disapprove_name);
            checkboxShowPoints1.setTag(new ListAgenda.ChoiceValueStore(agendaAndVote.agenda_id, agendaAndVote.agenda_sub_id, finalName, finalRegister_id));
            CompoundButtonCustom2 customs1 = new CompoundButtonCustom2(checkboxShowPoints1);
            customs1.setColor(GlobalData.color_theme, GlobalData.color_theme_sub);
            if (!agendaAndVote.chooseChoices.containsKey(checkboxShowPoints1.getId())) {
                agendaAndVote.chooseChoices.put(checkboxShowPoints1.getId(), false);
            }
            textShowPoints1.setVisibility(View.GONE);
            agendaAndVote.chooseChoices.replace(checkboxShowPoints1.getId(), checkboxShowPoints1.isChecked());
            checkboxShowPoints1.setOnClickListener(onClickListener);

            @SuppressLint("InflateParams") RelativeLayout lstLayout2 = (RelativeLayout) inflater.inflate(R.layout.multi_choice_item_custodian, lstChoice, false);
            TextView textShowPoints2 = lstLayout2.findViewById(R.id.textShowPoints);
            CheckBox checkboxShowPoints2 = lstLayout2.findViewById(R.id.checkboxShowPoints);
            checkboxShowPoints2.setText(agendaAndVote.abstain_name);
            checkboxShowPoints2.setTag(new ListAgenda.ChoiceValueStore(agendaAndVote.agenda_id, agendaAndVote.agenda_sub_id, finalName, finalRegister_id));
            CompoundButtonCustom2 customs2 = new CompoundButtonCustom2(checkboxShowPoints2);
            customs2.setColor(GlobalData.color_theme, GlobalData.color_theme_sub);
            if (!agendaAndVote.chooseChoices.containsKey(checkboxShowPoints2.getId())) {
                agendaAndVote.chooseChoices.put(checkboxShowPoints2.getId(), false);
            }
            textShowPoints2.setVisibility(View.GONE);
            agendaAndVote.chooseChoices.replace(checkboxShowPoints2.getId(), checkboxShowPoints2.isChecked());
            checkboxShowPoints2.setOnClickListener(onClickListener);

            // The three rows built above replace any rows from an earlier bind, so their tags and
            // listeners match this agenda. The loop below then updates the attached rows.
            lstChoice.removeAllViews();
            // The count is zero right after removeAllViews, so the three new rows are always
            // added.
            if (lstChoice.getChildCount() < 3) {
                lstChoice.addView(lstLayout0);
                lstChoice.addView(lstLayout1);
                lstChoice.addView(lstLayout2);
            }

            int childCount = lstChoice.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View subView = lstChoice.getChildAt(i);

                if (subView.getVisibility() == View.GONE) continue;

                TextView textShowPoints = subView.findViewById(R.id.textShowPoints);
                CheckBox checkboxShowPoints = subView.findViewById(R.id.checkboxShowPoints);
                // A box is enabled only when permission_click_all and start_vote_online are both
                // "Y".
                checkboxShowPoints.setEnabled(agendaAndVote.permission_click_all.equals("Y") && agendaAndVote.start_vote_online.equals("Y"));

                // Rows 0, 1 and 2 are approve, disapprove and abstain. A row is checked and shows
                // its amount with the unit when the first voter's value is neither "0" nor empty;
                // for example, approve "150" with meeting type "1" shows 150 followed by the share
                // unit. Otherwise the row is cleared and its amount hidden.
                switch (i) {
                    case 0:
                        textShowPoints.setVisibility(View.GONE);
                        checkboxShowPoints.setChecked(false);
                        if (!agendaAndVote.ListUserVote[0].approve.equals("0") && !agendaAndVote.ListUserVote[0].approve.equals("")) {
                            textShowPoints.setVisibility(View.VISIBLE);
                            textShowPoints.setText(agendaAndVote.ListUserVote[0].approve + " " + unit);
                            checkboxShowPoints.setChecked(true);
                        }
                        break;
                    case 1:
                        textShowPoints.setVisibility(View.GONE);
                        checkboxShowPoints.setChecked(false);
                        if (!agendaAndVote.ListUserVote[0].disapprove.equals("0") && !agendaAndVote.ListUserVote[0].disapprove.equals("")) {
                            textShowPoints.setVisibility(View.VISIBLE);
                            textShowPoints.setText(agendaAndVote.ListUserVote[0].disapprove + " " + unit);
                            checkboxShowPoints.setChecked(true);
                        }
                        break;
                    case 2:
                        textShowPoints.setVisibility(View.GONE);
                        checkboxShowPoints.setChecked(false);
                        if (!agendaAndVote.ListUserVote[0].abstain.equals("0") && !agendaAndVote.ListUserVote[0].abstain.equals("")) {
                            textShowPoints.setVisibility(View.VISIBLE);
                            textShowPoints.setText(agendaAndVote.ListUserVote[0].abstain + " " + unit);
                            checkboxShowPoints.setChecked(true);
                        }
                        break;
                }
            }

        }
    }
}
