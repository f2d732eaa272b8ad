// In-memory stand-in for Realm's query: field-equality filters over the stored objects.
package io.realm;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final Map<String, Object> equal = new LinkedHashMap<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        equal.put(fieldName, value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return filter(fieldName, value);
    }

    /** The matching stored objects themselves, so changes to them stay. */
    public RealmResults<E> findAll() {
        // The list is a snapshot taken now; Realm's own results update live as the store changes.
        return new RealmResults<>(Realm.find(clazz, equal));
    }

    public E findFirst() {
        List<E> found = Realm.find(clazz, equal);
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return Realm.find(clazz, equal).size();
    }
}
