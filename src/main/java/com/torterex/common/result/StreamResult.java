/*
 * Immutable outcome of a stream operation: Success, Failure or Canceled, a numeric response code,
 * and an exception that may be null.
 */
package com.torterex.common.result;

public class StreamResult
{
    private final Result mResult;
    private final Exception mException;
    private final int mResponseCode;

    public enum Result{ Success, Failure, Canceled }

    public StreamResult(Result result, int responseCode, Exception e)
    {
        mResult = result;
        mResponseCode = responseCode;
        mException = e;
    }

    public StreamResult(Result result, int responseCode)
    {
        this(result, responseCode, null);
    }

    public int getResponseCode() { return mResponseCode; }
    public Exception getException() { return mException; }
    public Result getResult() {return mResult; }
    public boolean isSuccessful()
    {
        // A null result makes this throw NullPointerException; only Success counts as successful.
        return mResult.equals(Result.Success);
    }
}
