/*
 * Runs the board variant of the same four-tab proxy flow. onCreate resets the shared maps and
 * flags, colours the toolbar, fills tabGridViewBoard with four tabs and opens step 0. selectedStep
 * puts the step's fragment into fragment_container and repaints the tabs up to that step green and
 * the rest grey. The static references set in onCreate are what selectedStep uses, so it must run
 * only after onCreate has stored activity and gridView. Unlike the Anathor screen, selectedStep
 * here has no try block, so a failing fragment transaction throws to its caller. The tint helpers
 * still catch and print their own errors.
 */
package com.quaberen.agmegm.Activity.VerifyProxy.ProxyBoard;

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

import com.quaberen.agmegm.Class.ClassDataSelectList;
import com.quaberen.agmegm.Class.ClassGridViewItem;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.GridViewAdapter;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyBoard.Fragment_PXB_CardID;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyBoard.Fragment_PXB_Form_Vote;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyBoard.Fragment_PXB_ListBoard;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyBoard.Fragment_PXB_UploadFile;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.VerifyProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The static fields keep pointing at the last created instance and are replaced only by the next
 * onCreate.
 */
public class VerifyProxyBoard extends AppCompatActivity {

    public static Context context;
    public static FragmentActivity activity;
    public static GridView gridView;
    public static LinearLayout li_box_card_id;
    public static LinearLayout li_box_doc;

    public static LinearLayout li_box_info;

    public static ColorStateList cslSelect;
    public static ColorStateList cslNotSelect;
    /**
     * Replaced with a fresh empty map on every onCreate, as is diclistImageProxyBoard. The lists
     * and the two index fields keep their values across instances.
     */
    public static Map<String,String> dicVerifyProxyBoard = new HashMap<>();
    /**
     * Both flags are set to true on every onCreate.
     */
    public static Boolean bCreateBoardFirstList = false;
    public static Boolean bCreateBoardFirstGrid = false;
    public static ArrayList<ClassDataSelectList> listBoardGlobal = new ArrayList<>();
    public static ArrayList<String> listImgBoard = new ArrayList<>();
    public static int indexImgBoard = 0;
    public static int indexImgAnathor = 0;
    public static Map<String,String> diclistImageProxyBoard = new HashMap<>();
    public static ArrayList<String> listImage = new ArrayList<>();

    GridViewAdapter gridViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_proxy_board);

        try{
            // Must be stored before selectedStep(0) at the end of this block, which reaches the
            // fragment manager through activity.
            context = VerifyProxyBoard.this;
            bCreateBoardFirstList = true;
            bCreateBoardFirstGrid = true;
            activity = this;

            // Marks the board flow as the one open, in the same VerifyProxy static that the
            // Anathor screen sets to "in_Anathor".
            VerifyProxy.StayWhat = "in_Board";

            dicVerifyProxyBoard = new HashMap<>();
            diclistImageProxyBoard = new HashMap<>();

            // set header color from Login.color
            Toolbar toolbar = findViewById(R.id.toolbar_verify);
            // An unparsable colour string makes Color.parseColor throw IllegalArgumentException.
            // The catch then skips building the tabs and the first fragment.
            toolbar.setBackgroundColor(Color.parseColor(Login.color));

            // //////////////////////////////////////////////////////////////////////////////////////////////
            //                                                                                             //
            //                                      SHOW SELECT GRID                                       //
            // //////////////////////////////////////////////////////////////////////////////////////////////

            ArrayList<ClassGridViewItem> listItem = new ArrayList<>();

            gridView = findViewById(R.id.tabGridViewBoard);
            gridView.setEnabled(false);

            String proxy_info_str =  "Proxy Info";
            String proxy_form_str =  "Proxy Form";
            String form_vote_str =  "Form Vote";
            String presonal_id_str = "Presonal ID copy";

            // Only "TH" switches the labels, and here the first tab gets a board-specific Thai
            // label. A null Login.Lang throws into the catch.
            if(Login.Lang.equals("TH")){
                proxy_info_str = "กรรมการอิสระ";
                presonal_id_str = "สำเนาบัตรประชาชน";
                proxy_form_str = "หนังสือมอบฉันทะ";
                form_vote_str = "แบบฟอร์มลงคะแนน";
            }

            // Keep this order. selectedStep tints grid children by position, so each item's
            // position must equal the step number its key leads to.
            listItem.add(new ClassGridViewItem("info",R.drawable.icon_info_profile, proxy_info_str));
            listItem.add(new ClassGridViewItem("presonal_id",R.drawable.icon_img_id_card, presonal_id_str));
            listItem.add(new ClassGridViewItem("file_proxy",R.drawable.icon_doc_forms, proxy_form_str));
            listItem.add(new ClassGridViewItem("form_vote",R.drawable.icon_document_black, form_vote_str));

            GridViewAdapter adapter = new GridViewAdapter(this, listItem);
            gridView.setAdapter(adapter);

            // Loaded after the adapter is set and shared with both tint helpers through these
            // statics.
            cslSelect = AppCompatResources.getColorStateList(getApplicationContext(), R.color.green);
            cslNotSelect = AppCompatResources.getColorStateList(getApplicationContext(), R.color.grayDark);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped tab turns green at once. selectedStep then repaints the remaining
                    // tabs for the chosen step.
                    ImageView ivEditpen = view.findViewById(R.id.ivEditpen);
                    TextView txt = view.findViewById(R.id.txtNameProduct);
                    ivEditpen.setImageTintList(cslSelect);
                    txt.setTextColor(cslSelect);

                    if (listItem.get(position).key.equals("info")) {
                        selectedStep(0);
                    }
                    else if (listItem.get(position).key.equals("presonal_id")) {
                        // The presonal_id item is the second one added, so position is 1 here and
                        // this opens the same step as selectedStep(1).
                        selectedStep(position);
                    }
                    else if (listItem.get(position).key.equals("file_proxy")) {
                        selectedStep(2);
                    }
                    else if (listItem.get(position).key.equals("form_vote")) {
                        selectedStep(3);
                    }
                }
            });

            // Opens the board list first. The grid lays out its children only after onCreate
            // returns, so the helpers find no child views here and just print the exception.
            selectedStep(0);

        }catch (Exception ex){
            ex.printStackTrace();
            Log.e("LogError", "onCreate : VerifyProxyAnathor : " + ex.getMessage());
        }


    }

    /**
     * Step n commits the fragment for that step, tints positions 0 to n green and greys the rest;
     * for example, selectedStep(1) greens 0 and 1 and greys 2 and 3. Step 0 greys only 1 to 3.
     * Values outside 0 to 3 do nothing. With no catch here, a null activity or an
     * IllegalStateException from a commit after state is saved reaches the caller.
     */
    public static void selectedStep(int select){

        if(select == 0){
            Fragment_PXB_ListBoard newFragment = new Fragment_PXB_ListBoard();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, newFragment);
            transaction.commit();

            ClearSelectGridViewImage(1);
            ClearSelectGridViewImage(2);
            ClearSelectGridViewImage(3);
        }
        else if(select == 1){
            Fragment_PXB_CardID newFragment = new Fragment_PXB_CardID();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, newFragment);
            transaction.commit();

            setSelectGridViewImage(0);
            setSelectGridViewImage(1);

            ClearSelectGridViewImage(2);
            ClearSelectGridViewImage(3);
        }
        else if(select == 2){
            Fragment_PXB_UploadFile newFragment = new Fragment_PXB_UploadFile();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, newFragment);
            transaction.commit();

            setSelectGridViewImage(0);
            setSelectGridViewImage(1);
            setSelectGridViewImage(2);

            ClearSelectGridViewImage(3);
        }
        else if(select == 3){
            Fragment_PXB_Form_Vote newFragment = new Fragment_PXB_Form_Vote();
            FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.fragment_container, newFragment);
            trans.commit();

            setSelectGridViewImage(0);
            setSelectGridViewImage(1);
            setSelectGridViewImage(2);
            setSelectGridViewImage(3);
        }

    }

    /**
     * If no child view exists at that position, getChildAt returns null. The resulting exception
     * is only printed, with no Log.e entry, and the tints stay as they were.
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
        }
    }

    /**
     * Grey counterpart of setSelectGridViewImage, with the same lookup and the same print-only
     * error handling.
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
        }
    }


    @Override
    public void onBackPressed() {
        // Uses the static context, which onCreate set to this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("แจ้งเตือน");
        builder.setMessage("คุณต้องการยกเลิกการมอบฉันทะใช่หรือไม่");
        builder.setIcon(R.drawable.about_me);
        // super.onBackPressed is not called, so the screen closes only through finish() on OK.
        // Cancel just dismisses the dialog.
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
