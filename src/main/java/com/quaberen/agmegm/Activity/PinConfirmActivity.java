/*
 * Shows a six-digit PIN keypad that either confirms a newly chosen PIN (page extra "CreatePin",
 * compared against the pinFirst extra) or checks the stored Login.PinCode at sign-in. Each
 * keypress edits pinCreate and calls checkPin, which repaints the six dots and, once six digits
 * match, calls web service wrappers on webService and opens TermListedActivity or Main according
 * to Login.User and Login.accept_terms_listed. State is shared mostly through static fields on
 * Login and Main, which these methods both read and write. A mismatch clears the entry and shows
 * an error line. The checkPin flag stops a repeated match from starting the flow twice, and the
 * connectivity checks reset it when the device is offline.
 */
package com.quaberen.agmegm.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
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

import com.quaberen.agmegm.Class.ClassUserProxy;
import com.quaberen.agmegm.Global.FN;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.Fragment_Type_Proxy;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.CallDialog;
import com.quaberen.agmegm.service.LoadData;
import com.quaberen.agmegm.service.WebService;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class PinConfirmActivity extends AppCompatActivity {

    public Context context;
    public static int SizeScreen;
    private TextView txtTitle;
    RelativeLayout layout_content;
    private RelativeLayout rl_layout_category;
    private GridLayout layout_numpad;
    private LinearLayout layout_full, layout_header;

    /**
     * Length of a full PIN: the digit handlers stop appending at this length, and checkPin only
     * compares once pinCreate is exactly this long.
     */
    private final int maxEdtPincode = 6;
    private Integer screenHeight, screenWidth;
    /**
     * pinCreate holds the digits typed so far. pinFirst is the value they must match: the intent
     * extra in CreatePin mode, otherwise replaced by Login.PinCode in onCreate. changePin holds
     * the "page" extra that selects the mode.
     */
    private String pinCreate = "", pinFirst = "", changePin = "";
    private TextView txtPresentPinConfirm;
    TextView txtLinkForgetPin;
    ImageView btnBackPin;
    LinearLayout li_LinkForgetPin;
    private ProgressDialog progressBar;
    private TextView cc_1, cc_2, cc_3, cc_4, cc_5, cc_6;
    private Button btn_numpad_1, btn_numpad_2, btn_numpad_3;
    private Button btn_numpad_4, btn_numpad_5, btn_numpad_6;
    private Button btn_numpad_7, btn_numpad_8, btn_numpad_9, btn_numpad_0;
    private ImageButton btn_numpad_delete;
    /**
     * Dot views in display order, so index i shows whether the i-th digit has been entered.
     */
    private ArrayList<TextView> cc_group;
    /**
     * Filled in onCreate so that a button's index equals the digit it types.
     */
    private ArrayList<Button> btn_numpad_group;
    private int btn_numpad_group_index;
    /**
     * Full-screen waiting overlay, shown from the forgot-PIN tap until ForgotPINcode has launched
     * the next screen.
     */
    RelativeLayout progressBarWailing;
    TextView txtLogout;
    WebService webService = new WebService();
    /**
     * Pieces of the last response from the code "40091" call, split on "|".
     */
    String[] parts;
    /**
     * Set on the first full match so that a second pass through the match branch returns early.
     * For example, pressing delete and then the same digit again gives the same six digits without
     * repeating the service calls. ToMain and CheckSetNewPincodeByMobile clear it again when there
     * is no connection, so the user can retry.
     */
    private boolean checkPin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pin_confirm);
        context = this;
        progressBarWailing = findViewById(R.id.progressBarWailing);
        // The overlay starts hidden and only appears from the forgot-PIN click handler.
        progressBarWailing.setVisibility(View.GONE);

        //txtLogout
        txtLogout = findViewById(R.id.txtLogout);
        String strLogout = "";
        // Any value of Login.Lang other than "TH" falls back to English. Login.Lang must be
        // non-null, because equals is called on it.
        if (Login.Lang.equals("TH")) {
            strLogout = "ออกจากระบบ";
        } else {
            strLogout = "Logout";
        }
        txtLogout.setText(strLogout);
        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallDialog.Logout(context);
            }
        });

        txtPresentPinConfirm = findViewById(R.id.txtPresentPinConfirm);
        btnBackPin = findViewById(R.id.btnBackPin);

        //link forgetPin
        txtLinkForgetPin = findViewById(R.id.txtLinkForgetPin);
        String strLinkForgetPin = "";
        if (Login.Lang.equals("TH")) {
            strLinkForgetPin = "ลืม Pin Code";
        } else {
            strLinkForgetPin = "Forgot Pin Code";
        }
        // The underline span covers the whole string, from 0 to its length, so the text reads as a
        // link.
        SpannableString linkForgetPin = new SpannableString(strLinkForgetPin);
        linkForgetPin.setSpan(new UnderlineSpan(), 0, linkForgetPin.length(), 0);
        txtLinkForgetPin.setText(linkForgetPin);

        //liner forgetPin
        li_LinkForgetPin = findViewById(R.id.li_LinkForgetPin);
        // The click is attached to the containing layout, not the text, so the whole row reacts.
        // The overlay is shown first, and ForgotPINcode hides it after starting the next activity.
        li_LinkForgetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBarWailing.setVisibility(View.VISIBLE);
                //submit
                ForgotPINcode();
            }
        });


        // The launching intent must carry extras and a non-null "page" value, because
        // changePin.equals is called without a null check. The "pinFirst" extra matters only in
        // CreatePin mode.
        Bundle b = getIntent().getExtras();
        pinFirst = b.getString("pinFirst");
        changePin = b.getString("page");
        String strPin = "";

        // Confirming a new PIN: the back arrow just closes this screen, and the forgot-PIN link is
        // hidden because there is no stored PIN to recover yet.
        if (changePin.equals("CreatePin")) {
            if (Login.Lang.equals("TH")) {
                strPin = "ยืนยัน PIN Code ของคุณ";
            } else {
                strPin = "Comfirm PIN Code";
            }
            btnBackPin.setVisibility(View.VISIBLE);
            btnBackPin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            li_LinkForgetPin.setVisibility(View.GONE);
        } else {
            // Any other page value checks against the stored PIN. There is no back arrow, and
            // onBackPressed offers logout instead of leaving.
            pinFirst = Login.PinCode;
            if (Login.Lang.equals("TH")) {
                strPin = "ยืนยัน PIN Code ของคุณ";
            } else {
                strPin = "Enter PIN Code";
            }
            btnBackPin.setVisibility(View.GONE);
            li_LinkForgetPin.setVisibility(View.VISIBLE);
        }
        txtPresentPinConfirm.setText(strPin);

        // Re-applies the current configuration before reading the display metrics, so the pixel
        // width and height below reflect it.
        Configuration config = getResources().getConfiguration();
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        this.layout_full = findViewById(R.id.layout_full);
        this.layout_header = findViewById(R.id.layout_header);
        this.layout_content = findViewById(R.id.layout_content);
        this.layout_numpad = findViewById(R.id.layout_numpad);
        this.txtTitle = findViewById(R.id.txtTitle);
        this.cc_1 = findViewById(R.id.cc_1);
        this.cc_2 = findViewById(R.id.cc_2);
        this.cc_3 = findViewById(R.id.cc_3);
        this.cc_4 = findViewById(R.id.cc_4);
        this.cc_5 = findViewById(R.id.cc_5);
        this.cc_6 = findViewById(R.id.cc_6);

        this.btn_numpad_1 = findViewById(R.id.btn_numpad_1);
        this.btn_numpad_2 = findViewById(R.id.btn_numpad_2);
        this.btn_numpad_3 = findViewById(R.id.btn_numpad_3);
        this.btn_numpad_4 = findViewById(R.id.btn_numpad_4);
        this.btn_numpad_5 = findViewById(R.id.btn_numpad_5);
        this.btn_numpad_6 = findViewById(R.id.btn_numpad_6);
        this.btn_numpad_7 = findViewById(R.id.btn_numpad_7);
        this.btn_numpad_8 = findViewById(R.id.btn_numpad_8);
        this.btn_numpad_9 = findViewById(R.id.btn_numpad_9);
        this.btn_numpad_0 = findViewById(R.id.btn_numpad_0);
        this.btn_numpad_delete = findViewById(R.id.btn_numpad_delete);

        this.cc_group = new ArrayList<>();
        this.btn_numpad_group = new ArrayList<Button>();

        // The add order cc_1..cc_6 fixes the index mapping used by setColorPin and
        // setColorPinDefault.
        this.cc_group.add(this.cc_1);
        this.cc_group.add(this.cc_2);
        this.cc_group.add(this.cc_3);
        this.cc_group.add(this.cc_4);
        this.cc_group.add(this.cc_5);
        this.cc_group.add(this.cc_6);

        // Added from 0 to 9 so that list index equals digit value.
        this.btn_numpad_group.add(this.btn_numpad_0);
        this.btn_numpad_group.add(this.btn_numpad_1);
        this.btn_numpad_group.add(this.btn_numpad_2);
        this.btn_numpad_group.add(this.btn_numpad_3);
        this.btn_numpad_group.add(this.btn_numpad_4);
        this.btn_numpad_group.add(this.btn_numpad_5);
        this.btn_numpad_group.add(this.btn_numpad_6);
        this.btn_numpad_group.add(this.btn_numpad_7);
        this.btn_numpad_group.add(this.btn_numpad_8);
        this.btn_numpad_group.add(this.btn_numpad_9);

        this.btn_numpad_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On an empty entry nothing is removed, but checkPin still runs and repaints every
                // dot gray.
                if (pinCreate.length() > 0)
                    pinCreate = pinCreate.substring(0, pinCreate.length() - 1);

                checkPin(view);
            }
        });

        // Each digit button follows this pattern. It appends only while fewer than six digits are
        // held. A press at six digits leaves pinCreate unchanged, but still calls checkPin, which
        // evaluates the full PIN again.
        this.btn_numpad_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pinCreate.length() < maxEdtPincode) pinCreate += "1";
                checkPin(view);
            }
        });

        this.btn_numpad_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pinCreate.length() < maxEdtPincode) pinCreate += "2";
                checkPin(view);
            }
        });

        this.btn_numpad_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pinCreate.length() < maxEdtPincode) pinCreate += "3";
                checkPin(view);
            }
        });

        this.btn_numpad_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pinCreate.length() < maxEdtPincode) pinCreate += "4";
                checkPin(view);
            }
        });

        this.btn_numpad_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pinCreate.length() < maxEdtPincode) pinCreate += "5";
                checkPin(view);
            }
        });

        this.btn_numpad_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pinCreate.length() < maxEdtPincode) pinCreate += "6";
                checkPin(view);
            }
        });

        this.btn_numpad_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pinCreate.length() < maxEdtPincode) pinCreate += "7";
                checkPin(view);
            }
        });

        this.btn_numpad_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pinCreate.length() < maxEdtPincode) pinCreate += "8";
                checkPin(view);
            }
        });

        this.btn_numpad_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pinCreate.length() < maxEdtPincode) pinCreate += "9";
                checkPin(view);
            }
        });

        this.btn_numpad_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pinCreate.length() < maxEdtPincode) pinCreate += "0";
                checkPin(view);
            }
        });

        // The status line stays hidden until a mismatch makes it visible.
        txtTitle.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen. The event is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    //จิ้ม ตัวเลข
    private void checkPin(View view) {
        // Below six digits, every dot is reset to gray, and only indexes below the entry length
        // are colored. For example, pinCreate "42" colors dots 0 and 1 and leaves 2 to 5 gray.
        if (pinCreate.length() < maxEdtPincode) {
            for (int i = 0; i < maxEdtPincode; i++) {
                setColorPinDefault(i);
                if (i >= pinCreate.length()) {
                    continue;
                } else {
                    //change cc_
                    setColorPin(i);
                }
            }
        } else if (pinCreate.length() == maxEdtPincode) {
            for (int i = 0; i < maxEdtPincode; i++) {
                setColorPin(i);
            }

            if (pinFirst.equalsIgnoreCase(pinCreate)) {
                // Early return on a repeated match, so the registration call and navigation run
                // only once per successful entry.
                if(checkPin){
                    return;
                }else {
                    checkPin = true;
                    String strSuccess = getResources().getText(R.string.pincode_valid).toString();
                    txtTitle.setText(Html.fromHtml(strSuccess));
                    txtTitle.setVisibility(View.GONE);
                    // Runs on the calling thread before the branches below, so the registration
                    // fields it stores on Login are already set when they continue. It also saves
                    // pinFirst as the auto-login preference.
                    CheckRegisterJoinMeeting(Login.User);
                    Login.activePin = "Y";
                // The flow depends on the value of Login.User. Only "1" tests the page against
                // "CreatePin". The other values test it against "LoginPin" and treat every other
                // page as a PIN change.
                if (Login.User.equals("1")) {
                    Fragment_Type_Proxy.getData_Proxy();
                    if (changePin.equals("CreatePin")) {
                        //api Change Pincode
                        CheckSetNewPincodeByMobile(pinFirst);
                        Login.PinCode = pinFirst;
                    } else {
                        //api get data and go to Main
                        if (Login.accept_terms_listed.equals("N")) {
                            Intent i = new Intent(this, TermListedActivity.class);
                            startActivity(i);
                            this.finish();
                        } else {
                            // ToMain re-checks connectivity before opening Main.
                            ToMain();
                        }
                    }
                } else if (Login.User.equals("2")) {
                    Fragment_Type_Proxy.view = null;
                    if (changePin.equals("LoginPin")) {
                        if (Login.accept_terms_listed.equals("N")) {
                            Intent i = new Intent(this, TermListedActivity.class);
                            startActivity(i);
                            this.finish();
                        } else {
                            ToMain();
                        }
                    } else {
                        //api Change Pincode
                        setPincodeProxy(pinFirst);
                        Login.PinCode = pinFirst;
                    }
                } else if (Login.User.equals("3")) {
                    Login.Status_HasProxy = "N";
                    if (changePin.equals("LoginPin")) {
                        if (Login.accept_terms_listed.equals("N")) {
                            Intent i = new Intent(this, TermListedActivity.class);
                            startActivity(i);
                            this.finish();
                        } else {
                            ToMain();
                        }
                    } else {
                        //api Change Pincode
                        if (Login.Proxy_id.equals("0")) {
                            List<ClassUserProxy> list_proxy = LoadData.getList_proxyDirect(Login.meeting, Login.account);
                            Login.Proxy_id = list_proxy.get(0).getUser_proxy_id();
                            setPincodeProxyDirect(pinFirst);
                        } else {
                            setPincodeProxyDirect(pinFirst);
                        }

                        Login.PinCode = pinFirst;
                    }
                } else if (Login.User.equals("4")) {
                    // For this user type a login goes straight to ToMain without the terms check.
                    // LogObserveLogin then runs after either branch.
                    if (changePin.equals("LoginPin")) {
                        ToMain();
                    } else {
                        //api Change Pincode
                        setPincodeObserve(pinFirst);
                        Login.PinCode = pinFirst;
                    }
                    //log OBSERVE
                    LogObserveLogin();
                }
                }
            } else {
                // On a mismatch, the dots are cleared and the entry is emptied, so the next press
                // starts a fresh six-digit attempt.
                for (int i = 0; i < maxEdtPincode; i++) {
                    setColorPinDefault(i);
                }
                pinCreate = "";
                String strIncorrect = "";
                if (Login.Lang.equals("TH")) {
                    // Thai uses the pincode_invalid string resource. Any other language uses the
                    // inline English text.
                    strIncorrect = getResources().getText(R.string.pincode_invalid).toString();
                } else {
                    strIncorrect = "incorrect pin code";
                }

                txtTitle.setText(Html.fromHtml(strIncorrect));
                txtTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setColorPin(int i){
        // Loads a new dot drawable for each call and tints it with Login.color. That value must be
        // a string Color.parseColor accepts, such as "#RRGGBB", or it throws
        // IllegalArgumentException.
        Drawable d = AppCompatResources.getDrawable(this, R.drawable.circle_pincode);
        DrawableCompat.setTint(DrawableCompat.wrap(d), Color.parseColor(Login.color));
        cc_group.get(i).setBackground(d);
    }

    private void LogObserveLogin() {
        //log Observe เพิ่ม
        try {
            // Sends code "42005" only when an observer id is present. A null or empty id skips the
            // call. The response is ignored, and any exception is only logged.
            if (Login.Meeting_observer_id != null && !Login.Meeting_observer_id.equals("")) {
                webService.getWebService(context, "42005", Login.Meeting_observer_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "LogObserveLogin : " + e.getMessage());
        }
    }

    private void ToMain() {
        // Main.connectionAvailable updates Main.connected. The flag is set back to false straight
        // away, so each later check starts from a fresh result.
        Main.connectionAvailable(PinConfirmActivity.this);
        if (Main.connected) {
            Main.connected = false;
            progressBar = new ProgressDialog(PinConfirmActivity.this);
            progressBar.setMessage("Welcome to IR PLUS AGM Loading...");
            progressBar.setCancelable(false);
            progressBar.show();
            // The worker thread starts Main and sets the Login flags that Main reads. It then
            // dismisses the non-cancelable dialog and finishes this activity.
            new Thread() {
                public void run() {
                    super.run();

                    try {
                        Intent intent = new Intent(PinConfirmActivity.this, Main.class);
                        startActivity(intent);

                        Login.login_success = true;
                        Login.bCreateMain = true;
                        progressBar.dismiss();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            // Offline: the guard is cleared so that a later keypress can retry, any visible
            // loading dialog is closed, and Main.PopUPChecknet is shown.
            checkPin = false;
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
            Main.PopUPChecknet(PinConfirmActivity.this);
            progressBar = new ProgressDialog(PinConfirmActivity.this);
            if (progressBar.isShowing()) {
                progressBar.dismiss();
                progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Main.connectionAvailable(PinConfirmActivity.this);
                        if (!Main.connected) {
                            Main.PopUPChecknet(PinConfirmActivity.this);
                        }
                    }
                });
            }
        }
    }

    private void CheckSetNewPincodeByMobile(final String Pin) {
        // Same connectivity pattern as ToMain. When connected, setNewPincodeByMobile runs on a
        // worker thread while the loading dialog stays up. That method dismisses the dialog on
        // failure or moves on to terms or Main on success.
        Main.connectionAvailable(PinConfirmActivity.this);
        if (Main.connected) {
            Main.connected = false;
            String sProgressText = "";
            sProgressText = "Successfully created pin Loading...";
            progressBar = new ProgressDialog(PinConfirmActivity.this);
            progressBar.setMessage(sProgressText);
            progressBar.setCancelable(false);
            progressBar.show();
            new Thread() {
                public void run() {
                    super.run();

                    try {
                        setNewPincodeByMobile(Pin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            checkPin = false;
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
            Main.PopUPChecknet(PinConfirmActivity.this);
            progressBar = new ProgressDialog(PinConfirmActivity.this);
            if (progressBar.isShowing()) {
                progressBar.dismiss();
                progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Main.connectionAvailable(PinConfirmActivity.this);
                        if (!Main.connected) {
                            Main.PopUPChecknet(PinConfirmActivity.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * Refreshes Login.device_name from getPhoneName before building the request. The request joins
     * account, PIN, device name, company, meeting and proxy id with "|" and sends it with code
     * "42012".
     */
    private void setPincodeProxyDirect(final String Pin) {
        try {
            Login.device_name = getPhoneName();
            Log.e("LogError", "SessionID : " + Login.SessionID);
            String strRet = webService.getWebService(context, "42012",
                    Login.account + "|" +
                            Pin + "|" +
                            Login.device_name + "|" +
                            Login.companyID + "|" +
                            Login.meeting + "|" +
                            Login.Proxy_id);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The response is read as "status|message". Here the local checkPin is the
                    // status token, not the field. For example, "0|text" shows text through
                    // Login.DialogLoginFail, and "1|text" saves the PIN. Any other status does
                    // nothing.
                    final StringTokenizer token = new StringTokenizer(strRet, "|");
                    String checkPin = token.nextToken();
                    String strError = token.nextToken();
                    switch (checkPin) {
                        case "0":
                            Login.DialogLoginFail(strError);
                            break;
                        case "1":
                            PinConfirmActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Login.PinCode = Pin;
                                    // On success it opens terms or Main directly, not through
                                    // ToMain, so there is no second connectivity check or loading
                                    // dialog.
                                    if (Login.accept_terms_listed.equals("N")) {
                                        Intent i = new Intent(PinConfirmActivity.this, TermListedActivity.class);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(PinConfirmActivity.this, Main.class);
                                        startActivity(intent);
                                        Login.login_success = true;
                                        Login.bCreateMain = true;
                                        finish();
                                    }
                                }
                            });
                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "setPincodeProxyDirect : " + e.getMessage());
        }
    }

    private void setPincodeObserve(final String Pin) {
        try {
            // Sends the observer id, PIN and meeting with code "40141". The response is parsed as
            // "status|message", in the same way as the proxy calls.
            String strRet = webService.getWebService(context, "40141",
                    Login.Meeting_observer_id + "|" +
                            Pin + "|" +
                            Login.meeting);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final StringTokenizer token = new StringTokenizer(strRet, "|");
                    String checkPin = token.nextToken();
                    String strError = token.nextToken();
                    switch (checkPin) {
                        case "0": //Return Error

                            Login.DialogLoginFail(strError);
                            break;
                        case "1": //Return Normal
                            PinConfirmActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Login.PinCode = Pin;
                                    // Unlike the proxy calls, success here always goes through
                                    // ToMain, with no terms check.
                                    PinConfirmActivity.this.ToMain();
                                }
                            });
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "setPincodeObserve : " + e.getMessage());
        }
    }

    private void ForgotPINcode() {
        // Opens VerifyOTPActivity with type "ForgotPIN" and then hides the overlay shown by the
        // click handler. This screen stays in the back stack underneath.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PinConfirmActivity.this, VerifyOTPActivity.class);
                intent.putExtra("type", "ForgotPIN");
                startActivity(intent);

                progressBarWailing.setVisibility(View.GONE);
            }
        });
    }

    private void setPincodeProxy(final String Pin) {
        try {
            /*log40119*/
            String strRet = webService.getWebService(context, "40119",
                    Login.account +
                            "|" + Pin +
                            "|" + Login.device_name +
                            "|" + Login.companyID +
                            " |" + Login.meeting +
                            " |" + Login.Proxy_id);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final StringTokenizer token = new StringTokenizer(strRet, "|");
                    String checkPin = token.nextToken();
                    String strError = token.nextToken();
                    switch (checkPin) {
                        case "0":
                            Login.DialogLoginFail(strError);
                            break;
                        case "1":
                            PinConfirmActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Login.PinCode = Pin;
                                    if (Login.accept_terms_listed.equals("N")) {
                                        Intent i = new Intent(PinConfirmActivity.this, TermListedActivity.class);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(PinConfirmActivity.this, Main.class);
                                        startActivity(intent);
                                        Login.login_success = true;
                                        Login.bCreateMain = true;
                                        finish();
                                    }
                                }
                            });
                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogError", "funcOPT_Proxy : " + e.getMessage());
        }
    }

    /**
     * Runs on the worker thread started by CheckSetNewPincodeByMobile. It sends account, PIN,
     * device name, and the trimmed company and meeting with code "40091".
     */
    private void setNewPincodeByMobile(String Pin) {
        try {
            String strRet = "";
            strRet = webService.getWebService(context, "40091",
                    Login.account + "|" +
                            Pin + "|" +
                            Login.device_name + "|" +
                            Login.companyID.trim() + "|" +
                            Login.meeting.trim());
            // split takes a regex, so the pipe is escaped to split on a literal "|". For example,
            // "1|done" gives ["1", "done"].
            parts = strRet.split("\\|");

            // A response without a "|" gives one part and only dismisses the dialog. Status "1"
            // continues on the UI thread. "-1" and any other status also just dismiss the dialog,
            // leaving the user on this screen.
            if (parts.length > 1) {
                if (parts[0].equals("1")) {
                    PinConfirmActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Login.accept_terms_listed.equals("N")) {
                                Intent i = new Intent(PinConfirmActivity.this, TermListedActivity.class);
                                startActivity(i);
                                finish();
                            } else {
                                ToMain();
                            }
                        }
                    });

                } else if (parts[0].equals("-1")) {
                    progressBar.dismiss();
                } else {
                    progressBar.dismiss();
                }
            } else {
                progressBar.dismiss();
            }
        } catch (Exception e) {
            // Any exception, including a failed request, is turned into the PopUPError dialog,
            // posted to the UI thread because this code runs on the worker.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PopUPError();
                }
            });
        }
    }

    public void PopUPError() {
        // Thai alert that appends the contact_help_online string to its message. Its OK button
        // ends the whole process with System.exit(0) rather than just closing the dialog.
        AlertDialog.Builder alertbox = new AlertDialog.Builder(PinConfirmActivity.this);
        alertbox.setTitle("แจ้งเตือน");
        alertbox.setIcon(R.drawable.about_me);
        alertbox.setMessage("ไม่สามารถต้องรหัสผ่านได้ กรุณาติดต่อสอบถาม เพื่อแจ้งดำเนินการแก้ไขได้ที่ " + this.getResources().getString(R.string.contact_help_online));
        alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                System.exit(0);
            }
        });

        alertbox.create().show();
    }

    public static String getDeviceName() {
        // Avoids repeating the maker when the model already begins with it. The test is
        // case-sensitive. For example, manufacturer "maker" with model "m 2" gives "Maker m 2",
        // and model "maker m 2" gives "Maker m 2" too.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    // Upper-cases the first letter of each whitespace-separated word
    private static String capitalize(String s) {
        // Null or empty input is returned as it is. The capitalize flag is set by whitespace and
        // used up only by the next letter, so digits pass through. For example, "1st item" becomes
        // "1St Item".
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase.append(c);
            }
        }
        return phrase.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whenever an activity launched from here returns a result, the partial entry is discarded
        // and all six dots are reset to gray.
        this.pinCreate = "";
        for (int i = 0; i < this.maxEdtPincode; i++) {
            setColorPinDefault(i);
        }
    }

    @Override
    public void onBackPressed() {
        // In CreatePin mode Back returns to the previous screen. In the other modes it opens the
        // logout dialog, so the PIN check cannot be skipped by going back.
        if (changePin.equals("CreatePin")) {
            finish();
        } else {
            CallDialog.Logout(context);
        }
    }

    private void setColorPinDefault(int i) {
        Drawable d = AppCompatResources.getDrawable(this, R.drawable.circle_pincode);
        // Gray counterpart of setColorPin. It also loads a new drawable each time, so the dots
        // never share one tinted instance.
        DrawableCompat.setTint(DrawableCompat.wrap(d), getResources().getColor(R.color.grayLight));
        cc_group.get(i).setBackground(d);
    }

    /**
     * Sends company, meeting, account and the user type with code "40103", and expects a JSON
     * object back. Its fields are copied into Login in order.
     */
    private void CheckRegisterJoinMeeting(String Type) {
        try {
            /*log40103*/
            String result =
                    webService.getWebService(context, "40103",
                            Login.companyID.trim() + "|" +
                                    Login.meeting.trim() + "|" +
                                    Login.account + "|" +
                                    Type);

            // A missing key throws JSONException, which is caught below. Fields already copied
            // keep their new values, while later ones, the login flags and the saved preference
            // are left unchanged.
            JSONObject json1 = new JSONObject(result);
            Login.status_register = json1.getString("status_register");
            Login.Time_register_status = json1.getString("time_register_status");
            Login.strDateTimeValue = json1.getString("time_pre_register");
            Login.Start_meeting_time = json1.getString("meeting_date_time");
            Login.register = json1.getString("register_id");
            // status_proxy_offline is read only for user type "1". For other types that key may be
            // absent without an error.
            if (Login.User.equals("1")) {
                Login.Status_HasProxy = json1.getString("status_proxy_offline");
            }
            Login.login_success = true;
            Login.bCreateMain = true;
            Login.bAgendaCreate = false;

            //auth login
            FN.setPreferences(context, "Auto_Login_PIN", pinFirst);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public String getPhoneName() {
        // A device without Bluetooth returns an empty string. When Bluetooth is off it returns the
        // adapter's name. When it is on it returns the name built by getDeviceName from Build
        // fields.
        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
        if (myDevice == null) {
            return "";
        }
        if (!myDevice.isEnabled()) {
            return myDevice.getName();
        }
        return getDeviceName();
    }
}
