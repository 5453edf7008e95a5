/*
 * Declares the contracts of a bid round: a session takes a result callback and a bidding switch,
 * and the callback gets either an error code or the placement's returned and unreturned bid items.
 */
package com.anythink.core.common;

import com.anythink.core.common.model.BidItem;

import java.util.List;

public final class BiddingCallbacks {

    public interface BidResultCallback {
        void onFailed(String errorCode);

        void onSuccess(String placementId, List<BidItem> returnedItems, List<BidItem> notReturnedItems, boolean hasOnlyBid);
    }

    public interface BidSession {
        void setBidResultCallback(BidResultCallback callback);

        void setBidding(boolean enabled);
    }
}
