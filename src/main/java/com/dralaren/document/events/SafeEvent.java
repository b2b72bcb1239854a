package com.dralaren.document.events;

import java.lang.reflect.ParameterizedType;

/**
 * An event for listeners of type T: dispatchOn hands the target to dispatchSafely only when it is
 * a T, and ignores any other target. T is read from the subclass's declaration.
 */
public abstract class SafeEvent<T> implements Event<T> {

    /**
     * Needs a subclass that names T directly, as in extends SafeEvent<SomeListener>. A raw,
     * generic or further-derived subclass fails with a ClassCastException when it is built.
     */
    private final Class<?> listenerType = (Class<?>) ((ParameterizedType) getClass()
            .getGenericSuperclass()).getActualTypeArguments()[0];

    @SuppressWarnings("unchecked")
    public final void dispatchOn(Object listener) {
        if (listenerType.isInstance(listener)) {
            dispatchSafely((T) listener);
        }
    }

    public abstract void dispatchSafely(T listener);
}
