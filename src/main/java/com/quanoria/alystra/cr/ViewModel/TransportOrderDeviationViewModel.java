/*
 * Holds the state of a deviation form for a transport order. This includes the deviation structure
 * and mobile configuration loaded through JsonPersistentController, the chosen type, cause and
 * action, and the list offered at each level. Choosing a type fills the cause list from that
 * type's causes, and choosing a cause fills the action list from that cause's actions. Each choice
 * clears the choices below it. Photos, the transport order and the lookup order are plain holders.
 */
package com.quanoria.alystra.cr.ViewModel;

import android.content.Context;
import android.util.Log;

import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.models.DeviationAction;
import com.quanoria.alystra.cr.models.DeviationCause;
import com.quanoria.alystra.cr.models.DeviationStructure;
import com.quanoria.alystra.cr.models.DeviationType;
import com.quanoria.alystra.cr.models.Photo;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.trm.model.LookupOrder;

import java.util.ArrayList;

public class TransportOrderDeviationViewModel {
    public static String TAG = TransportOrderDeviationViewModel.class
            .getSimpleName();
    private DeviationStructure deviationStructure;
    private DeviationType currentDeviationType;
    private DeviationCause currentDeviationCause;
    private DeviationAction currentDeviationAction;
    /**
     * The setup methods clear and refill these three lists in place. A list taken from a getter
     * therefore follows later selections, unless a setter has swapped in a different list.
     */
    private ArrayList<DeviationType> currentDeviationTypes = new ArrayList<>();
    private ArrayList<DeviationCause> currentDeviationCauses = new ArrayList<>();
    private ArrayList<DeviationAction> currentDeviationActions = new ArrayList<>();
    private MobileAppConfiguration mobileAppConfiguration;
    private ArrayList<Photo> photos = new ArrayList<>();
    private TransportOrder transportOrder;
    private LookupOrder lookupOrder;

    /**
     * No type or cause is chosen at construction, so the cause and action setups leave their lists
     * empty and only the type list is filled.
     */
    public TransportOrderDeviationViewModel(Context context) {
        JsonPersistentController jsonPersistentController = new JsonPersistentController();
        deviationStructure = jsonPersistentController
                .getDeviationStructure(context);
        mobileAppConfiguration = jsonPersistentController.getMobileAppConfiguration(context);
        setupCurrentDeviationTypes();
        setupCurrentDeviationCases();
        setupCurrentDeviationActions();
    }

    public ArrayList<DeviationType> getCurrentDeviationTypes() {
        return currentDeviationTypes;
    }

    public void setCurrentDeviationTypes(
            ArrayList<DeviationType> currentDeviationTypes) {
        this.currentDeviationTypes = currentDeviationTypes;
    }

    public ArrayList<DeviationCause> getCurrentDeviationCauses() {
        return currentDeviationCauses;
    }

    public void setCurrentDeviationCauses(
            ArrayList<DeviationCause> currentDeviationCauses) {
        this.currentDeviationCauses = currentDeviationCauses;
    }

    public ArrayList<DeviationAction> getCurrentDeviationActions() {
        return currentDeviationActions;
    }

    public void setCurrentDeviationActions(
            ArrayList<DeviationAction> currentDeviationActions) {
        this.currentDeviationActions = currentDeviationActions;
    }

    public void setupCurrentDeviationTypes() {
        currentDeviationTypes.clear();
        // Copies every type from the structure; getDeviationTypes must return a non-null
        // collection, because it is iterated directly.
        for (DeviationType deviation : deviationStructure
                .getDeviationTypes()) {
            currentDeviationTypes.add(deviation);
        }
    }

    public void setupCurrentDeviationCases() {
        currentDeviationCauses.clear();
        // With no type chosen, the cause list stays empty after the clear.
        if (currentDeviationType != null) {
            for (DeviationCause deviationCase : currentDeviationType
                    .getCauses()) {
                currentDeviationCauses.add(deviationCase);
            }
            Log.d(TAG, "Current type has causes: "
                    + currentDeviationType.getCauses().size());
        }
    }

    public void setupCurrentDeviationActions() {
        currentDeviationActions.clear();
        if (currentDeviationCause != null) {
            for (DeviationAction deviationAction : currentDeviationCause
                    .getActions()) {
                currentDeviationActions.add(deviationAction);
            }
        }
    }

    public DeviationStructure getDeviationStructure() {
        return deviationStructure;
    }

    public DeviationType getCurrentDeviationType() {
        return currentDeviationType;
    }

    /**
     * Order matters here. Clearing the cause first also clears the action and empties the action
     * list, and then the cause list is rebuilt for the new type. Passing null leaves both lists
     * empty.
     */
    public void setCurrentDeviationType(DeviationType currentDeviationType) {
        this.currentDeviationType = currentDeviationType;
        setCurrentDeviationCause(null);
        setupCurrentDeviationCases();
    }

    public DeviationCause getCurrentDeviationCause() {
        return currentDeviationCause;
    }

    /**
     * Same cascade one level down: the action is reset, and the action list is rebuilt from the
     * new cause or left empty for null.
     */
    public void setCurrentDeviationCause(DeviationCause currentDeviationCause) {
        this.currentDeviationCause = currentDeviationCause;
        setCurrentDeviationAction(null);
        setupCurrentDeviationActions();
    }

    public DeviationAction getCurrentDeviationAction() {
        return currentDeviationAction;
    }

    /**
     * This is the end of the chain, so nothing is reset or rebuilt. The value is not checked
     * against currentDeviationActions.
     */
    public void setCurrentDeviationAction(
            DeviationAction currentDeviationAction) {
        this.currentDeviationAction = currentDeviationAction;
    }

    public MobileAppConfiguration getMobileAppConfiguration() {
        return mobileAppConfiguration;
    }

    public void setMobileAppConfiguration(
            MobileAppConfiguration mobileAppConfiguration) {
        this.mobileAppConfiguration = mobileAppConfiguration;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    /**
     * Stores the given list itself, replacing the list that getPhotos returned before.
     */
    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }

    public TransportOrder getTransportOrder() {
        return transportOrder;
    }

    public void setTransportOrder(TransportOrder transportOrder) {
        this.transportOrder = transportOrder;
    }

    public LookupOrder getLookupOrder() {
        return lookupOrder;
    }

    public void setLookupOrder(LookupOrder lookupOrder) {
        this.lookupOrder = lookupOrder;
    }
}
