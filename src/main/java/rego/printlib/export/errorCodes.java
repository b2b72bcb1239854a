/*
 * Exception holding a code and a message: the int constructor fills a fourteen-entry message
 * table, and the string constructor keeps free text under code -1. Neither passes text to
 * Exception, so GetMessage is where it is read.
 */
package rego.printlib.export;

public class errorCodes extends Exception {

    private String strMess;  
    private int merrCode;   
    private String[] errMessage = new String[14];
    private static final long serialVersionUID = 1L;

    public errorCodes() {    	
    }
    
    public errorCodes(int errCode)
    {    	
    	errMessage[0] = "没有找到本地蓝牙适配器";
    	errMessage[1] = "没有找到本地wifi适配器";
    	errMessage[2] = "本地适配器没有资源或没有权限";
    	errMessage[3] = "没有配对设备或设备名重复";
    	errMessage[4] = "连接设备失败";
    	errMessage[5] = "发送数据失败";
    	errMessage[6] = "接收数据失败";
    	errMessage[7] = "参数错误，不在范围内";
    	errMessage[8] = "打印机没有连接或者打印机设备状态不正确";
    	errMessage[9] = "不支持";
    	errMessage[10] = "不在页模式";
    	errMessage[11] = "端口被占用或者已经打开";
    	errMessage[12] = "请先打开蓝牙并与设备配对";
    	errMessage[13] = "打印设备没有响应";   
    	
    	merrCode = errCode; 
    }
    
    public errorCodes(String strCode)
    {
    	strMess = strCode;  
        merrCode = -1;
    }

    public String GetMessage()
    {
    	// Codes outside 0 to 13 return strMess; the no-argument constructor leaves code 0 with an
    	// empty table, so it yields null.
    	if (merrCode >= 0 && merrCode < errMessage.length)
    	{
    		return errMessage[merrCode];
    	}
        return strMess;
    }

    public int GetCode() {
        return merrCode;
    }
}
