/*
 * Handler bound to the main looper that, on any message, posts a UiTask with selector 5 to the
 * referenced activity. The handler passes itself to that task, so its text, extra and enabled
 * fields are what the task can read. The activity is held only weakly.
 */
package app.webbridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ui.UiTask;

import com.lt.app.WebActivity;

import java.lang.ref.WeakReference;

public final class ActivityHandler extends Handler {
   public final String text;
   public final WeakReference<Activity> activityRef;
   public final boolean enabled;
   public final String extra;

   public ActivityHandler(WebActivity activity, String text, String extra, boolean enabled) {
      super(Looper.getMainLooper());
      this.activityRef = new WeakReference<>(activity);
      this.text = text;
      this.extra = extra;
      this.enabled = enabled;
   }

   @Override
   public final void handleMessage(Message message) {
      if (this.activityRef != null) {
         Activity activity = this.activityRef.get();
         // Stops here once the activity has been collected or is finishing, so no UI work is
         // posted to a closing screen.
         if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new UiTask(this, 5, activity));
         }

      }
   }
}
