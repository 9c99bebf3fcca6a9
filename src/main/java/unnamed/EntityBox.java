/*
 * Every operation branches on whether an ObjectBox Box was given: with one, calls go straight to
 * ObjectBox; without one, they go to MemoryRows. Builder and EntityQuery carry both sides. With a
 * QueryBuilder, conditions apply at once; without one, they are collected as parallel lists of
 * properties and values for MemoryRows.find to match. find, getAll and count all go through
 * query(), so both backends share one path.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryBuilder.StringOrder;

/**
 * The box of one entity as CallShowThemeManager uses it: put, remove, and queries built as
 * {@code query().equalBool(..).equalString(..).build()} then find / findFirst / count / remove.
 * String matches are exact (case-sensitive); a null string matches rows where it is null.
 *
 * With no store (ObjectBox's native library couldn't load, see BoxStoreHolder) the rows are kept
 * in memory while the app runs (MemoryRows).
 */
public class EntityBox<T> {

    private final Box<T> box;
    private final MemoryRows<T> memory;

    EntityBox(Box<T> box, Class<T> entityClass) {
        this.box = box;
        // Memory rows exist only when there is no box, so exactly one of box and memory is
        // non-null.
        this.memory = box == null ? new MemoryRows<>(entityClass) : null;
    }

    public Builder<T> query() {
        // With a box, the Builder gets a null memory; without one, it gets a null QueryBuilder.
        // Builder uses that null to pick its path.
        return new Builder<>(box != null ? box.query() : null, memory);
    }

    /**
     * Inserts (id 0) or replaces the row; returns its id.
     */
    public long put(T entity) {
        return box != null ? box.put(entity) : memory.put(entity);
    }

    public void remove(T entity) {
        if (box != null) {
            box.remove(entity);
        } else {
            memory.remove(entity);
        }
    }

    /**
     * The rows whose string property equals value.
     */
    public List<T> find(Property<?> property, String value) {
        // A null value matches rows whose property is null, on both backends.
        return query().equalString(property, value).build().find();
    }

    public List<T> getAll() {
        // A query with no conditions matches every row, so this returns the whole box.
        return query().build().find();
    }

    public long count() {
        return query().build().count();
    }

    public void removeAll() {
        if (box != null) {
            box.removeAll();
        } else {
            memory.removeAll();
        }
    }

    public static final class Builder<T> {
        private final QueryBuilder<T> builder;
        private final MemoryRows<T> memory;
        /**
         * Index i of values belongs to properties i. Booleans are stored boxed and strings as
         * given, including null.
         */
        private final List<Property<?>> properties = new ArrayList<>();
        private final List<Object> values = new ArrayList<>();

        Builder(QueryBuilder<T> builder, MemoryRows<T> memory) {
            this.builder = builder;
            this.memory = memory;
        }

        public Builder<T> equalBool(Property<?> property, boolean value) {
            if (builder != null) {
                builder.equal(of(property), value);
            } else {
                properties.add(property);
                values.add(value);
            }
            return this;
        }

        public Builder<T> equalString(Property<?> property, String value) {
            if (builder == null) {
                properties.add(property);
                values.add(value);
            } else {
                // A null value becomes an isNull condition, so ObjectBox matches null properties
                // just as the memory rows are asked to.
                if (value == null) {
                    builder.isNull(of(property));
                } else {
                    // CASE_SENSITIVE means "Abc" doesn't match "abc".
                    builder.equal(of(property), value, StringOrder.CASE_SENSITIVE);
                }
            }
            return this;
        }

        /**
         * The entity classes declare their properties raw (Property, not Property<T>).
         */
        @SuppressWarnings("unchecked")
        private Property<T> of(Property<?> property) {
            return (Property<T>) property;
        }

        public EntityQuery<T> build() {
            // The collected lists are passed on, not copied, so a condition added to this Builder
            // after build would also affect the built query.
            return new EntityQuery<>(builder != null ? builder.build() : null, memory, properties, values);
        }
    }

    /**
     * A built query; each terminal call runs it once and closes it.
     */
    public static final class EntityQuery<T> {
        private final Query<T> query;
        private final MemoryRows<T> memory;
        private final List<Property<?>> properties;
        private final List<Object> values;

        EntityQuery(Query<T> query, MemoryRows<T> memory, List<Property<?>> properties, List<Object> values) {
            this.query = query;
            this.memory = memory;
            this.properties = properties;
            this.values = values;
        }

        /**
         * The query is closed in finally even when find throws, so each EntityQuery serves one
         * terminal call; build a new one for the next.
         */
        public List<T> find() {
            if (query == null) {
                return memory.find(properties, values);
            }
            try {
                return query.find();
            } finally {
                query.close();
            }
        }

        public T findFirst() {
            if (query == null) {
                // In memory, findFirst runs a full find and takes its first row, so which row
                // comes first follows MemoryRows' order.
                List<T> found = find();
                return found.isEmpty() ? null : found.get(0);
            }
            try {
                return query.findFirst();
            } finally {
                query.close();
            }
        }

        public long count() {
            if (query == null) {
                // In memory, count builds the full match list just to take its size.
                return find().size();
            }
            try {
                return query.count();
            } finally {
                query.close();
            }
        }

        /**
         * Deletes the matching rows; returns how many.
         */
        public long remove() {
            if (query == null) {
                // The matches are collected before any are removed, so removing doesn't disturb
                // the walk over them; three matches return 3.
                List<T> found = find();
                for (T row : found) {
                    memory.remove(row);
                }
                return found.size();
            }
            try {
                // ObjectBox's remove deletes the matching rows and returns how many it deleted.
                return query.remove();
            } finally {
                query.close();
            }
        }
    }
}
