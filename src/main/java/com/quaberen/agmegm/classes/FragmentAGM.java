/*
 * Base fragment with default hooks: the language callbacks and onDeleteFile do nothing, and
 * onBack, onNext and onFinish return true. Subclasses may override any of them.
 */
package com.quaberen.agmegm.classes;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quaberen.agmegm.utility.Language;
import com.quaberen.agmegm.utility.SetupLanguage;

public class FragmentAGM extends Fragment implements SetupLanguage {
    public void onLanguageChange(Language.Languages value) {
    }

    public void setLanguage(Language.Languages value) {
    }

    public boolean onBack(View mView, Bundle bundle) {
        return true;
    }

    public boolean onNext(View mView, Bundle bundle) {
        return true;
    }

    public boolean onFinish(View mView, Bundle bundle) {
        return true;
    }

    public void onDeleteFile(){

    }
}
