/*
 * A six-digit PIN confirmation screen that has to be passed before a vote is submitted. onCreate
 * reads the agenda, subagenda and vote ids from the starting intent and wires ten digit buttons
 * and a delete button. Each press edits the pinCreate string and then calls checkPin, which
 * repaints six indicator circles. Once six digits are entered, checkPin compares them with
 * Login.PinCode. A match sets Main.CheckPin, sends either a ranking vote or a shareholder vote
 * through LoadData and closes the screen; a mismatch clears the entry and shows an error. All
 * session data comes from static fields of Login and Main.
 */
package com.quaberen.agmegm.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.gridlayout.widget.GridLayout;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.LoadData;
import com.quaberen.agmegm.service.WebService;

import java.util.ArrayList;

public class PinCheckVoteActivity extends AppCompatActivity {

    private LinearLayout layout_full, layout_header, layout_content, li_LinkForgetPin;

    private GridLayout layout_numpad;
    private RelativeLayout rl_layout_category;

    private TextView txtTitle;
    private TextView cc_1, cc_2, cc_3, cc_4, cc_5, cc_6, txtPresentPinConfirm;
    /**
     * The six indicator views in order, so index i shows whether the i-th digit has been entered.
     */
    private ArrayList<TextView> cc_group;

    private Button btn_numpad_1, btn_numpad_2, btn_numpad_3, btn_numpad_4, btn_numpad_5, btn_numpad_6, btn_numpad_7, btn_numpad_8, btn_numpad_9, btn_numpad_0;

    private ImageButton btn_numpad_delete;

    /**
     * Filled in digit order 0 to 9, so a button's index equals its digit.
     */
    private ArrayList<Button> btn_numpad_group;
    private int btn_numpad_group_index;
    /**
     * The PIN length: it caps what the digit listeners append and is the length at which checkPin
     * compares the entry.
     */
    private final int maxEdtPincode = 6;
    private Integer screenWidth, screenHeight;
    // set pincode
    private String pinCreate = "";
    /**
     * The expected PIN, copied from Login.PinCode in onCreate.
     */
    private String pinFirst = "";
    ImageView btnBackPin;
    /**
     * vote_id chooses which submission checkPin makes, with "0" meaning a ranking vote. chagePin
     * is read only by onBackPressed.
     */
    String agenda_id, subagenda_id, vote_id, chagePin = "";
    /**
     * Set on the first match so the vote is sent at most once per activity instance.
     */
    private boolean checkPin = false;
    boolean checkRegister = false;
    WebService webService = new WebService();
    String[] parts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pin_confirm);

        // If the user is not registered, asks Main to check registration for the meeting. onCreate
        // runs on the UI thread, so the posted runnable runs right after that call, and it closes
        // the screen unless the status has become "Y".
        if(Login.status_register.equals("N")){

            Main.CheckRegisterJoinMeeting(Login.User);
            runOnUiThread(new Runnable() {
                public void run() {

                    if(Login.status_register.equals("Y")){

                    }else{
                        finish();
                    }
                }
            });
        }

        txtPresentPinConfirm = findViewById(R.id.txtPresentPinConfirm);

        btnBackPin =  findViewById(R.id.btnBackPin);
        btnBackPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txtTitle = findViewById(R.id.txtTitle);

        li_LinkForgetPin = findViewById(R.id.li_LinkForgetPin);
        li_LinkForgetPin.setVisibility(View.GONE);

        // English prompt by default, replaced by the Thai text when Login.Lang is "TH".
        String txtPresentPinCodeConfirm = "Enter Pin Code";
        if (Login.Lang.equals("TH")) {
            txtPresentPinCodeConfirm = "ยืนยัน PIN Code ของคุณ";
        }

        txtTitle.setVisibility(View.GONE);
        txtPresentPinConfirm.setText(txtPresentPinCodeConfirm);

        // Expects the starting intent to carry agenda_id, subagenda_id and vote_id. With no extras
        // at all, getExtras returns null and the next line throws.
        Bundle extras = getIntent().getExtras();
        agenda_id = extras.getString("agenda_id");
        subagenda_id = extras.getString("subagenda_id");
        vote_id = extras.getString("vote_id");

        pinFirst = Login.PinCode;

        // Re-applies the current configuration before the display metrics are read for the screen
        // size.
        Configuration config = getResources().getConfiguration();
        getResources().updateConfiguration( config, getResources().getDisplayMetrics() );

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        layout_full = findViewById(R.id.layout_full);
        layout_header = findViewById(R.id.layout_header);
        layout_numpad = findViewById(R.id.layout_numpad);

        txtTitle = findViewById(R.id.txtTitle);

        cc_1 = findViewById(R.id.cc_1);
        cc_2 = findViewById(R.id.cc_2);
        cc_3 = findViewById(R.id.cc_3);
        cc_4 = findViewById(R.id.cc_4);
        cc_5 = findViewById(R.id.cc_5);
        cc_6 = findViewById(R.id.cc_6);

        // numpad data
        btn_numpad_1 = findViewById(R.id.btn_numpad_1);
        btn_numpad_2 = findViewById(R.id.btn_numpad_2);
        btn_numpad_3 = findViewById(R.id.btn_numpad_3);
        btn_numpad_4 = findViewById(R.id.btn_numpad_4);
        btn_numpad_5 = findViewById(R.id.btn_numpad_5);
        btn_numpad_6 = findViewById(R.id.btn_numpad_6);
        btn_numpad_7 = findViewById(R.id.btn_numpad_7);
        btn_numpad_8 = findViewById(R.id.btn_numpad_8);
        btn_numpad_9 = findViewById(R.id.btn_numpad_9);
        btn_numpad_0 = findViewById(R.id.btn_numpad_0);

        btn_numpad_delete = findViewById(R.id.btn_numpad_delete);

        // add to arraylist
        cc_group = new ArrayList<>();
        btn_numpad_group = new ArrayList<>();

        cc_group.add(cc_1);
        cc_group.add(cc_2);
        cc_group.add(cc_3);
        cc_group.add(cc_4);
        cc_group.add(cc_5);
        cc_group.add(cc_6);

        // Added starting with zero so that list positions match the digits.
        btn_numpad_group.add(btn_numpad_0);
        btn_numpad_group.add(btn_numpad_1);
        btn_numpad_group.add(btn_numpad_2);
        btn_numpad_group.add(btn_numpad_3);
        btn_numpad_group.add(btn_numpad_4);
        btn_numpad_group.add(btn_numpad_5);
        btn_numpad_group.add(btn_numpad_6);
        btn_numpad_group.add(btn_numpad_7);
        btn_numpad_group.add(btn_numpad_8);
        btn_numpad_group.add(btn_numpad_9);

        // Removes the last digit, and does nothing when the entry is empty. It then calls checkPin
        // so the circles shrink back. For example, "123" becomes "12" and circle 2 turns gray.
        btn_numpad_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pinCreate.length()>0){
                    pinCreate = pinCreate.substring(0, pinCreate.length() - 1);
                }
                PinCheckVoteActivity.this.checkPin(v);
            }
        });

        // Each digit listener follows this pattern: append while under six digits, then let
        // checkPin repaint or compare. A press at six digits leaves the string unchanged.
        btn_numpad_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pinCreate.length()<maxEdtPincode){
                    pinCreate = pinCreate + "1";
                }
                PinCheckVoteActivity.this.checkPin(v);
            }
        });

        btn_numpad_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pinCreate.length()<maxEdtPincode){
                    pinCreate = pinCreate + "2";
                }
                PinCheckVoteActivity.this.checkPin(v);
            }
        });

        btn_numpad_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pinCreate.length()<maxEdtPincode){
                    pinCreate = pinCreate + "3";
                }
                PinCheckVoteActivity.this.checkPin(v);
            }
        });

        btn_numpad_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pinCreate.length()<maxEdtPincode){
                    pinCreate = pinCreate + "4";
                }
                PinCheckVoteActivity.this.checkPin(v);
            }
        });

        btn_numpad_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pinCreate.length()<maxEdtPincode){
                    pinCreate = pinCreate + "5";
                }
                PinCheckVoteActivity.this.checkPin(v);
            }
        });

        btn_numpad_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pinCreate.length()<maxEdtPincode){
                    pinCreate = pinCreate + "6";
                }
                PinCheckVoteActivity.this.checkPin(v);
            }
        });

        btn_numpad_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pinCreate.length()<maxEdtPincode){
                    pinCreate = pinCreate + "7";
                }
                PinCheckVoteActivity.this.checkPin(v);
            }
        });

        btn_numpad_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pinCreate.length()<maxEdtPincode){
                    pinCreate = pinCreate + "8";
                }
                PinCheckVoteActivity.this.checkPin(v);
            }
        });

        btn_numpad_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pinCreate.length()<maxEdtPincode){
                    pinCreate = pinCreate + "9";
                }
                PinCheckVoteActivity.this.checkPin(v);
            }
        });

        btn_numpad_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pinCreate.length()<maxEdtPincode){
                    pinCreate = pinCreate + "0";
                }
                PinCheckVoteActivity.this.checkPin(v);
            }
        });

    }

    /**
     * The toolbar home button closes the screen without submitting anything.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Tints a new circle drawable with the gray default colour through a DrawableCompat wrapper
     * and uses it as the background of indicator i.
     */
    private void setColorPinDefault(int i) {
        Drawable circle = AppCompatResources.getDrawable(this, R.drawable.circle_pincode);

        Drawable wrappedDrawable = DrawableCompat.wrap(circle);
        DrawableCompat.setTint(wrappedDrawable, getResources().getColor(R.color.grayLight));
        cc_group.get(i).setBackground(circle);
    }

    /**
     * Same as setColorPinDefault but tinted with Login.color. Color.parseColor throws
     * IllegalArgumentException if that string is not a colour it can parse.
     */
    private void setColorPin(int i) {
        Drawable circle = AppCompatResources.getDrawable(this, R.drawable.circle_pincode);

        Drawable wrappedDrawable = DrawableCompat.wrap(circle);
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(Login.color));
        cc_group.get(i).setBackground(circle);
    }

    // check pin
    private void checkPin(View v) {
        // Below six digits, every circle is first reset to gray and the first pinCreate.length()
        // are then coloured. For example, "123" colours circles 0 to 2 and leaves 3 to 5 gray.
        int pinLength = pinCreate.length();

        if (pinLength < maxEdtPincode) {

            for (int i = 0; i < maxEdtPincode; i++) {

                PinCheckVoteActivity.this.setColorPinDefault(i);

                if( i < pinCreate.length()){
                    PinCheckVoteActivity.this.setColorPin(i);
                }
            }
        }else if(pinCreate.length() == maxEdtPincode) {

            // Compares the full entry with the stored PIN. For digit strings, ignoring case gives
            // the same result as equals.
            if(pinFirst.equalsIgnoreCase(pinCreate)) {

                for (int i = 0; i < maxEdtPincode; i++) {
                    PinCheckVoteActivity.this.setColorPin(i);
                }

                if(checkPin) {

                } else {
                    checkPin = true;

                    String pinValid = getResources().getText(R.string.pincode_valid).toString();
                    txtTitle.setText(Html.fromHtml(pinValid));
                    // The valid-PIN message is set but stays hidden, because the screen closes
                    // right after.
                    txtTitle.setVisibility(View.GONE);

                    // Lets other screens see, through this static flag, that the PIN was
                    // confirmed.
                    Main.CheckPin = true;

                    // A vote_id of "0" sends a ranking vote, and only when Login.register is
                    // non-empty. Any other vote_id sends a shareholder vote using the votes,
                    // holder type and company held on Main.
                    if(vote_id.equals("0")){

                        if(Login.register.equals("")){

                        }else{
                            LoadData.InsertVoteRanking("42028", Login.meeting, agenda_id, subagenda_id, Login.register);
                        }

                    }else{
                        LoadData.InsertVoteShareholder("40060", Login.meeting, Login.account, agenda_id, subagenda_id, vote_id, Main.votes, Main.HolderType, Main.companyID, Login.register);
                    }

                    // Closes the screen after a match whether or not a ranking vote was actually
                    // sent.
                    finish();
                }


            }else{

                // reset color
                for (int i = 0; i < maxEdtPincode; i++) {
                    // On a mismatch all circles go gray and the entry is cleared, so the next
                    // press starts a new six-digit attempt.
                    PinCheckVoteActivity.this.setColorPinDefault(i);
                }

                pinCreate = "";

                String pincode_in_valid = "incorrect pin code";

                if (Login.Lang.equals("TH")) {

                    // The Thai message comes from a string resource; the English one is the
                    // literal above.
                    pincode_in_valid = "" + getResources().getText(R.string.pincode_invalid);
                }

                // Unlike the success path, the error title is made visible so the user sees why
                // the circles were cleared.
                txtTitle.setText(Html.fromHtml(pincode_in_valid));
                txtTitle.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Clears the entry and deselects the indicators when a started activity returns. Their tint
     * stays as it was until the next checkPin call repaints them.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        pinCreate = "";
        for (int i = 0; i < maxEdtPincode; i++) {
            cc_group.get(i).setSelected(false);
        }

    }

    /**
     * Back only closes the screen when chagePin is "Y", returning result code 1100 with the
     * starting intent. Otherwise the press is swallowed, since super.onBackPressed is not called.
     */
    public void onBackPressed() {

        if(chagePin.equals("Y")){

            Intent intent = getIntent();
            setResult(1100, intent);

            finish(); //finishing activity
        }
    }
}
