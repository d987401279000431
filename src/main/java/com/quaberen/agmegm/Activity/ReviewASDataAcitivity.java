/*
 * Fetches one request's stored data from the web service, using the request_id passed in the
 * launching intent, and shows it as a read-only form built entirely in code. onCreate sets up the
 * toolbar and then sends the request. The success callback decodes the response twice with Gson:
 * first each element of "data" into ASReturnData, then that element's data string into
 * ASReturnData.Data. It then appends label and value views for each record to layout_create.
 * Nothing is drawn until the callback runs, a failed call only shows a toast, and the toolbar's up
 * arrow and the back key both close the screen.
 */
package com.quaberen.agmegm.Activity;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.Gson;
import com.quaberen.agmegm.Class.ASReturnData;
import com.quaberen.agmegm.Class.libWebservice;
import com.quaberen.agmegm.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lays out each returned record as a column of label TextView and disabled EditText
 * pairs, with one ImageView for the biometric picture.
 */
public class ReviewASDataAcitivity extends AppCompatActivity {
    /**
     * Container from the inflated layout that receives every generated view. Views are only ever
     * added, never removed, so several records in one response appear one after another in the
     * same column.
     */
    private LinearLayout layout_create;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reviewdataacitivity);
        // Toolbar setup: the back-arrow drawable is wrapped and tinted white before it becomes the
        // navigation icon.
        final Toolbar toolbar =  (Toolbar) findViewById(R.id.toolbar5);
        final ColorStateList myColorStateList = ColorStateList.valueOf(getResources().getColor(R.color.white));
        final Drawable wrappedDrawable = DrawableCompat.wrap(getDrawable(R.drawable.icon_arrow_back_white));
        DrawableCompat.setTintList(wrappedDrawable, myColorStateList);
        toolbar.setNavigationIcon(wrappedDrawable);
        // setSupportActionBar must run before getSupportActionBar(), which returns null until an
        // action bar has been set.
        setSupportActionBar(toolbar);
        // Enabling home-as-up makes the arrow deliver android.R.id.home to onOptionsItemSelected,
        // which finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(0);
        layout_create = (LinearLayout)findViewById(R.id.layout_create);
        // With no extras no request is made, and the screen stays empty apart from the toolbar.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            libWebservice services = new libWebservice(this);
            // The request path is the request id appended to GetRequestData/; for example,
            // request_id "abc" gives GetRequestData/abc. A missing key makes getString return
            // null, which string concatenation turns into the text "null".
            services.RequestAPI("GetRequestData/"+bundle.getString("request_id"), 0,new JSONObject(), new libWebservice.VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) throws JSONException {
                    // Both checks must pass: status read as an integer equal to 1, and code read
                    // as the string "200". Any other response is dropped silently, with no toast
                    // and no views.
                    if(result.getInt("status") == 1 && result.getString("code").equals("200")){
                        ArrayList<ASReturnData> list = new ArrayList<>();
                        Gson gson = new Gson();
                        // Each array element is turned back into a JSON string so Gson can map it
                        // onto ASReturnData.
                        JSONArray jsonArray = result.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), ASReturnData.class));
                        }
                        if(list.size() > 0){
                            for(int i=0;i<list.size();i++){
                                // The record's data field holds a second JSON document stored as a
                                // string, so it is parsed again into ASReturnData.Data to reach
                                // the nested customer sections used below.
                                ASReturnData.Data myData = gson.fromJson(list.get(i).data,ASReturnData.Data.class);
                                // Every field below follows this pattern: a full-width label
                                // TextView, then a full-width disabled EditText with the value.
                                // They are added in that order so the label sits above its value
                                // in the vertical container.
                                TextView cusname_title = new TextView(ReviewASDataAcitivity.this);
                                cusname_title.setText("ชื่อสกุล (ไทย)");
                                cusname_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                layout_create.addView(cusname_title);
                                EditText cusname_value = new EditText(ReviewASDataAcitivity.this);
                                cusname_value.setText(myData.customer_info_th.thai_full_name);
                                // Disabling the EditText shows the value in an input-style box
                                // that the user cannot edit.
                                cusname_value.setEnabled(false);
                                cusname_value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                layout_create.addView(cusname_value);

                                TextView cusnameeng_title = new TextView(ReviewASDataAcitivity.this);
                                EditText cusnameeng_value = new EditText(ReviewASDataAcitivity.this);
                                cusnameeng_value.setEnabled(false);
                                cusnameeng_value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                cusnameeng_title.setText("ชื่อสกุล (อังกฤษ)");
                                cusnameeng_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                layout_create.addView(cusnameeng_title);
                                // The value comes from the English section of the record, while
                                // the previous field used the Thai section.
                                cusnameeng_value.setText(myData.customer_info_en.en_full_name);
                                layout_create.addView(cusnameeng_value);

                                TextView cusdob_title = new TextView(ReviewASDataAcitivity.this);
                                EditText cusdob_value = new EditText(ReviewASDataAcitivity.this);
                                cusdob_value.setEnabled(false);
                                cusdob_value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                cusdob_title.setText("วันเดือนปีเกิด");
                                cusdob_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                layout_create.addView(cusdob_title);
                                cusdob_value.setText(myData.birth_date);
                                layout_create.addView(cusdob_value);

                                TextView idcardinfor_title = new TextView(ReviewASDataAcitivity.this);
                                EditText idcardinfor_value = new EditText(ReviewASDataAcitivity.this);
                                idcardinfor_value.setEnabled(false);
                                idcardinfor_value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                idcardinfor_title.setText("ข้อมูลบัตรประจำตัว");
                                idcardinfor_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                layout_create.addView(idcardinfor_title);
                                idcardinfor_value.setText(myData.identifier.card_number+" | "+myData.identifier.card_issue_date+" | "+myData.identifier.card_expiry_date);
                                layout_create.addView(idcardinfor_value);

                                TextView idcard_address_title = new TextView(ReviewASDataAcitivity.this);
                                EditText idcard_address_value = new EditText(ReviewASDataAcitivity.this);
                                idcard_address_value.setEnabled(false);
                                idcard_address_value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                idcard_address_title.setText("ที่อยู่ตามบัตรประจำตัว");
                                idcard_address_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                layout_create.addView(idcard_address_title);
                                // The address is shown exactly as received as one pre-formatted
                                // string, with no formatting done here.
                                idcard_address_value.setText(myData.customer_address_id_card.id_card_address_full);
                                layout_create.addView(idcard_address_value);

                                TextView contact_address_title = new TextView(ReviewASDataAcitivity.this);
                                EditText contact_address_value = new EditText(ReviewASDataAcitivity.this);
                                contact_address_value.setEnabled(false);
                                contact_address_value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                contact_address_title.setText("ที่อยู่ที่สามารถติดต่อได้");
                                contact_address_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                layout_create.addView(contact_address_title);
                                contact_address_value.setText(myData.customer_address_contact.contact_address_full);
                                layout_create.addView(contact_address_value);
                                //Occupation
                                TextView occupation_title = new TextView(ReviewASDataAcitivity.this);
                                EditText occupation_value = new EditText(ReviewASDataAcitivity.this);
                                occupation_value.setEnabled(false);
                                occupation_value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                occupation_title.setText("ข้อมูลที่ทำงาน");
                                occupation_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                layout_create.addView(occupation_title);
                                // The occupation description and the office name share one box,
                                // separated by " | ".
                                occupation_value.setText(myData.customer_occupation.idp_specific_occupation_desc+" | "+myData.customer_occupation.office_name);
                                layout_create.addView(occupation_value);
                                //Office address
                                TextView appoffice_title = new TextView(ReviewASDataAcitivity.this);
                                EditText appoffice_value = new EditText(ReviewASDataAcitivity.this);
                                appoffice_value.setEnabled(false);
                                appoffice_value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                appoffice_title.setText("ที่อยู่ที่ทำงาน");
                                appoffice_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                layout_create.addView(appoffice_title);
                                appoffice_value.setText(myData.office_address.office_full_address);
                                layout_create.addView(appoffice_value);
                                //Details
                                TextView detail_title = new TextView(ReviewASDataAcitivity.this);
                                EditText detail_value = new EditText(ReviewASDataAcitivity.this);
                                detail_value.setEnabled(false);
                                detail_value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                detail_title.setText("ข้อมูลติดต่อ");
                                detail_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                layout_create.addView(detail_title);
                                // Gender, marital status and nationality from customer_contact are
                                // joined with " | " in that order.
                                detail_value.setText(myData.customer_contact.gender+" | "+myData.customer_contact.marital_status+" | "+myData.customer_contact.nationality);
                                layout_create.addView(detail_value);
                                //picture
                                TextView bio_title = new TextView(ReviewASDataAcitivity.this);
                                EditText bio_value = new EditText(ReviewASDataAcitivity.this);
                                ImageView bio_picture = new ImageView(ReviewASDataAcitivity.this);
                                // The image view has a fixed height of 500; LayoutParams sizes are
                                // raw pixels, so the on-screen size varies with screen density.
                                bio_picture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500));
                                bio_value.setEnabled(false);
                                bio_value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                bio_title.setText("ข้อมูลรูปภาพ");
                                bio_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                layout_create.addView(bio_title);
                                // The biometric image arrives as Base64 text; it is decoded to
                                // bytes, and BitmapFactory then turns those bytes into a Bitmap.
                                byte[] decodedByteArray = Base64.decode(myData.customer_biometric.biometric_data, Base64.DEFAULT);
                                Bitmap decodedImage = BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.length);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                decodedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                bio_picture.setImageBitmap(decodedImage);
                                // The picture is added between the section label and the
                                // format/type line, so this section reads label, image, then text.
                                layout_create.addView(bio_picture);
                                // Biometric format and type are joined with " | " below the
                                // picture.
                                bio_value.setText(myData.customer_biometric.biometric_format+" | "+myData.customer_biometric.biometric_type);
                                layout_create.addView(bio_value);
                                //timestamp
                                TextView time_title = new TextView(ReviewASDataAcitivity.this);
                                EditText time_value = new EditText(ReviewASDataAcitivity.this);
                                time_value.setEnabled(false);
                                time_value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                time_title.setText("Range สร้างข้อมูล");
                                time_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                layout_create.addView(time_title);
                                // The creation date string is shown as received, with no parsing
                                // or reformatting.
                                time_value.setText(myData.cust_created_date);
                                layout_create.addView(time_value);
                            }
                        }
                    }
                }

                @Override
                public void onError(String result) throws Exception {
                    // On failure only a short toast appears. The form stays empty and there is no
                    // retry.
                    Toast.makeText(ReviewASDataAcitivity.this,"GetRequestData error",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity; the event still falls through to super afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // The back key finishes directly, without calling super.onBackPressed().
        finish();
    }
}
