/*
 * Lets observers of type T register and unregister for notifications.
 */
package com.torterex.common.contract;

public interface IObservable<T>
{
    void registerObserver(T observer);

    void unregisterObserver(T observer);
}
