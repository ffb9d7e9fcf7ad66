/*
 * Declares the callbacks that WearableCallbackStub dispatches to, one for each transaction code it
 * handles, each taking the single parcelable decoded for that code. Every method may throw
 * RemoteException, which propagates out of the stub's zza before a success reply is written.
 */
package wearable;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public interface WearableCallbacks extends IInterface {

    /**
     * Reached through code 2, the lowest code the stub handles.
     */
    void onConnectedNodes(NodeListEvent nodeListEvent) throws RemoteException;

    void onCapabilityChanged(CapabilityEvent capabilityEvent) throws RemoteException;

    void onDataChanged(DataChangeEvent dataChangeEvent) throws RemoteException;

    void onChannelOpened(ChannelOpenEvent channelOpenEvent) throws RemoteException;

    /**
     * Reached through code 15. onChannelUpdated receives the same ChannelStateEvent type on code
     * 16, so implementations cannot tell the two apart by argument type alone.
     */
    void onChannelClosed(ChannelStateEvent channelStateEvent) throws RemoteException;

    void onPeerEvent(PeerEvent peerEvent) throws RemoteException;

    /**
     * Reached through code 3; the payload inside may be null when its field was absent from the
     * parcel.
     */
    void onOperationResult(PayloadResult payloadResult) throws RemoteException;

    void onNodeInfo(NodeInfoEvent nodeInfoEvent) throws RemoteException;

    void onAssetReceived(AssetEvent assetEvent) throws RemoteException;

    /**
     * Reached through code 22, with a TextUtil argument.
     */
    void onDeviceStatus(TextUtil textUtil) throws RemoteException;

    void onSyncResult(SyncEvent syncEvent) throws RemoteException;

    /**
     * Reached through code 18; the descriptor inside may be null.
     */
    void onFileDescriptorReceived(ParcelFileResponse parcelFileResponse) throws RemoteException;

    void onStatusChanged(CodeHolder codeHolder) throws RemoteException;

    void onTransferProgress(TransferProgressEvent transferProgressEvent) throws RemoteException;

    void onTransferFinished(TransferEvent transferEvent) throws RemoteException;

    void onRequestResult(RequestResultEvent requestResultEvent) throws RemoteException;

    /**
     * Reached through code 11, with a plain Status.
     */
    void onStatus(Status status) throws RemoteException;

    void onNodeDiscovered(NodeDiscoveryEvent nodeDiscoveryEvent) throws RemoteException;

    void onCapabilityResult(CapabilityResultEvent capabilityResultEvent) throws RemoteException;

    void onLabelChanged(LabelResult labelResult) throws RemoteException;

    void onDisconnected(DisconnectEvent disconnectEvent) throws RemoteException;

    void onStreamDelivered(StreamEvent streamEvent) throws RemoteException;

    void onEventReceived(DataItemEvent dataItemEvent) throws RemoteException;

    void onTransferResponse(TransferResponseEvent transferResponseEvent) throws RemoteException;

    void onDataReceived(DataEvent dataEvent) throws RemoteException;

    void onChannelUpdated(ChannelStateEvent channelStateEvent) throws RemoteException;

    void onNodeChangeResult(NodeChangeEvent nodeChangeEvent) throws RemoteException;

    void onMessageReceived(MessageEvent messageEvent) throws RemoteException;

    void onSubscriptionEvent(SubscriptionEvent subscriptionEvent) throws RemoteException;

    /**
     * Reached through code 39; the result holds an int and a string, which are 0 or null if
     * missing from the parcel.
     */
    void onIntStringResult(NodeStatusResult nodeStatusResult) throws RemoteException;

    void onEnabledChanged(EnabledFlag enabledFlag) throws RemoteException;

    /**
     * Reached through code 5; like onStatus, its argument type comes from the common GMS packages
     * rather than this one.
     */
    void onDataHolderReceived(DataHolder dataHolder) throws RemoteException;

    void onSettingsChanged(SettingsEvent settingsEvent) throws RemoteException;
}
