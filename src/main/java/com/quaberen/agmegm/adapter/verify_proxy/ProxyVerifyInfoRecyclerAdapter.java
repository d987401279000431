/*
 * Renders one titled text box per ClassVerifyAccount and configures its input type, length limit
 * and hint from the item's key. Every edit is written into the static
 * Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor at the index stored in the EditText's tag. So
 * that list and listText must match in order and size. After each bind or edit, checkAnswer sets
 * the warning for that one row. checkValue then rescans the whole static list, and
 * checkValueInList tints and enables or disables the fragment's next button. The keyboard's Next
 * action scrolls the fragment's RecyclerView and moves focus to the following row.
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

import com.quaberen.agmegm.Class.ClassVerifyAccount;
import com.quaberen.agmegm.Global.FN;
import com.quaberen.agmegm.R;
import com.quaberen.agmegm.fragment.verify_proxy.ProxyAnathor.Fragment_PX_VerifyInfo;
import com.quaberen.agmegm.main.Login;

import java.util.List;

public class ProxyVerifyInfoRecyclerAdapter extends RecyclerView.Adapter<ProxyVerifyInfoRecyclerAdapter.Holder> {
    List<ClassVerifyAccount> listText;
    Context context;
    ItemClickListener mListener;
    String HeadTitles;
    boolean bCheckValueWrong = false;
    /**
     * Result of the last checkValue scan: true when at least one entry is empty or invalid, which
     * keeps the next button disabled.
     */
    boolean isbCheckValueWrong = false;
    /**
     * Shared by every holder and reloaded on each bind, so checkValueInList always tints the most
     * recently loaded drawable.
     */
    Drawable wrappedDrawable;
    Drawable unwrappedDrawable;
    /**
     * Shared by every holder. A key matching no branch in setItem keeps whatever hint the
     * previously bound row left here.
     */
    String strHint = "";

    public ProxyVerifyInfoRecyclerAdapter(Context context, List<ClassVerifyAccount> listText) {
        this.context = context;
        this.listText = listText;
    }

    @Override
    public ProxyVerifyInfoRecyclerAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textbox_title, parent, false);
        return new Holder(view);
    }

    public void setClickList(ItemClickListener listener) {

        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(ProxyVerifyInfoRecyclerAdapter.Holder holder, int position) {
        holder.setItem(position);
    }


    @Override
    public int getItemCount() {
        return listText.size();
    }


    public interface ItemClickListener {
        void onItemClick(int position, View view, List<ClassVerifyAccount> list);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_info, img_more, imgMeset;
        LinearLayout li_item_box;
        EditText et_textbox;
        TextView titleName, textwarning;
        ImageView img_delete_txt;
        /**
         * Kept per holder so the watcher from the previous bind can be detached before the view is
         * reused.
         */
        TextWatcher textWatcher;

        public Holder(View itemView) {
            super(itemView);
            titleName = (TextView) itemView.findViewById(R.id.titleName);
            et_textbox = (EditText) itemView.findViewById(R.id.et_textbox);
            textwarning = (TextView) itemView.findViewById(R.id.textwarning);
            li_item_box = (LinearLayout) itemView.findViewById(R.id.li_item_box);
            img_delete_txt = (ImageView) itemView.findViewById(R.id.img_delete_txt);
            img_info = (ImageView) itemView.findViewById(R.id.img_info);
            itemView.setOnClickListener(this);

        }

        /**
         * The order of steps matters: the field is configured, the old watcher is detached, the
         * stored value is loaded, then the tag and a new watcher are attached.
         */
        public void setItem(final int position) {
            unwrappedDrawable = AppCompatResources.getDrawable(context, R.drawable.oval_button);
            wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
            textwarning.setVisibility(View.GONE);
            titleName.setText(listText.get(position).title);
            img_info.setVisibility(View.GONE);

            // Clearing also fires the attached watcher, which writes the value back. The value is
            // then written again explicitly, the warning is hidden and the form is rechecked.
            img_delete_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_textbox.setText("");
                    // The tag holds the position set during the latest bind, so the write always
                    // goes to the row this view is currently showing.
                    int pos = (int) et_textbox.getTag();
                    ClassVerifyAccount newClass = Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(pos);
                    newClass.value = et_textbox.getText().toString();
                    Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(pos).value = newClass.value;
                    textwarning.setVisibility(View.GONE);
                    checkValue();
                }
            });

            // The key decides the keyboard and the limits. For example, "phone" accepts only the
            // digits 0 to 9 and at most 10 characters, and "email" uses the email keyboard with a
            // Done action.
            if (listText.get(position).key.equals("phone")) {
                strHint = "Ex : 0999999999";
                et_textbox.setInputType(InputType.TYPE_CLASS_PHONE);
                et_textbox.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                et_textbox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

            } else if (listText.get(position).key.equals("email")) {
                strHint = "Ex : user@mail.example";
                et_textbox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                et_textbox.setImeOptions(EditorInfo.IME_ACTION_DONE);
                et_textbox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

            } else if (listText.get(position).key.equals("first_name")) {
                strHint = "Ex : FirstName";
                et_textbox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                et_textbox.setInputType(InputType.TYPE_CLASS_TEXT);


            } else if (listText.get(position).key.equals("last_name")) {
                strHint = "Ex : Lastname";
                et_textbox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                et_textbox.setInputType(InputType.TYPE_CLASS_TEXT);

            } else if (listText.get(position).key.equals("fornt_name")) {
                strHint = "Ex : Mr. Mrs. Miss";
                // An empty filter array removes any length limit left behind by a different row
                // that this recycled view showed earlier.
                et_textbox.setFilters(new InputFilter[0]);
                et_textbox.setInputType(InputType.TYPE_CLASS_TEXT);

            }

            et_textbox.setHint(strHint);
            // The old watcher must be removed first. Otherwise the setText below would fire it and
            // copy this row's value into the static list at the previous row's tag position.
            if (textWatcher != null) {
                et_textbox.removeTextChangedListener(textWatcher);
            }
            et_textbox.setText(listText.get(position).value);
            // The tag is set after the text is loaded, and the watcher and clear button read it to
            // find their entry in the static list.
            et_textbox.setTag(position);

            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Runs before the edit is applied, so this check sees the old value. The check
                    // in afterTextChanged sees the new one.
                    checkValue();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }


                @Override
                public void afterTextChanged(Editable text) {
                    // The value is copied first, so checkAnswer and checkValue, which read the
                    // static list rather than the widget, see the new text.
                    int pos = (int) et_textbox.getTag();
                    ClassVerifyAccount newClass = Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(pos);
                    newClass.value = et_textbox.getText().toString();
                    Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(pos).value = newClass.value;

                    // The box is reset to the normal background before checkAnswer. A corrected
                    // field therefore loses its warning background, because checkAnswer only ever
                    // sets the warning background and never clears it.
                    li_item_box.setBackground(context.getResources().getDrawable(R.drawable.bg_search));

                    checkAnswer(text.toString(), position, textwarning, li_item_box, et_textbox);
                    checkValue();

                }
            };
            et_textbox.addTextChangedListener(textWatcher);
            et_textbox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Next action is handled here. Other actions, such as Done on the
                    // email field, fall through to the recheck and return false so default
                    // handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        if (position != listText.size()) {
                            try {
                                Fragment_PX_VerifyInfo.rv_proxy_info_verify.
                                        smoothScrollToPosition(position + 2);
                                hideKeyboardFrom(context, et_textbox);

                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showKeyboard(et_textbox, context);

                                        EditText etfocus = (EditText) Fragment_PX_VerifyInfo.rv_proxy_info_verify.
                                                findViewHolderForAdapterPosition(position + 1).itemView.findViewById(R.id.et_textbox);
                                        etfocus.setSelection(etfocus.getText().length());
                                        etfocus.requestFocus();


                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return true;
                        }
                    }
                    checkValue();
                    return false;
                }
            });

            // On bind, the warning is restored from the stored value, then the whole form is
            // rechecked so the button matches the current list.
            checkAnswer(listText.get(position).value, position, textwarning, li_item_box, et_textbox);
            checkValue();
        }



        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(getAdapterPosition(), itemView, listText);
            }
        }
    }

    /**
     * Green and enabled only when the last scan found no problem, otherwise grey and disabled.
     * wrappedDrawable is loaded in setItem, which runs before any path that reaches this method.
     */
    private void checkValueInList() {
        if (isbCheckValueWrong == false) {
            DrawableCompat.setTint(wrappedDrawable, context.getResources().getColor(R.color.green_button));
            Fragment_PX_VerifyInfo.btnNextCopyIDProxy.setBackground(unwrappedDrawable);
            Fragment_PX_VerifyInfo.btnNextCopyIDProxy.setEnabled(true);
        } else {
            DrawableCompat.setTint(wrappedDrawable, context.getResources().getColor(R.color.grey));
            Fragment_PX_VerifyInfo.btnNextCopyIDProxy.setBackground(unwrappedDrawable);
            Fragment_PX_VerifyInfo.btnNextCopyIDProxy.setEnabled(false);
        }

    }

    /**
     * Scans every entry in the static list. An empty value fails. A phone value must be exactly 10
     * characters beginning with 08, 09 or 06, so "0812345678" passes but "0712345678" and "081234"
     * fail. An email value must pass FN.isEmailValid.
     */
    private void checkValue() {
        String strCheckPhone = "";

        // Reset before the scan. Any failing entry sets it to true, and nothing later in the loop
        // sets it back to false.
        isbCheckValueWrong = false;
        for (int i = 0; i < Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.size(); i++) {
            if (Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(i).value.equals("")) {
                isbCheckValueWrong = true;
            } else {
                //check phone
                if (Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(i).key.equals("phone")) {
                    if (Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(i).value.length() == 10) {
                        strCheckPhone = Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(i).value.substring(0, 2);
                        if (!strCheckPhone.equals("08") && !strCheckPhone.equals("09") && !strCheckPhone.equals("06")) {
                            isbCheckValueWrong = true;
                        }
                    } else {
                        if (Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(i).value.length() != 0) {
                            isbCheckValueWrong = true;
                        }
                    }

                }
                //check email

                if (Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(i).key.equals("email")) {
                    if (FN.isEmailValid(Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(i).value) == false) {
                        isbCheckValueWrong = true;
                    }
                }

            }
        }

        checkValueInList();

    }


    /**
     * Focuses the field before asking the input method to show the keyboard. SHOW_IMPLICIT marks
     * the request as not made directly by the user.
     */
    public static void showKeyboard(EditText mEtSearch, Context context) {
        mEtSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtSearch, InputMethodManager.SHOW_IMPLICIT);
    }




    /**
     * Updates the warning for a single row only. It reads the value from the static list at
     * position, not from the text argument. Unlike checkValue, an empty phone or email shows no
     * warning here. The message is Thai when Login.Lang is "TH" and English otherwise.
     */
    private void checkAnswer(String text, int position, TextView textwarning, LinearLayout li_item_box, EditText et_textbox) {

        //check phone
        if (Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(position).key.equals("phone")) {
            // A 10-character number with a valid prefix hides the warning. Any other non-empty
            // length, for example 9 digits, shows it.
            if (Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(position).value.length() == 10) {
                String strCheckPhone = Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(position).value.substring(0, 2);
                if (!strCheckPhone.equals("08") && !strCheckPhone.equals("09") && !strCheckPhone.equals("06")) {
                    textwarning.setVisibility(View.VISIBLE);
                    textwarning.setText(Login.Lang.equals("TH") ? "*เบอร์โทรศัพท์ไม่ถูกต้อง" : "*Invalid Mobile number");
                    li_item_box.setBackground(context.getResources().getDrawable(R.drawable.bg_warning));
                } else {
                    textwarning.setVisibility(View.GONE);
                }


            } else {
                if (Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(position).value.length() != 0) {
                    textwarning.setVisibility(View.VISIBLE);
                    textwarning.setText(Login.Lang.equals("TH") ? "*เบอร์โทรศัพท์ไม่ถูกต้อง" : "*Invalid Mobile number");
                    li_item_box.setBackground(context.getResources().getDrawable(R.drawable.bg_warning));
                } else {
                    textwarning.setVisibility(View.GONE);

                }
            }
        }
        //end phone

        //check email
        if (Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(position).key.equals("email")) {

            if (Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(position).value.length() != 0) {
                if (FN.isEmailValid(Fragment_PX_VerifyInfo.listDataVerifyProxyAnathor.get(position).value) == false) {
                    textwarning.setVisibility(View.VISIBLE);
                    textwarning.setText(Login.Lang.equals("TH") ? "*อีเมลไม่ถูกต้อง" : "*Invalid Email");
                    li_item_box.setBackground(context.getResources().getDrawable(R.drawable.bg_warning));

                } else {
                    textwarning.setVisibility(View.GONE);
                }
            } else {
                textwarning.setVisibility(View.GONE);
            }
        }


        //end email

    }



    /**
     * Returns true only for a non-empty string made of ASCII letters. For example, "Anna" gives
     * true, while "Ann-Marie" and "" give false.
     */
    public boolean isStringOnlyAlphabet(String str) {
        return ((!str.equals(""))
                && (str != null)
                && (str.matches("^[a-zA-Z]*$")));
    }


    /**
     * Returns true when the string parses as a Long. For example, "0812345678" and "-5" give true,
     * while "", "12a" and values beyond the Long range give false.
     */
    private static boolean isNumeric(String str) {
        try {
            Long.valueOf(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Hides the soft keyboard using the window token of the given field, so the field must be
     * attached to a window for this to take effect.
     */
    public static void hideKeyboardFrom(Context context, EditText view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
