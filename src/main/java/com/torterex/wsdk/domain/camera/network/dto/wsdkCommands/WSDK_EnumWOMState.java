/*
 * Maps each WOM state code in Wire protobuf messages to a Java constant and back. The number
 * passed to the constructor, not the ordinal, is what getValue returns and what gets encoded:
 * WSDK_WOM_STATE_CSI_ERR has ordinal 17 but travels as 127. ADAPTER, from Wire's newEnumAdapter,
 * looks numbers up through fromValue when decoding.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WSDK_EnumWOMState implements WireEnum {
  /**
   * Values 0 to 16 are contiguous and 127 stands apart. A constant added without a matching case
   * in fromValue cannot be decoded.
   */
  WSDK_WOM_STATE_INIT(0),

  WSDK_WOM_STATE_ERROR(1),

  WSDK_WOM_STATE_EXIT(2),

  WSDK_WOM_STATE_CSI_SUBSCRIBE(3),

  WSDK_WOM_STATE_CSI_UNSUBSCRIBE(4),

  WSDK_WOM_STATE_NOT_TRIGGERED(5),

  WSDK_WOM_STATE_EVAL(6),

  WSDK_WOM_STATE_ENTERED(7),

  WSDK_WOM_STATE_NOT_ENTERED(8),

  WSDK_WOM_STATE_CANCEL_OK_STAY_ON(9),

  WSDK_WOM_STATE_CONNECTING_TO_SINK(10),

  WSDK_WOM_STATE_FAILED_STAY_ON(11),

  WSDK_WOM_STATE_OFFLOADING_CAH(12),

  WSDK_WOM_STATE_OFFLOADING_ST(13),

  WSDK_WOM_STATE_COMPLETE_STAY_ON(14),

  WSDK_WOM_STATE_COMPLETE_TURN_OFF(15),

  WSDK_WOM_STATE_INVALID(16),

  WSDK_WOM_STATE_CSI_ERR(127);

  public static final ProtoAdapter<WSDK_EnumWOMState> ADAPTER = ProtoAdapter.newEnumAdapter(WSDK_EnumWOMState.class);

  private final int value;

  WSDK_EnumWOMState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static WSDK_EnumWOMState fromValue(int value) {
    switch (value) {
      case 0: return WSDK_WOM_STATE_INIT;
      case 1: return WSDK_WOM_STATE_ERROR;
      case 2: return WSDK_WOM_STATE_EXIT;
      case 3: return WSDK_WOM_STATE_CSI_SUBSCRIBE;
      case 4: return WSDK_WOM_STATE_CSI_UNSUBSCRIBE;
      case 5: return WSDK_WOM_STATE_NOT_TRIGGERED;
      case 6: return WSDK_WOM_STATE_EVAL;
      case 7: return WSDK_WOM_STATE_ENTERED;
      case 8: return WSDK_WOM_STATE_NOT_ENTERED;
      case 9: return WSDK_WOM_STATE_CANCEL_OK_STAY_ON;
      case 10: return WSDK_WOM_STATE_CONNECTING_TO_SINK;
      case 11: return WSDK_WOM_STATE_FAILED_STAY_ON;
      case 12: return WSDK_WOM_STATE_OFFLOADING_CAH;
      case 13: return WSDK_WOM_STATE_OFFLOADING_ST;
      case 14: return WSDK_WOM_STATE_COMPLETE_STAY_ON;
      case 15: return WSDK_WOM_STATE_COMPLETE_TURN_OFF;
      case 16: return WSDK_WOM_STATE_INVALID;
      case 127: return WSDK_WOM_STATE_CSI_ERR;
      // Unlisted numbers such as 17 or 200 give null, which makes Wire's enum adapter throw
      // EnumConstantNotFoundException rather than return a constant.
      default: return null;
    }
  }

  @Override public int getValue() {
    return value;
  }
}
