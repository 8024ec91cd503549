/*
 * Shared constants for the game screens: operator codes, game-type tags, intent extra and
 * preference keys, source-screen codes and time units. There are also small helpers that map an
 * operator code to its symbol and parse fixed time strings.
 */
package brivefen.com.mathpuzzles.utils

import java.text.ParseException
import java.text.SimpleDateFormat

object AppConstatnts {
    /**
     * Operator codes 0 to 3. getOperatorInString turns them into display symbols.
     */
    const val PLUS = 0
    const val MINUS = 1
    const val MULTIPLE = 2
    const val DIVIDED = 3
    const val RC_SIGN_IN = 9001
    const val QuickGame = "quick"
    const val TimerGame = "timer"
    const val SortGame = "sort"
    const val SquareRoot = "sr"
    const val TableOfGrown = "TOG"
    const val IdenticalPair = "ip"
    const val FindNumberFromGrid = "fnfg"
    const val SeriesOfNumbers = "SeriesOfNumbers"
    const val Multiplayer = "MultiPlayer"
    const val MultiTask = "MultiTask"
    const val Practice = "Practice"
    const val FindSymbol = "FindSymbol"
    const val KEY_APP_OPEN_COUNT = "count"
    const val KEY_DONTSHOWRATEUS = "rateusshow"
    const val IK_IS_SHOW_HTP = "howtoplay"
    const val IK_TIME_UP = "time_up"
    const val IK_CORRECT_ANSWER = "correct_answer"
    const val IK_CORRECT_ANSWER_Letter = "correct_answer_l"
    const val IK_WRONG_ANSWER = "wrong_answer"
    const val IK_IDPair_Span = "idp_spain"
    const val IK_IDPair_Max_Elements = "idp_elements"
    const val IK_Filed = "filed"
    const val IK_GAME_DESC = "gd"
    const val IK_GAME_IMAGE = "gi"
    const val IK_GAME_NAME = "gn"
    const val IK_SCORE = "score"
    const val FROM_HOME = 1
    const val FROM_TRAINING = 2
    const val FROM_TimerGame = 3
    const val FROM_QuickGame = 4
    const val FROM_SortGame = 5
    const val FROM_SquareRoot = 6
    const val FROM_TOG = 7
    const val FROM_FIND_NUMBER = 8
    const val IK_NUMBER_OF_QUESTIONS = "noq"
    const val IK_MIN_MAX = "mm"
    const val IK_SQUARE = "square"
    const val IK_TOG_COLUMNS = "tog_c"

    const val IK_OPERATORS = "operators"
    const val IK_SELECTED_ANSWER = "selected_answer"

    const val TOG_LEVEL1 = 1
    const val TOG_LEVEL2 = 2
    const val TOG_LEVEL3 = 3
    const val TOG_LEVEL4 = 4
    const val TOG_LEVEL5 = 5
    const val TOG_LEVEL6 = 6
    const val MathGames_Ads_native = ""
    const val MathGame_Ads_Int = "ca-app-pub-0000000000000000/0000000000"
    const val IK_Game_Level = "gamelevel"
    const val IK_TIME_PLAYED = "time_player"
    const val IK_Player1_Score = "p1_score"
    const val IK_Player2_Score = "p2_score"
    const val IK_Game_Over = "game_over"
    const val IK_ISFROM = "is_from"
    const val IK_Game_type = "gametype"
    const val IK_WON_BY = "wo_by"
    const val Player_1 = 1
    const val Player_2 = 2
    const val IK_TIME_SEC = "ts"
    /**
     * These hold the code point written out as text, not the character itself.
     */
    const val SQUARE_UNICODE = "U+00B2"
    const val CUBE_UNICODE = "U+00B3"
    const val SQUAREROOT_UNICODE = "U+221A"
    const val LOOP_COUNT = 2
    /**
     * One minute in milliseconds is 60,000. TIME_HOURS is 60 times that, 3,600,000, and both are
     * Long.
     */
    const val TIME_MINUTES = (60 * 1000).toLong()
    const val TIME_HOURS = 60 * TIME_MINUTES
    /**
     * Parses both strings as "HH:mm" and prints three comparisons: d1 against d2, the reverse, and
     * a plain string comparison. It returns nothing and ignores parse errors. For "09:30" and
     * "10:00" it prints -1, 1, -1.
     */
    fun compareTime(date1: String, date2: String) {

        val sdf = SimpleDateFormat("HH:mm")
        try {
            val d1 = sdf.parse(date1)
            val d2 = sdf.parse(date2)
            var d = d1.compareTo(d2)
            println(d)
            d = d2.compareTo(d1)
            println(d)
            d = date1.compareTo(date2)
            println(d)

        } catch (e: ParseException) {
        }

    }

    /**
     * Parses a fixed string and discards the result. A failed parse propagates as the declared
     * ParseException.
     */
    @Throws(ParseException::class)
    fun convertDateMillSeconds() {
        val dateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss")
        dateFormat.parse("22-01-2015 10:20:56")
    }

    /**
     * Division shows as "÷" but multiplication as "*". Any unknown code falls back to "+", so the
     * result is never null despite the nullable type.
     */
    fun getOperatorInString(sign: Int): String? {
        return when (sign) {
            PLUS -> return "+"
            MINUS -> return "-"
            MULTIPLE -> return "*"
            DIVIDED -> return "÷"

            else -> "+"
        }
    }

    /**
     * Grid-size labels from 3x3 to 10x10, eight entries in all.
     */
    val togList = arrayListOf("3x3", "4x4", "5x5", "6x6", "7x7", "8x8", "9x9", "10x10")

}
