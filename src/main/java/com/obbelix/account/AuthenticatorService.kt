package com.obbelix.account

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Service to handle Account authentication. It instantiates the authenticator
 * and returns its IBinder.
 */
class AuthenticatorService : Service() {

    /**
     * A new authenticator is created on every bind, so it must hold no state beyond the context it
     * is given.
     */
    override fun onBind(intent: Intent): IBinder {
        val authenticator = AccountAuthenticator(this)
        return authenticator.iBinder
    }

}
