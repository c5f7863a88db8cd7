/*
 * Passes one click at a time to doClick; the static flag means a click on any view blocks every
 * such listener until the posted runnable runs.
 */
package butterknife.internal;

import android.view.View;

// Ignores further clicks until the posted runnable re-enables them.
public abstract class DebouncingOnClickListener implements View.OnClickListener {
  static boolean enabled = true;

  private static final Runnable ENABLE_AGAIN = () -> enabled = true;

  @Override public final void onClick(View v) {
    if (enabled) {
      enabled = false;
      // Posted before doClick, so clicks are re-enabled even if doClick throws.
      v.post(ENABLE_AGAIN);
      doClick(v);
    }
  }

  public abstract void doClick(View v);
}
