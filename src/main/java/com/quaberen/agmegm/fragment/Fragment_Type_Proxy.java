/*
 * Shows a shareholder's proxy state for the current meeting and lets them start a new proxy or
 * cancel a pending one. onCreateView inflates the layout once, wires the two invite buttons and
 * the cancel button, empties the static collections of both verify flows and calls getData_Proxy.
 * getData_Proxy sends service 40118, parses the JSON reply into static fields and calls
 * CheckStatusVerifyProxy, which picks one of three panels. Cancelling runs from PopUPConfirmCancel
 * to Cancel_Proxy (service 40129), which fetches again on success. onResume rebuilds the localized
 * labels and repeats the panel choice, and onDestroyView drops the cached view and context.
 */
package com.quaberen.agmegm.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.zzahn;
import com.quaberen.agmegm.Activity.TermListedProxyActivity;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyAnathor.VerifyProxyAnathor;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyBoard.VerifyProxyBoard;
import com.quaberen.agmegm.Class.ClassUserOwner;
import com.quaberen.agmegm.Class.ClassVerifyAccount;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.verify_proxy.ProxyDetailRecyclerAdapter;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyAnathor.Fragment_PX_Form_Vote;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyBoard.Fragment_PXB_Form_Vote;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.WebService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state here is static and shared by every instance. The inflated view is cached in the static
 * field until the fragment's view is destroyed.
 */
public class Fragment_Type_Proxy extends Fragment {
    /**
     * Captured in onCreateView and cleared in onDestroyView; the click listeners and the static
     * methods use it to start activities and to build the adapter.
     */
    public static Context context;
    public static View view;
    /**
     * Bound in onCreateView on each fresh inflation; onDestroyView clears only view and context,
     * so these keep pointing at the last inflated widgets.
     */
    public static TextView txtTitleName,txtTypeProxy,txtStatusProxy,txtDetailDisapprove,txtHeadTitle
            ,txtDescriptionProxy,txtTimeOutProxy,tv_invite_proxy,tv_warning_invite;
    public static LinearLayout li_TimeOut,li_proxy_status, li_add_proxy;
    public static Button btn_invite_anathor,btn_invite_board,btnCancelProxy;
    public static RecyclerView rv_proxy_status;
    public static ProxyDetailRecyclerAdapter proxyDetailRecyclerAdapter;
    /**
     * One WebService instance serves both the 40118 fetch and the 40129 cancel.
     */
    public static WebService webService = new WebService();
    /**
     * Groups thousands with commas and prints no fraction digits, e.g. 1234567.0 becomes
     * "1,234,567".
     */
    public static DecimalFormat formatter = new DecimalFormat("#,###,###");
    /**
     * strRet keeps the last raw reply from either request; the rest are filled from the 40118
     * JSON. Only nameProxyB starts as "", the others start as null until a fetch succeeds.
     */
    public static String strRet,typeProxy,acceptProxy,statusProxy,statusDetailProxy,descriptionProxy,participant_Proxy,nameProxyB="";
    public static String str_invite_proxy,strWarning_proxy;
    /**
     * Rows for the proxy-detail list. Each successful fetch replaces it with a new list instead of
     * clearing it, and CheckStatusVerifyProxy builds a fresh adapter on it.
     */
    public static List<ClassVerifyAccount> listText = new ArrayList<>();
    /**
     * Reset to "" at the start of each parsed 40118 reply and set to the raw message when that
     * message fails to parse.
     */
    public static String msgOverDay="";
    /**
     * Set by an invite click to "Anathor" or "Board" and passed as the "type" extra to
     * TermListedProxyActivity.
     */
    public static String strTypeProxy;
    /**
     * English defaults. onCreateView swaps in Thai for the two button labels only, and
     * setStringText rewrites all of them before each render.
     */
    public static String strTypeProxyA="Proxy form A.",strTypeProxyB="Proxy form B.",
    strProxyTypeBoard="Proxy to independent directors",
    strProxyTypeAnother="Proxy to another person",strStatusApprove="Approve",
    strStatusDispprove="Disapprove",strStatusPending="Pending";

    public Fragment_Type_Proxy(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, listener setup, the reset of the verify screens and the first fetch happen
        // only while the static view is null. Later onCreateView calls return the cached view, while
        // it is still held, and skip all of it.
        if (view == null){
            // attachToRoot is false because the fragment machinery attaches the returned view
            // itself.
            view = inflater.inflate(R.layout.fragment_proxy_new, container, false);
            context = getContext();

            btn_invite_anathor = view.findViewById(R.id.btn_invite_anathor);
            btn_invite_board = view.findViewById(R.id.btn_invite_board);
            li_proxy_status = view.findViewById(R.id.li_proxy_status);
            li_add_proxy = view.findViewById(R.id.li_add_proxy);
            txtStatusProxy = view.findViewById(R.id.txtStatusProxy);
            txtDetailDisapprove = view.findViewById(R.id.txtDetailDisapprove);
            txtDescriptionProxy = view.findViewById(R.id.txtDescriptionProxy);
            rv_proxy_status = view.findViewById(R.id.rv_proxy_status);
            btnCancelProxy = view.findViewById(R.id.btnCancelProxy);
            li_TimeOut = view.findViewById(R.id.li_TimeOut);
            txtHeadTitle = view.findViewById(R.id.txtHeadTitle);
            txtTimeOutProxy = view.findViewById(R.id.txtTimeOutProxy);
            txtTitleName = view.findViewById(R.id.txtTitleName);
            tv_invite_proxy = view.findViewById(R.id.tv_invite_proxy);
            // Starting state: only the add-proxy panel shows until the fetch decides otherwise.
            li_TimeOut.setVisibility(View.GONE);
            li_add_proxy.setVisibility(View.VISIBLE);
            li_proxy_status.setVisibility(View.GONE);
            txtTypeProxy = view.findViewById(R.id.txtTypeProxy);
            tv_warning_invite = view.findViewById(R.id.tv_warning_invite);


            if(Login.Lang.equals("TH")){
                strProxyTypeBoard="มอบฉันทะให้ กรรมการอิสระ";
                strProxyTypeAnother="มอบฉันทะให้บุคคลอื่น";
            }
            btn_invite_anathor.setText(strProxyTypeAnother);
            btn_invite_board.setText(strProxyTypeBoard);

            // When Login.status_register is "Y" and Login.Status_HasProxy is "N", both invite
            // buttons are greyed and disabled. mutate() keeps the grey tint off other users of
            // oval_button, while the two buttons share this one wrapped drawable.
            if (Login.status_register.equals("Y") && Login.Status_HasProxy.equals("N") ){
                Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.oval_button).mutate());
                DrawableCompat.setTint(drawable, getResources().getColor(R.color.grey));
                btn_invite_anathor.setBackground(drawable);
                btn_invite_board.setBackground(drawable);
                btn_invite_anathor.setEnabled(false);
                btn_invite_board.setEnabled(false);
            }

            btn_invite_anathor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Until Login.accept_terms_proxy is "Y", the click opens the terms screen with
                    // the proxy type. Otherwise it goes straight to the verify screen.
                    // getData_Proxy refreshes this flag from each reply.
                    if (!Login.accept_terms_proxy.equals("Y")){
                        strTypeProxy = "Anathor";
                        Intent intent = new Intent(context, TermListedProxyActivity.class);
                        intent.putExtra("type", strTypeProxy);
                        ((Activity)context).startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, VerifyProxyAnathor.class);
                        ((Activity)context).startActivity(intent);
                    }
                }
            });

            btn_invite_board.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same terms gate as the other invite button, with "Board" as the type and
                    // VerifyProxyBoard as the target.
                    if (!Login.accept_terms_proxy.equals("Y")){
                        strTypeProxy = "Board";
                        Intent intent = new Intent(context, TermListedProxyActivity.class);
                        intent.putExtra("type", strTypeProxy);
                        ((Activity)context).startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, VerifyProxyBoard.class);
                        ((Activity)context).startActivity(intent);
                    }
                }
            });
            // Cancelling always passes through the confirmation dialog first.
            btnCancelProxy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopUPConfirmCancel();
                }
            });

            // Stays hidden until CheckStatusVerifyProxy finds status "W" or "D".
            btnCancelProxy.setVisibility(View.GONE);

            // Empties the dictionaries and image lists of both verify flows and sets their image
            // indexes back to 0, so a new proxy starts with nothing collected. This happens only
            // when the view is freshly inflated.
            VerifyProxyAnathor.diclistImageProxyAnathor.clear();
            VerifyProxyAnathor.dicVerifyProxyAnathor.clear();
            VerifyProxyAnathor.listImage.clear();
            Fragment_PX_Form_Vote.indexImg = 0;
            VerifyProxyBoard.dicVerifyProxyBoard.clear();
            VerifyProxyBoard.diclistImageProxyBoard.clear();
            VerifyProxyBoard.listImage.clear();
            Fragment_PXB_Form_Vote.indexImg = 0;

            // Called after view is set, so the CheckStatusVerifyProxy call at the end of the fetch
            // passes its view check.
            getData_Proxy();
        }

        return view;
    }

    /**
     * Looks up thirteen of the widget fields again from the cached view. txtTypeProxy,
     * tv_invite_proxy and tv_warning_invite are not rebound here. The cached view must be
     * non-null.
     */
    private static void DrawData(){

        btn_invite_anathor = view.findViewById(R.id.btn_invite_anathor);
        btn_invite_board = view.findViewById(R.id.btn_invite_board);
        li_proxy_status = view.findViewById(R.id.li_proxy_status);
        li_add_proxy = view.findViewById(R.id.li_add_proxy);
        txtStatusProxy = view.findViewById(R.id.txtStatusProxy);
        txtDetailDisapprove = view.findViewById(R.id.txtDetailDisapprove);
        txtDescriptionProxy = view.findViewById(R.id.txtDescriptionProxy);
        rv_proxy_status = view.findViewById(R.id.rv_proxy_status);
        btnCancelProxy = view.findViewById(R.id.btnCancelProxy);
        li_TimeOut = view.findViewById(R.id.li_TimeOut);
        txtHeadTitle = view.findViewById(R.id.txtHeadTitle);
        txtTimeOutProxy = view.findViewById(R.id.txtTimeOutProxy);
        txtTitleName = view.findViewById(R.id.txtTitleName);
    }

    /**
     * Builds a non-cancellable dialog on Main.context, so only its two buttons close it. The
     * message depends on fields from the last fetch: with participant_Proxy "0" it names
     * nameProxyB, otherwise it quotes descriptionProxy. Both forms add the share count, e.g.
     * share_num "2500" gives "2,500".
     */
    public void PopUPConfirmCancel(){
        Dialog dialog = new Dialog(Main.context);
        dialog.setContentView(R.layout.custom_popup_verify_proxy);
        dialog.setCancelable(false);

        String text ="";
        // participant_Proxy is null until a 40118 reply has parsed, so this needs a prior
        // successful fetch.
        if ( participant_Proxy.equals("0") ) {
            text ="กรุณายืนยันการยกเลิกมอบฉันทะให้กับ " + nameProxyB
                    + "\n" + "จำนวน " + formatter.format(Double.parseDouble(Login.share_num)) + " หุ้น";
        }else {
            text ="กรุณายืนยันการยกเลิก " +descriptionProxy
                    + "\n" + "จำนวน " + formatter.format(Double.parseDouble(Login.share_num)) + " หุ้น";
        }

        TextView Desc = dialog.findViewById(R.id.text);
        Desc.setText(text);

        TextView textTitle = dialog.findViewById(R.id.textTitle);
        textTitle.setText("ยืนยันการยกเลิกมอบฉันทะ");

        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                dialog.dismiss();
            }

        });
        Button btnConfirm = dialog.findViewById(R.id.btnConfirmCancelProxy);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                // The request runs before dismiss(), so the dialog stays open until Cancel_Proxy
                // returns.
                Cancel_Proxy();
                dialog.dismiss();
            }

        });

        String strConfirm = "Confirm";
        String strCancel = "Cancel";
        // Only the two button labels follow Login.Lang. The title and message are set from fixed
        // text above.
        if (Login.Lang.equals("TH")){
            strConfirm= "ยืนยัน";
            strCancel = "ยกเลิก";
        }
        btnConfirm.setText(strConfirm);
        btnCancel.setText(strCancel);

        dialog.show();
    }

    /**
     * Sends account|meeting with service code 40129. Note the order differs from the 40118
     * request. Only status "1" triggers a refresh; for status "0" the reply message is shown.
     */
    private void Cancel_Proxy(){
        try {

            // The reply is expected as status|message.
            strRet = webService.getWebService(Main.context, "40129", Login.account + "|" + Login.meeting);
            StringTokenizer tokenizer = new StringTokenizer(strRet, "|");

            // A reply with fewer than two tokens makes nextToken throw. The catch below logs it,
            // and nothing else happens.
            String strSts = tokenizer.nextToken();
            String strMsg = tokenizer.nextToken();

            // Any status other than "0" or "1" is ignored without feedback.
            switch (strSts) {
                case "0":
                    Login.DialogLoginFail(strMsg);
                    break;
                case "1":

                    // The refresh goes through zzahn.runOnUiThread, the same path getData_Proxy
                    // uses to parse its reply.
                    zzahn.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getData_Proxy();
                        }
                    });
                    break;
            }

        }catch (Exception ex) {

            ex.printStackTrace();
            Log.e("LogError", "Cancel_Proxy : " + ex.getMessage());
        }
    }

    /**
     * Fetches the current proxy record and stores it in the static fields. It is static, so it
     * needs no instance.
     */
    public static void getData_Proxy() {
        try {

            // All four request values come from the session state held in Login.
            String m = Login.meeting ;
            String c_id = Login.companyID;
            String acc = Login.account;
            String p_id = Login.Proxy_id;
            String condition = m + "|" + acc + "|" + c_id + "|" + p_id;

            // condition[0] = meeting_id
            // condition[1] = account
            // condition[2] = company_id
            // condition[3] = proxy_id

            strRet = webService.getWebService(Main.context, "40118", condition);
            // Replies without a usable second part are ignored and leave every field and panel
            // unchanged. For example, "1" and "1|" both split to a single element because split
            // drops trailing empty strings.
            if (strRet.split("\\|").length>1){

                StringTokenizer tokenizer = new StringTokenizer(strRet, "|");
                String strSts = tokenizer.nextToken();
                // Only the text up to the next '|' becomes strMsg. The Runnable below captures it.
                final String strMsg = tokenizer.nextToken();

                switch (strSts) {
                    case "0":
                        Login.DialogLoginFail(strMsg);
                        break;
                    case "1":
                        // Parsing and the panel update are handed to zzahn.runOnUiThread rather
                        // than run inline.
                        zzahn.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Cleared before parsing, so an earlier time-out message or
                                    // earlier rows don't survive into this render.
                                    msgOverDay="";
                                    listText= new ArrayList<>();

                                    JSONObject jsnobject = new JSONObject(strMsg);
                                    // getString throws JSONException when a key is missing. Even a
                                    // JSON reply lacking one of these keys then ends up in
                                    // msgOverDay.
                                    acceptProxy = jsnobject.getString("accept_terms_proxy");
                                    // Copied into Login so the invite buttons' terms check sees
                                    // the latest value.
                                    Login.accept_terms_proxy = acceptProxy;

                                    statusProxy = jsnobject.getString("status");
                                    statusDetailProxy = jsnobject.getString("status_detail");
                                    typeProxy = jsnobject.getString("type_proxy");
                                    descriptionProxy = jsnobject.getString("description");
                                    participant_Proxy = jsnobject.getString("participant_id");

                                    // With participant_id "0", description is itself a JSON object
                                    // holding the person's details. With any other value,
                                    // description is plain text that CheckStatusVerifyProxy shows
                                    // in txtDescriptionProxy.
                                    if ( participant_Proxy.equals("0") ){
                                        JSONObject jsonPx = new JSONObject(descriptionProxy);
                                        String title = jsonPx.getString("title");
                                        String name = jsonPx.getString("name");
                                        String surname = jsonPx.getString("surname");
                                        String mobile_number = jsonPx.getString("mobile_number");
                                        String email = jsonPx.getString("email");

                                        // Joined as title, single space, name, two spaces,
                                        // surname, e.g. "Mr A  B".
                                        nameProxyB = title +" "+ name +"  "+ surname;

                                        String email_text = "Email";
                                        String mobile_phone_text = "Mobile Phone";
                                        String share_text = "Total share";
                                        String unit_text = "Share";
                                        if(Login.Lang.equals("TH")){
                                            email_text = "อีเมล";
                                            mobile_phone_text = "เบอร์โทรศัพท์";
                                            share_text = "จำนวนหุ้น";
                                            unit_text = "หุ้น";
                                        }

                                        // Each row carries a key, a label in the current language
                                        // and a value.
                                        listText.add(new ClassVerifyAccount("email", email_text, email));
                                        listText.add(new ClassVerifyAccount("mobile_phone", mobile_phone_text, mobile_number));
                                        // The share count comes from Login.share_num, not from the
                                        // reply, e.g. "1500000" shows as "1,500,000 Share" in
                                        // English.
                                        listText.add(new ClassVerifyAccount("share", share_text, formatter.format(Double.parseDouble(Login.share_num))+" "+unit_text));
                                    }

                                    // Reached only when every key above parsed.
                                    CheckStatusVerifyProxy();


                                } catch (JSONException e) {
                                    // a non-JSON message is shown as the time-out text
                                    msgOverDay = strMsg;
                                    // The catch does not call CheckStatusVerifyProxy, so the
                                    // time-out panel shows only on its next call, such as from
                                    // onResume.
                                    e.printStackTrace();
                                }

                            }
                        });
                        break;
                }
            }




        }catch (Exception ex) {
            ex.printStackTrace();
            Log.e("LogError", "getStatus_Proxy : " + ex.getMessage());
        }
    }

    /**
     * Chooses among the time-out, add-proxy and status panels. A non-empty msgOverDay wins first,
     * then status "" or "C" shows the add panel. A status not yet set by a successful fetch also
     * shows the add panel.
     */
    public static void CheckStatusVerifyProxy(){

        // With no view, nothing is drawn, but the static fields already hold the fetched data for
        // a later call.
        if (view != null) {

            // Returns without drawing if any of the three panels is unbound.
            if (li_add_proxy == null || li_proxy_status == null || li_TimeOut == null){
                return;
            }
            if (!msgOverDay.equals("")){

                txtTimeOutProxy.setText(msgOverDay);

                li_TimeOut.setVisibility(View.VISIBLE);
                li_add_proxy.setVisibility(View.GONE);
                li_proxy_status.setVisibility(View.GONE);

            }else if(statusProxy == null || statusProxy.equals("") || statusProxy.equals("C")){

                li_add_proxy.setVisibility(View.VISIBLE);
                li_proxy_status.setVisibility(View.GONE);
                li_TimeOut.setVisibility(View.GONE);

            }else {

                setStringText();
                // The first shareholder profile supplies the name shown when participant_Proxy is
                // not "0". The list must be non-empty even though the "0" branch doesn't use it.
                ClassUserOwner getdata =Login.listProfileShareHolder.get(0);

                // Every optional sub-view is hidden first, and the branches below then show only
                // what applies.
                li_add_proxy.setVisibility(View.GONE);
                li_TimeOut.setVisibility(View.GONE);
                li_proxy_status.setVisibility(View.VISIBLE);
                txtDetailDisapprove.setVisibility(View.GONE);
                rv_proxy_status.setVisibility(View.GONE);
                txtDescriptionProxy.setVisibility(View.GONE);


                if ( participant_Proxy.equals("0") ) {
                    rv_proxy_status.setVisibility(View.VISIBLE);
                    txtHeadTitle.setText(strProxyTypeAnother);
                    // A new adapter is built on the current listText on each render, so rows from
                    // an earlier fetch are not reused.
                    proxyDetailRecyclerAdapter = new ProxyDetailRecyclerAdapter(context, listText);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                    rv_proxy_status.setLayoutManager(mLayoutManager);
                    rv_proxy_status.setAdapter(proxyDetailRecyclerAdapter);
                    proxyDetailRecyclerAdapter.notifyDataSetChanged();

                    // typeProxy "1" means form A. Any other value, including an empty one, shows
                    // form B.
                    if (typeProxy.equals("1")) {
                        txtTypeProxy.setText(strTypeProxyA);
                    }
                    else {
                        txtTypeProxy.setText(strTypeProxyB);
                    }

                    txtTitleName.setText(nameProxyB);

                }else {

                    if (typeProxy.equals("1")) {
                        txtTypeProxy.setText(strTypeProxyA);
                    }
                    else {
                        txtTypeProxy.setText(strTypeProxyB);
                    }
                    txtTitleName.setText(getdata.getN_title() + " " + getdata.getN_first() + " " + getdata.getN_last());
                    txtDescriptionProxy.setVisibility(View.VISIBLE);
                    txtDescriptionProxy.setText(descriptionProxy);
                    txtHeadTitle.setText(strProxyTypeBoard);

                }

                String strText = "",strText1="";

                // "W" shows pending with cancel allowed. "D" shows the rejection reason with
                // cancel allowed. "A" shows approved and hides cancel. Any other status falls back
                // to the add panel.
                if (statusProxy.equals("W")) {
                    btnCancelProxy.setVisibility(View.VISIBLE);
                    strText = strStatusPending;
                    txtStatusProxy.setText(strText);
                    txtStatusProxy.setTextColor(context.getColor(R.color.yellow_pending));
                } else if (statusProxy.equals("D")) {
                    btnCancelProxy.setVisibility(View.VISIBLE);
                    strText = strStatusDispprove;
                    // statusDetailProxy comes straight from the reply's status_detail and is
                    // prefixed with a localized label.
                    strText1 = "Note : " + statusDetailProxy;
                    if (Login.Lang.equals("TH")) {
                        strText1 = "สาเหตุ : " + statusDetailProxy;
                    }
                    txtStatusProxy.setText(strText);
                    txtStatusProxy.setTextColor(context.getColor(R.color.navRed));
                    txtDetailDisapprove.setText(strText1);
                    txtDetailDisapprove.setVisibility(View.VISIBLE);
                } else if (statusProxy.equals("A")) {
                    btnCancelProxy.setVisibility(View.GONE);
                    strText = strStatusApprove;
                    txtStatusProxy.setText(strText);
                    txtStatusProxy.setTextColor(context.getColor(R.color.green_button));
                } else {
                    // li_TimeOut was already hidden above, so only the add panel ends up visible.
                    li_add_proxy.setVisibility(View.VISIBLE);
                    li_proxy_status.setVisibility(View.GONE);
                }


            }
        }
    }

    /**
     * Resets every label to English and then overwrites them when Login.Lang is "TH". It has no
     * other side effects, so it can be called before each render.
     */
    public static void setStringText(){

        strTypeProxyA = "Proxy form A.";
        strTypeProxyB = "Proxy form B.";
        strProxyTypeBoard = "Proxy to independent directors";
        strProxyTypeAnother = "Proxy to another person";
        strStatusApprove = "Approve";
        strStatusDispprove = "Disapprove";
        strStatusPending = "Pending";
        str_invite_proxy = "Add a proxy to attend the meeting instead";
        strProxyTypeBoard = "Proxy to independent directors";
        strProxyTypeAnother = "Proxy to another person";
        strWarning_proxy = "Note: You can receive it 1 day before the start of the meeting.";

        if(Login.Lang.equals("TH")){
            strTypeProxyA = "มอบฉันทะแบบ ก.";
            strTypeProxyB = "มอบฉันทะแบบ ข.";
            strProxyTypeBoard = "มอบฉันทะให้ กรรมการอิสระ";
            strProxyTypeAnother = "มอบฉันทะให้บุคคลอื่น";
            strStatusApprove = "เรียบร้อยแล้ว";
            strStatusDispprove = "ไม่ผ่านการตรวจสอบ";
            strStatusPending = "กำลังรอการตรวจสอบ";
            strProxyTypeBoard = "มอบฉันทะให้ กรรมการอิสระ";
            strProxyTypeAnother = "มอบฉันทะให้บุคคลอื่น";
            str_invite_proxy="เพิ่ม Proxy \nเพื่อเข้าร่วมประชุมแทน";
            strWarning_proxy = "หมายเหตุ : ท่านสามารถมอบฉันทะ\nได้ก่อนวันเริ่มประชุม 1 วัน";
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {

            // Labels are rebuilt before CheckStatusVerifyProxy so the status texts it sets match
            // the current language.
            setStringText();
            CheckStatusVerifyProxy();

            // Only btn_invite_anathor is checked. It and the other three widgets are bound
            // together in onCreateView.
            if (btn_invite_anathor != null){
                btn_invite_anathor.setText(strProxyTypeAnother);
                btn_invite_board.setText(strProxyTypeBoard);
                tv_invite_proxy.setText(str_invite_proxy);
                tv_warning_invite.setText(strWarning_proxy);
            }


        }catch (Exception ex){
            // Any failure during the refresh is printed and swallowed, so onResume still returns
            // normally.
            ex.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing view makes the next onCreateView inflate and fetch again. Until then
        // CheckStatusVerifyProxy draws nothing.
        view = null;
        context = null;
    }


}
