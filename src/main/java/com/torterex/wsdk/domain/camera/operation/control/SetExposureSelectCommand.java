package com.torterex.wsdk.domain.camera.operation.control;

import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tap Screen (Liveview) command
 *
 */
public class SetExposureSelectCommand extends CameraCommandBase
{
   /**
    * Modes for exposure select command.
    */
   @Retention(RetentionPolicy.SOURCE)
   public @interface Mode {}

   /**
    * Auto exposure mode
    */
   public static final int MODE_AUTO = 1;

   /**
    * ISO lock mode
    */
   public static final int MODE_ISO_LOCK = 2;


   @Mode private final int mMode;

   // x location as percentage of screen width, range 0 to 100
   private final int mXpercent;

   // y location as percentage of screen height, range 0 to 100
   private final int mYpercent;

   private static final String GPCONTROL = "/command/liveview/exposure_mode";

   /**
    * @param mode  params.mode.value=1 Auto exposure. params.mode.value=2 ISO lock.
    * @param xPercent x location as percentage of screen width, range 0 to 100
    * @param yPercent  y location as percentage of screen height, range 0 to 100
    */
   public SetExposureSelectCommand(@Mode int mode, int xPercent, int yPercent) {
      this.mMode = mode;
      // Out-of-range coordinates are clamped, not rejected: -5 becomes 0 and 150 becomes 100.
      this.mXpercent = validate(xPercent);
      this.mYpercent = validate(yPercent);

   }

   @Override
   public String getCommandKey() {
      return "GPCAMERA_EXPOSURE_SELECT_SET";
   }

   @Override
   public CameraCommandResult execute(GpControlHttpCommandSender sender) {
      StringBuilder param = new StringBuilder();
      param.append("mode=")
              .append(mMode)
              .append("&x=")
              .append(mXpercent)
              .append("&y=")
              .append(mYpercent);

      // Example: mode 1, x 50, y 25 gives "/command/liveview/exposure_mode?mode=1&x=50&y=25".
      final String commandUrl = GPCONTROL + "?" + param.toString();

      return new CameraCommandResult<>(sender.sendCommand(commandUrl));
   }


   /**
    * Clamps val into 0..100 inclusive. Values already in range pass through unchanged.
    */
   private int validate(int val)
   {
      int result = val;
      if (result < 0) {
         result = 0;
      }
      else if (result > 100) {
         result = 100;
      }
      return result;
   }
}
