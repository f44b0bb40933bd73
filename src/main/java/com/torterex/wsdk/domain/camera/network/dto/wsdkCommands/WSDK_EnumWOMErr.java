/*
 * Maps each WOM error code carried in Wire protobuf messages to a Java constant and back. getValue
 * returns the wire number fixed in the constructor, not the ordinal, so WSDK_WOM_ERR_CSI_ERR
 * encodes as 127, not 17. fromValue turns a number back into its constant, and ADAPTER, built by
 * Wire's newEnumAdapter, uses that lookup to read the field.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WSDK_EnumWOMErr implements WireEnum {
  /**
   * Numbers run 0 through 16, then jump to 127. A new constant also needs a case in fromValue, or
   * decoding its number fails.
   */
  WSDK_WOM_ERR_NO_ERR(0),

  WSDK_WOM_ERR_MQ_OPEN(1),

  WSDK_WOM_ERR_ALLOCATION(2),

  WSDK_WOM_ERR_MQ_RECEIVE(3),

  WSDK_WOM_ERR_MESSAGE_PARSE(4),

  WSDK_WOM_ERR_CSI(5),

  WSDK_WOM_ERR_INVALID_EVENT(6),

  WSDK_WOM_ERR_START_FAILED(7),

  WSDK_WOM_ERR_NRA_NACK(8),

  WSDK_WOM_ERR_NRA_OWNERSHIP(9),

  WSDK_WOM_ERR_NRA_TIMEOUT(10),

  WSDK_WOM_ERR_LOST_NETWORK(11),

  WSDK_WOM_ERR_SD_CARD(12),

  WSDK_WOM_ERR_SD_CARD_SPACE(13),

  WSDK_WOM_ERR_NO_NEW_MEDIA(14),

  WSDK_WOM_ERR_SPACE_CHECK_FAILED(15),

  WSDK_WOM_ERR_NEW_MEDIA_CHECK_FAILED(16),

  WSDK_WOM_ERR_CSI_ERR(127);

  public static final ProtoAdapter<WSDK_EnumWOMErr> ADAPTER = ProtoAdapter.newEnumAdapter(WSDK_EnumWOMErr.class);

  private final int value;

  WSDK_EnumWOMErr(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static WSDK_EnumWOMErr fromValue(int value) {
    switch (value) {
      case 0: return WSDK_WOM_ERR_NO_ERR;
      case 1: return WSDK_WOM_ERR_MQ_OPEN;
      case 2: return WSDK_WOM_ERR_ALLOCATION;
      case 3: return WSDK_WOM_ERR_MQ_RECEIVE;
      case 4: return WSDK_WOM_ERR_MESSAGE_PARSE;
      case 5: return WSDK_WOM_ERR_CSI;
      case 6: return WSDK_WOM_ERR_INVALID_EVENT;
      case 7: return WSDK_WOM_ERR_START_FAILED;
      case 8: return WSDK_WOM_ERR_NRA_NACK;
      case 9: return WSDK_WOM_ERR_NRA_OWNERSHIP;
      case 10: return WSDK_WOM_ERR_NRA_TIMEOUT;
      case 11: return WSDK_WOM_ERR_LOST_NETWORK;
      case 12: return WSDK_WOM_ERR_SD_CARD;
      case 13: return WSDK_WOM_ERR_SD_CARD_SPACE;
      case 14: return WSDK_WOM_ERR_NO_NEW_MEDIA;
      case 15: return WSDK_WOM_ERR_SPACE_CHECK_FAILED;
      case 16: return WSDK_WOM_ERR_NEW_MEDIA_CHECK_FAILED;
      case 127: return WSDK_WOM_ERR_CSI_ERR;
      // Any number not listed, such as 17 or 126, returns null. Wire's enum adapter then raises
      // EnumConstantNotFoundException, which a message decoder can keep as an unknown field.
      default: return null;
    }
  }

  @Override public int getValue() {
    return value;
  }
}
