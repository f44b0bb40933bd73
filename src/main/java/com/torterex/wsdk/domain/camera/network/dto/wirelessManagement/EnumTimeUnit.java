/*
 * Assigns wire numbers 0 through 12 to time units and step kinds. Wire's ADAPTER writes each
 * constant as its number and reads it back, and fromValue does the same lookup by hand.
 */
package com.torterex.wsdk.domain.camera.network.dto.wirelessManagement;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EnumTimeUnit implements WireEnum {
  TIMEUNIT_UNKNOWN(0),
  TIMEUNIT_MINUTES(1),
  TIMEUNIT_HOURS(2),
  TIMEUNIT_DAYS(3),
  TIMEUNIT_SECONDS(4),
  TIMEUNIT_JUMP(5),
  TIMEUNIT_SKIP(6),
  TIMEUNIT_DECREMENT_JUMP_NOT_ZERO(7),
  TIMEUNIT_DECREMENT_SKIP_NOT_ZERO(8),
  TIMEUNIT_SET_REGISTER(9),
  TIMEUNIT_SET_BLE_SLOW_ADVERTISEMENT(10),
  TIMEUNIT_SET_MTIMER(11),
  TIMEUNIT_TEST_JUMP_NOT_ZERO(12);

  /**
   * The adapter encodes each constant by its getValue number, so renumbering a constant changes
   * what goes on the wire.
   */
  public static final ProtoAdapter<EnumTimeUnit> ADAPTER = ProtoAdapter.newEnumAdapter(EnumTimeUnit.class);

  private final int value;

  EnumTimeUnit(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EnumTimeUnit fromValue(int value) {
    switch (value) {
      case 0: return TIMEUNIT_UNKNOWN;
      case 1: return TIMEUNIT_MINUTES;
      case 2: return TIMEUNIT_HOURS;
      case 3: return TIMEUNIT_DAYS;
      case 4: return TIMEUNIT_SECONDS;
      case 5: return TIMEUNIT_JUMP;
      case 6: return TIMEUNIT_SKIP;
      case 7: return TIMEUNIT_DECREMENT_JUMP_NOT_ZERO;
      case 8: return TIMEUNIT_DECREMENT_SKIP_NOT_ZERO;
      case 9: return TIMEUNIT_SET_REGISTER;
      case 10: return TIMEUNIT_SET_BLE_SLOW_ADVERTISEMENT;
      case 11: return TIMEUNIT_SET_MTIMER;
      case 12: return TIMEUNIT_TEST_JUMP_NOT_ZERO;
      // Any number outside 0 to 12, such as 13, returns null, so callers must check the result.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
