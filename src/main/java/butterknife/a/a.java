package butterknife.a;

import android.view.View;

// Ignores further clicks until the posted runnable re-enables them.
public abstract class a implements View.OnClickListener {
  /**
   * Static, so one click blocks all instances until the runnable runs.
   */
  static boolean c = true;

  private static final Runnable a = () -> c = true;

  @Override public final void onClick(View v) {
    if (c) {
      c = false;
      v.post(a);
      a(v);
    }
  }

  public abstract void a(View v);
}
