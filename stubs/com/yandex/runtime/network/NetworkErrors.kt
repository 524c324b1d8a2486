// Stand-in for Yandex runtime's network errors (not served by the registry), as the search stand-in reports them.
package com.yandex.runtime.network

import com.yandex.runtime.Error

/** The search server could not be reached. */
class NetworkError(val message: String?) : Error {
    override fun isValid() = true
    override fun toString() = "NetworkError($message)"
}

/** The search server answered with an error status. */
class RemoteError(val code: Int, val message: String?) : Error {
    override fun isValid() = true
    override fun toString() = "RemoteError($code, $message)"
}
