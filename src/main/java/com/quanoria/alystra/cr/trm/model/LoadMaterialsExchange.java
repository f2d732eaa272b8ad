package com.quanoria.alystra.cr.trm.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable load-material exchange of a looked-up order. LookupOrder only carries the list
 * through a parcel; nothing reads its values.
 */
public class LoadMaterialsExchange implements Parcelable {

    protected LoadMaterialsExchange(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<LoadMaterialsExchange> CREATOR = new Parcelable.Creator<LoadMaterialsExchange>() {

        @Override
        public LoadMaterialsExchange createFromParcel(Parcel source) {
            return new LoadMaterialsExchange(source);
        }

        @Override
        public LoadMaterialsExchange[] newArray(int size) {
            return new LoadMaterialsExchange[size];
        }
    };
}
