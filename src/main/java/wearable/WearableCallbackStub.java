/*
 * Receives incoming binder calls for the IWearableCallbacks interface and turns each one into a
 * typed callback. zza switches on the transaction code, decodes one parcelable argument through
 * that type's CREATOR, runs zzc.zzb on the incoming parcel, and then calls the matching
 * WearableCallbacks method, which subclasses supply because the class is abstract. An empty
 * success reply is written and true returned only after the callback returns. Codes with no case
 * return false without touching the reply. One type can arrive on more than one code, so the code,
 * not the type, picks the callback.
 */
package wearable;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.wearable.zzb;
import com.google.android.gms.internal.wearable.zzc;

public abstract class WearableCallbackStub extends zzb implements WearableCallbacks {
    /**
     * The descriptor string handed to the zzb base names the IWearableCallbacks interface this
     * stub serves.
     */
    public WearableCallbackStub() {
        super("com.google.android.gms.wearable.internal.IWearableCallbacks");
    }

    /**
     * Parameters are the transaction code i, the incoming data parcel, the reply parcel2 and flags
     * i2. Handled codes are 2 to 20, 22, 23, 26 to 30 and 34 to 40; codes 1, 21, 24, 25 and 31 to
     * 33 fall to default. A RemoteException thrown by a callback leaves zza before
     * writeNoException, so no success reply is written.
     */
    @Override
    protected final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (i) {
            // Each case takes the same three steps in order: read one value with zzc.zza and the
            // type's CREATOR, call zzc.zzb on the parcel, then dispatch. A new code should keep
            // this order so the argument is fully read before the callback runs.
            case 2: {
                NodeListEvent nodeListEvent = (NodeListEvent) zzc.zza(parcel, NodeListEvent.CREATOR);
                zzc.zzb(parcel);
                onConnectedNodes(nodeListEvent);
                break;
            }
            // PayloadResultCreator leaves the payload null when field 3 was absent, so
            // onOperationResult can receive a PayloadResult whose payload is null.
            case 3: {
                PayloadResult payloadResult = (PayloadResult) zzc.zza(parcel, PayloadResult.CREATOR);
                zzc.zzb(parcel);
                onOperationResult(payloadResult);
                break;
            }
            case 4: {
                AssetEvent assetEvent = (AssetEvent) zzc.zza(parcel, AssetEvent.CREATOR);
                zzc.zzb(parcel);
                onAssetReceived(assetEvent);
                break;
            }
            // DataHolder comes from the common data package and is decoded through its own CREATOR
            // rather than a wearable type.
            case 5: {
                DataHolder dataHolder = (DataHolder) zzc.zza(parcel, DataHolder.CREATOR);
                zzc.zzb(parcel);
                onDataHolderReceived(dataHolder);
                break;
            }
            case 6: {
                MessageEvent messageEvent = (MessageEvent) zzc.zza(parcel, MessageEvent.CREATOR);
                zzc.zzb(parcel);
                onMessageReceived(messageEvent);
                break;
            }
            case 7: {
                TransferEvent transferEvent = (TransferEvent) zzc.zza(parcel, TransferEvent.CREATOR);
                zzc.zzb(parcel);
                onTransferFinished(transferEvent);
                break;
            }
            case 8: {
                NodeInfoEvent nodeInfoEvent = (NodeInfoEvent) zzc.zza(parcel, NodeInfoEvent.CREATOR);
                zzc.zzb(parcel);
                onNodeInfo(nodeInfoEvent);
                break;
            }
            case 9: {
                SubscriptionEvent subscriptionEvent = (SubscriptionEvent) zzc.zza(parcel, SubscriptionEvent.CREATOR);
                zzc.zzb(parcel);
                onSubscriptionEvent(subscriptionEvent);
                break;
            }
            case 10: {
                DataItemEvent dataItemEvent = (DataItemEvent) zzc.zza(parcel, DataItemEvent.CREATOR);
                zzc.zzb(parcel);
                onEventReceived(dataItemEvent);
                break;
            }
            // Code 11 carries a plain Status with no wearable-specific wrapper.
            case 11: {
                Status status = (Status) zzc.zza(parcel, Status.CREATOR);
                zzc.zzb(parcel);
                onStatus(status);
                break;
            }
            case 12: {
                DataEvent dataEvent = (DataEvent) zzc.zza(parcel, DataEvent.CREATOR);
                zzc.zzb(parcel);
                onDataReceived(dataEvent);
                break;
            }
            case 13: {
                NodeDiscoveryEvent nodeDiscoveryEvent = (NodeDiscoveryEvent) zzc.zza(parcel, NodeDiscoveryEvent.CREATOR);
                zzc.zzb(parcel);
                onNodeDiscovered(nodeDiscoveryEvent);
                break;
            }
            case 14: {
                TransferProgressEvent transferProgressEvent = (TransferProgressEvent) zzc.zza(parcel, TransferProgressEvent.CREATOR);
                zzc.zzb(parcel);
                onTransferProgress(transferProgressEvent);
                break;
            }
            // Codes 15 and 16 carry the same ChannelStateEvent type. Only the code separates
            // onChannelClosed from onChannelUpdated, so swapping the codes would route events to
            // the wrong callback without any error.
            case 15: {
                ChannelStateEvent channelStateEvent = (ChannelStateEvent) zzc.zza(parcel, ChannelStateEvent.CREATOR);
                zzc.zzb(parcel);
                onChannelClosed(channelStateEvent);
                break;
            }
            case 16: {
                ChannelStateEvent channelStateEvent = (ChannelStateEvent) zzc.zza(parcel, ChannelStateEvent.CREATOR);
                zzc.zzb(parcel);
                onChannelUpdated(channelStateEvent);
                break;
            }
            case 17: {
                ChannelOpenEvent channelOpenEvent = (ChannelOpenEvent) zzc.zza(parcel, ChannelOpenEvent.CREATOR);
                zzc.zzb(parcel);
                onChannelOpened(channelOpenEvent);
                break;
            }
            // ParcelFileResponse arrives with its code and a descriptor that is null when field 3
            // was absent from the parcel.
            case 18: {
                ParcelFileResponse parcelFileResponse = (ParcelFileResponse) zzc.zza(parcel, ParcelFileResponse.CREATOR);
                zzc.zzb(parcel);
                onFileDescriptorReceived(parcelFileResponse);
                break;
            }
            // CodeHolder carries only the int code it wrote as field 2.
            case 19: {
                CodeHolder codeHolder = (CodeHolder) zzc.zza(parcel, CodeHolder.CREATOR);
                zzc.zzb(parcel);
                onStatusChanged(codeHolder);
                break;
            }
            case 20: {
                CapabilityEvent capabilityEvent = (CapabilityEvent) zzc.zza(parcel, CapabilityEvent.CREATOR);
                zzc.zzb(parcel);
                onCapabilityChanged(capabilityEvent);
                break;
            }
            // Code 21, between this case and the previous one, has no case and reaches default.
            case 22: {
                TextUtil textUtil = (TextUtil) zzc.zza(parcel, TextUtil.CREATOR);
                zzc.zzb(parcel);
                onDeviceStatus(textUtil);
                break;
            }
            case 23: {
                NodeChangeEvent nodeChangeEvent = (NodeChangeEvent) zzc.zza(parcel, NodeChangeEvent.CREATOR);
                zzc.zzb(parcel);
                onNodeChangeResult(nodeChangeEvent);
                break;
            }
            // Codes 24 and 25 have no case and reach default.
            case 26: {
                TransferResponseEvent transferResponseEvent = (TransferResponseEvent) zzc.zza(parcel, TransferResponseEvent.CREATOR);
                zzc.zzb(parcel);
                onTransferResponse(transferResponseEvent);
                break;
            }
            case 27: {
                RequestResultEvent requestResultEvent = (RequestResultEvent) zzc.zza(parcel, RequestResultEvent.CREATOR);
                zzc.zzb(parcel);
                onRequestResult(requestResultEvent);
                break;
            }
            // EnabledFlag carries an int code and a boolean, which default to 0 and false when a
            // field was missing.
            case 28: {
                EnabledFlag enabledFlag = (EnabledFlag) zzc.zza(parcel, EnabledFlag.CREATOR);
                zzc.zzb(parcel);
                onEnabledChanged(enabledFlag);
                break;
            }
            case 29: {
                DisconnectEvent disconnectEvent = (DisconnectEvent) zzc.zza(parcel, DisconnectEvent.CREATOR);
                zzc.zzb(parcel);
                onDisconnected(disconnectEvent);
                break;
            }
            case 30: {
                SettingsEvent settingsEvent = (SettingsEvent) zzc.zza(parcel, SettingsEvent.CREATOR);
                zzc.zzb(parcel);
                onSettingsChanged(settingsEvent);
                break;
            }
            // Codes 31 to 33 have no case and reach default.
            case 34: {
                CapabilityResultEvent capabilityResultEvent = (CapabilityResultEvent) zzc.zza(parcel, CapabilityResultEvent.CREATOR);
                zzc.zzb(parcel);
                onCapabilityResult(capabilityResultEvent);
                break;
            }
            case 35: {
                StreamEvent streamEvent = (StreamEvent) zzc.zza(parcel, StreamEvent.CREATOR);
                zzc.zzb(parcel);
                onStreamDelivered(streamEvent);
                break;
            }
            // LabelResult here and NodeStatusResult under code 39 share the same int-then-string
            // layout but go to different callbacks.
            case 36: {
                LabelResult labelResult = (LabelResult) zzc.zza(parcel, LabelResult.CREATOR);
                zzc.zzb(parcel);
                onLabelChanged(labelResult);
                break;
            }
            case 37: {
                SyncEvent syncEvent = (SyncEvent) zzc.zza(parcel, SyncEvent.CREATOR);
                zzc.zzb(parcel);
                onSyncResult(syncEvent);
                break;
            }
            case 38: {
                DataChangeEvent dataChangeEvent = (DataChangeEvent) zzc.zza(parcel, DataChangeEvent.CREATOR);
                zzc.zzb(parcel);
                onDataChanged(dataChangeEvent);
                break;
            }
            case 39: {
                NodeStatusResult nodeStatusResult = (NodeStatusResult) zzc.zza(parcel, NodeStatusResult.CREATOR);
                zzc.zzb(parcel);
                onIntStringResult(nodeStatusResult);
                break;
            }
            // Code 40 is the highest handled code; anything above it reaches default.
            case 40: {
                PeerEvent peerEvent = (PeerEvent) zzc.zza(parcel, PeerEvent.CREATOR);
                zzc.zzb(parcel);
                onPeerEvent(peerEvent);
                break;
            }
            // Unknown codes return false, leave parcel2 untouched and run no callback.
            default:
                return false;
        }
        // Reached only after a case's callback returns normally; the reply then holds just the
        // no-exception marker.
        parcel2.writeNoException();
        return true;
    }
}
