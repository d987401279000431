/*
 * Binds a list of UserMultiUser records into proxy_item rows, each showing a name, a share ratio,
 * an approval status and a cancel button. The constructor reads the shareholder participant labels
 * and a register type id from the "saveLogin" preferences. setProxyItems supplies the list, select
 * marks one proxy_user_id as chosen and redraws, and setOnCancelClickListener receives cancel
 * taps. getView reuses rows through a Holder kept in the view tag. It then calls setStatus for the
 * status icon, colour and background, and setLanguage for Thai or English labels, both chosen from
 * Language.currentLanguage at bind time.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.util.Strings;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.OnRemoveAccountListener;
import com.quaberen.agmegm.classes.UserMultiUser;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.util.List;
import java.util.Map;

public class ProxyAdapter extends BaseAdapter {
    private Context context;

    private List<UserMultiUser> proxyItems;
    /**
     * Holds the proxy_user_id whose row shows imgSelect; it stays null until select is called, so
     * no row is marked before then.
     */
    private String proxy_select;
    private String meeting_type_id;
    private String meeting_id;
    private String participantTypeTH;
    private String participantTypeEN;
    private String register_type_mobile_id;

    private OnRemoveAccountListener onCancelClick;

    public ProxyAdapter(Context context, String meeting_type_id, String meeting_id) {
        this.context = context;
        this.meeting_type_id = meeting_type_id;
        this.meeting_id = meeting_id;

        // These preferences are read once, here, so a later change to them is not seen by an
        // adapter that already exists.
        SharedPreferences sp = context.getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        participantTypeTH = sp.getString("participantShareholder_TH", "");
        participantTypeEN = sp.getString("participantShareholder_EN", "");
        register_type_mobile_id = sp.getString("register_type_mobile_id_shareholder", "");
    }

    /**
     * This does not call notifyDataSetChanged, so the caller must refresh the list after replacing
     * the items.
     */
    public void setProxyItems(List<UserMultiUser> items) {
        proxyItems = items;
    }

    /**
     * Every row is redrawn, so the previous selection's mark is hidden and the new one is shown in
     * the same pass.
     */
    public void select(String id) {
        proxy_select = id;
        notifyDataSetChanged();
    }

    public void setOnCancelClickListener(OnRemoveAccountListener e) {
        onCancelClick = e;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setProxyItems is
        // called.
        return proxyItems == null ? 0 : proxyItems.size();
    }

    @Override
    public Object getItem(int position) {
        return proxyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row gets its Holder once; a recycled row reuses the Holder from its tag, so every
        // view set below must be reset on each bind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.proxy_item, parent, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }
        Holder holder = (Holder) view.getTag();

        UserMultiUser item = proxyItems.get(position);
        // Rows whose account is its own group account get no cancel button; all other rows can be
        // cancelled.
        if (item.account_id.equals(item.group_account_id)) {
            holder.btnCancel.setVisibility(View.GONE);
        } else {
            holder.btnCancel.setVisibility(View.VISIBLE);
        }

        // For a shareholder row, the first participantMap key whose value equals the stored
        // register type id is written into the item itself, so the record is changed on every
        // bind. The row then shows the participant label and the plain name.
        if (item.register_type.equals("SHARE_HOLDER")) {
            //add participant type
            for (Map.Entry<String, String> entry : GlobalData.participantMap.entrySet()) {
                if (entry.getValue().equals(register_type_mobile_id)) {
                    item.participant_type = entry.getKey();
                    break;
                }
            }
            holder.txtRegisterType.setVisibility(View.VISIBLE);
            holder.txtTitle.setVisibility(View.GONE);
            holder.txtProxyName.setVisibility(View.GONE);
            holder.txtName.setText(item.name);
        } else if (item.register_type.equals("CUSTODIAN") || item.register_type.equals("PROXY_A") || item.register_type.equals("PROXY_B")) {
            // Custodian and proxy rows show the "proxy from" title, put the group name in txtName
            // and the person's name in txtProxyName. Any other register_type changes none of these
            // visibilities, so the row keeps what the recycled view had.
            holder.txtRegisterType.setVisibility(View.GONE);
            holder.txtTitle.setVisibility(View.VISIBLE);
            holder.txtProxyName.setVisibility(View.VISIBLE);
            holder.txtName.setText(item.group_name);
        }

        holder.txtProxyName.setText(item.name);

        // The listener is replaced on each bind so that it captures this position's item. The name
        // it passes is the text in txtProxyName, which is item.name.
        holder.btnCancel.setOnClickListener(v -> {
            if (onCancelClick != null) onCancelClick.onRemove(item.account_id, holder.txtProxyName.getText().toString());
        });

        // Commas are stripped before formatting, so "1,250" is passed to Utility.getNumberFormat
        // as "1250".
        holder.txtRatio.setText(Utility.getNumberFormat(item.q_share.replace(",", "")));
        holder.txtRemark.setText(item.status_detail);

        setStatus(holder, item);
        setLanguage(holder, item);
        holder.imgSelect.setVisibility(item.proxy_user_id.equals(proxy_select) ? View.VISIBLE : View.INVISIBLE);

        return view;
    }

    private static class Holder {
        public View view;
        public TextView txtRegisterType;
        public TextView txtName;
        public TextView txtTitle;
        public TextView txtProxyName;
        public TextView txtLabelRatio;
        public TextView txtStatus;
        public TextView txtRatio;
        public TextView txtRemark;
        public TextView txtLabelRemark;
        public TextView btnCancel;
        public ImageView imgSelect;

        public Holder(View view) {
            this.view = view;
            txtRegisterType = view.findViewById(R.id.txtRegisterType);
            txtName = view.findViewById(R.id.txtName);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtProxyName = view.findViewById(R.id.txtProxyName);
            txtLabelRatio = view.findViewById(R.id.txtLabelRatio);
            txtStatus = view.findViewById(R.id.txtStatus);
            btnCancel = view.findViewById(R.id.btnCancel);
            imgSelect = view.findViewById(R.id.imgSelect);
            txtRatio = view.findViewById(R.id.txtRatio);
            txtRemark = view.findViewById(R.id.txtRemark);
            txtLabelRemark = view.findViewById(R.id.txtLabelRemark);
        }
    }

    /**
     * The status code is upper-cased and matched against A, D and W. Any other code leaves the old
     * status text, keeps the current text colour and clears the left icon, because drawable stays
     * 0.
     */
    private void setStatus(Holder holder, UserMultiUser item) {
        boolean lang_th = Language.Languages.TH == Language.currentLanguage;
        int color = holder.txtStatus.getCurrentTextColor();
        int drawable = 0;
        ViewGroup.LayoutParams params = holder.view.getLayoutParams();

        // The remark views are hidden first and shown again only for D, so a recycled row never
        // keeps an old remark.
        holder.txtRemark.setVisibility(View.GONE);
        holder.txtLabelRemark.setVisibility(View.GONE);
        switch (item.status.toUpperCase()) {
            case "A":
                drawable = R.drawable.ic_approve_green;
                color = context.getColor(R.color.approve_verify);
                holder.txtStatus.setText(lang_th ? R.string.status_a_th : R.string.status_a_en);
                holder.view.setBackgroundResource(R.drawable.bg_proxy_approve);
                break;

            case "D":
                drawable = R.drawable.ic_disapprove_green;
                color = context.getColor(R.color.bg_color_status_now);
                holder.txtStatus.setText(lang_th ? R.string.status_d_th : R.string.status_d_en);
                holder.view.setBackgroundResource(R.drawable.bg_proxy_disapprove);
                // The disapproved background is overlaid in SRC_OVER mode with a colour from
                // Utility.getColor, built from bg_color_status_now and 0.1F.
                holder.view.getBackground().setColorFilter(Utility.getColor(context, R.color.bg_color_status_now, 0.1F), PorterDuff.Mode.SRC_OVER);

                holder.txtRemark.setVisibility(View.VISIBLE);
                holder.txtLabelRemark.setVisibility(View.VISIBLE);
                holder.txtLabelRemark.setText(lang_th ? R.string.since_th : R.string.since_en);
                break;

            case "W":
                drawable = R.drawable.ic_time_pending;
                color = context.getColor(R.color.pending_verify);
                holder.txtStatus.setText(lang_th ? R.string.status_w_th : R.string.status_w_en);
                holder.view.setBackgroundResource(R.drawable.bg_proxy_pending);
                break;
        }

        holder.view.setLayoutParams(params);
        holder.txtStatus.setTextColor(color);
        holder.txtStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
    }

    /**
     * A non-blank group_fname marks a direct proxy and blanks the participant label. The ratio
     * label depends on meeting_type_id "1" to "4"; any other id leaves the label as the recycled
     * row had it.
     */
    private void setLanguage(Holder holder, UserMultiUser item) {
        boolean is_proxy_direct = !Strings.isEmptyOrWhitespace(item.group_fname);
        boolean is_thai = Language.Languages.TH == Language.currentLanguage;
        switch (meeting_type_id) {
            case "1":
                holder.txtLabelRatio.setText(is_thai ? R.string.label_share_th : R.string.total_shares_en);
                break;
            case "2":
                holder.txtLabelRatio.setText(is_thai ? R.string.label_unit_th : R.string.total_unit2_en);
                break;
            case "3":
                holder.txtLabelRatio.setText(is_thai ? R.string.ownership_ratio_th : R.string.ownership_ratio_en);
                break;
            case "4":
                holder.txtLabelRatio.setText(is_thai ? R.string.label_vote_th : R.string.label_vote_en);
                break;
        }
        holder.txtTitle.setText(is_thai ? R.string.proxy_from_th : R.string.proxy_from_en);
        holder.btnCancel.setText(is_thai ? R.string.cancel_th : R.string.cancel_en);
        holder.txtRegisterType.setText(is_proxy_direct ? "" : (is_thai ? participantTypeTH : participantTypeEN));

    }
}
