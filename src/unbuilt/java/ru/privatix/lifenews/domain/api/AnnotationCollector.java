/*
 * Collects the items of one array-valued annotation argument as they are visited: enum entries,
 * nested annotations, type literals and constants. finish then writes them into the owning
 * ArgumentCollector. If the annotation class has a parameter with this argument's name, the list
 * is stored under that name. Otherwise, for a matching class with an argument named value, nested
 * annotations are added to the descriptor's result collection.
 */
package ru.privatix.lifenews.domain.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class AnnotationCollector implements ArrayArgumentVisitor {
    public final AnnotationLoader bindingContext;
    public final NameKey annotation;
    public final ArgumentCollector descriptor;
    /**
     * Array items in visit order; finish reads them after all visits are done.
     */
    public final ArrayList elements;

    public AnnotationCollector(AnnotationLoader bindingContext, NameKey annotation, ArgumentCollector descriptor) {
        this.bindingContext = bindingContext;
        this.annotation = annotation;
        this.descriptor = descriptor;
        this.elements = new ArrayList();
    }

    @Override
    public final void finish() {
        ArrayList elements = this.elements;
        ArgumentCollector descriptor = this.descriptor;
        // Calling getClass() throws NullPointerException if descriptor is null, before any work is
        // done.
        descriptor.getClass();
        NullChecks.checkParameter(elements, "elements");
        NameKey name = this.annotation;
        // A null argument name stores nothing, so unnamed array arguments are dropped.
        if (name != null) {
            // A found parameter gets the whole list stored under its name with the parameter's
            // type; HashMap.put replaces any earlier value for that name.
            ValueParameter parameter = NullChecks.findParameter(name, descriptor.annotationClass);
            if (parameter != null) {
                HashMap map = descriptor.arguments;
                List list = CoroutineBuilders.toList(elements);
                ValueType type = ((TypedDescriptor) parameter).getType();
                NullChecks.checkValue(type, "parameter.type");
                NullChecks.checkParameter(list, "value");
                map.put(name, new kotlin.reflect.jvm.internal.impl.resolve.constants.e(list, type));
            } else if (descriptor.loader.matches(descriptor.annotationClassId) && NullChecks.areEqual(name.asString(), "value")) {
                ArrayList list = new ArrayList();
                for (Object o : elements) {
                    if (o instanceof AnnotationValue) {
                        list.add(o);
                    }
                }
                // descriptor.result must be a Collection, and each kept item's value must be an
                // AnnotationDescriptor, or these casts throw.
                Collection target = (Collection) descriptor.result;
                for (AnnotationValue item : (ArrayList<AnnotationValue>) list) {
                    target.add((AnnotationDescriptor) item.value);
                }
            }
        }
    }

    @Override
    public final void addEnum(ElementTypeRef elementType, NameKey name) {

        this.elements.add(new EnumEntryValue(elementType, name));
    }

    @Override
    public final ArgumentVisitor addAnnotation(ElementTypeRef elementType) {
        // A nested annotation gets its own fresh list and empty source info; the returned visitor
        // receives that list together with this collector.
        ArrayList list = new ArrayList();
        SourceRef attributes = SourceRefs.EMPTY;

        ArgumentCollector argumentCollector = this.bindingContext.createArgumentCollector(elementType, attributes, list);
        return new NestedAnnotationVisitor(argumentCollector, this, list);
    }

    @Override
    public final void addType(ArrayTypeKey arrayType) {

        // The array type is wrapped first in a TypeLiteral, then in a TypeLiteralValue.
        this.elements.add(new TypeLiteralValue(new TypeLiteral(arrayType)));
    }

    @Override
    public final void addValue(Object value) {

        // The constant is converted through the loader, using this array's argument name.
        this.elements.add(AnnotationLoader.createConstantValue(this.bindingContext, annotation, value));
    }
}
