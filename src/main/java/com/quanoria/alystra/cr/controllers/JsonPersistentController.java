/*
 * Stores whole JSON documents as JsonPersistent rows keyed by a string id, and uses Gson to turn
 * two of them, the mobile app configuration and the deviation structure, into objects. Each getter
 * and updater goes through the generic helpers below. An update first asks isJsonObjectExist, then
 * either changes the existing row or creates one. All helpers use the Realm instance held by App
 * and leave it open.
 */
package com.quanoria.alystra.cr.controllers;

import android.content.Context;

import com.quanoria.alystra.cr.App;
import com.quanoria.alystra.cr.models.DeviationStructure;
import com.quanoria.alystra.cr.models.JsonPersistent;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

public class JsonPersistentController {
    public static String TAG = JsonPersistentController.class.getSimpleName();

    public static String MOBILE_APP_CONFIGURATION_ID = "mobileAppConfiguration";

    public static String DEVIATION_STRUCTURE_ID = "deviationStructure";

    public MobileAppConfiguration getMobileAppConfiguration(Context context) {
        // When no row exists yet, callers get this default object rather than null.
        MobileAppConfiguration mobileAppConfiguration = new MobileAppConfiguration();
        String json = getJsonObject(context, MOBILE_APP_CONFIGURATION_ID);

        if(json!=null)
            mobileAppConfiguration = new Gson().fromJson(json, MobileAppConfiguration.class);

        return mobileAppConfiguration;
    }

    public void updateMobileAppConfiguration(Context context, String json){
        // Works as an upsert, so this path keeps at most one row per id; calling addJsonObject
        // directly for an existing id would add a second row, and reads only ever see the first.
        if(isJsonObjectExist(context, MOBILE_APP_CONFIGURATION_ID)){
            updateJsonObject(context, MOBILE_APP_CONFIGURATION_ID, json);
        }else{
            addJsonObject(context, MOBILE_APP_CONFIGURATION_ID, json);
        }
    }

    public DeviationStructure getDeviationStructure(Context context) {
        DeviationStructure deviationStructure = new DeviationStructure();
        String json = getJsonObject(context, DEVIATION_STRUCTURE_ID);

        // A missing row leaves the default structure in place; fixDeviationRelationship runs on
        // the default and on a parsed structure alike.
        if(json!=null)
            deviationStructure = new Gson().fromJson(json, DeviationStructure.class);

        // instantiate deviationStructure relationship
        deviationStructure.fixDeviationRelationship();

        return deviationStructure;
    }

    public void updateDeviationStructure(Context context, String json){
        if(isJsonObjectExist(context, DEVIATION_STRUCTURE_ID)){
            updateJsonObject(context, DEVIATION_STRUCTURE_ID, json);
        }else{
            addJsonObject(context, DEVIATION_STRUCTURE_ID, json);
        }
    }

    /**
     * Checks the table if the given id exists
     * @param context
     * @param id of the json object
     */
    public boolean isJsonObjectExist(Context context, String id) {
        Realm realm = App.getInstance().getRealm();

        RealmResults<JsonPersistent> results = realm.where(JsonPersistent.class)
                .equalTo("id", id)
                .findAll();

        // An id with no rows gives false; an id with several rows still gives true.
        if(results.size()==0)
            return false;
        else
            return true;
    }

    /**
     * Updates the value for the given key
     * @param context
     * @param id of the json object
     * @param json
     */
    public void updateJsonObject(Context context, String id, String json) {
        Realm realm = App.getInstance().getRealm();

        // The query runs inside the write transaction so the row found is the one changed; only
        // the first match is updated, and an unknown id commits with no change.
        realm.beginTransaction();

        RealmResults<JsonPersistent> results = realm.where(JsonPersistent.class)
                .equalTo("id", id)
                .findAll();
        if (results.size() > 0) {
            JsonPersistent jsonPersistent = results.get(0);
            jsonPersistent.setJson(json);
        }

        realm.commitTransaction();
    }

    /**
     * Adds object to the table
     * @param context
     * @param key of the json object
     * @param value json
     */
    public void addJsonObject(Context context, String key, String value) {
        Realm realm = App.getInstance().getRealm();

        realm.beginTransaction();

        // Creates a new row on every call without checking the id, so callers must first make sure
        // the id is absent, as the update methods do.
        JsonPersistent hashKeyPersistent = realm.createObject(JsonPersistent.class);
        hashKeyPersistent.setId(key);
        hashKeyPersistent.setJson(value);

        realm.commitTransaction();
    }

    /**
     * Gets string by id
     * @param context
     * @param id
     */
    public String getJsonObject(Context context, String id) {
        Realm realm = App.getInstance().getRealm();


        // Returns the first matching row's json; null means no row, which the getters above treat
        // as a reason to keep their default object.
        RealmResults<JsonPersistent> results = realm.where(JsonPersistent.class).equalTo("id", id).findAll();

        if (results.size() > 0) {
            JsonPersistent rs = results.get(0);
            return rs.getJson();
        } else {
            return null;
        }

    }
}
