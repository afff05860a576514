/*
 * Encodes strings in the %xx / %uXXXX style and decodes them back, keeping letters and digits
 * unchanged.
 */
package vellania.health.utils;

public class EscapeUnescape {  
    
    public EscapeUnescape() {  
    }  
    
    public static String escape(String src) {  
        int i;  
        char j;  
        StringBuffer tmp = new StringBuffer();  
        // Six chars is the longest output for one input char: "%u" plus four hex digits.
        tmp.ensureCapacity(src.length() * 6);  
        for (i = 0; i < src.length(); i++) {  
            j = src.charAt(i);  
            // Character's tests also pass non-ASCII letters, so 'é' is copied unchanged, while
            // Chinese characters have no case and get %u escapes.
            if (Character.isDigit(j) || Character.isLowerCase(j)  
                    || Character.isUpperCase(j))  
                tmp.append(j);  
            else if (j < 256) {  
                tmp.append("%");  
                // Pads to two hex digits, so newline (10) becomes "%0a" and space (32) becomes
                // "%20"; the hex is lowercase.
                if (j < 16)  
                    tmp.append("0");  
                tmp.append(Integer.toString((int) j, 16));  
            } else {  
                tmp.append("%u");  
                // Pads to four hex digits, so 0x4e2d gives "%u4e2d".
                if (j < 4096)  
                    tmp.append("0");  
                tmp.append(Integer.toString((int) j, 16));  
            }  
        }  
        return tmp.toString();  
    }  
    
    
    public static String unescape(String src) {  
        StringBuffer tmp = new StringBuffer();  
        tmp.ensureCapacity(src.length());  
        int lastPos = 0, pos = 0;  
        char ch;  
        while (lastPos < src.length()) {  
            pos = src.indexOf("%", lastPos);  
            // A '%' at the current position starts an escape: 'u' means four hex digits follow,
            // otherwise two. A truncated or non-hex escape throws.
            if (pos == lastPos) {  
                if (src.charAt(pos + 1) == 'u') {  
                    ch = (char) Integer  
                            .parseInt(src.substring(pos + 2, pos + 6), 16);  
                    tmp.append(ch);  
                    lastPos = pos + 6;  
                } else {  
                    ch = (char) Integer  
                            .parseInt(src.substring(pos + 1, pos + 3), 16);  
                    tmp.append(ch);  
                    lastPos = pos + 3;  
                }  
            } else {  
                // Plain text is copied up to the next '%' or to the end. For example, "a%20b"
                // yields "a", then a space, then "b".
                if (pos == -1) {  
                    tmp.append(src.substring(lastPos));  
                    lastPos = src.length();  
                } else {  
                    tmp.append(src.substring(lastPos, pos));  
                    lastPos = pos;  
                }  
            }  
        }  
        return tmp.toString();  
    }  
      
}
