// Stand-in: adjusts Robolectric, the host that plays the phone here, so that the framework's own
// code runs where the stock shadows replace it, registered in robolectric.properties. The stock
// shadows of the tab classes give a detached TabHost that starts nothing, and the stock
// Activity shadow keeps managed cursors in a list of its own, so they are never requeried on
// restart. These shadows are empty but for what the host's activity controller needs.
package phone;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

public class HostShadows {
	@Implements(Activity.class)
	public static class ShadowManagedCursorActivity extends ShadowActivity {
		@RealObject
		private Activity realActivity;

		@Implementation
		protected void startManagingCursor(Cursor c) {
			reflector(ManagedCursors.class, realActivity).startManagingCursor(c);
		}

		@Implementation
		protected void stopManagingCursor(Cursor c) {
			reflector(ManagedCursors.class, realActivity).stopManagingCursor(c);
		}

		@ForType(Activity.class)
		interface ManagedCursors {
			@Direct
			void startManagingCursor(Cursor c);

			@Direct
			void stopManagingCursor(Cursor c);
		}
	}

	@Implements(ActivityGroup.class)
	public static class ShadowActivityGroup extends ShadowManagedCursorActivity {
	}

	@Implements(TabActivity.class)
	public static class ShadowTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class ShadowTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class ShadowTabSpec {
	}

	/** The real LocalActivityManager asks this; the host has no SDK sandbox to answer it. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority")
	public static class ShadowSdkSandboxActivityAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Answers false for every intent, so LocalActivityManager treats each tab's intent as
			// an ordinary activity start.
			return false;
		}
	}
}
