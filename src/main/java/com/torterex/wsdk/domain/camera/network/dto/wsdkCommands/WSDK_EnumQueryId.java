/*
 * Numbers the query messages: requests sit in 112 to 127 and responses in 248 to 255. Each
 * response equals its request plus 128, so GET_MOBILE_OFFLOAD_STATE goes 120 to 248, and the
 * register/notify pair 127 and 255 follows the same rule. fromValue maps a received number back to
 * a constant and yields null for anything unlisted.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WSDK_EnumQueryId implements WireEnum {
  WSDK_QUERY_ID_INVALID(0),

  /**
   * 112 has no partner: 112 plus 128 is 240, which this enum does not list, so fromValue(240)
   * gives null.
   */
  WSDK_QUERY_ID_REQUEST_SET_SHUTTER(112),

  /**
   * Meta data
   */
  WSDK_QUERY_ID_REQUEST_GET_MOBILE_OFFLOAD_STATE(120),

  /**
   * System State
   */
  WSDK_QUERY_ID_REQUEST_GET_SYSTEM_BEACON(121),

  /**
   * CAH state
   */
  WSDK_QUERY_ID_REQUEST_GET_CAH_STICKY(122),

  WSDK_QUERY_ID_REQUEST_GET_CSI_VALUE(123),

  WSDK_QUERY_ID_REQUEST_GET_ASSOCIATION_STATE(124),

  WSDK_QUERY_ID_REQUEST_GET_CLIENT_ID(125),

  WSDK_QUERY_ID_REQUEST_GET_CAH_STATUS(126),

  /**
   * Registration shares 127 with the request range; its answer arrives as NOTIFY_CAH_STATUS at
   * 255, not as a RESPONSE_ constant.
   */
  WSDK_QUERY_ID_REGISTER_CAH_STATUS(127),

  /**
   * Meta data
   */
  WSDK_QUERY_ID_RESPONSE_GET_MOBILE_OFFLOAD_STATE(248),

  /**
   * System State
   */
  WSDK_QUERY_ID_RESPONSE_GET_SYSTEM_BEACON(249),

  /**
   * CAH state
   */
  WSDK_QUERY_ID_RESPONSE_GET_CAH_STICKY(250),

  WSDK_QUERY_ID_RESPONSE_GET_CSI_VALUE(251),

  WSDK_QUERY_ID_RESPONSE_GET_ASSOCIATION_STATE(252),

  WSDK_QUERY_ID_RESPONSE_GET_CLIENT_ID(253),

  WSDK_QUERY_ID_RESPONSE_GET_CAH_STATUS(254),

  WSDK_QUERY_ID_NOTIFY_CAH_STATUS(255);

  public static final ProtoAdapter<WSDK_EnumQueryId> ADAPTER = ProtoAdapter.newEnumAdapter(WSDK_EnumQueryId.class);

  private final int value;

  WSDK_EnumQueryId(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static WSDK_EnumQueryId fromValue(int value) {
    // The cases follow numeric order, which matches declaration order here; adding an id means
    // adding both a constant and a case.
    switch (value) {
      case 0: return WSDK_QUERY_ID_INVALID;
      case 112: return WSDK_QUERY_ID_REQUEST_SET_SHUTTER;
      case 120: return WSDK_QUERY_ID_REQUEST_GET_MOBILE_OFFLOAD_STATE;
      case 121: return WSDK_QUERY_ID_REQUEST_GET_SYSTEM_BEACON;
      case 122: return WSDK_QUERY_ID_REQUEST_GET_CAH_STICKY;
      case 123: return WSDK_QUERY_ID_REQUEST_GET_CSI_VALUE;
      case 124: return WSDK_QUERY_ID_REQUEST_GET_ASSOCIATION_STATE;
      case 125: return WSDK_QUERY_ID_REQUEST_GET_CLIENT_ID;
      case 126: return WSDK_QUERY_ID_REQUEST_GET_CAH_STATUS;
      case 127: return WSDK_QUERY_ID_REGISTER_CAH_STATUS;
      case 248: return WSDK_QUERY_ID_RESPONSE_GET_MOBILE_OFFLOAD_STATE;
      case 249: return WSDK_QUERY_ID_RESPONSE_GET_SYSTEM_BEACON;
      case 250: return WSDK_QUERY_ID_RESPONSE_GET_CAH_STICKY;
      case 251: return WSDK_QUERY_ID_RESPONSE_GET_CSI_VALUE;
      case 252: return WSDK_QUERY_ID_RESPONSE_GET_ASSOCIATION_STATE;
      case 253: return WSDK_QUERY_ID_RESPONSE_GET_CLIENT_ID;
      case 254: return WSDK_QUERY_ID_RESPONSE_GET_CAH_STATUS;
      case 255: return WSDK_QUERY_ID_NOTIFY_CAH_STATUS;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    // Hands back the stored wire number; WSDK_QUERY_ID_NOTIFY_CAH_STATUS gives 255 though its
    // ordinal is 17.
    return value;
  }
}
