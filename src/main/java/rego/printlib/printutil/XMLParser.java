/*
 * Looks up printer commands and settings in one of three XML files loaded from the classpath under
 * /assets/, chosen by the current mParserType. Both lookup methods open the chosen file, walk it
 * with an XmlPullParser from start to end, and close the stream in a finally block. GetXMLText
 * returns an element's text for a named printer, with a "general" fallback. GetXMLAttribute
 * collects one attribute from every element with a given name.
 */
package rego.printlib.printutil;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLParser{
 	private final static String PRT_NODE = "print";
	private final static String PRINT_CMDFILE = "printcmd.xml";
	private final static String PRINT_CONFFILE = "printconf.xml";
	private final static String PAGE_CMDFILE = "pagecmd.xml";
	/**
	 * Selects the file that both lookup methods read. It defaults to the command file, so
	 * SetParserType must be called before looking up config or page-mode entries.
	 */
	public ParserType mParserType = ParserType.PT_COMMAND;
	
	public enum ParserType
	{
		PT_COMMAND(0),
		PT_CONFIG(1),
		PT_PAGEMODE(2);
		private int iValue;
		ParserType(int iValue){
			this.iValue = iValue;
		}	
	}
	
	public void SetParserType(ParserType pt)
	{
		mParserType = pt;
	}
	
 	/**
 	 * On a parse or I/O error, the stack trace is printed and the fallback found so far is
 	 * returned, which may be null.
 	 */
 	public String GetXMLText(String strPrintName, String cmdName)
   	{
 		InputStream input = null;
 		String strCmd = null;
   		try {
   			 int eventType = 0;
   			 String printName = null;
   			 String fileName = "/assets/";
   			 switch(mParserType)
   			 {
   			 case PT_COMMAND:
   				 fileName += PRINT_CMDFILE;
   				 break;
   			 case PT_CONFIG:
   				 fileName += PRINT_CONFFILE;
   				 break;
   			 case PT_PAGEMODE:
   				 fileName += PAGE_CMDFILE;
   				 break;
   			 }   			 
   			 input = this.getClass().getResourceAsStream(fileName);
   			 XmlPullParser parse = Xml.newPullParser();
   			 parse.setInput(input, "UTF-8");
   			 eventType = parse.getEventType();
   			 while(eventType != XmlPullParser.END_DOCUMENT)
   			 {
   	   			switch(eventType)
   	   			{
   					case XmlPullParser.START_TAG:
   					
   						String print = parse.getName();
   						if(PRT_NODE.equals(print))
   						{
   							 // The first attribute of a print element names the printer. printName
   							 // is never reset at END_TAG, so it applies to every later element
   							 // until the next print element.
   							 printName = parse.getAttributeValue(0);
   						}						
   						if(printName != null)
   						{
   							// A printer-specific entry wins; "general" entries serve as fallback.
   							if(printName.equalsIgnoreCase(strPrintName))
   							{
   								// For example, with strPrintName "A" and cmdName "cut", a cut
   								// element under print "A" is returned at once. One under print
   								// "general" is only kept in strCmd, and a later general match
   								// replaces an earlier one.
   								if(cmdName.equalsIgnoreCase(print))
   									return parse.nextText();
   							}
   							else if(printName.equalsIgnoreCase("general"))
   							{
   								if(cmdName.equalsIgnoreCase(print))
   									strCmd = parse.nextText();
   							}
   						}
   						
   						break;
   	   				case XmlPullParser.END_TAG:
   	   					if(PRT_NODE.equals(parse.getName()))
   	   					{
   	   						
   	   					}
   	   					break;   						
   	   			}
   	   			eventType = parse.next();
   			 }	 
   		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CloseInput(input);
		}
   		return strCmd;
   	}
 	/**
 	 * Returns, in document order, the attribute at index pos of every start tag whose name equals
 	 * strNode exactly (case-sensitive). The list is empty when none match and keeps the entries
 	 * found so far if parsing fails part way. XmlPullParser throws IndexOutOfBoundsException when
 	 * pos is beyond a matching tag's attributes, and nothing here catches it.
 	 */
 	public  ArrayList<String> GetXMLAttribute(String strNode, int pos)
 	{
 		InputStream input = null;
 		ArrayList<String> attrNodes = new ArrayList<String>();
 		try {
 			 int eventType = 0;
 			 String fileName = "/assets/";
 			 switch(mParserType)
 			 {
 			 case PT_COMMAND:
 				 fileName += PRINT_CMDFILE;
 				 break;
 			 case PT_CONFIG:
 				 fileName += PRINT_CONFFILE;
 				 break;
 			 case PT_PAGEMODE:
 				 fileName += PAGE_CMDFILE;
 				 break;
 				 } 		 
 			 input = this.getClass().getResourceAsStream(fileName);
 			 XmlPullParser parse = Xml.newPullParser();
 			 parse.setInput(input, "UTF-8");
 			 eventType = parse.getEventType();
 			 while(eventType != XmlPullParser.END_DOCUMENT)
 			 {
 	   			switch(eventType)
 	   			{
 					case XmlPullParser.START_TAG:
 					
 						String print = parse.getName();
 						if(print.equals(strNode))
 						{
 							attrNodes.add(parse.getAttributeValue(pos));
 						}						
 						break;
 	   				case XmlPullParser.END_TAG:
 	   					if(PRT_NODE.equals(parse.getName()))
 	   					{
 	   						
 	   					}
 	   					break;   						
 	   			}
 	   			eventType = parse.next();
 			 }	 
 		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CloseInput(input);
		}
 		return attrNodes;
 	}

 	/**
 	 * Accepts a null stream and prints, rather than rethrows, any IOException from closing.
 	 */
 	private static void CloseInput(InputStream input)
 	{
 		try {
 			if (input != null)
 				input.close();
 		} catch (IOException e) {
 			e.printStackTrace();
 		}
 	}
}
