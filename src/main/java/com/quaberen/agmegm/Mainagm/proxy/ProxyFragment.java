/*
 * Fetches the user's proxy status when the view is built and fills the root view with one of three
 * layouts: a single proxy-to-director choice when the status is empty or "C", a result list with a
 * cancel action for any other status, or a time-out message when the service returns a String.
 * Identifiers and name fields come from the "AGM" shared preferences in onCreate, before
 * onCreateView sends them to the service. The static service handle lets onResume and the cancel
 * dialog call callBackgroundService on the same request. setLanguage then sets Thai or English
 * text on whichever layout is showing.
 */
package com.quaberen.agmegm.Mainagm.proxy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaberen.agmegm.Dialog.ProxyCancelDialog;
import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Mainagm.Main;
import com.quaberen.agmegm.Mainagm.proxy.step.ProxyStep;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.ProxyResultAdapter;
import com.quaberen.agmegm.classes.MainFragment;
import com.quaberen.agmegm.classes.Profile;
import com.quaberen.agmegm.classes.ProxyStatus;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;
import com.quaberen.agmegm.utility.Utility;

import java.util.ArrayList;

public class ProxyFragment extends MainFragment implements AdapterView.OnItemClickListener, SetupLanguage {

    /**
     * Kept across onCreateView calls, so one root is reused and each service result replaces its
     * first child.
     */
    private View fragmentView;
    private Analytics analytics;
    private SharedPreferences sharedPreferences;
    /**
     * Static so onResume and the cancel dialog can reach the handle created in onCreateView;
     * onDestroy clears it.
     */
    public static WebService service = null;
    public static boolean isUpdate = false;

    private String meeting_id, account_id, company_id, status_register, status_proxy_offline, meeting_type_id,
            accept_terms_proxy, title, firstname, lastname, share;

    private TextView txtTitleFragment, txtTimeoutDescription;
    private ListView lstItem;

    /**
     * Used only by setLanguage for the title and time-out views; the adapter row sets its own
     * text.
     */
    private final String txtTitleFragmentTH = "เพิ่มผู้รับมอบฉันทะ เพื่อเข้าร่วมการประชุม",
            txtTitleFragmentEN = "Add proxy to attend the meeting",
            txtProxyTimeoutEN = "Time up to proxy to\nindependent director.",
            txtProxyTimeoutTH = "หมดเวลาสำหรับการยื่นเรื่องมอบฉันทะแล้ว\n" +
                    "หากท่านต้องการเข้าร่วมประชุม\n" +
                    "กรุณาลงทะเบียนด้วยตัวท่านเอง";

    public ProxyFragment() {
        ordinalNumber = 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.fixedScreenZoom(this);

        // Needs the host activity to be Main; any other host makes this cast throw
        // ClassCastException.
        analytics = ((Main) getActivity()).analytics;

        // Every value falls back to an empty string, so the equals checks in onItemClick and
        // getView never get null from these fields.
        sharedPreferences = getContext().getSharedPreferences("AGM", getContext().MODE_PRIVATE);
        meeting_id = sharedPreferences.getString("meeting_id", "");
        account_id = sharedPreferences.getString("account_id", "");
        company_id = sharedPreferences.getString("company_id", "");
        status_register = sharedPreferences.getString("status_register", "");
        status_proxy_offline = sharedPreferences.getString("status_proxy_offline", "");
        meeting_type_id = sharedPreferences.getString("meeting_type_id", "");
        title = sharedPreferences.getString("n_title", "");
        firstname = sharedPreferences.getString("n_first", "");
        lastname = sharedPreferences.getString("n_last", "");
        share = sharedPreferences.getString("q_share", "");

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflated only on the first call; later calls return the same root, which the listener
        // below refills.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_proxy, container, false);
        }

        // Both the result and error listeners close this loading dialog.
        DialogUtil.showLoading(getContext());
        service = WebService.checkStatusProxy(meeting_id, account_id, company_id, new WebService.OnResultListener(result -> {

            if (result instanceof ProxyStatus) {
                ProxyStatus status = (ProxyStatus) result;
                // The parent is passed only for layout parameters, with attach false; addView
                // below inserts it after the old child is removed.
                View viewAttach = inflater.inflate(R.layout.fragment_list_proxy, (ViewGroup) fragmentView, false);

                //remove view ก่อน
                if (((ViewGroup) fragmentView).getChildCount() > 0) {
                    ((ViewGroup) fragmentView).removeView(((ViewGroup) fragmentView).getChildAt(0));
                }

                // Looked up on the new child before it is attached; the time-out branch sets this
                // to null instead.
                txtTitleFragment = viewAttach.findViewById(R.id.txtTitleFragment);
                ((ViewGroup) fragmentView).addView(viewAttach);

                lstItem = fragmentView.findViewById(R.id.lstChoice);
                DialogUtil.closeLoading();

                // Only this branch sets accept_terms_proxy, which onItemClick reads. The list gets
                // one placeholder object, so the adapter draws exactly one row.
                if (status.status.equals("") || status.status.equals("C")) { //Proxy to ID

                    accept_terms_proxy = status.accept_terms_proxy;

                    ArrayList<Object> data = new ArrayList<>();
                    data.add(new Object());

                    ProxyAdapter adapter = new ProxyAdapter(getContext(), data);
                    lstItem.setAdapter(adapter);
                    lstItem.setOnItemClickListener(this);

                } else {
                    //แสดงข้อมูลผลการอนุมัติ
                    Profile profile = new Profile();
                    profile.n_title = title;
                    profile.n_first = firstname;
                    profile.n_last = lastname;
                    profile.q_share = share;
                    ArrayList<ProxyStatus> list = new ArrayList<>();
                    list.add(status);
                    ProxyResultAdapter checkInAdapter = new ProxyResultAdapter(getContext(), meeting_type_id, list, profile);
                    checkInAdapter.setOnCancelClickListener(v -> {
                        ProxyCancelDialog dialog = new ProxyCancelDialog(getContext(), account_id, meeting_id);
                        dialog.setOnCancelClickListener(view -> {
                            analytics.logProxyCancelEvent();
                            // Calls the shared handle again, so the result listener runs and
                            // redraws the root view.
                            service.callBackgroundService();
                        });
                        dialog.show();
                    });
                    lstItem.setAdapter(checkInAdapter);

                }

            } else if (result instanceof String) {

                // Any String result is treated as the deadline having passed and gets the time-out
                // layout.
                View viewAttach = inflater.inflate(R.layout.proxy_time_out, (ViewGroup) fragmentView, false);

                //remove view ก่อน
                if (((ViewGroup) fragmentView).getChildCount() > 0) {
                    ((ViewGroup) fragmentView).removeView(((ViewGroup) fragmentView).getChildAt(0));
                }

                ((ViewGroup) fragmentView).addView(viewAttach);
                // Cleared so setLanguage skips the title view and falls through to the time-out
                // text. A title view left over from an earlier result would otherwise take
                // priority.
                txtTitleFragment = null;
                txtTimeoutDescription = viewAttach.findViewById(R.id.txtTimeoutDescription);
                DialogUtil.closeLoading();

            }

            // Runs after either result branch so the view just inserted gets text in the current
            // language.
            setLanguage(Language.currentLanguage);

        }, error -> {
            DialogUtil.closeLoading();

            // Only a SessionException opens the take-over dialog. Other errors only close the
            // loading dialog and leave the root view as it was.
            if (error instanceof SessionException) {
                TakeOverDialog dialog = new TakeOverDialog(getActivity(), account_id, meeting_id);
                dialog.show();
            }

        }));

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetched again if still null, using the same cast to Main as onCreate.
        if (analytics == null) {
            analytics = ((Main) getActivity()).analytics;
        }
        analytics.logMenuEvent(this, "PROXY");

        //refresh proxy status when entering this page
        DialogUtil.showLoading(getContext());
        // Depends on onCreateView having assigned service, which it does before onResume in the
        // fragment lifecycle.
        service.callBackgroundService();

        setLanguage(Language.currentLanguage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the handle does not outlive this fragment.
        service = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A registered user with status_proxy_offline "N" cannot pick the row; getView greys it
        // out under the same condition. With "Y" and "Y" the click still goes through.
        if (status_register.equals("Y") && status_proxy_offline.equals("N")) {
            return;
        }

        Intent intent;
        // "N" opens the terms screen first. Any other value, including an empty one, goes straight
        // to ProxyStep.
        if (accept_terms_proxy.equals("N")) {
            intent = new Intent(getContext(), ProxyTerms.class);
        } else {
            intent = new Intent(getContext(), ProxyStep.class);
        }
        startActivity(intent);
    }

    /**
     * An inner class so getView can read the fragment's registration fields and use the same
     * disable rule as onItemClick.
     */
    public class ProxyAdapter extends BaseAdapter {
        private final Context context;
        private final ArrayList<Object> items;

        public ProxyAdapter(Context context, ArrayList<Object> values) {
            this.context = context;
            this.items = values;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row is reused, but its child views are looked up again on every call.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                convertView = inflater.inflate(R.layout.choice_item1, parent, false);
            }

            ImageView icon = convertView.findViewById(R.id.icon);
            ImageView imgButton = convertView.findViewById(R.id.imgButton);
            TextView txt1 = convertView.findViewById(R.id.txt1);
            TextView txt2 = convertView.findViewById(R.id.txt2);

            // The icon name includes the theme code. The arrow name uses the theme colour with '#'
            // removed and lowercased, so "#FF8800" gives "ic_next_ff8800". An empty code uses the
            // fixed name "ic_next_008000". A result of -1 means no such drawable, and the default
            // images below are used.
            String code = Utility.getKeyColorCode(GlobalData.color_theme);
            int idIcon = Utility.getResId("ic" + code + "_give_proxy", R.drawable.class);
            int idArrow;
            if (!code.equals("")) {
                idArrow = Utility.getResId("ic_next_" + GlobalData.color_theme.replace("#", "").toLowerCase(), R.drawable.class);
            } else {
                idArrow = Utility.getResId("ic_next_" + "008000".toLowerCase(), R.drawable.class);
            }

            if (idIcon != -1) {
                icon.setImageResource(idIcon);
            } else {
                icon.setImageResource(R.drawable.ic_give_proxy);
            }
            if (idArrow != -1) {
                imgButton.setImageResource(idArrow);
            } else {
                imgButton.setImageResource(R.drawable.ic_btn_next_arrow);
            }

            // Sizes are set on every call because rows are recycled. txt2 is 20 for Thai and drops
            // to 18 for the longer English text.
            txt1.setTextSize(16);
            txt2.setTextSize(20);
            if (Language.currentLanguage == Language.Languages.TH) {
                txt1.setText("มอบฉันทะให้");
                txt2.setText("กรรมการอิสระ");
            } else {
                txt1.setText("Proxy to");
                txt2.setText("independent directors");
                txt2.setTextSize(18);
            }

            // Same condition as onItemClick. The else branch resets tint and arrow visibility,
            // since a recycled row may still carry the disabled look.
            if (status_register.equals("Y") && status_proxy_offline.equals("N")) {
                imgButton.setVisibility(View.INVISIBLE);
                icon.setImageResource(R.drawable.ic_give_proxy_disable);
                convertView.setBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.split_line2)));
            } else {
                convertView.setBackgroundTintList(null);
                imgButton.setVisibility(View.VISIBLE);
            }

            return convertView;

        }
    }

    @Override
    public void setLanguage(final Language.Languages languages) {

        // Only one of the two text views belongs to the shown layout; the title view is checked
        // first and is cleared when the time-out layout is shown.
        if (languages == Language.Languages.TH) {
            if (txtTitleFragment != null) {
                txtTitleFragment.setText(txtTitleFragmentTH);
            } else if (txtTimeoutDescription != null) {
                txtTimeoutDescription.setText(txtProxyTimeoutTH);
            }
        } else if (languages == Language.Languages.EN) {
            if (txtTitleFragment != null) {
                txtTitleFragment.setText(txtTitleFragmentEN);
            } else if (txtTimeoutDescription != null) {
                txtTimeoutDescription.setText(txtProxyTimeoutEN);
            }
        }

    }

}
