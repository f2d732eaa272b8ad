/*
 * Parcels a possibly null RealmList of parcelable Realm objects. An implementer supplies clazz;
 * create reads through readRealmList and write goes through writeRealmList, so both sides share
 * one layout: a presence flag, then the size, then each item. Values must be read in exactly the
 * order they were written.
 */
package com.quanoria.alystra.cr.models

import android.os.Parcel
import android.os.Parcelable

import io.realm.RealmList
import io.realm.RealmObject

import kotlinx.android.parcel.Parceler

@Suppress("RemoveExplicitTypeArguments")
interface RealmListParceler<T> : Parceler<RealmList<T>?> where T : RealmObject, T : Parcelable {

    val clazz: Class<T>

    override fun create(parcel: Parcel): RealmList<T>? = parcel.readRealmList(clazz)

    override fun RealmList<T>?.write(parcel: Parcel, flags: Int) = parcel.writeRealmList(this@write, clazz)

    // A leading flag of 0 marks a null list, otherwise the size and the items follow
    fun <T> Parcel.readRealmList(clazz: Class<T>): RealmList<T>? where T : RealmObject, T : Parcelable {
        var result: RealmList<T>? = null
        if (readInt() > 0) {
            result = RealmList<T>()
            for (i in 0 until readInt()) {
                // The class loader of clazz lets readParcelable rebuild items of the implementer's
                // own type.
                result.add(readParcelable<T>(clazz.classLoader))
            }
        }

        return result
    }

    fun <T> Parcel.writeRealmList(realmList: RealmList<T>?, clazz: Class<T>) where T : RealmObject, T : Parcelable {
        writeInt(if (realmList == null) 0 else 1)
        realmList?.also {
            writeInt(realmList.size)
            realmList.forEach { writeParcelable(it, 0) }
        }
    }

}
