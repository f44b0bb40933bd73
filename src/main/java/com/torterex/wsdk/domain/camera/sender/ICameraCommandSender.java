package com.torterex.wsdk.domain.camera.sender;

import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.ICameraCommand;

public interface ICameraCommandSender {

    /**
     * Singleton to be used when this functionality is unavailable
     */
    public static final ICameraCommandSender EMPTY = new ICameraCommandSender() {
        @Override
        public boolean isCommandSupported(final String commandKey) {
            return false;
        }

        @Override
        public boolean isCommandAvailable(String commandKey) {
            return false;
        }

        @Override
        public <T> CameraCommandResult<T> process(final ICameraCommand<T> command) {
            // Returns the shared FAIL instance, which callers may compare by identity to tell
            // "never sent" apart from a real failure.
            return CameraCommandResult.FAIL;
        }

        @Override
        public void restartCommandSender() {
            // Nothing to do
        }

        @Override
        public void finish() {
            // Nothing to do
        }
    };

    public boolean isCommandSupported(String commandKey);

    /*
        The following may return different results than isCommandSupported() based on the network
        state
    */
    public boolean isCommandAvailable(String commandKey);

    public <T> CameraCommandResult<T> process(ICameraCommand<T> command);

    /**
     * Called on every network connect and may be called again after finish().
     */
    public void restartCommandSender();

    public void finish();
}
