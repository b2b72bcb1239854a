/*
 * Checks how PrintTextCmds.ParserXMLCmds fills the bracketed parts of a hex template from an
 * Integer array, and the Utils conversions the commands rely on.
 */
package rego.printlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rego.printlib.printcontentorganizer.ascii.PrintTextCmds;
import rego.printlib.printutil.Utils;

/** The template rules of PrintTextCmds and the hex conversions that the commands rest on. */
@RunWith(RobolectricTestRunner.class)
public class TemplateRulesTest {

    private final PrintTextCmds cmds = new PrintTextCmds();

    @Test
    public void rangesClampToTheirMinimum() {
        assertEquals("1b6102", cmds.ParserXMLCmds("1b61[0,2]", new Integer[] {2}));
        // 3 lies outside [0,2], so the minimum 0 is written instead.
        assertEquals("1b6100", cmds.ParserXMLCmds("1b61[0,2]", new Integer[] {3}));
    }

    @Test
    public void allowedValuesFallBackToTheFirst() {
        assertEquals("1d5631", cmds.ParserXMLCmds("1d56[0,1,49]", new Integer[] {49}));
        // 7 is not among 0, 1 and 49, so the first allowed value, 0, is used.
        assertEquals("1d5600", cmds.ParserXMLCmds("1d56[0,1,49]", new Integer[] {7}));
    }

    @Test
    public void bitFieldsMaskAndShiftEachParameter() {
        // Each value is cut to 3 bits and shifted by its position: 7 gives 0x70, 11 becomes 3, and
        // 0x70 | 3 = 0x73.
        assertEquals("1d2173", cmds.ParserXMLCmds("1d21[4(3),0(3)]", new Integer[] {7, 11}));
    }

    @Test
    public void templateWithoutBracketsAppendsEveryParameter() {
        // With no brackets, each parameter is appended as one byte: 5 as 05 and 10 as 0a.
        assertEquals("1b40050a", cmds.ParserXMLCmds("1b40", new Integer[] {5, 10}));
    }

    @Test
    public void textAfterTheLastBracketIsKept() {
        assertEquals("1b6102" + "0a", cmds.ParserXMLCmds("1b61[0,2]0a", new Integer[] {2}));
    }

    @Test
    public void quotedTemplateTakesAnEmptyParameterArray() {
        // For RG-CPCL, "labelend" yields the literal text "FORM\r\nPRINT\r\n" with an empty
        // parameter array.
        assertArrayEquals("FORM\r\nPRINT\r\n".getBytes(), cmds.GetCommandBuffer("RG-CPCL", "labelend", new Integer[0], null, null));
    }

    @Test
    public void hexConversions() {
        // Spaces are skipped and case is ignored when parsing hex text.
        assertArrayEquals(new byte[] {0x1b, 0x40, (byte) 0xff}, Utils.stringToHex("1b 40FF"));
        // Only the given count of bytes is converted: 3 of the 4 here, upper-case and separated by
        // spaces.
        assertEquals("1B 40 FF", Utils.byte2HexStr(new byte[] {0x1b, 0x40, (byte) 0xff, 1}, 3));
        assertEquals("00FF0A", Utils.byteToHexStr(new Integer[] {0, 255, 10}));
        // Prefixes {B and doubles each brace, so "{x" becomes "{B{{x".
        assertEquals("{B{{x", Utils.MakeCode128String("{x"));
    }
}
