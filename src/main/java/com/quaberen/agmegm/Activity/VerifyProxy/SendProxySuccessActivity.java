/*
 * Shows the confirmation screen after a proxy form has been sent. During onCreate it calls web
 * service 40131 with the account, proxy id and meeting, and sets Login.accept_terms_proxy to "Y"
 * when the reply's first field is "1". The back button closes the screen and empties the static
 * dictionaries, image lists and image indexes of both proxy form flows, then asks
 * Fragment_Type_Proxy to load its proxy data again. Any text passed in the "msg" intent extra is
 * shown in the message view.
 */
package com.quaberen.agmegm.Activity.VerifyProxy;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaberen.agmegm.Activity.VerifyProxy.ProxyAnathor.VerifyProxyAnathor;
import com.quaberen.agmegm.Activity.VerifyProxy.ProxyBoard.VerifyProxyBoard;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.Fragment_Type_Proxy;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyAnathor.Fragment_PX_Form_Vote;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyBoard.Fragment_PXB_Form_Vote;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.WebService;

import java.util.StringTokenizer;

public class SendProxySuccessActivity extends AppCompatActivity {

    Button btnBack_Home;
    TextView txtMsg;
    String strMsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_proxy_success);
        btnBack_Home = findViewById(R.id.btnBack_Home);
        // The web call is made inline in onCreate and its reply is read straight away, so the
        // button and message are set up only after it returns or throws.
        InsertLogAcceptListedTerms();

        String txt_back = "Back to home";
        if (Login.Lang.equals("TH"))
            txt_back = "กลับหน้าหลัก";
        btnBack_Home.setText(txt_back);
        btnBack_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only marks the activity as finishing, so the resets below still run in
                // this same click.
                finish();

                // Both flows are cleared and their image indexes set back to 0, so the next proxy
                // form starts with no leftover images or answers.
                VerifyProxyAnathor.diclistImageProxyAnathor.clear();
                VerifyProxyAnathor.dicVerifyProxyAnathor.clear();
                VerifyProxyAnathor.listImage.clear();
                Fragment_PX_Form_Vote.indexImg = 0;

                VerifyProxyBoard.dicVerifyProxyBoard.clear();
                VerifyProxyBoard.diclistImageProxyBoard.clear();
                VerifyProxyBoard.listImage.clear();
                Fragment_PXB_Form_Vote.indexImg = 0;

                Fragment_Type_Proxy.getData_Proxy();
            }
        });

        txtMsg = findViewById(R.id.txtMgs);
        if (getIntent().getExtras() != null) {
            strMsg = getIntent().getExtras().get("msg").toString();
            txtMsg.setText(strMsg);
        }
    }


    private void InsertLogAcceptListedTerms(){

        try {

            WebService cls = new WebService();

            String response = cls.getWebService(Main.context, "40131", Login.account + "|"+Login.Proxy_id +"|" + Login.meeting);
            // The reply is split on "|". The first token is the status code and the second is read
            // and thrown away, so a reply with fewer than two tokens throws and is handled by the
            // catch below.
            StringTokenizer st = new StringTokenizer(response, "|");
            String responseCode = st.nextToken();
            st.nextToken();
            switch (responseCode) {
                case "1":
                    // The flag is written on the main thread through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Login.accept_terms_proxy = "Y";
                        }
                    });
                    break;
            }

        } catch (Exception ex) {
            // A failure is only logged, and accept_terms_proxy keeps its previous value.
            ex.printStackTrace();
            Log.e("LogError", "Cancel_Proxy : " + ex.getMessage());
        }
    }
}
