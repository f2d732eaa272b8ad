// In-memory stand-in for the Realm database (the real one needs an Android-only native library
// and Gradle's bytecode transformer). One store per process; only the members the app calls.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.realm.annotations.PrimaryKey;

public class Realm implements Closeable {

    /** Each class's stored objects in insertion order; a @PrimaryKey value appears once. */
    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /** Empties the whole store. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        // The configuration is ignored and the one shared store is cleared, while Realm deletes
        // that configuration's files and throws while instances are still open.
        synchronized (STORE) {
            STORE.clear();
        }
        return true;
    }

    @Override
    public void close() {
    }

    /**
     * Empty here, so writes outside a transaction go through, where Realm throws
     * IllegalStateException.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /**
     * Runs the block under the store lock only; if it throws, changes already made stay, where
     * Realm cancels the transaction.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (STORE) {
            transaction.execute(this);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** Stores a copy; an object whose primary key is already stored replaces that one. */
    public void insertOrUpdate(RealmObject object) {
        synchronized (STORE) {
            RealmObject stored = copy(object, true);
            if (primaryKey(object.getClass()) == null) table(object.getClass()).add(stored);
        }
    }

    /**
     * A stored primary key is replaced here, where Realm's insert throws
     * RealmPrimaryKeyConstraintException.
     */
    public void insert(RealmObject object) {
        insertOrUpdate(object);
    }

    /**
     * Realm refuses createObject(Class) for a class with a primary key; this adds a blank object
     * anyway, so two stored objects can share a key.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        synchronized (STORE) {
            E object = newInstance(clazz);
            table(clazz).add(object);
            return object;
        }
    }

    /** Detached deep copies, so changes to them don't reach the store. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        synchronized (STORE) {
            List<E> copies = new ArrayList<>();
            for (E object : objects) copies.add(copy(object, false));
            return copies;
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (STORE) {
            STORE.remove(clazz);
        }
    }

    static List<RealmObject> table(Class<?> clazz) {
        synchronized (STORE) {
            return STORE.computeIfAbsent(clazz, c -> new ArrayList<>());
        }
    }

    /** The stored objects of clazz whose field values equal the given ones. */
    static <E extends RealmObject> List<E> find(Class<E> clazz, Map<String, Object> equal) {
        synchronized (STORE) {
            List<E> found = new ArrayList<>();
            for (RealmObject object : table(clazz)) {
                boolean match = true;
                for (Map.Entry<String, Object> entry : equal.entrySet()) {
                    match &= same(get(object, field(clazz, entry.getKey())), entry.getValue());
                }
                if (match) found.add(clazz.cast(object));
            }
            return found;
        }
    }

    static void remove(Collection<? extends RealmObject> objects) {
        synchronized (STORE) {
            for (RealmObject object : objects) {
                table(object.getClass()).removeIf(stored -> stored == object);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E source, boolean store) {
        Class<?> clazz = source.getClass();
        E target = (E) newInstance(clazz);
        for (Field field : fields(clazz)) {
            Object value = get(source, field);
            if (value instanceof RealmObject) {
                value = copy(value, store);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmObject ? copy(item, store) : item);
                }
                value = list;
            }
            set(target, field, value);
        }
        Field key = primaryKey(clazz);
        if (store && key != null) {
            List<RealmObject> table = table(clazz);
            Object id = get(target, key);
            int index = 0;
            while (index < table.size() && !same(get(table.get(index), key), id)) index++;
            if (index < table.size()) table.set(index, (RealmObject) target);
            else table.add((RealmObject) target);
        }
        return target;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        return null;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        }
        return Objects.equals(a, b);
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(clazz.getName() + " needs a no-argument constructor", e);
        }
    }

    private static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
