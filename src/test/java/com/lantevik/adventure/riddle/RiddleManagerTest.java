/*
 * Draws riddles from RiddleManager and compares them by object identity, to check the no-repeat
 * window and each riddle's answer index.
 */
package com.lantevik.adventure.riddle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** The no-repeat window, the answer indexes and isCorrect. */
@RunWith(RobolectricTestRunner.class)
public class RiddleManagerTest {

    @Test
    public void noRiddleRepeatsInsideTheWindow() {
        RiddleManager manager = new RiddleManager();
        for (int round = 0; round < 5; round++) {
            // In an identity set, add returns false on the first repeat, so 100 draws in a row
            // must be 100 distinct objects. Five such windows run back to back.
            Set<Riddle> window = Collections.newSetFromMap(new IdentityHashMap<>());
            for (int i = 0; i < 100; i++) assertTrue(window.add(manager.getRandomRiddle()));
        }
    }

    @Test
    public void everyAnswerIndexLiesWithinItsAnswersAndIsTheOnlyCorrectOne() {
        RiddleManager manager = new RiddleManager();
        Set<Riddle> all = Collections.newSetFromMap(new IdentityHashMap<>());
        // Keeps drawing until every riddle has been seen, up to 20000 draws. A smaller set
        // afterwards means some riddle was never drawn.
        for (int i = 0; i < 20000 && all.size() < manager.getTotalRiddleCount(); i++) all.add(manager.getRandomRiddle());
        assertEquals(manager.getTotalRiddleCount(), all.size());
        for (Riddle riddle : all) {
            int correct = riddle.getCorrectAnswer();
            String[] answers = riddle.getAnswers();
            assertTrue(riddle.getQuestion(), correct >= 0 && correct < answers.length);
            // isCorrect must be true for the answer index alone, and false for -1.
            for (int i = 0; i < answers.length; i++) assertEquals(i == correct, riddle.isCorrect(i));
            assertFalse(riddle.isCorrect(-1));
            assertFalse(riddle.getCategoryDisplayName().isEmpty());
        }
    }
}
