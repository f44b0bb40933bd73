/*
 * Maps the three server environment choices to wire integers 0, 1 and 2. ADAPTER encodes them
 * through getValue, and fromValue returns the matching constant or null.
 */
package com.torterex.wsdk.domain.camera.network.dto.wsdkCommands;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WSDK_EnumCAHServer implements WireEnum {
  WSDK_CAH_SERVER_PRODUCTION(0),

  WSDK_CAH_SERVER_STAGING(1),

  WSDK_CAH_SERVER_QA(2);

  public static final ProtoAdapter<WSDK_EnumCAHServer> ADAPTER = ProtoAdapter.newEnumAdapter(WSDK_EnumCAHServer.class);

  private final int value;

  private WSDK_EnumCAHServer(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static WSDK_EnumCAHServer fromValue(int value) {
    switch(value) {
      case 0: return WSDK_CAH_SERVER_PRODUCTION;
      case 1: return WSDK_CAH_SERVER_STAGING;
      case 2: return WSDK_CAH_SERVER_QA;
      // Numbers outside 0 to 2 give null, so a caller decoding a raw value must check before use.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
