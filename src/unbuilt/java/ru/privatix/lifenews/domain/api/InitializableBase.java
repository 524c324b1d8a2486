package ru.privatix.lifenews.domain.api;

public abstract class InitializableBase extends ServiceComponentHelper {
    public boolean initialized;

    public InitializableBase(com.google.android.gms.measurement.internal.b component) {
        super(component);
        // Every constructed instance increments component.E, whether or not it is ever
        // initialized.
        this.component.E++;
    }

    /**
     * Performs the subclass setup. Called once, during the execution of {@link #initialize()}.
     */
    public abstract boolean onInitialize();

    /** Initializes this component; fails if it was already initialized. */
    public final void initialize() {
        boolean result= initialized;
        if (result) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The return value is ignored. The flag is set only after onInitialize returns, so if
        // onInitialize throws, initialize can be called again.
        onInitialize();
        // Incremented once per component, because a second initialize throws before reaching this
        // line.
        component.F++;
        initialized = true;
    }

    /** Throws if this component was not initialized. */
    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
