package com.torterex.wsdk.domain.camera.network.dto.wirelessManagement;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Each constant's number is its protobuf wire value, so renumbering or reusing one changes what a
 * peer decodes. fromValue must be kept in step with these numbers.
 */
public enum EnumPowerState implements WireEnum {
  UNKNOWN(0),
  BLE_STA_AP(1),
  BLE_STA(2),
  BLE(3),
  OFF(4),
  QUICKBOOT_OFF(5),
  STA(6),
  REGISTER_A(7),
  REGISTER_B(8),
  REGISTER_C(9),
  IF_BATTERY_PERCENT_GT_C(10),
  /**
   * This is used for checking whether battery_percent is less than operand C
   */
  IF_BATTERY_PERCENT_LT_C(11),
  IF_RC_OFF_BUTTON_PRESSED(12),
  IF_APP_OFF_BUTTON_PRESSED(13),
  IF_BLE_OFF_BUTTON_PRESSED(14),
  IF_CAMERA_OFF_BUTTON_PRESSED(15),
  /**
   * This is used for checking if there is no external power
   * This command should evaluate FALSE, if there is external power attached to the unit
   */
  IF_EXTERNAL_POWER_NOT_SUPPLIED(16),
  /**
   * This is used for checking if there is external power supply to the device
   * This command should evaluate TRUE, if there is external power attached to the unit
   */
  IF_EXTERNAL_POWER_SUPPLIED(17),
  PWR_RESTORE_BLE_STA_AP(18),
  IF_AP_ASSOC(19),
  IF_ACTIVE(20),
  IF_QUICK_OFF(21),
  IF_NOT_COLD_SILENT_BOOT(22),
  IF_NOT_COLD_BOOT(23),
  IF_NOT_WARM_SILENT_BOOT(24),
  IF_NOT_WARM_BOOT(25),
  CONTINUE_PREVIOUS_SEQUENCE(26),
  PWR_AP_IF_ASSOCIATED(27),
  SET_MTIMER(28);

  public static final ProtoAdapter<EnumPowerState> ADAPTER = ProtoAdapter.newEnumAdapter(EnumPowerState.class);

  private final int value;

  EnumPowerState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EnumPowerState fromValue(int value) {
    // Every constant needs a case here with the same number as its constructor argument. A
    // constant added above but not here decodes as null.
    switch (value) {
      case 0: return UNKNOWN;
      case 1: return BLE_STA_AP;
      case 2: return BLE_STA;
      case 3: return BLE;
      case 4: return OFF;
      case 5: return QUICKBOOT_OFF;
      case 6: return STA;
      case 7: return REGISTER_A;
      case 8: return REGISTER_B;
      case 9: return REGISTER_C;
      case 10: return IF_BATTERY_PERCENT_GT_C;
      case 11: return IF_BATTERY_PERCENT_LT_C;
      case 12: return IF_RC_OFF_BUTTON_PRESSED;
      case 13: return IF_APP_OFF_BUTTON_PRESSED;
      case 14: return IF_BLE_OFF_BUTTON_PRESSED;
      case 15: return IF_CAMERA_OFF_BUTTON_PRESSED;
      case 16: return IF_EXTERNAL_POWER_NOT_SUPPLIED;
      case 17: return IF_EXTERNAL_POWER_SUPPLIED;
      case 18: return PWR_RESTORE_BLE_STA_AP;
      case 19: return IF_AP_ASSOC;
      case 20: return IF_ACTIVE;
      case 21: return IF_QUICK_OFF;
      case 22: return IF_NOT_COLD_SILENT_BOOT;
      case 23: return IF_NOT_COLD_BOOT;
      case 24: return IF_NOT_WARM_SILENT_BOOT;
      case 25: return IF_NOT_WARM_BOOT;
      case 26: return CONTINUE_PREVIOUS_SEQUENCE;
      case 27: return PWR_AP_IF_ASSOCIATED;
      case 28: return SET_MTIMER;
      // Numbers outside 0..28 give null, not UNKNOWN. UNKNOWN is returned only for 0, so callers
      // have to handle null themselves.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
