/*
 * Runs a three-step identity check screen (personal info, ID card front, selfie) with Thai or
 * English labels and a toolbar colored from the login settings. onCreate builds the tab boxes and
 * a ViewPager of the three step fragments, then loads the info step into the fragment container by
 * clicking its box. Tabs turn green as steps are reached: the pager listener, setSelectTab and the
 * static setDidSelectTab all tint icons and labels with two shared color lists. Most views and
 * state are static fields, so they point at the last created instance and must be set by onCreate
 * before the static methods run.
 */
package com.quaberen.agmegm.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.quaberen.agmegm.Activity.IdentityReviewActivity;
import com.quaberen.agmegm.Class.ClassVerifyAccount;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.verify_account.VerifyAccountAdapter;
import com.quaberen.agmegm.fragment.verify_account.Fragment_CardID;
import com.quaberen.agmegm.fragment.verify_account.Fragment_SelfieWithCardID;
import com.quaberen.agmegm.fragment.verify_account.Fragment_VerifyInfo;
import com.quaberen.agmegm.service.CallDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Verify extends AppCompatActivity {

    /**
     * Set to the activity in onCreate and passed to the logout dialog when the logout text is
     * tapped.
     */
    public static Context context;
    public static TextView txtLogout;
    public static TextView toolbar_title;

    /**
     * Holds the collected verification entries; onCreate decides whether to keep or renew it, and
     * onResume reads its size, so it must be non-null by then.
     */
    public static List<ClassVerifyAccount> listDataVerify;

    public static String OTPNumber = null;
    public static Map<String, String> dicVerify = new HashMap<>();
    /**
     * Starts true on every launch; onCreate clears it only when the verify_again extra reads
     * "true", and onBackPressed uses it to choose the reopen path.
     */
    public static Boolean bCreateFirstVerify = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);

        viewPager = (ViewPager) findViewById(R.id.pager);

        context = this;
        String messageRes = "";
        txtLogout = findViewById(R.id.txtLogout);
        // Any language code other than "TH" falls back to English; Login.Lang must be non-null
        // here or equals throws.
        if (Login.Lang.equals("TH")) {
            messageRes = "ออกจากระบบ";
        } else {
            messageRes = "Logout";
        }
        txtLogout.setText(messageRes);
        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallDialog.Logout(context);
            }
        });

        txtLogout.setText(messageRes);

        toolbar_title = findViewById(R.id.toolbar_title);
        if (Login.Lang.equals("TH")) {
            messageRes = "ยืนยันตัวตน";
        } else {
            messageRes = "Identity Verification";
        }
        toolbar_title.setText(messageRes);

        txt_info = findViewById(R.id.txt_info);
        txt_card_id = findViewById(R.id.txt_card_id);
        txt_selfie = findViewById(R.id.txt_selfie);
        if (Login.Lang.equals("TH")) {
            txt_info.setText("ข้อมูลส่วนตัว");
            txt_card_id.setText("ด้านหน้า");
            txt_selfie.setText("เซลฟี่");
        } else {
            txt_info.setText("Personal info");
            txt_card_id.setText("Personal ID card");
            txt_selfie.setText("Selfie");
        }

        li_box_info = findViewById(R.id.li_box_info);
        li_box_card_id = findViewById(R.id.li_box_card_id);
        li_box_selfie = findViewById(R.id.li_box_selfie);
        // The boxes start disabled, so user taps do nothing; the performClick at the end still
        // runs the info listener, because performClick calls the listener whatever the enabled
        // state.
        li_box_info.setEnabled(false);
        li_box_card_id.setEnabled(false);
        li_box_selfie.setEnabled(false);

        img_info = findViewById(R.id.img_info);
        img_selfie_icon = findViewById(R.id.img_selfie);
        img_cardID = findViewById(R.id.img_cardID);

        // Green marks a reached or selected step and dark gray an unreached one; both lists are
        // stored in static fields so setDidSelectTab can use them.
        cslSelect = AppCompatResources.getColorStateList(getApplicationContext(), R.color.green);
        cslNotSelect = AppCompatResources.getColorStateList(getApplicationContext(), R.color.grayDark);

        li_box_info.setBackgroundColor(getColor(R.color.transparent));
        li_box_card_id.setBackgroundColor(getColor(R.color.transparent));
        li_box_selfie.setBackgroundColor(getColor(R.color.transparent));

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar_verify);
        // Login.color must be a string Color.parseColor accepts, such as a hex "#RRGGBB", or it
        // throws IllegalArgumentException.
        tb.setBackgroundColor(Color.parseColor(Login.color));

        // Page positions follow the addPager order: 0 is info, 1 is card and 2 is selfie, which
        // onPageSelected relies on.
        VerifyAccountAdapter mAdapter = new VerifyAccountAdapter(getSupportFragmentManager());

        mAdapter.addPager(new Fragment_VerifyInfo(), "profile");
        mAdapter.addPager(new Fragment_CardID(), "card id");
        mAdapter.addPager(new Fragment_SelfieWithCardID(), "selfie");

        viewPager.setAdapter(mAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // All three icons are grayed first and then only the page's icon turns green, so
                // swiping to position 1 leaves just the card icon green; labels keep their colors.
                img_info.setImageTintList(cslNotSelect);
                img_cardID.setImageTintList(cslNotSelect);
                img_selfie_icon.setImageTintList(cslNotSelect);
                if (position == 0) {
                    img_info.setImageTintList(cslSelect);
                } else if (position == 1) {
                    img_cardID.setImageTintList(cslSelect);
                } else if (position == 2) {
                    img_selfie_icon.setImageTintList(cslSelect);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        li_box_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each box click puts a new step fragment into fragment_container, apart from the
                // pager, and builds a fresh instance every time instead of reusing one.
                setSelectTab(img_info, li_box_info, txt_info);
                Fragment_VerifyInfo fragment_verify_info = new Fragment_VerifyInfo();
                FragmentManager fmanager = getSupportFragmentManager();
                FragmentTransaction transaction = fmanager.beginTransaction();
                transaction.replace(R.id.fragment_container, fragment_verify_info);
                transaction.commit();
            }
        });

        li_box_card_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment_CardID fragment_card_id = new Fragment_CardID();
                setSelectTab(img_cardID, li_box_card_id, txt_card_id);
                FragmentManager fmanager = getSupportFragmentManager();
                FragmentTransaction transaction = fmanager.beginTransaction();
                // The tag lets this card fragment be found again by the name "Fragment_CardID".
                transaction.replace(R.id.fragment_container, fragment_card_id, "Fragment_CardID");
                transaction.detach(fragment_card_id).attach(fragment_card_id).commit();
            }
        });

        li_box_selfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment_SelfieWithCardID fragment_selfie = new Fragment_SelfieWithCardID();
                setSelectTab(img_selfie_icon, li_box_selfie, txt_selfie);
                FragmentManager fmanager = getSupportFragmentManager();
                FragmentTransaction transaction = fmanager.beginTransaction();
                transaction.replace(R.id.fragment_container, fragment_selfie);
                transaction.commit();
            }
        });

        bCreateFirstVerify = true;
        // Only a launch without extras starts a fresh list. A repeat launch keeps the static list
        // from the earlier run; in a fresh process, where there is none, it starts an empty one.
        if (getIntent().getExtras() != null) {
            if (listDataVerify == null) {
                listDataVerify = new ArrayList<>();
            }
            // String.valueOf turns a missing key into "null", so only an extra that prints as
            // "true", whether Boolean or String, counts as a repeat verification.
            String verify_again = String.valueOf(getIntent().getExtras().get("verify_again"));
            if (verify_again.toString().equals("true")) {
                bCreateFirstVerify = false;
            }
        } else {
            listDataVerify = new ArrayList<>();
        }

        // init
        li_box_info.performClick();
        // Keeps the card and selfie boxes from reacting to taps when the screen opens.
        li_box_card_id.setEnabled(false);
        li_box_selfie.setEnabled(false);
    }

    public static ViewPager viewPager;
    public static ImageView img_info, img_cardID, img_selfie_icon;
    public static TextView txt_info, txt_card_id, txt_selfie;
    public static LinearLayout li_box_info, li_box_card_id, li_box_selfie;
    public static ColorStateList cslSelect, cslNotSelect;

    /**
     * Clears all three box backgrounds, then tints only the given icon and label; the other two
     * tabs keep whatever tint they had, so earlier green steps stay green.
     */
    public void setSelectTab(ImageView imageView, LinearLayout linearLayout, TextView textView) {
        li_box_info.setBackgroundColor(getColor(R.color.transparent));
        li_box_card_id.setBackgroundColor(getColor(R.color.transparent));
        li_box_selfie.setBackgroundColor(getColor(R.color.transparent));

        imageView.setImageTintList(cslSelect);
        textView.setTextColor(cslSelect);
    }

    /**
     * Marks progress: step n tints the first n icons and labels green and grays the rest, so step
     * 2 gives info and card green and selfie gray. Other values change nothing, and it works only
     * after onCreate has set the static views.
     */
    public static void setDidSelectTab(int step) {
        if (step == 1) {
            img_info.setImageTintList(cslSelect);
            img_cardID.setImageTintList(cslNotSelect);
            img_selfie_icon.setImageTintList(cslNotSelect);

            txt_info.setTextColor(cslSelect);
            txt_card_id.setTextColor(cslNotSelect);
            txt_selfie.setTextColor(cslNotSelect);
        } else if (step == 2) {
            img_info.setImageTintList(cslSelect);
            img_cardID.setImageTintList(cslSelect);
            img_selfie_icon.setImageTintList(cslNotSelect);

            txt_info.setTextColor(cslSelect);
            txt_card_id.setTextColor(cslSelect);
            txt_selfie.setTextColor(cslNotSelect);
        } else if (step == 3) {
            img_info.setImageTintList(cslSelect);
            img_cardID.setImageTintList(cslSelect);
            img_selfie_icon.setImageTintList(cslSelect);

            txt_info.setTextColor(cslSelect);
            txt_card_id.setTextColor(cslSelect);
            txt_selfie.setTextColor(cslSelect);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate always sets the list before onResume runs; once it has entries, the info step's
        // static list view is redrawn so they show.
        if (listDataVerify.size() != 0) {
            Fragment_VerifyInfo.rv_info_verify.invalidate();
        }
    }

    @Override
    public void onBackPressed() {
        // Every path finishes the activity. Only a repeat verification with status "D", Ndid "N"
        // and a boolean verify_again extra first opens IdentityReviewActivity; getBooleanExtra
        // ignores a String "true", which does pass the onCreate check.
        if (!bCreateFirstVerify) {
            if (Login.StatusVerify.equals("D")) {
                if (Login.Ndid.equals("N") && getIntent().getBooleanExtra("verify_again", false)) {
                    Intent intent = new Intent(this, IdentityReviewActivity.class);
                    intent.putExtra("verify_again", true);
                    startActivity(intent);
                }
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
