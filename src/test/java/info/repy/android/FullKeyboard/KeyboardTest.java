package info.repy.android.FullKeyboard;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    @After
    public void tearDown() {
        Harness.reset();
    }

    @Test
    public void typedLetterReachesEditor() {
        Harness h = new Harness();
        h.type("a", "b");
        assertEquals("ab", h.text());
    }

    @Test
    public void romajiBecomesHiragana() {
        Harness h = new Harness();
        h.type("全", "n", "i", "h", "o", "n", "g", "o");
        assertEquals("にほんご", h.text());
        assertEquals("にほんご|", h.rowText(0));
    }

    @Test
    public void readingConvertsAndEnterCommits() {
        Harness h = new Harness();
        h.type("全", "n", "i", "h", "o", "n", "g", "o", "SPACE", "ENT");
        assertEquals("日本語", h.text());
    }
}
