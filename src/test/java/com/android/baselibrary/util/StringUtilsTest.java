/*
 * Unit tests for the StringUtils helpers: empty and blank checks, joining and splitting id lists,
 * and checking that a JSON string parses into a given class.
 */
package com.android.baselibrary.util;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StringUtilsTest {

    @Test
    public void emptyMeansNullOrNoCharacters() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // Callers send ids and tokens as they are: a blank is a value, not "missing".
        assertFalse(StringUtils.isEmpty(" "));
        // The literal text "null" counts as a real value.
        assertFalse(StringUtils.isEmpty("null"));

        assertFalse(StringUtils.isNotEmpty(null));
        assertFalse(StringUtils.isNotEmpty(""));
        assertTrue(StringUtils.isNotEmpty("girl_12"));
    }

    @Test
    public void spaceOrEmptyAlsoRejectsBlanks() {
        assertTrue(StringUtils.isSpaceOrEmpty(null));
        assertTrue(StringUtils.isSpaceOrEmpty(""));
        // Whitespace only, including a newline, counts as empty here, unlike isEmpty.
        assertTrue(StringUtils.isSpaceOrEmpty("  \n"));
        assertFalse(StringUtils.isSpaceOrEmpty(" 你好 "));
    }

    @Test
    public void idListsJoinAndSplitOnTheSeparator() {
        assertEquals("user_1,user_2", StringUtils.arrayList2String(Arrays.asList("user_1", "user_2"), ","));
        // An empty list joins to "", not to a bare separator.
        assertEquals("", StringUtils.arrayList2String(Collections.<String>emptyList(), ","));
        // Empty pieces between double separators are dropped, so "user_1,,user_2" gives two ids.
        assertEquals(Arrays.asList("user_1", "user_2"), StringUtils.stringToArrayList("user_1,,user_2", ","));
        // A null input gives an empty list instead of null.
        assertTrue(StringUtils.stringToArrayList(null, ",").isEmpty());
    }

    @Test
    public void jsonIsValidOnlyWhenItReadsAsTheClass() {
        // Valid only when the text parses into the given class. Plain words and "" both fail.
        assertTrue(StringUtils.isJSONValid3("{\"type\":2}", Cmd.class));
        assertFalse(StringUtils.isJSONValid3("hello", Cmd.class));
        assertFalse(StringUtils.isJSONValid3("", Cmd.class));
    }

    /**
     * Minimal target class for the JSON check, with a single int field.
     */
    static class Cmd {
        int type;
    }
}
