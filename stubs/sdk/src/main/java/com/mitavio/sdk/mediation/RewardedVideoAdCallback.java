// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk.mediation;

public interface RewardedVideoAdCallback extends FullScreenAdCallback {
}
