/*
 * Declares an empty class that has no members, state or behaviour.
 */
package brivefen.com.mathpuzzles.squreroot

class SquareRootGen
