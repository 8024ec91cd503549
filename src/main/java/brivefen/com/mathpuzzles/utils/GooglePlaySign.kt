/*
 * Keeps a ResultBaseActivity reference and declares no members of its own.
 */
package brivefen.com.mathpuzzles.utils

class GooglePlaySign(private val activity: ResultBaseActivity) {
}
