/*
 * On opening, collects the proxy image file paths left by the proxy step fragments, then clears
 * those shared fields. It calls updateAcceptTerms, and only when that succeeds uploads the images,
 * deletes the local files and logs an analytics event. A SessionException from the accept call
 * closes the loading dialog and shows TakeOverDialog. The page shows a description passed in the
 * intent and offers logout and back, both of which close the screen.
 */
package com.quaberen.agmegm.Mainagm.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaberen.agmegm.Dialog.TakeOverDialog;
import com.quaberen.agmegm.Mainagm.proxy.step.ProxyCopyFragment;
import com.quaberen.agmegm.Mainagm.proxy.step.ProxyDocumentFragment;
import com.quaberen.agmegm.Mainagm.proxy.step.ProxyVoteDocumentFragment;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.classes.ActivityAGM;
import com.quaberen.agmegm.service.SessionException;
import com.quaberen.agmegm.service.WebService;
import com.quaberen.agmegm.utility.Analytics;
import com.quaberen.agmegm.utility.DialogUtil;
import com.quaberen.agmegm.utility.GlobalData;
import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public class ProxyWaitConfirm extends ActivityAGM implements
		SetupLanguage, View.OnClickListener {

	private SharedPreferences sharedPreferences;
	private TextView txtTitlePage, txtDescription;
	private ImageButton btnLogout;
	private Button btnBack;

	private String account_id, proxy_user_id, company_id, meeting_id;

	private Analytics analytics;

	private final String txtTitlePageTH = "รอการตรวจสอบ...";
	private final String txtTitlePageEN = "Waiting for review...";

	private final String btnBackTH = "กลับ";
	private final String btnBackEN = "Back";

	/**
	 * Intent extra key for the text shown in txtDescription.
	 */
	public static final String DescriptionKey = "description";
	private String description = "";

	/**
	 * Static handle to the live screen; finish sets it back to null.
	 */
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proxy_wait_confirm);
		// initial global variable
		GlobalData.mContext = this;

		context = this;
		analytics = new Analytics(context);
		description = getIntent().getStringExtra(DescriptionKey);

		// initial shared preference variable
		sharedPreferences = getSharedPreferences("AGM",
				Context.MODE_PRIVATE);
		account_id = sharedPreferences.getString("account_id", "");
		proxy_user_id = sharedPreferences.getString("proxy_user_id", "");
		meeting_id = sharedPreferences.getString("meeting_id", "");
		company_id = sharedPreferences.getString("company_id", "");

		// initial view
		txtTitlePage = findViewById(R.id.txtTitlePage);
		txtDescription = findViewById(R.id.txtDescription);
		btnLogout = findViewById(R.id.btnLogout);
		btnBack = findViewById(R.id.btnBack);

		// set description and button listeners
		initialComponent();

		DialogUtil.showLoading(this);

		// Built before any network call, because getImageMap clears the fragment fields it reads;
		// calling it a second time would return only what remains.
		HashMap<String, String> map = getImageMap(ProxyWaitConfirm.this);

		// accept terms first, then upload the proxy images and delete the local files
		WebService.updateAcceptTerms(account_id, proxy_user_id, meeting_id, new WebService.OnResultListener(
				result -> {
					// Runs only inside the success path of updateAcceptTerms, so images are never
					// uploaded for terms that were not accepted.
					WebService.uploadImageProxy(meeting_id, account_id,company_id, proxy_user_id,"", map, new WebService.OnResultListener(
							result1 -> {
								// Each map value is a local file path; the file is deleted once
								// the upload listener is called.
								for (String image : map.values()) {
									File imgFile = new File(image);
									imgFile.delete();
								}
								map.clear();
								DialogUtil.closeLoading();
								analytics.logIndependentDirectorEvent(this);
							}));
				}, this::onError));
	}

	@Override
	protected void onStart() {
		super.onStart();
		//Setup Global Variable
		GlobalData.afterMainActivity = this;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Reads this activity's sharedPreferences field, so it works only after onCreate has set it.
	 * Unless verify_choice is "pdf_choice", it adds the two director image paths. It then copies
	 * every vote document entry, which replaces any earlier value under the same key, and finally
	 * clears the fragments' static fields and two keys in "proxy_direct_update".
	 */
	public HashMap<String, String> getImageMap(Context context) {
		HashMap<String, String> map = new HashMap<>();
		SharedPreferences directUpdate = context.getSharedPreferences("proxy_direct_update", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = directUpdate.edit();

		String proxyCopy = ProxyCopyFragment.pathBase64;
		String proxyDocument = ProxyDocumentFragment.pathBase64;
		// A missing choice reads as an empty string and so takes the image branch.
		String check = sharedPreferences.getString("verify_choice", "");
		if (!check.equals("pdf_choice")) {
			map.put("personal_id_copy_director", proxyCopy);
			map.put("proxy_from_director", proxyDocument);
		}

		if (ProxyVoteDocumentFragment.imageMap != null) {
			Set<String> keys = ProxyVoteDocumentFragment.imageMap.keySet();
			if (keys != null) {
				for (String key : keys) {
					String value = ProxyVoteDocumentFragment.imageMap.get(key);
					map.put(key, value);
				}
			}
		}

		editor.remove("personal_id_copy_director");
		ProxyCopyFragment.pathBase64 = null;

		editor.remove("proxy_from_director");
		ProxyDocumentFragment.pathBase64 = null;

		ProxyVoteDocumentFragment.imageMap = null;
		editor.apply();

		return map;
	}

	/**
	 * Whatever the exception, the loading dialog is closed first; only a SessionException also
	 * opens the take-over dialog.
	 */
	private void onError(Exception exception) {
		DialogUtil.closeLoading();
		if (exception instanceof SessionException) {
			TakeOverDialog takeOverDialog = new TakeOverDialog(this, account_id, meeting_id);
			takeOverDialog.show();
		}
	}

	/**
	 * initial view and global variable
	 */
	private void initialComponent() {
		txtDescription.setText(description);

		// initial button
		btnLogout.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void finish() {
		// Releases the static reference before the screen goes away.
		context = null;
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// set text language
		setLanguage(Language.currentLanguage);
	}

	@Override
	public void setLanguage(Language.Languages language) {

		if (language == Language.Languages.TH) {
			txtTitlePage.setText(txtTitlePageTH);
			btnBack.setText(btnBackTH);

		} else {
			txtTitlePage.setText(txtTitlePageEN);
			btnBack.setText(btnBackEN);

		}
	}

	@Override
	public void onClick(View view) {
		if (view == btnLogout) {
			logout(meeting_id,account_id,"","");
		} else if (view == btnBack) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The system back action just closes the screen, the same as the Back button.
		finish();
	}
}
