/*
 * Runs a four-tab proxy verification screen. onCreate resets the shared maps and flags, colours
 * the toolbar, fills the grid with four labelled tabs and opens step 0. selectedStep puts the
 * step's fragment into fragment_container and repaints the tabs: every tab up to the chosen step
 * turns green and the later ones turn grey. It does the repainting through two helpers that look
 * up grid children by position. Because selectedStep is static, it works through the activity and
 * gridView references stored in onCreate, so it must not run before onCreate or after onDestroy
 * has nulled them.
 */
package com.quaberen.agmegm.Activity.VerifyProxy.ProxyAnathor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.quaberen.agmegm.Class.ClassGridViewItem;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.GridViewAdapter;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyAnathor.Fragment_PX_CardID;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyAnathor.Fragment_PX_FormB;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyAnathor.Fragment_PX_Form_Vote;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyAnathor.Fragment_PX_VerifyInfo;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.VerifyProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the four-step proxy verification flow: one tab grid plus one fragment container. State is
 * kept in static fields so fragments and the static selectedStep can reach it. Each onCreate
 * overwrites these fields, and onDestroy clears the view and context fields that still refer to
 * the instance being destroyed.
 */
public class VerifyProxyAnathor extends AppCompatActivity {

    /**
     * Set to this activity in onCreate. onBackPressed builds its dialog on this reference.
     */
    public static Context context;
    public static FragmentActivity activity;
    public static GridView gridView;
    public static LinearLayout li_box_card_id;
    public static LinearLayout li_box_selfie;
    public static LinearLayout li_box_doc;

    public static LinearLayout li_box_info;

    /**
     * Green and dark grey tints are loaded in onCreate and read by the click handler and both tint
     * helpers, so they must be set before any tinting happens.
     */
    public static ColorStateList cslSelect;
    public static ColorStateList cslNotSelect;

    /**
     * Replaced with a fresh empty map on each onCreate, as is diclistImageProxyAnathor, so their
     * entries do not carry over from an earlier run of this screen. The lists and countImg keep
     * their values across instances.
     */
    public static Map<String,String> dicVerifyProxyAnathor = new HashMap<>();
    /**
     * Both flags are set to true on every onCreate.
     */
    public static Boolean bCreateAnathorFirstList = false;
    public static Boolean bCreateAnathorFirstGrid = false;
    public static ArrayList<String> listImgAnathor = new ArrayList<>();
    public static ArrayList<String> listImage = new ArrayList<>();
    public static Map<String,String> diclistImageProxyAnathor = new HashMap<>();

    public static int countImg = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_proxy_anathor);

        // Any exception in the block below is caught and logged. If it is thrown before the grid
        // is built, the screen has no tabs and no first fragment.
        try{
            // These references must be stored before selectedStep(0) at the end of this block,
            // because selectedStep reaches the fragment manager through activity.
            context = VerifyProxyAnathor.this;
            bCreateAnathorFirstList = true;
            bCreateAnathorFirstGrid = true;
            activity = this;

            // Marks this flow as the one currently open, in a static on VerifyProxy that the board
            // screen sets to "in_Board".
            VerifyProxy.StayWhat = "in_Anathor";

            dicVerifyProxyAnathor = new HashMap<>();
            diclistImageProxyAnathor = new HashMap<>();

            // set header color from Login.color
            Toolbar toolbar = findViewById(R.id.toolbar_verify);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. That
            // jumps to the catch and skips the rest of setup.
            toolbar.setBackgroundColor(Color.parseColor(Login.color));

            // //////////////////////////////////////////////////////////////////////////////////////////////
            //                                                                                             //
            //                                      SHOW SELECT GRID                                       //
            // //////////////////////////////////////////////////////////////////////////////////////////////

            ArrayList<ClassGridViewItem> listItem = new ArrayList<>();

            gridView = findViewById(R.id.tabGridView);
            gridView.setEnabled(false);

            String proxy_info_str =  "Proxy Info";
            String proxy_form_str =  "Proxy Form";
            String form_vote_str =  "Form Vote";
            String presonal_id_str = "Presonal ID copy";

            // Only the exact value "TH" switches the labels, and any other value keeps the English
            // defaults. A null Login.Lang throws into the catch.
            if(Login.Lang.equals("TH")){
                proxy_info_str = "ข้อมูลผู้รับมอบฉันทะ";
                presonal_id_str = "สำเนาบัตรประชาชน";
                proxy_form_str = "หนังสือมอบฉันทะ";
                form_vote_str = "แบบฟอร์มลงคะแนน";
            }
            // Keep this order. selectedStep tints grid children by position 0 to 3, so each item's
            // position must equal the step number its key maps to in the click handler.
            listItem.add(new ClassGridViewItem("info",R.drawable.icon_info_profile, proxy_info_str));
            listItem.add(new ClassGridViewItem("presonal_id",R.drawable.icon_img_id_card, presonal_id_str));
            listItem.add(new ClassGridViewItem("file_proxy",R.drawable.icon_doc_forms, proxy_form_str));
            listItem.add(new ClassGridViewItem("form_vote",R.drawable.icon_document_black, form_vote_str));

            GridViewAdapter adapter = new GridViewAdapter(this, listItem);
            gridView.setAdapter(adapter);

            cslSelect = AppCompatResources.getColorStateList(getApplicationContext(), R.color.green);
            cslNotSelect = AppCompatResources.getColorStateList(getApplicationContext(), R.color.grayDark);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped tab is tinted green at once. The key lookup below then picks the
                    // step, and selectedStep repaints the other tabs.
                    ImageView ivEditpen = view.findViewById(R.id.ivEditpen);
                    TextView txt = view.findViewById(R.id.txtNameProduct);
                    ivEditpen.setImageTintList(cslSelect);
                    txt.setTextColor(cslSelect);

                    // The step is chosen by key, not by position. A key outside this chain changes
                    // no fragment but keeps the green tint just applied.
                    if (listItem.get(position).key.equals("info")) {
                        selectedStep(0);
                    }
                    else if (listItem.get(position).key.equals("presonal_id")) {
                        selectedStep(1);
                    }
                    else if (listItem.get(position).key.equals("file_proxy")) {
                        selectedStep(2);
                    }
                    else if (listItem.get(position).key.equals("form_vote")) {
                        selectedStep(3);
                    }
                }
            });

            // Opens the info step first. GridView adds its child views during layout, which
            // happens after onCreate returns. The tint calls made from here therefore find no
            // children and only log.
            selectedStep(0);

        }catch (Exception ex){
            ex.printStackTrace();
            Log.e("LogError", "onCreate : VerifyProxyAnathor : " + ex.getMessage());
        }

    }

    /**
     * Replaces the container's fragment with the one for this step. It then tints positions 0
     * through the step green and greys the rest; for example, selectedStep(2) greens 0, 1 and 2
     * and greys 3. Step 0 only greys 1 to 3 and leaves tab 0 as it was. Values outside 0 to 3 do
     * nothing. commit is applied asynchronously and throws IllegalStateException once the activity
     * state has been saved. That exception, and the failure from a null activity, are caught and
     * logged.
     */
    public static void selectedStep(int select){

        try{
            if(select == 0){
                Fragment_PX_VerifyInfo newFragment = new Fragment_PX_VerifyInfo();
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, newFragment);
                transaction.commit();

                ClearSelectGridViewImage(1);
                ClearSelectGridViewImage(2);
                ClearSelectGridViewImage(3);
            }
            else if(select == 1){
                Fragment_PX_CardID newFragment = new Fragment_PX_CardID();
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, newFragment);
                transaction.commit();

                setSelectGridViewImage(0);
                setSelectGridViewImage(1);

                ClearSelectGridViewImage(2);
                ClearSelectGridViewImage(3);
            }
            else if(select == 2){
                Fragment_PX_FormB newFragment = new Fragment_PX_FormB();
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, newFragment);
                transaction.commit();

                setSelectGridViewImage(0);
                setSelectGridViewImage(1);
                setSelectGridViewImage(2);

                ClearSelectGridViewImage(3);
            }
            else if(select == 3){
                Fragment_PX_Form_Vote newFragment = new Fragment_PX_Form_Vote();
                FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.fragment_container, newFragment);
                trans.commit();

                setSelectGridViewImage(0);
                setSelectGridViewImage(1);
                setSelectGridViewImage(2);
                setSelectGridViewImage(3);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            Log.e("LogError", "selectedStep : VerifyProxyAnathor : " + ex.getMessage());
        }

    }

    /**
     * getChildAt returns null when no child view exists at that index. The NullPointerException
     * from findViewById is then caught and logged, and the tints stay unchanged.
     */
    private static void setSelectGridViewImage(int position){

        try{
            View itemView = gridView.getChildAt(position);
            ImageView ivEditpen = itemView.findViewById(R.id.ivEditpen);
            TextView txt = itemView.findViewById(R.id.txtNameProduct);
            ivEditpen.setImageTintList(cslSelect);
            txt.setTextColor(cslSelect);
        }catch (Exception ex){
            ex.printStackTrace();
            Log.e("LogError", "setSelectGridViewImage : VerifyProxyAnathor : " + ex.getMessage());
        }

    }

    /**
     * Same lookup as setSelectGridViewImage, but applies the grey state. Failures are logged in
     * the same way.
     */
    private static void ClearSelectGridViewImage(int position){
            try{
                View itemView = gridView.getChildAt(position);
                ImageView ivEditpen = itemView.findViewById(R.id.ivEditpen);
                TextView txt = itemView.findViewById(R.id.txtNameProduct);
                ivEditpen.setImageTintList(cslNotSelect);
                txt.setTextColor(cslNotSelect);
            }catch (Exception ex){
                ex.printStackTrace();
                Log.e("LogError", "ClearSelectGridViewImage : VerifyProxyAnathor : " + ex.getMessage());
            }
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks identity so that an older instance destroyed late cannot clear statics that a
        // newer instance's onCreate has already overwritten.
        if (context == this) {
            context = null;
            li_box_card_id = null;
            li_box_selfie = null;
            li_box_doc = null;
            li_box_info = null;
        }
        if (activity == this) {
            activity = null;
        }
        // The grid is matched by the context it was inflated with, so a grid belonging to a newer
        // instance is kept.
        if (gridView != null && gridView.getContext() == this) {
            gridView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Built on the static context, which refers to this activity while it is alive.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The prompt text is fixed and does not follow Login.Lang the way the tab labels do.
        builder.setTitle("แจ้งเตือน");
        builder.setMessage("คุณต้องการยกเลิกการมอบฉันทะใช่หรือไม่");
        builder.setIcon(R.drawable.about_me);
        // super.onBackPressed is not called, so back closes the screen only when OK runs finish().
        // Cancel's empty listener just lets the dialog dismiss and the screen stays.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
