/*
 * Two-value policy enum for Wire protobuf messages: DROP is 0 and DO_NOT_DROP is 1, and ADAPTER
 * writes each as that number.
 */
package com.torterex.wsdk.domain.camera.network.dto.networkManagement;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EnumNetworkPolicy implements WireEnum {
  DROP(0),

  DO_NOT_DROP(1),;

  public static final ProtoAdapter<EnumNetworkPolicy> ADAPTER =
     ProtoAdapter.newEnumAdapter(EnumNetworkPolicy.class);

  private final int value;

  EnumNetworkPolicy(int value) {
    this.value = value;
  }

  /**
   * Any number other than 0 or 1 returns null.
   */
  public static EnumNetworkPolicy fromValue(int value) {
    switch (value) {
      case 0: return DROP;
      case 1: return DO_NOT_DROP;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
