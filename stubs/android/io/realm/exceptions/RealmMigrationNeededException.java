// In-memory stand-in for Realm: thrown when a stored schema no longer matches (never, in memory).
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
}
