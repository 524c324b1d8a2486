/*
 * Visits query nodes. For an entity context that has a root but no collected attributes, it
 * records the first attribute found among the items of its first element, then continues the
 * normal traversal. Other nodes go straight to the parent visitor.
 */
package ru.privatix.lifenews.domain.api;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class PendingSetVisitor extends AbstractSetVisitor {
    @Override
    public final void visit(VisitorContext visitorContext, QueryNode queryNode) {
        if (queryNode instanceof EntityContext) {
            EntityContext entityContext = (EntityContext) queryNode;
            // Contexts that already hold attributes are skipped, so repeated visits add at most
            // one attribute.
            if (entityContext.root != null && (entityContext.attributes == null || entityContext.attributes.isEmpty())) {
                Set set = entityContext.elements;
                if (set != null && !set.isEmpty()) {
                    // Only the first element yielded by the elements set's iterator is scanned,
                    // and its items are walked in order.
                    Iterator it = ((ExpressionElement) entityContext.elements.iterator().next()).items.iterator();
                    // only the first attribute element is collected
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Entity entity = (Entity) it.next();
                        // Each item is cast to ConditionElement to test isAttribute, and
                        // non-attribute items are passed over.
                        if (((ConditionElement) entity).isAttribute) {
                            Attribute attribute = (Attribute) entity;
                            // The set is created lazily, so contexts that never get an attribute
                            // keep a null set.
                            if (entityContext.attributes == null) {
                                entityContext.attributes = new LinkedHashSet();
                            }
                            entityContext.attributes.add(attribute);
                            break;
                        }
                    }
                }
            }
            // Both branches end in the parent visit, so traversal continues whether or not an
            // attribute was added.
            super.visit(visitorContext, queryNode);
            return;
        }
        super.visit(visitorContext, queryNode);
    }

    @Override
    public final void visitObject(VisitorContext visitorContext, Object obj) {
        // Casts any object to QueryNode; a non-node argument throws ClassCastException.
        visit(visitorContext, (QueryNode) obj);
    }

    public PendingSetVisitor(int i) {
        super(i);
    }
}
