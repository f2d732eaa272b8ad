/*
 * Describes one transport order: identifiers, route, loading and unloading addresses, a state
 * code, unit data and two check flags. It is Parcelable and is nested inside LookupOrder's typed
 * lists, so the field order in writeToParcel and in the Parcel constructor must stay in step. The
 * state predicates sort state strings into new, ongoing, started, agreed, finished and pending
 * categories. The toString methods build a one-line label whose shape depends on a layout model
 * string.
 */
package com.quanoria.alystra.cr.trm.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransportOrderData implements Parcelable {
    private int transportOrderOid;
    private String lineName;
    private int transportOrderNumber;
    private String routeId;
    private String routeDate;
    private String loadingAddressName;
    private String loadingAddressCity;
    private String unloadingAddressName;
    private String unloadingAddressCity;
    private String state;
    private String unitId;
    private int unitOid;
    private boolean isWrongUnitIdCheckPass;
    private boolean isWrongStateCheckPass;

    /**
     * Leaves numbers at 0, booleans false and strings null until the setters run.
     */
    public TransportOrderData() {
    }

    public int getTransportOrderNumber() {
        return transportOrderNumber;
    }

    public void setTransportOrderNumber(int transportOrderNumber) {
        this.transportOrderNumber = transportOrderNumber;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteDate() {
        return routeDate;
    }

    public void setRouteDate(String routeDate) {
        this.routeDate = routeDate;
    }

    public String getLoadingAddressName() {
        return loadingAddressName;
    }

    public void setLoadingAddressName(String loadingAddressName) {
        this.loadingAddressName = loadingAddressName;
    }

    public String getLoadingAddressCity() {
        return loadingAddressCity;
    }

    public void setLoadingAddressCity(String loadingAddressCity) {
        this.loadingAddressCity = loadingAddressCity;
    }

    public String getUnloadingAddressName() {
        return unloadingAddressName;
    }

    public void setUnloadingAddressName(String unloadingAddressName) {
        this.unloadingAddressName = unloadingAddressName;
    }

    public String getUnloadingAddressCity() {
        return unloadingAddressCity;
    }

    public void setUnloadingAddressCity(String unloadingAddressCity) {
        this.unloadingAddressCity = unloadingAddressCity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(transportOrderOid);
        dest.writeString(lineName);
        dest.writeInt(transportOrderNumber);
        dest.writeString(routeId);
        dest.writeString(routeDate);
        dest.writeString(loadingAddressName);
        dest.writeString(loadingAddressCity);
        dest.writeString(unloadingAddressName);
        dest.writeString(unloadingAddressCity);
        dest.writeString(state);
        dest.writeString(unitId);
        dest.writeInt(unitOid);
        dest.writeByte((byte) (isWrongUnitIdCheckPass ? 1 : 0));
        dest.writeByte((byte) (isWrongStateCheckPass ? 1 : 0));
    }

    public TransportOrderData(Parcel in) {
        transportOrderOid = in.readInt();
        lineName = in.readString();
        transportOrderNumber = in.readInt();
        routeId = in.readString();
        routeDate = in.readString();
        loadingAddressName = in.readString();
        loadingAddressCity = in.readString();
        unloadingAddressName = in.readString();
        unloadingAddressCity = in.readString();
        state = in.readString();
        unitId = in.readString();
        unitOid = in.readInt();
        // Any byte other than 1 reads back as false.
        isWrongUnitIdCheckPass = in.readByte() == 1;
        isWrongStateCheckPass = in.readByte() == 1;
    }

    /**
     * LookupOrder passes this creator to readTypedList to rebuild each element of its transport
     * order lists.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public TransportOrderData createFromParcel(Parcel source) {
            return new TransportOrderData(source);
        }

        @Override
        public TransportOrderData[] newArray(int size) {
            return new TransportOrderData[size];
        }
    };

    public int getTransportOrderOid() {
        return transportOrderOid;
    }

    public void setTransportOrderOid(int transportOrderOid) {
        this.transportOrderOid = transportOrderOid;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    /**
     * Returns a string representation of the object using specified layout model
     *
     * @param layoutModel layout model
     * @return a string representation of the object.
     */
    public String toString(String layoutModel) {
        String returnedString = null;

        // Only the exact model TO-rowsModel2 gives the number plus the line name, or a dash when
        // lineName is null, e.g. "42: -". Any other model gives "number: loading -> unloading",
        // which prints "null" for unset names. Calling equals on the argument means a null
        // layoutModel throws NullPointerException.
        if (layoutModel.equals("TO-rowsModel2")) {
            if (lineName != null)
                returnedString = transportOrderNumber + ": " + lineName;
            else
                returnedString = transportOrderNumber + ": -";
        } else
            returnedString = transportOrderNumber + ": " + loadingAddressName + " -> " + unloadingAddressName;

        return returnedString;
    }

    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        // Yields the same text as toString(String) gives for any model other than TO-rowsModel2,
        // e.g. "7: Depot -> Store".
        String returnedString = null;
        String layoutModel = null;

        if ("TO-rowsModel2".equals(layoutModel)) {
            if (lineName != null)
                returnedString = transportOrderNumber + ": " + lineName;
            else
                returnedString = transportOrderNumber + ": -";
        } else
            returnedString = transportOrderNumber + ": " + loadingAddressName + " -> " + unloadingAddressName;

        return returnedString;
    }

    /**
     * Each state predicate puts the constant first in equals, so a null state makes every one of
     * them return false.
     */
    public boolean isNewTransportOrder() {
        return ("OPERATIVE_DISPATCHED".equals(state));
    }

    /**
     * Ongoing covers both agreed and started, so a started order is also reported as ongoing.
     */
    public boolean isOngoingTransportOrder() {
        return ("OPERATIVE_AGREED".equals(state) || "OPERATIVE_STARTED".equals(state));
    }

    public boolean isStartedTransportOrder() {
        return ("OPERATIVE_STARTED".equals(state));
    }

    public boolean isAgreedTransportOrder() {
        return ("OPERATIVE_AGREED".equals(state));
    }

    /**
     * Finished accepts two codes, OPERATIVE_FINISHED and OPERATIVE_COMPLETED.
     */
    public boolean isFinishedTransportOrder() {
        return ("OPERATIVE_FINISHED".equals(state) || "OPERATIVE_COMPLETED".equals(state));
    }

    public boolean isPendingTransportOrder() {
        return ("OPERATIVE_PENDING".equals(state));
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getUnitOid() {
        return unitOid;
    }

    public void setUnitOid(int unitOid) {
        this.unitOid = unitOid;
    }

    /**
     * Both check flags are only stored, exposed and parceled here; no logic in this class reads
     * them.
     */
    public boolean isWrongUnitIdCheckPass() {
        return isWrongUnitIdCheckPass;
    }

    public void setWrongUnitIdCheckPass(boolean wrongUnitIdCheckPass) {
        isWrongUnitIdCheckPass = wrongUnitIdCheckPass;
    }

    public boolean isWrongStateCheckPass() {
        return isWrongStateCheckPass;
    }

    public void setWrongStateCheckPass(boolean wrongStateCheckPass) {
        isWrongStateCheckPass = wrongStateCheckPass;
    }
}
