/*
 * Session settings that Gson reads from JSON; the keys must match these snake_case field names,
 * and a missing key makes its getter return null.
 */
package model;

//DADOS DA SESSAO (sessao.json)
public class DadosConta {
    String protocolo, token, url_microtef, stone_code, porta_com, idioma;

    public String getProtocolo(){   return protocolo;   }
    public String getToken(){       return token;       }
    public String getUrl_microtef(){return url_microtef;}
    public String getStone_code(){  return stone_code;  }
    public String getPorta_com(){   return porta_com;   }
    public String getIdioma(){      return idioma;      }
}
