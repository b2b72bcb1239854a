/*
 * Builds printer command bytes from templates that XMLParser supplies per printer and command. In
 * the Integer form, ParserXMLCmds first turns bracket expressions into hex digits from the
 * parameters. A result starting with a double quote is then treated as text: its escapes become CR
 * LF, the values are formatted in, and it is encoded, gb2312 by default. Any other result goes to
 * Utils.stringToHex with strValue's bytes appended. The list form handles quoted text only.
 */
package rego.printlib.printcontentorganizer.ascii;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import rego.printlib.printutil.Utils;
import rego.printlib.printutil.XMLParser;

public class PrintTextCmds {
	
	/**
	 * Shared by both GetCommandBuffer forms; a null template from it makes either return null.
	 */
	private XMLParser mXmlParser = new XMLParser();
	
	/**
	 * Fills strFormat with the Integer parameters followed by strval as the last argument. Null
	 * or empty cmds returns strFormat untouched; more than ten parameters returns null.
	 */
	private String GetParaString(String strFormat, Integer[] cmds, String strval)
	{
		String strRet = null;
		if (cmds == null || cmds.length == 0) return strFormat;
		
		// strval is argument cmds.length + 1; String.format ignores surplus arguments, so it
		// appears only if the template has that many specifiers, and more specifiers than
		// arguments throw MissingFormatArgumentException.
		switch(cmds.length)
		{
		case 1:
			strRet = String.format(strFormat, cmds[0], strval);
			break;
		case 2:
			strRet = String.format(strFormat, cmds[0], cmds[1], strval);
			break;
		case 3:
			strRet = String.format(strFormat, cmds[0], cmds[1], cmds[2], strval);
			break;
		case 4:
			strRet = String.format(strFormat, cmds[0], cmds[1], cmds[2], cmds[3], strval);
			break;
		case 5:
			strRet = String.format(strFormat, cmds[0], cmds[1], cmds[2], cmds[3], cmds[4], strval);
			break;
		case 6:
			strRet = String.format(strFormat, cmds[0], cmds[1], cmds[2], cmds[3], cmds[4], cmds[5], strval);
			break;
		case 7:
			strRet = String.format(strFormat, cmds[0], cmds[1], cmds[2], cmds[3], cmds[4], cmds[5], cmds[6], strval);
			break;
		case 8:
			strRet = String.format(strFormat, cmds[0], cmds[1], cmds[2], cmds[3], cmds[4], cmds[5], cmds[6], cmds[7], strval);
			break;
		case 9:
			strRet = String.format(strFormat, cmds[0], cmds[1], cmds[2], cmds[3], cmds[4], cmds[5], cmds[6], cmds[7], cmds[8], strval);
			break;
		case 10:
			strRet = String.format(strFormat, cmds[0], cmds[1], cmds[2], cmds[3], cmds[4], cmds[5], cmds[6], cmds[7], cmds[8], cmds[9], strval);
			break;
		default:
			break;
		}
		return strRet;
	}
	
	/**
	 * String variant: null or empty cmds returns strFormat; more than ten entries returns null.
	 */
	private String GetParaString(String strFormat, ArrayList<String> cmds)
	{
		String strRet = null;
		if (cmds == null || cmds.isEmpty()) return strFormat;
		
		// Entries are Strings, so the specifiers must take strings such as %s; a %d throws
		// IllegalFormatConversionException.
		switch(cmds.size())
		{
		case 1:
			strRet = String.format(strFormat, cmds.get(0));
			break;
		case 2:
			strRet = String.format(strFormat, cmds.get(0), cmds.get(1));
			break;
		case 3:
			strRet = String.format(strFormat, cmds.get(0), cmds.get(1), cmds.get(2));
			break;
		case 4:
			strRet = String.format(strFormat, cmds.get(0), cmds.get(1), cmds.get(2), cmds.get(3));
			break;
		case 5:
			strRet = String.format(strFormat, cmds.get(0), cmds.get(1), cmds.get(2), cmds.get(3), cmds.get(4));
			break;
		case 6:
			strRet = String.format(strFormat, cmds.get(0), cmds.get(1), cmds.get(2), cmds.get(3), cmds.get(4), cmds.get(5));
			break;
		case 7:
			strRet = String.format(strFormat, cmds.get(0), cmds.get(1), cmds.get(2), cmds.get(3), cmds.get(4), cmds.get(5), cmds.get(6));
			break;
		case 8:
			strRet = String.format(strFormat, cmds.get(0), cmds.get(1), cmds.get(2), cmds.get(3), cmds.get(4), cmds.get(5), cmds.get(6), cmds.get(7));
			break;
		case 9:
			strRet = String.format(strFormat, cmds.get(0), cmds.get(1), cmds.get(2), cmds.get(3), cmds.get(4), cmds.get(5), cmds.get(6), cmds.get(7), cmds.get(8));
			break;
		case 10:
			strRet = String.format(strFormat, cmds.get(0), cmds.get(1), cmds.get(2), cmds.get(3), cmds.get(4), cmds.get(5), cmds.get(6), cmds.get(7), cmds.get(8), cmds.get(9));
			break;
		default:
			break;
		}
		return strRet;
	}
	
	/**
	 * Concatenates with btOne first: {1, 2} and {3} give {1, 2, 3}; neither argument may be null.
	 */
	private byte[] JoinByte(byte[] btOne, byte[] btTwo)
	{
		byte[] btRet = new byte[btOne.length + btTwo.length];

		for (int i = 0; i < btOne.length; ++i)
		{
			btRet[i] = btOne[i];
		}

		int i = btOne.length;
		for (int j = 0; j < btTwo.length; ++j)
		{
			btRet[i] = btTwo[j];
			i += 1;
		}
		return btRet;
	}
    
	/**
	 * Returns null for a missing template or, on the text path, an unsupported encoding; on the
	 * hex path that encoding only drops strValue. cmdParas may be null only when the template has
	 * no bracket expression.
	 */
	public byte[] GetCommandBuffer(String printName, String cmdName, Integer[] cmdParas, String strValue, String encode)
	{
		String strXml = null;
		String strCmd = null;
		byte[] btRet = null;
		if( encode == null)
			encode = "gb2312";
		
		strXml = mXmlParser.GetXMLText(printName, cmdName);
		if (strXml == null) return btRet;
		
		//撇数据
		strCmd = ParserXMLCmds(strXml, cmdParas);
		// Expansion comes before the quote test, so a quoted template also passes through
		// ParserXMLCmds, which without brackets appends each parameter's hex after the closing
		// quote.
		if (strCmd == null) return btRet;
		
		//去壳
		if (strCmd.startsWith("\""))
		{
            // Cutting after the last quote drops that hex: quoted abc with parameter 5 comes back
            // as "abc"05, is cut to "abc", and the following substring strips both quotes.
            int pos = strCmd.lastIndexOf("\"", strCmd.length());
            strCmd = strCmd.substring(0, pos + 1);

            strCmd = strCmd.substring(1, strCmd.length() - 1);
            String strVal = "";
            // The loop reads a character before any length test, so the text between the quotes
            // must not be empty.
            pos = 0;
            // In the template, a backslash and whichever character follows it become CR LF; the
            // second character is not checked. Example: A\nB becomes A, CR, LF, B. The values are
            // filled in afterwards, as they are.
            do
            {
            	//这里，我们只把\r, \n改为0d/0a
                if (strCmd.charAt(pos) == '\\')
                {
                	//转换，增加换行
                	strVal += '\r';
                	strVal += '\n';
                    // A backslash as the last character still yields CR LF, and pos then passes
                    // the length, ending the loop.
                    pos = pos + 2;
                    if (pos < strCmd.length())
                    {
                        continue;
                    }
                }
                else
                {
                	strVal += strCmd.charAt(pos);
                    pos = pos + 1;
                    if (pos < strCmd.length())
                    {
                        continue;
                    }
                }
                break;
            }while(true);
            
            //加蚕衣
            strVal = GetParaString(strVal, cmdParas, strValue);
            
            try {
				// An unsupported encoding is printed and leaves btRet null.
				btRet = strVal.getBytes(encode);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
            return btRet;
		}
		
		// strValue is not formatted in here; when present, its encoded bytes are joined after the
		// command bytes, and an unsupported encoding skips the join.
		byte[] bt1 = Utils.stringToHex(strCmd);
		if (strValue != null)
		{
			try {
				bt1 = JoinByte(bt1, strValue.getBytes(encode));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return bt1;
	}
	
	/**
	 * Text-only form with no bracket expansion, so a template not starting with a quote gives
	 * null. Beyond ten parameters GetParaString returns null and the getBytes call then throws
	 * NullPointerException.
	 */
	public byte[] GetCommandBuffer(String printName, String cmdName, ArrayList<String> cmdParas, String encode)
	{
		String strCmd = null;
		byte[] btRet = null;
		if( encode == null)
			encode = "gb2312";
		
		strCmd = mXmlParser.GetXMLText(printName, cmdName);
		if (strCmd == null) return btRet;
		
		//去壳
		if (strCmd.startsWith("\""))
		{
            // Same trimming as the Integer form; nothing was appended here, so it only drops text
            // after the closing quote.
            int pos = strCmd.lastIndexOf("\"", strCmd.length());
            strCmd = strCmd.substring(0, pos + 1);

            strCmd = strCmd.substring(1, strCmd.length() - 1);
            String strVal = "";
            pos = 0;
            // Same escape rule as the Integer form: a\tb in the template gives a, CR, LF, b.
            do
            {
            	//这里，我们只把\r, \n改为0d/0a
                if (strCmd.charAt(pos) == '\\')
                {
                	//转换，增加换行
                	strVal += '\r';
                	strVal += '\n';
                    pos = pos + 2;
                    if (pos < strCmd.length())
                    {
                        continue;
                    }
                }
                else
                {
                	strVal += strCmd.charAt(pos);
                    pos = pos + 1;
                    if (pos < strCmd.length())
                    {
                        continue;
                    }
                }
                break;
            }while(true);
            
            //加蚕衣
            strVal = GetParaString(strVal, cmdParas);
            
            try {
				btRet = strVal.getBytes(encode);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
            return btRet;
		}		
		return null;
	}
	    
    /**
     * Turns a template into hex text. Text outside brackets is copied; each bracket expression
     * consumes parameters in order and emits them as %02x. A template without brackets is
     * returned with every parameter appended as two hex digits, e.g. "1b40" with {5, 10} gives
     * "1b40050a".
     */
    public String ParserXMLCmds(String strXML, Integer[] paras)
    {
    	StringBuffer strBuilder = new StringBuffer();
        String sCop = "[";
        String eCop = "]";
        int sPos = 0;
        int ePos = 0;
        // curCursor indexes the next parameter; it only grows, so after any bracket expression it
        // is above zero.
        int curCursor = 0;
        String strTmp;
        int i;

        while(sPos < strXML.length())
        {
            strTmp = strXML.substring(sPos, strXML.length());
            ePos = strXML.indexOf(sCop, sPos);
            if (ePos == -1)
            {
                //没有找到表达式，直接拼接后续的字符串
                ePos = strXML.length();
                // After a bracket expression, the rest is copied as it is.
                if (curCursor > 0)
                	return strBuilder.append(strTmp).toString();
                // With curCursor 0 this is the first pass, sPos is 0 and the builder is empty, so
                // strXML plus the appended hex is the whole result; null paras returns the
                // template unchanged.
                if (paras != null)
                {
                	for (i = 0; i < paras.length; ++i )
                    {
                    	strXML += String.format("%02x",paras[i]);
                    }
                }
                return strXML;
            }
            //找到[后，拼上表达式前面的字符串
            strTmp = strXML.substring(sPos, ePos);
            strBuilder.append(strTmp);

            if (sPos == -1)
            {
                break;
            }
            sPos = ePos;

            // Runs while sPos sits on a [, so adjacent expressions like [1,8][0,1,2] are parsed
            // back to back; otherwise the outer loop copies text up to the next [.
            while(sCop.charAt(0) == strXML.charAt(sPos))
            {
                //找到]的位置
                ePos = strXML.indexOf(eCop, sPos);
                strTmp = strXML.substring(sPos + 1, ePos);
                // Items are not trimmed, so a space next to a comma makes the parsing below throw
                // NumberFormatException.
                String[] paraArray = strTmp.split(",");

                //"("表示结构体表达式
                if (strTmp.contains("("))
                {
                    int leftShift = 0;
                    int useBit = 0;
                    int value = 0;
                    for (final String one : paraArray) {
            			 // A field reads charAt(0) as the shift and charAt(2) as the width, one
            			 // digit each. Example [0(1),4(3)] with parameters 1 and 5: (1 & 1) << 0
            			 // is 1, (5 & 7) << 4 is 0x50, so 51 is emitted.
            			 leftShift = Integer.valueOf("0" + one.charAt(0));
                         useBit = Integer.valueOf("0" + one.charAt(2));
                        // Widths 1 to 4 keep that many low bits of the parameter; any other width
                        // keeps one.
                        switch (useBit)
                        {
                            case 1:
                                value |= (paras[curCursor] & 0x01) << leftShift;
                                break;
                            case 2:
                                value |= (paras[curCursor] & 0x03) << leftShift;
                                break;
                            case 3:
                                value |= (paras[curCursor] & 0x07) << leftShift;
                                break;
                            case 4:
                                value |= (paras[curCursor] & 0x0f) << leftShift;
                                break;
                            default:
                                value |= (paras[curCursor] & 0x01) << leftShift;
                                break;
                        }
                        curCursor++ ;
                    }

                    // Each field took one parameter; this step back offsets the increment after
                    // the if-else, leaving the cursor just past the last field.
                    curCursor--;

                    //格式化后拼上去
                    String strPar = String.format("%02x",value);
                    strBuilder.append(strPar);
                }
                else //枚举表达式
                {
                	boolean bFound = false;
                    // Three or more items list allowed values. Example [0,1,2]: parameter 2 gives
                    // 02, while parameter 5 falls back to 00.
                    if (paraArray.length > 2)
                    {
                    	for (final String one : paraArray) {
                    		int iPar = Integer.parseInt(one);
                    		if (iPar == paras[curCursor])
                    		{
                    			String strPar = String.format("%02x",Integer.parseInt(one));
                    			strBuilder.append(strPar);
                    			bFound = true;
                    			break;
                    		}
                    	}
                    	//找不到，用第一组数据
                    	if(!bFound) {
                    		String strPar = String.format("%02x",Integer.parseInt(paraArray[0]));
                			strBuilder.append(strPar);
                    	}
                    }
                    else  //范围表达式
                    {
                        // One or two items are a range [low,high] whose out-of-range value becomes
                        // low: with [1,8], 3 gives 03 and 9 gives 01. A single item has no
                        // paraArray[1] and throws ArrayIndexOutOfBoundsException.
                        int iPar = Integer.parseInt(paraArray[0]);
                        int iPar1 = Integer.parseInt(paraArray[1]);
                        if (paras[curCursor] >= iPar && paras[curCursor] <= iPar1)
                        {
                        	String strPar = String.format("%02x",paras[curCursor]);
                            strBuilder.append(strPar);
                        }
                        else
                        {
                        	String strPar = String.format("%02x",iPar);
                            strBuilder.append(strPar);
                        }
                    }
                }
                // paras needs an entry for every value consumed; if it is null or too short, the
                // indexing above throws.
                curCursor++;
                
                sPos = ePos + 1;
                if (sPos >= strXML.length())
                {
                    break;
                }
            }  
            
        }
        return strBuilder.toString();
    	
    }	
}
