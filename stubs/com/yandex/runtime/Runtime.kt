// Stand-in for Yandex runtime's error and image types (not served by the registry).
package com.yandex.runtime

interface Error {
    fun isValid(): Boolean
}
