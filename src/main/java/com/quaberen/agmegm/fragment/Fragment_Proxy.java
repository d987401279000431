/*
 * Collects an email and a mobile number, checks them on the device and sends them to the web
 * service as an invitation. A click on the invite button, or Enter on the email field, reads both
 * fields into tempEmail and tempPhone. It then checks that both are present and long enough,
 * checks the number's prefix in checkFormatMobilePhone and the email in checkFormat, which alone
 * calls invite. Each failed check stops the chain with its own toast, and invite turns the service
 * reply into a toast.
 */
package com.quaberen.agmegm.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.WebService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Fragment_Proxy extends Fragment {

    WebService webService;
    /**
     * Shared across steps: the click handler fills tempEmail and tempPhone, checkFormat and invite
     * read them, and invite keeps the service reply in strRet.
     */
    public String tempPhone, tempEmail, strRet;
    public static View view;
    EditText edt_email, edt_phone;
    Button btn_invite;



    public Fragment_Proxy() {
        webService = new WebService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // view is static, so inflation, field lookup and listener setup run only when it is null;
        // onDestroyView clears it, so each new view of this fragment gets its own setup.
        if(view == null){

            view = inflater.inflate(R.layout.fragment_proxy,container,false);
            edt_email = view.findViewById(R.id.edt_email);
            edt_phone = view.findViewById(R.id.edt_phone);
            btn_invite = view.findViewById(R.id.btn_invite);
            // Only a newly built view reaches this point, so the fields start empty each time the
            // layout is inflated.
            edt_email.getText().clear();
            edt_phone.getText().clear();



            try {

                // If Color.parseColor rejects Main.color it throws, and the catch below skips the
                // listener setup that follows.
                btn_invite.setBackgroundColor(Color.parseColor(Main.color));

                btn_invite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trimming makes input of only spaces count as empty in the checks below.
                        tempEmail = edt_email.getText().toString().trim();
                        tempPhone = edt_phone.getText().toString().trim();

                        if(!tempPhone.equals("") && !tempEmail.equals("")){
                            // Only a lower bound is checked: "081234567" (9 characters) is
                            // rejected, while "0812345678" or any longer value goes on to the
                            // prefix check.
                            if(tempPhone.length() < 10){
                                Toast.makeText(getActivity(), "กรุณากรอกเบอร์โทรศัพท์ให้ครบถ้วน", Toast.LENGTH_SHORT).show();
                            } else {
                                Boolean check = checkFormatMobilePhone(tempPhone);
                                if (check == true){
                                    checkFormat();
                                } else {
                                    Toast.makeText(getActivity(), "กรุณากรอกรูปแบบเบอร์โทรศัพท์ให้ถูกต้อง", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (!tempPhone.equals("") && tempEmail.equals("")) {
                            Toast.makeText(getActivity(), "กรุณากรอกอีเมล์", Toast.LENGTH_SHORT).show();
                        } else if (!tempEmail.equals("") && tempPhone.equals("")) {
                            Toast.makeText(getActivity(), "กรุณากรอกเบอร์โทรศัพท์", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(getActivity(), "กรุณากรอกข้อมูลให้ครบถ้วน", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                //event key enter keyboard

                edt_email.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        // Acting only on ACTION_DOWN keeps one key press from clicking twice,
                        // since the same key also sends ACTION_UP.
                        if((keyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                                (i == KeyEvent.KEYCODE_ENTER || i == KeyEvent.KEYCODE_DPAD_CENTER)){
                            btn_invite.performClick();
                        }
                        // Returning false leaves the event unconsumed, so the EditText still
                        // handles the key itself.
                        return false;
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static view makes the next onCreateView inflate and wire a fresh layout
        // instead of returning the old one.
        view = null;
    }

    /**
     * Accepts a number only when its first two characters are exactly "06", "08" or "09", trying
     * each in turn. For "0891234567" temp is "08", so "06" fails, "08" matches and the result is
     * true. For "0212345678" all three fail. A string shorter than two characters makes substring
     * throw, and the catch returns false.
     */
    private boolean checkFormatMobilePhone(String mobilePhone) {
        boolean check = false;
        String temp;

        try {
            temp = mobilePhone.substring(0,2);
            Pattern pattern = Pattern.compile("06",Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(temp);
            check = matcher.matches(); // boolean (true or false)
            if (check == false) {
                pattern = Pattern.compile("08",Pattern.CASE_INSENSITIVE);
                matcher = pattern.matcher(temp);
                check = matcher.matches();
            }
            if (check == false){
                pattern = Pattern.compile("09",Pattern.CASE_INSENSITIVE);
                matcher = pattern.matcher(temp);
                check = matcher.matches();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return check;
    }

    public void checkFormat() {
        String email = tempEmail;

        Pattern pt = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$" ,Pattern.CASE_INSENSITIVE);
        Matcher mt = pt.matcher(email);
        if (mt.matches()) {
            invite();
        } else {
            Toast.makeText(getActivity(), "กรุณากรอกอีเมล์ให้ถูกต้อง", Toast.LENGTH_SHORT).show();
        }


    }

    public void invite() {

        // Five values are joined by "|" in a fixed order: meeting, account, company ID, email,
        // phone.
        String param = Login.meeting + "|" + Login.account + "|" + Main.companyID + "|" + tempEmail + "|" + tempPhone;
        strRet = webService.getWebService(Main.context, "40020", param);

        // Only reply "1" clears both fields. Replies "0" and "2" keep the input for editing, and
        // any other reply is shown to the user as it is.
        switch (strRet) {
            case "0":
                Toast.makeText(getActivity(), "กรุณากรอกข้อมูลให้ครบถ้วน", Toast.LENGTH_SHORT).show();
                break;
            case "1":
                Toast.makeText(getActivity(), "ส่งคำเชิญเรียบร้อยแล้ว",Toast.LENGTH_SHORT).show();
                edt_email.getText().clear();
                edt_phone.getText().clear();
                break;
            case "2":
                Toast.makeText(getActivity(),"เคยส่งคำเชิญไปที่อีเมล์นี้แล้ว", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(getActivity(),strRet, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
