// Stand-in for the outside SDK start-up request that the splash screen makes before its start chain (the SDK and
// its service are not rebuilt here). There is nothing to start, so the request returns at once and the splash goes on.
package channel;

import android.content.Context;

public class ChannelRequest {

    public static void request(Context context) {
    }
}
