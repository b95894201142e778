/*
 * Abstract binding holding the country header row's two variables, the displayed country and the
 * picker view model; both start null and are assigned by a subclass's setters.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.country.location.CountryPickerViewModel;
import app.country.location.CountryViewModel;

public abstract class AppHeaderBindingBase extends ViewDataBinding {

    public CountryViewModel header;
    public CountryPickerViewModel actionItem;

    public AppHeaderBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
