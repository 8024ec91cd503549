/*
 * Holds a home-screen entry's name, image and score as strings.
 */
package brivefen.com.mathpuzzles.home

data class HomeData(var name :String, var image : String, var score : String) {

}
