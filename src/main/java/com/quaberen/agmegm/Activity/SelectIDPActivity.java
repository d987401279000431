/*
 * Lists the identity providers returned by GetIdPAllList in a four-column grid and opens a
 * confirmation screen for the tapped one. onCreate wires the toolbar and a logout link, starts the
 * request, and sets the RecyclerView's layout manager. The callback later either fills the adapter
 * or swaps the grid for a message in textView. Messages follow the static Login.Lang: Thai when it
 * equals "TH", English otherwise. The chosen provider is passed on as Gson JSON under the extra
 * "nodename".
 */
package com.quaberen.agmegm.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.quaberen.agmegm.Class.GetIdPAllList;
import com.quaberen.agmegm.Class.RecyclerListCategoryAdapter;
import com.quaberen.agmegm.Class.libWebservice;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.service.CallDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectIDPActivity extends AppCompatActivity {
    /**
     * Created only when the response holds at least one provider; otherwise it stays null.
     */
    private RecyclerListCategoryAdapter adapter;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Message area that replaces the grid when the list is empty or the request fails.
     */
    private TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectidpactivity);
        Toolbar toolbar =  (Toolbar) findViewById(R.id.toolbar3);
        final ColorStateList myColorStateList = ColorStateList.valueOf(getResources().getColor(R.color.white));
        final Drawable wrappedDrawable = DrawableCompat.wrap(getDrawable(R.drawable.icon_arrow_back_white));
        DrawableCompat.setTintList(wrappedDrawable, myColorStateList);
        toolbar.setNavigationIcon(wrappedDrawable);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(0);
        recyclerView = (RecyclerView) findViewById(R.id.list_of_menu);
        textView = (TextView) findViewById(R.id.textView17);

        //Logout button
        TextView logout = (TextView) findViewById(R.id.txtLogout) ;
        // Any Lang value other than "TH" gets the English label.
        logout.setText(Login.Lang.equals("TH") ? "ออกจากระบบ" : "Logout");
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout prompt is handled by CallDialog with this activity as its context.
                CallDialog.Logout(SelectIDPActivity.this);
            }
        });

        libWebservice services = new libWebservice(this);
        // The query parameters are fixed in the path. The response's status is never checked; only
        // its "data" array is read.
        services.RequestAPI("GetIdPAllList?min_ial=2.3&min_aal=2.2&agent=false", 0,new JSONObject(), new libWebservice.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                ArrayList<GetIdPAllList> nodedata = new ArrayList<>();
                Gson gson = new Gson();
                JSONArray jsonArray = result.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    nodedata.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), GetIdPAllList.class));

                }

                // An empty array hides the grid and shows a waiting message; nothing here retries
                // the request.
                if(jsonArray.length() == 0){
                    textView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    if(Login.Lang.equals("TH"))
                        textView.setText("ท่านยังไม่เคยลงทะเบียนใช้บริการ NDID กรุณารอสักครู่");
                    else
                        textView.setText("You have not registered to use NDID Service. Please wait a moment.");
                }else{
                    textView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Items appear in the adapter in the same order as the "data" array.
                    adapter = new RecyclerListCategoryAdapter(SelectIDPActivity.this, nodedata) ;
                    recyclerView.setAdapter(adapter);

                    adapter.setOnItemClickListener(new RecyclerListCategoryAdapter.ClickListener() {
                        @Override
                        public void onItemClick(Context context, int position, View v, GetIdPAllList nodename) {
                            // The tapped item is serialized back to JSON with a new Gson instance
                            // and sent as a string extra. This screen stays on the back stack
                            // below the confirmation screen.
                            Intent intent = new Intent(SelectIDPActivity.this,ConfirmSelectIDPActivity.class);
                            intent.putExtra("nodename",new Gson().toJson(nodename));
                            startActivity(intent);
                        }
                    });
                }
            }

            // On error the grid is hidden and a message is shown in the chosen language.
            @Override
            public void onError(String result) throws Exception {
                textView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                if(Login.Lang.equals("TH"))
                    textView.setText("ไม่สามารถโหลดข้อมูลได้ กรุณาลองใหม่อีกครั้ง");
                else
                    textView.setText("Unable to load the list. Please try again.");
            }
        });

        // A fixed size tells the RecyclerView that changes to its contents do not change its own
        // dimensions.
        recyclerView.setHasFixedSize(true);
        // The grid uses four vertical spans, and this override always reports that vertical
        // scrolling is allowed.
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        // This gap strategy lets the manager move items between spans to close gaps that appear
        // after layout changes.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(layoutManager);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes this screen and returns to whichever activity started it.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
