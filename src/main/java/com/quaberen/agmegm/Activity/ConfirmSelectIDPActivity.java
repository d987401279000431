/*
 * Shows a confirmation screen for the identity provider the user picked, then sends the identity
 * request as a chain of network calls. onCreate reads the provider from the "nodename" extra,
 * loads its logo and fills the screen text from the static state held in Login. Accept posts code
 * 40054 with the verified OTP parameters, then calls RequestConsent with the provider object. Only
 * on status "1" does it post NDID_0003 and open WaitVerifyNdidActivity. Each step starts only
 * inside the success callback of the step before it.
 */
package com.quaberen.agmegm.Activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.Gson;
import com.quaberen.agmegm.Class.GetIdPAllList;
import com.quaberen.agmegm.Class.libWebservice;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.CallDialog;
import com.quaberen.agmegm.service.WebService;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmSelectIDPActivity extends AppCompatActivity {

    private Button btAccept,btAccept2;
    private ImageView imageView;
    /**
     * Set in onCreate and serialized back to JSON as the RequestConsent body, so it stays null
     * when the activity starts without extras.
     */
    private GetIdPAllList nodename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmselectidpactivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar3);

        ColorStateList csl = ColorStateList.valueOf(getResources().getColor(R.color.white));
        Drawable icon =  DrawableCompat.wrap(getDrawable(R.drawable.icon_arrow_back_white));
        DrawableCompat.setTintList(icon, csl);
        toolbar.setNavigationIcon(icon);
        setSupportActionBar(toolbar);
        // Makes the toolbar arrow send android.R.id.home, which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(0f);

        TextView txtLogout = findViewById(R.id.txtLogout);
        txtLogout.setText(Login.Lang.equals("TH") ? "ออกจากระบบ".toString() : "Logout");
        txtLogout.setOnClickListener(v -> CallDialog.Logout(ConfirmSelectIDPActivity.this));

        btAccept = findViewById(R.id.btAccept);
        btAccept2 = findViewById(R.id.btAccept2);
        imageView = findViewById(R.id.imageView);

        Bundle extrass = getIntent().getExtras();
        if(extrass!=null){

            nodename = new Gson().fromJson(extrass.getString("nodename"),GetIdPAllList.class);
            // The outer object's node_name field is itself a JSON string, so it is parsed a second
            // time into the nested type.
            GetIdPAllList.nodename nodename2 = new Gson().fromJson(nodename.node_name, GetIdPAllList.nodename.class);
            // The logo file name joins industry_code and company_code with no separator, so codes
            // "A" and "B" load images/ndid_logo/AB.png; a failed load shows agm5 instead.
            Picasso.get().load(Main.SetIP+"images/ndid_logo/"+nodename2.industry_code+nodename2.company_code+".png").error(R.drawable.agm5).into(imageView);

            // Fill the placeholders of the confirmation text with the IdP and shareholder details
            TextView textView12 = findViewById(R.id.textView12);
            String msg = textView12.getText().toString();
            // "@idp" must be replaced before "@id", because "@id" is a prefix of "@idp"; the other
            // order would leave a stray "p" after the personal ID. The name fields come from the
            // first shareholder profile, so that list must not be empty.
            textView12.setText(msg.replace("@idp","\""+nodename2.marketing_name_th+"\"")
                    .replace("@id",Login.PersonalID.trim())
                    .replace("@n_title",Login.listProfileShareHolder.get(0).getN_title())
                    .replace("@n_first",Login.listProfileShareHolder.get(0).getN_first())
                    .replace("@n_last",Login.listProfileShareHolder.get(0).getN_last()));
        }

        btAccept.setOnClickListener((View v) -> {
            // A blank personal ID makes the button do nothing.
            if (Login.PersonalID.trim().equals("")) return;
            // The returned string must be valid JSON; if it is not, the JSONException is caught
            // below and no request is sent.
            String jsonparam = VerifyOTPActivity.confirmOTPseccuss();

            JSONObject jsonparam2;
            try {
                jsonparam2 = new JSONObject(jsonparam);
                jsonparam2.put("ndid","ndid");
                // The payload is pipe-delimited as account|meeting|json.
                new WebService().returnValue(this, "40054", Login.account + "|" + Login.meeting +"|"+jsonparam2.toString(), new WebService.OnWebserviceListener() {
                    @Override
                    public void onReturnValue(String results) {
                        // The reply needs at least four pipe fields: for "a|b|c|d", StatusVerify
                        // becomes "b" and "d" is used below as the verify id.
                        String[] str = results.split("\\|");
                        Login.StatusVerify = str[1];

                        libWebservice lib = new libWebservice(ConfirmSelectIDPActivity.this);
                        try {
                            // The path is built from the trimmed personal ID and account. The
                            // provider object read in onCreate is converted back to a JSONObject
                            // to serve as the body.
                            lib.RequestAPI("RequestConsent/citizen_id/"+Login.PersonalID.trim()+"/"+Login.account.trim(),1,new JSONObject(new Gson().toJson(nodename)),new libWebservice.VolleyCallback(){

                                @Override
                                public void onSuccess(JSONObject response) throws JSONException {
                                    // Only status "1" moves on. Any other status, and onError,
                                    // leave the user on this screen with a message.
                                    if(response.getString("status").equals("1")){
                                        // If "data" cannot be read, the default object with empty
                                        // strings is kept, and NDID_0003 is still sent with those
                                        // empty fields.
                                        Requestclose requestclose = new Requestclose();
                                        try {
                                            requestclose = new Gson().fromJson(response.getString("data"), Requestclose.class);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // requestclose is reassigned above, so a final copy is
                                        // needed before the anonymous listener can capture it.
                                        Requestclose finalRequestclose = requestclose;
                                        // The payload order is companyID|verify
                                        // id|meeting|account|reference_id|request_id|initial_salt|node_id.
                                        // results2 is not examined before moving on.
                                        new WebService().returnValue(ConfirmSelectIDPActivity.this, "NDID_0003", Login.companyID+"|"+str[3]+"|"+ Login.meeting + "|" + Login.account+"|"+ finalRequestclose.reference_id+"|"+ finalRequestclose.request_id+"|"+ finalRequestclose.initial_salt+"|"+ finalRequestclose.node_id, new WebService.OnWebserviceListener() {
                                            @Override
                                            public void onReturnValue(String results2) {
                                                Intent intent = new Intent(ConfirmSelectIDPActivity.this,WaitVerifyNdidActivity.class);
                                                try {
                                                    // The raw "data" JSON from RequestConsent is passed
                                                    // on unchanged, along with new=Y and the verify id
                                                    // from the 40054 reply.
                                                    intent.putExtra("data" ,response.getString("data"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                intent.putExtra("new","Y");
                                                intent.putExtra("verify_id",str[3]);
                                                startActivity(intent);
                                                // Finishing here keeps Back from returning to this
                                                // confirmation screen.
                                                finish();
                                            }
                                        });
                                    } else {
                                        new AlertDialog.Builder(ConfirmSelectIDPActivity.this)
                                                .setMessage(Login.Lang.equals("TH") ? "ไม่สามารถส่งคำขอยืนยันตัวตนได้ กรุณาลองใหม่อีกครั้ง" : "Unable to send the identity request. Please try again.")
                                                .setPositiveButton("ตกลง", null)
                                                .show();
                                    }

                                }
                                @Override
                                public void onError(String result) throws Exception{
                                    new AlertDialog.Builder(ConfirmSelectIDPActivity.this)
                                            .setMessage(Login.Lang.equals("TH") ? "ไม่สามารถส่งคำขอยืนยันตัวตนได้ กรุณาลองใหม่อีกครั้ง" : "Unable to send the identity request. Please try again.")
                                            .setPositiveButton("ตกลง", null)
                                            .show();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        });

        // The second button closes the screen without sending anything.
        btAccept2.setOnClickListener((View v) -> finish());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow closes the screen, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gson fills these fields from the RequestConsent "data" object by matching field names. Any
     * field missing from the reply keeps its empty-string default.
     */
    public class Requestclose{
        public String account_id = "";
        public String reference_id = "";
        public String request_id = "";
        public String callback_url = "";
        public String initial_salt = "";
        public String node_id = "";
    }
}
