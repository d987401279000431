/*
 * Shows agenda items in a ListView row by row, using the vote_item layout cut down to a title, a
 * question button and a split line. getView reuses each row's ViewHolder through the view tag and
 * colors the row border and split line from GlobalData.color_theme. It writes the two title fields
 * as HTML and shows the question button when show_qa is "Y". Taps on that button go to the
 * OnQuestionClickListener together with that row's AgendaObserve, and taps are ignored while no
 * listener is set.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.AgendaObserve;
import com.quaberen.agmegm.utility.GlobalData;

import java.util.List;

public class AgendaObserveAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Both are read once from the "observe" preferences when the adapter is built; a missing key
     * gives an empty string.
     */
    private final String active_mic;
    private final String active_qa;
    private final List<AgendaObserve> agendaObserves;
    private ColorStateList colorStateList;

    private OnQuestionClickListener onQuestionClickListener;

    public AgendaObserveAdapter(Context context, List<AgendaObserve> agendaObserves){
        this.context = context;
        this.agendaObserves = agendaObserves;

        SharedPreferences sharedPref = context.getSharedPreferences("observe", Context.MODE_PRIVATE);

        inflater = LayoutInflater.from(this.context);
        active_mic = sharedPref.getString("active_mic", "");
        active_qa = sharedPref.getString("active_qa", "");

        // Each state row pairs with the color at the same index: state_enabled takes the parsed
        // theme color and the negated state takes agenda_item_close.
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
    public int getCount() {
        return agendaObserves.size();
    }

    @Override
    public Object getItem(int position) {
        return agendaObserves.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated and stripped only when there is no view to recycle; a recycled view
        // already carries its ViewHolder in its tag, so initial never runs twice on one view.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.vote_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bind strokes the background again, so a theme color changed in GlobalData shows on
        // rows as they are next bound.
        setColor(holder.view.getBackground());

        holder.splitLine.setBackgroundColor(Color.parseColor(GlobalData.color_theme));
        AgendaObserve ag = agendaObserves.get(position);

        // agenda_title_th and agenda_title_en are joined with a line break and parsed as legacy
        // HTML, so markup inside either title is rendered.
        holder.txtAgendaTitle.setText(HtmlCompat.fromHtml(ag.agenda_title_th + "<br/>" + ag.agenda_title_en, HtmlCompat.FROM_HTML_MODE_LEGACY));

        // INVISIBLE keeps the button's space in the layout, and any show_qa value other than "Y"
        // hides it.
        if(ag.show_qa.equals("Y")){
            holder.btnQuestion.setVisibility(View.VISIBLE);
        }else{
            holder.btnQuestion.setVisibility(View.INVISIBLE);
        }

        // The listener is attached again on every bind so that a recycled button reports the
        // AgendaObserve of its current row, not the row it showed before.
        holder.btnQuestion.setOnClickListener(v -> {
            if (onQuestionClickListener != null) {
                onQuestionClickListener.onClick(v, ag);
            }
        });

        return convertView;
    }

    public void setOnQuestionClickListener(OnQuestionClickListener onQuestionClickListener) {
        this.onQuestionClickListener = onQuestionClickListener;
    }

    /**
     * The cast needs the row background to be a GradientDrawable; a 3-pixel stroke in the theme
     * color is drawn on the drawable returned by getBackground.
     */
    private void setColor(Drawable background) {
        GradientDrawable gradientDrawable = (GradientDrawable) background;
        gradientDrawable.setStroke(3, Color.parseColor(GlobalData.color_theme));
    }

    public interface OnQuestionClickListener {
        public void onClick(View view, AgendaObserve agendaObserve);
    }


    public static class ViewHolder {
        private final View view;

        public TextView txtAgendaTitle;
        public ImageButton btnQuestion;
        public View splitLine;

        public ViewHolder(View view){
            this.view = view;
            initial();
        }

        /**
         * Removes the status row (the parent of txtStatus), the remark, the choice list and the
         * radio group from the root, and the detail button from its own parent. The total sum is
         * kept in place but made invisible so that it still holds its space.
         */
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
    }
}
