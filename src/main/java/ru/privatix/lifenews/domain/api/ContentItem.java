/*
 * Immutable value record for one payment entry: a section index, an operation type, a means type,
 * a sum held as text, an optional date and a description. It passes the same section index to
 * PaymentItem. Its equals, hashCode and toString cover all six fields, so two items with identical
 * fields compare equal and hash alike.
 */
package ru.privatix.lifenews.domain.api;

import ru.privatix.lifenews.views.adapters.content.MeansType;
import ru.privatix.lifenews.views.adapters.content.OperationType;

import kotlin.jvm.internal.Intrinsics;

public final class ContentItem extends PaymentItem {

    public final int sectionIndex;
    public final OperationType operationType;

    public final MeansType meansType;
    public final String sum;
    /**
     * The date may be null, and it is the only reference field the constructor does not check.
     */
    public final Long date;
    public final String description;

    public ContentItem(int sectionIndex, OperationType operationType, MeansType meansType, String sum, Long date, String description) {
        // The index goes to the superclass and is also kept in this class's own field, which
        // getSectionIndex returns.
        super(sectionIndex);
        Intrinsics.checkNotNullParameter(operationType, "operationType");
        Intrinsics.checkNotNullParameter(meansType, "meansType");
        Intrinsics.checkNotNullParameter(sum, "sum");
        Intrinsics.checkNotNullParameter(description, "description");
        this.sectionIndex = sectionIndex;
        this.operationType = operationType;
        this.meansType = meansType;
        this.sum = sum;
        this.date = date;
        this.description = description;
    }

    @Override
    public final int getSectionIndex() {
        return this.sectionIndex;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContentItem)) {
            return false;
        }

        ContentItem that = (ContentItem) other;
        int otherSectionIndex = that.sectionIndex;
        // The two type fields are compared by reference and the other fields with null-aware
        // equality, so two items that both lack a date can still match.
        return this.sectionIndex == otherSectionIndex && this.operationType == that.operationType && this.meansType == that.meansType && Intrinsics.areEqual(this.sum, that.sum) && Intrinsics.areEqual(this.date, that.date) && Intrinsics.areEqual(this.description, that.description);
    }

    @Override
    public final int hashCode() {
        // Combines the field hashes with the multiplier 31 in the order sectionIndex,
        // operationType, meansType, sum, date, description. A null date contributes 0. Equal items
        // therefore produce equal hashes.
        return this.description.hashCode() + (((((this.sum.hashCode() + ((this.meansType.hashCode() + ((this.operationType.hashCode() + (Integer.hashCode(this.sectionIndex) * 31)) * 31)) * 31)) * 31) + (this.date == null ? 0 : this.date.hashCode())) * 31));
    }

    @Override
    public final String toString() {
        int i = this.sectionIndex;
        OperationType operationType = this.operationType;
        MeansType meansType = this.meansType;
        String str = this.sum;
        Long l = this.date;
        String str2 = this.description;
        StringBuilder sb = new StringBuilder("ContentItem(sectionIndex=");
        sb.append(i);
        sb.append(", operationType=");
        sb.append(operationType);
        sb.append(", meansType=");
        sb.append(meansType);
        sb.append(", sum=");
        sb.append(str);
        sb.append(", date=");
        sb.append(l);
        sb.append(", description=");
        sb.append(str2);
        sb.append(")");
        return sb.toString();
    }
}
