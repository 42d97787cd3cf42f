// Stand-in for the com.wa.sdk SDK: told of the user's logout and of the game user id.
package com.wa.sdk.user.observer;

public interface WAUserObserver {
    void onLogout();

    void onUpdateGameUserId(String gameUserId);
}
