/*
 * Collects a six-digit PIN from an on-screen keypad and shows progress by tinting six circle
 * views. It then hands the finished PIN to PinConfirmActivity. Each digit button appends to
 * pinCreate only while it holds fewer than six characters. Every button, delete included, then
 * calls checkPin to redraw the circles. When the sixth digit arrives, checkPin opens the confirm
 * screen with the PIN and a "CreatePin" page tag, then clears the entry. The checkPin flag blocks
 * a second launch until onResume resets it.
 */
package com.quaberen.agmegm.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.gridlayout.widget.GridLayout;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;

import java.util.ArrayList;

public class PinCreateActivity extends AppCompatActivity {
    private LinearLayout layout_full, layout_header, layout_content;
    private GridLayout layout_numpad;
    private RelativeLayout rl_layout_category;
    private Button btn_numpad_1, btn_numpad_2, btn_numpad_3, btn_numpad_4, btn_numpad_5, btn_numpad_6, btn_numpad_7, btn_numpad_8, btn_numpad_9, btn_numpad_0;
    private ImageButton btn_numpad_delete;
    private TextView cc_1, cc_2, cc_3, cc_4, cc_5, cc_6, txtTitle;
    private ArrayList<TextView> cc_group;
    private ArrayList<Button> btn_numpad_group;
    private Integer screenWidth, screenHeight;
    private int btn_numpad_group_index;
    /**
     * Caps the input length and bounds every loop over cc_group. cc_group holds exactly six views,
     * so a larger value would make cc_group.get(i) throw IndexOutOfBoundsException.
     */
    private final int maxEdtPincode = 6;
    /**
     * Digits entered so far. It is cleared after the confirm screen is launched, when a result
     * comes back, and in onResume when chagePin is "Y".
     */
    private String pinCreate = "";
    /**
     * Text of the "change" extra; onResume compares it with "Y" to decide whether to clear partial
     * input.
     */
    private String chagePin = "";
    /**
     * True once the confirm screen has been launched for the current six digits, so repeated
     * checkPin calls do not open it again.
     */
    private boolean checkPin = false;
    public static int SizeScreen;

    Context context;
    TextView txtPresentPIN;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pin_create);
        context = this;
        txtPresentPIN = findViewById(R.id.txtPresentPIN);
        // Uses the Thai title when Login.Lang is "TH" and the English one for any other value.
        // Login.Lang must be non-null because equals is called on it.
        String title = Login.Lang.equals("TH") ? "สร้าง PIN Code ของคุณ" : "Create PIN Code";
        txtPresentPIN.setText(title);

        // Pushes the resources' current configuration back with the current display metrics before
        // those metrics are read for the screen size.
        Configuration configuration = getResources().getConfiguration();
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        layout_full = (LinearLayout) findViewById(R.id.layout_full);

        layout_header = (LinearLayout) findViewById(R.id.layout_header);
        layout_content = (LinearLayout) findViewById(R.id.layout_content);

        layout_numpad = (GridLayout) findViewById(R.id.layout_numpad);

        txtTitle = (TextView) findViewById(R.id.txtTitle);

        cc_1 = (TextView) findViewById(R.id.cc_1);
        cc_2 = (TextView) findViewById(R.id.cc_2);
        cc_3 = (TextView) findViewById(R.id.cc_3);
        cc_4 = (TextView) findViewById(R.id.cc_4);
        cc_5 = (TextView) findViewById(R.id.cc_5);
        cc_6 = (TextView) findViewById(R.id.cc_6);

        btn_numpad_1 = (Button) findViewById(R.id.btn_numpad_1);
        btn_numpad_2 = (Button) findViewById(R.id.btn_numpad_2);
        btn_numpad_3 = (Button) findViewById(R.id.btn_numpad_3);
        btn_numpad_4 = (Button) findViewById(R.id.btn_numpad_4);
        btn_numpad_5 = (Button) findViewById(R.id.btn_numpad_5);
        btn_numpad_6 = (Button) findViewById(R.id.btn_numpad_6);
        btn_numpad_7 = (Button) findViewById(R.id.btn_numpad_7);
        btn_numpad_8 = (Button) findViewById(R.id.btn_numpad_8);
        btn_numpad_9 = (Button) findViewById(R.id.btn_numpad_9);
        btn_numpad_0 = (Button) findViewById(R.id.btn_numpad_0);
        btn_numpad_delete = (ImageButton) findViewById(R.id.btn_numpad_delete);

        // List order maps PIN positions to circles: the character at index 0 of pinCreate lights
        // cc_1, and index 5 lights cc_6.
        cc_group = new ArrayList<>();
        btn_numpad_group = new ArrayList<>();

        cc_group.add(cc_1);
        cc_group.add(cc_2);
        cc_group.add(cc_3);
        cc_group.add(cc_4);
        cc_group.add(cc_5);
        cc_group.add(cc_6);

        // Buttons are added in digit order, so a button's index equals its digit:
        // btn_numpad_group.get(3) is the "3" button.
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

        // When any extras are present, a "change" extra is expected, since its value is turned
        // into text with toString.
        if (getIntent().getExtras() != null) {
            chagePin = getIntent().getExtras().get("change").toString();
        }

        btn_numpad_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Deleting on an empty entry changes nothing, but the circles are still redrawn.
                if (pinCreate.length() > 0) {
                    pinCreate = pinCreate.substring(0, pinCreate.length() - 1);
                }
                checkPin();
            }
        });
        btn_numpad_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A seventh tap is ignored, and checkPin re-runs with the same six digits; the
                // flag makes it return early then.
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate = pinCreate + "1";
                }
                checkPin();
            }
        });

        btn_numpad_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate = pinCreate + "2";
                }
                checkPin();
            }
        });

        btn_numpad_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate = pinCreate + "3";
                }
                checkPin();
            }
        });

        btn_numpad_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate = pinCreate + "4";
                }
                checkPin();
            }
        });

        btn_numpad_5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate = pinCreate + "5";
                }
                checkPin();
            }
        });

        btn_numpad_6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate = pinCreate + "6";
                }
                checkPin();
            }
        });

        btn_numpad_7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate = pinCreate + "7";
                }
                checkPin();
            }
        });

        btn_numpad_8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate = pinCreate + "8";
                }
                checkPin();
            }
        });

        btn_numpad_9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate = pinCreate + "9";
                }
                checkPin();
            }
        });

        btn_numpad_0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate = pinCreate + "0";
                }
                checkPin();
            }
        });
    }

    /**
     * Paints a view's existing background white by setting the colour on its drawable, using the
     * setter each drawable type offers. Other drawable types are left as they are.
     */
    private void setbgNumPin(TextView txtNum) {
        Drawable bg = txtNum.getBackground();
        if (bg instanceof ShapeDrawable) {
            // cast to 'ShapeDrawable'
            ShapeDrawable shapeDrawable = (ShapeDrawable) bg;
            shapeDrawable.getPaint().setColor(ContextCompat.getColor(this, R.color.white));
        } else if (bg instanceof GradientDrawable) {
            // cast to 'GradientDrawable'
            GradientDrawable gradientDrawable = (GradientDrawable) bg;
            gradientDrawable.setColor(ContextCompat.getColor(this, R.color.white));
        } else if (bg instanceof ColorDrawable) {
            // cast to 'ColorDrawable'
            ColorDrawable colorDrawable = (ColorDrawable) bg;
            colorDrawable.setColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    private void checkPin() {
        // With fewer than six digits, every circle is reset to grey and then the first
        // pinCreate.length() are filled. For example, "12" fills circles 0 and 1 and leaves
        // circles 2 to 5 grey.
        if (pinCreate.length() < maxEdtPincode) {
            for (int i = 0; i < maxEdtPincode; i++) {
                setColorPinDefault(i);
                if (i < pinCreate.length()) {
                    setColorPin(i);
                }
            }
        } else if (pinCreate.length() == maxEdtPincode) {
            // All six circles are filled before the flag check, so the full state also shows while
            // the flag blocks a relaunch.
            for (int i = 0; i < maxEdtPincode; i++) {
                setColorPin(i);
            }
            // Open the confirm screen only once until onResume resets the flag
            if (checkPin) {
                return;
            } else {
                checkPin = true;
            }
            // The confirm screen receives the first entry as "pinFirst" and the caller tag
            // "CreatePin".
            Intent intent = new Intent(context, PinConfirmActivity.class);
            intent.putExtra("pinFirst", pinCreate);
            intent.putExtra("page", "CreatePin");
            // Request code 0 is not checked on return: onActivityResult clears the entry for any
            // code or result.
            startActivityForResult(intent, 0);

            // The entry is cleared right after launch, so this screen is empty when the user comes
            // back.
            pinCreate = "";
            for (int i = 0; i < maxEdtPincode; i++) {
                setColorPinDefault(i);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The entry is cleared whatever the result, so a failed or cancelled confirmation means
        // typing all six digits again.
        pinCreate = "";
        for (int i = 0; i < maxEdtPincode; i++) {
            setColorPinDefault(i);
        }
    }

    /**
     * Resets circle i to the grey-tinted circle_pincode drawable; i must be 0 to 5 to index
     * cc_group.
     */
    private void setColorPinDefault(int i) {
        // Get a reference to our drawable
        Drawable circle = AppCompatResources.getDrawable(this, R.drawable.circle_pincode);
        // Wrap it with compatibility, then tint it
        DrawableCompat.setTint(DrawableCompat.wrap(circle), getResources().getColor(R.color.grayLight));
        // Assign view's background
        cc_group.get(i).setBackground(circle);
    }

    private void setColorPin(int i) {
        // The fill colour comes from Login.color through Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot parse.
        Drawable circle = AppCompatResources.getDrawable(this, R.drawable.circle_pincode);
        // Wrap it with compatibility, then tint it
        DrawableCompat.setTint(DrawableCompat.wrap(circle), Color.parseColor(Login.color));
        // Assign view's background
        cc_group.get(i).setBackground(circle);
    }

    @Override
    protected void onResume() {
        // Partial input is cleared on resume only in change mode; otherwise digits typed before
        // leaving stay in place.
        if (chagePin.equals("Y")) {
            for (int i = 0; i < maxEdtPincode; i++) {
                setColorPinDefault(i);
            }
            pinCreate = "";
        }
        // Re-arms the launch so a newly completed PIN can open the confirm screen again.
        checkPin = false;
        super.onResume();
    }
}
