/*
 * Shows the current user's profile as rows built from login-time data, chosen by the Login.User
 * code, and lets the user replace the profile photo from the gallery or the camera. Layout views
 * and the row list sit mostly in static fields, so GetValueProfile fills listValuesProfile once
 * and later calls reuse it until it is null or empty. onCreateView inflates the layout, binds the
 * views and calls setPageProfile, which loads the saved photo, sets the adapter and opens
 * showPictureDialog when the photo is tapped. A chosen or captured image comes back through
 * onActivityResult. There it is scaled, rotated by EXIF, shown and written as the account's JPEG
 * under Main.Display_person, and its path is stored in the "imagedisplay_"+account preference that
 * setPageProfile and refreshImagePhofile read. onAttach must run first, because the dialogs,
 * RemoveFragment and the file helpers use the static context it sets.
 */
package com.quaberen.agmegm.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quaberen.agmegm.Class.CircularImageView;
import com.quaberen.agmegm.Class.ClassRoundImage;
import com.quaberen.agmegm.Class.ClassUploadImage;
import com.quaberen.agmegm.Class.ClassUserOwner;
import com.quaberen.agmegm.Class.ClassUserProxy;
import com.quaberen.agmegm.Global.FN;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.AdapterProfile;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Main;
import com.quaberen.agmegm.service.Deprecation;
import com.quaberen.agmegm.service.LoadData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.io.IOUtils;

public class Fragment_Profile extends Fragment{
    /**
     * Activity this fragment is attached to, stored statically by onAttach so static helpers such
     * as RemoveFragment can reach it; every instance shares it, and it stays null until the first
     * attach.
     */
    static FragmentActivity context;
    /**
     * Request code for the storage-permission request made before the gallery opens; the request
     * goes to the activity, not to onActivityResult.
     */
    private final static int SELECT_PICTURE = 2;
    /**
     * Request code for the gallery chooser; onActivityResult matches it to decode and save the
     * picked image.
     */
    public final static int GET_FROM_GALLERY = 3;
    /**
     * Used twice: as the camera-permission request code and as the capture request code that
     * onActivityResult matches.
     */
    private final static int CAMERA_PHOTO = 1;

    /**
     * HTML template for GetValueProfileBK: "[V]" is replaced with a label so the label renders
     * bold in black, e.g. label L gives "<font color='#000000'><b>L</b></font>".
     */
    public static String fontHTML = "<font color='#000000'>" +
            "<b>[V]</b></font>";
    /**
     * Static, so one inflated layout is shared across fragment instances; onCreateView returns it
     * unchanged when this instance already has list_profile.
     */
    public static  View view ;
    CircularImageView CircularImageView;
    public static Button btn_verify_profile;

    public static TextView txt_verify_Status;
    public static Button btn_show_status;
    public static ImageView img_approved;
    public static String NewVerify = "สถานะ : ท่านยังไม่มีการยืนยันตัวตน";
    public static String Pending = "สถานะ : การยืนยันตัวตน อยู่ระหว่างดำเนินการ";
    public static String Reject = "สถานะ : การยืนยันตัวตนไม่สำเร็จ";

    ListView list_profile ;
    public static ImageView img_profile;
    /**
     * Shared profile rows. Index 0 is the display name and later rows are "label##value" pairs.
     * Null or empty means GetValueProfile will rebuild it, and a failed build leaves it empty.
     */
    public static ArrayList<String> listValuesProfile = null;
    /**
     * Shared number format for share amounts. GetValueProfile replaces it according to the meeting
     * type, so whichever pattern was set last also applies in GetValueProfileBK. With "#,###,###",
     * 1234567.0 becomes "1,234,567".
     */
    public static DecimalFormat formatter = new DecimalFormat("#,###,###");
    RelativeLayout image;

    /**
     * The underscored fields cache the row strings from the latest build and are overwritten on
     * each rebuild.
     */
    public static String _account;
    public static String _name;
    public static String _company;
    public static String _ref;
    public static String _e_mail;
    public static String _address;
    public static String _phone;
    public static String _m_phone;
    public static String _q_share;
    public static String _fax;
    public static ImageView img_photo_profile;
    public static TextView txt_name;
    TextView values;

    String _verify;
    /**
     * Last picked or captured image; onResume shows it again, so the new photo stays visible when
     * the user returns to the fragment.
     */
    Bitmap bitmap;
    Toolbar toolbar;
    ClassUploadImage imageProfile;
    public static RelativeLayout second;
    Button button;
    Bitmap bmp;

    ClassRoundImage roundedImage;
    boolean isFirstLoadpage = true ;

    /**
     * Set by getPictureFile for the current capture; getPicture reads mCurrentPhotoPath, so a
     * capture must go through getPictureFile first.
     */
    private String photoName;
    File mFileTemp;
    String mCurrentPhotoPath;
    /**
     * Output folder, copied from Main.Display_person each time savePictureToStorage runs.
     */
    public String directory;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Hides the soft keyboard before the profile is shown.
        Main.hideSoftKeyboard(getActivity());
        // Inflates when either the shared view or this instance's list_profile is missing. A fresh
        // fragment instance therefore builds a new layout and replaces the static view, while a
        // repeat call on the same instance returns the old one.
        if (view == null || list_profile == null) {
            view = inflater.inflate(R.layout.fragment_profile,container, false);

            Main.bProfile = true ;
            list_profile = (ListView) view.findViewById(R.id.list_profile);
            btn_verify_profile = (Button) view.findViewById(R.id.btn_verify_profile);
            img_approved = (ImageView) view.findViewById(R.id.img_approval);
            img_photo_profile = (ImageView) view.findViewById(R.id.img_photo_profile);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_verify_Status = (TextView) view.findViewById(R.id.txt_verify_Status);
            btn_show_status = (Button) view.findViewById(R.id.btn_show_status);
            img_profile = (ImageView) view.findViewById(R.id.img_profile);
            values = (TextView)view.findViewById(R.id.values);
            // Fills the rows before setPageProfile calls GetValueProfile again. That second call
            // does nothing unless this one failed and left the list empty, in which case it
            // retries.
            GetValueProfile(context);
            setPageProfile();
        }
        return view;
    }

    private void setPageProfile() {
        try {
            // Set every time the page is built; RemoveFragment sets it back to false.
            Main.closeVideo = true;
            // The photo path comes from the per-account preference written in onActivityResult.
            // The file is checked because the preference can name a file that no longer exists.
            File imgFile = new File(FN.getPreferences(getActivity(), "imagedisplay_" + Login.account));
            if (imgFile.exists()) {
                // The decoded bitmap set on the next lines replaces this URI load, so the bitmap
                // is what ends up on screen.
                img_profile.setImageURI(Uri.parse(FN.getPreferences(getActivity(), "imagedisplay_" + Login.account)));

                Bitmap myBitmap = BitmapFactory.decodeFile(FN.getPreferences(getActivity(), "imagedisplay_" + Login.account));
                img_profile.setImageBitmap(myBitmap);

            } else {
                // No saved photo for this account, so the default icon is shown.
                img_profile.setImageResource(R.drawable.icon_new_profile);
            }

            GetValueProfile(context);
            // The adapter receives the shared list itself; no copy is made here.
            list_profile.setAdapter(new AdapterProfile(getActivity(), listValuesProfile));

            // Tapping the photo area opens the gallery/camera chooser.
            img_photo_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPictureDialog();
                }
            });

            // Row 0 holds the display name and may contain HTML. If the list is empty, get(0)
            // throws and the catch below leaves the name unset, although the adapter and the click
            // listener are already in place.
            txt_name.setText(Deprecation.fromHtml(listValuesProfile.get(0)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Entries are "label##value"; the first entry is the display name.
    public static void GetValueProfile(Context context) {
        // Works only on static state, so it can run before the fragment exists. Each branch reads
        // the first profile record, taken from Login's cached list or loaded through LoadData when
        // that cache is empty.
        try {
            // Rebuilds only when the list is null or empty; to force fresh data, a caller must
            // clear or null listValuesProfile first.
            if (listValuesProfile == null || listValuesProfile.isEmpty()) {
                listValuesProfile = new ArrayList<String>();

                // Any User value other than "1" to "4" leaves the list empty.
                if (Login.User.equals("1")) {
                    ClassUserOwner clsuser = new ClassUserOwner();
                    // Owner: takes the first cached shareholder record, or loads the list with
                    // Login's company, meeting and account and takes its first entry. An empty
                    // result makes get(0) throw, and the catch turns that into an empty list.
                    if (Login.listProfileShareHolder.size() != 0){
                        clsuser = Login.listProfileShareHolder.get(0) ;
                    }else{
                        Login.listProfileShareHolder = LoadData.getList_owner(Login.companyID,Login.meeting,Login.account,"1");
                        clsuser = Login.listProfileShareHolder.get(0);
                    }
                    // The plain full name becomes row 0; the same _name is then reused below,
                    // prefixed with the name label, as a labelled row.
                    _name = clsuser.getN_title() +" "+ clsuser.getN_first() +" "+ clsuser.getN_last();
                    listValuesProfile.add(_name);

                    _company = context.getApplicationContext().getResources().getString(R.string.company) + "##"  + Main.company;
                    listValuesProfile.add(_company);

                    _account = context.getResources().getString(R.string.accountID) + "##"  +Main.account;
                    listValuesProfile.add(_account);

                    _name = context.getResources().getString(R.string.name) + "##"  + _name;
                    listValuesProfile.add(_name);

                    _ref = context.getResources().getString(R.string.ref) + "##"  + clsuser.getRef_no();
                    listValuesProfile.add(_ref);

                    // Config_type_meeting picks the label and the precision: "3" and "4" keep up
                    // to two decimals, and any other value shows whole numbers. With Q_share
                    // "1500.75", type "3" gives "1,500.75" and the default gives "1,501" under
                    // DecimalFormat's half-even rounding. A non-numeric or null Q_share makes
                    // parsing throw, which empties the list.
                    if (Login.Config_type_meeting.equals("3")) {
                        formatter = new DecimalFormat("#,###,###.##");
                        _q_share = context.getResources().getString(R.string.ownership_en) +"##"+ formatter.format(Double.parseDouble(clsuser.getQ_share()));
                    } else if (Login.Config_type_meeting.equals("4")){
                        formatter = new DecimalFormat("#,###,###.##");
                        _q_share = context.getResources().getString(R.string.votes_en) +"##"+ formatter.format(Double.parseDouble(clsuser.getQ_share()));
                    } else {
                        formatter = new DecimalFormat("#,###,###");
                        _q_share = context.getResources().getString(R.string.share) + "##"+formatter.format(Double.parseDouble(clsuser.getQ_share()));
                    }
                    listValuesProfile.add(_q_share);

                    // The address row joins the holder address and the zip with one space.
                    _address = context.getResources().getString(R.string.address) + "##"  + clsuser.getA_holder() + " " + clsuser.getI_zip();
                    listValuesProfile.add(_address);

                    _phone = context.getResources().getString(R.string.phone) + "##"  + clsuser.getPhone();
                    listValuesProfile.add(_phone);

                    _m_phone = context.getResources().getString(R.string.m_phone) + "##"  + clsuser.getM_phone();
                    listValuesProfile.add(_m_phone);

                    _fax = context.getResources().getString(R.string.fax) + "##"  + clsuser.getFax();
                    listValuesProfile.add(_fax);

                    _e_mail = context.getResources().getString(R.string.emailTH) + "##"  + clsuser.getE_mail() ;
                    listValuesProfile.add(_e_mail);

                } else if (Login.User.equals("2")) {
                    // Proxy ("2"): loads the list when the cache is null or empty, using Main's
                    // company and account rather than Login's.
                    ClassUserProxy clsuser = new ClassUserProxy();
                    if (Login.listProfileProxy != null){
                        if (Login.listProfileProxy.size() != 0){
                            clsuser = Login.listProfileProxy.get(0);
                        }else{
                            Login.listProfileProxy = LoadData.getList_proxy(Main.companyID,Login.meeting, Main.account,"2");
                            clsuser = Login.listProfileProxy.get(0);
                        }
                    }else{
                        Login.listProfileProxy = LoadData.getList_proxy(Main.companyID,Login.meeting, Main.account,"2");
                        clsuser = Login.listProfileProxy.get(0);
                    }

                    // Row 0 here is the name label and the account joined by a space, with no
                    // "##".
                    _name = context.getResources().getString(R.string.name) + " "  + clsuser.getAccount();
                    listValuesProfile.add(_name);

                    _company = context.getApplicationContext().getResources().getString(R.string.company) + "##"  + Main.company;
                    listValuesProfile.add(_company);

                    _account = context.getResources().getString(R.string.proxy_id) + "##"+ clsuser.getUser_proxy_id();
                    listValuesProfile.add(_account);

                    // The holder id row is kept only in the list, not in a static field.
                    String holderId = context.getResources().getString(R.string.holder_id) + "##"+ clsuser.getAccount_id();
                    listValuesProfile.add(holderId);

                    _phone = context.getResources().getString(R.string.phone) + "##"  + clsuser.getM_phone();
                    listValuesProfile.add(_phone);

                    _e_mail = context.getResources().getString(R.string.emailTH) + "##"  + clsuser.getEmail();
                    listValuesProfile.add(_e_mail);

                } else if (Login.User.equals("3")) {
                    // Type "3" uses the same cache-or-load pattern with getList_proxyDirect, keyed
                    // by meeting and account.
                    ClassUserProxy clsuser = new ClassUserProxy();
                    if (Login.listProfileProxyDirect == null) {
                        Login.listProfileProxyDirect = LoadData.getList_proxyDirect(Login.meeting,Login.account);
                        clsuser = Login.listProfileProxyDirect.get(0);
                    }else{
                        if (Login.listProfileProxyDirect.size() != 0){
                            clsuser = Login.listProfileProxyDirect.get(0);
                        }else{
                            Login.listProfileProxyDirect = LoadData.getList_proxyDirect(Login.meeting,Login.account);
                            clsuser = Login.listProfileProxyDirect.get(0);
                        }
                    }

                    // The name comes from the login record. If title, first name and last name are
                    // all empty, the result is only spaces, trims to "", and the record's account
                    // is used instead.
                    _name = Login.classLoginProxyDirect.proxy_title + " "+Login.classLoginProxyDirect.proxy_fname + "  " + Login.classLoginProxyDirect.proxy_lname;

                    if (_name.trim().equals("")){
                        _name = clsuser.getAccount();
                    }

                    listValuesProfile.add(_name);

                    _company = context.getApplicationContext().getResources().getString(R.string.company) + "##"  + Main.company;
                    listValuesProfile.add(_company);

                    _account = context.getResources().getString(R.string.proxy_id) + "##"+ clsuser.getUser_proxy_id();
                    listValuesProfile.add(_account);
                    String holderId = context.getResources().getString(R.string.holder_id) + "##"+ clsuser.getAccount_id();
                    listValuesProfile.add(holderId);
                    _phone = context.getResources().getString(R.string.phone) + "##"  + clsuser.getM_phone();
                    listValuesProfile.add(_phone);
                    _e_mail = context.getResources().getString(R.string.emailTH)+ "##"  + clsuser.getEmail();
                    listValuesProfile.add(_e_mail);

                } else if (Login.User.equals("4")) {
                    // Type "4" builds three rows from Login.clsObserve and Login.clscompany
                    // without any load; title and first name are joined with no space.
                    _name = Login.clsObserve.title + Login.clsObserve.fname + "  " + Login.clsObserve.lname;
                    listValuesProfile.add(_name);

                    _company = context.getApplicationContext().getResources().getString(R.string.company) + "##" +Login.clscompany.getCompany_name_th();
                    listValuesProfile.add(_company);

                    _phone = context.getResources().getString(R.string.phone) + "##"  + Login.clsObserve.mobile_number;
                    listValuesProfile.add(_phone);
                }
            }
        } catch (Exception e) {
            // On any failure the partial rows are discarded, so the next call starts over.
            e.printStackTrace();
            if (listValuesProfile != null) listValuesProfile.clear();
        }
    }

    /**
     * HTML variant of GetValueProfile: labels go into fontHTML as bold text, and values follow
     * after a space instead of "##". It builds only when the list is null, not when it is empty.
     * It reads owner data from the cache without loading, fetches proxy lists on every build, and
     * keeps partial rows if it fails.
     */
    public static void GetValueProfileBK(Context context) {
        try {
            if (listValuesProfile == null) {
                listValuesProfile = new ArrayList<String>();

                if (Login.User.equals("1")) {
                    ClassUserOwner clsuser = Login.listProfileShareHolder.get(0);
                    _name = fontHTML.replace("[V]", clsuser.getN_title() +" "+ clsuser.getN_first() +" "+ clsuser.getN_last());
                    listValuesProfile.add(_name);

                    _company = fontHTML.replace("[V]", context.getApplicationContext().getResources().getString(R.string.company)) + " "  + Main.company;
                    listValuesProfile.add(_company);

                    // The account label carries " : " inside the bold tag, unlike the other rows.
                    _account = fontHTML.replace("[V]", context.getResources().getString(R.string.accountID) + " : ") + Main.account;
                    listValuesProfile.add(_account);

                    _ref = fontHTML.replace("[V]", context.getResources().getString(R.string.ref)) + " "  + clsuser.getRef_no();
                    listValuesProfile.add(_ref);

                    // Uses the current shared formatter pattern, which GetValueProfile may have
                    // changed.
                    _q_share = fontHTML.replace("[V]", context.getResources().getString(R.string.share)) + " "+formatter.format(Double.parseDouble(clsuser.getQ_share()));
                    listValuesProfile.add(_q_share);

                    _address = fontHTML.replace("[V]", context.getResources().getString(R.string.address)) + " "  + clsuser.getA_holder() + " " + clsuser.getI_zip();
                    listValuesProfile.add(_address);

                    _phone = fontHTML.replace("[V]", context.getResources().getString(R.string.phone)) + " "  + clsuser.getPhone();
                    listValuesProfile.add(_phone);

                    _m_phone = fontHTML.replace("[V]", context.getResources().getString(R.string.m_phone)) + " "  + clsuser.getM_phone();
                    listValuesProfile.add(_m_phone);

                    _fax = fontHTML.replace("[V]", context.getResources().getString(R.string.fax)) + " "  + clsuser.getFax();
                    listValuesProfile.add(_fax);

                    _e_mail = fontHTML.replace("[V]", context.getResources().getString(R.string.emailTH)) + " "  + clsuser.getE_mail() ;
                    listValuesProfile.add(_e_mail);

                } else if (Login.User.equals("2")) {
                    ArrayList<ClassUserProxy> clsuserProxy = LoadData.getList_proxy(Main.companyID,Login.meeting,Main.account ,"2");

                    ClassUserProxy clsuser = clsuserProxy.get(0);
                    _name = fontHTML.replace("[V]", context.getResources().getString(R.string.name)) + " "  + clsuser.getAccount();
                    listValuesProfile.add(_name);

                    _company = fontHTML.replace("[V]", context.getApplicationContext().getResources().getString(R.string.company)) + " "  + Main.company;
                    listValuesProfile.add(_company);

                    _account = fontHTML.replace("[V]", context.getResources().getString(R.string.proxy_id)) + " "+ clsuser.getUser_proxy_id();
                    listValuesProfile.add(_account);

                    String holderId = fontHTML.replace("[V]", context.getResources().getString(R.string.holder_id)) + " "+ clsuser.getAccount_id();
                    listValuesProfile.add(holderId);

                    _phone = fontHTML.replace("[V]", context.getResources().getString(R.string.phone)) + " "  + clsuser.getM_phone();
                    listValuesProfile.add(_phone);

                    _e_mail = fontHTML.replace("[V]", context.getResources().getString(R.string.emailTH)) + " "  + clsuser.getEmail();
                    listValuesProfile.add(_e_mail);

                } else if (Login.User.equals("3")) {
                    ArrayList<ClassUserProxy> clsuserProxy = LoadData.getList_proxyDirect(Login.meeting,Login.account);

                    ClassUserProxy clsuser = clsuserProxy.get(0);
                    _name = fontHTML.replace("[V]", context.getResources().getString(R.string.name)) + " "  + clsuser.getAccount();
                    listValuesProfile.add(_name);

                    _company = fontHTML.replace("[V]", context.getApplicationContext().getResources().getString(R.string.company)) + " "  + Main.company;
                    listValuesProfile.add(_company);

                    _account = fontHTML.replace("[V]", context.getResources().getString(R.string.proxy_id)) + " "+ clsuser.getUser_proxy_id();
                    listValuesProfile.add(_account);

                    String holderId = fontHTML.replace("[V]", context.getResources().getString(R.string.holder_id)) + " "+ clsuser.getAccount_id();
                    listValuesProfile.add(holderId);

                    _phone = fontHTML.replace("[V]", context.getResources().getString(R.string.phone)) + " "  + clsuser.getM_phone();
                    listValuesProfile.add(_phone);

                    _e_mail = fontHTML.replace("[V]", context.getResources().getString(R.string.emailTH)) + " "  + clsuser.getEmail();
                    listValuesProfile.add(_e_mail);


                } else if (Login.User.equals("4")) {
                    // The observer name row puts the name label in front, unlike the same row in
                    // GetValueProfile.
                    _name = fontHTML.replace("[V]", context.getResources().getString(R.string.name)) + " "  + Login.clsObserve.title + Login.clsObserve.fname + "  " + Login.clsObserve.lname;
                    listValuesProfile.add(_name);

                    _company = fontHTML.replace("[V]", context.getApplicationContext().getResources().getString(R.string.company)) + " "  + Login.clscompany.getCompany_name_th();
                    listValuesProfile.add(_company);

                    _phone = fontHTML.replace("[V]", context.getResources().getString(R.string.phone)) + " "  + Login.clsObserve.mobile_number;
                    listValuesProfile.add(_phone);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes whatever fragment sits in R.id.fragment_profile of the static context's support
     * manager. The commit is asynchronous, so the removal happens on a later main-thread pass.
     * Main.callCloseAndMin is clicked only when a fragment was found, and a null context throws
     * into the catch.
     */
    public static void RemoveFragment(){
        try{
            FragmentManager fm = context.getSupportFragmentManager();
            FragmentTransaction ft = null;

            Fragment removeFragment = fm.findFragmentById(R.id.fragment_profile);
            if (removeFragment != null){
                ft = fm.beginTransaction();
                ft.remove(removeFragment);
                ft.commit();


                // Clears the flag that setPageProfile set, then clicks Main's close-and-minimize
                // button.
                Main.closeVideo = false ;
                Main.callCloseAndMin.performClick();

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        context = (FragmentActivity) activity;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the last chosen image when the fragment resumes. On a fresh instance bitmap is
        // null, so the saved-file image from setPageProfile stays.
        if (bitmap != null) img_profile.setImageBitmap(bitmap);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named name inside Main.Display_person; mkdir creates
     * only the last folder level. Returns true once flush and close succeed, and false if the file
     * cannot be opened or flushing or closing fails. onActivityResult ignores the result.
     */
    public boolean savePictureToStorage(Bitmap bitmap, String name) {
        try {

            directory = Main.Display_person;

            File fldr = new File(directory);
            if (!fldr.exists()) {
                fldr.mkdir();
            }

            File myPath = new File(directory, name);

            FileOutputStream fos = new FileOutputStream(myPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
            try {
                fos.flush();
                fos.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows a non-cancellable dialog with Main.StatusDetailVerify; back presses and outside taps
     * do not close it, and only the OK button does.
     */
    private  void DialogWailApprove(){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_popup_status);
        dialog.setCancelable(false);
        dialog.setTitle("Status Verify!");
        //set values for custom dialog components - text, image and button
        String txtStatus = "การยืนยันตัวตนของคุณ \n"+Main.StatusDetailVerify;
        ImageView image = (ImageView)dialog.findViewById(R.id.imgStatusVerify);
        image.setImageResource(R.drawable.nality_icon);
        TextView txtverify = (TextView)dialog.findViewById(R.id.txtStatusVerify);
        txtverify.setText(txtStatus);
        Button btnOk = (Button) dialog.findViewById(R.id.btnStatusOK);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Non-cancellable prompt to verify identity. Skip closes it. The verify button is stored in
     * Main.VerifyButton so other code can reach it, and a click on it fires Main.callUploadImage
     * before dismissing.
     */
    public void PopUPVerify(){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_popup_verify);
        dialog.setCancelable(false);
        //set values for custom dialog components - text, image and button
        TextView txtverify = (TextView)dialog.findViewById(R.id.text);
        txtverify.setText("ท่านไม่สามารถโหวตได้  กรุณายืนยันตัวตน");
        ImageView image = (ImageView)dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.id_not_verified);
        Button btnClose = (Button) dialog.findViewById(R.id.btnSkip);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Main.VerifyButton = (Button) dialog.findViewById(R.id.btnVerify);
        Main.VerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main.callUploadImage.performClick();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Opens a chooser for any image type with ACTION_GET_CONTENT. It is started from the fragment,
     * so the result with GET_FROM_GALLERY comes back to this fragment's onActivityResult.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), GET_FROM_GALLERY);
    }

    /**
     * Builds a two-item action dialog in Thai or English from Login.Lang. Any other language
     * leaves no title and an empty item array, so the dialog offers nothing to pick.
     */
    public void showPictureDialog(){
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(context);
        if (Login.Lang.equals("TH")){
            pictureDialog.setTitle("ตัวเลือกภาพ");
        }else if (Login.Lang.equals("EN")){
            pictureDialog.setTitle("Select Action");
        }
        String[] pictureDialogItems = {};
        if (Login.Lang.equals("TH")) {
            String[] pictureDialogItemsTH = {
                    "เลือกภาพจากแกลอรี่",
                    "ถ่ายภาพจากกล้อง"};
            pictureDialogItems = pictureDialogItemsTH;
        }else if (Login.Lang.equals("EN")) {
            String[] pictureDialogItemsEN = {
                    "Select photo from gallery",
                    "Capture photo from camera"};
            pictureDialogItems = pictureDialogItemsEN;
        }

        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the gallery and item 1 the camera. On Android 6.0 and later
                        // the runtime permission is checked first; if it is missing, the request
                        // goes through the activity and nothing is launched from here. Earlier
                        // versions launch directly.
                        switch (which) {
                            case 0:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (ClassUploadImage.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context)) {
                                        galleryIntent();
                                    } else {
                                        ActivityCompat.requestPermissions(context,
                                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                                SELECT_PICTURE);
                                    }
                                }else{
                                    galleryIntent();
                                }
                                break;
                            case 1:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (ClassUploadImage.checkPermission(Manifest.permission.CAMERA, context)) {
                                        dispatchTakePictureIntent();
                                    } else {
                                        ActivityCompat.requestPermissions(context,
                                                new String[]{Manifest.permission.CAMERA},
                                                CAMERA_PHOTO);
                                    }
                                }else{
                                    dispatchTakePictureIntent();
                                }
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    /**
     * Starts the camera only if some app handles ACTION_IMAGE_CAPTURE. The full-size image is
     * written into a file from getPictureFile, shared through FileProvider under authority
     * "com.quaberen.agmegm", which must match a provider the app declares. If the file cannot be
     * created, the capture is skipped without notice.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = getPictureFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(context,"com.quaberen.agmegm",photoFile);
                Log.d("DATA ", String.valueOf(photoURI));
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
                startActivityForResult(takePictureIntent, CAMERA_PHOTO);
            }
        }
    }
    /**
     * Creates an empty temp JPEG in the app's external Pictures folder, named "AGM_" plus
     * yyyyMMddHHmmss, with the random characters createTempFile inserts before ".jpg". It records
     * the file's name and absolute path in fields for getPicture. If getExternalFilesDir returns
     * null, createTempFile falls back to the default temp folder.
     */
    @SuppressLint("SimpleDateFormat")
    private File getPictureFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pictureFile = "AGM_" + timeStamp;
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(pictureFile,  ".jpg",  storageDir );
        photoName = image.getName();
        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * Loads the captured file, shrinks it so the longer side is at most 320 px, rotates it upright
     * by EXIF and shows it. It then deletes the capture file and returns the result, which is also
     * stored in bitmap.
     */
    public Bitmap getPicture(){

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixel memory.
        bmOptions.inJustDecodeBounds = true;


        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoWidth = bmOptions.outWidth;
        int photoHeight = bmOptions.outHeight;
        int new_width = photoWidth; int new_height= photoHeight;
        boolean convert = false;
        // Scaling keeps the aspect ratio. A 4000x3000 photo gives new_height = round(3000 / 12.5)
        // = 240, so 320x240, and a 3000x4000 photo gives 240x320. Square images match neither
        // branch and keep their size.
        if (photoWidth > photoHeight && photoWidth > 320)
        {
            new_height = Math.round(photoHeight / ((float) photoWidth / 320));
            new_width = 320;
            convert = true;
        }
        else if (photoWidth < photoHeight && photoHeight > 320)
        {
            new_width = Math.round(photoWidth / ((float) photoHeight / 320));
            new_height = 320;
            convert = true;
        }
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inPurgeable = true;

        // Full decode at the original resolution; scaling happens afterward.
        bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

        if (convert){
            bitmap = Bitmap.createScaledBitmap(bitmap, new_width, new_height, true);
        }

        Matrix matrix = new Matrix();
        // Orientation is read before the file is deleted below; on a missing file the EXIF read
        // fails and the rotation would be 0.
        int ew = getImageOrientation(mCurrentPhotoPath);
        matrix.postRotate(ew);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        img_profile.setImageBitmap(bitmap);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        byte[] imagesfour = stream.toByteArray();
        // The temp capture is removed once decoded, so what persists of this capture is the scaled
        // copy written by savePictureToStorage.
        File f = new File(mCurrentPhotoPath);
        if (f.exists()){
            f.delete();
        }
        return bitmap;
    }


    /**
     * Maps the EXIF orientation tag to clockwise degrees: ROTATE_90, ROTATE_180 and ROTATE_270
     * give those values, while normal, flipped, missing or unreadable tags give 0.
     */
    private  int getImageOrientation(String imagePath){
        int rotate = 0;
        try {

            File imageFile = new File(imagePath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Decodes the picked image, fits its longer side to img_profile's current width, rotates it by
     * EXIF, shows it center-cropped and returns it. Inside this method the resolver parameter
     * named context shadows the static field.
     */
    public Bitmap convertBitmap(Uri imageUri, ContentResolver context) {

        // The target size in pixels is the view's width, which is 0 before layout. In that case
        // any image scales to 0 on one side and createScaledBitmap throws, which the inner catch
        // in onActivityResult catches.
        int size = img_profile.getWidth();
        try {
            // If decoding fails, bitmap keeps its earlier value and processing continues with it.
            bitmap = MediaStore.Images.Media.getBitmap(context, imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int new_width = width; int new_height= height;
        boolean convert = false;
        // Landscape and square images are fitted by width. With size 300, a 1200x800 image gives
        // new_height = round(800 / 4) = 200, so 300x200.
        if ((width >= height) && width > size)
        {
            new_height = Math.round(height / ((float) width / size));
            new_width = size;
            convert = true;
        }
        else if ((width < height) && height > size)
        {
            new_width = Math.round(width / ((float) height / size));
            new_height = size;
            convert = true;
        }
        if (convert){
            bitmap = Bitmap.createScaledBitmap(bitmap, new_width, new_height, true);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        byte[] imagesfour = stream.toByteArray();

        Matrix matrix = new Matrix();
        // EXIF is read from a local copy of the content, because the URI itself is not a file
        // path.
        int ew = getImageOrientation(getRealPathFromURI(imageUri));
        matrix.postRotate(ew);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        img_profile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_profile.setImageBitmap(bitmap);
        return bitmap;
    }

    /**
     * Copies the content behind the URI into the app's external Pictures folder, named after the
     * last segment of the URI path, and returns the copy's absolute path. Returns null when no
     * name can be taken, and overwrites any file with the same name.
     */
    public String getRealPathFromURI(Uri contentUri) {
            String result = null;
            String _nameImage = getFileName(contentUri);

            if (!TextUtils.isEmpty(_nameImage)){
                File filesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                String path = filesDir.getPath();
                final File file = new File(path + File.separator + _nameImage);
                Log.d("DREG", "FilePath copyFile: " + file);
                copy(context, contentUri, file);
                result = file.getAbsolutePath();
            }
        return result;
    }

    /**
     * Streams the source into dstFile with commons-io IOUtils.copy and closes both streams. A null
     * input stream returns without creating the file, and errors are only logged.
     */
    public static void copy(Context context, Uri srcUri, File dstFile) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(srcUri);
            if (inputStream == null) return;
            OutputStream outputStream = new FileOutputStream(dstFile);
            IOUtils.copy(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after the last '/' in the URI path: "/document/image:42" gives "image:42",
     * a path ending in '/' gives "", and a path with no '/' gives null.
     */
    public static String getFileName(Uri uri) {
        if (uri == null) return null;
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * Delegates to refreshImagePhofile.
     */
    public void refreshImageUser(){
        refreshImagePhofile();
    }

    /**
     * Sets the black placeholder first, then swaps in the saved photo if its file exists, so a
     * missing file leaves the placeholder. In onActivityResult this runs before the new image is
     * saved, so the previous photo shows until the new bitmap is set.
     */
    public void refreshImagePhofile() {
        File imgFile = new File(FN.getPreferences(getActivity(), "imagedisplay_" + Login.account));
        img_profile.setImageResource(R.drawable.icon_profile_black);
        if(imgFile.exists()) img_profile.setImageURI(Uri.parse(FN.getPreferences(getActivity(), "imagedisplay_" + Login.account )));
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_PHOTO) {
                refreshImageUser();
                this.bitmap = getPicture();
                SimpleDateFormat s = new SimpleDateFormat("yyMMdd_HH.mm");
                String format = s.format(new Date());

                // The preference path joins Main.Display_person and the same file name, and it is
                // the path that setPageProfile and refreshImagePhofile load from.
                savePictureToStorage(bitmap, Login.account+".jpg");
                String path = Main.Display_person + Login.account + ".jpg";
                FN.setPreferences(getActivity(), "imagedisplay_" + Login.account, path);

            } else if (requestCode == GET_FROM_GALLERY) {
                if (data != null) {
                    try {
                        // This first decode is replaced by convertBitmap below; an IOException
                        // here skips the whole update.
                        bitmap = MediaStore.Images.Media.getBitmap(Objects.requireNonNull(getActivity()).getContentResolver(), data.getData());

                        // Failures in conversion or saving are caught here, and the stored
                        // preference then stays unchanged.
                        try{
                            refreshImageUser();

                            Uri contentURI = data.getData();
                            bitmap = convertBitmap(contentURI, context.getContentResolver());

                            savePictureToStorage(bitmap, Login.account+".jpg");
                            String path = Main.Display_person + Login.account + ".jpg";
                            FN.setPreferences(getActivity(),  "imagedisplay_" + Login.account, path);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


}
