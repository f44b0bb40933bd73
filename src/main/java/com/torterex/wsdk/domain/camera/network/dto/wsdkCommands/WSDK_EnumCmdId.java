/*
 * Defines the command identifiers used on the wire, with 0 as the invalid id. Each RESPONSE
 * constant's number is its REQUEST counterpart plus 128: 1 pairs with 129, 2 with 130, and 123
 * through 127 with 251 through 255. ADAPTER encodes constants by getValue, and fromValue maps
 * received numbers back, returning null for unlisted ones.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WSDK_EnumCmdId implements WireEnum {
  WSDK_CMD_ID_INVALID(0),

  WSDK_CMD_ID_REQUEST_SET_SHUTTER(1),

  WSDK_CMD_ID_REQUEST_SET_MODE(2),

  WSDK_CMD_ID_RESPONSE_SET_SHUTTER(129),

  WSDK_CMD_ID_RESPONSE_SET_MODE(130),

  WSDK_CMD_ID_REQUEST_SET_BAND_SELECT(123),

  WSDK_CMD_ID_REQUEST_CLEAR_NEW_MEDIA_FLAG(124),

  WSDK_CMD_ID_REQUEST_SET_SYSTEM_NOTIFY_EVENT(125),

  WSDK_CMD_ID_REQUEST_SET_CLIENT_INFO(126),

  WSDK_CMD_ID_REQUEST_SET_CAH_SETUP_MODE(127),

  WSDK_CMD_ID_RESPONSE_SET_BAND_SELECT(251),

  WSDK_CMD_ID_RESPONSE_CLEAR_NEW_MEDIA_FLAG(252),

  WSDK_CMD_ID_RESPONSE_SET_SYSTEM_NOTIFY_EVENT(253),

  WSDK_CMD_ID_RESPONSE_SET_CLIENT_INFO(254),

  WSDK_CMD_ID_RESPONSE_SET_CAH_SETUP_MODE(255);

  public static final ProtoAdapter<WSDK_EnumCmdId> ADAPTER = ProtoAdapter.newEnumAdapter(WSDK_EnumCmdId.class);

  /**
   * Declaration order is not numeric order. WSDK_CMD_ID_RESPONSE_SET_SHUTTER has ordinal 3 but
   * value 129, so ordinal() can never stand in for this number.
   */
  private final int value;

  private WSDK_EnumCmdId(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static WSDK_EnumCmdId fromValue(int value) {
    switch(value) {
      case 0: return WSDK_CMD_ID_INVALID;
      case 1: return WSDK_CMD_ID_REQUEST_SET_SHUTTER;
      case 2: return WSDK_CMD_ID_REQUEST_SET_MODE;
      case 129: return WSDK_CMD_ID_RESPONSE_SET_SHUTTER;
      case 130: return WSDK_CMD_ID_RESPONSE_SET_MODE;
      case 123: return WSDK_CMD_ID_REQUEST_SET_BAND_SELECT;
      case 124: return WSDK_CMD_ID_REQUEST_CLEAR_NEW_MEDIA_FLAG;
      case 125: return WSDK_CMD_ID_REQUEST_SET_SYSTEM_NOTIFY_EVENT;
      case 126: return WSDK_CMD_ID_REQUEST_SET_CLIENT_INFO;
      case 127: return WSDK_CMD_ID_REQUEST_SET_CAH_SETUP_MODE;
      case 251: return WSDK_CMD_ID_RESPONSE_SET_BAND_SELECT;
      case 252: return WSDK_CMD_ID_RESPONSE_CLEAR_NEW_MEDIA_FLAG;
      case 253: return WSDK_CMD_ID_RESPONSE_SET_SYSTEM_NOTIFY_EVENT;
      case 254: return WSDK_CMD_ID_RESPONSE_SET_CLIENT_INFO;
      case 255: return WSDK_CMD_ID_RESPONSE_SET_CAH_SETUP_MODE;
      // Ids between the listed values, such as 3 or 128, fall through to null.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
