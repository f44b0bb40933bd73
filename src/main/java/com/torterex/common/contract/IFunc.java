package com.torterex.common.contract;

/**
 * A factory function: each call to execute() gives a result.
 */
public interface IFunc<T>
{
    T execute();
}
