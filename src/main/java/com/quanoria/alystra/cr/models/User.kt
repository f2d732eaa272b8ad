/*
 * Holds the signed-in user's details and copies them to and from key-value preferences through
 * CPreferenceManager. setUser saves the login result, loadUser restores it later, and setLogout
 * clears the session-related keys. Each method opens its own CPreferenceManager, and most return
 * without doing anything when the Context is null.
 */
package com.quanoria.alystra.cr.models

import android.content.Context
import com.quanoria.alystra.cr.utils.CPreferenceManager

data class User(
	var userName: String? = null,
	var password: String? = null,
	var uniqueIdentifier: String? = null,
	var sessionId: String? = null,
	var unitId: String? = null,
	var vehicleId: String? = null,
	var allowedOrderChange: Boolean = false,
	var allowedToCreateSubCustomer: Boolean = false,
	var allowedChange: String? = null,
	var terminalName: String? = null,
	var printerName: String? = null,
	var userType: String? = null
) {

	/**
	 * Restores every persisted field except password; uniqueIdentifier is read from the "fcmToken"
	 * key, which setUser never writes.
	 */
	fun loadUser(c: Context?): Unit {
		if (c == null)
			return

		val pref = CPreferenceManager(c)
		this.sessionId = pref.getStringValue("sessionId")
		this.unitId = pref.getStringValue("unitId")
		this.vehicleId = pref.getStringValue("vehicleId")
		this.allowedOrderChange = pref.getBooleanValue("allowedOrderChange")
		this.allowedToCreateSubCustomer = pref.getBooleanValue("allowedToCreateSubCustomer")
		this.allowedChange = pref.getStringValue("allowedChange")
		this.userName = pref.getStringValue("userName")
		this.terminalName = pref.getStringValue("terminalName")
		this.printerName = pref.getStringValue("printerName")
		this.userType = pref.getStringValue("userType")
		this.uniqueIdentifier = pref.getStringValue("fcmToken")
	}

	/**
	 * Reads only sessionId, userName and password; since setLogout leaves userName and password
	 * stored, they can still be loaded after logout.
	 */
	fun loadLoginViewUser(c: Context?): Unit {
		if (c == null)
			return

		val pref = CPreferenceManager(c)
		this.sessionId = pref.getStringValue("sessionId")
		this.userName = pref.getStringValue("userName")
		this.password = pref.getStringValue("password")
	}

	/**
	 * Also resets "unitChanged" to false. terminalName, printerName and uniqueIdentifier are not
	 * written, so their keys keep any earlier values.
	 */
	fun setUser(c: Context?): Unit {
		if (c == null)
			return

		val pref = CPreferenceManager(c)

		pref.setStringValue("sessionId", this.sessionId)
		pref.setStringValue("unitId", this.unitId)
		pref.setStringValue("vehicleId", this.vehicleId)
		pref.setBooleanValue("allowedOrderChange", this.allowedOrderChange)
		pref.setBooleanValue("allowedToCreateSubCustomer", this.allowedToCreateSubCustomer)
		pref.setStringValue("allowedChange", this.allowedChange)
		pref.setBooleanValue("unitChanged",false)
		pref.setStringValue("userType", this.userType)
		pref.setStringValue("userName", this.userName)
		pref.setStringValue("password", this.password)
	}

	/**
	 * Saves only sessionId and leaves every other stored key as it is.
	 */
	fun setUserSession(c: Context?): Unit {
		if (c == null)
			return

		val pref = CPreferenceManager(c)

		pref.setStringValue("sessionId", this.sessionId)
	}

	/**
	 * Clears the session-related keys only; userName and password stay stored, and this object's
	 * own fields are not changed.
	 */
	fun setLogout(c: Context?): Unit {
		if (c == null)
			return

		val pref = CPreferenceManager(c)

		pref.setStringValue("sessionId", null)
		pref.setStringValue("unitId", null)
		pref.setStringValue("vehicleId", null)
		pref.setBooleanValue("allowedOrderChange", false)
		pref.setStringValue("allowedChange", null)
		pref.setStringValue("allowedToCreateSubCustomer", null)
		pref.setBooleanValue("unitChanged",false)
		pref.setStringValue("userType", null)
	}

	/**
	 * Fills only userName, password and uniqueIdentifier; every other field keeps its current
	 * value.
	 */
	fun loadUserForLoginRequest(c: Context?): Unit {
		val pref = CPreferenceManager(c)
		this.userName = pref.getStringValue("userName")
		this.password = pref.getStringValue("password")
		this.uniqueIdentifier = pref.getStringValue("fcmToken")
	}

}
