/*
 * Holds goods figures for an order (counts, pallet places, logistic units, goods type text and
 * weight) and carries them between Android components as a Parcelable. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, so any field that is added or
 * moved must change in both places together. Two numeric values also have formatted getters that
 * delegate to Utils.getFormattedNumber.
 */
package com.quanoria.alystra.cr.trm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quanoria.alystra.cr.utils.Utils;

public class GoodsSummary implements Parcelable {
    private double numberOfPackages;
    private String goodsTypeSummary;
    private double palletPlaces;
    private double standardLogisticUnits;
    private String weightUnit;
    private double grossWeight;

    /**
     * Leaves every number at 0.0 and both strings null until the setters run.
     */
    public GoodsSummary() {

    }

    /**
     * The package count has no raw getter; it can only be read as text formatted by Utils.
     */
    public String getNumberOfPackagesFormatted() {
        return Utils.getFormattedNumber(numberOfPackages);
    }

    public void setNumberOfPackages(double numberOfPackages) {
        this.numberOfPackages = numberOfPackages;
    }

    public String getGoodsTypeSummary() {
        return goodsTypeSummary;
    }

    public void setGoodsTypeSummary(String goodsTypeSummary) {
        this.goodsTypeSummary = goodsTypeSummary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(numberOfPackages);
        dest.writeString(goodsTypeSummary);
        dest.writeDouble(palletPlaces);
        dest.writeDouble(standardLogisticUnits);
        dest.writeString(weightUnit);
        dest.writeDouble(grossWeight);
    }

    public GoodsSummary(Parcel in) {
        numberOfPackages = in.readDouble();
        goodsTypeSummary = in.readString();
        palletPlaces = in.readDouble();
        standardLogisticUnits = in.readDouble();
        weightUnit = in.readString();
        grossWeight = in.readDouble();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. LookupOrder relies on it
     * when it calls readParcelable with the GoodsSummary class loader.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public GoodsSummary createFromParcel(Parcel source) {
            return new GoodsSummary(source);
        }

        @Override
        public GoodsSummary[] newArray(int size) {
            return new GoodsSummary[size];
        }
    };

    public double getPalletPlaces() {
        return palletPlaces;
    }

    public void setPalletPlaces(double palletPlaces) {
        this.palletPlaces = palletPlaces;
    }

    public double getStandardLogisticUnits() {
        return standardLogisticUnits;
    }

    public String getStandardLogisticUnitsFormatted() {
        return Utils.getFormattedNumber(standardLogisticUnits);
    }

    public void setStandardLogisticUnits(double standardLogisticUnits) {
        this.standardLogisticUnits = standardLogisticUnits;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }


    public double getGrossWeight() {
        return grossWeight;
    }

    public void setGrossWeight(double grossWeight) {
        this.grossWeight = grossWeight;
    }
}
