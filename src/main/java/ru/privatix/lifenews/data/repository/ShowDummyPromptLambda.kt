/*
 * Runs the success callback, then stamps the owner's lastAuthTime with the current millisecond
 * time.
 */
package ru.privatix.lifenews.data.repository

private class ShowDummyPromptLambda(
    private val onSuccess: () -> Unit,
    private val owner: BiometryAuthManagerImpl
) : () -> Unit {
    override fun invoke() {
        onSuccess()
        owner.lastAuthTime = System.currentTimeMillis()
    }
}
