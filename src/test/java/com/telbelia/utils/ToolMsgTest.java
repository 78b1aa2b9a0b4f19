/*
 * Fixes how ToolMsg turns filter flags into display text. The chosen items are joined with commas
 * in a fixed order, "不限" stands for nothing chosen, and each call's last flag never changes the
 * text. Character text has four colours, checked here across its combinations.
 */
package com.telbelia.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToolMsgTest {

    @Test
    public void gradeAgeAndRegionListTheChosenItemsInFixedOrder() {
        // The first three flags map to the three grades in order, so (true, true, true, false)
        // lists all three.
        assertEquals("爱心e嫂,钻石e嫂,皇冠e嫂", ToolMsg.getMessageLevel(true, true, true, false));
        assertEquals("爱心e嫂,皇冠e嫂", ToolMsg.getMessageLevel(true, false, true, false));
        assertEquals("钻石e嫂", ToolMsg.getMessageLevel(false, true, false, false));
        assertEquals("35岁以下,45岁以上", ToolMsg.getMessageAge(true, false, true, false));
        assertEquals("35-45岁,45岁以上", ToolMsg.getMessageAge(false, true, true, false));
        assertEquals("南方,北方,江浙沪", ToolMsg.getMessageRegion(true, true, true, false));
        assertEquals("北方", ToolMsg.getMessageRegion(false, true, false, false));
    }

    @Test
    public void nothingChosenReadsUnrestrictedAndTheLastFlagIsIgnored() {
        assertEquals("不限", ToolMsg.getMessageLevel(false, false, false, false));
        // The last flag is true here and still gives "不限", so it cannot stand for a chosen item.
        assertEquals("不限", ToolMsg.getMessageAge(false, false, false, true));
        assertEquals("不限", ToolMsg.getMessageRegion(false, false, false, true));
        assertEquals("不限", ToolMsg.getMessageCharacter(false, false, false, false, true));
        assertEquals("爱心e嫂", ToolMsg.getMessageLevel(true, false, false, true));
        assertEquals("江浙沪", ToolMsg.getMessageRegion(false, false, true, true));
    }

    @Test
    public void characterTextIsTheFirstMatchingCombination() {
        // The fifth flag is false throughout; the four colours keep red, yellow, blue, green order
        // whatever subset is set.
        assertEquals("红色,黄色,蓝色,绿色", ToolMsg.getMessageCharacter(true, true, true, true, false));
        assertEquals("红色,黄色,蓝色", ToolMsg.getMessageCharacter(true, true, true, false, false));
        assertEquals("黄色,蓝色,绿色", ToolMsg.getMessageCharacter(false, true, true, true, false));
        assertEquals("蓝色,绿色", ToolMsg.getMessageCharacter(false, false, true, true, false));
        assertEquals("红色,黄色,绿色", ToolMsg.getMessageCharacter(true, true, false, true, false));
        assertEquals("红色,蓝色,绿色", ToolMsg.getMessageCharacter(true, false, true, true, false));
        assertEquals("黄色,绿色", ToolMsg.getMessageCharacter(false, true, false, true, false));
    }

    @Test
    public void screenSummaryJoinsTheFourTextsWithSlashes() {
        // The left operand is already a String, so each '/' char is appended as text and not added
        // as a number.
        String summary = ToolMsg.getMessageLevel(false, true, true, false) + "/" + ToolMsg.getMessageAge(true, false, false, false)
                + '/' + ToolMsg.getMessageRegion(false, false, false, false) + '/'
                + ToolMsg.getMessageCharacter(false, false, false, true, false);
        // Reads: two grades / age under 35 / no region limit / green.
        assertEquals("钻石e嫂,皇冠e嫂/35岁以下/不限/绿色", summary);
    }
}
