/*
 * Runs as a bound service that relays UiMeasurement results to clients over Messenger. A client
 * sends what=1 to register or what=2 to unregister, with its own Messenger in replyTo. One lazily
 * created listener is registered with UiMeasurement while clients exist. A generic result goes to
 * each client as message 3 with a bundle of UI fields. A cell list goes as 4, then one 5 per cell,
 * then 6. A failed send to any client drops all clients and unregisters the listener.
 */
package com.raltatia.datacollection.measurements;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.base.LocationDataStore;
import com.raltatia.datacollection.measurements.base.SingleCellScanMeasurementResult;
import com.raltatia.datacollection.measurements.templates.OnMeasurementListener;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.uitranslators.FieldsFromCellScan;
import com.raltatia.datacollection.uitranslators.FieldsFromGenericMeasurement;
import com.raltatia.datacollection.uitranslators.UiFields;
import com.raltatia.datacollection.uitranslators.UiFieldsForOs;
import com.raltatia.datacollection.uitranslators.UiFieldsOfNeighbourCellsForOs;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class UiMeasurementListenerService extends Service {

    /**
     * Handles incoming client messages on the Looper of the thread that constructs the service.
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                
                // register client
                case 1:
                    // addListener skips a listener it already holds, so repeated registrations
                    // still leave one listener in UiMeasurement.
                    UiMeasurement.addListener(getListener(clients));
                    clients.add(msg.replyTo);
                    break;
                    
                // unregister client
                case 2:
                    clients.remove(msg.replyTo);
                    // The listener is removed only when the last client leaves, since the same
                    // listener serves every client.
                    if (clients.size() == 0) {
                        UiMeasurement.removeListener(getListener(clients));
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
    @NonNull
    static final Set<Messenger> clients = new CopyOnWriteArraySet<>();
    private OnMeasurementListener listener;
    final Messenger messenger = new Messenger(new IncomingHandler());

    private OnMeasurementListener getListener(@NonNull final Set<Messenger> clients) { 
        if (listener == null) {
        // The listener holds the live clients set rather than a copy, so clients registered later
        // receive results without a new listener.
        listener = new OnMeasurementListener() {
            @Override
            public void onMeasurements(@NonNull List<Saveable> list) {
                    // 4 starts the cell list, 5 carries one cell, 6 ends it
                    for (Messenger client : clients) {
                        sendMessage(client, 4);
                        for (Saveable saveable : list) {
                            FieldsFromCellScan fields = 
                                            new FieldsFromCellScan((SingleCellScanMeasurementResult) saveable);
                            sendFields(client, 5, 
                                       new UiFieldsOfNeighbourCellsForOs(fields));
                        }
                        sendMessage(client, 6);
                    }
            }

            @Override
            public void onMeasurement(Saveable result) {
                    // Iteration runs over a snapshot, so if clearClients empties the set during a
                    // send, the loop still reaches the remaining clients from that snapshot.
                    for (Messenger client : clients) {
                        FieldsFromGenericMeasurement fields = 
                                        new FieldsFromGenericMeasurement((GenericMeasurementResult) result);
                        sendFields(client, 3, 
                                   new UiFieldsForOs(fields, LocationDataStore.getInstance()));
                    }
            }
        };
        }
        
        return listener;
    }
    
    private void clearClients() {
        // All clients are dropped, not just the one that failed, and the shared listener is then
        // detached from UiMeasurement.
        clients.clear();
        UiMeasurement.removeListener(getListener(clients));
    }
    
    private void sendMessage(@NonNull Messenger sendTo, int msgType) {
        Message msg = new Message();
        msg.what = msgType;
        
        try {sendTo.send(msg); } catch (RemoteException e) {clearClients();}
    }

    private void sendFields(@NonNull Messenger sendTo, int msgType, @NonNull UiFields uiFields) {
        Message msg = new Message();
        msg.what = msgType;
        msg.setData(uiFields.toBundle());
        
        try {
            sendTo.send(msg); 
        }
        catch (RemoteException e) {clearClients();}
        catch (IllegalArgumentException e) {clearClients();}
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Clients send their messages to IncomingHandler through this binder.
        return messenger.getBinder();
    }
}
