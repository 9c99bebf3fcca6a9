/*
 * Keeps entities of one class in a list and reaches their fields by reflection. The id property's
 * name comes from the generated ObjectBox model class, and find matches other properties by name
 * in the same way. Every operation on the rows synchronizes on the instance.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * A stand-in store for one entity where ObjectBox's native library can't load (no Linux Arm build
 * of it is published): the rows live in memory for as long as the app runs. Like ObjectBox, it
 * keeps a copy of each entity put and hands out copies, gives a new row the next id, and matches
 * a property by the entity field of the property's name.
 */
final class MemoryRows<T> {

    private final List<T> rows = new ArrayList<>();
    private final Field idField;
    /**
     * Highest id handed out or seen; removeAll leaves it unchanged, so ids keep rising after a
     * clear.
     */
    private long lastId;

    MemoryRows(Class<T> entityClass) {
        try {
            // ObjectBox generates a class named after the entity plus "_", whose static __INSTANCE
            // holds its EntityInfo; the id field is found from the id property's name.
            EntityInfo<?> info = (EntityInfo<?>) Class.forName(entityClass.getName() + "_").getField("__INSTANCE").get(null);
            idField = field(entityClass, info.getIdProperty().name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no ObjectBox model for " + entityClass, e);
        }
    }

    synchronized long put(T entity) {
        // The id field must hold a long; 0 marks an entity that has not been stored yet.
        long id = (long) read(idField, entity);
        if (id == 0) {
            id = ++lastId;
            // The new id is also written into the caller's entity, so the caller learns its id.
            write(idField, entity, id);
        } else {
            // Raising lastId keeps later new ids unique: after a put with id 7 while lastId is 2,
            // the next new entity gets 8.
            lastId = Math.max(lastId, id);
            // Any row with the same id is dropped first, so put replaces rather than duplicates.
            remove(entity);
        }
        // A copy is stored, so later changes to the caller's object don't reach the row.
        rows.add(copy(entity));
        return id;
    }

    synchronized boolean remove(T entity) {
        Object id = read(idField, entity);
        for (Iterator<T> it = rows.iterator(); it.hasNext(); ) {
            // Ids are boxed Longs, so they are compared with equals rather than ==.
            if (read(idField, it.next()).equals(id)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    synchronized void removeAll() {
        rows.clear();
    }

    /**
     * Copies of the rows whose properties hold the values (a null value matches a null field).
     */
    synchronized List<T> find(List<Property<?>> properties, List<Object> values) {
        List<T> found = new ArrayList<>();
        for (T row : rows) {
            boolean match = true;
            // Properties and values pair by index, so values needs at least as many entries; an
            // empty property list matches every row.
            for (int i = 0; i < properties.size() && match; i++) {
                match = Objects.equals(read(field(row.getClass(), properties.get(i).name), row), values.get(i));
            }
            if (match) {
                found.add(copy(row));
            }
        }
        return found;
    }

    /**
     * Walks up the superclasses so inherited fields are found; a name found nowhere throws.
     */
    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalStateException(type + " has no field " + name);
    }

    private static Object read(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object entity, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T entity) {
        // Needs a no-argument constructor. The copy is shallow, so fields holding objects still
        // point at the same objects.
        try {
            T copy = (T) entity.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(entity));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
