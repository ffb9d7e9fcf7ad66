/*
 * Bridges a ListenerHolder notification to ChannelRequest: each listener passed in is cast to
 * e_2.a_2 and handed to the owner's onChannelOperationResult, and a failed notification is
 * ignored.
 */
package wearable;

import v5.e_2;

import com.google.android.gms.common.api.internal.ListenerHolder;

final class ResultListenerAdapter implements ListenerHolder.Notifier {
    final ChannelRequest owner;

    ResultListenerAdapter(ChannelRequest channelRequest) {
        this.owner = channelRequest;
    }

    @Override
    public final void notifyListener(Object listener) {
        this.owner.onChannelOperationResult((e_2.a_2) listener);
    }

    @Override
    public final void onNotifyListenerFailed() {
    }
}
