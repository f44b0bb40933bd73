// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer.upstream;

/** Memory for loaded media; the stand-in's sample sources read samples on demand and need none. */
public interface Allocator {
}
