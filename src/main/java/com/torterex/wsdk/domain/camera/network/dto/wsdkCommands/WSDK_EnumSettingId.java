/*
 * Numbers the setting messages as request/response pairs: requests use 113 and 120 to 127, and
 * each response is its request plus 128, so SET_CAH_SERVER goes 124 to 252 and SET_SHUTTER goes
 * 113 to 241. Constants are declared pair by pair while fromValue lists them in numeric order, so
 * ordinal() and getValue() do not follow the same sequence.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WSDK_EnumSettingId implements WireEnum {
  WSDK_SETTING_ID_INVALID(0),

  /**
   * 113 here differs from the shutter request in the query-id enum, which uses 112; the two enums
   * keep their own numbers.
   */
  WSDK_SETTING_ID_REQUEST_SET_SHUTTER(113),

  WSDK_SETTING_ID_RESPONSE_SET_SHUTTER(241),

  WSDK_SETTING_ID_REQUEST_SET_SYSTEM_ENABLE_BEACON(120),

  WSDK_SETTING_ID_RESPONSE_SET_SYSTEM_ENABLE_BEACON(248),

  WSDK_SETTING_ID_REQUEST_SET_SYSTEM_BEACON(121),

  WSDK_SETTING_ID_RESPONSE_SET_SYSTEM_BEACON(249),

  WSDK_SETTING_ID_REQUEST_SET_CAH_LOGGING(122),

  WSDK_SETTING_ID_RESPONSE_SET_CAH_LOGGING(250),

  WSDK_SETTING_ID_REQUEST_SET_CSI_VALUE(123),

  WSDK_SETTING_ID_RESPONSE_SET_CSI_VALUE(251),

  WSDK_SETTING_ID_REQUEST_SET_CAH_SERVER(124),

  WSDK_SETTING_ID_RESPONSE_SET_CAH_SERVER(252),

  WSDK_SETTING_ID_REQUEST_SET_CAH_ENABLE(125),

  WSDK_SETTING_ID_RESPONSE_SET_CAH_ENABLE(253),

  WSDK_SETTING_ID_REQUEST_SET_AUTH_CODE(126),

  WSDK_SETTING_ID_RESPONSE_SET_AUTH_CODE(254),

  WSDK_SETTING_ID_REQUEST_SET_ASSOCIATION_STATE(127),

  WSDK_SETTING_ID_RESPONSE_SET_ASSOCIATION_STATE(255);

  public static final ProtoAdapter<WSDK_EnumSettingId> ADAPTER = ProtoAdapter.newEnumAdapter(WSDK_EnumSettingId.class);

  private final int value;

  WSDK_EnumSettingId(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static WSDK_EnumSettingId fromValue(int value) {
    // Cases run in numeric order rather than declaration order; each of the 19 constants needs its
    // case or fromValue returns null for its number, and an unlisted number such as 114 also
    // returns null.
    switch (value) {
      case 0: return WSDK_SETTING_ID_INVALID;
      case 113: return WSDK_SETTING_ID_REQUEST_SET_SHUTTER;
      case 120: return WSDK_SETTING_ID_REQUEST_SET_SYSTEM_ENABLE_BEACON;
      case 121: return WSDK_SETTING_ID_REQUEST_SET_SYSTEM_BEACON;
      case 122: return WSDK_SETTING_ID_REQUEST_SET_CAH_LOGGING;
      case 123: return WSDK_SETTING_ID_REQUEST_SET_CSI_VALUE;
      case 124: return WSDK_SETTING_ID_REQUEST_SET_CAH_SERVER;
      case 125: return WSDK_SETTING_ID_REQUEST_SET_CAH_ENABLE;
      case 126: return WSDK_SETTING_ID_REQUEST_SET_AUTH_CODE;
      case 127: return WSDK_SETTING_ID_REQUEST_SET_ASSOCIATION_STATE;
      case 241: return WSDK_SETTING_ID_RESPONSE_SET_SHUTTER;
      case 248: return WSDK_SETTING_ID_RESPONSE_SET_SYSTEM_ENABLE_BEACON;
      case 249: return WSDK_SETTING_ID_RESPONSE_SET_SYSTEM_BEACON;
      case 250: return WSDK_SETTING_ID_RESPONSE_SET_CAH_LOGGING;
      case 251: return WSDK_SETTING_ID_RESPONSE_SET_CSI_VALUE;
      case 252: return WSDK_SETTING_ID_RESPONSE_SET_CAH_SERVER;
      case 253: return WSDK_SETTING_ID_RESPONSE_SET_CAH_ENABLE;
      case 254: return WSDK_SETTING_ID_RESPONSE_SET_AUTH_CODE;
      case 255: return WSDK_SETTING_ID_RESPONSE_SET_ASSOCIATION_STATE;
      default: return null;
    }
  }

  /**
   * Returns value rather than ordinal(); RESPONSE_SET_SHUTTER has ordinal 2 but value 241.
   */
  @Override
  public int getValue() {
    return value;
  }
}
