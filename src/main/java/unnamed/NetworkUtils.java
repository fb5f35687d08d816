/*
 * Forwards the connectivity check to LicenceUtils.isNetworkConnected and gives the same answer.
 */
package unnamed;

import android.content.Context;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        return LicenceUtils.isNetworkConnected(context);
    }
}
