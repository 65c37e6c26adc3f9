/* Plain stand-in for Facebook's LoginManager (a sign-in service this app does not ship): it records the log-out */
package com.facebook.login

class LoginManager private constructor() {
    var isLoggedOut = false
        private set

    fun logOut() {
        isLoggedOut = true
    }

    companion object {
        private val instance = LoginManager()

        fun getInstance() = instance
    }
}
