/*
 * Builds each row of a meeting's agenda list and handles the voting taps made on it. getView
 * rebuilds a row from the agenda at that position plus static session state in Login, Main and
 * Fragment_Agenda. The first row also gets a meeting header. Each row's bordered box follows the
 * vote type and sub-agendas: approve/disapprove/abstain choices, ranking choices or a no-vote
 * notice, plus status text and a results or question button. A tap opens PinCheckVoteActivity or a
 * confirm dialog whose confirm updates the row and sends the vote through LoadData. The
 * constructor's static context and list feed getView, handlers and Holder.
 */
package com.quaberen.agmegm.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.quaberen.agmegm.Activity.AgendaByReportActivity;
import com.quaberen.agmegm.Activity.InqueryFromActivity;
import com.quaberen.agmegm.Activity.MeetingReportActivity;
import com.quaberen.agmegm.Activity.PinCheckVoteActivity;
import com.quaberen.agmegm.Class.ClassAgenda;
import com.quaberen.agmegm.Class.ClassListAgenda;
import com.quaberen.agmegm.Class.ClassListSubAgenda;
import com.quaberen.agmegm.Class.ClassReportAgenda;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.Fragment_Agenda;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.Deprecation;
import com.quaberen.agmegm.service.LoadData;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Row adapter over ClassListAgenda items. getCount and getItem read the static list_agenda rather
 * than the superclass's storage, so the list last passed to any constructor is the one the list
 * view sees.
 */
public class AdapterAgenda extends ArrayAdapter {
	public static boolean CheckPopUPJoinMeeting;
	/**
	 * Set to position + 1 by every getView call, so it holds the one-based index of the row bound
	 * most recently, e.g. 4 after row 3 is bound.
	 */
	public static int agenda_position;
	public static Application application;
	@SuppressLint("StaticFieldLeak")
	public static Button btnReport;
	public static ClassListAgenda class_agenda;
	public static ClassListSubAgenda class_subAgenda;
	@SuppressLint("StaticFieldLeak")
	public static Context context;
	/**
	 * Overwritten with the zero-based position at each getView call, so it tracks binding order
	 * rather than user selection.
	 */
	public static int getposition;
	/**
	 * Backs getCount and getItem; it is the same list object the constructor received, so changes
	 * made to the model objects in click handlers (setApprove and so on) are seen by later binds.
	 */
	public static ArrayList<ClassListAgenda> list_agenda;
	public static String main_position;
	public static String sub_position;
	public static int temp_agenda_position;
	@SuppressLint("StaticFieldLeak")
	public static TextView txt_report;
	@SuppressLint("StaticFieldLeak")
	public static TextView txt_report_holder;
	public static String vote_position;
	private ClassReportAgenda classReportAgenda;
	/**
	 * Cached from classAgenda.getOpen_vote() in getView: true only for "Y". When the getter
	 * returns null, or reading it throws, the value from the previous bind is kept.
	 */
	private boolean open_vote;
	private boolean open_vote_online;
	/**
	 * Starts empty; getView compares the row position, as a decimal string, against each entry to
	 * set its local ckAgenda flag.
	 */
	private ArrayList<String> temp_position = new ArrayList<String>();
	private boolean bCkMe = false;
	public boolean bVote = false;
	/**
	 * Overwritten with the sub-agenda loop index in each sub-agenda loop, so after a bind it holds
	 * the last sub-agenda index used.
	 */
	int x = 0;
	/**
	 * bShow is true while a ranking-vote confirm dialog from this adapter is open. It is set right
	 * after dialog.show() and cleared by both dialog buttons, and the ranking click handlers only
	 * open a new dialog or PIN screen while it is false.
	 */
	private boolean bclick = false, bCheckedRadio = false, bShow = false;

	/**
	 * Shared by getView and every confirm handler. getView replaces it per row based on
	 * Login.Config_type_meeting, so a handler formats with whatever pattern the latest bind left.
	 * With comma grouping, 1234567 formats as "1,234,567".
	 */
	DecimalFormat formatter = new DecimalFormat("#,###,###");

	/**
	 * The constructor's value is replaced in every getView call by Fragment_Agenda.classAgenda, so
	 * meeting header data always comes from the fragment's current static object.
	 */
	private ClassAgenda classAgenda;

	/**
	 * Passes resource id 0 to the superclass because getView inflates R.layout.custom_agenda
	 * itself. Stores context and items in the static fields, where they replace those of any
	 * earlier adapter instance.
	 */
	public AdapterAgenda(Context context, ArrayList<ClassListAgenda> items, ClassAgenda classAgenda) {
		super(context, 0, items);
		AdapterAgenda.context = context;
		this.classAgenda = classAgenda;
		list_agenda = items;
	}

	@Override
	public int getCount() {
		// Reads the static list, so the count follows whichever list the last constructor stored.
		return list_agenda.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the model at the index directly; an index outside the list throws
		// IndexOutOfBoundsException from ArrayList.get.
		return list_agenda.get(position);
	}


	@SuppressLint("SetTextI18n")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View listItemView = convertView;
		Holder holder = null;
		int paddingLeft, paddingRight, paddingTop, paddingBottom, sizeimg, seticon, ln_wp_weight;

		LinearSmoothScroller smoothScroller = new LinearSmoothScroller(context) {
			@Override
			protected int getVerticalSnapPreference() {
				return LinearSmoothScroller.SNAP_TO_START;
			}
		};
		smoothScroller.setTargetPosition(position);

		// These statics describe the row bound most recently, not the row a user taps.
		temp_agenda_position = position;
		agenda_position = position + 1;

		// Red HTML notices in the chosen language: when Login.Lang is "TH" the Thai resource
		// string is used, and any other value, including "EN", gets the English one. They are
		// turned into styled text later with Deprecation.fromHtml.
		String noVoteHTMLEN = "<font color='#FF0000'>" + context.getApplicationContext().getResources().getString(R.string.no_vote_en) + "</font>",
				noVoteHTML = Login.Lang.equals("TH") ? "<font color='#FF0000'>" + context.getApplicationContext().getResources().getString(R.string.no_vote) + "</font>" : noVoteHTMLEN;

		// Template for every count label in the row. The "[V]" placeholder is replaced by the
		// count, e.g. replace("[V]", "2,500") gives the black shareholder-score label followed by
		// 2,500.
		String scoreShareHTML_Result = "<font color='#000000'>" + context.getApplicationContext().getResources().getString(R.string.score_shareholder) + "</font>[V]";

		String endVoteOnlineEn = "<font color='#ff0000'>" + context.getApplicationContext().getResources().getString(R.string.agenda_end_vote_online_en) + "</font>",
				endVoteOnline = Login.Lang.equals("TH") ? "<font color='#ff0000'>" + context.getApplicationContext().getResources().getString(R.string.agenda_end_vote_online) + "</font>" : endVoteOnlineEn;
		String endVoteOnlyEn = "<font color='#ff0000'>" + context.getApplicationContext().getResources().getString(R.string.agenda_end_vote_only_en) + "</font>",
				endVoteOnly = Login.Lang.equals("TH") ? "<font color='#ff0000'>" + context.getApplicationContext().getResources().getString(R.string.agenda_end_vote_only) + "</font>" : endVoteOnlyEn;
		// Unlike the strings above, this notice uses a single resource string regardless of
		// Login.Lang.
		String endVoteOnlyOnline = "<font color='#ff0000'>" + context.getApplicationContext().getResources().getString(R.string.agenda_end_vote_online_only) + "</font>";


		// The button captions depend on a different test than the notices above: Login.Lang "EN"
		// gives English captions and any other value, including one that is neither "TH" nor "EN",
		// gives the Thai ones.
		if (Login.Lang.equals("EN")) {
			Main.str_Report = "Voting Results";
			Main.str_ReportHolder = "Attendance Reports";

		} else {
			Main.str_Report = "ผลการโหวต";
			Main.str_ReportHolder = "รายงานผู้เข้าร่วมประชุม";

		}

		int size_Title, size_sub;

		// Text sizes in sp for setTextSize: screen sizes 1 and 2 use 18 for titles and 16 for
		// secondary text; every other value of Main.SizeScreen uses 16 and 14.
		if (Main.SizeScreen == 1 || Main.SizeScreen == 2) {
			size_Title = 18;
			size_sub = 16;
		} else {
			size_Title = 16;
			size_sub = 14;
		}

		// Takes the agenda header data from the fragment's static field on every bind. Only "Y"
		// opens voting; if the getter returns null the assignment is skipped and open_vote keeps
		// its previous value.
		classAgenda = Fragment_Agenda.classAgenda;
		try {
			if (classAgenda.getOpen_vote() != null)
				open_vote = classAgenda.getOpen_vote().equals("Y") ? true : false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Model for this row; the click handlers built below capture it, so their reads and
		// setApprove/setDisapprove/setAbstain calls act on this object in the shared list.
		final ClassListAgenda agenda = list_agenda.get(position);
		getposition = position;
		Boolean ckAgenda = false;

		// ckAgenda becomes true when the position's string form, e.g. "3" for row 3, is one of the
		// stored entries.
		for (int i = 0; i < temp_position.size(); i++) {
			if (("" + position).equals(temp_position.get(i))) {
				ckAgenda = true;
			}
		}


		// Option names for approve, disapprove and abstain come from the row's agenda and are each
		// wrapped in the same bold black template.
		String agenda_ApproveTH = agenda.getApprove_name(),
				agenda_DisApproveTH = agenda.getDisapprove_name(),
				agenda_AbstainTH = agenda.getAbstain_name(),
				AgendaApproveHTML = "<font color='#000000'><b>[V]</b></font>",
				AgendaDisapproveHTML = "<font color='#000000'><b>[V]</b></font>",
				AgendaAbstainHTML = "<font color='#000000'><b>[V]</b></font>";


		// fromHtml followed by toString drops the markup, leaving just the option name as plain
		// text for the confirm dialog message, e.g. a bold option name N becomes the plain string
		// N.
		String finalMessageApproveTH1 = Deprecation.fromHtml(AgendaApproveHTML.replace("[V]", agenda_ApproveTH)).toString(),
				finalMessageDisapproveTH1 = Deprecation.fromHtml(AgendaDisapproveHTML.replace("[V]", agenda_DisApproveTH)).toString(),
				finalMessageAbstainTH1 = Deprecation.fromHtml(AgendaAbstainHTML.replace("[V]", agenda_AbstainTH)).toString();

		// Standard view recycling: a fresh row is inflated and given a Holder only when there is
		// no convertView; otherwise the Holder stored in the view tag is reused and its views are
		// rebound.
		if (convertView == null) {
			try {
				listItemView = LayoutInflater.from(context).inflate(R.layout.custom_agenda, parent, false);
				holder = new Holder(listItemView);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			listItemView.setTag(holder);

		} else {
			holder = (Holder) listItemView.getTag();
		}

		// Any exception while binding is logged with the "Create Agenda" tag, and the row is
		// returned with whatever had been bound up to that point.
		try {

			// getDimension returns pixels as a float and the cast truncates the fraction, e.g.
			// 12.75 becomes 12.
			paddingLeft = (int) (context.getApplicationContext().getResources().getDimension(R.dimen.padding_left_agenda));
			paddingRight = (int) (context.getApplicationContext().getResources().getDimension(R.dimen.padding_right_agenda));
			paddingTop = (int) (context.getApplicationContext().getResources().getDimension(R.dimen.padding_top_agenda));
			paddingBottom = (int) (context.getApplicationContext().getResources().getDimension(R.dimen.padding_bottom_agenda));

			ln_wp_weight = (int) (context.getApplicationContext().getResources().getDimension(R.dimen.padding_meeting_header));

			sizeimg = (int) (context.getApplicationContext().getResources().getDimension(R.dimen.size_image_agenda));
			seticon = (int) (context.getApplicationContext().getResources().getDimension(R.dimen.size15));


			// An empty vote count is replaced by "0" before the sum-votes line parses it, since
			// Double.parseDouble throws NumberFormatException on an empty string.
			if (Main.votes.equals("")) {
				Main.votes = "0";
			}


			// ln_txt_header stacks meeting name, venue, share total and vote total vertically
			// inside ln_header.
			holder.ln_txt_header.setOrientation(LinearLayout.VERTICAL);
			holder.ln_txt_header.setPadding(ln_wp_weight, ln_wp_weight, ln_wp_weight, ln_wp_weight);

			holder.meeting_name.setTextSize(size_Title);
			holder.meeting_name.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

			String MeetingNameTH = classAgenda.getMeeting_name_th(),
					MeetingNameENG = classAgenda.getMeeting_name_en(),
					MeetingNameHTML = "<font color='#000000'><b>[V]</b></font>",
					finalMeetingName;

			// The English meeting name is added in parentheses only when it is non-empty, e.g.
			// Thai name T and English name E give "T ( E ) ".
			if (!classAgenda.getMeeting_name_en().equals("")) {
				finalMeetingName = MeetingNameTH + " ( " + MeetingNameENG + " ) ";
			} else {
				finalMeetingName = MeetingNameTH;
			}

			finalMeetingName = MeetingNameHTML.replace("[V]", finalMeetingName);
			holder.meeting_name.setText(Deprecation.fromHtml(finalMeetingName));

			holder.venue.setTextSize(size_Title);
			holder.venue.setText(context.getApplicationContext().getResources().getString(R.string.venue_meeting) + " " + classAgenda.getVenue());
			holder.venue.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

			// Config_type_meeting "3" shows the ownership label with up to two decimals, "4" hides
			// the share line, and every other value shows whole numbers. For Main.Share
			// "1500000.75", "3" shows "1,500,000.75" while the default pattern rounds to
			// "1,500,001". For "4" the formatter keeps its previous pattern.
			if (Login.Config_type_meeting.equals("3")) {
				formatter = new DecimalFormat("#,###,###.##");
				holder.sum_share.setText(context.getApplicationContext().getResources().getString(R.string.sum_ownership) + " " + formatter.format(Double.parseDouble(Main.Share)));
			} else if (Login.Config_type_meeting.equals("4")) {
				holder.sum_share.setVisibility(View.GONE);
			} else {
				formatter = new DecimalFormat("#,###,###");
				holder.sum_share.setText(context.getApplicationContext().getResources().getString(R.string.sum_share) + " " + formatter.format(Double.parseDouble(Main.Share)));
			}

			holder.sum_share.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			holder.sum_share.setTextSize(size_Title);

			// Login.status_register "N" always shows 0; any other value parses Main.votes and
			// formats it with the pattern chosen above.
			if (!Login.status_register.equals("N"))
				holder.sum_votes.setText(context.getApplicationContext().getResources().getString(R.string.sum_vote) + " " + formatter.format(Double.parseDouble(Main.votes)));
			else
				holder.sum_votes.setText(context.getApplicationContext().getResources().getString(R.string.sum_vote) + " " + 0);

			holder.sum_votes.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			holder.sum_votes.setTextSize(size_Title);

			// Clearing both containers first is needed because the holder's header views are still
			// attached from the previous binding, and addView throws IllegalStateException for a
			// child that already has a parent.
			holder.ln_txt_header.removeAllViews();
			holder.ln_header.removeAllViews();

			holder.ln_txt_header.addView(holder.meeting_name);
			holder.ln_txt_header.addView(holder.venue);
			holder.ln_txt_header.addView(holder.sum_share);
			holder.ln_txt_header.addView(holder.sum_votes);
			holder.ln_header.addView(holder.ln_txt_header);

			// A new notice view is built on each bind; any notice added by an earlier bind was
			// removed when ln_header was cleared above.
			TextView txt_No_Vote = new TextView(context);

			if (!open_vote) {
				txt_No_Vote.setText(Deprecation.fromHtml("<font color='#ff0000'> " +
						context.getApplicationContext().getResources().getString(R.string.no_open_vote) + " </font>"));
				txt_No_Vote.setTextSize(size_Title);
				txt_No_Vote.setPadding(paddingLeft + 5, paddingTop, paddingRight + 5, paddingBottom);
				holder.ln_header.addView(txt_No_Vote);
			} else {
				holder.ln_header.removeView(txt_No_Vote);
			}
			// The attendance-report strip is rebuilt on every bind, and the holder field is
			// replaced with the new layout.
			holder.ln_report = new LinearLayout(context);
			ImageView imgReportHolder = new ImageButton(context);
			txt_report_holder = new TextView(context);
			LinearLayout ln_sub_report_holder = new LinearLayout(context);
			LinearLayout.LayoutParams params;

			// Attendance report button in the header
			imgReportHolder.setImageResource(R.drawable.progress_report);
			imgReportHolder.setBackgroundColor(Color.TRANSPARENT);
			ln_sub_report_holder.addView(imgReportHolder);
			// Sizes here are raw pixels, not dp. The negative right margin of -20 pulls the label
			// toward the icon.
			params = new LinearLayout.LayoutParams(100, 80);
			params.setMargins(0, 0, -20, 20);
			imgReportHolder.setLayoutParams(params);

			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
			params3.setMargins(10, 0, 10, 0);
			txt_report_holder.setGravity(Gravity.CENTER);
			txt_report_holder.setLayoutParams(params3);
			txt_report_holder.setTypeface(Typeface.DEFAULT_BOLD);
			txt_report_holder.setText(Main.str_ReportHolder);
			txt_report_holder.setTextColor(Color.WHITE);
			ln_sub_report_holder.addView(txt_report_holder);
			params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
			params3.setMargins(0, 0, 10, 10);
			ln_sub_report_holder.setBackgroundResource(R.drawable.buttonshape_report);
			ln_sub_report_holder.setLayoutParams(params3);
			holder.ln_report.addView(ln_sub_report_holder);

			holder.ln_report.setGravity(Gravity.RIGHT);
			holder.ln_header.addView(holder.ln_report);


			// Only a status_register of "Y" shows the report strip; INVISIBLE keeps its space so
			// the header height stays the same for other users.
			if (Login.status_register.equals("Y")) {
				holder.ln_report.setVisibility(View.VISIBLE);
			} else
				holder.ln_report.setVisibility(View.INVISIBLE);

			// Main.connectionAvailable is called and Main.connected then read. When it is false a
			// no-network popup is shown; otherwise the flag is reset to false, so each later tap
			// has to pass the check again, and MeetingReportActivity is started.
			ln_sub_report_holder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Main.connectionAvailable(context);
					if (!Main.connected) {
						Main.PopUPChecknet(context);
					} else {
						Main.connected = false;
						Intent intent = new Intent(context, MeetingReportActivity.class);
						context.startActivity(intent);
					}
				}
			});

			// The header is built for every row but only shown on the first, so it scrolls with
			// the list as the top item.
			if (position > 0) {
				holder.ln_header.setVisibility(View.GONE);
			} else {
				holder.ln_header.setVisibility(View.VISIBLE);
			}

			// Agenda Name
			String agenda_nameTH = agenda.getAgenda_title_th(),
					agenda_nameENG = "",
					agendaName = "";

			// The English title goes on its own line in parentheses and only when non-empty.
			if (!agenda.getAgenda_title_en().equals(""))
				agenda_nameENG = " ( " + agenda.getAgenda_title_en() + " ) ";

			// A choice number other than "1" appends a Thai note containing the number, e.g. "3"
			// makes the note mention 3. A null choice number adds nothing.
			if (agenda.getChoice_number() != null && !agenda.getChoice_number().equals("1"))
				agendaName = " (โหวตได้สูงสุด " + agenda.getChoice_number() + " ตัวเลือก)";

			// Thai title, line break, then the optional English part and choice note, all in bold.
			String finalAgendaName = "<b>" + agenda_nameTH + "<br>" + agenda_nameENG + agendaName + "</b>";


			// Start Vote Online
			String status_vote_online_str;

			// Folds the start flag into three states: "N", "Y", and "F" for any other value, e.g.
			// an empty string becomes "F".
			if (agenda.getStart_vote_online().equals("N"))
				status_vote_online_str = "N";
			else if (agenda.getStart_vote_online().equals("Y"))
				status_vote_online_str = "Y";
			else
				status_vote_online_str = "F";

			// true only when the agenda's end status is exactly "Y".
			boolean end_vote_online = agenda.getEnd_status().equals("Y");


			// Leading spaces separate the label from the green dot placed before it in ln_online.
			String vote_online_status = "  Voting Open";
			if (Login.Lang.equals("TH"))
				vote_online_status = "  เปิดโหวต";

			String finalVoteOnlineStatus = "";

			// The green "open" label is only filled for online-started agendas whose vote type is
			// neither "0" nor "4"; otherwise it stays empty.
			if ((status_vote_online_str.equals("Y") &&
					(!agenda.getVote_type_id().equals("0") && !agenda.getVote_type_id().equals("4")))) {
				finalVoteOnlineStatus = "<font color='#34C759'>" + vote_online_status + "</font>";
			}


			// Types "0" and "4" stack the title above the result text; other types place the title
			// beside the online-status indicator.
			if (agenda.getVote_type_id().equals("0") || agenda.getVote_type_id().equals("4")) {
				holder.ln_group_agenda.setOrientation(LinearLayout.VERTICAL);
			} else {
				holder.ln_group_agenda.setOrientation(LinearLayout.HORIZONTAL);
			}

			holder.agenda_name.setText(Deprecation.fromHtml(finalAgendaName));
			holder.agenda_name.setTextSize(size_Title);
			holder.agenda_name.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

			LinearLayout.LayoutParams ln_agenda_param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Weight 0.5 shares the horizontal row with ln_online, which gets weight 1.0 below.
			ln_agenda_param.weight = Float.parseFloat("0.5");

			holder.ln_agenda_name.setLayoutParams(ln_agenda_param);

			// Both containers are cleared before the add so that a recycled row's title and any
			// indicator or result view added by the previous bind are detached before reuse.
			holder.ln_agenda_name.removeAllViews();
			holder.ln_agenda_name.addView(holder.agenda_name);

			holder.ln_group_agenda.removeAllViews();
			holder.ln_group_agenda.addView(holder.ln_agenda_name);

			// Plain black border by default; the branches below replace it according to
			// registration and vote state.
			holder.ln_details.setBackground(context.getResources().getDrawable(R.drawable.custom_border_black));


			// For a registered user on an agenda whose type is not "0" or "4" and whose online
			// voting has started, the box shows either a recorded-vote background or the green
			// open-vote indicator.
			if (Login.status_register.equals("Y")) {
				if (!agenda.getVote_type_id().equals("0") &&
						(!agenda.getVote_type_id().equals("4") && status_vote_online_str.equals("Y"))) {

					// Already voted as shareholder
					if (!agenda.getVote_type_id().equals("5") &&
							(!agenda.getApprove_share_holder_vote().equals("0") ||
									(!agenda.getDisapprove_share_holder_vote().equals("0") ||
											!agenda.getAbstain_share_holder_vote().equals("0")))) {
						Drawable drawable_img = AppCompatResources.getDrawable(getContext(), R.drawable.custom_bg_agenda_proxyb);
						DrawableCompat.wrap(drawable_img);

						holder.ln_details.setBackground(drawable_img);
					} else {
						// Open Vote
						holder.img_status_open_vote = new Button(context);
						holder.img_status_open_vote.setLayoutParams(new LinearLayout.LayoutParams(seticon, seticon));

						Drawable drawable_img = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
						DrawableCompat.setTint(DrawableCompat.wrap(drawable_img), context.getColor(R.color.green));
						holder.img_status_open_vote.setBackground(drawable_img);
						holder.status_vote_online.setText(Deprecation.fromHtml(finalVoteOnlineStatus));
						holder.status_vote_online.setTextSize(14.0F);
						holder.status_vote_online.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

						// Fills the remaining width and aligns the dot and label to the right
						// edge, beside the agenda title.
						LinearLayout.LayoutParams ln_online_parem = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						ln_online_parem.weight = 1.0F;
						holder.ln_online.setLayoutParams(ln_online_parem);
						holder.ln_online.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
						holder.ln_online.setOrientation(LinearLayout.HORIZONTAL);

						holder.ln_online.removeAllViews();
						holder.ln_online.addView(holder.img_status_open_vote);
						holder.ln_online.addView(holder.status_vote_online);

						holder.ln_group_agenda.addView(holder.ln_online);

						holder.ln_details.setBackground(context.getResources().getDrawable(R.drawable.custom_bg_agenda_open_vote));
						holder.ln_details.setEnabled(true);
					}
				}
			} else if ((Login.Status_HasProxy.equals("Y") || Login.User.equals("2")) &&
					(!agenda.getApprove_share_holder_vote().equals("0") ||
							(!agenda.getDisapprove_share_holder_vote().equals("0") ||
									!agenda.getAbstain_share_holder_vote().equals("0")))) {

				Drawable drawable_img = AppCompatResources.getDrawable(getContext(), R.drawable.custom_bg_agenda_proxyb);
				DrawableCompat.wrap(drawable_img);

				holder.ln_details.setBackground(drawable_img);
			}

			// The grouped title area is re-added as the first child of the inflated details box
			// after it is cleared.
			holder.ln_group_agenda.setPadding(10, 5, 10, 5);
			holder.ln_details.removeAllViews();
			holder.ln_details.addView(holder.ln_group_agenda);

			// The row layout has three main cases: no sub-agendas (single agenda), ranking type
			// "5" with sub-agendas, and any other type with sub-agendas, where each sub-agenda
			// gets its own choices.
			int subAgendaSize = agenda.getListSubAgenda().size();

			if (subAgendaSize == 0) {
				// Type "0" is a no-vote agenda. The box is greyed and disabled once it has ended
				// with an end timestamp, enabled with the open-vote background for registered
				// users, and plain otherwise.
				if (agenda.getVote_type_id().equals("0")) {
					if (end_vote_online && !agenda.getEnd_timestamp().equals("")) {
						holder.ln_details.setBackground(context.getResources().getDrawable(R.drawable.custom_bg_agenda_open_vote));
						holder.ln_details.setEnabled(false);
					} else if (Login.status_register.equals("Y")) {
						holder.ln_details.setBackground(context.getResources().getDrawable(R.drawable.custom_bg_agenda_open_vote));
						holder.ln_details.setEnabled(true);
					} else {
						holder.ln_details.setBackground(context.getResources().getDrawable(R.drawable.custom_border_black));
					}
					holder.vote_result.setText(Deprecation.fromHtml(noVoteHTML));
					holder.vote_result.setTextSize(size_sub);
					holder.vote_result.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					holder.ln_group_agenda.addView(holder.vote_result);
				} else if (agenda.getVote_type_id().equals("5")) {
					holder.agenda_name.setText(Deprecation.fromHtml(finalAgendaName));
					holder.agenda_name.setTextSize(size_Title);
					holder.agenda_name.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					LinearLayout.LayoutParams ln_agenda_param5 = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					ln_agenda_param5.weight = Float.parseFloat("0.5");
					holder.ln_agenda_name.setLayoutParams(ln_agenda_param5);
					holder.ln_agenda_name.removeAllViews();
					holder.ln_agenda_name.addView(holder.agenda_name);
					holder.ln_group_agenda.removeAllViews();
					holder.ln_group_agenda.addView(holder.ln_agenda_name);
					holder.ln_details.setBackground(context.getResources().getDrawable(R.drawable.custom_border_black));
					holder.ln_group_agenda.setPadding(10, 5, 10, 5);
					holder.ln_details.removeAllViews();
					holder.ln_details.addView(holder.ln_group_agenda);
				} else if (!agenda.getVote_type_id().equals("4")) {
					holder.ln_main_vote = new LinearLayout(context);
					holder.ln_main_vote.setOrientation(LinearLayout.VERTICAL);
					holder.ln_main_vote.setPadding(10, 0, 10, 0);

					// Approve / Disapprove / Abstain rows
					for (int i = 0; i < 3; i++) {
						holder.ln_group_vote = new LinearLayout(context);
						holder.ln_group_vote.setOrientation(LinearLayout.HORIZONTAL);

						holder.rl_group_img = new RelativeLayout(context);
						holder.img_vote = new ImageView(context);
						holder.img_vote.setLayoutParams(new ViewGroup.LayoutParams(sizeimg, sizeimg));
						holder.img_vote.setImageResource(R.drawable.nocheck);
						// Id (i + 10) * (position + 2): row 0 gives 20, 22, 24 and row 3 gives 50,
						// 55, 60. These match the (position + 2) * 10/11/12 lookups after the
						// loop.
						holder.img_vote.setId((i + 10) * (position + 2));
						holder.img_vote.setMaxHeight(45);
						holder.img_vote.setMaxWidth(30);
						holder.rl_group_img.addView(holder.img_vote);

						holder.ln_group_txt_vote = new LinearLayout(context);
						holder.ln_group_txt_vote.setOrientation(LinearLayout.VERTICAL);
						holder.ln_group_txt_vote.setPadding(10, 0, 10, 0);

						holder.main_vote = new TextView(context);
						holder.main_vote.setTextSize(size_Title);

						holder.main_score_shareholder = new TextView(context);
						// Id (position + 1) * 105 + i + 1: row 0 gives 106, 107, 108 and row 1
						// gives 211, 212, 213, matching the score lookups below.
						holder.main_score_shareholder.setId((position + 1) * 105 + i + 1);
						holder.main_score_shareholder.setTextSize(size_Title);
						holder.main_score_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));

						holder.img_vote.setVisibility(View.VISIBLE);
						holder.main_score_shareholder.setVisibility(View.VISIBLE);
						holder.main_vote.setVisibility(View.VISIBLE);

						// An option is shown only when its hidden flag is "N". Hidden options
						// still have their views added with visibility GONE, so the id lookups
						// below still find them.
						if (i == 0 && agenda.getApprove_hidden().equals("N")) {
							holder.main_vote.setText(Deprecation.fromHtml(AgendaApproveHTML.replace("[V]", agenda_ApproveTH)));
							// The check mark and count appear when the voter is verified ("A") and
							// either the user's count or the shareholder count for that option is
							// non-zero. The shown count is always getApprove(), so approve "0"
							// with shareholder count "500" shows a check mark with 0.
							if ((!agenda.getApprove().equals("0") || !agenda.getApprove_share_holder_vote().equals("0"))
									&& Login.StatusVerify.equals("A")) {
								holder.img_vote.setImageResource(R.drawable.ck_green);
								holder.main_score_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", agenda.getApprove())));
							}
						} else if (i == 1 && agenda.getDisapprove_hidden().equals("N")) {
							holder.main_vote.setText(Deprecation.fromHtml(AgendaDisapproveHTML.replace("[V]", agenda_DisApproveTH)));
							if ((!agenda.getDisapprove().equals("0") || !agenda.getDisapprove_share_holder_vote().equals("0"))
									&& Login.StatusVerify.equals("A")) {
								holder.img_vote.setImageResource(R.drawable.ck_green);
								holder.main_score_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", agenda.getDisapprove())));
							}
						} else if (i == 2 && agenda.getAbstain_hidden().equals("N")) {
							holder.main_vote.setText(Deprecation.fromHtml(AgendaAbstainHTML.replace("[V]", agenda_AbstainTH)));
							if ((!agenda.getAbstain().equals("0") || !agenda.getAbstain_share_holder_vote().equals("0"))
									&& Login.StatusVerify.equals("A")) {
								holder.img_vote.setImageResource(R.drawable.ck_green);
								holder.main_score_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", agenda.getAbstain())));
							}
						} else {
							holder.img_vote.setVisibility(View.GONE);
							holder.main_score_shareholder.setVisibility(View.GONE);
							holder.main_vote.setVisibility(View.GONE);
						}

						// Built again on every pass; only the views from the last pass stay in the
						// holder and get added under the choices.
						holder.txt_total = new TextView(context);
						holder.txt_total.setTextSize(size_Title);
						holder.txt_total.setText(Deprecation.fromHtml("<font color='#000000'><b>จำนวนเสียงทั้งหมด</b></font>"));
						holder.txt_total.setPadding(paddingLeft, 0, paddingRight, 0);

						holder.main_total = new TextView(context);
						holder.main_total.setPadding(paddingLeft, 0, paddingRight, 0);
						holder.main_total.setTextSize(size_Title);
						// Ids (position + 1) * 115 + 1 and + 2, e.g. 116 and 117 for row 0.
						holder.main_total.setId((position + 1) * 115 + 1);

						holder.main_total_shareholder = new TextView(context);
						holder.main_total_shareholder.setPadding(paddingLeft, 0, paddingRight, 0);
						holder.main_total_shareholder.setTextSize(size_Title);
						holder.main_total_shareholder.setId((position + 1) * 115 + 2);
						holder.main_total_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));

						// Both outer branches pick the same text: total_sum when StatusVerify is
						// "A" and status_register is not "N", otherwise 0.
						if (!agenda.getTotal_sum().equals("0")) {
							if (Login.StatusVerify.equals("A")) {
								if (!Login.status_register.equals("N"))
									holder.main_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", agenda.getTotal_sum())));
								else
									holder.main_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
							} else
								holder.main_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
						} else if (Login.StatusVerify.equals("A")) {
							if (!Login.status_register.equals("N"))
								holder.main_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", agenda.getTotal_sum())));
							else
								holder.main_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
						} else
							holder.main_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));

						holder.ln_group_txt_vote.addView(holder.main_vote);
						holder.ln_group_txt_vote.addView(holder.main_score_shareholder);
						holder.ln_group_vote.addView(holder.rl_group_img);
						holder.ln_group_vote.addView(holder.ln_group_txt_vote);
						holder.ln_group_vote.setPadding(0, 10, 0, 10);
						holder.ln_main_vote.addView(holder.ln_group_vote);
					}

					// Choices, total label and total value follow the title area inside the
					// details box, in that order.
					holder.ln_details.addView(holder.ln_main_vote);
					holder.ln_details.addView(holder.txt_total);
					holder.ln_details.addView(holder.main_total);
				}

				// The lookups find the views created in the loop above through their computed ids.
				// They return null when no choice rows were built, as for vote types "0", "4" and
				// "5".
				final ImageView imgApprove = (ImageView) listItemView.findViewById((position + 2) * 10),
						imgDisapprove = (ImageView) listItemView.findViewById((position + 2) * 11),
						imgAbstain = (ImageView) listItemView.findViewById((position + 2) * 12);
				final TextView score_app_shareholder = (TextView) listItemView.findViewById((position + 1) * 105 + 1),
						score_dis_shareholder = (TextView) listItemView.findViewById((position + 1) * 105 + 2),
						score_abs_shareholder = (TextView) listItemView.findViewById((position + 1) * 105 + 3);

				// A fresh strip for the results or question button is built on every bind.
				holder.ln_report_agenda = new LinearLayout(context);
				holder.ln_report_agenda.setOrientation(LinearLayout.HORIZONTAL);
				holder.ln_report_agenda.removeAllViews();

				// The status notice appears when voting ended with a non-empty end timestamp or
				// online voting is "N", except for type "4". Later assignments overwrite earlier
				// ones: "N" with ended gives endVoteOnline, "N" on a non-"0" type gives
				// endVoteOnlyOnline, otherwise endVoteOnly.
				if (((end_vote_online && !agenda.getEnd_timestamp().equals("")) || status_vote_online_str.equals("N"))
						&& !agenda.getVote_type_id().equals("4")) {

					TextView txtVoteOnline = new TextView(context);
					if (end_vote_online && !agenda.getEnd_timestamp().equals(""))
						txtVoteOnline.setText(Deprecation.fromHtml(endVoteOnly));

					if (status_vote_online_str.equals("N") && !agenda.getVote_type_id().equals("0")) {
						txtVoteOnline.setText(Deprecation.fromHtml(endVoteOnlyOnline));
						holder.ln_details.setBackground(context.getResources().getDrawable(R.drawable.custom_bg_agenda_open_vote));
						holder.ln_details.setEnabled(false);
					}

					if (status_vote_online_str.equals("N") && end_vote_online) {
						txtVoteOnline.setText(Deprecation.fromHtml(endVoteOnline));
						holder.ln_details.setBackground(context.getResources().getDrawable(R.drawable.custom_bg_agenda_open_vote));
						holder.ln_details.setEnabled(false);
					}

					txtVoteOnline.setTextSize(size_sub);
					txtVoteOnline.setTextColor(Color.RED);
					txtVoteOnline.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					holder.ln_details.addView(txtVoteOnline);

					// With show_report "Y", an ended agenda whose online status is "N" and whose
					// type is not "0" gets the results button. One that is not both "N" and ended
					// gets the question button unless its type is "0" or "4". Without show_report
					// "Y" the question button is always used.
					if (agenda.getShow_report().equals("Y")) {
						if (status_vote_online_str.equals("N") && end_vote_online) {
							if (!agenda.getVote_type_id().equals("0")) {
								// Voting results button
								ImageView imgReport = new ImageButton(context);
								txt_report = new TextView(context);
								LinearLayout ln_sub_report = new LinearLayout(context);
								ln_sub_report.setGravity(Gravity.CENTER);
								imgReport.setImageResource(R.drawable.progress_report);
								imgReport.setBackgroundColor(Color.TRANSPARENT);
								ln_sub_report.addView(imgReport);
								// Raw pixel sizes: a 100-pixel-wide icon overlapped by 20 pixels
								// with the label.
								params = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT);
								params.setMargins(0, 0, -20, 0);
								imgReport.setPadding(paddingLeft, 0, paddingRight, 0);
								imgReport.setLayoutParams(params);
								params = new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
								txt_report.setGravity(Gravity.CENTER);
								txt_report.setLayoutParams(params);
								txt_report.setTypeface(Typeface.DEFAULT_BOLD);
								txt_report.setText(Main.str_Report);
								txt_report.setTextColor(Color.WHITE);
								txt_report.setPadding(0, 0, paddingRight, 0);
								ln_sub_report.addView(txt_report);
								params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
								params.setMargins(0, 15, 15, 0);
								ln_sub_report.setBackgroundResource(R.drawable.buttonshape_report);
								ln_sub_report.setLayoutParams(params);
								holder.ln_report_agenda.addView(ln_sub_report);

								holder.ln_report_agenda.setGravity(Gravity.RIGHT);

								// The agenda identifiers are handed to AgendaByReportActivity
								// through Main's static fields, set just before the activity
								// starts, not as intent extras.
								ln_sub_report.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Main.connectionAvailable(context);
										if (!Main.connected) {
											Main.PopUPChecknet(context);
										} else {
											Main.connected = false;
											Main.agenda_id = agenda.getAgenda_id();
											Main.recheck_number = agenda.getRecheck_number();
											Main.agenda_sub_id = agenda.getAgenda_sub_id();
											Main.agenda_level = agenda.getLevel();
											Main.agenda_reserve = agenda.getAgenda_reserve();
											Intent intent = new Intent(context, AgendaByReportActivity.class);
											context.startActivity(intent);
										}
									}
								});
							}
						} else if (!agenda.getVote_type_id().equals("0") && !agenda.getVote_type_id().equals("4")) {
							// Question button
							ImageView imgReport = new ImageButton(context);
							txt_report = new TextView(context);
							LinearLayout ln_sub_report = new LinearLayout(context);
							ln_sub_report.setGravity(Gravity.CENTER);
							imgReport.setImageResource(R.drawable.icons_ask_question_25);
							imgReport.setBackgroundColor(Color.TRANSPARENT);
							params = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT);
							imgReport.setPadding(paddingLeft, 0, paddingRight, 0);
							imgReport.setLayoutParams(params);
							imgReport.requestLayout();
							// The layout params set just above are resized in place to 120 by 120
							// pixels; CENTER_INSIDE then scales the icon down to fit without
							// cropping.
							imgReport.getLayoutParams().height = 120;
							imgReport.getLayoutParams().width = 120;
							imgReport.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							LinearLayout.LayoutParams params_sub = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							params_sub.setMargins(0, 0, 10, 0);
							ln_sub_report.setLayoutParams(params_sub);
							ln_sub_report.addView(imgReport);

							holder.ln_report_agenda.addView(ln_sub_report);

							holder.ln_report_agenda.setGravity(Gravity.RIGHT);

							ln_sub_report.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Main.connectionAvailable(context);
									if (!Main.connected) {
										Main.PopUPChecknet(context);
									} else {
										Main.connected = false;
										Main.bReloadAgenda = false;
										// InqueryFromActivity receives the agenda id and a type
										// extra of "android"; bReloadAgenda is cleared before it
										// starts.
										Intent intent = new Intent(context, InqueryFromActivity.class);
										intent.putExtra("agenda_id", agenda.getAgenda_id());
										intent.putExtra("type", "android");
										context.startActivity(intent);
									}
								}
							});

							imgReport.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Main.connectionAvailable(context);
									if (!Main.connected) {
										Main.PopUPChecknet(context);
									} else {
										Main.connected = false;
										Main.bReloadAgenda = false;
										Intent intent = new Intent(context, InqueryFromActivity.class);
										intent.putExtra("agenda_id", agenda.getAgenda_id());
										intent.putExtra("type", "android");
										context.startActivity(intent);
									}
								}
							});
						}
					} else {
						// Question button
						ImageView imgReport = new ImageButton(context);
						txt_report = new TextView(context);
						LinearLayout ln_sub_report = new LinearLayout(context);
						ln_sub_report.setGravity(Gravity.CENTER);
						imgReport.setImageResource(R.drawable.icons_ask_question_25);
						imgReport.setBackgroundColor(Color.TRANSPARENT);
						params = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT);
						imgReport.setPadding(paddingLeft, 0, paddingRight, 0);
						imgReport.setLayoutParams(params);
						imgReport.requestLayout();
						imgReport.getLayoutParams().height = 120;
						imgReport.getLayoutParams().width = 120;
						imgReport.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						LinearLayout.LayoutParams params_sub = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params_sub.setMargins(0, 0, 10, 0);
						ln_sub_report.setLayoutParams(params_sub);
						ln_sub_report.addView(imgReport);

						holder.ln_report_agenda.addView(ln_sub_report);

						holder.ln_report_agenda.setGravity(Gravity.RIGHT);

						ln_sub_report.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Main.connectionAvailable(context);
								if (!Main.connected) {
									Main.PopUPChecknet(context);
								} else {
									Main.connected = false;
									Main.bReloadAgenda = false;
									Intent intent = new Intent(context, InqueryFromActivity.class);
									intent.putExtra("agenda_id", agenda.getAgenda_id());
									intent.putExtra("type", "android");
									context.startActivity(intent);
								}
							}
						});

						imgReport.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Main.connectionAvailable(context);
								if (!Main.connected) {
									Main.PopUPChecknet(context);
								} else {
									Main.connected = false;
									Main.bReloadAgenda = false;
									Intent intent = new Intent(context, InqueryFromActivity.class);
									intent.putExtra("agenda_id", agenda.getAgenda_id());
									intent.putExtra("type", "android");
									context.startActivity(intent);
								}
							}
						});
					}
				} else if (!agenda.getVote_type_id().equals("4")) {
					// Question button
					ImageView imgReport = new ImageButton(context);
					txt_report = new TextView(context);
					LinearLayout ln_sub_report = new LinearLayout(context);
					ln_sub_report.setGravity(Gravity.CENTER);
					imgReport.setImageResource(R.drawable.icons_ask_question_25);
					imgReport.setBackgroundColor(Color.TRANSPARENT);
					params = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT);
					imgReport.setPadding(paddingLeft, 0, paddingRight, 0);
					imgReport.setLayoutParams(params);
					imgReport.requestLayout();
					imgReport.getLayoutParams().height = 120;
					imgReport.getLayoutParams().width = 120;
					imgReport.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					LinearLayout.LayoutParams params_sub = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params_sub.setMargins(0, 0, 10, 0);
					ln_sub_report.setLayoutParams(params_sub);
					ln_sub_report.addView(imgReport);

					holder.ln_report_agenda.addView(ln_sub_report);

					holder.ln_report_agenda.setGravity(Gravity.RIGHT);

					ln_sub_report.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Main.connectionAvailable(context);
							if (!Main.connected) {
								Main.PopUPChecknet(context);
							} else {
								Main.connected = false;
								Main.bReloadAgenda = false;
								Intent intent = new Intent(context, InqueryFromActivity.class);
								intent.putExtra("agenda_id", agenda.getAgenda_id());
								intent.putExtra("type", "android");
								context.startActivity(intent);
							}
						}
					});

					imgReport.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Main.connectionAvailable(context);
							if (!Main.connected) {
								Main.PopUPChecknet(context);
							} else {
								Main.connected = false;
								Main.bReloadAgenda = false;
								Intent intent = new Intent(context, InqueryFromActivity.class);
								intent.putExtra("agenda_id", agenda.getAgenda_id());
								intent.putExtra("type", "android");
								context.startActivity(intent);
							}
						}
					});
				}

				// The strip is added even when empty (type "4"), as the last child of the details
				// box.
				holder.ln_details.addView(holder.ln_report_agenda);

				// With proxy status "Y", no click listeners are attached in this bind. The three
				// images are disabled only when some shareholder count is non-zero.
				if (Login.Status_HasProxy.equals("Y")) {
					// Cannot vote once the shareholder has voted
					if (!(agenda.getApprove_share_holder_vote().equals("0") &&
							(agenda.getDisapprove_share_holder_vote().equals("0") &&
									agenda.getAbstain_share_holder_vote().equals("0")))) {
						imgApprove.setEnabled(false);
						imgDisapprove.setEnabled(false);
						imgAbstain.setEnabled(false);
					}
				} else if (!agenda.getApprove_share_holder_vote().equals("0") ||
						!agenda.getDisapprove_share_holder_vote().equals("0") ||
						!agenda.getAbstain_share_holder_vote().equals("0")) {
					imgApprove.setEnabled(false);
					imgDisapprove.setEnabled(false);
					imgAbstain.setEnabled(false);
				} else if (!Login.status_register.equals("") || (open_vote &&
						!(agenda.getApprove().equals("0") && (agenda.getDisapprove().equals("0") && agenda.getAbstain().equals("0"))))) {

					// Only verified voters ("A") get click handlers; the null checks skip options
					// whose image was not found.
					if (Login.StatusVerify.equals("A")) {
						if (imgApprove != null) {
							imgApprove.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									try {
										// A tap only acts while this option's count is still "0".
										// After a confirm stores the formatted share, e.g.
										// "2,500", further taps on the same option do nothing,
										// while the other options, reset to "0", stay tappable.
										if (agenda.getApprove().equals("0")) {
											Main.connectionAvailable(context);
											if (!Main.connected) {
												Main.PopUPChecknet(context);
											} else {
												Main.connected = false;

												// Registered users with online voting started go to
												// the PIN screen, or straight to the confirm dialog
												// when Config_skip_pin_vote is not "N". Start flag
												// "N" does nothing, any other start value shows the
												// not-open alert, and unregistered users go through
												// CheckRegisterAgenda.
												if (Login.status_register.equals("Y")) {
													if (agenda.getStart_vote_online().equals("Y")) {
														if (Login.Config_skip_pin_vote.equals("N")) {
															// vote_id "1", "2" and "3" mean approve, disapprove
															// and abstain; the ranking handlers send "0".
															Intent intent = new Intent(context, PinCheckVoteActivity.class);
															intent.putExtra("agenda_id", agenda.getAgenda_id());
															intent.putExtra("subagenda_id", agenda.getAgenda_sub_id());
															intent.putExtra("vote_id", "1");
															context.startActivity(intent);

														} else {
															// Not cancelable, so back or outside taps do not
															// close it; only its two buttons do. A Login.Lang
															// other than "TH" or "EN" leaves the layout's own
															// texts.
															final Dialog dialog = new Dialog(context);
															dialog.setContentView(R.layout.custom_popup_confirm);
															dialog.setCancelable(false);

															TextView txt_title = (TextView) dialog.findViewById(R.id.textTitle),
																	txt_content = (TextView) dialog.findViewById(R.id.text);
															Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm),
																	btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

															if (Login.Lang.equals("TH")) {
																txt_title.setText("กรุณายืนยันการโหวตของคุณ");
																txt_content.setText("คุณต้องการโหวต " + finalMessageApproveTH1);
																btnConfirm.setText("ยืนยัน");
																btnCancel.setText("ยกเลิก");
															} else if (Login.Lang.equals("EN")) {
																txt_title.setText("Please confirm your vote");
																txt_content.setText("You want to Vote " + finalMessageApproveTH1);
																btnConfirm.setText("Comfirm");
																btnCancel.setText("Cancel");
															}

															Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
															cancel.setOnClickListener(new View.OnClickListener() {
																@Override
																public void onClick(View view) {
																	dialog.dismiss();
																}
															});

															Button confirm = (Button) dialog.findViewById(R.id.btnConfirm);
															confirm.setOnClickListener(new View.OnClickListener() {
																@Override
																public void onClick(View view) {
																	// Confirm shows the fragment's voting progress bar,
																	// marks this option in the row, sets the chosen
																	// count to the formatted share and the others to
																	// "0", refreshes the three score labels and then
																	// sends the vote.
																	dialog.dismiss();

																	Fragment_Agenda.progressBarVoting.setVisibility(View.VISIBLE);

																	// update UI
																	imgApprove.setImageResource(R.drawable.ck_green);
																	imgDisapprove.setImageResource(R.drawable.nocheck);
																	imgAbstain.setImageResource(R.drawable.nocheck);

																	// With Main.Share "2500" the model gets approve
																	// "2,500", disapprove "0" and abstain "0";
																	// formatter.format(0) gives "0", which reopens the
																	// gate for the other two options.
																	agenda.setApprove(formatter.format(Double.parseDouble(Main.Share)));
																	agenda.setDisapprove(formatter.format(Double.parseDouble("0")));
																	agenda.setAbstain(formatter.format(Double.parseDouble("0")));

																	score_app_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", formatter.format(Double.parseDouble(Main.Share)))));
																	score_dis_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
																	score_abs_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));

																	// Main.votes is sent only while no shareholder vote
																	// is recorded for this option; otherwise "0" is sent
																	// as the count. The first argument is a fixed code
																	// string passed as is.
																	if (agenda.getApprove_share_holder_vote().equals("0"))
																		LoadData.InsertVoteShareholder("40060", Login.meeting, Login.account, agenda.getAgenda_id(), agenda.getAgenda_sub_id(), "1", Main.votes, Main.HolderType, Main.companyID, Login.register);
																	else
																		LoadData.InsertVoteShareholder("40060", Login.meeting, Login.account, agenda.getAgenda_id(), agenda.getAgenda_sub_id(), "1", "0", Main.HolderType, Main.companyID, Login.register);

																	// Stores the position of the row whose vote was just
																	// confirmed in Main's shared static field.
																	Main.position_agenda = position;
																}
															});
															dialog.show();
														}
													} else if (!agenda.getStart_vote_online().equals("N"))
														checkVoteOpen();
												} else
													CheckRegisterAgenda();
											}
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							});
						}

						if (imgDisapprove != null) {
							imgDisapprove.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									try {
										if (agenda.getDisapprove().equals("0")) {
											Main.connectionAvailable(context);
											if (!Main.connected) {
												Main.PopUPChecknet(context);
											} else {
												Main.connected = false;

												if (Login.status_register.equals("Y")) {
													if (agenda.getStart_vote_online().equals("Y")) {
														if (Login.Config_skip_pin_vote.equals("N")) {
															Intent intent = new Intent(context, PinCheckVoteActivity.class);
															intent.putExtra("agenda_id", agenda.getAgenda_id());
															intent.putExtra("subagenda_id", agenda.getAgenda_sub_id());
															intent.putExtra("vote_id", "2");
															context.startActivity(intent);

														} else {
															final Dialog dialog = new Dialog(context);
															dialog.setContentView(R.layout.custom_popup_confirm);
															dialog.setCancelable(false);

															TextView txt_title = (TextView) dialog.findViewById(R.id.textTitle),
																	txt_content = (TextView) dialog.findViewById(R.id.text);
															Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm),
																	btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

															if (Login.Lang.equals("TH")) {
																txt_title.setText("กรุณายืนยันการโหวตของคุณ");
																txt_content.setText("คุณต้องการโหวต " + finalMessageDisapproveTH1);
																btnConfirm.setText("ยืนยัน");
																btnCancel.setText("ยกเลิก");
															} else if (Login.Lang.equals("EN")) {
																txt_title.setText("Please confirm your vote");
																txt_content.setText("You want to Vote " + finalMessageDisapproveTH1);
																btnConfirm.setText("Comfirm");
																btnCancel.setText("Cancel");
															}

															Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
															cancel.setOnClickListener(new View.OnClickListener() {
																@Override
																public void onClick(View view) {
																	dialog.dismiss();
																}
															});

															Button confirm = (Button) dialog.findViewById(R.id.btnConfirm);
															confirm.setOnClickListener(new View.OnClickListener() {
																@Override
																public void onClick(View view) {
																	dialog.dismiss();

																	Fragment_Agenda.progressBarVoting.setVisibility(View.VISIBLE);

																	// update UI
																	imgApprove.setImageResource(R.drawable.nocheck);
																	imgDisapprove.setImageResource(R.drawable.ck_green);
																	imgAbstain.setImageResource(R.drawable.nocheck);

																	agenda.setApprove(formatter.format(Double.parseDouble("0")));
																	agenda.setDisapprove(formatter.format(Double.parseDouble(Main.Share)));
																	agenda.setAbstain(formatter.format(Double.parseDouble("0")));

																	score_app_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
																	score_dis_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", formatter.format(Double.parseDouble(Main.Share)))));
																	score_abs_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));

																	if (agenda.getDisapprove_share_holder_vote().equals("0"))
																		LoadData.InsertVoteShareholder("40060", Login.meeting, Login.account, agenda.getAgenda_id(), agenda.getAgenda_sub_id(), "2", Main.votes, Main.HolderType, Main.companyID, Login.register);
																	else
																		LoadData.InsertVoteShareholder("40060", Login.meeting, Login.account, agenda.getAgenda_id(), agenda.getAgenda_sub_id(), "2", "0", Main.HolderType, Main.companyID, Login.register);

																	Main.position_agenda = position;
																}
															});
															dialog.show();
														}
													} else if (!agenda.getStart_vote_online().equals("N"))
														checkVoteOpen();
												} else
													CheckRegisterAgenda();
											}
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							});
						}

						if (imgAbstain != null) {
							imgAbstain.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									try {
										// The approve and disapprove handlers test getApprove()
										// and getDisapprove(). This gate reads getAbstain() in
										// the same way, which the setAbstain call on confirm
										// changes.
										if (agenda.getAbstain().equals("0")) {
											Main.connectionAvailable(context);
											if (!Main.connected) {
												Main.PopUPChecknet(context);
											} else {
												Main.connected = false;

												if (Login.status_register.equals("Y")) {
													if (agenda.getStart_vote_online().equals("Y")) {
														if (Login.Config_skip_pin_vote.equals("N")) {
															Intent intent = new Intent(context, PinCheckVoteActivity.class);
															intent.putExtra("agenda_id", agenda.getAgenda_id());
															intent.putExtra("subagenda_id", agenda.getAgenda_sub_id());
															intent.putExtra("vote_id", "3");
															context.startActivity(intent);

														} else {
															final Dialog dialog = new Dialog(context);
															dialog.setContentView(R.layout.custom_popup_confirm);
															dialog.setCancelable(false);

															TextView txt_title = (TextView) dialog.findViewById(R.id.textTitle),
																	txt_content = (TextView) dialog.findViewById(R.id.text);
															Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm),
																	btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

															if (Login.Lang.equals("TH")) {
																txt_title.setText("กรุณายืนยันการโหวตของคุณ");
																txt_content.setText("คุณต้องการโหวต " + finalMessageAbstainTH1);
																btnConfirm.setText("ยืนยัน");
																btnCancel.setText("ยกเลิก");
															} else if (Login.Lang.equals("EN")) {
																txt_title.setText("Please confirm your vote");
																txt_content.setText("You want to Vote " + finalMessageAbstainTH1);
																btnConfirm.setText("Comfirm");
																btnCancel.setText("Cancel");
															}

															Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
															cancel.setOnClickListener(new View.OnClickListener() {
																@Override
																public void onClick(View view) {
																	dialog.dismiss();
																}
															});

															Button confirm = (Button) dialog.findViewById(R.id.btnConfirm);
															confirm.setOnClickListener(new View.OnClickListener() {
																@Override
																public void onClick(View view) {
																	dialog.dismiss();

																	Fragment_Agenda.progressBarVoting.setVisibility(View.VISIBLE);

																	// update UI
																	imgApprove.setImageResource(R.drawable.nocheck);
																	imgDisapprove.setImageResource(R.drawable.nocheck);
																	imgAbstain.setImageResource(R.drawable.ck_green);

																	agenda.setApprove(formatter.format(Double.parseDouble("0")));
																	agenda.setDisapprove(formatter.format(Double.parseDouble("0")));
																	agenda.setAbstain(formatter.format(Double.parseDouble(Main.Share)));

																	score_app_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
																	score_dis_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
																	score_abs_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", formatter.format(Double.parseDouble(Main.Share)))));

																	if (agenda.getAbstain_share_holder_vote().equals("0"))
																		LoadData.InsertVoteShareholder("40060", Login.meeting, Login.account, agenda.getAgenda_id(), agenda.getAgenda_sub_id(), "3", Main.votes, Main.HolderType, Main.companyID, Login.register);
																	else
																		LoadData.InsertVoteShareholder("40060", Login.meeting, Login.account, agenda.getAgenda_id(), agenda.getAgenda_sub_id(), "3", "0", Main.HolderType, Main.companyID, Login.register);

																	Main.position_agenda = position;
																}
															});
															dialog.show();
														}
													} else if (!agenda.getStart_vote_online().equals("N"))
														checkVoteOpen();
												} else
													CheckRegisterAgenda();
											}
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							});
						}
					}
				}
			} else if (agenda.getVote_type_id().equals("5")) {

				// Ranking vote
				RadioGroup radioGroup = new RadioGroup(context);

				// Unlike the general sub-agenda case, the ranking state comes from the parent
				// agenda's start flag and end status and is applied to every sub-agenda choice.
				String status_vote_subagenda_online;
				if (agenda.getStart_vote_online().equals("N"))
					status_vote_subagenda_online = "N";
				else if (agenda.getStart_vote_online().equals("Y"))
					status_vote_subagenda_online = "Y";
				else
					status_vote_subagenda_online = "F";

				boolean end_vote_subAgenda = agenda.getEnd_status().equals("Y");

				// Choice number "1" uses a single radio group so only one sub-agenda can be
				// checked; any other number uses one tappable check image per sub-agenda.
				if (agenda.getChoice_number().equals("1")) {
					for (int y = 0; y < subAgendaSize; y++) {
						// One RadioGroup created before the loop receives every sub-agenda's
						// RadioButton, so checking one clears the others.
						x = y;
						radioGroup.setOrientation(RadioGroup.VERTICAL);

						holder.ln_group_sub_agenda = new LinearLayout(context);
						holder.ln_group_sub_agenda.setOrientation(LinearLayout.VERTICAL);
						holder.ln_group_sub_agenda.setPadding(10, 5, 10, 0);

						final ClassListSubAgenda subAgenda = agenda.getListSubAgenda().get(y);

						holder.agenda_sub_name = new TextView(context);
						String agenda_sub_nameTH = subAgenda.getAgenda_title_th(),
								agenda_sub_nameENG = subAgenda.getAgenda_title_en(),
								finalAgendaSubName;

						if (agenda_sub_nameENG.equals(""))
							finalAgendaSubName = agenda_sub_nameTH + "";
						else
							finalAgendaSubName = agenda_sub_nameTH + " ( " + agenda_sub_nameENG + " ) ";

						holder.ln_details.addView(holder.ln_group_sub_agenda);

						holder.ln_main_sub_vote = new LinearLayout(context);
						holder.ln_main_sub_vote.setOrientation(LinearLayout.VERTICAL);
						holder.ln_main_sub_vote.setPadding(10, 0, 10, 0);

						try {
							holder.ln_sub_group_vote = new LinearLayout(context);
							holder.ln_sub_group_vote.setOrientation(LinearLayout.VERTICAL);

							holder.rl_sub_group_img = new RelativeLayout(context);
							final RadioButton radioButton = new RadioButton(context);
							radioButton.setGravity(Gravity.LEFT | Gravity.CENTER);
							radioButton.setPadding(0, 15, 0, 15);
							radioButton.setText(Deprecation.fromHtml(finalAgendaSubName));
							radioButton.setTag(subAgenda.getAgenda_sub_id());
							radioButton.setTextSize(size_Title);

							// Tint per state: unchecked buttons are dark grey, checked ones black.
							int[][] states = new int[][]{
									new int[]{-android.R.attr.state_checked}, // unchecked
									new int[]{android.R.attr.state_checked}  // checked
							};

							int[] colors = new int[]{
									Color.DKGRAY,
									Color.BLACK
							};

							radioButton.setButtonTintList(new ColorStateList(states, colors));
							radioButton.invalidate();

							// CompoundButton calls this listener for programmatic setChecked
							// changes as well as taps, so the clearCheck and setChecked calls in
							// it and the initial check below also reach it.
							radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

									// Both halves only differ in the end flag, so the test passes
									// whenever the start status is not "N", e.g. "F" with end
									// status "Y" passes.
									if ((!end_vote_subAgenda && !status_vote_subagenda_online.equals("N")) ||
											(end_vote_subAgenda && !status_vote_subagenda_online.equals("N"))) {

										Main.bReloadAgenda = false;

										// The user's tap is undone first; the button is checked
										// again only for an already recorded choice or after the
										// vote is confirmed.
										radioGroup.clearCheck();
										radioButton.setChecked(false);

										if (Login.StatusVerify.equals("A")) {
											if (!Login.status_register.equals("N")) {
												if (!Login.Status_HasProxy.equals("Y")) {
													if (agenda.getStart_vote_online().equals("Y")) {
														// A sub-agenda already chosen (choose_vote_ranking
														// "Y") is simply re-checked. Otherwise a PIN screen
														// or confirm dialog opens only when no dialog is
														// open, and with one open the else branch below
														// restores the previous selection.
														if (subAgenda.getChoose_vote_ranking().equals("Y")) {
															radioGroup.clearCheck();
															radioButton.setChecked(true);
														} else if (!bShow) {
															if (Login.Config_skip_pin_vote.equals("N")) {
																Intent intent = new Intent(context, PinCheckVoteActivity.class);
																intent.putExtra("agenda_id", subAgenda.getAgenda_id());
																intent.putExtra("subagenda_id", subAgenda.getAgenda_sub_id());
																intent.putExtra("vote_id", "0");
																context.startActivity(intent);

															} else {
																final Dialog dialog = new Dialog(context);
																dialog.setContentView(R.layout.custom_popup_confirm);
																dialog.setCancelable(false);

																TextView txt_title = (TextView) dialog.findViewById(R.id.textTitle),
																		txt_content = (TextView) dialog.findViewById(R.id.text);
																Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm),
																		btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

																if (Login.Lang.equals("TH")) {
																	txt_title.setText("กรุณายืนยันการโหวตของคุณ");
																	txt_content.setText("คุณต้องการโหวต " + finalAgendaSubName);
																	btnConfirm.setText("ยืนยัน");
																	btnCancel.setText("ยกเลิก");
																} else if (Login.Lang.equals("EN")) {
																	txt_title.setText("Please confirm the Vote");
																	txt_content.setText("You want to Vote " + finalAgendaSubName);
																	btnConfirm.setText("Comfirm");
																	btnCancel.setText("Cancel");
																}

																Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
																cancel.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View view) {
																		radioGroup.getCheckedRadioButtonId();

																		// Cancel unchecks every button in the group, leaving
																		// no visible choice until the list is rebound.
																		for (int i = 0; i < radioGroup.getChildCount(); i++) {
																			((RadioButton) radioGroup.getChildAt(i)).setChecked(false);
																		}

																		dialog.dismiss();
																		bShow = false;
																	}
																});

																Button confirm = (Button) dialog.findViewById(R.id.btnConfirm);
																confirm.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View view) {
																		radioGroup.getCheckedRadioButtonId();
																		dialog.dismiss();

																		Fragment_Agenda.progressBarVoting.setVisibility(View.VISIBLE);

																		// The group is cleared before this button is checked
																		// so only the confirmed choice shows. The ranking
																		// vote is sent only when Login.register is
																		// non-empty; the first argument is a fixed code
																		// string.
																		radioGroup.clearCheck();

																		// update UI
																		radioButton.setChecked(true);

																		if (!Login.register.equals("")) {
																			LoadData.InsertVoteRanking("42028", Login.meeting, agenda.getAgenda_id(), subAgenda.getAgenda_sub_id(), Login.register);
																		}

																		bShow = false;
																	}
																});

																dialog.show();
																bShow = true;
															}
														} else {
															// Keep only the previously checked choice
															int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
															for (int i = 0; i < radioGroup.getChildCount(); i++) {
																((RadioButton) radioGroup.getChildAt(i)).setChecked(false);
																if (checkedRadioButtonId == radioGroup.getChildAt(i).getId()) {
																	((RadioButton) radioGroup.getChildAt(i)).setChecked(true);
																}
															}
														}
													} else if (!agenda.getStart_vote_online().equals("N")) {
														checkVoteOpen();
													}
												}
											} else {
												// ID Card
												radioGroup.clearCheck();
												radioButton.setChecked(false);
												CheckRegisterAgenda();
											}
										}
									} else {
										// With online start "N" the taps change nothing: only the
										// recorded choice stays checked.
										if (subAgenda.getChoose_vote_ranking().equals("Y")) {
											radioGroup.clearCheck();
											radioButton.setChecked(true);
										} else {
											radioButton.setChecked(false);
										}
									}
								}
							});


							// Requests a check for the recorded choice when verified and not "N";
							// the listener is already attached, so it runs for this change too.
							if (subAgenda.getChoose_vote_ranking().equals("Y")) {
								if (Login.StatusVerify.equals("A")) {
									if (!Login.status_register.equals("N"))
										radioButton.setChecked(true);
								}
							}

							radioGroup.addView(radioButton);

							holder.ln_group_sub_agenda.removeAllViews();
							holder.ln_group_sub_agenda.addView(radioGroup);

						} catch (Exception ex) {
							ex.printStackTrace();
							Log.e("LogError", "Draw Box Sub Agenda : " + ex.getMessage());
						}
					}
				} else {
					// Multi-choice ranking: each sub-agenda gets a check image, green when
					// choose_vote_ranking is "Y", and taps send one ranking vote per confirmed
					// image.
					for (int y = 0; y < subAgendaSize; y++) {
						x = y;

						holder.ln_group_sub_agenda = new LinearLayout(context);
						holder.ln_group_sub_agenda.setOrientation(LinearLayout.VERTICAL);
						holder.ln_group_sub_agenda.setPadding(10, 5, 10, 0);

						final ClassListSubAgenda subAgenda = agenda.getListSubAgenda().get(y);

						holder.agenda_sub_name = new TextView(context);
						String agenda_sub_nameTH = subAgenda.getAgenda_title_th(),
								agenda_sub_nameENG = subAgenda.getAgenda_title_en(),
								finalAgendaSubName;

						if (agenda_sub_nameENG.equals(""))
							finalAgendaSubName = agenda_sub_nameTH + "";
						else
							finalAgendaSubName = agenda_sub_nameTH + " ( " + agenda_sub_nameENG + " ) ";

						holder.ln_details.addView(holder.ln_group_sub_agenda);

						holder.ln_main_sub_vote = new LinearLayout(context);
						holder.ln_main_sub_vote.setOrientation(LinearLayout.VERTICAL);
						holder.ln_main_sub_vote.setPadding(10, 0, 10, 0);

						try {
							holder.ln_sub_group_vote = new LinearLayout(context);
							holder.ln_sub_group_vote.setOrientation(LinearLayout.HORIZONTAL);

							holder.rl_sub_group_img = new RelativeLayout(context);
							holder.img_vote = new ImageView(context);
							holder.img_vote.setLayoutParams(new ViewGroup.LayoutParams(sizeimg, sizeimg));
							holder.img_vote.setImageResource(R.drawable.nocheck);
							// Id (y + 10) * (position + 2), e.g. 20, 22 and 24 for the first three
							// sub-agendas of row 0.
							holder.img_vote.setId((y + 10) * (position + 2));
							holder.img_vote.setMaxHeight(45);
							holder.img_vote.setMaxWidth(30);
							holder.img_vote.setPadding(0, 5, 0, 5);

							holder.main_vote = new TextView(context);
							holder.main_vote.setTextSize(size_Title);
							holder.main_vote.setTextColor(context.getColor(R.color.black));
							holder.main_vote.setPadding(15, 15, 0, 15);
							holder.main_vote.setText(Deprecation.fromHtml(finalAgendaSubName));

							if (subAgenda.getChoose_vote_ranking().equals("Y"))
								holder.img_vote.setImageResource(R.drawable.ck_green);

							holder.ln_sub_group_vote.addView(holder.img_vote);
							holder.ln_sub_group_vote.addView(holder.main_vote);

							// Follows the same gates as the radio listener but does not change the
							// image itself; the check image only changes on a later bind from the
							// reloaded data.
							holder.img_vote.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									if ((!end_vote_subAgenda && !status_vote_subagenda_online.equals("N")) ||
											(end_vote_subAgenda && !status_vote_subagenda_online.equals("N"))) {

										Main.bReloadAgenda = false;

										if (Login.StatusVerify.equals("A")) {
											if (!Login.status_register.equals("N")) {
												if (!Login.Status_HasProxy.equals("Y")) {
													if (agenda.getStart_vote_online().equals("Y")) {
														if (!bShow) {
															if (Login.Config_skip_pin_vote.equals("N")) {
																Intent intent = new Intent(context, PinCheckVoteActivity.class);
																intent.putExtra("agenda_id", subAgenda.getAgenda_id());
																intent.putExtra("subagenda_id", subAgenda.getAgenda_sub_id());
																intent.putExtra("vote_id", "0");
																context.startActivity(intent);

															} else {
																final Dialog dialog = new Dialog(context);
																dialog.setContentView(R.layout.custom_popup_confirm);
																dialog.setCancelable(false);

																TextView txt_title = (TextView) dialog.findViewById(R.id.textTitle),
																		txt_content = (TextView) dialog.findViewById(R.id.text);
																Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm),
																		btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

																if (Login.Lang.equals("TH")) {
																	txt_title.setText("กรุณายืนยันการโหวตของคุณ");
																	txt_content.setText("คุณต้องการโหวต " + finalAgendaSubName);
																	btnConfirm.setText("ยืนยัน");
																	btnCancel.setText("ยกเลิก");
																} else if (Login.Lang.equals("EN")) {
																	txt_title.setText("Please confirm the Vote");
																	txt_content.setText("You want to Vote " + finalAgendaSubName);
																	btnConfirm.setText("Comfirm");
																	btnCancel.setText("Cancel");
																}

																Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
																cancel.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View view) {
																		dialog.dismiss();
																		bShow = false;
																	}
																});

																Button confirm = (Button) dialog.findViewById(R.id.btnConfirm);
																confirm.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View view) {
																		dialog.dismiss();

																		Fragment_Agenda.progressBarVoting.setVisibility(View.VISIBLE);

																		if (!Login.register.equals("")) {
																			LoadData.InsertVoteRanking("42028", Login.meeting, agenda.getAgenda_id(), subAgenda.getAgenda_sub_id(), Login.register);
																		}

																		bShow = false;
																	}
																});

																dialog.show();
																bShow = true;
															}
														}
													} else if (!agenda.getStart_vote_online().equals("N")) {
														checkVoteOpen();
													}
												}
											} else {
												// ID Card
												CheckRegisterAgenda();
											}
										}
									}
									// Runs on every tap, including taps that were ignored by the
									// gates above.
									Main.position_agenda = position;
								}
							});

							holder.ln_group_sub_agenda.addView(holder.ln_sub_group_vote);

						} catch (Exception ex) {
							ex.printStackTrace();
							Log.e("LogError", "Draw Box Sub Agenda : " + ex.getMessage());
						}
					}
				}

				// Built after the loop. ln_sub_group_vote is the layout from the last pass: in the
				// radio case it is not attached yet, so the parent check adds it to
				// ln_main_sub_vote; in the image case it already sits in a sub-agenda group and is
				// left there.
				holder.ln_sub_group_txt_vote = new LinearLayout(context);
				holder.ln_sub_group_txt_vote.setOrientation(LinearLayout.VERTICAL);
				holder.ln_sub_group_txt_vote.setPadding(10, 0, 10, 0);

				holder.txt_sub_total = new TextView(context);
				holder.txt_sub_total.setTextSize(size_Title);
				holder.txt_sub_total.setText(Deprecation.fromHtml("<font color='#000000'><b>จำนวนเสียงทั้งหมด</b></font>"));
				holder.txt_sub_total.setPadding(paddingLeft, 0, paddingRight, 0);

				holder.sub_total = new TextView(context);
				holder.sub_total.setPadding(paddingLeft, 0, paddingRight, 0);
				holder.sub_total.setTextSize(size_Title);

				// When the agenda total is "0", verified and registered users see their own
				// formatted share as the total instead.
				if (!agenda.getTotal_sum().equals("0")) {
					if (Login.StatusVerify.equals("A")) {
						if (!Login.status_register.equals("N"))
							holder.sub_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", agenda.getTotal_sum())));
						else
							holder.sub_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
					} else
						holder.sub_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
				} else {
					if (Login.StatusVerify.equals("A")) {
						if (!Login.status_register.equals("N"))
							holder.sub_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", formatter.format(Double.parseDouble(Main.Share)))));
						else
							holder.sub_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
					} else
						holder.sub_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
				}

				holder.ln_sub_group_vote.addView(holder.ln_sub_group_txt_vote);
				holder.ln_sub_group_vote.setPadding(0, 0, 0, 0);
				if (holder.ln_sub_group_vote.getParent() == null)
					holder.ln_main_sub_vote.addView(holder.ln_sub_group_vote);
				holder.ln_details.addView(holder.ln_main_sub_vote);
				holder.ln_details.addView(holder.txt_sub_total);
				holder.ln_details.addView(holder.sub_total);

				holder.ln_report_agenda = new LinearLayout(context);
				holder.ln_report_agenda.setOrientation(LinearLayout.HORIZONTAL);
				holder.ln_report_agenda.removeAllViews();

				if (((end_vote_online && !agenda.getEnd_timestamp().equals("")) || status_vote_online_str.equals("N"))
						&& !agenda.getVote_type_id().equals("4")) {

					TextView txtVoteOnline = new TextView(context);
					if (end_vote_online && !agenda.getEnd_timestamp().equals("")) {
						txtVoteOnline.setText(Deprecation.fromHtml(endVoteOnly));
					}
					// Start status "N" on any type but "0" greys and disables the box and shows
					// the online-only notice.
					if (status_vote_subagenda_online.equals("N") && !agenda.getVote_type_id().equals("0")) {
						holder.ln_details.setBackground(context.getResources().getDrawable(R.drawable.custom_bg_agenda_open_vote));
						holder.ln_details.setEnabled(false);

						txtVoteOnline.setText(Deprecation.fromHtml(endVoteOnlyOnline));
					}

					if (status_vote_online_str.equals("N") && end_vote_online) {
						txtVoteOnline.setText(Deprecation.fromHtml(endVoteOnline));
						holder.ln_details.setBackground(context.getResources().getDrawable(R.drawable.custom_bg_agenda_open_vote));
						holder.ln_details.setEnabled(false);
					}

					txtVoteOnline.setTextSize(size_sub);
					txtVoteOnline.setTextColor(Color.RED);
					txtVoteOnline.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					holder.ln_details.addView(txtVoteOnline);

					// An ended agenda with start "N" gets a results button, and the listener sits
					// on the whole strip so any tap on it opens AgendaByReportActivity.
					if (end_vote_subAgenda && status_vote_subagenda_online.equals("N")) {
						// Voting results button
						ImageView imgReport = new ImageButton(context);
						TextView txtReport = new TextView(context);
						LinearLayout ln_sub_report = new LinearLayout(context);
						imgReport.setImageResource(R.drawable.progress_report);
						imgReport.setBackgroundColor(Color.TRANSPARENT);
						ln_sub_report.addView(imgReport);
						params = new LinearLayout.LayoutParams(100, 80);
						params.setMargins(0, 0, -20, 0);
						imgReport.setLayoutParams(params);
						params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
						params.setMargins(10, 0, 10, 0);
						txtReport.setGravity(Gravity.CENTER);
						txtReport.setLayoutParams(params);
						txtReport.setTypeface(Typeface.DEFAULT_BOLD);
						txtReport.setText(Main.str_Report);
						txtReport.setTextColor(Color.WHITE);
						ln_sub_report.addView(txtReport);
						params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
						params.setMargins(0, 15, 15, 0);
						ln_sub_report.setBackgroundResource(R.drawable.buttonshape_report);
						ln_sub_report.setLayoutParams(params);
						holder.ln_report_agenda.addView(ln_sub_report);

						holder.ln_report_agenda.setGravity(Gravity.RIGHT);
						holder.ln_details.addView(holder.ln_report_agenda);

						holder.ln_report_agenda.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Main.connectionAvailable(context);
								if (!Main.connected) {
									Main.PopUPChecknet(context);
								} else {
									Main.connected = false;
									Main.agenda_id = agenda.getAgenda_id();
									Main.recheck_number = agenda.getRecheck_number();
									Main.agenda_sub_id = agenda.getAgenda_sub_id();
									Main.agenda_level = agenda.getLevel();
									Main.agenda_reserve = agenda.getAgenda_reserve();
									Intent intent = new Intent(context, AgendaByReportActivity.class);
									context.startActivity(intent);
									Main.agenda_id = agenda.getAgenda_id();
									Main.recheck_number = agenda.getRecheck_number();
									Main.agenda_sub_id = agenda.getAgenda_sub_id();
								}
							}
						});
					} else {
						// Question button
						ImageView imgReport = new ImageButton(context);
						txt_report = new TextView(context);
						LinearLayout ln_sub_report = new LinearLayout(context);
						ln_sub_report.setGravity(Gravity.CENTER);
						imgReport.setImageResource(R.drawable.icons_ask_question_25);
						imgReport.setBackgroundColor(Color.TRANSPARENT);
						params = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT);
						imgReport.setPadding(paddingLeft, 0, paddingRight, 0);
						imgReport.setLayoutParams(params);
						imgReport.requestLayout();
						imgReport.getLayoutParams().height = 120;
						imgReport.getLayoutParams().width = 120;
						imgReport.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						LinearLayout.LayoutParams params_sub = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params_sub.setMargins(0, 0, 10, 0);
						ln_sub_report.setLayoutParams(params_sub);
						ln_sub_report.addView(imgReport);

						holder.ln_report_agenda.addView(ln_sub_report);

						holder.ln_report_agenda.setGravity(Gravity.RIGHT);

						ln_sub_report.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Main.connectionAvailable(context);
								if (!Main.connected) {
									Main.PopUPChecknet(context);
								} else {
									Main.connected = false;
									Main.bReloadAgenda = false;
									Intent intent = new Intent(context, InqueryFromActivity.class);
									intent.putExtra("agenda_id", agenda.getAgenda_id());
									intent.putExtra("type", "android");
									context.startActivity(intent);
								}
							}
						});

						imgReport.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Main.connectionAvailable(context);
								if (!Main.connected) {
									Main.PopUPChecknet(context);
								} else {
									Main.connected = false;
									Main.bReloadAgenda = false;
									Intent intent = new Intent(context, InqueryFromActivity.class);
									intent.putExtra("agenda_id", agenda.getAgenda_id());
									intent.putExtra("type", "android");
									context.startActivity(intent);
								}
							}
						});
					}
				} else if (!agenda.getVote_type_id().equals("4")) {
					// Question button
					ImageView imgReport = new ImageButton(context);
					txt_report = new TextView(context);
					LinearLayout ln_sub_report = new LinearLayout(context);
					ln_sub_report.setGravity(Gravity.CENTER);
					imgReport.setImageResource(R.drawable.icons_ask_question_25);
					imgReport.setBackgroundColor(Color.TRANSPARENT);
					params = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT);
					imgReport.setPadding(paddingLeft, 0, paddingRight, 0);
					imgReport.setLayoutParams(params);
					imgReport.requestLayout();
					imgReport.getLayoutParams().height = 120;
					imgReport.getLayoutParams().width = 120;
					imgReport.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					LinearLayout.LayoutParams params_sub = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params_sub.setMargins(0, 0, 10, 0);
					ln_sub_report.setLayoutParams(params_sub);
					ln_sub_report.addView(imgReport);

					holder.ln_report_agenda.addView(ln_sub_report);

					holder.ln_report_agenda.setGravity(Gravity.RIGHT);

					ln_sub_report.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Main.connectionAvailable(context);
							if (!Main.connected) {
								Main.PopUPChecknet(context);
							} else {
								Main.connected = false;
								Main.bReloadAgenda = false;
								Intent intent = new Intent(context, InqueryFromActivity.class);
								intent.putExtra("agenda_id", agenda.getAgenda_id());
								intent.putExtra("type", "android");
								context.startActivity(intent);
							}
						}
					});

					imgReport.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Main.connectionAvailable(context);
							if (!Main.connected) {
								Main.PopUPChecknet(context);
							} else {
								Main.connected = false;
								Main.bReloadAgenda = false;
								Intent intent = new Intent(context, InqueryFromActivity.class);
								intent.putExtra("agenda_id", agenda.getAgenda_id());
								intent.putExtra("type", "android");
								context.startActivity(intent);
							}
						}
					});
				}

				holder.ln_details.addView(holder.ln_report_agenda);
			} else {
				// General case: each sub-agenda is laid out on its own, using its own vote type,
				// start flag and end status.
				for (int y = 0; y < subAgendaSize; y++) {
					x = y;

					holder.ln_group_sub_agenda = new LinearLayout(context);
					holder.ln_group_sub_agenda.setOrientation(LinearLayout.VERTICAL);
					holder.ln_group_sub_agenda.setPadding(10, 5, 10, 5);

					final ClassListSubAgenda subAgenda = agenda.getListSubAgenda().get(y);

					holder.agenda_sub_name = new TextView(context);
					String agenda_sub_nameTH = subAgenda.getAgenda_title_th(),
							agenda_sub_nameENG = subAgenda.getAgenda_title_en(),
							finalAgendaSubName;

					// The line break puts the English title, when present, on a second line in
					// parentheses.
					if (agenda_sub_nameENG.equals(""))
						finalAgendaSubName = agenda_sub_nameTH + "<br>";
					else
						finalAgendaSubName = agenda_sub_nameTH + "<br>" + " ( " + agenda_sub_nameENG + " ) ";

					holder.agenda_sub_name.setText(Deprecation.fromHtml(finalAgendaSubName));

					String status_vote_subagenda_online;
					if (subAgenda.getStart_vote_online().equals("N"))
						status_vote_subagenda_online = "N";
					else if (subAgenda.getStart_vote_online().equals("Y"))
						status_vote_subagenda_online = "Y";
					else
						status_vote_subagenda_online = "F";

					boolean end_vote_subAgenda = subAgenda.getEnd_status().equals("Y");

					holder.agenda_sub_name.setTextSize(size_Title);
					holder.agenda_sub_name.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

					holder.ln_group_sub_agenda.addView(holder.agenda_sub_name);

					// A no-vote sub-agenda shows the no-vote notice under its title, and the box
					// is greyed out only once the parent has ended with an end timestamp.
					if (subAgenda.getVote_type_id().equals("0")) {
						if (end_vote_online && !agenda.getEnd_timestamp().equals("")) {
							holder.ln_details.setBackground(context.getResources().getDrawable(R.drawable.custom_bg_agenda_open_vote));
							holder.ln_details.setEnabled(false);
						} else
							holder.ln_details.setBackground(context.getResources().getDrawable(R.drawable.custom_border_black));

						holder.agenda_sub_vote_result = new TextView(context);
						holder.agenda_sub_vote_result.setText(Deprecation.fromHtml(noVoteHTML));
						holder.agenda_sub_vote_result.setTextSize(size_sub);
						holder.agenda_sub_vote_result.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

						holder.ln_group_sub_agenda.addView(holder.agenda_sub_vote_result);
					} else if (subAgenda.getVote_type_id().equals("4")) {
						// For a type "4" sub-agenda the shared result view is added to the title
						// area only once per bind, however many such sub-agendas there are.
						if (holder.vote_result.getParent() == null)
							holder.ln_group_agenda.addView(holder.vote_result);
					} else {
						holder.ln_details.addView(holder.ln_group_sub_agenda);

						holder.ln_main_sub_vote = new LinearLayout(context);
						holder.ln_main_sub_vote.setOrientation(LinearLayout.VERTICAL);
						holder.ln_main_sub_vote.setPadding(10, 0, 10, 0);

						// Approve / Disapprove / Abstain rows
						for (int i = 0; i < 3; i++) {
							try {
								holder.ln_sub_group_vote = new LinearLayout(context);
								holder.ln_sub_group_vote.setOrientation(LinearLayout.HORIZONTAL);

								holder.rl_sub_group_img = new RelativeLayout(context);
								holder.img_sub_vote = new ImageView(context);
								holder.img_sub_vote.setLayoutParams(new ViewGroup.LayoutParams(sizeimg, sizeimg));
								holder.img_sub_vote.setImageResource(R.drawable.nocheck);
								// Id (i + 1000) * (y + 1): sub-agenda 0 gives 1000, 1001, 1002 and
								// sub-agenda 1 gives 2000, 2002, 2004, matching the lookups after
								// the loop.
								holder.img_sub_vote.setId((i + 1000) * (y + 1));
								holder.img_sub_vote.setMaxHeight(45);
								holder.img_sub_vote.setMaxWidth(30);
								holder.rl_sub_group_img.addView(holder.img_sub_vote);

								holder.ln_sub_group_txt_vote = new LinearLayout(context);
								holder.ln_sub_group_txt_vote.setOrientation(LinearLayout.VERTICAL);
								holder.ln_sub_group_txt_vote.setPadding(10, 0, 10, 0);

								holder.sub_vote = new TextView(context);
								holder.sub_vote.setTextSize(size_Title);

								holder.sub_score_shareholder = new TextView(context);
								holder.sub_score_shareholder.setTextSize(size_Title);
								// Id (y + 1 + 10005) * (position + 1) * (i + 1): sub-agenda 0 of
								// row 0 gives 10006, 20012, 30018, i.e. the base id times 1, 2 and
								// 3 as looked up below.
								holder.sub_score_shareholder.setId((y + 1 + 10005) * (position + 1) * (i + 1));
								holder.sub_score_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));

								if (i == 0) {
									holder.sub_vote.setText(Deprecation.fromHtml(AgendaApproveHTML.replace("[V]", agenda_ApproveTH)));
									// Approve is checked only from the user's own count, and shows
									// 0 for status "N". Disapprove and abstain are also checked
									// when the shareholder count is non-zero.
									if (!subAgenda.getApprove().equals("0") && Login.StatusVerify.equals("A")) {
										if (!Login.status_register.equals("N")) {
											holder.img_sub_vote.setImageResource(R.drawable.ck_green);
											holder.sub_score_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", subAgenda.getApprove())));
										} else
											holder.sub_score_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
									}
								} else if (i == 1) {
									holder.sub_vote.setText(Deprecation.fromHtml(AgendaDisapproveHTML.replace("[V]", agenda_DisApproveTH)));
									if ((!subAgenda.getDisapprove().equals("0") ||
											!subAgenda.getDisapprove_share_holder_vote().equals("0")) && Login.StatusVerify.equals("A")) {
										holder.img_sub_vote.setImageResource(R.drawable.ck_green);
										holder.sub_score_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", subAgenda.getDisapprove())));
									}
								} else if (i == 2) {
									holder.sub_vote.setText(Deprecation.fromHtml(AgendaAbstainHTML.replace("[V]", agenda_AbstainTH)));
									if ((!subAgenda.getAbstain().equals("0") ||
											!subAgenda.getAbstain_share_holder_vote().equals("0")) && Login.StatusVerify.equals("A")) {
										holder.img_sub_vote.setImageResource(R.drawable.ck_green);
										holder.sub_score_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", subAgenda.getAbstain())));
									}
								}

								holder.txt_sub_total = new TextView(context);
								holder.txt_sub_total.setTextSize(size_Title);
								holder.txt_sub_total.setText(Deprecation.fromHtml("<font color='#000000'><b>จำนวนเสียงทั้งหมด</b></font>"));
								holder.txt_sub_total.setPadding(paddingLeft, 0, paddingRight, 0);

								holder.sub_total = new TextView(context);
								holder.sub_total.setPadding(paddingLeft, 0, paddingRight, 0);
								holder.sub_total.setTextSize(size_Title);
								holder.sub_total.setId((y + 1 + 10015) * (position + 1) + 1);

								holder.sub_total_shareholder = new TextView(context);
								holder.sub_total_shareholder.setPadding(paddingLeft, 0, paddingRight, 0);
								holder.sub_total_shareholder.setTextSize(size_Title);
								holder.sub_total_shareholder.setId((y + 1 + 10015) * (position + 1) + 2);

								holder.sub_total_proxy = new TextView(context);
								holder.sub_total_proxy.setPadding(paddingLeft, 0, paddingRight, 0);
								holder.sub_total_proxy.setTextSize(size_Title);
								holder.sub_total_proxy.setId((y + 2 + 10020) * (position + 1) + 3);

								// Same rule as the ranking total: a "0" total shows the formatted
								// Main.Share for verified, registered users.
								if (!subAgenda.getTotal_sum().equals("0")) {
									if (Login.StatusVerify.equals("A")) {
										if (!Login.status_register.equals("N"))
											holder.sub_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", subAgenda.getTotal_sum())));
										else
											holder.sub_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
									} else {
										holder.sub_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
									}
								} else {
									if (Login.StatusVerify.equals("A")) {
										if (!Login.status_register.equals("N"))
											holder.sub_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", formatter.format(Double.parseDouble(Main.Share)))));
										else
											holder.sub_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
									} else {
										holder.sub_total.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
									}
								}

								holder.ln_sub_group_txt_vote.addView(holder.sub_vote);
								holder.ln_sub_group_txt_vote.addView(holder.sub_score_shareholder);
								holder.ln_sub_group_vote.addView(holder.rl_sub_group_img);
								holder.ln_sub_group_vote.addView(holder.ln_sub_group_txt_vote);
								holder.ln_sub_group_vote.setPadding(0, 10, 0, 10);
								holder.ln_main_sub_vote.addView(holder.ln_sub_group_vote);

							} catch (Exception ex) {
								ex.printStackTrace();
								Log.e("LogError", "Draw Box Sub Agenda : " + ex.getMessage());
								// A failure stops building the remaining options of this
								// sub-agenda; the rows already built stay.
								break;
							}
						}

						holder.ln_details.addView(holder.ln_main_sub_vote);
						holder.ln_details.addView(holder.txt_sub_total);
						holder.ln_details.addView(holder.sub_total);

						final ImageView imgApprove = (ImageView) listItemView.findViewById((y + 1) * 1000),
								imgDisapprove = (ImageView) listItemView.findViewById((y + 1) * 1001),
								imgAbstain = (ImageView) listItemView.findViewById((y + 1) * 1002);

						// Base score id of this sub-agenda; multiplying by 2 and 3 gives the
						// disapprove and abstain labels, as assigned in the loop.
						int scoreId = (y + 1 + 10005) * (position + 1);
						final TextView sub_score_app_shareholder = (TextView) listItemView.findViewById(scoreId),
								sub_score_dis_shareholder = (TextView) listItemView.findViewById(scoreId * 2),
								sub_score_abs_shareholder = (TextView) listItemView.findViewById(scoreId * 3);

						holder.ln_report_agenda = new LinearLayout(context);
						holder.ln_report_agenda.setOrientation(LinearLayout.HORIZONTAL);
						holder.ln_report_agenda.setHorizontalGravity(Gravity.CENTER);
						holder.ln_report_agenda.setVerticalGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
						holder.ln_report_agenda.removeAllViews();

						// Mixes levels: the parent's online status and end flag together with the
						// sub-agenda's own end timestamp.
						if (((end_vote_online && !subAgenda.getEnd_timestamp().equals("")) || status_vote_online_str.equals("N"))
								&& !agenda.getVote_type_id().equals("4")) {

							TextView txtVoteOnline = new TextView(context);
							if (end_vote_online && !subAgenda.getEnd_timestamp().equals(""))
								txtVoteOnline.setText(Deprecation.fromHtml(endVoteOnly));

							if (status_vote_subagenda_online.equals("N") && !subAgenda.getVote_type_id().equals("0")) {
								holder.ln_details.setBackground(context.getResources().getDrawable(R.drawable.custom_bg_agenda_open_vote));
								holder.ln_details.setEnabled(false);
								txtVoteOnline.setText(Deprecation.fromHtml(endVoteOnlyOnline));
							}

							if (status_vote_online_str.equals("N") && end_vote_online) {
								txtVoteOnline.setText(Deprecation.fromHtml(endVoteOnline));
								holder.ln_details.setBackground(context.getResources().getDrawable(R.drawable.custom_bg_agenda_open_vote));
								holder.ln_details.setEnabled(false);
							}

							txtVoteOnline.setTextSize(size_sub);
							txtVoteOnline.setTextColor(Color.RED);
							txtVoteOnline.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
							holder.ln_details.addView(txtVoteOnline);

							// The results button for a sub-agenda passes the sub-agenda's own ids
							// through Main's statics.
							if (end_vote_subAgenda && status_vote_subagenda_online.equals("N")) {
								// Voting results button
								ImageView imgReport = new ImageButton(context);
								TextView txtReport = new TextView(context);
								LinearLayout ln_sub_report = new LinearLayout(context);
								imgReport.setImageResource(R.drawable.progress_report);
								imgReport.setBackgroundColor(Color.TRANSPARENT);
								ln_sub_report.addView(imgReport);
								params = new LinearLayout.LayoutParams(100, 80);
								params.setMargins(0, 0, -20, 0);
								imgReport.setLayoutParams(params);
								params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
								params.setMargins(10, 0, 10, 0);
								txtReport.setGravity(Gravity.CENTER);
								txtReport.setLayoutParams(params);
								txtReport.setTypeface(Typeface.DEFAULT_BOLD);
								txtReport.setText(Main.str_Report);
								txtReport.setTextColor(Color.WHITE);
								ln_sub_report.addView(txtReport);
								params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
								params.setMargins(0, 15, 15, 0);
								ln_sub_report.setBackgroundResource(R.drawable.buttonshape_report);
								ln_sub_report.setLayoutParams(params);
								holder.ln_report_agenda.addView(ln_sub_report);

								holder.ln_report_agenda.setGravity(Gravity.RIGHT);

								holder.ln_report_agenda.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										Main.connectionAvailable(context);
										if (!Main.connected) {
											Main.PopUPChecknet(context);
										} else {
											Main.connected = false;
											Main.agenda_id = subAgenda.getAgenda_id();
											Main.recheck_number = subAgenda.getRecheck_number();
											Main.agenda_sub_id = subAgenda.getAgenda_sub_id();
											Main.agenda_level = subAgenda.getLevel();
											Main.agenda_reserve = subAgenda.getAgenda_reserve();
											Intent intent = new Intent(context, AgendaByReportActivity.class);
											context.startActivity(intent);
										}
									}
								});
							}
						} else if (!agenda.getVote_type_id().equals("4")) {
							// Question button
							ImageView imgReport = new ImageButton(context);
							txt_report = new TextView(context);
							LinearLayout ln_sub_report = new LinearLayout(context);
							ln_sub_report.setGravity(Gravity.CENTER);
							imgReport.setImageResource(R.drawable.icons_ask_question_25);
							imgReport.setBackgroundColor(Color.TRANSPARENT);
							params = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT);
							imgReport.setPadding(paddingLeft, 0, paddingRight, 0);
							imgReport.setLayoutParams(params);
							imgReport.requestLayout();
							imgReport.getLayoutParams().height = 120;
							imgReport.getLayoutParams().width = 120;
							imgReport.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							LinearLayout.LayoutParams params_sub = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							params_sub.setMargins(0, 0, 10, 0);
							ln_sub_report.setLayoutParams(params_sub);
							ln_sub_report.addView(imgReport);

							holder.ln_report_agenda.addView(ln_sub_report);

							holder.ln_report_agenda.setGravity(Gravity.RIGHT);

							ln_sub_report.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Main.connectionAvailable(context);
									if (!Main.connected) {
										Main.PopUPChecknet(context);
									} else {
										Main.connected = false;
										Main.bReloadAgenda = false;
										Intent intent = new Intent(context, InqueryFromActivity.class);
										intent.putExtra("agenda_id", agenda.getAgenda_id());
										intent.putExtra("type", "android");
										context.startActivity(intent);
									}
								}
							});

							imgReport.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Main.connectionAvailable(context);
									if (!Main.connected) {
										Main.PopUPChecknet(context);
									} else {
										Main.connected = false;
										Main.bReloadAgenda = false;
										Intent intent = new Intent(context, InqueryFromActivity.class);
										intent.putExtra("agenda_id", agenda.getAgenda_id());
										intent.putExtra("type", "android");
										context.startActivity(intent);
									}
								}
							});
						}

						holder.ln_details.addView(holder.ln_report_agenda);

						// With proxy status "Y" no listeners are attached, and the parent agenda's
						// shareholder counts decide whether the sub-agenda choices are disabled.
						if (Login.Status_HasProxy.equals("Y")) {
							// Cannot vote once the shareholder has voted
							if (!agenda.getApprove_share_holder_vote().equals("0") ||
									(!agenda.getDisapprove_share_holder_vote().equals("0") ||
											!agenda.getAbstain_share_holder_vote().equals("0"))) {
								imgApprove.setEnabled(false);
								imgDisapprove.setEnabled(false);
								imgAbstain.setEnabled(false);
							}
						} else if (!Login.status_register.equals("") || (open_vote && !subAgenda.getApprove().equals("0") &&
								!subAgenda.getDisapprove().equals("0") && !subAgenda.getAbstain().equals("0"))) {

							if (Login.StatusVerify.equals("A")) {
								imgApprove.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										try {
											// Same gate as the single-agenda handlers but on the
											// sub-agenda model: a tap acts only while this
											// option's count is "0".
											if (subAgenda.getApprove().equals("0")) {
												Main.connectionAvailable(context);
												if (!Main.connected) {
													Main.PopUPChecknet(context);
												} else {
													Main.connected = false;

													// ID Card
													if (Login.status_register.equals("Y")) {
														if (subAgenda.getStart_vote_online().equals("Y")) {
															if (Login.Config_skip_pin_vote.equals("N")) {
																Intent intent = new Intent(context, PinCheckVoteActivity.class);
																intent.putExtra("agenda_id", subAgenda.getAgenda_id());
																intent.putExtra("subagenda_id", subAgenda.getAgenda_sub_id());
																intent.putExtra("vote_id", "1");
																context.startActivity(intent);

															} else {
																final Dialog dialog = new Dialog(context);
																dialog.setContentView(R.layout.custom_popup_confirm);
																dialog.setCancelable(false);

																TextView txt_title = (TextView) dialog.findViewById(R.id.textTitle),
																		txt_content = (TextView) dialog.findViewById(R.id.text);
																Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm),
																		btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

																if (Login.Lang.equals("TH")) {
																	txt_title.setText("กรุณายืนยันการโหวตของคุณ");
																	txt_content.setText("คุณต้องการโหวต " + finalMessageApproveTH1);
																	btnConfirm.setText("ยืนยัน");
																	btnCancel.setText("ยกเลิก");
																} else if (Login.Lang.equals("EN")) {
																	txt_title.setText("Please confirm your vote");
																	txt_content.setText("You want to Vote " + finalMessageApproveTH1);
																	btnConfirm.setText("Comfirm");
																	btnCancel.setText("Cancel");
																}

																Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
																cancel.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View view) {
																		dialog.dismiss();
																	}
																});

																Button confirm = (Button) dialog.findViewById(R.id.btnConfirm);
																confirm.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View view) {
																		dialog.dismiss();

																		Fragment_Agenda.progressBarVoting.setVisibility(View.VISIBLE);

																		// update UI
																		imgApprove.setImageResource(R.drawable.ck_green);
																		imgDisapprove.setImageResource(R.drawable.nocheck);
																		imgAbstain.setImageResource(R.drawable.nocheck);

																		// Updates the sub-agenda model in the shared list,
																		// so a later bind of this row shows the choice even
																		// before fresh data arrives.
																		subAgenda.setApprove(formatter.format(Double.parseDouble(Main.Share)));
																		subAgenda.setDisapprove(formatter.format(Double.parseDouble("0")));
																		subAgenda.setAbstain(formatter.format(Double.parseDouble("0")));

																		sub_score_app_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", formatter.format(Double.parseDouble(Main.Share)))));
																		sub_score_abs_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
																		sub_score_dis_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));

																		if (subAgenda.getApprove_share_holder_vote().equals("0"))
																			LoadData.InsertVoteShareholder("40060", Login.meeting, Login.account, subAgenda.getAgenda_id(), subAgenda.getAgenda_sub_id(), "1", Main.votes, Main.HolderType, Main.companyID, Login.register);
																		else
																			LoadData.InsertVoteShareholder("40060", Login.meeting, Login.account, subAgenda.getAgenda_id(), subAgenda.getAgenda_sub_id(), "1", "0", Main.HolderType, Main.companyID, Login.register);

																		Main.position_agenda = position;
																	}
																});
																dialog.show();
															}

														} else if (!subAgenda.getStart_vote_online().equals("N"))
															checkVoteOpen();

													} else {
														CheckRegisterAgenda();
													}
												}
											}
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
								});

								imgDisapprove.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										try {
											if (subAgenda.getDisapprove().equals("0")) {
												Main.connectionAvailable(context);
												if (!Main.connected) {
													Main.PopUPChecknet(context);
												} else {
													Main.connected = false;

													// ID Card
													if (Login.status_register.equals("Y")) {
														if (subAgenda.getStart_vote_online().equals("Y")) {
															if (Login.Config_skip_pin_vote.equals("N")) {
																Intent intent = new Intent(context, PinCheckVoteActivity.class);
																intent.putExtra("agenda_id", subAgenda.getAgenda_id());
																intent.putExtra("subagenda_id", subAgenda.getAgenda_sub_id());
																intent.putExtra("vote_id", "2");
																context.startActivity(intent);

															} else {
																final Dialog dialog = new Dialog(context);
																dialog.setContentView(R.layout.custom_popup_confirm);
																dialog.setCancelable(false);

																TextView txt_title = (TextView) dialog.findViewById(R.id.textTitle),
																		txt_content = (TextView) dialog.findViewById(R.id.text);
																Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm),
																		btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

																if (Login.Lang.equals("TH")) {
																	txt_title.setText("กรุณายืนยันการโหวตของคุณ");
																	txt_content.setText("คุณต้องการโหวต " + finalMessageDisapproveTH1);
																	btnConfirm.setText("ยืนยัน");
																	btnCancel.setText("ยกเลิก");
																} else if (Login.Lang.equals("EN")) {
																	txt_title.setText("Please confirm your vote");
																	txt_content.setText("You want to Vote " + finalMessageDisapproveTH1);
																	btnConfirm.setText("Comfirm");
																	btnCancel.setText("Cancel");
																}

																Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
																cancel.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View view) {
																		dialog.dismiss();
																	}
																});

																Button confirm = (Button) dialog.findViewById(R.id.btnConfirm);
																confirm.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View view) {
																		dialog.dismiss();

																		Fragment_Agenda.progressBarVoting.setVisibility(View.VISIBLE);

																		// update UI
																		imgApprove.setImageResource(R.drawable.nocheck);
																		imgDisapprove.setImageResource(R.drawable.ck_green);
																		imgAbstain.setImageResource(R.drawable.nocheck);

																		subAgenda.setApprove(formatter.format(Double.parseDouble("0")));
																		subAgenda.setDisapprove(formatter.format(Double.parseDouble(Main.Share)));
																		subAgenda.setAbstain(formatter.format(Double.parseDouble("0")));

																		sub_score_app_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
																		sub_score_abs_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
																		sub_score_dis_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", formatter.format(Double.parseDouble(Main.Share)))));

																		if (subAgenda.getDisapprove_share_holder_vote().equals("0"))
																			LoadData.InsertVoteShareholder("40060", Login.meeting, Login.account, subAgenda.getAgenda_id(), subAgenda.getAgenda_sub_id(), "2", Main.votes, Main.HolderType, Main.companyID, Login.register);
																		else
																			LoadData.InsertVoteShareholder("40060", Login.meeting, Login.account, subAgenda.getAgenda_id(), subAgenda.getAgenda_sub_id(), "2", "0", Main.HolderType, Main.companyID, Login.register);

																		Main.position_agenda = position;
																	}
																});
																dialog.show();
															}

														} else if (!subAgenda.getStart_vote_online().equals("N")) {
															checkVoteOpen();
														}
													} else {
														CheckRegisterAgenda();
													}
												}
											}
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
								});

								imgAbstain.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										try {
											if (subAgenda.getAbstain().equals("0")) {
												Main.connectionAvailable(context);
												if (!Main.connected) {
													Main.PopUPChecknet(context);
												} else {
													Main.connected = false;

													// ID Card
													if (Login.status_register.equals("Y")) {
														if (subAgenda.getStart_vote_online().equals("Y")) {
															if (Login.Config_skip_pin_vote.equals("N")) {
																Intent intent = new Intent(context, PinCheckVoteActivity.class);
																intent.putExtra("agenda_id", subAgenda.getAgenda_id());
																intent.putExtra("subagenda_id", subAgenda.getAgenda_sub_id());
																intent.putExtra("vote_id", "3");
																context.startActivity(intent);
															} else {
																final Dialog dialog = new Dialog(context);
																dialog.setContentView(R.layout.custom_popup_confirm);
																dialog.setCancelable(false);

																TextView txt_title = (TextView) dialog.findViewById(R.id.textTitle),
																		txt_content = (TextView) dialog.findViewById(R.id.text);
																Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm),
																		btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

																if (Login.Lang.equals("TH")) {
																	txt_title.setText("กรุณายืนยันการโหวตของคุณ");
																	txt_content.setText("คุณต้องการโหวต " + finalMessageAbstainTH1);
																	btnConfirm.setText("ยืนยัน");
																	btnCancel.setText("ยกเลิก");
																} else if (Login.Lang.equals("EN")) {
																	txt_title.setText("Please confirm your vote");
																	txt_content.setText("You want to Vote " + finalMessageAbstainTH1);
																	btnConfirm.setText("Comfirm");
																	btnCancel.setText("Cancel");
																}

																Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
																cancel.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View view) {
																		dialog.dismiss();
																	}
																});

																Button confirm = (Button) dialog.findViewById(R.id.btnConfirm);
																confirm.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View view) {
																		dialog.dismiss();

																		Fragment_Agenda.progressBarVoting.setVisibility(View.VISIBLE);

																		// update UI
																		imgApprove.setImageResource(R.drawable.nocheck);
																		imgDisapprove.setImageResource(R.drawable.nocheck);
																		imgAbstain.setImageResource(R.drawable.ck_green);

																		subAgenda.setApprove(formatter.format(Double.parseDouble("0")));
																		subAgenda.setDisapprove(formatter.format(Double.parseDouble("0")));
																		subAgenda.setAbstain(formatter.format(Double.parseDouble(Main.Share)));

																		sub_score_app_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
																		sub_score_dis_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", "0")));
																		sub_score_abs_shareholder.setText(Deprecation.fromHtml(scoreShareHTML_Result.replace("[V]", formatter.format(Double.parseDouble(Main.Share)))));

																		if (subAgenda.getAbstain_share_holder_vote().equals("0"))
																			LoadData.InsertVoteShareholder("40060", Login.meeting, Login.account, subAgenda.getAgenda_id(), subAgenda.getAgenda_sub_id(), "3", Main.votes, Main.HolderType, Main.companyID, Login.register);
																		else
																			LoadData.InsertVoteShareholder("40060", Login.meeting, Login.account, subAgenda.getAgenda_id(), subAgenda.getAgenda_sub_id(), "3", "0", Main.HolderType, Main.companyID, Login.register);

																		Main.position_agenda = position;
																	}
																});
																dialog.show();
															}
														} else if (!subAgenda.getStart_vote_online().equals("N"))
															checkVoteOpen();
													} else
														CheckRegisterAgenda();
												}
											}
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
								});
							}
						}
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("LogError", "Create Agenda : " + ex.getMessage());
		}


		return listItemView;
	}

    /**
     * Bilingual alert: Thai for "TH", English otherwise. The OK button does nothing itself;
     * AlertDialog closes after any button click.
     */
    private void checkVoteOpen(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if(Login.Lang.equals("TH")){
            builder.setTitle("แจ้งเตือน");
            builder.setMessage("ระบบโหวตออนไลน์ ยังไม่เปิดในขณะนี้");
        }else{
            builder.setTitle("Alert");
            builder.setMessage("Online voting is not open at this time.");
        }

        builder.setIcon(R.drawable.about_me);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Only writes a debug log entry.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MyAdapter", "onActivityResult");
    }

    /**
     * Ids are row positions, so an item's id changes when the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string into the device's default calendar. On a
     * ParseException the calendar keeps the current time. The year becomes year + 543, the month
     * name comes from the default locale, and only the minute is zero-padded, e.g. hour 9 and
     * minute 5 give "9.05".
     */
    public static String dateToText(String strDate){
        SimpleDateFormat formatter;
        Calendar calDate = Calendar.getInstance();

        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            calDate.setTime(formatter.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        calDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        String monthName  = calDate.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        // Buddhist era year
        String year       = String.valueOf(Integer.valueOf(calDate.get(Calendar.YEAR))+543);
        String hour       = String.valueOf(calDate.get(Calendar.HOUR_OF_DAY));

        String min        = String.valueOf(calDate.get(Calendar.MINUTE));

        String date       = String.valueOf(calDate.get(Calendar.DATE));

        if(Integer.valueOf(min) <10){
            min="0"+min;
        }

        String return_text = "<br/>"
                + " ตั้งแต่ " + date + " "  + monthName +" "+ year
                + " <br/>เวลา " + hour +"."+min+" เป็นต้นไป";
        return return_text;
    }

    /**
     * Acts only for users with no registration: status "N" or empty and both register fields
     * empty. It shows the registration popup when registration time is open and status is "N",
     * otherwise the time popup when strDateTimeValue is set, or else reloads the agenda list on
     * the UI thread, which requires the stored context to be an Activity.
     */
    private void CheckRegisterAgenda(){
        if((Login.status_register.equals("N") || Login.status_register.equals("")) &&
                Login.register.equals("") &&
                Login.register_timestamp.equals("")){
            if(Login.Time_register_status.equals("Y") && Login.status_register.equals("N")){

                Main.PopUPRegister(context);
                Main.CheckPopUPJoinMeeting=true;

            }else{
                if(!Login.strDateTimeValue.equals("")){
                    Main.PopUPTimeRegister(Main.context);
                }else{
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Fragment_Agenda.getListAgenda();
                        }
                    });

                }
            }
        }
    }

    /**
     * Per-row cache kept in the row's tag. Only ln_header and ln_details come from the inflated
     * layout; the rest are created here with the static context and reattached on each bind.
     * getView replaces many fields with new views, so they refer to the views built last.
     */
    private class Holder{
        TextView agenda_sub_name;
        TextView agenda_sub_vote_result;
        Button img_status_open_vote;
        ImageView img_sub_vote;
        ImageView img_vote;
        LinearLayout ln_group_sub_agenda;
        LinearLayout ln_group_txt_vote;
        LinearLayout ln_group_vote;
        LinearLayout ln_main_sub_vote;
        LinearLayout ln_main_vote;
        LinearLayout ln_report;
        LinearLayout ln_status_vote;
        LinearLayout ln_sub_group_txt_vote;
        LinearLayout ln_sub_group_vote;
        TextView main_score_shareholder;
        TextView main_total;
        TextView main_total_shareholder;
        TextView main_vote;
        RelativeLayout rl_group_img;
        RelativeLayout rl_sub_group_img;
        TextView sub_score_shareholder;
        TextView sub_total;
        TextView sub_total_proxy;
        TextView sub_total_shareholder;
        TextView sub_vote;
        TextView txt_sub_total;
        TextView txt_total;
        LinearLayout ln_header,ln_txt_header,li;
        TextView meeting_name;
        TextView venue;
        TextView sum_share;
        TextView sum_votes;
        LinearLayout ln_details;
        LinearLayout ln_group_agenda;
        TextView agenda_name;
        TextView vote_result;
        LinearLayout ln_agenda_name;
        LinearLayout form_report;
        LinearLayout ln_report_agenda;
        LinearLayout ln_online;
        TextView status_vote_online;
        private Holder(View view) {
            ln_header = (LinearLayout) view.findViewById(R.id.ln_header);
            ln_txt_header = new LinearLayout(context);
            ln_txt_header.setOrientation(LinearLayout.VERTICAL);
            li = new LinearLayout(context);
            meeting_name = new TextView(context);
            venue = new TextView(context);
            sum_share = new TextView(context);
            sum_votes = new TextView(context);

            ln_details = (LinearLayout) view.findViewById(R.id.ln_details);

            ln_group_agenda = new LinearLayout(context);
            ln_online = new LinearLayout(context);
            agenda_name = new TextView(context);
            status_vote_online = new TextView(context);
            vote_result = new TextView(context);
            ln_agenda_name = new LinearLayout(context);
            form_report = new LinearLayout(context);
            ln_report_agenda = new LinearLayout(context);
        }


    }

    /**
     * Static helper showing a non-cancelable status dialog with the given message. The warning
     * image is hidden, the OK caption follows Login.Lang ("EN" English, otherwise Thai), and any
     * failure while building the dialog is only printed.
     */
    public static void CloseVoteOnline(Context context, String msg){
        try{
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.custom_popup_status);
            dialog.setCancelable(false);
            dialog.setTitle("Close Vote");
            ImageView img = (ImageView)dialog.findViewById(R.id.imgStatusVerify);
            img.setImageResource(R.drawable.img_warning);
            img.setVisibility(View.GONE);
            TextView txtMessages = (TextView)dialog.findViewById(R.id.txtStatusVerify);
            txtMessages.setText(msg);

            Button btnOK = (Button)dialog.findViewById(R.id.btnStatusOK);
            if(Login.Lang.equals("EN")){
                btnOK.setText("OK");
            }else{
                btnOK.setText("ตกลง");
            }
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns a new RadioButton with the given text, left and vertically centred, at 14 sp; the
     * caller adds it to a group.
     */
    public RadioButton createRadioButton(Context mContext,String text){
        android.widget.RadioButton rbtn = new android.widget.RadioButton(mContext);

        rbtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        rbtn.setText(text);
        rbtn.setTextSize(14);
        return rbtn;
    }
}
