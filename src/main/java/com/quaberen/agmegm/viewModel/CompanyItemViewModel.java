/*
 * Declares an observable type with no members of its own.
 */
package com.quaberen.agmegm.viewModel;

import androidx.databinding.BaseObservable;

public class CompanyItemViewModel extends BaseObservable {
}
