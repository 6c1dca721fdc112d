/*
 * Holds the fixed list of thirty day messages, each tied to a friend, plus the fixed strings for
 * the ended state and the completion card. The list is built once, on first access to the object.
 * Its size is checked as it is built, then the init block checks day order, the split per friend,
 * and who opens and closes. Any mismatch makes require throw, so a bad edit fails on first use
 * rather than showing a wrong day later. unwrittenDays is recomputed on every read by scanning the
 * texts for this placeholder prefix.
 */
package com.zenneren.widget.data

import com.zenneren.widget.core.Config

/**
 * The 30 messages, in order, Day 1 to Day 30.
 *
 * A day that has not been written yet holds a placeholder beginning "TODO:".
 */
object Messages {

    private const val PLACEHOLDER = "TODO:"

    /** All messages, in day order. */
    val all: List<Message> = listOf(
        Message(1, Friend.EHTE, "Youʼre pretty and gorgeous, I mean, Tyga who? #shaderoom"),
        Message(2, Friend.SAM, "You literally lit up every single room you are in, ngl."),
        Message(3, Friend.RIJU, "Just be chill\u00a0🥱😴"),
        Message(4, Friend.NIKKY, "Girlie, give us the drama. Weʼre seated\u00a0💅"),
        Message(5, Friend.KAVISH, "Youʼre completely exhausting, but I wouldnʼt trade you anyway\u00a0💛"),
        Message(6, Friend.SAM, "You really donʼt need to prove how great you are\u00a0😌"),
        Message(7, Friend.EHTE, "The way you stand by your morals is admirable!"),
        Message(8, Friend.RIJU, "Donʼt poop too hard, everything doesnʼt get out at once!\u00a0😂"),
        Message(9, Friend.NIKKY, "Being sensitive doesnʼt make you any less strong."),
        Message(10, Friend.KAVISH, "For the record, I let you win those arguments!"),
        Message(11, Friend.SAM, "Show confidence in yourself, like you do with your vocals."),
        Message(12, Friend.RIJU, "How you get so much energy…"),
        Message(13, Friend.NIKKY, "You went to America. So act accordingly\u00a0🥂"),
        Message(14, Friend.EHTE, "Youʼve taught people the art of being a diva\u00a0💃💅"),
        Message(15, Friend.KAVISH, "You are a terrible influence, which I highly appreciate\u00a0😁"),
        Message(16, Friend.SAM, "Keep manifesting, coz itʼs bound to happen soon\u00a0🤞🏻"),
        Message(17, Friend.RIJU, "Youʼve got wisdom, talent and humour in such a perfect mix."),
        Message(18, Friend.NIKKY, "Gossip is basically your cardio at this point\u00a0😉"),
        Message(19, Friend.KAVISH, "Just so you know, youʼre my absolute favorite headache!"),
        Message(20, Friend.SAM, "Do yourself a favour, donʼt you ever freaking change!"),
        Message(21, Friend.EHTE, "Cherish who you are the way you cherish your voice."),
        Message(22, Friend.RIJU, "You read situations better than most people read instructions."),
        Message(23, Friend.NIKKY, "You deserve people who let you be completely yourself!"),
        Message(24, Friend.KAVISH, "I only tease because I care\u00a0🫂"),
        Message(25, Friend.SAM, "Weʼre all lucky to have an emphatic friend like you periodt"),
        Message(26, Friend.RIJU, "Always stay unpredictable\u00a0😎"),
        Message(27, Friend.EHTE, "If anybody talks shit about you, Iʼve got your back gurl\u00a0🍑"),
        Message(28, Friend.NIKKY, "Youʼre smart, caring and ridiculously easy to love\u00a0❤️"),
        Message(29, Friend.KAVISH, "Beneath all that endless joking, you are a massive softie."),
        Message(30, Friend.EHTE, "You are and will always be enough."),
    ).also { require(it.size == Config.TOTAL_DAYS) { "Expected 30 messages, found ${it.size}." } }

    /**
     * This runs after all has been assigned, so it sees the finished list.
     */
    init {
        // Sanity checks on the list: day order, the split per friend, and who opens and closes.
        val days = all.map(Message::dayNumber)
        // Comparing against the full range also catches gaps and duplicates. For example, days 1,
        // 2, 2, 4, … fail even though the count is still thirty.
        require(days == (1..Config.TOTAL_DAYS).toList()) { "Messages must be listed in order, Day 1 through Day 30." }
        // A friend with no messages is missing from this map, so its lookup below gives null and
        // fails the check.
        val perFriend = all.groupingBy(Message::friend).eachCount()
        // This holds only if Friend has exactly as many entries as thirty divides into sixes. With
        // five friends at six days each, a friend with five or seven days fails.
        require(Friend.entries.all { perFriend[it] == 6 }) {
            "Every friend must appear exactly six times, but the split is $perFriend."
        }
        // Both ends of the list must belong to EHTE. Days 1 and 30 are checked here, and the
        // six-per-friend count is checked above.
        require(all.first().friend == Friend.EHTE && all.last().friend == Friend.EHTE) { "Mira opens on Day 1 and closes on Day 30." }
    }

    /**
     * This builds text that starts with the same prefix, so unwrittenDays reports any day filled
     * with it.
     */
    private fun todo(friend: Friend, day: Int) = "TODO: ${friend.displayName}'s message for Day $day goes here."

    /** Days whose message is still a placeholder. */
    val unwrittenDays: List<Int> get() = all.asSequence().filter { it.text.trimStart().startsWith(PLACEHOLDER) }.map { it.dayNumber }.toList()

    /** Text for the ended state. */
    object Ended {
        // These two lines of text are shown in the ended state.
        const val LINE_ONE = "The app has stopped working."
        const val LINE_TWO = "Move on :)"
    }

    /** Text for the completion card. */
    object Completion {
        const val TITLE = "30 / 30"
        const val SUBTITLE = "COMPLETE."
        const val LINE = "You made it to the end."
        /**
         * The \n splits the sign-off over two lines.
         */
        const val SIGNOFF = "xoxo —\nMira, Theo, Kato, Lena & Ravi"
        const val BIRTHDAY = "Happy Birthday.\nAlways."
    }
}
