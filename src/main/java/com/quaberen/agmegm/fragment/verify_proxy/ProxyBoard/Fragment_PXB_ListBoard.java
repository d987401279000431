/*
 * Shows the independent-director step of the proxy flow, where the user picks a proxy form (A or
 * B) and one director, with Thai or English labels chosen from Login.Lang. On first creation it
 * fetches the director list from the web service, converts it to selectable rows and shares it
 * through VerifyProxyBoard.listBoardGlobal. onResume then restores the saved radio choice and
 * redraws the list from that shared copy. The form type, the chosen radio id and the chosen
 * participant id go into VerifyProxyBoard.dicVerifyProxyBoard, and Next moves the host to step 1.
 */
package com.quaberen.agmegm.fragment.verify_proxy.ProxyBoard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyBoard.VerifyProxyBoard;
import com.quaberen.agmegm.Class.ClassDataSelectList;
import com.quaberen.agmegm.Class.ClassListBoard;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.verify_proxy.ProxyListBoardRecyclerAdapter;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.service.WebService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;

public class Fragment_PXB_ListBoard extends Fragment {
    View view;
    private Context context;
    private Button btnNextCopyCardID, btnBackMainProxy;
    private RecyclerView rv_list_board;
    private ProxyListBoardRecyclerAdapter proxyListBoardRecyclerAdapter;
    /**
     * Filled by getList and then assigned by reference to VerifyProxyBoard.listBoardGlobal, so
     * both names point to the same list object.
     */
    private ArrayList<ClassDataSelectList> listBoard = new ArrayList<>();
    private TextView txtHeadTitle, txtTypeProxy, txtHeadSelect;
    private LinearLayout li_list_board_null;
    private RadioGroup radioType;
    private RadioButton checkedRadioA, checkedRadioB;
    /**
     * Proxy form code sent on Next: "1" for form A, "2" for form B. It starts as "1", so form A is
     * sent when no radio button has been touched.
     */
    private String type_proxy_anathor = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_pxb_listboard, container, false);
            context = getContext();
            rv_list_board = view.findViewById(R.id.rv_list_board);
            btnBackMainProxy = view.findViewById(R.id.btnBackMainProxy);
            btnNextCopyCardID = view.findViewById(R.id.btnNextCopyCardID);
            setOnclick();
            // backStep is reused as a scratch label for three texts in turn: the back button, the
            // next button and then the page title.
            String backStep = Login.Lang.equals("TH") ? "กลับ" : "Back";
            btnBackMainProxy.setText(backStep);

            backStep = Login.Lang.equals("TH") ? "ถัดไป" : "Next";
            btnNextCopyCardID.setText(backStep);

            txtHeadTitle = view.findViewById(R.id.txtHeadTitle);
            txtTypeProxy = view.findViewById(R.id.txtTypeProxy);
            txtHeadSelect = view.findViewById(R.id.txtHeadSelect);
            backStep = "Proxy to independent directors";
            String typeProxy = "Proxy type";
            String select = "Select the independent director who wishes to appoint a proxy.";
            if(Login.Lang.equals("TH")){
                backStep = "มอบฉันทะให้ กรรมการอิสระ";
                typeProxy = "ประเภทการมอบฉันทะ";
                select = "เลือกกรรมการอิสระที่ต้องการมอบฉันทะ";
            }
            txtTypeProxy.setText(typeProxy);
            txtHeadTitle.setText(backStep);
            txtHeadSelect.setText(select);

            li_list_board_null = view.findViewById(R.id.li_list_board_null);
            li_list_board_null.setVisibility(View.GONE);

            // Radio Button type proxy
            radioType = (RadioGroup) view.findViewById(R.id.radioType);
            checkedRadioA = view.findViewById(R.id.radioButtonA);
            checkedRadioB = view.findViewById(R.id.radioButtonB);
            String txt1 = "Proxy form A";
            String txt2 = "Proxy form B";
            if(Login.Lang.equals("TH")){
                txt1 = "แบบ ก.";
                txt2 = "แบบ ข.";
            }
            checkedRadioA.setText(txt1);
            checkedRadioB.setText(txt2);


            // Keeps the form code in step with the checked button and saves the raw view id as a
            // string, so onResume can check the same button again.
            radioType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton radioButton = view.findViewById(checkedId);
                    if (checkedRadioA == radioButton){
                        type_proxy_anathor = "1";
                    } else if(checkedRadioB == radioButton){
                        type_proxy_anathor = "2";
                    }
                    VerifyProxyBoard.dicVerifyProxyBoard.put("checkedId",String.valueOf(checkedId));
                }
            });

            // The shared flag makes only the first creation fetch from the network. It also starts
            // the Next button grey and disabled until a director is tapped. Later creations only
            // refresh the adapter instead of fetching again.
            if (VerifyProxyBoard.bCreateBoardFirstList) {
                VerifyProxyBoard.bCreateBoardFirstList = false;
                Drawable buttonBG = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                DrawableCompat.setTint(DrawableCompat.wrap(buttonBG), getResources().getColor(R.color.grey));
                btnNextCopyCardID.setBackground(buttonBG);
                btnNextCopyCardID.setEnabled(false);

                getList();
                // getList fills listBoard before this call when it runs on the UI thread, because
                // runOnUiThread then runs the Runnable at once.
                setListItem(listBoard);
            } else {
                proxyListBoardRecyclerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setOnclick() {
        btnBackMainProxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });

        btnNextCopyCardID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form type is written here instead of in the radio listener, so the default
                // "1" is still stored when the radio group was never changed.
                VerifyProxyBoard.dicVerifyProxyBoard.put("type_proxy", type_proxy_anathor);
                VerifyProxyBoard.selectedStep(1);
            }
        });
    }

    /**
     * An empty list only makes the "no data" panel visible. It sets no adapter, so the
     * RecyclerView keeps whatever it showed before.
     */
    private void DrawListBoard(ArrayList<ClassDataSelectList> arrayBoard) {
        if (arrayBoard.size() == 0) {
            li_list_board_null.setVisibility(View.VISIBLE);
        } else setListItem(arrayBoard);
    }

    /**
     * Called both from onCreateView and, through DrawListBoard, from every onResume, so each call
     * builds a new adapter and a new click listener over the given list.
     */
    private void setListItem(ArrayList<ClassDataSelectList> listItem) {
        proxyListBoardRecyclerAdapter = new ProxyListBoardRecyclerAdapter(context, listItem);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(Objects.requireNonNull(getContext().getDrawable(R.drawable.divider)));
        // This check stops a second divider from being added when the method runs again on the
        // same RecyclerView.
        if (rv_list_board.getItemDecorationCount() == 0) {
            rv_list_board.addItemDecoration(dividerItemDecoration);
        }
        rv_list_board.setLayoutManager(layoutManager);
        rv_list_board.setAdapter(proxyListBoardRecyclerAdapter);

        proxyListBoardRecyclerAdapter.setSelectPhoneVerify(new ProxyListBoardRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View view, List<ClassDataSelectList> arrayBoard) {
                ImageView img_selected = view.findViewById(R.id.img_selected);
                // Clears every row's selected flag so that only the tapped row stays selected
                // after the adapter redraws.
                for (int i = 0; i < arrayBoard.size(); i++) {
                    img_selected.setVisibility(View.GONE);
                    arrayBoard.get(i).selected = false;
                }

                // The chosen director's id is the value later steps read under "participant_id".
                VerifyProxyBoard.dicVerifyProxyBoard.put("participant_id", arrayBoard.get(position).id);
                arrayBoard.get(position).selected = true;
                img_selected.setVisibility(View.VISIBLE);

                proxyListBoardRecyclerAdapter.notifyDataSetChanged();

                // Any tap enables Next and tints it green, reversing the grey disabled state set
                // on first creation.
                Drawable buttonBG = AppCompatResources.getDrawable(getContext(), R.drawable.oval_button);
                DrawableCompat.setTint(DrawableCompat.wrap(buttonBG), context.getResources().getColor(R.color.green_button));
                btnNextCopyCardID.setBackground(buttonBG);
                btnNextCopyCardID.setEnabled(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A saved id exists only after the user has changed the radio group. Checking it fires
            // the change listener again, which restores type_proxy_anathor.
            if(VerifyProxyBoard.dicVerifyProxyBoard.get("checkedId") != null){
                radioType.check(Integer.valueOf(VerifyProxyBoard.dicVerifyProxyBoard.get("checkedId")));
            }
            // Redraws from the shared list, not from listBoard, so the list shown matches whatever
            // VerifyProxyBoard holds at resume time.
            DrawListBoard(VerifyProxyBoard.listBoardGlobal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getList() {
        WebService webService = new WebService();
        // The call sends the meeting and company id joined by "|". The reply is also split on "|":
        // the first token is a status and the second is either an error message or a JSON array.
        StringTokenizer stk = new StringTokenizer(webService.getWebService(context, "40113", Login.meeting + "|" + Login.clscompany.getCompany_id()), "|");
        String result = stk.nextToken();
        switch (result) {
            // Status "0" shows the server message in the login failure dialog and adds no rows.
            // Any status other than "0" or "1" is ignored, so the list stays empty.
            case "0":
                String msg = stk.nextToken();
                Login.DialogLoginFail(msg);
                break;
            case "1":
                String array = stk.nextToken();
                try {
                    Gson gson = new Gson();
                    Type gsonType = new TypeToken<ArrayList<ClassListBoard>>() {
                    }.getType();
                    // Gson maps the JSON array onto ClassListBoard objects. A parse failure is
                    // caught below, which leaves listBoard and listBoardGlobal unchanged.
                    ArrayList<ClassListBoard> arrayBoard = gson.fromJson(array, gsonType);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < arrayBoard.size(); i++) {
                                // Each row keeps participant_id as its id and shows title and
                                // first name joined directly, then two spaces and the last name.
                                // For example, title "Mr." with "Somchai" and "Dee" becomes
                                // "Mr.Somchai  Dee". Every row starts unselected.
                                listBoard.add(new ClassDataSelectList(arrayBoard.get(i).participant_id, arrayBoard.get(i).title + arrayBoard.get(i).firstname + "  " + arrayBoard.get(i).lastname, false));
                            }
                            // Publishing the list here lets later onResume calls and recreated
                            // instances reuse it without another web service call.
                            VerifyProxyBoard.listBoardGlobal = listBoard;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
