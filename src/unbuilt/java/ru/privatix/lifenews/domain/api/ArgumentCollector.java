/*
 * Collects the named arguments of one annotation as it is read, then builds a LoadedAnnotation
 * from them and appends it to the caller's result list. Each put callback stores a constant under
 * its argument name in the arguments map. beginArray and beginAnnotation return child collectors
 * that are constructed with a reference to this one. end must come last: it checks the annotation
 * class against loader.p, and for the container id it also checks the class literal in the value
 * argument, adding nothing when either check returns true.
 */
package ru.privatix.lifenews.domain.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ArgumentCollector implements AnnotationArgumentSink {

    public final AnnotationLoader loader;
    public final AnnotationClassInfo annotationClass;
    /**
     * Maps each argument name to its constant; a later value for the same name replaces the
     * earlier one. end passes this same map to the annotation it builds.
     */
    public final HashMap arguments;
    public final ElementTypeRef annotationClassId;
    public final List result;
    public final SourceRef source;
    /**
     * Holds the same loader as the loader field; the put and begin callbacks read it from here.
     */
    public final AnnotationLoader annotationLoader;

    public ArgumentCollector(AnnotationLoader loader, AnnotationClassInfo annotationClass, ElementTypeRef annotationTypeRefName, List result, SourceRef source){
        this.loader = loader;
        this.annotationClass = annotationClass;
        annotationClassId = annotationTypeRefName;
        this.result = result;
        this.source = source;
        annotationLoader = loader;
        arguments = new HashMap();
    }

    @Override
    public final void end() {
        HashMap arguments = this.arguments;
        kotlin.reflect.jvm.internal.impl.load.kotlin.b loader = this.loader;
        loader.getClass();
        ElementTypeRef annotationClassId = this.annotationClassId;
        KotlinRuntime.checkParameterNotNull(annotationClassId, "annotationClassId");
        KotlinRuntime.checkParameterNotNull(arguments, "arguments");
        // For the container annotation, the class named by its value class literal is checked as
        // well; if loader.p returns true for it, nothing is added.
        if (KotlinRuntime.areEqual(annotationClassId, KnownAnnotationIds.containerId)) {
            Object o = arguments.get(NameKey.identifier("value"));
            ClassLiteralConstant literal = o instanceof ClassLiteralConstant ? (ClassLiteralConstant) o : null;
            if (literal != null) {
                Object value = literal.value;
                ClassLiteralHolder holder = value instanceof ClassLiteralHolder ? (ClassLiteralHolder) value : null;
                if (holder != null && loader.p(holder.key.typeRef)) {
                    return;
                }
            }
        }
        // Otherwise the annotation class itself decides: when loader.p returns true for it, no
        // annotation is added to result.
        if (loader.p(annotationClassId)) {
            return;
        }
        // Built from the annotation class's default type, the collected arguments and the source,
        // then appended to the caller-supplied result list.
        LoadedAnnotation annotationDescriptorImpl = new LoadedAnnotation(annotationClass.defaultType(), arguments, source);
        result.add(annotationDescriptorImpl);
    }

    @Override
    public final void putValue(Object arg, NameKey name) {
        // Converts the raw argument value into a constant through the loader before storing it
        // under its name.
        ConstantValue constant = AnnotationLoader.createConstant(this.annotationLoader, name, arg);
        arguments.put(name, constant);
    }

    @Override
    public final ArrayArgumentSink beginArray(NameKey name) {
        return new AnnotationCollector(annotationLoader, name, this);
    }

    @Override
    public final void putEnum(NameKey name, ElementTypeRef innerClassId, NameKey innerName) {
        EnumConstant value = new EnumConstant(innerClassId,innerName);
        arguments.put(name, value);
    }

    @Override
    public final void putClassLiteral(NameKey name, ArrayTypeKey arrayType) {
        ClassLiteralConstant value = new ClassLiteralConstant(
                new ClassLiteralHolder(arrayType)
        );
        arguments.put(name, value);
    }

    @Override
    public final AnnotationArgumentSink beginAnnotation(ElementTypeRef arrayType, NameKey name) {
        final ArrayList list = new ArrayList();
        EmptySource noSource = SourceRef.NONE;
        // The nested annotation is loaded into its own fresh list with no source. The returned
        // wrapper is given that list and the argument name.
        ArgumentCollector context = annotationLoader.loadAnnotation(arrayType, noSource, list);
        return new NestedAnnotationCollector(context, this, name, list);
    }

    public final void putArgument(NameKey name, ConstantValue initializer) {
        // A null name is ignored, so unnamed initializers never enter the map.
        if (name != null) {
            arguments.put(name, initializer);
        }
    }
}
