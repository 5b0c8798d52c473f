/*
 * Tracks outgoing IQ stanzas in two concurrent maps keyed by packet ID and mirrors them in the
 * database. The sent map holds IQs handed to the connection until removeSentIQ drops them, and the
 * pending map holds IQs whose send failed. init must run first: it sets the connection validator
 * and reloads both maps from the database. sendIQ queues a failed IQ as pending, and
 * sendPendingIQs retries the queue. sendSyncIQ keeps at most one SyncIQ in the sent map.
 */
package com.drabenex.chat.data.provider.xmpp;

import android.content.Context;

import com.drabenex.chat.data.db.DataBaseHelper;
import com.drabenex.chat.data.provider.xmpp.iq.SyncIQ;
import com.drabenex.chat.log.CLogger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;

public class IQManager {

	public final String TAG = IQManager.class.getSimpleName();
	
	DataBaseHelper mDataBaseHelper;
	
	Context mContext;
	
	/**
	 * Holds every IQ handed to send until removed; only SyncIQs among them are persisted, with
	 * type 0.
	 */
	private ConcurrentMap<String, IQ> mSentIQs;
	/**
	 * Every entry here is also persisted with type 1, so pending IQs survive a reload in
	 * initialize.
	 */
	private ConcurrentMap<String, IQ> mPendingIQs;
	
	/**
	 * Stays null until init, so any send before init fails on this field.
	 */
	private ConnectionValidator mConnectionValidator;
	
	public IQManager(Context context) {

		mContext = context;
		
		mSentIQs = new ConcurrentHashMap<String, IQ>();
		mPendingIQs = new ConcurrentHashMap<String, IQ>();
		
	}

	/**
	 * Runs before sendPacket, so a SyncIQ is both in memory and on disk by the time its answer can
	 * arrive; other IQ types stay in memory only.
	 */
	private void addDeliveredIQ(IQ iq) {
		
		mSentIQs.put(iq.getPacketID(), iq);
		if(iq instanceof SyncIQ){
		    saveIQToDataBase(iq,0);
		}
	}
	
	/**
	 * Turns a not-ready connection into IQNotSentException, so callers handle it the same way as a
	 * NotConnectedException from sendPacket.
	 */
	private void assertConnectionIsReady(XMPPConnection connection) {
		
		if(!mConnectionValidator.isReady(connection)){
			raiseIQNotSent();
		}
	}

	/**
	 * Ignores the argument whenever the sent map holds any SyncIQ: with sent syncs at
	 * lastSyncMillis 500 and 300 it returns the 300 one, and with none it returns iq.
	 */
	private IQ findSyncPacketAndCompareWith(IQ iq){
	    SyncIQ oldestSyncIQ = getOldestSyncIQToSend();
	    return (oldestSyncIQ != null) ? oldestSyncIQ : iq;
	}
	
	private SyncIQ getOldestSyncIQToSend(){
	    SyncIQ oldestSyncIQ = null;
        for(IQ iq : mSentIQs.values()){
            // The comparison is strict, so on equal lastSyncMillis the SyncIQ met first in the
            // map's unspecified iteration order is kept.
            oldestSyncIQ = (iq instanceof SyncIQ && isOlderSentIQ((SyncIQ)iq,oldestSyncIQ)) ? (SyncIQ)iq : oldestSyncIQ;
        }
        return oldestSyncIQ;
	}
	
	/**
	 * Replaces both maps wholesale, so anything tracked before init is dropped in favour of the
	 * database contents.
	 */
	private void initialize() {
		// 0 = sent IQs, 1 = pending IQs
		mSentIQs = mDataBaseHelper.loadIQs(0);
		mPendingIQs = mDataBaseHelper.loadIQs(1);
	}

	private boolean isOlderSentIQ(SyncIQ iq, SyncIQ oldestSyncIQ) {
		return (oldestSyncIQ == null || iq.getLastSyncMillis() < oldestSyncIQ.getLastSyncMillis());
	}

	private void markPacketAsPending(IQ iq) {
	    
		mPendingIQs.put(iq.getPacketID(), iq);
		saveIQToDataBase(iq,1);
	}

	private void raiseIQNotSent() {

		throw new IQNotSentException();
	}

	private void removeIQFromDataBase(IQ iq) {
		mDataBaseHelper.removeIQ(iq.getPacketID());
	}
	
	/**
	 * Removes the entry from both the map and the database, so the IQ is not retried after a
	 * reload.
	 */
	private void removePendingIQ(IQ iq) {
	
		mPendingIQs.remove(iq.getPacketID());
		removeIQFromDataBase(iq);
	}
	
	private void removeSentSyncIQs(){
		removeSyncIQsFromDatabase();
	}
	
	private void removeSyncIQ(ArrayList<String> syncPacketsIds){
	    for(String id : syncPacketsIds){
	        mSentIQs.remove(id);
	    }
	}
	
	/**
	 * Deletes each SyncIQ's row during the scan, then drops the collected IDs from the map in
	 * removeSyncIQ.
	 */
	private void removeSyncIQsFromDatabase(){
	    ArrayList<String> syncPacketsIds = new ArrayList<String>();
	    for(IQ iq : mSentIQs.values()){
	        if(iq instanceof SyncIQ){
	            removeIQFromDataBase(iq);
	            syncPacketsIds.add(iq.getPacketID());
	        }
	    }
	    removeSyncIQ(syncPacketsIds);
	}
	
	private void saveIQToDataBase(IQ iq,int type) {
		mDataBaseHelper.saveIQ(iq, type);
	}
	
	private void send(IQ iq, XMPPConnection connection) {
		
		try {
		    
			assertConnectionIsReady(connection);
			addDeliveredIQ(iq); // before sending: the answer may come back before sendPacket returns
			connection.sendPacket(iq);
			
		}catch (NotConnectedException e) {
			
			CLogger.e(TAG, "No se pudo enviar el IQ", e);
			// Undoes addDeliveredIQ so the failed IQ is neither reported by isSentIQ nor repeated
			// by resendSentIQs; any SyncIQ row saved just before stays in the database.
			mSentIQs.remove(iq.getPacketID());
			raiseIQNotSent();
		}
	}

	private void sendPendingIQ(XMPPConnection connection, IQ iq) {
		
		try {
			
			send(iq, connection);
			// Reached only if send returned normally, so a failed IQ stays in the pending map and
			// on disk for the next call.
			removePendingIQ(iq);
			
		}catch(IQNotSentException e) {
			
			CLogger.e(TAG, "Cannot send pending IQs", e);	
		}
	}

	public synchronized void init(ConnectionValidator connectionValidator) {
		
        mConnectionValidator = connectionValidator;
		initialize();
	}
	
	public boolean isSentIQ(String packetId) {
		
		return mSentIQs.containsKey(packetId);
	}
	
	/**
	 * The ID must be present: for an unknown ID iq is null and removeIQFromDataBase dereferences
	 * it.
	 */
	public void removeSentIQ(String packetId) {
		
		IQ iq = mSentIQs.get(packetId);
		mSentIQs.remove(packetId);
		removeIQFromDataBase(iq);
	}

	/**
	 * Each IQ goes back through sendIQ, so one that fails is added to the pending map as well.
	 */
	public void resendSentIQs(XMPPConnection connection) {
		
		for(IQ iq : mSentIQs.values()) {
			
			sendIQ(iq, connection);
		}
	}
	
	public synchronized void sendIQ(IQ iq, XMPPConnection connection) {
		
		try {
		    
			send(iq,connection);
			
		}catch(IQNotSentException e) {
		    
			markPacketAsPending(iq);
		}
	}
	
	public synchronized void sendPendingIQs(XMPPConnection connection) {
        
        // The keySet iterator of a ConcurrentHashMap tolerates the removals that sendPendingIQ
        // makes during this loop.
        for(String packetID : mPendingIQs.keySet()) {
            
            sendPendingIQ(connection, mPendingIQs.get(packetID));
        }
    }
	
	/**
	 * Solo debe haber un sync en la cache local: se envía el sync enviado
	 * más antiguo (o el nuevo si no hay ninguno) y se descartan los demás.
	 * @param iq
	 * @param connection
	 */
	public void sendSyncIQ(IQ iq, XMPPConnection connection){
	    try {
	    	// Picks the IQ first, because removeSentSyncIQs below empties the map that
	    	// findSyncPacketAndCompareWith searches.
	    	iq = findSyncPacketAndCompareWith(iq);
	    	removeSentSyncIQs();
	        // A successful send puts the chosen SyncIQ back into the sent map and the database; on
	        // failure no SyncIQ remains and none is queued as pending.
	        send(iq,connection);
     	}catch(IQNotSentException e){
    	    CLogger.e(TAG, "Ocurrió un error al enviar el sync.", e);
    	}
	}

	/**
	 * Consulted by send before every transmission.
	 */
	public interface ConnectionValidator {
		
		boolean isReady(XMPPConnection connection);
	}

	/**
	 * Unchecked signal of a failed send, raised internally and caught by the public send methods.
	 */
	class IQNotSentException extends RuntimeException {
	}
}
