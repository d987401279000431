/*
 * An Android RecyclerView adapter that shows one titled text box per ClassVerifyAccount row and
 * sets up each box by the row's key (phone, email or a name field). Every edit is written back
 * into VerifyProxyDirect.listDataVerifyProxyDirect at the index held in the box's tag. After each
 * edit or clear, the edited row is checked to show an inline warning, and then the whole shared
 * list is checked again to tint and enable or disable the fragment's static next button. listText
 * supplies titles, keys and starting values, while validation reads the static list by the same
 * position, so the two lists must line up index for index.
 */
package com.quaberen.agmegm.adapter.verify_proxy;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaberen.agmegm.Activity.VerifyProxy.ProxyDirect.VerifyProxyDirect;
import com.quaberen.agmegm.Class.ClassVerifyAccount;
import com.quaberen.agmegm.Global.FN;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyDircet.Fragment_Direct_ListInfo;
import com.quaberen.agmegm.main.Login;

import java.util.List;

public class VerifyInfoDirectProxyRecyclerAdapter extends RecyclerView.Adapter<VerifyInfoDirectProxyRecyclerAdapter.Holder> {
    Context context;
    List<ClassVerifyAccount> listText;
    ItemClickListener mListener;
    /**
     * Both drawables are replaced at every bind in setItem; checkValueInList tints the wrapped
     * form and assigns the unwrapped one as the button background.
     */
    Drawable unwrappedDrawable;
    Drawable wrappedDrawable;
    boolean bCheckValueWrong = false;
    /**
     * Set when any entry of the shared list fails validation; checkValue resets it to false before
     * each full scan.
     */
    boolean  isbCheckValueWrong = false;
    /**
     * Shared by all holders: a row whose key matches none of the handled keys keeps the hint left
     * by the previous bind.
     */
    String strHint = "";
    String HeadTitles;
    public VerifyInfoDirectProxyRecyclerAdapter(Context contexts, List<ClassVerifyAccount> listTexts) {
        context = contexts;
        listText = listTexts;
    }

    /**
     * No failure gives a green, enabled button; any failure gives a grey, disabled one. It is
     * reached only through holder callbacks, after setItem has assigned the drawables.
     */
    private void checkValueInList() {
        if(isbCheckValueWrong == false) {
            DrawableCompat.setTint(wrappedDrawable, context.getResources().getColor(R.color.green_button));
            Fragment_Direct_ListInfo.btnNextCopyIDProxy.setBackground(unwrappedDrawable);
            Fragment_Direct_ListInfo.btnNextCopyIDProxy.setEnabled(true);
        }else{
            DrawableCompat.setTint(wrappedDrawable, context.getResources().getColor(R.color.grey));
            Fragment_Direct_ListInfo.btnNextCopyIDProxy.setBackground(unwrappedDrawable);
            Fragment_Direct_ListInfo.btnNextCopyIDProxy.setEnabled(false);
        }
    }

    /**
     * Scans every shared entry, and any empty value is a failure. A phone value passes only at
     * exactly 10 characters starting with 08, 09 or 06: "0812345678" passes, while "0712345678"
     * and "081234" fail. Email goes through FN.isEmailValid, and other keys only need to be
     * non-empty. An empty list leaves the flag false, so the button is enabled.
     */
    private void checkValue() {
        isbCheckValueWrong = false;
        for(int t = 0 ; t < VerifyProxyDirect.listDataVerifyProxyDirect.size(); t++){
            if(!VerifyProxyDirect.listDataVerifyProxyDirect.get(t).value.equals("")){
                if(VerifyProxyDirect.listDataVerifyProxyDirect.get(t).key.equals("phone")){
                    if(VerifyProxyDirect.listDataVerifyProxyDirect.get(t).value.length() == 10) {
                        String checkNumberWrong = VerifyProxyDirect.listDataVerifyProxyDirect.get(t).value.substring(0, 2);
                        if (!checkNumberWrong.equals("08") && !checkNumberWrong.equals("09") && !checkNumberWrong.equals("06")) {
                            isbCheckValueWrong = true;
                        }
                    }else if(VerifyProxyDirect.listDataVerifyProxyDirect.get(t).value.length() != 0){
                        isbCheckValueWrong = true;
                    }
                }else if(VerifyProxyDirect.listDataVerifyProxyDirect.get(t).key.equals("email")){
                    boolean isEmail = FN.isEmailValid(VerifyProxyDirect.listDataVerifyProxyDirect.get(t).value);
                    if(!isEmail){
                        isbCheckValueWrong = true;
                    }
                }
            }else{
                isbCheckValueWrong = true;
            }
        }

        checkValueInList();
    }

    /**
     * Updates only the warning for the row at position, using the value read from the shared list
     * at that index. It hides the warning for valid or empty values but never resets the box
     * background; afterTextChanged does that just before calling it. Any Login.Lang other than
     * "TH" gets the English text.
     */
    private void checkAnswer(String text, int position, TextView textwarning, LinearLayout li_item_box, EditText et_textbox) {
        String strFristLang = "*เบอร์โทรศัพท์ไม่ถูกต้อง";
        if(VerifyProxyDirect.listDataVerifyProxyDirect.get(position).key.equals("phone")) {
            if(VerifyProxyDirect.listDataVerifyProxyDirect.get(position).value.length() == 10) {
                String checkNumberWrong = VerifyProxyDirect.listDataVerifyProxyDirect.get(position).value.substring(0, 2);
                if (!checkNumberWrong.equals("08") && !checkNumberWrong.equals("09") && !checkNumberWrong.equals("06")) {
                    textwarning.setVisibility(View.VISIBLE);
                    textwarning.setText(!Login.Lang.equals("TH") ? "*Invalid Mobile number" : strFristLang);
                    li_item_box.setBackground(context.getResources().getDrawable(R.drawable.bg_warning));
                }else{
                    textwarning.setVisibility(View.GONE);
                }
            }else if(VerifyProxyDirect.listDataVerifyProxyDirect.get(position).value.length() != 0){
                textwarning.setVisibility(View.VISIBLE);
                textwarning.setText(!Login.Lang.equals("TH") ? "*Invalid Mobile number" : strFristLang);
                li_item_box.setBackground(context.getResources().getDrawable(R.drawable.bg_warning));
            }else{
                textwarning.setVisibility(View.GONE);
            }
        }
        if(VerifyProxyDirect.listDataVerifyProxyDirect.get(position).key.equals("email")){
            if(VerifyProxyDirect.listDataVerifyProxyDirect.get(position).value.length() != 0) {
                boolean isEmail = FN.isEmailValid(VerifyProxyDirect.listDataVerifyProxyDirect.get(position).value);
                if (!isEmail) {
                    textwarning.setVisibility(View.VISIBLE);
                    textwarning.setText(!Login.Lang.equals("TH") ? "*Invalid Email" : "*อีเมลไม่ถูกต้อง");
                    li_item_box.setBackground(context.getResources().getDrawable(R.drawable.bg_warning));
                }else{
                    textwarning.setVisibility(View.GONE);
                }
            }else{
                textwarning.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Focus is requested first so the input method attaches to this box when it is shown.
     */
    public static void showKeyboard(EditText mEtSearch, Context context) {
        mEtSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager)  context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtSearch, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Hiding goes through the window token of the given view, so any view in the same window would
     * work.
     */
    public static void hideKeyboardFrom(Context context, EditText view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textbox_title, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.setItem(position);
    }

    public void setClickList(ItemClickListener itemClickListener) {
        this.mListener = itemClickListener;
    }

    /**
     * Holds the views of one row. The current TextWatcher is kept so a rebind can detach it before
     * reusing the box.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleName,textwarning;
        ImageView img_info,img_delete_txt,img_more,imgMeset;
        EditText et_textbox;
        LinearLayout li_item_box;
        TextWatcher textWatcher;

        public Holder(View itemView) {
            super(itemView);
            titleName = itemView.findViewById(R.id.titleName);
            et_textbox = itemView.findViewById(R.id.et_textbox);
            textwarning = itemView.findViewById(R.id.textwarning);
            li_item_box = itemView.findViewById(R.id.li_item_box);
            img_delete_txt = itemView.findViewById(R.id.img_delete_txt);
            img_info = itemView.findViewById(R.id.img_info);
            // A tap on the whole row is reported through mListener, if one is set.
            itemView.setOnClickListener(this);
        }


        /**
         * Runs on every bind, including when a recycled holder gets a new position, so every
         * listener and setting below is reapplied for that position.
         */
        public void setItem(final int position) {

            // A fresh drawable is loaded on each bind and overwrites the adapter-wide fields used
            // by checkValueInList.
            unwrappedDrawable = AppCompatResources.getDrawable(context, R.drawable.oval_button);
            wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
            textwarning.setVisibility(View.GONE);
            titleName.setText(listText.get(position).title);
            img_info.setVisibility(View.GONE);
            img_delete_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The watcher is still attached here, so this setText already runs
                    // afterTextChanged for the row. The lines below then write the empty value
                    // again and hide the warning.
                    et_textbox.setText("");
                    // The tag holds the position stored at the last bind.
                    int i = (int)et_textbox.getTag();
                    ClassVerifyAccount getdata = VerifyProxyDirect.listDataVerifyProxyDirect.get(i);
                    getdata.value = et_textbox.getText().toString();
                    VerifyProxyDirect.listDataVerifyProxyDirect.get(i).value = getdata.value;
                    textwarning.setVisibility(View.GONE);

                    checkValue();
                }
            });

            // A recycled box keeps the settings of its last row, so each key sets its own filters.
            // An empty filter array removes any length limit left by a phone or email row.
            if(listText.get(position).key.equals("phone")){
                strHint = "Ex : 0999999999";
                et_textbox.setInputType(InputType.TYPE_CLASS_PHONE);
                et_textbox.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                et_textbox.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
            }else if(listText.get(position).key.equals("email")){
                strHint = "Ex : name@mail.example";
                et_textbox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                et_textbox.setImeOptions(EditorInfo.IME_ACTION_DONE);
                et_textbox.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
            }else if(listText.get(position).key.equals("first_name")){
                strHint = "Ex : FirstName";
                et_textbox.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
                et_textbox.setInputType(InputType.TYPE_CLASS_TEXT);
            }else if(listText.get(position).key.equals("last_name")){
                strHint = "Ex : Lastname";
                et_textbox.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
                et_textbox.setInputType(InputType.TYPE_CLASS_TEXT);
            }else if(listText.get(position).key.equals("fornt_name")){
                strHint = "Ex : Mr. Mrs. Miss";
                et_textbox.setFilters(new InputFilter[0]);
                et_textbox.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            et_textbox.setHint(strHint);
            // The old watcher must go before setText. Otherwise it would fire with the previous
            // tag and copy this row's value into the previously bound index of the shared list.
            if (textWatcher != null) {
                et_textbox.removeTextChangedListener(textWatcher);
            }
            // The text is set before the tag and before the new watcher, so filling in the stored
            // value writes nothing back.
            et_textbox.setText(listText.get(position).value);
            et_textbox.setTag(position);
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // This runs before the edit lands, so it checks the old value;
                    // afterTextChanged checks again with the new one.
                    checkValue();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The index comes from the tag, while checkAnswer gets the captured position.
                    // Both match because a new watcher is made at each bind.
                    int i = (int)et_textbox.getTag();
                    ClassVerifyAccount getdata = VerifyProxyDirect.listDataVerifyProxyDirect.get(i);
                    getdata.value = et_textbox.getText().toString();
                    VerifyProxyDirect.listDataVerifyProxyDirect.get(i).value = getdata.value;

                    // The normal background is restored first; checkAnswer then switches to the
                    // warning background only on a failure.
                    li_item_box.setBackground(context.getResources().getDrawable(R.drawable.bg_search));

                    checkAnswer(s.toString(),position,textwarning,li_item_box,et_textbox);

                    checkValue();
                }
            };
            et_textbox.addTextChangedListener(textWatcher);

            et_textbox.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only IME_ACTION_NEXT moves focus, and only when a following row exists.
                    // Other actions fall through to checkValue and are not consumed.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        // Row 3 of 4 moves on to row 4, while the last row falls through to
                        // checkValue.
                        if (position + 1 < listText.size()) {

                            // Move focus to the text box of the next row
                            try {
                                // Scrolls to one past the next row, e.g. from row 0 to position 2,
                                // so the next row is brought onto the screen.
                                Fragment_Direct_ListInfo.rv_proxy_info_verify.smoothScrollToPosition(position+2);
                                hideKeyboardFrom(context, et_textbox);
                                ((Activity)context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The keyboard is opened on the current box, and focus is
                                        // then handed to the next row's box, which keeps the
                                        // keyboard up.
                                        showKeyboard(et_textbox,context);
                                        // The next row is found by adapter position among the
                                        // attached views. If it is not attached, nothing is
                                        // focused, and the action is still consumed.
                                        RecyclerView.ViewHolder nextHolder = Fragment_Direct_ListInfo.rv_proxy_info_verify.findViewHolderForAdapterPosition(position+1);
                                        if (nextHolder != null) {
                                            EditText etCVV = nextHolder.itemView.findViewById(R.id.et_textbox);
                                            // Places the cursor after any existing text in the
                                            // next box.
                                            etCVV.setSelection(etCVV.getText().length());
                                            etCVV.requestFocus();
                                        }
                                    }
                                });

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                           return true;
                        }
                    }
                    checkValue();
                    return false;
                }
            });

            // Validating at bind time makes a recycled row show warnings that match its stored
            // value.
            checkAnswer(listText.get(position).value,position,textwarning,li_item_box,et_textbox);

            // The button state is recomputed on every bind as well as on every edit.
            checkValue();
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being removed,
            // and it is passed on unchanged.
            if (mListener != null)
                mListener.onItemClick(getAdapterPosition(), itemView,listText);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from listText, not from the shared static list that validation
        // reads.
        return listText.size();
    }

    /**
     * Gets the tapped position, the row view and the whole listText.
     */
    public interface ItemClickListener {
        void onItemClick(int position, View view, List<ClassVerifyAccount> listText);
    }

    /**
     * True only for a non-null, non-empty string of ASCII letters: "Abc" is true, while "Ab c",
     * "Ä" and "" are false.
     */
    public boolean isStringOnlyAlphabet(String str) {
        return (str != null && !str.equals("") && str.matches("^[a-zA-Z]*$"));
    }

    /**
     * Any value Long.valueOf rejects gives false: "-12" is true, while "12.5", null and numbers
     * past the long range are false.
     */
    private static boolean isNumeric(String str) {
        try {
            Long.valueOf(str);

        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

}
