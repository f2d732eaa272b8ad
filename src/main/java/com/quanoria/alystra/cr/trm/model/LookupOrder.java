/*
 * Holds the result of looking up one order: customer, consignee and consignor details, a
 * temperature range, a state code, a goods summary, load material exchanges and two lists of
 * transport orders. One of those lists holds the orders to finish, and an index selects one of
 * them. The whole object, including nested lists and the GoodsSummary, is written into one Parcel
 * so it can pass between Android components. isFinished classifies the order by its state string,
 * and getSelectedTransportOrder resolves the index against the finish list, returning null when
 * there is no valid selection.
 */
package com.quanoria.alystra.cr.trm.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LookupOrder implements Parcelable {
    private String plannedDeliveryDate;
    private long customerNumber;
    private String customerName;
    private String consigneeName;
    private String consigneeAddressCity;

    private String consigneeAddressZipcode;
    private boolean isLookupSuccess; // Is lookup of order was successful or failed

    /**
     * Transport orders attached to this order. The list starts empty and is parceled with
     * writeTypedList.
     */
    private ArrayList<TransportOrderData> transportOrderData;

    private long orderOid;
    private long customerOrderNumber;
    private int temperatureTransportMin;
    private int temperatureTransportMax;
    private String consignorName;
    private String consignorAddressCity;
    private String consignorAddressZipcode;
    /**
     * Order state as a string code. It starts as NONE, which isFinished treats as not finished.
     */
    private String orderState;
    private ArrayList<LoadMaterialsExchange> loadMaterialsExchanges;
    private GoodsSummary goodsSummary;
    private int numberOfDeviations;

    private ArrayList<TransportOrderData> transportOrderDataToFinish; // Transport orders to finish
    /**
     * Position of the selected entry in transportOrderDataToFinish. The constructor sets -1 to
     * mean no selection, and getSelectedTransportOrder treats any out-of-range value the same way.
     */
    private int orderToFinishIndex;
    /**
     * A flag kept next to orderToFinishIndex; this class only stores it and parcels it as the
     * final byte.
     */
    private boolean isUserSetIndex;

    /**
     * Starts with empty lists, an empty GoodsSummary and index -1, so the collection getters
     * return non-null values and no transport order is selected. Strings and numbers keep their
     * Java defaults.
     */
    public LookupOrder() {
        transportOrderData = new ArrayList<>();
        orderState = "NONE";
        loadMaterialsExchanges = new ArrayList<>();
        goodsSummary = new GoodsSummary();
        transportOrderDataToFinish = new ArrayList<>();
        orderToFinishIndex = -1;
    }

    public String getPlannedDeliveryDate() {
        return plannedDeliveryDate;
    }

    public void setPlannedDeliveryDate(String plannedDeliveryDate) {
        this.plannedDeliveryDate = plannedDeliveryDate;
    }

    public long getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(long customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getConsigneeAddressCity() {
        return consigneeAddressCity;
    }

    public void setConsigneeAddressCity(String consigneeAddressCity) {
        this.consigneeAddressCity = consigneeAddressCity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(plannedDeliveryDate);
        dest.writeLong(customerNumber);
        dest.writeString(customerName);
        dest.writeString(consigneeName);
        dest.writeString(consigneeAddressCity);
        dest.writeString(consigneeAddressZipcode);
        dest.writeByte((byte) (isLookupSuccess ? 1 : 0));
        dest.writeLong(orderOid);
        dest.writeString(consignorName);
        dest.writeString(consignorAddressCity);
        dest.writeString(consignorAddressZipcode);
        dest.writeString(orderState);
        dest.writeLong(customerOrderNumber);
        dest.writeInt(temperatureTransportMin);
        dest.writeInt(temperatureTransportMax);
        // A typed list is written as a count followed by each element's own writeToParcel output,
        // so the LoadMaterialsExchange and TransportOrderData formats are nested inside this one.
        dest.writeTypedList(loadMaterialsExchanges);

        // writeParcelable also records the class name, which lets readParcelable find
        // GoodsSummary.CREATOR on the way back.
        dest.writeParcelable(goodsSummary, flags);
        dest.writeInt(numberOfDeviations);
        dest.writeTypedList(transportOrderData);
        dest.writeInt(orderToFinishIndex);
        dest.writeTypedList(transportOrderDataToFinish);
        dest.writeByte((byte) (isUserSetIndex ? 1 : 0));
    }

    /**
     * Mirrors writeToParcel step by step. A mismatch in order or type would shift every later read
     * and corrupt the rest of the object.
     */
    public LookupOrder(Parcel in) {
        plannedDeliveryDate = in.readString();
        customerNumber = in.readLong();
        customerName = in.readString();
        consigneeName = in.readString();
        consigneeAddressCity = in.readString();
        consigneeAddressZipcode = in.readString();
        // Only a byte equal to 1 reads back as true, matching the 1 or 0 written above.
        isLookupSuccess = in.readByte() == 1;
        orderOid = in.readLong();
        consignorName = in.readString();
        consignorAddressCity = in.readString();
        consignorAddressZipcode = in.readString();
        // The no-arg constructor does not run on this path, so the NONE default does not apply;
        // the state is whatever string was written, including null.
        setOrderState(in.readString());
        customerOrderNumber = in.readLong();
        temperatureTransportMin = in.readInt();
        temperatureTransportMax = in.readInt();

        // Each list is created before readTypedList because that call fills an existing list
        // rather than returning a new one.
        loadMaterialsExchanges = new ArrayList<>();
        in.readTypedList(loadMaterialsExchanges, LoadMaterialsExchange.CREATOR);

        // Returns null if a null summary was written, so after unparceling getGoodsSummary may be
        // null.
        goodsSummary = in.readParcelable(GoodsSummary.class.getClassLoader());
        numberOfDeviations = in.readInt();
        transportOrderData = new ArrayList<>();
        in.readTypedList(transportOrderData, TransportOrderData.CREATOR);
        orderToFinishIndex = in.readInt();
        transportOrderDataToFinish = new ArrayList<>();
        in.readTypedList(transportOrderDataToFinish, TransportOrderData.CREATOR);
        isUserSetIndex = in.readByte() == 1;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public LookupOrder createFromParcel(Parcel source) {
            return new LookupOrder(source);
        }

        @Override
        public LookupOrder[] newArray(int size) {
            return new LookupOrder[size];
        }
    };

    public boolean isLookupSuccess() {
        return isLookupSuccess;
    }

    public void setIsLookupSuccess(boolean isLookupSuccess) {
        this.isLookupSuccess = isLookupSuccess;
    }

    public String getConsigneeAddressZipcode() {
        return consigneeAddressZipcode;
    }

    public void setConsigneeAddressZipcode(String consigneeAddressZipcode) {
        this.consigneeAddressZipcode = consigneeAddressZipcode;
    }

    /**
     * Returns the live list itself, so changes a caller makes to it are visible in this object and
     * in later parcels.
     */
    public ArrayList<TransportOrderData> getTransportOrderData() {
        return transportOrderData;
    }

    public void setTransportOrderData(ArrayList<TransportOrderData> transportOrderData) {
        this.transportOrderData = transportOrderData;
    }

    public long getOrderOid() {
        return orderOid;
    }

    public void setOrderOid(long orderOid) {
        this.orderOid = orderOid;
    }

    public long getCustomerOrderNumber() {
        return customerOrderNumber;
    }

    public void setCustomerOrderNumber(long customerOrderNumber) {
        this.customerOrderNumber = customerOrderNumber;
    }

    public int getTemperatureTransportMin() {
        return temperatureTransportMin;
    }

    public void setTemperatureTransportMin(int temperatureTransportMin) {
        this.temperatureTransportMin = temperatureTransportMin;
    }

    public int getTemperatureTransportMax() {
        return temperatureTransportMax;
    }

    public void setTemperatureTransportMax(int temperatureTransportMax) {
        this.temperatureTransportMax = temperatureTransportMax;
    }

    public int getNumberOfDeviations() {
        return numberOfDeviations;
    }

    public void setNumberOfDeviations(int numberOfDeviations) {
        this.numberOfDeviations = numberOfDeviations;
    }

    public String getConsignorName() {
        return consignorName;
    }

    public void setConsignorName(String consignorName) {
        this.consignorName = consignorName;
    }

    public String getConsignorAddressCity() {
        return consignorAddressCity;
    }

    public void setConsignorAddressCity(String consignorAddressCity) {
        this.consignorAddressCity = consignorAddressCity;
    }

    public String getConsignorAddressZipcode() {
        return consignorAddressZipcode;
    }

    public void setConsignorAddressZipcode(String consignorAddressZipcode) {
        this.consignorAddressZipcode = consignorAddressZipcode;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public ArrayList<LoadMaterialsExchange> getLoadMaterialsExchanges() {
        return loadMaterialsExchanges;
    }

    public void setLoadMaterialsExchanges(ArrayList<LoadMaterialsExchange> loadMaterialsExchanges) {
        this.loadMaterialsExchanges = loadMaterialsExchanges;
    }

    public GoodsSummary getGoodsSummary() {
        return goodsSummary;
    }

    public void setGoodsSummary(GoodsSummary goodsSummary) {
        this.goodsSummary = goodsSummary;
    }

    public int getOrderToFinishIndex() {
        return orderToFinishIndex;
    }

    public void setOrderToFinishIndex(int orderToFinishIndex) {
        this.orderToFinishIndex = orderToFinishIndex;
    }

    public ArrayList<TransportOrderData> getTransportOrderDataToFinish() {
        return transportOrderDataToFinish;
    }

    public void setTransportOrderDataToFinish(ArrayList<TransportOrderData> transportOrderDataToFinish) {
        this.transportOrderDataToFinish = transportOrderDataToFinish;
    }

    /**
     * True only for the six state codes listed here. Any other value, including the NONE default
     * or null, gives false; putting the constant first in each equals call avoids a
     * NullPointerException when the state is null.
     */
    public boolean isFinished() {
        return ("OPERATIVE_COMPLETED".equals(orderState) || "OPERATIVE_ON_HOLD".equals(orderState) || "HISTORY".equals(orderState)
                || "INVOICE_ON_HOLD".equals(orderState) || "INVOICE_PENDING".equals(orderState) || "INVOICE_STARTED".equals(orderState));
    }

    /**
     * Bounds-checks the index before get. For example, with two orders to finish, index 1 returns
     * the second entry, while index 2 or the default -1 returns null instead of throwing.
     */
    public TransportOrderData getSelectedTransportOrder() {
        if (orderToFinishIndex >= 0 && orderToFinishIndex < transportOrderDataToFinish.size()) {
            return transportOrderDataToFinish.get(orderToFinishIndex);
        }
        return null;
    }

    public boolean isUserSetIndex() {
        return isUserSetIndex;
    }

    public void setUserSetIndex(boolean userSetIndex) {
        isUserSetIndex = userSetIndex;
    }
}
