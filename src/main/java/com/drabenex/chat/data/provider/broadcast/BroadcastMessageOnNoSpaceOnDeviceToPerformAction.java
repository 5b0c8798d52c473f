/*
 * Reports that the device lacked space for an operation, one of the three NoSpaceOperation kinds,
 * and execute forwards that kind to onNoSpaceOnDeviceToPerformAction.
 */
package com.drabenex.chat.data.provider.broadcast;

public class BroadcastMessageOnNoSpaceOnDeviceToPerformAction extends BroadcastMessage {

    public enum NoSpaceOperation {
        WRITE_DATABASE, RECEIVE_ATTACHMENT, CREATE_ATTACHMENT
    }

    private final NoSpaceOperation mOperation;

    public BroadcastMessageOnNoSpaceOnDeviceToPerformAction(NoSpaceOperation operation) {
        mOperation = operation;
    }

    @Override
    public void execute(IBroadcastListener listener) {
        listener.onNoSpaceOnDeviceToPerformAction(mOperation);
    }
}
