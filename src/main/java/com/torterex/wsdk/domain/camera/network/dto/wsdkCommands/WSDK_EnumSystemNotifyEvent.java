/*
 * Numbers the system notification events 0 to 4, with 0 as the unknown event; the adapter encodes
 * a constant through getValue and fromValue decodes a number back.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WSDK_EnumSystemNotifyEvent implements WireEnum {
  WSDK_ACTIVITY_UNKNOWN(0),

  WSDK_ACTIVITY_ST_START(1),

  WSDK_ACTIVITY_ST_POWER_ON(2),

  WSDK_ACTIVITY_ST_STOP(3),

  WSDK_ACTIVITY_APP_POWER_UP(4);

  public static final ProtoAdapter<WSDK_EnumSystemNotifyEvent> ADAPTER = ProtoAdapter.newEnumAdapter(WSDK_EnumSystemNotifyEvent.class);

  private final int value;

  WSDK_EnumSystemNotifyEvent(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static WSDK_EnumSystemNotifyEvent fromValue(int value) {
    // A number outside 0 to 4 returns null here rather than WSDK_ACTIVITY_UNKNOWN, so a caller
    // wanting a fallback has to apply it.
    switch (value) {
      case 0: return WSDK_ACTIVITY_UNKNOWN;
      case 1: return WSDK_ACTIVITY_ST_START;
      case 2: return WSDK_ACTIVITY_ST_POWER_ON;
      case 3: return WSDK_ACTIVITY_ST_STOP;
      case 4: return WSDK_ACTIVITY_APP_POWER_UP;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
