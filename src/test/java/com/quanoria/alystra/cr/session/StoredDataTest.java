/*
 * Checks that storing the mobile app configuration twice keeps only the most recent one, in a
 * single stored row.
 */
package com.quanoria.alystra.cr.session;

import static org.junit.Assert.assertEquals;

import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.models.JsonPersistent;

import io.realm.Realm;

import org.junit.Test;

/** Rules of the stored data the jobs read back: configuration rows. */
public class StoredDataTest extends SessionBase {

    @Test
    public void configurationUpdateReplacesTheStoredOne() {
        JsonPersistentController stored = new JsonPersistentController();
        stored.updateMobileAppConfiguration(context, "{\"GENERAL_PROPERTIES\":{\"CR_EXPIRATION_DATE\":\"2099-12-31\"}}");
        // The earlier date is stored second, so the read-back must give 2020-01-01 rather than the
        // 2099 value.
        stored.updateMobileAppConfiguration(context, "{\"GENERAL_PROPERTIES\":{\"CR_EXPIRATION_DATE\":\"2020-01-01\"}}");
        assertEquals("2020-01-01", stored.getMobileAppConfiguration(context).getGeneralProperties().getCrExpirationDate());
        // Counts the rows with id mobileAppConfiguration in the default Realm; exactly one means
        // the second update replaced the first instead of adding a row.
        assertEquals(1, Realm.getDefaultInstance().where(JsonPersistent.class).equalTo("id", "mobileAppConfiguration").findAll().size());
    }
}
