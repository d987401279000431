/*
 * Shows a selectable list of agendas in a dialog and reports the chosen agenda's id and combined
 * title to a listener the caller sets. Each constructor builds the views through initial() and
 * then passes its array to AgendaAdapter. Agenda observations are first filtered to those whose
 * ismeeting flag is "N". Tapping a row stores agenda_id and agenda_title on the dialog, enables
 * the choose button and rebinds the rows, which are highlighted by comparing each row's id with
 * that stored selection. Choose passes the selection to the listener and dismisses; the close
 * button only dismisses.
 */
package com.quaberen.agmegm.Dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.AgendaObserve;
import com.quaberen.agmegm.classes.ListAgenda;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.util.Arrays;
import java.util.Objects;

public class AgendaListDialog extends Dialog implements SetupLanguage {

    private View dialogView;
    private Button btnChoose,btnClose;
    private TextView txtTitle ;
    /**
     * Null until a row is tapped, so before any tap setSelectItem finds no match and every row
     * shows the inactive tint.
     */
    private String agenda_id ;
    /**
     * The Thai and English titles joined by "<br/>". Unlike the row text built in getView, the
     * break is added even when the English title is empty.
     */
    private String agenda_title ;
    /**
     * Must be set through setOnChooseClickListener before choose can be pressed, because the
     * choose handler calls it without a null check.
     */
    private OnChooseClickListener onClickListener;
    private ListView lstAgenda;
    /**
     * Set only by the second constructor. The item click handler uses whether it is non-null to
     * decide which type to cast the tapped item to.
     */
    private ListAgenda.AgendaAndVote[] listAgendaAndVote = null;
    /**
     * Updated on every layout pass by the listener added in initial(). AgendaAdapter pins the list
     * to this height when there are more than three rows.
     */
    private int initialListViewHeight = 0;
    /**
     * Kept unfiltered here. Only the adapter's copy drops entries whose ismeeting is not "N", and
     * item clicks read through the adapter, so tapped positions match the filtered rows.
     */
    private AgendaObserve[] agendaObserves = null;
    private final AgendaAdapter adapter;

    public interface OnChooseClickListener {
        void onClick(View view , String agenda_id , String agenda_title);
    }

    /**
     * initial() must run before the adapter is built because it assigns lstAgenda, which
     * setAdapter needs.
     */
    public AgendaListDialog(Context context , AgendaObserve[] agendaObserves){
        super(context, false, null);
        this.agendaObserves = agendaObserves;
        initial();
        adapter = new AgendaAdapter(getContext(),this.agendaObserves);
        lstAgenda.setAdapter(adapter);
    }

    public AgendaListDialog(Context context , ListAgenda.AgendaAndVote[] listAgendaAndVote) {
        super(context, false, null);
        this.listAgendaAndVote = listAgendaAndVote;
        initial();
        adapter = new AgendaAdapter(getContext(),this.listAgendaAndVote);
        lstAgenda.setAdapter(adapter);
    }

    /**
     * Swaps the background and then re-applies the current layout params. The tint comes from
     * Color.parseColor, so GlobalData.color_theme must be a valid color string.
     */
    private void enableButton(){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnChoose.getLayoutParams();
        btnChoose.setBackgroundResource(R.drawable.bg_agenda_primary);
        btnChoose.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        btnChoose.setLayoutParams(layoutParams);
        btnChoose.setTextColor(getContext().getColor(R.color.white));
        btnChoose.setEnabled(true);
    }

    /**
     * Clears the tint so the disabled drawable shows its own color. It also disables clicks so
     * choose cannot fire before a row has been picked.
     */
    private void disableButton(){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnChoose.getLayoutParams();
        btnChoose.setBackgroundResource(R.drawable.bg_disable_button);
        btnChoose.setBackgroundTintList(null);
        btnChoose.setLayoutParams(layoutParams);
        btnChoose.setTextColor(getContext().getColor(R.color.white));
        btnChoose.setEnabled(false);
    }

    private void  initial(){
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.agenda_list_dialog, null, false);
        lstAgenda = dialogView.findViewById(R.id.lstAgenda);
        txtTitle = dialogView.findViewById(R.id.txtTitle);
        btnClose = dialogView.findViewById(R.id.firstButton);
        btnChoose = dialogView.findViewById(R.id.secondButton);
        setupButton();
        setLanguage(Language.currentLanguage);
        setContentView(dialogView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // getItemAtPosition goes through the adapter, so for observations the position indexes the
        // filtered array, not the dialog's unfiltered field.
        lstAgenda.setOnItemClickListener((adapterView, view, position, id) -> {
            if (listAgendaAndVote != null) {
                ListAgenda.AgendaAndVote item = (ListAgenda.AgendaAndVote) adapterView.getItemAtPosition(position);
                this.agenda_id = item.agenda_id;
                this.agenda_title = item.agenda_title_th + "<br/>" + item.agenda_title_en;
            } else {
                AgendaObserve item = (AgendaObserve) adapterView.getItemAtPosition(position);
                this.agenda_id = ((AgendaObserve) adapterView.getItemAtPosition(position)).agenda_id;
                this.agenda_title = item.agenda_title_th + "<br/>" + item.agenda_title_en;
            }

            enableButton();
            // Rebinding the visible rows makes setSelectItem paint the new highlight and clear the
            // old one. The override also resets the adapter's maxHeight.
            adapter.notifyDataSetChanged();
        });

        // This listener is never removed, so initialListViewHeight follows the list's latest
        // measured height.
        lstAgenda.getViewTreeObserver().addOnGlobalLayoutListener(() -> AgendaListDialog.this.initialListViewHeight = lstAgenda.getMeasuredHeight());
    }

    public void setOnChooseClickListener(OnChooseClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Ends with disableButton, so the dialog opens with choose disabled until a row is tapped. The
     * close button gets the same layout params object as choose.
     */
    private void setupButton(){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnChoose.getLayoutParams();
        btnChoose.setBackgroundResource(R.drawable.bg_agenda_primary);
        btnChoose.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(GlobalData.color_theme)));
        btnChoose.setLayoutParams(layoutParams);
        btnChoose.setTextColor(getContext().getColor(R.color.white));
        btnChoose.setOnClickListener(v -> {
            // The button is enabled only after a tap, so agenda_id and agenda_title are set by the
            // time this runs.
            onClickListener.onClick(v, agenda_id , agenda_title);
            this.dismiss();
        });
        layoutParams = (LinearLayout.LayoutParams) btnChoose.getLayoutParams();
        btnClose.setBackgroundResource(R.drawable.button);
        btnClose.setLayoutParams(layoutParams);
        btnClose.setTextColor(getContext().getColor(R.color.black));
        btnClose.setOnClickListener(v -> dismiss());
        disableButton();
    }

    @Override
    public void setLanguage(Language.Languages langNo) {
        boolean isTh = langNo == Language.Languages.TH;
        txtTitle.setText((isTh) ? R.string.agenda_list_title_th : R.string.agenda_list_title_en);
        btnChoose.setText((isTh) ? R.string.confirm_th : R.string.confirm_en);
        btnClose.setText((isTh) ? R.string.cancel_th : R.string.cancel_en);
    }

    public class AgendaAdapter extends BaseAdapter{
        private final Context context;
        private final LayoutInflater inflater;
        private ListAgenda.AgendaAndVote[] listAgendaAndVote = null;
        private AgendaObserve[] agendaObserves = null;
        /**
         * Running total of row heights plus dividers, used as the list height in the short-list
         * branch of getView. notifyDataSetChanged resets it to zero.
         */
        private int maxHeight = 0;
        /**
         * Makes the height pin for long lists happen once per adapter. notifyDataSetChanged does
         * not reset it.
         */
        private boolean setInitialListview = false;

        public AgendaAdapter(Context context,  AgendaObserve[] agendaObserves) {
            this.context = context;
            // Keeps only entries whose ismeeting equals "N". For example, flags N, Y, N leave two
            // rows.
            this.agendaObserves = Arrays.stream(agendaObserves).filter(o -> o.ismeeting.equals("N")).toArray(AgendaObserve[]::new);
            inflater = LayoutInflater.from(context);
        }

        public AgendaAdapter(Context context,  ListAgenda.AgendaAndVote[] listAgendaAndVote) {
            this.context = context;
            this.listAgendaAndVote = listAgendaAndVote;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void notifyDataSetChanged() {
            maxHeight = 0;
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Checks listAgendaAndVote first, matching getItem and getView, and returns 0 when
            // neither array is set.
            if (listAgendaAndVote != null) {
                return listAgendaAndVote.length;
            } else if (agendaObserves != null) {
                return agendaObserves.length;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (listAgendaAndVote != null) {
                return listAgendaAndVote[position];
            } else {
                return agendaObserves[position];
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates a row only when no recycled view is offered, and keeps its ViewHolder in
            // the tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.agenda_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            String agendaTitleTH = "";
            String agendaTitleEN = "";
            String agendaId = "";

            if (listAgendaAndVote != null) {
                agendaTitleTH = listAgendaAndVote[position].agenda_title_th;
                agendaTitleEN = listAgendaAndVote[position].agenda_title_en;
                agendaId = listAgendaAndVote[position].agenda_id;
            } else {
                agendaTitleTH = agendaObserves[position].agenda_title_th;
                agendaTitleEN = agendaObserves[position].agenda_title_en;
                agendaId = agendaObserves[position].agenda_id;
            }

            // The English title is appended on its own line only when it is non-empty. For
            // example, "A" and "B" become "A<br/>B", which fromHtml shows as two lines, while "A"
            // and "" stay "A".
            if (!agendaTitleEN.equals("")) {
                agendaTitleTH += "<br/>" + agendaTitleEN;
            }

            holder.txtAgendaTitle.setText(HtmlCompat.fromHtml(agendaTitleTH, HtmlCompat.FROM_HTML_MODE_LEGACY));
            setSelectItem(holder, agendaId);

            View finalConvertView = convertView;
            // Each bind adds a one-shot listener that removes itself on its first call, so
            // listeners do not pile up on recycled rows.
            convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    finalConvertView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // With more than three rows, the first row layout pins the list to
                    // initialListViewHeight once. Otherwise, for positions above 2, the row's
                    // measured height plus the divider is added to maxHeight and the total becomes
                    // the list height.
                    if (getCount() <= 3) {
                        if (position > 2) {
                            maxHeight += finalConvertView.getMeasuredHeight() + lstAgenda.getDividerHeight();
                            lstAgenda.getLayoutParams().height = maxHeight;
                        }
                    } else {
                        if (!setInitialListview) {
                            setInitialListview = true;
                            lstAgenda.getLayoutParams().height = initialListViewHeight;
                        }
                    }
                }
            });
            return convertView;
        }

        private void setSelectItem(ViewHolder holder , String agenda_id){
            if (agenda_id.equals(AgendaListDialog.this.agenda_id)) {
                // Color.parseColor accepts #RRGGBB or #AARRGGBB, so the opacity prefix together
                // with the sub theme color, stripped of its "#", must form one of these.
                String color = Utility.getOpacityCode(70.0F) + GlobalData.color_theme_sub.replace("#", "");
                holder.view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + color)));
            }else{
                holder.view.setBackgroundTintList(ContextCompat.getColorStateList(AgendaListDialog.this.getContext(), R.color.agenda_inactive));
            }
        }

        /**
         * Caches a row's root view, whose tint marks the selection, and its title view.
         */
        public class ViewHolder {
            public View view ;
            public TextView txtAgendaTitle ;

            public ViewHolder(View view) {
                this.view = view ;
                txtAgendaTitle = view.findViewById(R.id.txtAgendaTitle);
            }
        }

    }

}
