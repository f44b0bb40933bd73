/*
 * Lists the reasons the camera reports for waking or booting, each tied to a wire integer from 0
 * to 14 with no gaps. ADAPTER encodes a constant by its getValue number, and fromValue turns a
 * received number back into a constant. Callers reading a raw reason must handle the null that
 * fromValue returns for numbers it does not list.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WSDK_EnumCameraWakeupReason implements WireEnum {
  WSDK_BOOT_REASON_POWER_ON_FROM_SCRATCH(0),

  WSDK_BOOT_REASON_RESET(1),

  /**
   * Power button
   */
  WSDK_BOOT_REASON_POWER_BUTTON(2),

  /**
   * Shutter button
   */
  WSDK_BOOT_REASON_SHUTTER_BUTTON(3),

  WSDK_BOOT_REASON_SETTINGS_BUTTON(4),

  /**
   * HeroBus event
   */
  WSDK_BOOT_REASON_HEROBUS_WAKE(5),

  /**
   * Alarm
   */
  WSDK_BOOT_REASON_RTC_ALARM(6),

  /**
   * SDCard insert detect
   */
  WSDK_BOOT_REASON_SDCARD_INSERTED(7),

  WSDK_BOOT_REASON_WIRELESS_WAKE(8),

  /**
   * BLE wake
   */
  WSDK_BOOT_REASON_BLE_WAKE(9),

  /**
   * USB1 plugged in
   */
  WSDK_BOOT_REASON_USB1_INSERTED(10),

  /**
   * USB1 removed
   */
  WSDK_BOOT_REASON_USB1_REMOVED(11),

  /**
   * USB2 plugged in
   */
  WSDK_BOOT_REASON_USB2_INSERTED(12),

  /**
   * USB2 removed
   */
  WSDK_BOOT_REASON_USB2_REMOVED(13),

  WSDK_BOOT_REASON_DEPLETED_BOMBIE_ATTACHED(14);

  public static final ProtoAdapter<WSDK_EnumCameraWakeupReason> ADAPTER = ProtoAdapter.newEnumAdapter(WSDK_EnumCameraWakeupReason.class);

  /**
   * The numbers run 0 to 14 in declaration order, so this field equals ordinal() here, but only
   * getValue is the encoding. Inserting a constant mid-list would shift the ordinals, not these
   * values.
   */
  private final int value;

  private WSDK_EnumCameraWakeupReason(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static WSDK_EnumCameraWakeupReason fromValue(int value) {
    switch(value) {
      case 0: return WSDK_BOOT_REASON_POWER_ON_FROM_SCRATCH;
      case 1: return WSDK_BOOT_REASON_RESET;
      case 2: return WSDK_BOOT_REASON_POWER_BUTTON;
      case 3: return WSDK_BOOT_REASON_SHUTTER_BUTTON;
      case 4: return WSDK_BOOT_REASON_SETTINGS_BUTTON;
      case 5: return WSDK_BOOT_REASON_HEROBUS_WAKE;
      case 6: return WSDK_BOOT_REASON_RTC_ALARM;
      case 7: return WSDK_BOOT_REASON_SDCARD_INSERTED;
      case 8: return WSDK_BOOT_REASON_WIRELESS_WAKE;
      case 9: return WSDK_BOOT_REASON_BLE_WAKE;
      case 10: return WSDK_BOOT_REASON_USB1_INSERTED;
      case 11: return WSDK_BOOT_REASON_USB1_REMOVED;
      case 12: return WSDK_BOOT_REASON_USB2_INSERTED;
      case 13: return WSDK_BOOT_REASON_USB2_REMOVED;
      case 14: return WSDK_BOOT_REASON_DEPLETED_BOMBIE_ATTACHED;
      // Anything below 0 or above 14, such as 15, returns null.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
