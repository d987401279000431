/*
 * Binds each ProxyStatus in a list to a card row showing the profile's name and holding, the proxy
 * type and the recipient, with a look that depends on the item's status. getView builds or
 * recycles a two-layer row: an outer background view whose tag holds a ViewHolder for an inner
 * item layout. It then calls setStatus before setItem for that position. Labels switch between
 * Thai and English from Language.currentLanguage, and the unit wording comes from meeting_type_id.
 * Cancel taps are forwarded to the listener given through setOnCancelClickListener.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.Profile;
import com.quaberen.agmegm.classes.ProxyStatus;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.util.List;

public class ProxyResultAdapter extends BaseAdapter {

    /**
     * The caller's list, kept by reference; getCount and getItem read it directly, so rows follow
     * its current contents at each rebind.
     */
    private final List<ProxyStatus> results;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Chooses the unit wording in setItem; only "1" to "4" are matched, and any other value leaves
     * the unit (and in English the leading label) empty.
     */
    private String meeting_type_id;
    /**
     * Set by setOnCancelClickListener; while it is null, cancel taps do nothing.
     */
    private View.OnClickListener onClickListener;
    /**
     * The same profile supplies the name and q_share of every row; only proxy type, recipient and
     * status vary per item.
     */
    private final Profile profile;

    public ProxyResultAdapter(Context context,String meeting_type_id, List<ProxyStatus> results,Profile profile) {
        this.context = context;
        this.results = results;
        this.profile = profile;
        this.meeting_type_id = meeting_type_id;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an item's id changes if the list is reordered
        // or shortened.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // First use of this row: the background layout and the item layout are inflated
        // separately.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            View backgroundView = layoutInflater.inflate(R.layout.bg_proxy_result_item, parent, false);
            // The background is passed as parent only so the item gets matching layout params;
            // attachToRoot false leaves it detached until setStatus adds it.
            View proxyResultsItemView = layoutInflater.inflate(R.layout.proxy_result_item, (ViewGroup) backgroundView, false);

            holder = new ViewHolder(proxyResultsItemView);
            // The holder goes on the background view, which is the view the list recycles, so
            // later binds reach it through getTag.
            backgroundView.setTag(holder);
            convertView = backgroundView;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem returns Object, so the element is cast back to ProxyStatus.
        ProxyStatus item = (ProxyStatus) getItem(position);

        // Call setStatus to update background based on the item.
        setStatus(convertView,holder, item);
        setItem(holder,item);



        return convertView;
    }

    /**
     * The listener receives the clicked Button as its view argument, not the row position.
     */
    public void setOnCancelClickListener(View.OnClickListener l) {
        onClickListener = l;
    }

    private void setItem(ViewHolder holder,ProxyStatus item){
        // A fresh forwarding listener is set on every bind, so a recycled button never keeps one
        // from an earlier row; the field is read at click time, so a listener set after binding
        // still takes effect.
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null){
                    onClickListener.onClick(v);
                }
            }
        });

        // Title, first name and last name are joined with single spaces.
        holder.txtName.setText(profile.n_title + " " + profile.n_first + " " + profile.n_last);

        if(Language.currentLanguage == Language.Languages.TH){
            String unit = "";
            // For example "1" picks share_unit_th, so the row reads "จำนวน ", then the formatted
            // q_share, a space, and that unit.
            switch (this.meeting_type_id){
                case "1":
                    unit = context.getString(R.string.share_unit_th);
                    break;
                case "2":
                    unit = context.getString(R.string.unit_th);
                    break;
                case "3":
                    unit = context.getString(R.string.co_owner_ratio_unit_th);
                    break;
                case "4":
                    unit = context.getString(R.string.vote_unit_th);
                    break;

            }

            holder.txtShare.setText("จำนวน "+ Utility.getNumberFormat(profile.q_share) + " "+unit);
            // type_proxy "1" is shown as form ก., any other value as ข., matching A and B in the
            // English branch.
            holder.txtProxyType.setText("มอบฉันทะแบบ "+(item.type_proxy.equals("1") ? "ก." : "ข."));
            holder.proxyLabel.setText("ผู้รับ :");
            holder.btnCancel.setText("ยกเลิก");
        } else {

            String text = "";
            String unit = "";
            // English adds a leading label: for "2" the row reads total_unit2_en, the formatted
            // q_share, then total_unit_en, separated by spaces.
            switch (this.meeting_type_id){
                case "1":
                    unit = context.getString(R.string.share_unit_en);
                    text = context.getString(R.string.total_share_en);
                    break;
                case "2":
                    unit = context.getString(R.string.total_unit_en);
                    text = context.getString(R.string.total_unit2_en);
                    break;
                case "3":
                    unit = context.getString(R.string.co_owner_ratio_unit_en);
                    text = context.getString(R.string.total_co_owner_ratio_en);
                    break;
                case "4":
                    unit = context.getString(R.string.vote_unit_en);
                    text = context.getString(R.string.total_vote_en);
                    break;
            }

            holder.txtShare.setText(text+" "+Utility.getNumberFormat(profile.q_share)+ " " + unit);
            holder.txtProxyType.setText("Proxy type "+(item.type_proxy.equals("1") ? "A." : "B."));
            holder.proxyLabel.setText("Recipient :");
            holder.btnCancel.setText("Cancel");
        }

        // description fills the recipient field that follows proxyLabel.
        holder.txtProxyFullname.setText(item.description);
    }

    /**
     * Styles the row for status "A" (approved), "W" (waiting) or "D" (not passed), and in each of
     * these branches attaches the item layout to the background if it is not there yet. Any other
     * status changes nothing, so a newly inflated row with such a status holds only the background
     * layout.
     */
    private void setStatus(View convertView,ViewHolder viewHolder,ProxyStatus item) {
        // Read once and set back on the view after the background resource is changed in each
        // branch.
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        // On a first bind the item layout is not attached yet, so this lookup can only find views
        // of the background layout.
        ImageView imageView = convertView.findViewById(R.id.imgBackgroundStatus);

        if (item.status.equals("A")) {

            convertView.setBackgroundResource(R.drawable.bg_proxy_approve);
            convertView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.bg_approve_card);

            // Save the padding and compound drawable padding
            int paddingLeft = viewHolder.txtResult.getCompoundDrawablePadding();
            // The bottom padding is reused for both top and bottom after the drawable is set,
            // while left and right padding are forced to 0.
            int paddingTop = viewHolder.txtResult.getPaddingBottom();

            viewHolder.txtResult.setTextColor(context.getColor(R.color.proxy_approve));
            viewHolder.txtResult.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approve_green, 0,0,0);

            // Restore the padding and compound drawable padding
            viewHolder.txtResult.setCompoundDrawablePadding(paddingLeft);
            viewHolder.txtResult.setPadding(0, paddingTop, 0, paddingTop);

            if(Language.currentLanguage == Language.Languages.TH){
                viewHolder.txtResult.setText("อนุมัติ");
            } else{
                viewHolder.txtResult.setText("Approve");
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewHolder.txtRemark.getLayoutParams();
            // Height 0 collapses the remark for approved rows; the "D" branch restores
            // remarkHeight.
            params.height = 0;
            viewHolder.txtRemark.setLayoutParams(params);
            // Approved rows show no cancel button; the "W" and "D" branches make it visible again
            // because a recycled row may have had it hidden.
            viewHolder.btnCancel.setVisibility(View.GONE);

            ViewGroup parentLayout = (ViewGroup) convertView;
            boolean viewExists = false;

            // A recycled background already contains the item layout, and adding a view that
            // already has a parent throws, so the children are scanned by identity first.
            int childCount = parentLayout.getChildCount();
            if(childCount <= 0){
                viewExists = false;
            } else{
                // Iterate through the child views
                for (int i = 0; i < childCount; i++) {
                    View child = parentLayout.getChildAt(i);
                    if (child == viewHolder.convertView) {
                        viewExists = true;
                        break;
                    }
                }
            }

            if(!viewExists){
                parentLayout.addView(viewHolder.convertView);
            }

        } else if (item.status.equals("W")) {

            convertView.setBackgroundResource(R.drawable.bg_proxy_pending);
            convertView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.bg_pending_card);

            // Save the padding and compound drawable padding
            int paddingLeft = viewHolder.txtResult.getCompoundDrawablePadding();
            int paddingTop = viewHolder.txtResult.getPaddingBottom();

            viewHolder.txtResult.setTextColor(context.getColor(R.color.pending_verify));
            viewHolder.txtResult.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time_pending, 0,0,0);

            // Restore the padding and compound drawable padding
            viewHolder.txtResult.setCompoundDrawablePadding(paddingLeft);
            viewHolder.txtResult.setPadding(0, paddingTop, 0, paddingTop);

            if(Language.currentLanguage == Language.Languages.TH){
                viewHolder.txtResult.setText("กำลังรอการตรวจสอบ");
            } else{
                viewHolder.txtResult.setText("Waiting for review");
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewHolder.txtRemark.getLayoutParams();
            // Waiting rows also hide the remark, undoing any height a previous "D" bind restored
            // on this recycled row.
            params.height = 0;
            viewHolder.txtRemark.setLayoutParams(params);
            viewHolder.btnCancel.setVisibility(View.VISIBLE);


            ViewGroup parentLayout = (ViewGroup) convertView;
            boolean viewExists = false;

            int childCount = parentLayout.getChildCount();
            if(childCount <= 0){
                viewExists = false;
            } else{
                // Iterate through the child views
                for (int i = 0; i < childCount; i++) {
                    View child = parentLayout.getChildAt(i);
                    if (child == viewHolder.convertView) {
                        viewExists = true;
                        break;
                    }
                }
            }

            if(!viewExists){
                parentLayout.addView(viewHolder.convertView);
            }

        } else if (item.status.equals("D")) {
            convertView.setBackgroundResource(R.drawable.bg_proxy_disapprove);
            convertView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.bg_disapprove_card);

            // Save the padding and compound drawable padding
            int paddingLeft = viewHolder.txtResult.getCompoundDrawablePadding();
            int paddingTop = viewHolder.txtResult.getPaddingBottom();

            viewHolder.txtResult.setTextColor(context.getColor(R.color.bg_color_status_now));
            viewHolder.txtResult.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_disapprove_green, 0,0,0);

            // Restore the padding and compound drawable padding
            viewHolder.txtResult.setCompoundDrawablePadding(paddingLeft);
            viewHolder.txtResult.setPadding(0, paddingTop, 0, paddingTop);

            if(Language.currentLanguage == Language.Languages.TH){
                viewHolder.txtResult.setText("ไม่ผ่านการตรวจสอบ");
            } else{
                viewHolder.txtResult.setText("Not passed inspection");
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewHolder.txtRemark.getLayoutParams();
            // Restores the height captured when the holder was made, undoing the collapse an "A"
            // or "W" bind may have left on this recycled row.
            params.height = viewHolder.remarkHeight;
            viewHolder.txtRemark.setLayoutParams(params);
            viewHolder.btnCancel.setVisibility(View.VISIBLE);

            viewHolder.txtRemark.setTextColor(context.getColor(R.color.bg_color_status_now));

            if(Language.currentLanguage == Language.Languages.TH){
                // status_detail is appended directly after the colon, with no space.
                viewHolder.txtRemark.setText("หมายเหตุ :"+item.status_detail);
            } else{
                viewHolder.txtRemark.setText("Remark :"+item.status_detail);
            }

            ViewGroup parentLayout = (ViewGroup) convertView;
            boolean viewExists = false;

            int childCount = parentLayout.getChildCount();
            if(childCount <= 0){
                viewExists = false;
            } else{
                // Iterate through the child views
                for (int i = 0; i < childCount; i++) {
                    View child = parentLayout.getChildAt(i);
                    if (child == viewHolder.convertView) {
                        viewExists = true;
                        break;
                    }
                }
            }

            if(!viewExists){
                parentLayout.addView(viewHolder.convertView);
            }
        }
    }

    /**
     * Caches lookups into the inner item layout; its convertView is that item layout, not the
     * recycled background that carries the tag.
     */
    private static class ViewHolder {
        public View convertView;
        public TextView txtName;
        public TextView txtProxyType;
        public TextView txtProxyFullname;
        public TextView txtShare;
        public TextView txtResult;
        public TextView txtRemark;
        public TextView proxyLabel;
        public Button btnCancel;
        public int remarkHeight;


        public ViewHolder(View view) {
            convertView = view;
            txtName = (TextView) convertView.findViewById(R.id.txtName);
            txtProxyType = (TextView) convertView.findViewById(R.id.txtProxyType);
            proxyLabel = (TextView) convertView.findViewById(R.id.proxyLabel);
            txtProxyFullname = (TextView) convertView.findViewById(R.id.txtProxyFullname);
            txtShare = (TextView) convertView.findViewById(R.id.txtShare);
            txtResult = (TextView) convertView.findViewById(R.id.txtResult);
            txtRemark = (TextView) convertView.findViewById(R.id.txtRemark);
            btnCancel = (Button) convertView.findViewById(R.id.btnCancel);
            // Read once from the freshly inflated layout so the "D" branch can restore it after
            // "A" or "W" set it to 0.
            remarkHeight = txtRemark.getLayoutParams().height;
        }
    }
}
