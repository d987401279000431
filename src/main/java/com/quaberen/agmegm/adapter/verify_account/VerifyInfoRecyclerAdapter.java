/*
 * Binds one editable row for each ClassVerifyAccount in listText and writes each edit into
 * Verify.listDataVerify at the same index, so the two lists must line up by position. Each text
 * change stores the new value, then checkAnswer shows or hides that row's warning, then checkValue
 * checks every stored entry and enables the next button on Fragment_VerifyInfo only when all
 * entries pass. setItem creates the button drawable before it calls checkValue, so no check runs
 * until a row has been bound. The keyboard's Next action scrolls the list and moves focus to the
 * following row.
 */
package com.quaberen.agmegm.adapter.verify_account;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaberen.agmegm.Class.ClassVerifyAccount;
import com.quaberen.agmegm.Global.FN;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.verify_account.Fragment_VerifyInfo;
import com.quaberen.agmegm.main.Login;
import com.quaberen.agmegm.main.Verify;

import java.util.List;

public class VerifyInfoRecyclerAdapter extends RecyclerView.Adapter<VerifyInfoRecyclerAdapter.Holder> {

    Context context;
    /**
     * Supplies the row count and each row's title, key and starting value.
     */
    List<ClassVerifyAccount> listText;

    public VerifyInfoRecyclerAdapter(Context context, List<ClassVerifyAccount> listText) {

        this.context = context;
        this.listText = listText;
    }

    boolean bCheckValueWrong = false;
    /**
     * Set to true by checkValue when any stored entry fails its check, and read by
     * checkValueInList.
     */
    boolean isbCheckValueWrong = false;

    /**
     * Turns the shared drawable green and enables the next button when every entry passed, or
     * turns it grey and disables the button. wrappedDrawable and unwrappedDrawable are assigned in
     * setItem.
     */
    private void checkValueInList() {

        if (isbCheckValueWrong == false) {

            DrawableCompat.setTint(wrappedDrawable, context.getResources().getColor(R.color.green_button));
            Fragment_VerifyInfo.btnNextVerifyInfo.setBackground(unwrappedDrawable);
            Fragment_VerifyInfo.btnNextVerifyInfo.setEnabled(true);
        } else {

            DrawableCompat.setTint(wrappedDrawable, context.getResources().getColor(R.color.grey));
            Fragment_VerifyInfo.btnNextVerifyInfo.setBackground(unwrappedDrawable);
            Fragment_VerifyInfo.btnNextVerifyInfo.setEnabled(false);
        }
    }

    // Validates every entry and enables the next button only when all are filled in correctly
    private void checkValue() {

        // Cleared before each scan so that a failure from an earlier scan does not remain after
        // the value has been fixed.
        isbCheckValueWrong = false;

        for (int i = 0; i < Verify.listDataVerify.size(); i++) {

            // An empty value fails for every key, so every field is required. Keys other than
            // those handled below only need to be non-empty.
            if (Verify.listDataVerify.get(i).value.equals("")) {

                isbCheckValueWrong = true;

            } else {

                if (Verify.listDataVerify.get(i).key.equals("id_card_back")) {

                    int idLanlgth = Verify.listDataVerify.get(i).value.length();

                    // Empty values are caught above, so only a 12-character value reaches the
                    // split. For example, "ME1234567890" splits into "ME" (letters) and
                    // "1234567890" (digits).
                    if (idLanlgth == 12 || idLanlgth == 0) {

                        // Laser code: two letters followed by ten digits
                        if (!isStringOnlyAlphabet(Verify.listDataVerify.get(i).value.substring(0, 2))) {

                            isbCheckValueWrong = true;
                            // The flag is already set, so the digit check for this entry is
                            // skipped.
                            continue;
                        }

                        if (!isNumeric(Verify.listDataVerify.get(i).value.substring(2, 12))) {

                            isbCheckValueWrong = true;
                        }

                    } else {

                        isbCheckValueWrong = true;

                    }
                } else if (Verify.listDataVerify.get(i).key.equals("phone")) {

                    // For example, "0812345678" passes and "0212345678" fails on its "02" prefix.
                    if (Verify.listDataVerify.get(i).value.length() == 10) {

                        String dd = Verify.listDataVerify.get(i).value.substring(0, 2);

                        if (!dd.equals("08") && !dd.equals("09") && !dd.equals("06")) {

                            isbCheckValueWrong = true;
                        }

                    } else {

                        int idLanlgth = Verify.listDataVerify.get(i).value.length();

                        // Any non-empty length other than 10 fails.
                        if (idLanlgth != 0) {

                            isbCheckValueWrong = true;

                        }
                    }

                } else if (Verify.listDataVerify.get(i).key.equals("email")) {

                    if (!FN.isEmailValid(Verify.listDataVerify.get(i).value)) {

                        isbCheckValueWrong = true;
                    }
                }
            }
        }

        // Applies the combined result to the next button only after every entry has been checked.
        checkValueInList();
    }

    /**
     * Only shows the warning or sets the bg_warning background. Resetting the row's background is
     * left to the caller. For laser codes the length comes from the EditText, while phone and
     * email read the value already stored in Verify.listDataVerify.
     */
    private void checkAnswer(String s, int position, TextView textwarning, LinearLayout li_item_box, EditText et_textbox) {

        if (Verify.listDataVerify.get(position).key.equals("id_card_back")) {

            int idLanlgth = et_textbox.getText().toString().length();

            String strID = "*Invalid Laser code number";

            // Login.Lang "TH" selects the Thai message and any other value keeps the English one.
            if (Login.Lang.equals("TH")) {

                strID = "*เลขหลังบัตรประชาชนไม่ถูกต้อง";
            }

            textwarning.setText(strID);


            // Lengths 1 to 11 are incomplete, so the row shows the warning background.
            if (idLanlgth != 0 && idLanlgth != 12) {

                textwarning.setVisibility(View.VISIBLE);
                li_item_box.setBackground(context.getResources().getDrawable(R.drawable.bg_warning));

                // With a single character, the warning text is hidden if that character is a
                // letter, but the row keeps its warning background.
                if (idLanlgth <= 1) {

                    if (!isStringOnlyAlphabet(s.toString().substring(0, s.length()))) {

                        textwarning.setVisibility(View.VISIBLE);

                    } else {

                        textwarning.setVisibility(View.GONE);

                    }
                }


            } else if (idLanlgth == 12) {

                // Set when the two-character prefix fails, so the digit check is skipped and the
                // warning stays visible.
                boolean bLaserCode = false;

                if (!isStringOnlyAlphabet(s.toString().substring(0, 2))) {

                    textwarning.setVisibility(View.VISIBLE);
                    li_item_box.setBackground(context.getResources().getDrawable(R.drawable.bg_warning));
                    bLaserCode = true;
                } else {

                    textwarning.setVisibility(View.GONE);
                }

                if (!bLaserCode) {

                    // Checks the last ten characters, from index 2 to the end.
                    if (!isNumeric(s.toString().substring(2, s.toString().length()))) {

                        textwarning.setVisibility(View.VISIBLE);
                        li_item_box.setBackground(context.getResources().getDrawable(R.drawable.bg_warning));
                    } else {

                        textwarning.setVisibility(View.GONE);

                    }
                }

            } else {

                textwarning.setVisibility(View.GONE);
            }

        } else if (Verify.listDataVerify.get(position).key.equals("phone")) {

            int idLanlgth = Verify.listDataVerify.get(position).value.length();

            // strID starts as the Thai message and is replaced by the English one when Login.Lang
            // is not "TH".
            String strID = "*เบอร์โทรศัพท์ไม่ถูกต้อง";

            if (idLanlgth == 10) {

                String dd = Verify.listDataVerify.get(position).value.substring(0, 2);

                if (dd.equals("08") || dd.equals("09") || dd.equals("06")) {

                    textwarning.setVisibility(View.GONE);

                } else {

                    textwarning.setVisibility(View.VISIBLE);

                    if (Login.Lang.equals("TH")) {

                        textwarning.setText(strID);

                    } else {

                        strID = "*Invalid Mobile number";
                        textwarning.setText(strID);
                    }

                    li_item_box.setBackground(context.getResources().getDrawable(R.drawable.bg_warning));

                }

            } else {

                // An incomplete, non-empty number shows the warning. An empty field shows nothing,
                // even though checkValue still counts it as a failure.
                if (Verify.listDataVerify.get(position).value.length() != 0) {

                    textwarning.setVisibility(View.VISIBLE);

                    if (Login.Lang.equals("TH")) {

                        textwarning.setText(strID);

                    } else {

                        strID = "*Invalid Mobile number";
                        textwarning.setText(strID);
                    }

                    li_item_box.setBackground(context.getResources().getDrawable(R.drawable.bg_warning));

                } else {

                    textwarning.setVisibility(View.GONE);

                }
            }

        }

        // Uses a separate if rather than else-if. Keys are compared for exact equality, so at most
        // one branch matches a row.
        if (Verify.listDataVerify.get(position).key.equals("email")) {

            if (Verify.listDataVerify.get(position).value.length() != 0) {

                if (!FN.isEmailValid(Verify.listDataVerify.get(position).value)) {

                    textwarning.setVisibility(View.VISIBLE);

                    String strID = "*Invalid Email";

                    if (Login.Lang.equals("TH")) {

                        strID = "*อีเมลไม่ถูกต้อง";
                    }

                    textwarning.setText(strID);

                    li_item_box.setBackground(context.getResources().getDrawable(R.drawable.bg_warning));

                } else {

                    textwarning.setVisibility(View.GONE);

                }

            } else {

                textwarning.setVisibility(View.GONE);

            }


        }
    }

    /**
     * Focuses the field first so the soft keyboard has a target. SHOW_IMPLICIT asks for the
     * keyboard without forcing it.
     */
    public static void showKeyboard(EditText mEtSearch, Context context) {
        mEtSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtSearch, InputMethodManager.SHOW_IMPLICIT);

    }

    /**
     * Closes the soft keyboard for the window that holds editText. The flag 0 sets no hide option.
     */
    public static void hideKeyboardFrom(Context context, EditText editText) {

        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textbox_title, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        holder.setItem(position);

    }

    /**
     * Can be null, and Holder.onClick checks for that before using it.
     */
    ItemClickListener mListener;

    public void setClickList(ItemClickListener l) {
        this.mListener = l;
    }

    /**
     * Created again on each bind and shared by all rows, so the drawable from the most recent bind
     * is the one placed on the button.
     */
    Drawable unwrappedDrawable, wrappedDrawable;

    @Override
    public int getItemCount() {
        return listText.size();
    }

    /**
     * An empty string returns false, and the pattern accepts only ASCII letters. For example, "ME"
     * returns true and "M1" returns false.
     */
    public boolean isStringOnlyAlphabet(String str) {

        return ((!str.equals(""))
                && (str != null) && (str.matches("^[a-zA-Z]*$")));
    }

    /**
     * True for anything Long.valueOf parses without a leading "+" or "-", so "-123456789" does
     * not count. An empty string or more than 19 digits returns false.
     */
    private static boolean isNumeric(String str) {
        if (str.startsWith("+") || str.startsWith("-")) {
            return false;
        }
        try {
            // Only whether the parse succeeds matters. Ten digits, as used for laser codes, always
            // fit in a long.
            Long.valueOf(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Shared by all rows. setItem sets it for the four known keys, and for any other key it keeps
     * the value from the previous bind, starting as "".
     */
    String strHint = "";
    String HeadTitles;

    /**
     * Keeps this row's TextWatcher so that a rebind can remove it before it sets new text.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgMeset, img_delete_txt, img_more, img_info;
        LinearLayout li_item_box;
        TextView textwarning, titleName;
        EditText et_textbox;
        TextWatcher textWatcher;

        public Holder(@NonNull View itemView) {
            super(itemView);
            titleName = itemView.findViewById(R.id.titleName);
            et_textbox = itemView.findViewById(R.id.et_textbox);
            textwarning = itemView.findViewById(R.id.textwarning);
            li_item_box = itemView.findViewById(R.id.li_item_box);
            img_delete_txt = itemView.findViewById(R.id.img_delete_txt);
            img_info = itemView.findViewById(R.id.img_info);

            // Clicks on the whole row go to mListener.
            itemView.setOnClickListener(this);

        }

        public void setItem(final int position) {

            // Created before the checkValue call at the end of this method, because
            // checkValueInList tints and applies these drawables.
            unwrappedDrawable = AppCompatResources.getDrawable(context, R.drawable.oval_button);
            wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);

            // Recycled rows can still show a previous row's warning or info icon, so both are
            // hidden first. checkAnswer and the laser-code branch show them again when needed.
            textwarning.setVisibility(View.GONE);

            titleName.setText(listText.get(position).title);

            img_info.setVisibility(View.GONE);

            // The clear button reads the row's index from the tag, so it uses the latest bind.
            // setText("") also fires the attached watcher, and this handler then stores the empty
            // value again and hides the warning.
            img_delete_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    et_textbox.setText("");
                    int position = (int) et_textbox.getTag();
                    ClassVerifyAccount classVerifyAccount = Verify.listDataVerify.get(position);
                    classVerifyAccount.value = et_textbox.getText().toString();
                    Verify.listDataVerify.get(position).value = classVerifyAccount.value;
                    textwarning.setVisibility(View.GONE);

                    checkValue();
                }
            });

            // The LengthFilter and AllCaps filters limit the entry to 13 upper-case characters.
            if (listText.get(position).key.equals("id_card")) {

                strHint = "Ex : 0 0000 00000 00 0 / A123456";
                et_textbox.setKeyListener(DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
                et_textbox.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter[] FilterArray = new InputFilter[2];
                FilterArray[0] = new InputFilter.LengthFilter(13);
                FilterArray[1] = new InputFilter.AllCaps();

                et_textbox.setFilters(FilterArray);


            } else if (listText.get(position).key.equals("id_card_back")) {

                // Only laser-code rows show the info icon that opens the example picture.
                img_info.setVisibility(View.VISIBLE);

                img_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The OK button is hidden, so the dialog closes only by cancelling, which
                        // setCancelable(true) allows.
                        final Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.popup_img);

                        ImageView courseImg = (ImageView) dialog.findViewById(R.id.imgStatusVerify);
                        courseImg.setImageDrawable(context.getResources().getDrawable(R.drawable.laser_code_img));
                        dialog.setCancelable(true);
                        Button btnStatusOK = (Button) dialog.findViewById(R.id.btnStatusOK);
                        btnStatusOK.setVisibility(View.GONE);

                        if (Login.Lang.equals("EN")) {

                            btnStatusOK.setText("OK");

                        } else {

                            btnStatusOK.setText("ตกลง");
                        }

                        btnStatusOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }
                });

                strHint = "Ex : ME0000000000";
                et_textbox.setKeyListener(DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
                et_textbox.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter[] FilterArray = new InputFilter[2];
                // Twelve characters, the only length that checkValue accepts for a laser code.
                FilterArray[0] = new InputFilter.LengthFilter(12);
                FilterArray[1] = new InputFilter.AllCaps();

                et_textbox.setFilters(FilterArray);

            } else if (listText.get(position).key.equals("phone")) {

                strHint = "Ex : 0999999999";
                et_textbox.setInputType(InputType.TYPE_CLASS_PHONE);
                et_textbox.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                // Ten characters, the only non-empty length that checkValue accepts for a phone
                // number.
                et_textbox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

            } else if (listText.get(position).key.equals("email")) {

                strHint = "Ex : user@mail.example";
                et_textbox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                // Email rows show Done instead of Next, so the editor-action handler below only
                // runs checkValue for them.
                et_textbox.setImeOptions(EditorInfo.IME_ACTION_DONE);
                et_textbox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

            } else {

                et_textbox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                et_textbox.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            et_textbox.setHint(strHint);

            // Removing the old watcher first keeps the setText below from writing this row's value
            // into the index of a previous bind, and keeps watchers from piling up on a reused
            // view.
            if (textWatcher != null) {
                et_textbox.removeTextChangedListener(textWatcher);
            }

            et_textbox.setText(listText.get(position).value);
            // The tag holds the position for the clear button and afterTextChanged, which both run
            // after this bind.
            et_textbox.setTag(position);

            // beforeTextChanged checks the stored values before the edit. afterTextChanged stores
            // the new text, resets the background, lets checkAnswer apply a warning again, and
            // then checks all entries again.
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    checkValue();

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Reads the index from the tag rather than the captured position. Both hold
                    // the same index for the current bind.
                    int tagPosition = (int) et_textbox.getTag();
                    ClassVerifyAccount classVerifyAccount = Verify.listDataVerify.get(tagPosition);
                    classVerifyAccount.value = et_textbox.getText().toString();
                    Verify.listDataVerify.get(tagPosition).value = classVerifyAccount.value;

                    // Resets the row to the normal background first, because checkAnswer only ever
                    // sets the warning background.
                    li_item_box.setBackground(context.getResources().getDrawable(R.drawable.bg_search));

                    checkAnswer(editable.toString(), position, textwarning, li_item_box, et_textbox);

                    checkValue();
                }
            };
            et_textbox.addTextChangedListener(textWatcher);

            et_textbox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_NEXT) {

                        // position is an index below listText.size(), so this holds for every
                        // bound row.
                        if (position != listText.size()) {

                            try {

                                // Scrolls to two rows ahead so the next row is fully on screen
                                // before focus moves to it.
                                Fragment_VerifyInfo.rv_info_verify.smoothScrollToPosition(Integer.valueOf(position + 2));

                                hideKeyboardFrom(context, et_textbox);

                                // After 150 ms, which gives the scroll time to bind the next row,
                                // the keyboard is shown again and focus moves to the next row's
                                // field with the cursor at the end.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        showKeyboard(et_textbox, context);

                                        // The next row is found by adapter position among the
                                        // attached views. Any failure, such as no attached next
                                        // row, is caught and printed.
                                        try {
                                            EditText myEdittext = Fragment_VerifyInfo.rv_info_verify.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(R.id.et_textbox);
                                            myEdittext.setSelection(myEdittext.getText().length());
                                            myEdittext.requestFocus();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }, 150);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Returning true consumes the Next action so the default focus search
                            // does not run as well.
                            return true;
                        }
                    }

                    // Any other action, such as Done, only checks again, and returning false lets
                    // the default handling continue.
                    checkValue();

                    return false;
                }
            });

            // Shows any warning for the value already stored, such as a row that was filled in
            // before it scrolled off screen, and then updates the next button.
            checkAnswer(listText.get(position).value, position, textwarning, li_item_box, et_textbox);

            checkValue();

        }

        @Override
        public void onClick(View v) {

            if (mListener != null) {

                // getAdapterPosition returns RecyclerView.NO_POSITION if the row is no longer
                // bound. The listener receives the full listText together with that index.
                mListener.onItemClick(getAdapterPosition(), itemView, listText);
            }
        }
    }

    /**
     * Callback for a tap on a whole row. It receives the row's adapter position, its view and the
     * adapter's list.
     */
    public interface ItemClickListener {

        void onItemClick(int p, View v, List<ClassVerifyAccount> l);
    }


}
