/*
 * Task factory whose kind, set by the constructor chosen, decides how source and target are used.
 * create builds a BoundTask from the store settings' option for kind 1 and an EntityReaderTask for
 * any other kind. hydrate casts target and source as the kind 0 constructor stores them, then
 * reads the first result-set row into the entity state.
 */
package ru.privatix.lifenews.domain.api;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

public final class EntityHydrator implements TaskData {

    public final int kind;
    public final Object target;
    public final Object source;

    public EntityHydrator(StoreContextImpl store) {

        this.kind = 1;
        this.source = store;
        this.target = new StoreBinding(store);
    }

    public EntityHydrator(StoreContextImpl fragment, ColumnRowMapper resultReader) {

        this.kind = 2;
        this.source = fragment;
        this.target = resultReader;
    }

    public EntityHydrator(io.requery.sql.d fragment, EntityState resultReader) {

        this.kind = 0;
        this.target = fragment;
        this.source = resultReader;
    }

    @Override
    public Object create(EntityContext context) {

        int kind = this.kind;
        Object sourceValue = this.source;

        switch (kind) {
            case 1:
                // Kind 1 reads the option from the store's configuration settings. This is why the
                // one-argument constructor keeps the store as source.
                return new BoundTask(this, ((StoreSettings)((StoreContextImpl)sourceValue).configuration.settings).option, context, 1);
            default:
                return new EntityReaderTask((StoreContext)sourceValue, context, (RowMapper)this.target);
        }
    }

    public final void hydrate(ResultSet rs) throws SQLException {
        if (rs.next()) {
            io.requery.sql.d fragment = (io.requery.sql.d)this.target;
            EntityState entityContext = (EntityState)this.source;
            // When h is non-null, i is called once with it; otherwise i is called for each type in
            // the registry's set, all against the same row. An empty result set leaves the state
            // untouched.
            EntityType single = fragment.h;
            if (single != null) {
                fragment.i(single, entityContext, rs);
            } else {
                for (EntityType type : (Set<EntityType>)((TypeRegistry)fragment.c_2).types) {
                    fragment.i(type, entityContext, rs);
                }
            }
        }
    }
}
