/*
 * Abstract binding for the main navigation layout. It keeps only the bottom navigation bar; the
 * fragment container passed to the constructor is not stored in any field.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class MainNavBinding extends ViewDataBinding {

  public final BottomNavigationView bottomNav;

  public MainNavBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNav, FragmentContainerView containerHome) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNav = bottomNav;
  }

}
