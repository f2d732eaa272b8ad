/*
 * Reads and clears the transport orders stored locally, each held as a JSON row of
 * TransportOrderPersistent, and the TransportOrderGroupPersistent rows that mark which orders are
 * grouped. Every method opens the default Realm and closes it before returning, so the orders it
 * returns are plain Gson objects, not database objects. The lookups by oid load and parse every
 * stored order, then scan the list. getGroupedTransportOrders keeps only orders that have a group
 * row.
 */
package com.quanoria.alystra.cr.controllers;

import android.content.Context;
import android.util.Log;

import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.TransportOrderGroupPersistent;
import com.quanoria.alystra.cr.models.TransportOrderPersistent;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Data access for TransportOrderPersistent and TransportOrderGroupPersistent
 * TransportOrderPersistent - includes all transport orders
 * TransportOrderGroupPersistent - grouped transport orders
 */
public class OrderController {

    public static String TAG = OrderController.class.getSimpleName();

    /**
     * Deletes all rows of TransportOrderPersistent and TransportOrderGroupPersistent tables
     * TRY NOT TO USE THIS FUNCTION IF YOU DON'T HAVE TO
     */
    public void clearTransportOrderTable(Context context){

        Realm realm = Realm.getDefaultInstance();

        // Both tables are emptied in one transaction, so both deletions become visible together at
        // commit.
        realm.beginTransaction();

        RealmResults<TransportOrderPersistent> results = realm.where(TransportOrderPersistent.class).findAll();

        results.deleteAllFromRealm();

        RealmResults<TransportOrderGroupPersistent> transportOrderGroupPersistents = realm.where(TransportOrderGroupPersistent.class).findAll();
        transportOrderGroupPersistents.deleteAllFromRealm();

        realm.commitTransaction();

        realm.close();

        Log.d(TAG, "Clearing transportOrderDb");
    }

    /**
     * Deletes all rows of TransportOrderGroupPersistent
     */
    public void clearOrderGroup(){

        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();

        RealmResults<TransportOrderGroupPersistent> results = realm.where(TransportOrderGroupPersistent.class).findAll();
        results.deleteAllFromRealm();

        realm.commitTransaction();

        realm.close();
    }

    /**
     * Fetches list of the transport orders from the local database (TransportOrderPersistent)
     * @return list of transport orders
     */
    public ArrayList<TransportOrder> getTransportOrders(Context context) {

        ArrayList<TransportOrder> transportOrders = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        RealmResults<TransportOrderPersistent> results = realm.where(TransportOrderPersistent.class).findAll();

        Log.d(TAG, "results size in db: " + results.size());
        for (int i = 0; i < results.size(); i++) {

            TransportOrderPersistent transportOrderPersistent = results.get(i);

            // Rows whose JSON parses to null are left out and logged by id, so the list can be
            // shorter than the row count.
            TransportOrder transportOrder = getTransportOrderByJson(transportOrderPersistent.getJson());

            if(transportOrder!=null){
                transportOrders.add(transportOrder);
            }else{
                Log.d(TAG, "Order is null: " + transportOrderPersistent.getTransportOrderId());
            }
        }

        // Closing here is possible because the list holds parsed copies, not Realm objects.
        realm.close();

        return transportOrders;
    }

    public TransportOrder getTransportOrderByJson(String json){
        return new Gson().fromJson(json, TransportOrder.class);
    }

    /**
     * Matches on the oid in the given order's identifier, so any order object with the same oid
     * finds the stored version; returns null when none matches.
     */
    public TransportOrder getTransportOrderByOid(Context context, TransportOrder transportOrder) {
        ArrayList<TransportOrder> transportOrders = getTransportOrders(context);

        for (int i = 0; i < transportOrders.size(); i++) {
            // Every call parses all stored orders again, so the cost grows with the table; the
            // first match wins.
            if (transportOrders.get(i).getTransportOrderIdentifier().getTransportOrderOid() == transportOrder.getTransportOrderIdentifier().getTransportOrderOid()) {
                return transportOrders.get(i);
            }
        }
        return null;
    }

    public TransportOrder getTransportOrderByOid(Context context, long transportOrderOid) {
        ArrayList<TransportOrder> transportOrders = getTransportOrders(context);

        for (int i = 0; i < transportOrders.size(); i++) {
            if (transportOrders.get(i).getTransportOrderIdentifier().getTransportOrderOid() == transportOrderOid) {
                return transportOrders.get(i);
            }
        }
        return null;
    }

    public ArrayList<TransportOrder> getGroupedTransportOrders(){
        ArrayList<TransportOrder> transportOrders = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        RealmResults<TransportOrderPersistent> results = realm.where(TransportOrderPersistent.class).findAll();

        Log.d(TAG, "results size in db: " + results.size());
        for (int i = 0; i < results.size(); i++) {

            TransportOrderPersistent transportOrderPersistent = results.get(i);

            // An order counts as grouped when at least one group row's transportOrderOid equals
            // its id; e.g. stored orders with ids 5 and 7 and one group row for 7 return only
            // order 7, in stored order.
            long count = realm.where(TransportOrderGroupPersistent.class).equalTo("transportOrderOid", transportOrderPersistent.getTransportOrderId()).count();

            if(count>0){

                TransportOrder transportOrder = getTransportOrderByJson(transportOrderPersistent.getJson());

                if(transportOrder!=null) {
                    transportOrders.add(transportOrder);
                }else{
                    Log.d(TAG, "Order is null: " + transportOrderPersistent.getTransportOrderId());
                }
            }
        }

        realm.close();

        return transportOrders;
    }

}
