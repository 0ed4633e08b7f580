/*
 * Sends each array entry to its network printer in turn: it opens a new TCP connection to ip and
 * porta, writes conteudo as UTF-8, and closes the connection. A missing key or a failed connection
 * throws and leaves the later entries unsent; an empty array sends nothing.
 */
package service;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

//IMPRESSORAS DE REDE (TEXTO CRU NA PORTA, EX: 9100)
public class ServiceImpressora {

    public void proc_retorno_retaguarda(JSONArray arrImpressora) throws Exception {
        for(int i = 0; i < arrImpressora.length(); i++){
            JSONObject impressao = arrImpressora.getJSONObject(i);
            try (Socket socket = new Socket(impressao.getString("ip"), impressao.getInt("porta"))) {
                OutputStream out = socket.getOutputStream();
                out.write(impressao.getString("conteudo").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }
    }
}
