package com.quaberen.agmegm.classes;

import com.quaberen.agmegm.utility.Language;

import java.util.Objects;

/** Model used to store a prefix in the selection (for the Prefix Dropdown box).
 */
public class PrefixItem {
    /** Empty constructor.
     */
    public PrefixItem() {

    }

    public PrefixItem(int _id, String _nameTH, String _nameEN) {
        nameTH = _nameTH;
        nameEN = _nameEN;
        id = _id;
    }

    private int id;
    private String nameTH;
    private String nameEN;

    /** Getter for the prefix ID.
     * @return ID of prefix.
     */
    public int getId() {
        return id;
    }

    /** Getter for the prefix name in the current Language.
     * @return Name.
     */
    public String getName() {
        // Any language other than TH, null included, gives the English name.
        if (Language.currentLanguage == Language.Languages.TH)
            return nameTH;

        return nameEN;
    }

    /** Getter for the prefix name in a specific Language.
     * @param l Language to return.
     * @return Name.
    */
    public String getName(Language.Languages l) {
        // The default is reversed here: any value other than EN, null included, gives the Thai
        // name.
        if (l == Language.Languages.EN)
            return nameEN;

        return nameTH;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;

        if (obj instanceof PrefixItem) {
            PrefixItem u = (PrefixItem)obj;
            // Items are equal when either the English or the Thai name matches, and the id is
            // ignored. Names left null by the empty constructor are compared safely.
            return Objects.equals(nameEN, u.nameEN) || Objects.equals(nameTH, u.nameTH);
        }

        // Identity was already checked above, so this gives false for any other type.
        return super.equals(obj);
    }
}
