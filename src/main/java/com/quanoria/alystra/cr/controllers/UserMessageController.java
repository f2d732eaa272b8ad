/*
 * Keeps user messages and favorite messages in Realm. Saving copies a given object into a new
 * managed row, and reading copies each row into a new unmanaged object. Update and delete find
 * rows by id. Each method opens the default Realm and closes it before returning, which is why
 * reads hand back copies rather than query results.
 */
package com.quanoria.alystra.cr.controllers;

import android.content.Context;

import com.quanoria.alystra.cr.models.FavoriteMessage;
import com.quanoria.alystra.cr.models.UserMessage;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Data access for UserMessage, FavoriteMessage
 */
public class UserMessageController {

    public static String TAG = UserMessageController.class.getSimpleName();

    /**
     * Saves a user message
     * @param userMsg
     */
    public void save(UserMessage userMsg){
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();

        // Creates a new row on every save without checking the id, so saving the same message
        // twice stores two rows with that id.
        UserMessage userMessage = realm.createObject(UserMessage.class);

        userMessage.setId(userMsg.getId());
        userMessage.setNew(userMsg.isNew());
        userMessage.setAddedAtTime(userMsg.getAddedAtTime());
        userMessage.setMessage(userMsg.getMessage());
        userMessage.setSender(userMsg.getSender());
        userMessage.setAddedAtTime(userMsg.getAddedAtTime());
        userMessage.setTimestamp(userMsg.getTimestamp());

        realm.commitTransaction();

        realm.close();

    }

    /**
     * Get all user messages
     * @param context
     * @return
     */
    public ArrayList<UserMessage> getUserMessages(Context context){
        ArrayList<UserMessage> userMessages = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        RealmResults<UserMessage> results = realm.where(UserMessage.class).findAll();

        for(int i=0; i<results.size(); i++){
            // Copying is needed because managed objects can no longer be read once the Realm is
            // closed below.
            UserMessage userMessage = new UserMessage();
            userMessage.setId(results.get(i).getId());
            userMessage.setMessage(results.get(i).getMessage());
            userMessage.setAddedAtTime(results.get(i).getAddedAtTime());
            userMessage.setSender(results.get(i).getSender());
            userMessage.setNew(results.get(i).isNew());
            userMessage.setTimestamp(results.get(i).getTimestamp());

            userMessages.add(userMessage);
        }

        realm.close();

        return userMessages;

    }

    /**
     * Updates isNew property of UserMessage
     * @param context
     * @param userMessage
     */
    public void update(Context context, UserMessage userMessage){
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        // Only the first row with this id has its isNew flag changed; other fields stay as stored,
        // and an unknown id commits with no change.
        RealmResults<UserMessage> results = realm.where(UserMessage.class).equalTo("id", userMessage.getId()).findAll();

        if(results.size()>0){
            UserMessage userMsg = results.get(0);
            userMsg.setNew(userMessage.isNew());

        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Delete user message by id
     * @param context
     * @param userMessage
     */
    public void delete(Context context, UserMessage userMessage){
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        // Deletes every row with the message's id, including duplicates left by repeated saves; no
        // match deletes nothing.
        RealmResults<UserMessage> results = realm.where(UserMessage.class).equalTo("id", userMessage.getId()).findAll();

        results.deleteAllFromRealm();

        realm.commitTransaction();
        realm.close();
    }


    /**
     * Favorite Message
     * Fetch all favorite messages
     */
    public ArrayList<FavoriteMessage> getFavoriteMessages(){
        ArrayList<FavoriteMessage> favoriteMessages = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<FavoriteMessage> results = realm.where(FavoriteMessage.class).findAll();

        for(int i=0; i<results.size(); i++){
            // Favorites carry only an id and a message, and both are copied so the list outlives
            // the closed Realm.
            FavoriteMessage favoriteMessage = new FavoriteMessage();
            favoriteMessage.setId(results.get(i).getId());
            favoriteMessage.setMessage(results.get(i).getMessage());
            favoriteMessages.add(favoriteMessage);
        }

        realm.close();

        return favoriteMessages;
    }

    public void deleteFavoriteMessage(FavoriteMessage favoriteMessage){
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        // Removes every favorite with this id.
        RealmResults<FavoriteMessage> results = realm.where(FavoriteMessage.class).equalTo("id", favoriteMessage.getId()).findAll();

        results.deleteAllFromRealm();

        realm.commitTransaction();
        realm.close();
    }

    public void save(FavoriteMessage favoriteMessage){

        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();

        // Like the user message save, this adds a row without checking for an existing id.
        FavoriteMessage favMessage = realm.createObject(FavoriteMessage.class);
        favMessage.setId(favoriteMessage.getId());
        favMessage.setMessage(favoriteMessage.getMessage());

        realm.commitTransaction();

        realm.close();
    }


}
