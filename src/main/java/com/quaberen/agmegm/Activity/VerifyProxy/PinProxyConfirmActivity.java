/*
 * Collects a six-digit PIN on an on-screen keypad, compares it with the PIN stored in
 * Login.PinCode, and on a match submits a proxy appointment to the web service. onCreate wires
 * every digit and delete button to edit pinCreate and then call checkPin, which repaints six
 * indicator circles and, once six matching digits are entered, calls CheckConfirmPincodeProxy.
 * That method checks connectivity, shows a progress dialog and, on a worker thread, calls the
 * Board or Anathor confirm method chosen by the "type" extra. Both build pipe-joined parameters
 * from static state in Login, VerifyProxyBoard or VerifyProxyAnathor, parse a "code|message"
 * reply, and on code "1" upload attached images, open SendProxySuccessActivity and close this
 * screen and the previous one.
 */
package com.quaberen.agmegm.Activity.VerifyProxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.gridlayout.widget.GridLayout;

import com.quaberen.agmegm.Activity.VerifyProxy.ProxyAnathor.VerifyProxyAnathor;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyBoard.VerifyProxyBoard;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyAnathor.Fragment_PX_Form_Vote;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyBoard.Fragment_PXB_Form_Vote;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.WebService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Its state lives in plain fields that both the UI listeners and the background request thread
 * read and write, mainly pinCreate, type_form, checkPin and progressBar.
 */
public class PinProxyConfirmActivity extends AppCompatActivity {

    private LinearLayout layout_header;
    private LinearLayout layout_full;
    private TextView txtPresentPinConfirm;

    /**
     * cc_1 to cc_6 are the six PIN indicator circles, in entry order; txtTitle shows the wrong-PIN
     * message and stays hidden otherwise.
     */
    private TextView txtTitle, cc_1, cc_2, cc_3, cc_4, cc_5, cc_6;
    private Button btn_numpad_1, btn_numpad_2, btn_numpad_3,
            btn_numpad_4, btn_numpad_5, btn_numpad_6,
            btn_numpad_7, btn_numpad_8, btn_numpad_9,
            btn_numpad_0;
    private ImageButton btn_numpad_delete;
    private GridLayout layout_numpad;
    private LinearLayout layout_content;
    private RelativeLayout rl_layout_category;
    /**
     * Position i in cc_group is the circle for digit i of pinCreate. btn_numpad_group is filled in
     * the order 0 to 9, so a button's position equals its digit.
     */
    private ArrayList<TextView> cc_group;
    private ArrayList<Button> btn_numpad_group;
    private Integer screenWidth, screenHeight;
    /**
     * Upper bound on pinCreate: the digit listeners stop appending at this length, and checkPin
     * only compares against the stored PIN when the length equals it.
     */
    private final int maxEdtPincode = 6;
    private LinearLayout pinBack;
    /**
     * pinCreate holds the digits typed so far. pinFirst is the reference PIN, copied once from
     * Login.PinCode in onCreate.
     */
    private String pinCreate = "", pinFirst = "";
    private int btn_numpad_group_index;
    /**
     * Groups the share count with commas and drops the fraction, e.g. 1500000 is shown as
     * "1,500,000".
     */
    private DecimalFormat formatter = new DecimalFormat("#,###,###");
    private String chagePin = "";
    ProgressDialog progressBar;
    /**
     * One instance serves both the confirm request and every image upload made from this screen.
     */
    WebService webService = new WebService();
    String agenda_id, subagenda_id;
    String vote_id;
    private TextView txtTitleDetail;
    /**
     * Set on the first full-length matching entry and reset only when offline or when the
     * request throws, so later full-length matches return early instead of sending the request
     * again.
     */
    private boolean checkPin = false;
    /**
     * type_form holds the "type" extra. The value "Board" selects the board path; any other value
     * selects the VerifyProxyAnathor path.
     */
    private String type_form = "", strRetTemp = "";
    String[] parts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_confirm_proxy);
        txtTitleDetail = findViewById(R.id.txtTitleDetail);
        progressBar = new ProgressDialog(this);
        // The PIN is read once, so the comparison in checkPin uses the value as it was when the
        // screen opened.
        pinFirst = Login.PinCode;
        String prompt = "";
        if (Login.Lang.equals("TH")) {
            prompt = "ยืนยัน PIN Code ของคุณ";
        } else {
            prompt = "Enter Pin Code";
        }
        txtPresentPinConfirm = findViewById(R.id.txtPresentPinConfirm);
        txtPresentPinConfirm.setText(prompt);

        // The current configuration is applied again before the display size is read, so the width
        // and height come from the resources' own display metrics.
        Configuration config = getResources().getConfiguration();
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        DisplayMetrics dim = getResources().getDisplayMetrics();
        screenWidth = dim.widthPixels;
        screenHeight = dim.heightPixels;

        layout_full = findViewById(R.id.layout_full);
        layout_header = findViewById(R.id.layout_header);
        layout_numpad = findViewById(R.id.layout_numpad);

        // The back row closes the screen without a result, the same as the system back key.
        pinBack = findViewById(R.id.pinBack);
        pinBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtTitle = findViewById(R.id.txtTitle);
        // The message line starts hidden and is only made visible after a full-length mismatch.
        txtTitle.setVisibility(View.GONE);
        cc_1 = findViewById(R.id.cc_1);
        cc_2 = findViewById(R.id.cc_2);
        cc_3 = findViewById(R.id.cc_3);
        cc_4 = findViewById(R.id.cc_4);
        cc_5 = findViewById(R.id.cc_5);
        cc_6 = findViewById(R.id.cc_6);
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

        cc_group = new ArrayList<TextView>();
        btn_numpad_group = new ArrayList<Button>();

        cc_group.add(cc_1);
        cc_group.add(cc_2);
        cc_group.add(cc_3);
        cc_group.add(cc_4);
        cc_group.add(cc_5);
        cc_group.add(cc_6);

        // Digit 0 is added first so that each button's list index matches its digit.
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

        // Removes the last digit if there is one. checkPin is still called when pinCreate is
        // empty, so the circles are repainted either way. For example, "123" becomes "12": circles
        // 0 and 1 are coloured and circles 2 to 5 are grey.
        btn_numpad_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinCreate.length() > 0) {
                    pinCreate = pinCreate.substring(0, pinCreate.length() - 1);
                }
                checkPin(v);
            }
        });

        // Each digit listener appends only while fewer than six digits are held. A seventh press
        // leaves pinCreate unchanged but still calls checkPin, which returns early after a match
        // because the checkPin flag is already set.
        btn_numpad_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate += "1";
                }
                checkPin(v);
            }
        });
        btn_numpad_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate += "2";
                }
                checkPin(v);
            }
        });
        btn_numpad_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate += "3";
                }
                checkPin(v);
            }
        });
        btn_numpad_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate += "4";
                }
                checkPin(v);
            }
        });
        btn_numpad_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate += "5";
                }
                checkPin(v);
            }
        });
        btn_numpad_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate += "6";
                }
                checkPin(v);
            }
        });
        btn_numpad_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate += "7";
                }
                checkPin(v);
            }
        });
        btn_numpad_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate += "8";
                }
                checkPin(v);
            }
        });
        btn_numpad_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate += "9";
                }
                checkPin(v);
            }
        });
        btn_numpad_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinCreate.length() < maxEdtPincode) {
                    pinCreate += "0";
                }
                checkPin(v);
            }
        });

        // When any extras are present, a "type" extra must be among them, because toString is
        // called on its value directly.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type_form = getIntent().getExtras().get("type").toString();
            String dataVoted = "";
            // Scans the board list for the entry whose id equals the selected participant_id. The
            // last match wins, and if nothing matches, dataVoted stays empty and only the
            // surrounding text is shown.
            if (type_form.equals("Board")) {
                for (int i = 0; i < VerifyProxyBoard.listBoardGlobal.size(); i++) {
                    if (VerifyProxyBoard.dicVerifyProxyBoard.get("participant_id").equals(VerifyProxyBoard.listBoardGlobal.get(i).id)) {
                        dataVoted = VerifyProxyBoard.listBoardGlobal.get(i).value;
                    }
                }
                // Login.share_num is parsed as a double before formatting. A value that isn't
                // numeric throws NumberFormatException, and nothing in onCreate catches it.
                if (Login.Lang.equals("TH")) {
                    dataVoted = "กรุณายืนยันการมอบฉันทะให้กับกรรมการอิสระ  " + dataVoted + "  จำนวน " + formatter.format(Double.parseDouble(Login.share_num)) + " หุ้น";
                } else {
                    dataVoted = "Please confirm the appointment of proxy to the independent director." + dataVoted + "  The total amount of " + formatter.format(Double.parseDouble(Login.share_num)) + " shares.";
                }
            } else {
                // For the non-board path, the proxy's name comes from the first_name and last_name
                // entries of VerifyProxyAnathor.dicVerifyProxyAnathor.
                if (Login.Lang.equals("TH")) {
                    dataVoted = "กรุณายืนยันการมอบฉันทะให้กับ  " + VerifyProxyAnathor.dicVerifyProxyAnathor.get("first_name") + "  " + VerifyProxyAnathor.dicVerifyProxyAnathor.get("last_name") + "  จำนวน " + formatter.format(Double.parseDouble(Login.share_num)) + " หุ้น";
                } else {
                    dataVoted = "Please confirm the appointment of proxy to  " + VerifyProxyAnathor.dicVerifyProxyAnathor.get("first_name") + "  " + VerifyProxyAnathor.dicVerifyProxyAnathor.get("last_name") + ".  The total amount of " + formatter.format(Double.parseDouble(Login.share_num)) + " shares.";
                }
            }

            txtTitleDetail.setText(dataVoted);
        }
    }

    // --------------------------- MEthod For Pin Code ------------------------
    private void checkPin(View v) {
        // Below six digits, every circle is reset and then the first n are coloured. For example,
        // with 3 digits, circles 0 to 2 take Login.color and circles 3 to 5 are grey. The
        // listeners never let the length exceed six, so the other branch handles exactly six.
        int lengthList = pinCreate.length();
        if (lengthList < maxEdtPincode) {
            for (int i = 0; i < maxEdtPincode; i++) {
                setColorPinDefault(i);
                if (i < pinCreate.length()) {
                    setColorPin(i);
                }
            }
        } else if (pinCreate.length() == maxEdtPincode) {
            // The PIN holds only digits here, so the case-insensitive comparison behaves like an
            // exact match.
            if (pinFirst.equalsIgnoreCase(pinCreate)) {
                for (int i = 0; i < maxEdtPincode; i++) {
                    setColorPin(i);
                }
                if (checkPin) {
                    return;
                } else {
                    checkPin = true;
                }
                String title = getResources().getText(R.string.pincode_valid).toString();
                txtTitle.setText(Html.fromHtml(title));
                txtTitle.setVisibility(View.GONE);

                // The "type" extra is read again so that type_form is current before
                // CheckConfirmPincodeProxy picks the board or Anathor request.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    type_form = getIntent().getExtras().get("type").toString();
                }
                CheckConfirmPincodeProxy();
            } else {
                // On a mismatch, all circles go grey and pinCreate is cleared, so the user starts
                // again from the first digit while the message is shown.
                for (int i = 0; i < maxEdtPincode; i++) {
                    setColorPinDefault(i);
                }
                pinCreate = "";
                String title = "";
                if (Login.Lang.equals("TH")) {
                    title += getResources().getText(R.string.pincode_invalid);
                } else {
                    title += "incorrect pin code";
                }

                txtTitle.setText(Html.fromHtml(title));
                txtTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the circle drawable, wraps it for tinting, tints it with the grayLight colour and sets
     * it as the background of the circle at index.
     */
    private void setColorPinDefault(int index) {
        Drawable normalDrawable = AppCompatResources.getDrawable(this, R.drawable.circle_pincode);
        Drawable wrapDrawable = DrawableCompat.wrap(normalDrawable);
        DrawableCompat.setTint(wrapDrawable, getResources().getColor(R.color.grayLight));
        cc_group.get(index).setBackground(normalDrawable);
    }

    /**
     * Same as setColorPinDefault, but tinted with Login.color. Color.parseColor accepts forms such
     * as "#RRGGBB" and throws IllegalArgumentException on anything it can't parse.
     */
    private void setColorPin(int index) {
        Drawable normalDrawable = AppCompatResources.getDrawable(this, R.drawable.circle_pincode);
        Drawable wrapDrawable = DrawableCompat.wrap(normalDrawable);
        DrawableCompat.setTint(wrapDrawable, Color.parseColor(Login.color));
        cc_group.get(index).setBackground(normalDrawable);
    }

    /**
     * Main.connectionAvailable refreshes Main.connected before it is read. The online branch
     * clears Main.connected right away, so the next call has to check connectivity again. When
     * offline, the checkPin flag is reset and the network popup is shown, so a later full-length
     * match can try again; no thread is started.
     */
    private void CheckConfirmPincodeProxy() {
        Main.connectionAvailable(this);
        if (Main.connected) {
            Main.connected = false;
            progressBar.setMessage("Please wait data is uploading...");
            progressBar.setCancelable(false);
            progressBar.show();
        } else {
            progressBar = new ProgressDialog(this);
            if (progressBar.isShowing()) {
                progressBar.dismiss();
                progressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Main.connectionAvailable(PinProxyConfirmActivity.this);
                        if (!Main.connected) {
                            Main.PopUPChecknet(PinProxyConfirmActivity.this);
                            return;
                        }
                    }
                });
            }
            checkPin = false;
            Main.PopUPChecknet(this);
            return;
        }
        // The request runs off the UI thread, and any exception that escapes the confirm methods
        // is only printed. The dismiss runnable is posted after any runnable the confirm method
        // posts, so success navigation runs before the dialog closes.
        Thread th = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (type_form.equals("Board")) {
                        ConfirmPincodeProxyBoard();
                    } else {
                        ConfirmPincodeProxyAnathor();
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.dismiss();
                    }
                });
            }
        };
        th.start();
    }

    //----------------------------- Web Service
    private void ConfirmPincodeProxyBoard() {
        String strRet = "";
        try {
            Login.Proxy_id = "0";
            String param = Login.meeting + "|" + Login.account + "|" + Login.companyID + "|" + VerifyProxyBoard.dicVerifyProxyBoard.get("participant_id") + "|" + Login.listProfileShareHolder.get(0).getE_mail() + "|" + Login.Proxy_id + "|" + Login.PinCode + "|" + VerifyProxyBoard.dicVerifyProxyBoard.get("type_proxy");
            strRet = webService.getWebService(this, "40112", param);
            // The reply is read as code then message. A reply with fewer than two tokens makes
            // nextToken throw NoSuchElementException, which the catch below handles. A code other
            // than "0" or "1" does nothing, and the checkPin flag stays set.
            StringTokenizer st = new StringTokenizer(strRet, "|");
            String strCode = st.nextToken();
            String strMsg = st.nextToken();

            switch (strCode) {
                case "0": {
                    // This screen stays open, so the flag is cleared and the PIN can be sent again.
                    checkPin = false;
                    // This uses the static dialog in Login, not this activity's DialogLoginFail,
                    // so pressing OK does not close this screen here.
                    Login.DialogLoginFail(strMsg);
                    break;
                }
                // On success, the UI thread uploads the two fixed director documents when the
                // image map is not empty. It then uploads each listImg entry not equal to "none",
                // named by position: ["a","none","c"] uploads proxy_director_1 and
                // proxy_director_3. Finally it opens the success screen with the message and
                // closes this activity and the VerifyProxyBoard activity.
                case "1": {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (VerifyProxyBoard.diclistImageProxyBoard.size() != 0) {
                                webService.getWebServiceOneByOne(PinProxyConfirmActivity.this, "40122", Login.meeting + "|" + Login.account + "|" + Login.companyID + "|" + Login.Proxy_id + "|" + VerifyProxyBoard.diclistImageProxyBoard.get("personal_id_copy_director") + "|personal_id_copy_director");
                                webService.getWebServiceOneByOne(PinProxyConfirmActivity.this, "40122", Login.meeting + "|" + Login.account + "|" + Login.companyID + "|" + Login.Proxy_id + "|" + VerifyProxyBoard.diclistImageProxyBoard.get("proxy_from_director") + "|proxy_from_director");
                            }
                            String nameProxy = "";
                            if (Fragment_PXB_Form_Vote.listImg.size() != 0) {
                                for (int i = 0; i < Fragment_PXB_Form_Vote.listImg.size(); i++) {
                                    if (!Fragment_PXB_Form_Vote.listImg.get(i).equals("none")) {
                                        nameProxy = "proxy_director_" + (i + 1);
                                        String IMG = Fragment_PXB_Form_Vote.listImg.get(i);
                                        webService.getWebServiceOneByOne(PinProxyConfirmActivity.this, "40122", Login.meeting + "|" + Login.account + "|" + Login.companyID + "|" + Login.Proxy_id + "|" + IMG + "|" + nameProxy);
                                        progressBar.incrementProgressBy(1);
                                    }
                                }
                            }
                            Intent intent = new Intent(PinProxyConfirmActivity.this, SendProxySuccessActivity.class);
                            intent.putExtra("msg", strMsg);
                            startActivity(intent);
                            finish();
                            ((Activity) VerifyProxyBoard.context).finish();
                            Log.e("LogError", "ConfirmPincodeProxy : " + strMsg);
                        }
                    });
                    break;
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
            // Only an exception with a null message closes this screen; any other failure shows
            // its message and clears the flag so the PIN can be sent again.
            if (err.getMessage() == null) {
                finish();
            } else {
                checkPin = false;
                DialogLoginFail(err.getMessage());
            }
            Log.e("LogError", "ConfirmPincodeProxy : " + err.getMessage());
        }
    }

    /**
     * Sends one image under service "40122" and waits for the reply. On code "1",
     * VerifyProxyAnathor.countImg is incremented on the UI thread; on code "0", the Login dialog
     * shows the message. Failures are only logged.
     */
    private void sendImgProxyAnathor(String IMG, String nameProxy) {
        String strRet = "";
        try {
            Login.Proxy_id = "0";
            strRet = webService.getWebService(this, "40122", Login.meeting + "|" + Login.account + "|" + Login.companyID + "|" + Login.Proxy_id + "|" + IMG + "|" + nameProxy);
            StringTokenizer st = new StringTokenizer(strRet, "|");
            String strCode = st.nextToken();
            String strMsg = st.nextToken();

            switch (strCode) {
                case "0": {
                    Login.DialogLoginFail(strMsg);
                    break;
                }
                case "1": {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            VerifyProxyAnathor.countImg++;
                        }
                    });
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
            Log.e("LogError", "ConfirmPincodeProxy : " + err.getMessage());
        }
    }

    /**
     * The builder is prepared on the calling thread and shown through runOnUiThread, so the worker
     * thread can call this method safely.
     */
    public void DialogLoginFail(final String msg) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (Login.Lang.equals("TH")) {
                builder.setTitle("แจ้งเตือน");
            } else {
                builder.setTitle("Alert");
            }

            builder.setMessage(msg);
            builder.setIcon(R.drawable.about_me);
            // Pressing OK closes this activity, so any message shown through this dialog also ends
            // the PIN screen.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        } catch (Exception err) {
            err.printStackTrace();
            Log.e("LogError", "DialogLoginFail");
        }
    }

    /**
     * Runs on the worker thread. The fields are joined as
     * meeting|account|companyID|email|Proxy_id|first_name|last_name|phone|PinCode|fornt_name|type_proxy,
     * using the map keys exactly as stored, and sent under "40121".
     */
    private void ConfirmPincodeProxyAnathor() {
        String strRet = "";
        try {
            Login.Proxy_id = "0";
            String param = Login.meeting + "|" + Login.account + "|" + Login.companyID + "|" +
                    VerifyProxyAnathor.dicVerifyProxyAnathor.get("email") + "|" + Login.Proxy_id + "|" +
                    VerifyProxyAnathor.dicVerifyProxyAnathor.get("first_name") + "|" +
                    VerifyProxyAnathor.dicVerifyProxyAnathor.get("last_name") + "|" +
                    VerifyProxyAnathor.dicVerifyProxyAnathor.get("phone") + "|" +
                    Login.PinCode + "|" +
                    VerifyProxyAnathor.dicVerifyProxyAnathor.get("fornt_name") + "|" +
                    VerifyProxyAnathor.dicVerifyProxyAnathor.get("type_proxy");
            strRet = webService.getWebService(this, "40121", param);
            StringTokenizer st = new StringTokenizer(strRet, "|");
            String strCode = st.nextToken();
            String strMsg = st.nextToken();
            switch (strCode) {
                case "0": {
                    // Reply code "0" goes to this activity's own dialog, so its OK button closes
                    // the screen. The checkPin flag is not cleared on this path.
                    DialogLoginFail(strMsg);
                    break;
                }
                case "1": {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Uploads personal_id_copy and proxy_form when the image map has
                            // entries. It then uploads each listImg entry not equal to "none" as
                            // proxy_personal_<position+1> before navigating to the success screen.
                            if (VerifyProxyAnathor.diclistImageProxyAnathor.size() != 0) {
                                webService.getWebServiceOneByOne(PinProxyConfirmActivity.this, "40122", Login.meeting + "|" + Login.account + "|" + Login.companyID + "|" + Login.Proxy_id + "|" + VerifyProxyAnathor.diclistImageProxyAnathor.get("personal_id_copy") + "|personal_id_copy");
                                webService.getWebServiceOneByOne(PinProxyConfirmActivity.this, "40122", Login.meeting + "|" + Login.account + "|" + Login.companyID + "|" + Login.Proxy_id + "|" + VerifyProxyAnathor.diclistImageProxyAnathor.get("proxy_form") + "|proxy_form");
                            }
                            String nameProxy = "";
                            if (Fragment_PX_Form_Vote.listImg.size() != 0) {
                                for (int i = 0; i < Fragment_PX_Form_Vote.listImg.size(); i++) {
                                    if (!Fragment_PX_Form_Vote.listImg.get(i).equals("none")) {
                                        nameProxy = "proxy_personal_" + (i + 1);
                                        String IMG = Fragment_PX_Form_Vote.listImg.get(i);
                                        webService.getWebServiceOneByOne(PinProxyConfirmActivity.this,
                                                "40122", Login.meeting + "|" + Login.account
                                                        + "|" + Login.companyID + "|" +
                                                        Login.Proxy_id + "|" +
                                                        IMG + "|" + nameProxy);
                                    }
                                }
                            }
                            Intent intent = new Intent(PinProxyConfirmActivity.this, SendProxySuccessActivity.class);
                            intent.putExtra("msg", strMsg);
                            startActivity(intent);
                            finish();
                            // The previous screen's context is checked for null before it is
                            // finished, since it is held in a static field.
                            if (VerifyProxyAnathor.context != null) {
                                ((Activity) VerifyProxyAnathor.context).finish();
                            }
                        }
                    });
                    break;
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
            Log.e("LogError", "ConfirmPincodeProxyAnathor : " + err.getMessage());
            // Clearing the flag lets another full-length match resend the request, but the
            // dialog's OK button still closes this screen.
            checkPin = false;
            DialogLoginFail(err.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pinCreate = "";
        for (int i = 0; i < maxEdtPincode; i++) {
            cc_group.get(i).setSelected(false);
            txtTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
