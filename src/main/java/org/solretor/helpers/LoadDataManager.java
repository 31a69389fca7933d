package org.solretor.helpers;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import com.devspark.appmsg.AppMsg;

import org.solretor.R;

/**
 * Helper class used to check internet connection and call client load data method.
 */
public class LoadDataManager {

    /**
     * Static-only helper. Throwing here also blocks instantiation through reflection.
     */
    private LoadDataManager() {
        throw new AssertionError("Do not instantiate this");
    }

    /**
     * Provides simple Action when we want to load data. Check, if we have internet connection to
     * make this. If it's working, we call {@link LoadDataClient#loadData()}, else we display a
     * message that you need to be online. If tapped, we check connection again.
     *
     * @param activity Activity to check the connection with and show the message in.
     * @param dataClient Interface that provides loadData callback.
     */
    public static void initLoad(@NonNull final Activity activity,
                                @NonNull final LoadDataClient dataClient) {

        // loadData runs synchronously on the calling thread, and only when a network reports
        // itself connected.
        if (isNetworkConnected(activity)) {
            dataClient.loadData();
        } else {
            final AppMsg appMsg = AppMsg.makeText(activity, R.string.error_connectivity, AppMsg.STYLE_ALERT);
            // Sticky, so the message stays until tapped. Each tap cancels it and re-runs initLoad,
            // which shows a fresh message if still offline.
            appMsg.setDuration(AppMsg.LENGTH_STICKY);
            appMsg.setLayoutGravity(Gravity.CENTER_VERTICAL);
            appMsg.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An exception from cancel or from the retried load, including one thrown by
                    // loadData, shows the service error message.
                    try {
                        appMsg.cancel();
                        initLoad(activity, dataClient);
                    } catch (Exception exception) {
                        AppMsg.makeText(activity, R.string.error_service, AppMsg.STYLE_ALERT).show();
                    }
                }
            });
            appMsg.show();
        }
    }

    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Interface that provides callback for data loading.
     */
    public interface LoadDataClient {

        /**
         * Called when we need to start data loading.
         */
        void loadData();
    }
}
