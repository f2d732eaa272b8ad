// In-memory stand-in for Realm's query results: a list of the stored objects found.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> found) {
        super(found);
    }

    /** Removes these objects from the store. */
    public boolean deleteAllFromRealm() {
        boolean any = !isEmpty();
        Realm.remove(this);
        clear();
        return any;
    }
}
