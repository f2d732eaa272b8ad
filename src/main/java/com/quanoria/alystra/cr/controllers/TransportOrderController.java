/*
 * Loads every transport order stored as JSON in TransportOrderPersistent and flags those that also
 * appear in TransportOrderCollection. getTransportOrders parses the rows and closes its Realm. It
 * then passes the list to setCollectionCheck, which opens its own Realm to set the collection
 * flags. getTransportOrderByOid searches that flagged list.
 */
package com.quanoria.alystra.cr.controllers;

import android.content.Context;
import android.util.Log;

import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.TransportOrderCollection;
import com.quanoria.alystra.cr.models.TransportOrderPersistent;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Data access for TransportOrderPersistent
 */
public class TransportOrderController {

    public static String TAG = TransportOrderController.class.getSimpleName();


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

            // A row that parses to null is left out and its id logged.
            TransportOrder transportOrder = getTransportOrderByJson(transportOrderPersistent.getJson());

            if(transportOrder!=null){
                transportOrders.add(transportOrder);
            }else{
                Log.d(TAG, "Order is null: " + transportOrderPersistent.getTransportOrderId());
            }
        }

        // The parsed orders are plain objects, so this Realm can be closed before the collection
        // flags are set on them.
        realm.close();

        // set transport orders that are added to collection
        setCollectionCheck(context, transportOrders);

        return transportOrders;
    }

    public TransportOrder getTransportOrderByJson(String json){
        return new Gson().fromJson(json, TransportOrder.class);
    }

    public void setCollectionCheck(Context context, ArrayList<TransportOrder> transportOrders){
        Realm realm = Realm.getDefaultInstance();

        RealmResults<TransportOrderCollection> results = realm.where(TransportOrderCollection.class).findAll();


        // Each collection row is compared with every order; a match sets addedToCollection and
        // copies the row's searched flag, so if two rows share an oid, the later row's flag stays.
        // Orders with no match keep the flags they were parsed with.
        for(int j=0; j<results.size(); j++){
            for (int i = 0; i < transportOrders.size(); i++) {

                if(transportOrders.get(i).getTransportOrderIdentifier().getTransportOrderOid() == results.get(j).getTransportOrderId()){
                    transportOrders.get(i).setAddedToCollection(true);
                    transportOrders.get(i).setAddToCollectionBySearch(results.get(j).isSearched());
                }
            }
        }
        realm.close();
    }

    /**
     * Parses all orders again, with their collection flags, on each call; returns the first with
     * the given oid, or null.
     */
    public TransportOrder getTransportOrderByOid(Context context, long transportOrderOid) {
        ArrayList<TransportOrder> transportOrders = getTransportOrders(context);

        for (int i = 0; i < transportOrders.size(); i++) {
            if (transportOrders.get(i).getTransportOrderIdentifier().getTransportOrderOid() == transportOrderOid) {
                return transportOrders.get(i);
            }
        }
        return null;
    }

}
