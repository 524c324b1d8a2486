/*
 * Concrete callable descriptor that adds no behaviour of its own. Its constructor passes all
 * eleven arguments, unchanged and in the same order, to BaseCallableDescriptor, so every property
 * comes from that superclass.
 */
package ru.privatix.lifenews.domain.api;

import kotlin.Pair;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor$Kind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;

public final class CallableDescriptorImpl extends BaseCallableDescriptor {

    public CallableDescriptorImpl(DeclarationNode containingDeclaration, AnnotationSet annotations, Modality modality, DeclarationVisibility visibility, boolean isDelegation, NameKey name, CallableOrigin functionDescriptorImpl, SourceInfo sourceElement, CallableMemberDescriptor$Kind kind, boolean isHiddenToOvercomeSignatureClash, Pair functionKind) {
        super(containingDeclaration, annotations, modality, visibility, isDelegation, name, functionDescriptorImpl, sourceElement, kind, isHiddenToOvercomeSignatureClash, functionKind);
    }
}
