package com.google.android.exoplayer.demo.player;

/**
 * Per-sample data for one MP4 track. Each array is indexed by sample number, from 0 to sampleCount
 * - 1. The fields are final, but the arrays they point to stay mutable and may be shared.
 */
public class Mp4TrackSampleTable {

  /**
   * Marker value for a missing sample.
   */
  public static final int NO_SAMPLE = -1;


  /**
   * The number of samples in the table.
   */
  public final int sampleCount;

  /**
   * The offset of each sample.
   */
  public final long[] offsets;

  /**
   * The sizes of each sample, in bytes.
   */
  public final int[] sizes;

  /**
   * The maximum size of a sample in the table.
   */
  public final int maximumSize;

  /**
   * The PTS of each sample, as microseconds.
   */
  public final long[] timestampsUs;

  /**
   * Flags corresponding to each sample.
   */
  public final int[] flags;


  /**
   * Nothing is validated here. Unset arrays stay null, unset counts stay 0, and array lengths may
   * differ from sampleCount.
   */
  private Mp4TrackSampleTable(Builder builder) {
    sampleCount = builder.sampleCount;
    offsets = builder.offsets;
    sizes = builder.sizes;
    maximumSize = builder.maximumSize;
    timestampsUs = builder.timestampsUs;
    flags = builder.flags;
  }

  @Override
  public String toString() {
    // Prints array lengths rather than contents. Throws NullPointerException if any array was
    // never set.
    return "Mp4TrackSampleTable{" +
            "sampleCount=" + sampleCount +
            ", offsets=" + offsets.length +
            ", sizes=" + sizes.length +
            ", maximumSize=" + maximumSize +
            ", timestampsUs=" + timestampsUs.length +
            ", flags=" + flags.length +
            '}';
  }

  public static final class Builder {
    private int sampleCount;
    private long[] offsets;
    private int[] sizes;
    private int maximumSize;
    private long[] timestampsUs;
    private int[] flags;

    public Builder () {
    }

    public Builder sampleCount(int val) {
      sampleCount = val;
      return this;
    }
    public Builder offsets(long[] val) {
      offsets = val;
      return this;
    }
    public Builder sizes(int[] val) {
      sizes = val;
      return this;
    }
    public Builder maximumSize(int val) {
      maximumSize = val;
      return this;
    }
    public Builder timestampsUs(long[] val) {
      timestampsUs = val;
      return this;
    }
    public Builder flags(int[] val) {
      flags = val;
      return this;
    }
    public Mp4TrackSampleTable build() {
      return new Mp4TrackSampleTable(this);
    }
  }
}
