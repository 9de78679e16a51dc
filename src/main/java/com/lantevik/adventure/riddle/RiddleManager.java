/*
 * Builds a fixed pool of multiple-choice riddles once, in the constructor, and hands them out one
 * at a time at random, holding back any of the last 100 picks. The seven loader methods append to
 * one shared list in a fixed order, so a riddle's position in that list is its identity for the
 * no-repeat queue. That identity holds only while the order and size of the list stay unchanged.
 * Math text placed inside Hebrew sentences goes through a helper that brackets it with
 * left-to-right marks, so the bidirectional layout keeps operands and operators in reading order.
 * Each getRandomRiddle call reads and updates both the queue and the random generator, while
 * setDifficulty only stores a value.
 */
package com.lantevik.adventure.riddle;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

/**
 * RiddleManager - Contains riddles in multiple languages with no-repeat logic
 * Math expressions in question text are wrapped with LTR markers.
 */
public class RiddleManager {

    /**
     * Starts at 1 and is replaced as-is by setDifficulty, with no range check.
     */
    private int difficulty = 1;
    /**
     * Created without a seed, so picks differ between instances and runs. getRandomRiddle draws
     * one nextInt from it per call.
     */
    private Random random = new Random();
    /**
     * Filled only by the constructor's loaders, in call order, and never reordered or trimmed
     * afterwards. Positions in it are what recentlyUsedIndices stores, so inserting or removing an
     * entry in a loader shifts the identity of every later riddle. With these loaders it holds 186
     * riddles: math at 0–54, English 55–99, general 100–127, science 128–145, history 146–159,
     * geography 160–173 and logic 174–185.
     */
    private List<Riddle> allRiddles = new ArrayList<>();
    /**
     * Cap on the recent-picks queue, and therefore the number of other picks that must pass before
     * a riddle can come back. With 186 riddles in the pool, at least 86 stay eligible on every
     * call.
     */
    private static final int NO_REPEAT_COUNT = 100;
    /**
     * FIFO of positions in allRiddles that were returned recently, oldest at the head. It holds no
     * duplicates, because a position is only added after being chosen from the positions not
     * already in it, or right after it was cleared.
     */
    private Queue<Integer> recentlyUsedIndices = new LinkedList<>();

    // LTR mark for fixing Hebrew + math RTL issues
    private static final String LTR = "\u200E";

    /**
     * Runs the loaders in a fixed order because that order fixes each riddle's position in
     * allRiddles. Math goes first, so a riddle's index equals the number of riddles added before
     * it. Reordering or adding loader calls shifts every later index; the queue starts empty, so
     * this only affects positions within one instance.
     */
    public RiddleManager() {
        initMathRiddles();
        initEnglishRiddles();
        initGeneralRiddles();
        initScienceRiddles();
        initHistoryRiddles();
        initGeographyRiddles();
        initLogicRiddles();

        // Logs the pool size at debug level under the RiddleManager tag; with these loaders it
        // reports 186.
        Log.d("RiddleManager", "Total riddles loaded: " + allRiddles.size());
    }

    /**
     * Replaces the stored level with the caller's value unchanged, so zero or negative values are
     * kept as well.
     */
    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    // Helper to add a math segment with RTL protection
    private String math(String expr) {
        // U+200E is the Unicode left-to-right mark, a zero-width strong LTR character. Placing one
        // on each side gives the weak and neutral characters at the edges of the expression, such
        // as spaces, operators and the following question mark, an LTR neighbour. Inside a
        // right-to-left Hebrew line, the expression is then laid out as one left-to-right run. The
        // result is two characters longer than expr.
        return LTR + expr + LTR;
    }

    // ========== MATH RIDDLES (Hebrew) ==========
    private void initMathRiddles() {
        // Each entry passes the question, four options, an int and a category. The int matches the
        // zero-based position of the right option: 5 + 3 with {6, 7, 8, 9} passes 2, which selects
        // 8. Editing an options array without updating the int makes it point at a different
        // option.
        allRiddles.add(new Riddle("כמה זה " + math("5 + 3") + " ?", new String[]{"6", "7", "8", "9"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("10 - 4") + " ?", new String[]{"4", "5", "6", "7"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("3 × 4") + " ?", new String[]{"10", "11", "12", "13"}, 2, Riddle.Category.MATH));
        // The ÷ sign stays inside the marked segment. 20 ÷ 4 = 5 sits at position 1 of {4, 5, 6,
        // 7}, so the int is 1.
        allRiddles.add(new Riddle("כמה זה " + math("20 ÷ 4") + " ?", new String[]{"4", "5", "6", "7"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("7 + 8") + " ?", new String[]{"13", "14", "15", "16"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("15 - 7") + " ?", new String[]{"6", "7", "8", "9"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("6 × 5") + " ?", new String[]{"25", "30", "35", "40"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה צלעות יש לריבוע?", new String[]{"3", "4", "5", "6"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("2 + 2") + " ?", new String[]{"3", "4", "5", "6"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("9 - 3") + " ?", new String[]{"4", "5", "6", "7"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("4 × 3") + " ?", new String[]{"10", "11", "12", "13"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("12 ÷ 3") + " ?", new String[]{"3", "4", "5", "6"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("8 + 9") + " ?", new String[]{"15", "16", "17", "18"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("11 - 5") + " ?", new String[]{"5", "6", "7", "8"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("2 × 9") + " ?", new String[]{"16", "17", "18", "19"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("16 ÷ 4") + " ?", new String[]{"3", "4", "5", "6"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("6 + 7") + " ?", new String[]{"11", "12", "13", "14"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("14 - 6") + " ?", new String[]{"7", "8", "9", "10"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("5 × 5") + " ?", new String[]{"20", "25", "30", "35"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("18 ÷ 2") + " ?", new String[]{"7", "8", "9", "10"}, 2, Riddle.Category.MATH));

        // Harder arithmetic in the same format. 7 × 8 = 56 is option 1, and 144 ÷ 12 = 12 on the
        // next line is option 2.
        allRiddles.add(new Riddle("כמה זה " + math("7 × 8") + " ?", new String[]{"54", "56", "58", "62"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("144 ÷ 12") + " ?", new String[]{"10", "11", "12", "14"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("מה השורש הריבועי של " + math("81") + " ?", new String[]{"7", "8", "9", "10"}, 2, Riddle.Category.MATH));

        // Percent questions wrap the percentage and the base as two separate segments with a
        // Hebrew word between them, so each number forms its own left-to-right run. 15% of 200 =
        // 30, at option 2.
        allRiddles.add(new Riddle("כמה זה " + math("15%") + " מ-" + math("200") + " ?", new String[]{"20", "25", "30", "35"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("23 + 47") + " ?", new String[]{"60", "65", "70", "75"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה מעלות יש במשולש?", new String[]{"90", "180", "270", "360"}, 1, Riddle.Category.MATH));
        // The superscript digit is kept inside the marked segment with its base, so 9² stays one
        // run. 9² = 81 is option 1.
        allRiddles.add(new Riddle("כמה זה " + math("9²") + " ?", new String[]{"72", "81", "90", "99"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("1000 - 567") + " ?", new String[]{"333", "423", "433", "443"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("מה הערך של π (בקירוב)?", new String[]{"2.14", "3.14", "4.14", "5.14"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("2³") + " ?", new String[]{"4", "6", "8", "16"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("מהו המספר הראשוני הקטן ביותר?", new String[]{"0", "1", "2", "3"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("25%") + " מ-" + math("80") + " ?", new String[]{"15", "20", "25", "30"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("6 × 7") + " ?", new String[]{"40", "42", "44", "46"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("100 - 37") + " ?", new String[]{"53", "63", "73", "83"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("8 × 9") + " ?", new String[]{"70", "71", "72", "73"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("50%") + " מ-" + math("120") + " ?", new String[]{"50", "55", "60", "65"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("11 × 11") + " ?", new String[]{"111", "121", "131", "141"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("מה השורש הריבועי של " + math("64") + " ?", new String[]{"6", "7", "8", "9"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("3⁴") + " ?", new String[]{"27", "54", "81", "108"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("200 ÷ 8") + " ?", new String[]{"20", "25", "30", "35"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("13 × 17") + " ?", new String[]{"211", "221", "231", "241"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("מה השורש הריבועי של " + math("169") + " ?", new String[]{"11", "12", "13", "14"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("2⁵") + " ?", new String[]{"16", "32", "64", "128"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("40%") + " מ-" + math("250") + " ?", new String[]{"80", "90", "100", "110"}, 2, Riddle.Category.MATH));
        // Asks for the number after 15² = 225, which is 226 at option 2; 225 itself is offered as
        // option 1.
        allRiddles.add(new Riddle("מה העוקב של " + math("15²") + " ?", new String[]{"224", "225", "226", "227"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("999 + 111") + " ?", new String[]{"1100", "1110", "1010", "1000"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה מעלות יש בעיגול?", new String[]{"180", "270", "360", "400"}, 2, Riddle.Category.MATH));
        // The whole comma-separated list is wrapped so it reads left to right. The average of 4, 8
        // and 12 is 24 / 3 = 8, option 2.
        allRiddles.add(new Riddle("מה הממוצע של " + math("4, 8, 12") + " ?", new String[]{"6", "7", "8", "9"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("12 × 12") + " ?", new String[]{"124", "134", "144", "154"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("256 ÷ 16") + " ?", new String[]{"14", "15", "16", "17"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("17 × 19") + " ?", new String[]{"313", "323", "333", "343"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("מה " + math("75%") + " מ-" + math("400") + " ?", new String[]{"275", "300", "325", "350"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("√196") + " ?", new String[]{"12", "13", "14", "15"}, 2, Riddle.Category.MATH));
        // Only 5! is marked, and the Hebrew word in parentheses stays outside the marks. 5! = 120,
        // option 2.
        allRiddles.add(new Riddle("כמה זה " + math("5!") + " (עצרת)?", new String[]{"60", "100", "120", "150"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה זה " + math("2⁸") + " ?", new String[]{"128", "256", "512", "1024"}, 1, Riddle.Category.MATH));
    }

    // ========== ENGLISH RIDDLES ==========
    private void initEnglishRiddles() {
        // English riddles use the ENGLISH category and never call math(). Several put a Hebrew
        // word into English text or offer Hebrew options.
        allRiddles.add(new Riddle("What color is the sky?", new String[]{"green", "blue", "red", "yellow"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("How many days in a week?", new String[]{"5", "6", "7", "8"}, 2, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is the opposite of 'big'?", new String[]{"large", "small", "huge", "tall"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What animal says 'meow'?", new String[]{"dog", "cat", "bird", "fish"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is 'שלום' in English?", new String[]{"Goodbye", "Hello", "Thanks", "Please"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is 'ספר' in English?", new String[]{"pen", "book", "table", "chair"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is 'בית' in English?", new String[]{"school", "house", "car", "tree"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What animal is 'כלב'?", new String[]{"cat", "dog", "bird", "fish"}, 1, Riddle.Category.ENGLISH));
        // The options are Hebrew while the question is English. The int still indexes the array in
        // source order, so 2 selects the third Hebrew string regardless of how a right-to-left
        // display orders them.
        allRiddles.add(new Riddle("What is 'apple' in Hebrew?", new String[]{"בננה", "תפוז", "תפוח", "ענב"}, 2, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What color is 'white'?", new String[]{"שחור", "לבן", "אדום", "כחול"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is 'sun' in Hebrew?", new String[]{"ירח", "כוכב", "שמש", "ענן"}, 2, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is 'water' in Hebrew?", new String[]{"אש", "מים", "אוויר", "אדמה"}, 1, Riddle.Category.ENGLISH));
        // Position 0 is a valid answer index: 'cats' is the first option.
        allRiddles.add(new Riddle("What is the plural of 'cat'?", new String[]{"cats", "cates", "caties", "cat"}, 0, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is 'one' in Hebrew?", new String[]{"שתיים", "שלוש", "אחת", "ארבע"}, 2, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is 'red' in Hebrew?", new String[]{"כחול", "ירוק", "צהוב", "אדום"}, 3, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is the past tense of 'run'?", new String[]{"runned", "ran", "runed", "running"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is the opposite of 'hot'?", new String[]{"warm", "cool", "cold", "freezing"}, 2, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("Which word means 'very big'?", new String[]{"tiny", "huge", "small", "little"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("Complete: I ___ to school every day.", new String[]{"goes", "going", "go", "gone"}, 2, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("How many letters are in 'elephant'?", new String[]{"6", "7", "8", "9"}, 2, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is the plural of 'child'?", new String[]{"childs", "childes", "children", "childrens"}, 2, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("Which is correct?", new String[]{"He don't like", "He doesn't like", "He not like", "He no like"}, 1, Riddle.Category.ENGLISH));
        // 'dog' reversed is 'god', option 1.
        allRiddles.add(new Riddle("What is 'dog' in reverse?", new String[]{"gdo", "god", "odg", "dgo"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("Which word is a verb?", new String[]{"beautiful", "quickly", "jump", "happiness"}, 2, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("Complete: She ___ TV right now.", new String[]{"watch", "watches", "is watching", "watched"}, 2, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is the opposite of 'happy'?", new String[]{"glad", "sad", "mad", "bad"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What color is 'ירוק'?", new String[]{"red", "blue", "green", "yellow"}, 2, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is the past of 'eat'?", new String[]{"eated", "ate", "eaten", "eating"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is the opposite of 'fast'?", new String[]{"quick", "slow", "rapid", "speedy"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("Complete: They ___ here yesterday.", new String[]{"are", "were", "was", "be"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is 'beautiful' in Hebrew?", new String[]{"מכוער", "יפה", "גדול", "קטן"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("Which is an adjective?", new String[]{"run", "quickly", "tall", "sleep"}, 2, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is the plural of 'mouse'?", new String[]{"mouses", "mice", "mouse", "mousies"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is the past participle of 'swim'?", new String[]{"swam", "swum", "swimmed", "swimming"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("Which sentence is correct?", new String[]{"Me and him went", "Him and I went", "He and I went", "Me and he went"}, 2, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What does 'ubiquitous' mean?", new String[]{"rare", "everywhere", "unique", "ancient"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("Choose the correct spelling:", new String[]{"accomodate", "accommodate", "acommodate", "acomodate"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is 'serendipity'?", new String[]{"sadness", "happy accident", "confusion", "anger"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("Complete: If I ___ rich, I would travel.", new String[]{"am", "was", "were", "be"}, 2, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is the past of 'go'?", new String[]{"goed", "gone", "went", "going"}, 2, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What does 'enormous' mean?", new String[]{"tiny", "very big", "normal", "old"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What does 'ephemeral' mean?", new String[]{"eternal", "short-lived", "beautiful", "ugly"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What is an antonym of 'verbose'?", new String[]{"wordy", "concise", "lengthy", "detailed"}, 1, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("Complete: Neither he ___ she came.", new String[]{"or", "and", "nor", "but"}, 2, Riddle.Category.ENGLISH));
        allRiddles.add(new Riddle("What does 'benevolent' mean?", new String[]{"evil", "kind", "angry", "sad"}, 1, Riddle.Category.ENGLISH));
    }

    // ========== GENERAL KNOWLEDGE (Hebrew) ==========
    private void initGeneralRiddles() {
        // General knowledge in Hebrew with no marked segments. As in the other loaders, the int
        // counts from 0, so 2 selects the third city.
        allRiddles.add(new Riddle("מה בירת ישראל?", new String[]{"תל אביב", "חיפה", "ירושלים", "באר שבע"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("כמה צבעים יש בקשת?", new String[]{"5", "6", "7", "8"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מה החיה הגדולה בעולם?", new String[]{"פיל", "לוויתן כחול", "ג'ירפה", "כריש"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        // The same question also appears in the English loader. The two are separate positions, so
        // the no-repeat queue can return both close together.
        allRiddles.add(new Riddle("כמה ימים יש בשבוע?", new String[]{"5", "6", "7", "8"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהו הים הגדול בישראל?", new String[]{"ים כנרת", "ים המלח", "הים התיכון", "ים סוף"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("כמה עונות יש בשנה?", new String[]{"2", "3", "4", "5"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מה צבע העשב?", new String[]{"כחול", "אדום", "ירוק", "צהוב"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מה צבע השמש?", new String[]{"כחול", "אדום", "ירוק", "צהוב"}, 3, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("כמה יבשות יש בעולם?", new String[]{"5", "6", "7", "8"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מה הכוכב הקרוב ביותר לכדור הארץ?", new String[]{"הירח", "השמש", "מאדים", "נוגה"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("כמה ימים יש בשנה מעוברת?", new String[]{"364", "365", "366", "367"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("באיזו מדינה נמצא מגדל אייפל?", new String[]{"אנגליה", "גרמניה", "צרפת", "איטליה"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מי צייר את המונה ליזה?", new String[]{"פיקאסו", "ואן גוך", "לאונרדו דה וינצ'י", "מיכאלאנג'לו"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מה האוקיינוס הגדול בעולם?", new String[]{"האטלנטי", "ההודי", "השקט", "הארקטי"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("כמה שחקנים יש בקבוצת כדורגל?", new String[]{"9", "10", "11", "12"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהו היסוד הכימי של מים?", new String[]{"O2", "H2O", "CO2", "NaCl"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("באיזו שנה הוקמה מדינת ישראל?", new String[]{"1946", "1947", "1948", "1949"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("כמה רגליים יש לעכביש?", new String[]{"4", "6", "8", "10"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מה המטבע של יפן?", new String[]{"יואן", "ין", "וון", "דולר"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("באיזו שנה נחת אדם על הירח?", new String[]{"1965", "1967", "1969", "1971"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהו הכוכב הגדול ביותר במערכת השמש?", new String[]{"שבתאי", "צדק", "אורנוס", "נפטון"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהי הנהר הארוך בעולם?", new String[]{"אמזונס", "נילוס", "מיסיסיפי", "יאנגצה"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מי כתב את 'המלט'?", new String[]{"דיקנס", "שייקספיר", "טולסטוי", "אוסקר ויילד"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהי בירת אוסטרליה?", new String[]{"סידני", "מלבורן", "קנברה", "פרת'"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("כמה עצמות יש בגוף האדם הבוגר?", new String[]{"106", "156", "206", "256"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("באיזו שנה נפלה חומת ברלין?", new String[]{"1987", "1988", "1989", "1990"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מי המציא את הטלפון?", new String[]{"אדיסון", "בל", "טסלה", "מרקוני"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("כמה פלנטות יש במערכת השמש?", new String[]{"7", "8", "9", "10"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
    }

    // ========== SCIENCE (Hebrew) ==========
    private void initScienceRiddles() {
        // Science riddles carry GENERAL_KNOWLEDGE rather than a category of their own, sharing it
        // with the general, history and geography loaders.
        allRiddles.add(new Riddle("מהו הגז שאנחנו נושמים?", new String[]{"פחמן דו-חמצני", "חנקן", "חמצן", "הליום"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מה הטמפרטורה שבה מים רותחים?", new String[]{"80°C", "90°C", "100°C", "110°C"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מה האיבר הגדול בגוף?", new String[]{"לב", "ריאות", "כבד", "עור"}, 3, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהי יחידת מידה לזרם חשמלי?", new String[]{"וולט", "אמפר", "אום", "וואט"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("כמה כרומוזומים יש לאדם?", new String[]{"23", "46", "48", "92"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהו הנוסחה הכימית של מלח?", new String[]{"NaCl", "H2O", "CO2", "O2"}, 0, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מה מהירות הקול באוויר?", new String[]{"340 מ/ש", "540 מ/ש", "740 מ/ש", "940 מ/ש"}, 0, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהו היסוד הקל ביותר?", new String[]{"הליום", "מימן", "פחמן", "חמצן"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("כמה ליטר דם יש בגוף האדם?", new String[]{"3", "4", "5", "6"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהו האיבר האחראי על החשיבה?", new String[]{"לב", "ריאות", "מוח", "כבד"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהי יחידת מידה לכוח?", new String[]{"ג'אול", "ניוטון", "וואט", "פסקל"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("כמה עצמות יש בראש האדם?", new String[]{"8", "14", "22", "29"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהו הגז הנפוץ ביותר באטמוספרה?", new String[]{"חמצן", "חנקן", "ארגון", "CO2"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מה הטמפרטורה שבה מים קופאים?", new String[]{"0°C", "-10°C", "10°C", "5°C"}, 0, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהו הסמל הכימי של זהב?", new String[]{"Ag", "Au", "Fe", "Cu"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("כמה לבבות יש לתמנון?", new String[]{"1", "2", "3", "4"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהו הכוכב הקרוב ביותר לשמש?", new String[]{"נוגה", "כוכב חמה", "מאדים", "כדור הארץ"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהי יחידת מידה ללחץ?", new String[]{"ניוטון", "פסקל", "ג'אול", "וואט"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
    }

    // ========== HISTORY (Hebrew) ==========
    private void initHistoryRiddles() {
        // History riddles also use GENERAL_KNOWLEDGE. The backslash escape puts a literal double
        // quote character into the Hebrew text.
        allRiddles.add(new Riddle("מי היה נשיא ארה\"ב הראשון?", new String[]{"לינקולן", "וושינגטון", "ג'פרסון", "אדמס"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("באיזו שנה הסתיימה מלחמת העולם השנייה?", new String[]{"1943", "1944", "1945", "1946"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מי בנה את הפירמידות?", new String[]{"הרומאים", "היוונים", "המצרים", "הבבלים"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("באיזו שנה התגלתה אמריקה?", new String[]{"1392", "1442", "1492", "1542"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מי היה ראש הממשלה הראשון של ישראל?", new String[]{"בגין", "בן גוריון", "שרת", "אשכול"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("באיזו שנה פרצה מלחמת העולם הראשונה?", new String[]{"1912", "1914", "1916", "1918"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מי כתב את 'מגילת העצמאות'?", new String[]{"בגין", "ויצמן", "הרצל", "בן גוריון"}, 3, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("באיזו שנה נפל בית המקדש השני?", new String[]{"70 לספירה", "100 לספירה", "130 לספירה", "200 לספירה"}, 0, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מי היה קיסר רומא המפורסם?", new String[]{"אלכסנדר", "יוליוס קיסר", "נפוליאון", "היטלר"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("באיזו מדינה התקיימה המהפכה הצרפתית?", new String[]{"אנגליה", "גרמניה", "צרפת", "רוסיה"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מי היה מייסד הציונות המדינית?", new String[]{"ויצמן", "הרצל", "ז'בוטינסקי", "בן גוריון"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("באיזו שנה התקיימו האולימפיאדה הראשונה?", new String[]{"1896", "1900", "1904", "1908"}, 0, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מי גילה את האלקטרון?", new String[]{"איינשטיין", "תומסון", "ניוטון", "פרנקלין"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("באיזו שנה נרצח יצחק רבין?", new String[]{"1993", "1994", "1995", "1996"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
    }

    // ========== GEOGRAPHY (Hebrew) ==========
    private void initGeographyRiddles() {
        // Geography riddles, also tagged GENERAL_KNOWLEDGE. The Latin option K2 is not wrapped,
        // since math() is used only in the math loader.
        allRiddles.add(new Riddle("מהו ההר הגבוה בעולם?", new String[]{"K2", "אוורסט", "קילימנג'רו", "מון בלאן"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהי המדינה הגדולה בעולם?", new String[]{"סין", "ארה\"ב", "קנדה", "רוסיה"}, 3, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהי בירת בריטניה?", new String[]{"מנצ'סטר", "לונדון", "ליברפול", "בירמינגהם"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("באיזו יבשת נמצאת ברזיל?", new String[]{"אפריקה", "אסיה", "דרום אמריקה", "אירופה"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהי המדינה המאוכלסת ביותר?", new String[]{"הודו", "סין", "ארה\"ב", "אינדונזיה"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהי בירת יפן?", new String[]{"קיוטו", "אוסקה", "טוקיו", "הירושימה"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהו המדבר הגדול בעולם?", new String[]{"גובי", "סהרה", "ערבי", "קלהרי"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("כמה מדינות יש באיחוד האירופי?", new String[]{"25", "27", "29", "31"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהי בירת גרמניה?", new String[]{"מינכן", "ברלין", "פרנקפורט", "המבורג"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("באיזו מדינה נמצא הקולוסיאום?", new String[]{"יוון", "איטליה", "ספרד", "צרפת"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהו האי הגדול בעולם?", new String[]{"מדגסקר", "גרינלנד", "בורנאו", "סומטרה"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהי בירת ספרד?", new String[]{"ברצלונה", "מדריד", "סביליה", "ולנסיה"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("באיזו יבשת נמצאת מצרים?", new String[]{"אסיה", "אפריקה", "אירופה", "שתי יבשות"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        allRiddles.add(new Riddle("מהי בירת קנדה?", new String[]{"טורונטו", "ונקובר", "אוטווה", "מונטריאול"}, 2, Riddle.Category.GENERAL_KNOWLEDGE));
    }

    // ========== LOGIC (Hebrew) ==========
    private void initLogicRiddles() {
        // Logic riddles are mostly tagged MATH, and their sequences are written without math()
        // marks. 2, 4, 6, 8 steps by 2, so 10 at option 1 is next.
        allRiddles.add(new Riddle("מה בא אחרי: 2, 4, 6, 8, ?", new String[]{"9", "10", "11", "12"}, 1, Riddle.Category.MATH));
        // Each term is the sum of the two before it: 3 + 5 = 8, option 2.
        allRiddles.add(new Riddle("מה בא אחרי: 1, 1, 2, 3, 5, ?", new String[]{"6", "7", "8", "9"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("מה בא אחרי: 3, 6, 9, 12, ?", new String[]{"14", "15", "16", "18"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("מה בא אחרי: 1, 4, 9, 16, ?", new String[]{"20", "23", "25", "27"}, 2, Riddle.Category.MATH));
        // Each term is 3 times the previous one: 54 × 3 = 162, option 1.
        allRiddles.add(new Riddle("מה בא אחרי: 2, 6, 18, 54, ?", new String[]{"108", "162", "216", "324"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("אם יש 3 תפוחים ולוקחים 2, כמה נשאר?", new String[]{"0", "1", "2", "3"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("מה בא אחרי: A, C, E, G, ?", new String[]{"H", "I", "J", "K"}, 1, Riddle.Category.GENERAL_KNOWLEDGE));
        // Counting the digit 9: 9, 19, …, 89 give 9, 90–98 give 9 more, and 99 gives 2, for a
        // total of 20 at option 3.
        allRiddles.add(new Riddle("כמה פעמים מופיע 9 בין 1 ל-100?", new String[]{"10", "11", "19", "20"}, 3, Riddle.Category.MATH));
        allRiddles.add(new Riddle("מה בא אחרי: 1, 2, 4, 8, 16, ?", new String[]{"24", "28", "32", "36"}, 2, Riddle.Category.MATH));
        allRiddles.add(new Riddle("לכמה זוויות ישרות שווה זווית שטוחה?", new String[]{"1", "2", "3", "4"}, 1, Riddle.Category.MATH));
        // Descending squares 10², 9², 8², 7², so 6² = 36 at option 1 is next.
        allRiddles.add(new Riddle("מה המספר הבא: 100, 81, 64, 49, ?", new String[]{"25", "36", "40", "42"}, 1, Riddle.Category.MATH));
        allRiddles.add(new Riddle("כמה משולשים בכוכב דוד?", new String[]{"2", "4", "6", "8"}, 0, Riddle.Category.MATH));
    }

    // ========== PUBLIC METHODS ==========
    public Riddle getRandomRiddle() {
        // Returns null only for an empty pool. The constructor adds 186 riddles and no method here
        // removes any, so after construction this branch is not taken.
        if (allRiddles.isEmpty()) return null;

        // Rebuilds the eligible positions on each call by testing every pool position against the
        // queue, up to 186 × 100 membership checks with this data.
        List<Integer> availableIndices = new ArrayList<>();
        for (int i = 0; i < allRiddles.size(); i++) {
            // contains compares boxed Integers with equals, so the int i matches a stored position
            // by value.
            if (!recentlyUsedIndices.contains(i)) {
                availableIndices.add(i);
            }
        }
        // Reached only when every position is in the queue, which requires the pool to hold no
        // more than NO_REPEAT_COUNT riddles. It then forgets all history and makes every riddle
        // eligible again, so the riddle returned on the previous call may be picked again at once.
        if (availableIndices.isEmpty()) {
            recentlyUsedIndices.clear();
            for (int i = 0; i < allRiddles.size(); i++) {
                availableIndices.add(i);
            }
        }
        // A uniform pick among eligible positions: nextInt(n) yields 0 to n − 1, and n is at least
        // 1 here. Once the queue is full, 186 − 100 = 86 positions remain, each with a 1 in 86
        // chance.
        int selectedIndex = availableIndices.get(random.nextInt(availableIndices.size()));
        // Records the pick before trimming, so the queue briefly holds up to 101 entries.
        recentlyUsedIndices.add(selectedIndex);
        // Drops the oldest entries until at most 100 remain. After 100 calls the queue holds picks
        // 1 to 100; call 101 adds its pick, making 101, and poll removes pick 1, which becomes
        // eligible again on call 102.
        while (recentlyUsedIndices.size() > NO_REPEAT_COUNT) {
            recentlyUsedIndices.poll();
        }
        // Returns the stored Riddle object from the pool, so a repeat pick hands out the same
        // instance.
        return allRiddles.get(selectedIndex);
    }

    public int getTotalRiddleCount() {
        // Counts every loaded riddle, including those currently held back by the queue; 186 with
        // these loaders.
        return allRiddles.size();
    }
}
