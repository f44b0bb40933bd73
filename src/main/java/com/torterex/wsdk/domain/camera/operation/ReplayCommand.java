/*
 * Retries the wrapped command through the sender's process call until an attempt succeeds or the
 * attempt limit is reached. It sleeps with exponential backoff after each failed attempt. The
 * command key is taken from the wrapped command.
 */
package com.torterex.wsdk.domain.camera.operation;

import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.sender.ICameraCommandSender;

import java.util.concurrent.atomic.AtomicInteger;

public class ReplayCommand<T>
        extends CameraCommandDecorator<T>
{
    private final AtomicInteger mAttempts = new AtomicInteger(0);
    private final int mMaxAttempts;

    public ReplayCommand(ICameraCommand<T> command, int maxAttempts)
    {
        super(command);
        mMaxAttempts = maxAttempts;
    }

    @Override
    public String getCommandKey()
    {
        return mCommand.getCommandKey();
    }

    @Override
    public CameraCommandResult<T> execute(GpControlHttpCommandSender commandSender)
    {
        return retryHelper(commandSender);
    }

    @Override
    public CameraCommandResult<T> execute(LegacyCameraCommandSender commandSender)
    {
        return retryHelper(commandSender);
    }

    @Override
    public CameraCommandResult execute(BleCommandSender commandSender)
    {
        return retryHelper(commandSender);
    }

    /**
     * Returns the first successful result or the last failed one. With a limit of zero or less, no
     * attempt runs and the shared FAIL result is returned.
     */
    private <U extends ICameraCommandSender> CameraCommandResult<T> retryHelper(U commandSender)
    {
        CameraCommandResult<T> result = CameraCommandResult.FAIL;

        for (int i = 1;
             i <= mMaxAttempts;
             ++i)
        {
            result = commandSender.process(mCommand);
            if (!result.isSuccess())
            {
                // exponential backoff before the next attempt
                try
                {
                    // The delay doubles per attempt: 200 ms after attempt 1, 400 after attempt 2
                    // and 800 after attempt 3. The sleep also runs after the final failed attempt.
                    Thread.sleep((1 << i) * 100);
                }
                catch (InterruptedException e)
                {
                    // Restores the interrupt flag and stops retrying, returning the failure just
                    // received.
                    Thread.currentThread().interrupt();
                    return result;
                }
            }
            else
            {
                break;
            }
        }
        return result;
    }
}
