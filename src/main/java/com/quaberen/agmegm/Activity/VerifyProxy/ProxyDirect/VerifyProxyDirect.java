/*
 * Runs a four-step proxy verification screen: a grid of four step tiles at the top, and a fragment
 * container below that shows one step at a time. onCreate resets the shared maps, builds Thai or
 * English labels from Login.Lang, fills the grid and opens step 0. selectedStep then swaps the
 * fragment and recolors the tiles, so every step up to the current one is green and the later ones
 * are gray. Most state sits in public static fields that need no instance to reach. selectedStep
 * relies on activity and gridView, which onCreate sets, so onCreate must run first.
 */
package com.quaberen.agmegm.Activity.VerifyProxy.ProxyDirect;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.quaberen.agmegm.Class.ClassDataSelectList;
import com.quaberen.agmegm.Class.ClassGridViewItem;
import com.quaberen.agmegm.Class.ClassVerifyAccount;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.adapter.GridViewAdapter;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyDircet.Fragment_Direct_CardID_Proxy;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyDircet.Fragment_Direct_CardID_ShareHolder;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyDircet.Fragment_Direct_Form_Vote;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyDircet.Fragment_Direct_ListInfo;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.VerifyProxy;
import com.quaberen.agmegm.service.CallDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerifyProxyDirect extends AppCompatActivity {

		TextView toolbar_title;
		GridViewAdapter gridViewAdapter;
		TextView txtLogout;
		/**
		 * Reassigned on each onCreate, so the logout listener and onBackPressed always use the
		 * newest instance of this screen.
		 */
		public static Context context;
		/**
		 * selectedStep gets its fragment manager from this field; it is null until onCreate runs,
		 * and calling selectedStep before then would throw.
		 */
		public static FragmentActivity activity;
		/**
		 * Replaced by a new empty list only when the screen starts with no intent extras;
		 * otherwise it keeps whatever it already held, and onResume checks its size.
		 */
		public static List<ClassVerifyAccount> listDataVerifyProxyDirect;
		public static Map<String, String> dicVerifyProxyDirect = new HashMap<String, String>();
		public static GridView gridView;
		/**
		 * Green and dark-gray tints, loaded in onCreate, that mark a tile as reached or not yet
		 * reached.
		 */
		public static ColorStateList cslSelect, cslNotSelect;
		public static LinearLayout li_box_info, li_box_card_id, li_box_doc;
		/**
		 * onCreate sets both first-time flags to true; the verify-again branch then turns only the
		 * list flag back to false.
		 */
		public static Boolean bCreateDirectFirstGrid = false;
		public static Boolean bCreateDirectFirstList = false;
		public static ArrayList<ClassDataSelectList> listDirectGlobal = new ArrayList<ClassDataSelectList>();
		public static ArrayList<String> listImgDirect = new ArrayList<String>();
		public static int indexImgDirect = 0;
		/**
		 * Read by onBackPressed: true always leads to the logout dialog, and false leads to a
		 * check on Login.StatusVerify.
		 */
		public static Boolean bCreateFirstVerifyProxyDirect = false;
		public static Map<String, String> diclistImageProxyDirect = new HashMap<>();
		public static ArrayList<String> listImage = new ArrayList<String>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_verify_proxy_direct);
				try {
						context = this;
						bCreateDirectFirstGrid = true;
						bCreateDirectFirstList = true;
						activity = VerifyProxyDirect.this;
						// Records on VerifyProxy that the direct flow is now showing.
						VerifyProxy.StayWhat = "in_Direct";


						// Clear value in Map All
						dicVerifyProxyDirect = new HashMap<>();
						diclistImageProxyDirect = new HashMap<>();


						Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_verify);
						// Color.parseColor throws IllegalArgumentException on a color string it
						// cannot read; the outer catch then logs it and skips all remaining setup,
						// including the grid and step 0.
						toolbar.setBackgroundColor(Color.parseColor(Login.color));


						// Get Label
						toolbar_title = (TextView) findViewById(R.id.toolbar_title);
						String toolbar_title_name = "";

						// Any language value other than "TH" falls through to the English label.
						if (Login.Lang.equals("TH")) { // TH
								toolbar_title_name = "ขั้นตอนการมอบฉันทะ";
						} else { // ENG
								toolbar_title_name = "Proxy Producedure";
						}
						toolbar_title.setText(toolbar_title_name);

						final ArrayList<ClassGridViewItem> listItem = new ArrayList<>();

						gridView = (GridView) findViewById(R.id.tabGridViewDirect);
						gridView.setEnabled(false);




						/* ลงชื่อออก */
						txtLogout = (TextView) findViewById(R.id.txtLogout);

						String txtLogout_Name = "";
						if (Login.Lang.equals("TH")) { // TH
								txtLogout_Name = "ออกจากระบบ";
						} else { // ENG
								txtLogout_Name = "Logout";
						}
						txtLogout.setText(txtLogout_Name);
						txtLogout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
										/* Call Dialog Logout */
										CallDialog.Logout(VerifyProxyDirect.context);
								}
						});


						// English defaults; they are overwritten only when Lang is "TH".
						String proxy_info = "Proxy Info";
						String share_proxy_id = "Proxy personal copyID";
						String share_holder_id = "Share Holder personal copy ID";
						String add_proxy = "Upload document Proxy form and Proxy vote";

						if (Login.Lang.equals("TH")) { // TH

								proxy_info = "ข้อมูลผู้รับมอบฉันทะ";
								share_proxy_id = "สำเนาบัตรผู้รับมอบฉันทะ";
								share_holder_id = "สำเนาบัตรผู้มอบฉันทะ";
								add_proxy = "เอกสารมอบฉันทะและเอกสารโหวต";

						}

						// The order in which tiles are added sets their positions 0 to 3.
						// selectedStep and the tint helpers address tiles by those positions
						// through getChildAt, so reordering these lines changes which tile lights
						// up for each step.
						listItem.add(new ClassGridViewItem("info_proxy", R.drawable.icon_info_profile, proxy_info));
						listItem.add(new ClassGridViewItem("presonal_id_proxy", R.drawable.icon_img_id_card, share_holder_id));
						listItem.add(new ClassGridViewItem("presonal_id_shareholder", R.drawable.icon_img_id_card, share_proxy_id));
						listItem.add(new ClassGridViewItem("form_proxy_vote", R.drawable.icon_document_black, add_proxy));


						GridViewAdapter adapter = new GridViewAdapter(this, listItem);
						gridView.setAdapter(adapter);

						cslSelect = AppCompatResources.getColorStateList(getApplicationContext(), R.color.green);
						cslNotSelect = AppCompatResources.getColorStateList(getApplicationContext(), R.color.grayDark);

						gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
										// The tapped tile is tinted green at once; selectedStep
										// then recolors all tiles by position, so this tint lasts
										// only if that tile is at or before the chosen step.
										ImageView ivEditpen = (ImageView) view.findViewById(R.id.ivEditpen);
										TextView txtNameProduct = (TextView) view.findViewById(R.id.txtNameProduct);
										ivEditpen.setImageTintList(cslSelect);
										txtNameProduct.setTextColor(cslSelect);


										// Steps are picked by matching the tile key rather than
										// the click position, so the key strings here must match
										// those used when building listItem.
										if (listItem.get(position).key.equals("info_proxy")) { // ข้อมูล มอบฉันทะ

												selectedStep(0);


										} else if (listItem.get(position).key.equals("presonal_id_proxy")) { // สำเนาบัตร ประชาชน มอบฉันทะ

												selectedStep(1);


										} else if (listItem.get(position).key.equals("presonal_id_shareholder")) { // สำเนาบัตร ประชาชน สำเนาบัตร ผู้ถือ

												selectedStep(2);


										} else if (listItem.get(position).key.equals("form_proxy_vote")) { // เพิ่ม แบบฟอร์ม มอบฉันทะ

												selectedStep(3);


										}


								}
						});


						// Check VerifyAgian ?
						if (getIntent().getExtras() != null) {
								// If extras exist but hold no "verify_again" key, get returns null
								// and toString throws; the outer catch then skips selectedStep(0).
								// A boolean true extra becomes "true" through toString, so boolean
								// and string extras both match.
								String verify_again_status = getIntent().getExtras().get("verify_again").toString();
								if (verify_again_status.equals("true")) { // ยืนยันตัวตนใหม่
										// Verify-again keeps the existing
										// listDataVerifyProxyDirect and does not reset it, unlike
										// a fresh start.
										bCreateDirectFirstList = false;
										bCreateDirectFirstGrid = true;
								}
						} else { // สมัครใหม่
								// Only a start with no extras at all gets a new empty list.
								listDataVerifyProxyDirect = new ArrayList<>();
						}


						// This runs before the grid has laid out its tiles, so getChildAt can
						// return null here; the helpers catch the resulting exception, and their
						// tints may not apply on this first call.
						selectedStep(0);


				} catch (Exception e) {
						// Any failure above is only logged, which can leave the screen partly
						// built.
						e.printStackTrace();
						Log.e("LogError", "" + "onCreate : VerifyProxyDirect : " + e.getMessage());
				}
		}


		@Override
		protected void onResume() {
				super.onResume();

				/* test validate Fragment Direct List */
				if (listDataVerifyProxyDirect != null && listDataVerifyProxyDirect.size() != 0) {
						// Runs only when the list has entries, and asks the list view held by
						// Fragment_Direct_ListInfo to redraw.
						Fragment_Direct_ListInfo.rv_proxy_info_verify.invalidate();
				}


		}


		/**
		 * Each step swaps a new fragment into fragment_container and tints tiles 0 through StepInt
		 * green and the rest gray. For example, StepInt 2 greens tiles 0, 1 and 2 and grays tile
		 * 3. Step 0 grays tiles 1 to 3 but leaves tile 0 as it was. A value outside 0 to 3 changes
		 * nothing.
		 */
		public static void selectedStep(int StepInt) {

				if (StepInt == 0) {
						Fragment_Direct_ListInfo Direct_ListInfo = new Fragment_Direct_ListInfo();
						// commit only schedules the replace, so the new fragment is attached after
						// this method returns, not during it.
						FragmentTransaction fragmentTransaction1 = activity.getSupportFragmentManager().beginTransaction();
						fragmentTransaction1.replace(R.id.fragment_container, Direct_ListInfo);
						fragmentTransaction1.commit();

						ClearSelectGridViewImage(1);
						ClearSelectGridViewImage(2);
						ClearSelectGridViewImage(3);


				} else if (StepInt == 1) {
						Fragment_Direct_CardID_Proxy Direct_Verify_CardID_Proxy = new Fragment_Direct_CardID_Proxy();
						FragmentTransaction fragmentTransaction2 = activity.getSupportFragmentManager().beginTransaction();
						fragmentTransaction2.replace(R.id.fragment_container, Direct_Verify_CardID_Proxy);
						fragmentTransaction2.commit();

						setSelectGridViewImage(0);
						setSelectGridViewImage(1);

						ClearSelectGridViewImage(2);
						ClearSelectGridViewImage(3);
				} else if (StepInt == 2) {
						Fragment_Direct_CardID_ShareHolder Direct_Verify_CardID_ShareHolder = new Fragment_Direct_CardID_ShareHolder();
						FragmentTransaction fragmentTransaction3 = activity.getSupportFragmentManager().beginTransaction();
						fragmentTransaction3.replace(R.id.fragment_container, Direct_Verify_CardID_ShareHolder);
						fragmentTransaction3.commit();

						setSelectGridViewImage(0);
						setSelectGridViewImage(1);
						setSelectGridViewImage(2);

						ClearSelectGridViewImage(3);
				} else if (StepInt == 3) {

						Fragment_Direct_Form_Vote Direct_Form_Vote = new Fragment_Direct_Form_Vote();
						FragmentTransaction fragmentTransaction4 = activity.getSupportFragmentManager().beginTransaction();
						fragmentTransaction4.replace(R.id.fragment_container, Direct_Form_Vote);
						fragmentTransaction4.commit();

						setSelectGridViewImage(0);
						setSelectGridViewImage(1);
						setSelectGridViewImage(2);
						setSelectGridViewImage(3);
				}

		}


		/**
		 * getChildAt counts only child views that exist right now, so index n matches step n only
		 * while all four tiles are laid out. A missing child throws inside the try, the error is
		 * printed, and the tile keeps its old tint.
		 */
		private static void setSelectGridViewImage(int iPosition) {
				try {
						View vGrid = gridView.getChildAt(iPosition);
						ImageView ivEditpen = (ImageView) vGrid.findViewById(R.id.ivEditpen);
						TextView txtNameProduct = (TextView) vGrid.findViewById(R.id.txtNameProduct);
						ivEditpen.setImageTintList(cslSelect);
						txtNameProduct.setTextColor(cslSelect);
				} catch (Exception e) {
						e.printStackTrace();
				}
		}


		/**
		 * Mirror of setSelectGridViewImage that applies the gray tint; a missing child is handled
		 * the same way.
		 */
		private static void ClearSelectGridViewImage(int iPosition) {
				try {
						View vGrid = gridView.getChildAt(iPosition);
						ImageView ivEditpen = (ImageView) vGrid.findViewById(R.id.ivEditpen);
						TextView txtNameProduct = (TextView) vGrid.findViewById(R.id.txtNameProduct);
						ivEditpen.setImageTintList(cslNotSelect);
						txtNameProduct.setTextColor(cslNotSelect);
				} catch (Exception e) {
						e.printStackTrace();
				}
		}


		@Override
		public void onBackPressed() {
				// true opens the logout dialog. false with StatusVerify "D" opens the status
				// screen and finishes this one. Any other status also opens the logout dialog.
				if (bCreateFirstVerifyProxyDirect == true) {
						CallDialog.Logout(VerifyProxyDirect.context);
				} else if (bCreateFirstVerifyProxyDirect == false) {
						if (Login.StatusVerify.equals("D")) {

								Intent iVerifyStatusDirect = new Intent(VerifyProxyDirect.context, StatusVerifyProxyDirectActivity.class);
								// A boolean extra; when read back with toString it gives "true".
								iVerifyStatusDirect.putExtra("verify_again", true);
								startActivity(iVerifyStatusDirect);
								finish();
						} else {
								CallDialog.Logout(VerifyProxyDirect.context);
						}
				}
		}
}
