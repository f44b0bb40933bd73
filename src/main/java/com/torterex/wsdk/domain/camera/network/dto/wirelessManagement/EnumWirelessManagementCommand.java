package com.torterex.wsdk.domain.camera.network.dto.wirelessManagement;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Each response is its request number plus 128. For example, PAIRING_FINISH 1 gives
 * PAIRING_FINISH_RSP 129, and PING 0 pairs with GENERIC_RSP 128. A new pair needs both numbers
 * added to fromValue.
 */
public enum EnumWirelessManagementCommand implements WireEnum {
  PING(0),
  GENERIC_RSP(128),
  /**
   * Notifies camera when phone pairing is complete
   */
  PAIRING_FINISH(1),
  PAIRING_FINISH_RSP(129),
  /**
   * Sets the sequence that is to be executed on the next suspend event
   */
  SET_SUSPEND_SEQUENCE(2),
  SET_SUSPEND_SEQUENCE_RSP(130),
  /**
   * Sets the sequence that is to be executed on the next resume event
   */
  SET_RESUME_SEQUENCE(3),
  SET_RESUME_SEQUENCE_RSP(131),
  /**
   * Sets the sequence that is to be executed on the next coldboot event
   */
  SET_COLDBOOT_SEQUENCE(4),
  SET_COLDBOOT_SEQUENCE_RSP(132);

  public static final ProtoAdapter<EnumWirelessManagementCommand> ADAPTER = ProtoAdapter.newEnumAdapter(EnumWirelessManagementCommand.class);

  private final int value;

  EnumWirelessManagementCommand(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EnumWirelessManagementCommand fromValue(int value) {
    // Case order does not matter, but every constant needs a case with its own number or it
    // decodes as null.
    switch (value) {
      case 0: return PING;
      case 128: return GENERIC_RSP;
      case 1: return PAIRING_FINISH;
      case 129: return PAIRING_FINISH_RSP;
      case 2: return SET_SUSPEND_SEQUENCE;
      case 130: return SET_SUSPEND_SEQUENCE_RSP;
      case 3: return SET_RESUME_SEQUENCE;
      case 131: return SET_RESUME_SEQUENCE_RSP;
      case 4: return SET_COLDBOOT_SEQUENCE;
      case 132: return SET_COLDBOOT_SEQUENCE_RSP;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
