// Stand-in for Gloading (com.billy.android:gloading, not served): only the members the app calls —
// the status constants, the Adapter interface and the Holder that an Adapter reads.
package com.billy.android.loading;

import android.content.Context;
import android.view.View;

public class Gloading {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    /** Builds (or reuses convertView for) the view that shows a status. */
    public interface Adapter {
        View getView(Holder holder, View convertView, int status);
    }

    /** What an Adapter gets to know about the wrapped screen. */
    public static class Holder {
        private final Context context;
        private final Runnable retryTask;

        Holder(Context context, Runnable retryTask) {
            this.context = context;
            this.retryTask = retryTask;
        }

        public Context getContext() {
            return context;
        }

        public Runnable getRetryTask() {
            return retryTask;
        }
    }
}
