/*
 * Static helpers for a timestamp string and for text that was decoded with the wrong charset.
 */
package service;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceUtil {

    public static String getCurrentDateTime(){
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }

    //RELE COMO UTF-8 UM TEXTO LIDO COMO ISO-8859-1
    public static String convertFromUTF8(String str){
        // Every ISO-8859-1 char maps back to one byte, which rebuilds the original UTF-8 bytes.
        return new String(str.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
