/*
 * Generic event contract in which dispatchOn takes its target as a plain Object.
 */
package com.dralaren.document.events;

public interface Event<T> {
    void dispatchOn(Object obj);
}
