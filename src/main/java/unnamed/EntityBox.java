package unnamed;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryBuilder.StringOrder;

/**
 * The box of one entity as CallShowThemeManager uses it: put, remove, and queries built as
 * {@code query().equalBool(..).equalString(..).build()} then find / findFirst / count / remove.
 * String matches are exact (case-sensitive); a null string matches rows where it is null.
 *
 * With no store (ObjectBox's native library couldn't load, see BoxStoreHolder) the box is empty
 * and forgets what is put: queries find nothing, put and remove do nothing.
 */
public class EntityBox<T> {

    private final Box<T> box;

    EntityBox(Box<T> box) {
        this.box = box;
    }

    /**
     * False when there is no store behind this box.
     */
    public boolean isOpen() {
        return box != null;
    }

    public Builder<T> query() {
        return new Builder<>(box != null ? box.query() : null);
    }

    /**
     * Inserts (id 0) or replaces the row; returns its id, or 0 with no store.
     */
    public long put(T entity) {
        return box != null ? box.put(entity) : 0;
    }

    public void remove(T entity) {
        if (box != null) {
            box.remove(entity);
        }
    }

    /**
     * The rows whose string property equals value.
     */
    public List<T> find(Property<?> property, String value) {
        return query().equalString(property, value).build().find();
    }

    public List<T> getAll() {
        return box != null ? box.getAll() : new ArrayList<>();
    }

    public long count() {
        return box != null ? box.count() : 0;
    }

    public void removeAll() {
        if (box != null) {
            box.removeAll();
        }
    }

    public static final class Builder<T> {
        private final QueryBuilder<T> builder;

        Builder(QueryBuilder<T> builder) {
            this.builder = builder;
        }

        public Builder<T> equalBool(Property<?> property, boolean value) {
            if (builder != null) {
                builder.equal(of(property), value);
            }
            return this;
        }

        public Builder<T> equalString(Property<?> property, String value) {
            if (builder != null) {
                if (value == null) {
                    builder.isNull(of(property));
                } else {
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
            return new EntityQuery<>(builder != null ? builder.build() : null);
        }
    }

    /**
     * A built query; each terminal call runs it once and closes it.
     */
    public static final class EntityQuery<T> {
        private final io.objectbox.query.Query<T> query;

        EntityQuery(io.objectbox.query.Query<T> query) {
            this.query = query;
        }

        public List<T> find() {
            if (query == null) {
                return new ArrayList<>();
            }
            try {
                return query.find();
            } finally {
                query.close();
            }
        }

        public T findFirst() {
            if (query == null) {
                return null;
            }
            try {
                return query.findFirst();
            } finally {
                query.close();
            }
        }

        public long count() {
            if (query == null) {
                return 0;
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
                return 0;
            }
            try {
                return query.remove();
            } finally {
                query.close();
            }
        }
    }
}
