/*
 * Binds UserMultiUser records into proxy_detail rows showing a proxy id, an account id, who the
 * proxy is from, a share ratio with its unit, a status and a remove action. setItems stores the
 * list and calls the overridden notifyDataSetChanged. That first asks
 * WebService.getParticipantType for the meeting's participant types and keeps the register type id
 * it picks. Only then, on success or on error, does it call the base notify to redraw. getView
 * uses that id to tag rows with a participantMap key, writes participant_type back into each item,
 * and hands status display to setStatus.
 */
package com.quaberen.agmegm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.common.util.Strings;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.OnRemoveAccountListener;
import com.quaberen.agmegm.classes.ParticipantTypeItem;
import com.quaberen.agmegm.classes.UserMultiUser;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ProxyDetailAdapter extends BaseAdapter {
    private Context context;
    private String meeting_type_id;
    private String meeting_id;
    private ArrayList<View> views = new ArrayList<>();
    private OnRemoveAccountListener onRemoveAccountListener;
    /**
     * Stays null until a participant-type request succeeds with at least one usable type, so rows
     * drawn before then find no participantMap match.
     */
    private String register_type_mobile_id;

    private List<UserMultiUser> items;

    public ProxyDetailAdapter(Context context, String meeting_type_id, String meeting_id) {
        this.context = context;
        this.meeting_type_id = meeting_type_id;
        this.meeting_id = meeting_id;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnRemoveListener(OnRemoveAccountListener e) {
        onRemoveAccountListener = e;
    }

    /**
     * Every call starts a network request, and the list redraws only when that request answers.
     */
    public void setItems(List<UserMultiUser> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Both the success and the error callback call the base notify, so the list redraws even
        // when the lookup fails, and then keeps the previous register type id.
        WebService.getParticipantType(meeting_type_id, meeting_id, new WebService.OnResultListener((v) -> {
            ParticipantTypeItem[] languages = (ParticipantTypeItem[]) v;
            List<ParticipantTypeItem> l = Arrays.asList(languages);
            // Types with id "2" or "3" are dropped and the first remaining one is used. If none
            // remain, the previous value is kept.
            List<ParticipantTypeItem> list = l.stream().filter(p -> !p.getRegister_type_mobile_id().equals("2") && !p.getRegister_type_mobile_id().equals("3")).collect(Collectors.toList());
            if (!list.isEmpty()) register_type_mobile_id = list.get(0).getRegister_type_mobile_id();
            super.notifyDataSetChanged();
        }, (e) -> super.notifyDataSetChanged()));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // items must already be set here, since getView is only reached for positions below
        // getCount.
        UserMultiUser item = items.get(position);
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.proxy_detail, parent, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else holder = (Holder) view.getTag();

        if (views.indexOf(view) == -1) views.add(view);

        // login_type is read from the "AGM" preferences on every bind; the value "offline" hides
        // the remove action further down.
        String login_type = view.getContext().getSharedPreferences("AGM", Context.MODE_PRIVATE).getString("login_type", "");

        boolean lang_th = Language.Languages.TH == Language.currentLanguage;
        holder.txtLabelProxyID.setText(R.string.proxy_id);
        holder.txtLabelAccountID.setText(R.string.account_id);
        // An empty proxy_user_id is shown as "-".
        holder.txtProxyID.setText(item.proxy_user_id.equals("") ? "-" : item.proxy_user_id);
        holder.txtAccountID.setText(item.account_id);
        holder.txtProxyFrom.setText(item.name);

        //add participant type
        for (Map.Entry<String, String> entry : GlobalData.participantMap.entrySet()) {
            // Only rows with a blank group_name can match. The first participantMap key whose
            // value equals the fetched register type id becomes the item's participant_type, and
            // the proxy-from field shows "-" instead of the name.
            if (entry.getValue().equals(register_type_mobile_id) && Strings.isEmptyOrWhitespace(item.group_name)) {
                item.participant_type = entry.getKey();
                holder.txtProxyFrom.setText("-");
                break;
            }
        }

        // A non-blank group_fname overrides any match above with "proxy_direct"; the offline check
        // below can still replace it.
        if (!Strings.isEmptyOrWhitespace(item.group_fname)) item.participant_type = "proxy_direct";

        // meeting_type_id chooses the label and the unit text, which is appended after one space
        // to the formatted q_share. That single space is what the layout listener below splits on.
        // Ids outside "1" to "4" leave both views as the recycled row had them.
        switch (meeting_type_id) {
            case "1":
                holder.txtLabelRatio.setText(lang_th ? R.string.label_share_th : R.string.total_shares_en);
                holder.txtRatio.setText(Utility.getNumberFormat(item.q_share) + " " + context.getString(lang_th ? R.string.share_unit_th : R.string.share_unit_en));
                break;
            case "2":
                holder.txtLabelRatio.setText(lang_th ? R.string.label_unit_th : R.string.total_unit2_en);
                holder.txtRatio.setText(Utility.getNumberFormat(item.q_share) + " " + context.getString(lang_th ? R.string.unit_th : R.string.total_unit_en));
                break;
            case "3":
                holder.txtLabelRatio.setText(lang_th ? R.string.ownership_ratio_th : R.string.ownership_ratio_en);
                holder.txtRatio.setText(Utility.getNumberFormat(item.q_share) + " " + context.getString(lang_th ? R.string.co_owner_ratio_unit_th : R.string.co_owner_ratio_unit_en));
                break;
            case "4":
                holder.txtLabelRatio.setText(lang_th ? R.string.label_vote_th : R.string.label_vote_en);
                holder.txtRatio.setText(Utility.getNumberFormat(item.q_share) + " " + context.getString(lang_th ? R.string.vote_unit_th : R.string.vote_unit_en));
                break;
        }

        holder.txtLabelProxyFrom.setText(lang_th ? R.string.proxy_from_th : R.string.proxy_from_en);
        holder.txtLabelStatus.setText(lang_th ? R.string.status_th : R.string.status_en);
        holder.txtRemove.setText(lang_th ? R.string.remove_account_th : R.string.remove_account_en);
        holder.txtLabelDes.setText(lang_th ? R.string.since_th : R.string.since_en );

        //register_type
        if (item.register_type.equals("SHARE_HOLDER")) {
            // Shareholder rows hide the proxy id and relabel the from field as a name, built from
            // titlename, fname and lname separated by spaces.
            holder.txtLabelProxyID.setVisibility(View.GONE);
            holder.txtProxyID.setVisibility(View.GONE);

            holder.txtLabelProxyFrom.setText(lang_th ? R.string.name_th : R.string.name_en);
            holder.txtProxyFrom.setText(item.titlename + " " + item.fname + " " + item.lname);
        } else {
            holder.txtLabelProxyID.setVisibility(View.VISIBLE);
            holder.txtProxyID.setVisibility(View.VISIBLE);
        }

        // Remove is hidden for the group's own account and for any offline login. Offline also
        // sets participant_type to "offline"; otherwise it is left as set above.
        if (item.account_id.equals(item.group_account_id) || login_type.equals("offline")) {
            item.participant_type = login_type.equals("offline") ? "offline" : item.participant_type;
            holder.txtRemove.setVisibility(View.GONE);
        } else {
            holder.txtRemove.setVisibility(View.VISIBLE);
        }

        // The flag lives in the Holder, so each row view gets one layout listener in total rather
        // than one per bind.
        if (!holder.ratioListenerAdded) {
            holder.ratioListenerAdded = true;
            holder.txtRatio.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                TextView txt = (TextView) v;
                // When the ratio wraps past one line and contains a space, the text is cut at the
                // first space and rejoined with a newline. For example, "1,000 shares" becomes
                // "1,000" above "shares".
                if (txt.getLineCount() > 1 && txt.getText().toString().indexOf(' ') != -1) {
                    String ratio = txt.getText().toString();
                    String unit = ratio.substring(0, ratio.indexOf(' '));
                    String share = ratio.substring(ratio.indexOf(' ') + 1);
                    txt.setText(String.format("%s\n%s", unit, share));
                }
            });
        }

        holder.txtRemove.setOnClickListener(v -> {
            if (onRemoveAccountListener != null) {
                // The name given to the listener joins titlename and fname with no space between
                // them, so titlename "Mr.", fname "A" and lname "B" give "Mr.A B".
                String proxy_name = String.format("%s%s %s", item.titlename, item.fname, item.lname);
                onRemoveAccountListener.onRemove(item.account_id, proxy_name);
            }
        });

        setStatus(holder, item);
        return view;
    }

    private static class Holder {
        private TextView txtLabelProxyID;
        private TextView txtLabelAccountID;
        private TextView txtLabelProxyFrom;
        private TextView txtLabelRatio;
        private TextView txtLabelStatus;
        private TextView txtStatus;
        private TextView txtProxyID;
        private TextView txtAccountID;
        private TextView txtProxyFrom;
        private TextView txtRatio;
        private TextView txtRemove;
        private TextView txtLabelDes;
        private TextView txtDescription;
        private boolean ratioListenerAdded;

        public Holder(View view){
            txtLabelProxyID = view.findViewById(R.id.txtLabelProxyID);
            txtLabelAccountID = view.findViewById(R.id.txtLabelAccountID);
            txtLabelProxyFrom = view.findViewById(R.id.txtLabelProxyFrom);
            txtLabelRatio = view.findViewById(R.id.txtLabelRatio);
            txtLabelStatus = view.findViewById(R.id.txtLabelStatus);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtProxyID = view.findViewById(R.id.txtProxyID);
            txtAccountID = view.findViewById(R.id.txtAccountID);
            txtProxyFrom = view.findViewById(R.id.txtProxyFrom);
            txtRatio = view.findViewById(R.id.txtRatio);
            txtRemove = view.findViewById(R.id.txtRemove);
            txtLabelDes = view.findViewById(R.id.txtLabelDes);
            txtDescription = view.findViewById(R.id.txtDescription);
        }
    }

    /**
     * The description views are hidden first and shown only for status D, which also fills them
     * from status_detail. Matching ignores case, and any other status leaves the text and colour
     * from the recycled row.
     */
    private void setStatus(Holder holder, UserMultiUser item) {
        boolean lang_th = Language.Languages.TH == Language.currentLanguage;

        holder.txtLabelDes.setVisibility(View.GONE);
        holder.txtDescription.setVisibility(View.GONE);
        if (item.status.equalsIgnoreCase("A")) {
            holder.txtStatus.setText(lang_th ? R.string.status_a_th : R.string.status_a_en);
            holder.txtStatus.setTextColor(context.getColor(R.color.proxy_approve));
        } else if (item.status.equalsIgnoreCase("W")) {
            holder.txtStatus.setText(lang_th ? R.string.status_w_th : R.string.status_w_en);
            holder.txtStatus.setTextColor(context.getColor(R.color.pending_verify));
        } else if (item.status.equalsIgnoreCase("D")) {
            holder.txtStatus.setText(lang_th ? R.string.status_d_th : R.string.status_d_en);
            holder.txtStatus.setTextColor(context.getColor(R.color.bg_color_status_now));

            holder.txtLabelDes.setVisibility(View.VISIBLE);
            holder.txtDescription.setVisibility(View.VISIBLE);
            holder.txtDescription.setText(item.status_detail);
        }
    }
}
