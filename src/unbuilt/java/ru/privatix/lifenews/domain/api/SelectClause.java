/*
 * Bundles a select clause's value with its register, select and cancel handlers. The two-argument
 * constructor leaves onRegister null and uses a fixed shared default for onCancel. Code that reads
 * onRegister must therefore allow for null.
 */
package ru.privatix.lifenews.domain.api;

public final class SelectClause {

    public final Object value;
    public final ModifierMaterializer onRegister;
    public final ModifierMaterializer onSelect;
    public final ModifierMaterializer onCancel;


    public SelectClause(Object value, ModifierMaterializer onSelect) {
        this.value = value;
        this.onSelect = onSelect;
        onRegister = null;
        onCancel = kotlinx.coroutines.selects.c.a;
    }

    public SelectClause(ItemChannel value, ModifierMaterializer onSelect, ModifierMaterializer onRegister, ModifierMaterializer onCancel) {
        this.value = value;
        this.onSelect = onSelect;
        this.onRegister = onRegister;
        this.onCancel = onCancel;
    }
}
