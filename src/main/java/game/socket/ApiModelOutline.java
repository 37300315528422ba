/*
 * Gathers one-line static helpers that create Android framework objects or forward a single call
 * to a Material Components view. Every argument is passed through unchanged, and the class adds no
 * state of its own. Two of the methods have empty bodies.
 */
package game.socket;

import android.content.res.loader.ResourcesLoader;
import android.view.ViewStructure;
import android.view.WindowInsets;
import android.view.autofill.AutofillId;
import android.view.inspector.InspectionCompanion;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.search.SearchBar;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.textfield.TextInputLayout;

import java.nio.file.FileSystemException;

public final class ApiModelOutline {
  public static ResourcesLoader newResourcesLoader() {
    return new ResourcesLoader();
  }

  /**
   * Returns null while the snackbar layout is not attached to a window, as
   * View.getRootWindowInsets does.
   */
  public static WindowInsets rootWindowInsets(BaseTransientBottomBar.SnackbarBaseLayout layout) {
    return layout.getRootWindowInsets();
  }

  public static AutofillId autofillId(TextInputLayout layout) {
    return layout.getAutofillId();
  }

  public static InspectionCompanion.UninitializedPropertyMapException newUninitializedPropertyMapException() {
    return new InspectionCompanion.UninitializedPropertyMapException();
  }

  /**
   * The path becomes the file that the exception reports; nothing touches the file system here.
   */
  public static FileSystemException newFileSystemException(String path) {
  return new FileSystemException(path);
}

  public static void noop() {
  }

  public static void setOutlineSpotShadowColor(BottomAppBar bar, int color) {
    bar.setOutlineSpotShadowColor(color);
  }

  public static void setDefaultFocusHighlightEnabled(NavigationBarItemView view, boolean enabled) {
    view.setDefaultFocusHighlightEnabled(enabled);
  }

  public static void setHandwritingDelegatorCallback(SearchBar bar, Runnable callback) {
    bar.setHandwritingDelegatorCallback(callback);
  }

  /**
   * flags reaches the view as given; the virtual variant below forwards to the virtual structure
   * call in the same way.
   */
  public static void provideAutofillStructure(TextInputLayout layout, ViewStructure structure, int flags) {
    layout.onProvideAutofillStructure(structure, flags);
  }

  public static void noopVirtual() {
  }

  public static void provideAutofillVirtualStructure(TextInputLayout layout, ViewStructure structure, int flags) {
    layout.onProvideAutofillVirtualStructure(structure, flags);
  }

}
