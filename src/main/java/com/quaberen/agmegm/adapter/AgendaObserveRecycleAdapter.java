/*
 * Binds agenda items into a RecyclerView, with an optional header view at position 0 that shifts
 * every item index by one. getItemViewType tells the header apart from item rows;
 * onCreateViewHolder wraps the header or inflates a stripped vote_item row; onBindViewHolder maps
 * the adapter position back to a list index and fills the row. An item whose end_status is "Y" is
 * drawn with the agenda_item_close color and its question button hidden, and other items use the
 * theme color. setHeaderView must come before the RecyclerView asks for counts and types, because
 * both depend on whether headerView is null.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.AgendaObserve;
import com.quaberen.agmegm.utility.GlobalData;

import java.util.List;

public class AgendaObserveRecycleAdapter  extends RecyclerView.Adapter<AgendaObserveRecycleAdapter.ViewHolder> {
    /**
     * These view-type codes are shared by getItemViewType and onCreateViewHolder; any other value
     * makes onCreateViewHolder return null.
     */
    private final int HEADER = 0;
    private final int OBSERVE = 1;
    private Context context;
    private LayoutInflater inflater;
    private String active_mic;
    private String active_qa;
    private List<AgendaObserve> agendaObserves;
    private ColorStateList colorStateList;

    private AgendaObserveAdapter.OnQuestionClickListener onQuestionClickListener;
    /**
     * This is one view instance, so only one header holder can wrap it.
     */
    private View headerView;

    public AgendaObserveRecycleAdapter(Context context, List<AgendaObserve> allAgenda){
        this.context = context;
        this.agendaObserves = allAgenda;

        SharedPreferences sharedPref = context.getSharedPreferences("observe", Context.MODE_PRIVATE);

        inflater = LayoutInflater.from(this.context);
        active_mic = sharedPref.getString("active_mic", "");
        active_qa = sharedPref.getString("active_qa", "");

        int[][] states = new int[][] {
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_enabled} // disabled
        };

        int[] colors = new int[] {
                Color.parseColor(GlobalData.color_theme),// enabled
                context.getColor(R.color.agenda_item_close) // disabled
        };

        colorStateList = new ColorStateList(states, colors);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType){
            case HEADER:
                return new ViewHolder(headerView);
            case OBSERVE:
                View view1 = inflater.inflate(R.layout.vote_item, viewGroup, false);
                return new ViewHolder1(view1);
            default:
                break;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);

        // With a header, adapter position 3 maps to list index 2; without one, the index equals
        // the position.
        int colIndex = headerView != null ? position -1 : position;

        if(position == RecyclerView.NO_POSITION) return;

        // Header rows need no binding, because the header view arrives already built.
        if(type == OBSERVE){
            ViewHolder1 holder1 = (ViewHolder1) viewHolder;
            AgendaObserve ag = agendaObserves.get(colIndex);

            holder1.txtAgendaTitle.setText(HtmlCompat.fromHtml(ag.agenda_title_th + "<br/>" + ag.agenda_title_en, HtmlCompat.FROM_HTML_MODE_LEGACY));
            holder1.setColor(ag.end_status);

            // Only "Y" greys the split line, and any other end_status keeps the theme color, which
            // matches the stroke set by setColor.
            if(ag.end_status.equals("Y")) {
                holder1.splitLine.setBackgroundColor(context.getColor(R.color.agenda_item_close));
            }else{
                holder1.splitLine.setBackgroundColor(
                        Color.parseColor(GlobalData.color_theme));
            }

            // The button shows only while questions are enabled and the item is still open ("N");
            // any other pairing hides it but keeps its space.
            if(ag.show_qa.equals("Y") && ag.end_status.equals("N")){
                holder1.btnQuestion.setVisibility(View.VISIBLE);
            }else{
                holder1.btnQuestion.setVisibility(View.INVISIBLE);
            }

            // The listener is attached again on each bind so that a recycled row reports the
            // AgendaObserve it now shows.
            holder1.btnQuestion.setOnClickListener(v -> {
                if (onQuestionClickListener != null) {
                    onQuestionClickListener.onClick(v, ag);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // With a header and 5 items this returns 6, which keeps it in step with the index shift in
        // onBindViewHolder.
        return agendaObserves.size() + (headerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when one is set; without one, position 0 is the first
        // item.
        if (position == 0 && headerView != null) {
            return HEADER;
        }
        else if (agendaObserves != null) {
            return OBSERVE;
        }
        else {
            return -1;
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * A plain holder, used as is for the header and as the base type the adapter is declared with.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * Strips the inflated vote_item in its constructor in the same way as the ListView adapter, so
     * each row is cut down once, when it is created.
     */
    public class ViewHolder1 extends ViewHolder{
        private View view;

        public TextView txtAgendaTitle;
        public ImageButton btnQuestion;
        public View splitLine;

        public ViewHolder1(View view){
            super(view);

            this.view = view;
            initial();
        }

        private void initial(){

            TextView txtStatus = this.view.findViewById(R.id.txtStatus);
            ViewGroup v3 = (ViewGroup) txtStatus.getParent();
            ((ViewGroup) this.view).removeView(v3);

            TextView txtRemark = this.view.findViewById(R.id.txtRemark);
            ((ViewGroup) this.view).removeView(txtRemark);

            LinearLayout lstChoice = this.view.findViewById(R.id.lstChoice);
            RadioGroup radioGroup = this.view.findViewById(R.id.radioGroup);

            ((ViewGroup) this.view).removeView(lstChoice);
            ((ViewGroup) this.view).removeView(radioGroup);

            TextView txtTotalSum = this.view.findViewById(R.id.txtTotalSum);
            txtTotalSum.setVisibility(View.INVISIBLE);

            ImageButton btnDetail = this.view.findViewById(R.id.btnDetail);
            ((ViewGroup) btnDetail.getParent()).removeView(btnDetail);

            this.txtAgendaTitle = this.view.findViewById(R.id.txtAgendaTitle);
            this.btnQuestion = this.view.findViewById(R.id.btnQuestion);
            this.splitLine = this.view.findViewById(R.id.splitLine);

        }

        private void setColor(String end_status) {

            // mutate gives this row its own drawable state, so changing the stroke here does not
            // recolor other rows that share the same background resource.
            GradientDrawable gradientDrawable = (GradientDrawable) itemView.getBackground().mutate();

            if(end_status.equals("Y")) {
                gradientDrawable.setStroke(3, context.getColor(R.color.agenda_item_close));
            }else{
                gradientDrawable.setStroke(3, Color.parseColor(GlobalData.color_theme));
            }
        }
    }

    public void setOnQuestionClickListener(AgendaObserveAdapter.OnQuestionClickListener onQuestionClickListener) {
        this.onQuestionClickListener = onQuestionClickListener;
    }
}
