/*
 * Holds the outcome of a camera command: a success flag, optional typed data and an error message.
 * The string-only constructor builds a failure without data, while the boolean constructors leave
 * the message empty.
 */
package com.torterex.wsdk.domain.camera.operation;

public class CameraCommandResult<T>
{
    private final String mErrorMessage;
    private final boolean mSuccess;
    private final T mData;

    public CameraCommandResult(String errorMessage)
    {
        mErrorMessage = errorMessage;
        mSuccess = false;
        mData = null;
    }

    public CameraCommandResult(boolean success)
    {
        this(success, null);
    }

    public CameraCommandResult(boolean success, T data)
    {
        this(success, data, "");
    }

    public CameraCommandResult(boolean success, T data, String errorMessage)
    {
        mSuccess = success;
        mData = data;
        mErrorMessage = errorMessage;
    }

    public boolean isSuccess() { return mSuccess; }

    public T getData()
    {
        return mData;
    }

    public String getErrorMessage() { return mErrorMessage; }

    /**
     * Shared raw failure with null data and an empty message, used as a starting value.
     */
    public static final CameraCommandResult FAIL = new CameraCommandResult(false);
}
