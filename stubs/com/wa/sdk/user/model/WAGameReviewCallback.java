// Stand-in for the com.wa.sdk SDK: what the game review answers.
package com.wa.sdk.user.model;

public interface WAGameReviewCallback {
    void onReject();

    void onOpenAiHelp();

    void onReviewComplete();

    void onError(int code, String message);
}
